/*
 * List adapter whose rows are UILayout views chosen by each item's layout type. setData takes the
 * caller's list by reference and refreshes. getView asks HiGoLayoutUIFactory for a new row only
 * when no recycled view is passed, stores the row as its own tag, and binds the item through
 * setViewData.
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

public class UIAdapter<T> extends BaseAdapter implements ILayoutType{

	private Context mContext;
	private List<T> mList;

	public UIAdapter(Context context) {
		mContext = context;
		mList = new LinkedList<T>();
	}

	/**
	 * A null list is rejected and the current data is kept. Otherwise the caller's list is used
	 * directly, so later edits to it appear after the next notify.
	 */
	public boolean setData(List<T> list) {
		if(list == null)
			return false;
		
		if(mList != list) {
			mList = list;
		}

		notifyDataSetChanged();
		
		return true;
	}
	
	private int mFrom;
	public void setFrom(int from) {
		mFrom = from;
	}
	
	@Override
	public int getCount() {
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
	public int getItemViewType(int position) {
		// Every item must be a LayoutEntity, and its type must lie between 0 and UI_LIST.length
		// minus 1, as BaseAdapter requires.
		LayoutEntity layoutEntity = (LayoutEntity)mList.get(position);
		return layoutEntity.getLayoutType();
	}

	@Override
	public int getViewTypeCount() {
		return UI_LIST.length;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T entity = mList.get(position);
		if(entity instanceof LayoutEntity) {
			LayoutEntity layoutEntity = (LayoutEntity)entity;
			
			int type = layoutEntity.getLayoutType();
			if(convertView == null) {
				UILayout uiList = HiGoLayoutUIFactory.getUIListView(type, mContext, parent);
				// Only newly built rows get mFrom; recycled rows keep the value they were built
				// with.
				uiList.setFrom(mFrom);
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

		// Items that are not a LayoutEntity return convertView exactly as it was passed in.
		return convertView;
	}
	
}
