/*
 * Binds a list of LayoutEntity items to list rows. Each row is created by HiGoLayoutUIFactory from
 * the item's layout type and filled through UILayout.setViewData. setData keeps the caller's list
 * rather than copying it, so later changes to that list show up after notifyDataSetChanged.
 */
package cn.mivabex.higo.app.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.app.utils.HiGoLayoutUIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 代言列表适配器
 * @类名: EndorsementListAdapter.java
 * @包名 cn.mivabex.higo.app.user
 */
public class EndorsementListAdapter extends BaseAdapter{

    private Context mContext;
    private List<? extends LayoutEntity> mList;

    public EndorsementListAdapter(Context context){
        mContext = context;
        mList = new ArrayList<>();
    }


    public void setData(List<? extends LayoutEntity> result) {
        if (result == null)
            return;
        // A null argument keeps the current list; passing the same list again skips the
        // reassignment but still triggers a redraw.
        if (mList != result) {
            mList = result;
        }
        notifyDataSetChanged();
    }


    /**
     * Clearing empties the list last given to setData, which the caller may still hold; getCount
     * then reports 0.
     */
    public void onDestroy() {
        mList.clear();
        mList = null;
        mContext = null;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutEntity entity = mList.get(position);
        int type = entity.getLayoutType();
        if (convertView == null) {
            convertView = HiGoLayoutUIFactory.getTaView(type, mContext,parent);
            if (convertView != null) {
                // The row view is its own tag, so the instanceof check below binds data only when
                // the factory returned a UILayout.
                convertView.setTag(convertView);
            }
        }
        if (convertView != null) {
            Object obj = convertView.getTag();
            if (obj instanceof UILayout) {
                UILayout uiLayout = (UILayout) obj;
                uiLayout.setViewData(entity, position);
            }
        }
        return convertView;
    }


}
