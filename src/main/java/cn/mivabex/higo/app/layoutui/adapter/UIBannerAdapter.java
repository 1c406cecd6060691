/*
 * List adapter for banner rows. It can force one layout type for every newly built row and reads
 * items by position modulo the list size. setData stores the size in both mCount and mSize and
 * refreshes. checkData tells the caller, by identity, whether a list is the one already held.
 */
package cn.mivabex.higo.app.layoutui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.utils.HiGoLayoutUIFactory;

import java.util.LinkedList;
import java.util.List;

public class UIBannerAdapter<T> extends BaseAdapter implements ILayoutType{

	private Context mContext;
	private List<T> mList;
	private int mSize;
	private int mCount;
	private int mLayoutType;
	
	public UIBannerAdapter(Context context) {
		mContext = context;
		mList = new LinkedList<T>();
	}

	public boolean setData(List<T> list) {
		if(list == null)
			return false;
		
		if(mList != list) {
			mList = list;
		}
		
		mCount = mList.size();
		mSize = mList.size();

		notifyDataSetChanged();
		
		return true;
	}
	
	// 设置数据和布局ID，布局ID不为0时替代条目自身的布局类型
	public boolean setData(List<T> list, int layoutId) {
		// The id is stored before setData checks the list, so it changes even when the list is
		// null and false is returned.
		mLayoutType = layoutId;
		return setData(list);
	}
	
	/**
	 * Returns true only for the same instance already held; an equal but separate list gives
	 * false.
	 */
	public boolean checkData(List<T> list) {
		if(list == null)
			return false;
		
		if(mList == list)
			return true;
		
		return false;
	}
	
	@Override
	public int getCount() {
		return mCount;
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
		LayoutEntity layoutEntity = null;
		// With more than one item, the position wraps: for example, with 5 items, position 7 reads
		// item 2. With one item, the position is used as is.
		if(mSize > 1)
			layoutEntity = (LayoutEntity)mList.get(position % mSize);
		else
			layoutEntity = (LayoutEntity)mList.get(position);
		return layoutEntity.getLayoutType();
	}

	@Override
	public int getViewTypeCount() {
		return UI_LIST.length;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T entity = mList.get(position % mList.size());
		if(entity instanceof LayoutEntity) {
			LayoutEntity layoutEntity = (LayoutEntity)entity;
			
			int type = layoutEntity.getLayoutType();
			if(convertView == null) {
				// A non-zero mLayoutType overrides the item's type only when building the row;
				// getItemViewType still reports the item's own type to the recycler.
				UILayout uiList = HiGoLayoutUIFactory.getUIListView(mLayoutType != 0 ? mLayoutType : type, mContext, parent);
				convertView = uiList;
				convertView.setTag(uiList);
			}
			
			if(convertView != null) {
				Object obj = convertView.getTag();
				if(obj instanceof UILayout) {
					UILayout uiList = (UILayout)obj;
					uiList.setViewData(layoutEntity, position);
				}
			}
		}

		return convertView;
	}
	
}
