/*
 * Shows search history or search result entities, building each row through HiGoLayoutUIFactory
 * from the entity's layout type. A recycled row is reused only when its type matches. The first
 * row gets dp_12 top padding, and each row view's own base padding is remembered so a recycled row
 * gets it back.
 */
package cn.mivabex.higo.app.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.utils.HiGoLayoutUIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 
 * 描述：搜索结果适配器
 */
public class SearchAdapter extends BaseAdapter implements ILayoutType {

	// 上下文对象
	private Context mContext;
	// 数据结果对象
	private List<? extends LayoutEntity> mList;
	// 每个行视图原本的上边距
	private final Map<View, Integer> mTopPaddings = new WeakHashMap<View, Integer>();

	/**
	 * 
	 * 描述：构造函数
	 * 
	 * @param context
	 */
	public SearchAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<LayoutEntity>();
	}
	
	/**
	 * Keeps the given list by reference. A null list is ignored, and passing the same list again
	 * still notifies.
	 */
	public void setData(List<? extends LayoutEntity> list ){
		if(null != list){
			if(mList != list){
				mList = list ;
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * clear() empties the list object last passed to setData, which the caller may also hold.
	 * Afterwards, getCount reports 0 through its null check.
	 */
	public void onDestroy(){
		mList.clear();
		mList = null ;
		mContext = null ;
	}
	
	@Override
	public int getCount() {
		return (null == mList ? 0 : mList.size());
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
	public int getItemViewType(int position)  {
        // Each entity's layout type is used directly as the view type, so ListView needs it to lie
        // between 0 and PRODUCT_LIST.length - 1.
        return mList.get(position).getLayoutType();
    }
    @Override
    public int getViewTypeCount(){
        return PRODUCT_LIST.length;
    }

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutEntity entity = mList.get(position);
		int type = entity.getLayoutType();
		// A recycled view is reused only when checkViewType confirms it was built for this type.
		// Otherwise a new layout is built and tagged with itself, so the tag lookup below finds
		// it.
		if(null == convertView || !HiGoLayoutUIFactory.checkViewType(convertView,type)){
			UILayout logic = HiGoLayoutUIFactory.getProductListView(type, mContext , parent);
			convertView = logic;
			convertView.setTag(logic);
		}
		if(null != convertView){
			Object obj = convertView.getTag();
			if(obj instanceof UILayout){
				UILayout vLoading = (UILayout)obj;
				vLoading.setViewData(entity ,position);
			}
		}
		// The base top padding is recorded the first time a view is seen, before any change. For
		// example, if it is 8 px, the view gets dp_12 when it shows row 0 and is reset to 8 when
		// reused at row 5. The WeakHashMap lets discarded row views be collected without clearing
		// the map.
		Integer baseTop = mTopPaddings.get(convertView);
		if (null == baseTop){
			baseTop = convertView.getPaddingTop();
			mTopPaddings.put(convertView, baseTop);
		}
		if (position==0){
			int left = convertView.getPaddingLeft();
			int right = convertView.getPaddingRight();
			int bottom = convertView.getPaddingBottom();
			int top = (int) mContext.getResources().getDimension(R.dimen.dp_12);
			convertView.setPadding(left,top,right,bottom);
		} else if (convertView.getPaddingTop() != baseTop){
			convertView.setPadding(convertView.getPaddingLeft(), baseTop,
					convertView.getPaddingRight(), convertView.getPaddingBottom());
		}
			
		
		return convertView;
	}

}
