/*
 * Supplies list rows for a list of LayoutEntity items, one view type per entity layout type.
 * getView asks HiGoLayoutUIFactory for a view of the entity's type when there is none to reuse and
 * stores the view as its own tag. Binding is done by the view itself when it is a UILayout,
 * through setViewData with the entity and position.
 */
package cn.mivabex.higo.app.ta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.utils.HiGoLayoutUIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：Ta 列表适配器
 * 
 */

public class TaAdapter extends BaseAdapter implements ILayoutType{
	private Context mContext;
	private List<? extends LayoutEntity> mList;

	public TaAdapter(Context context){
		this.mContext = context;
		mList = new ArrayList<LayoutEntity>();

	}

	/**
	 * A null list is ignored and the old data kept; otherwise the reference itself is stored, not
	 * a copy.
	 */
	public void setData(List<? extends LayoutEntity> list) {
		if (list == null) {

			return;
		}
		if (mList != list) {
			mList =list;
		}

		notifyDataSetInvalidated();
	}

	public void onDestroy() {
		// Clears the caller's list as well, since setData stores it without copying; afterwards
		// getCount returns 0.
		mList.clear();
		mList = null;
		mContext = null;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
	public int getItemViewType(int position) {
		return mList.get(position).getLayoutType();
	}

	@Override
	public int getViewTypeCount() {
		// Each entity's layout type must lie between 0 and PRODUCT_LIST.length - 1, as BaseAdapter
		// requires of getItemViewType.
		return PRODUCT_LIST.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutEntity entity = mList.get(position);
		int type = entity.getLayoutType();
		if (convertView == null) {
			convertView = HiGoLayoutUIFactory.getTaView(type, mContext, parent);
			// The view is its own tag, so the UILayout check below tests the view itself; a
			// recycled view already matches this type because getItemViewType reports it.
			convertView.setTag(convertView);
		}
		if (convertView != null) {
			Object obj = convertView.getTag();
			if (obj instanceof UILayout) {
				UILayout ui = (UILayout) obj;
				ui.setViewData(entity, position);
			}
		}
		return convertView;
	}

}
