/*
 * Feeds a list view with search result rows: each row is built by HiGoLayoutUIFactory from the
 * item's layout type and then filled with that item's data. Items are expected to be LayoutEntity
 * objects, and the list given to setData is kept and shown as it is.
 */
package cn.mivabex.higo.app.fragment.adapter;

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

public class SearchListAdapter<T> extends BaseAdapter implements ILayoutType {
	private Context mContext;
	private List<T> mList;

	public SearchListAdapter(Context cx) {
		mContext = cx;
		mList = new LinkedList<T>();
	}

	public void setData(List<T> list) {
		if (null != list) {
			// Null is ignored, so the previous list stays; a non-null list is stored by reference,
			// so later changes to it show after the next notifyDataSetChanged.
			mList = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getItemViewType(int position) {
		// Casts every item to LayoutEntity, so a list holding any other type throws here.
		return ((LayoutEntity) mList.get(position)).getLayoutType();
	}

	@Override
	public int getViewTypeCount() {
		return SEARCH_LIST.length;
	}

	@Override
	public View getView(int pos, View cv, ViewGroup vg) {
		UILayout ui = null;
		T t = mList.get(pos);
		if (t instanceof LayoutEntity) {
			LayoutEntity basicLayout = (LayoutEntity) t;
			int layoutType = basicLayout.getLayoutType();
			// New rows keep their UILayout in the view's tag; recycled rows are found through that
			// tag and rebound with this item and position on every call.
			if (null == cv) {
				ui = HiGoLayoutUIFactory.getSearchListView(layoutType, mContext, vg);
				cv = ui;
				cv.setTag(ui);
			}
			if (null != cv) {
				Object tag = cv.getTag();
				if (tag instanceof UILayout) {
					ui = (UILayout) tag;
					ui.setViewData(basicLayout, pos);
				}
			}
		}
		return cv;
	}
}
