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

/**
 * Product list rows built through HiGoLayoutUIFactory by each item's layout type. The rows it
 * made are kept so onDestroy can release them.
 */
public class ProductListAdapter<T> extends BaseAdapter implements ILayoutType {

	private Context mContext;
	private List<T> mList;
	private List<UILayout> mRows = new LinkedList<UILayout>();

	public ProductListAdapter(Context context) {
		mContext = context;
		mList = new LinkedList<T>();
	}

	/** The caller's list is held, not copied. A null list is ignored. */
	public void setData(List<T> list) {
		if (list == null) {
			return;
		}
		mList = list;
		notifyDataSetChanged();
	}

	/** Calls onDestory on every row made so far and forgets them. */
	public void onDestroy() {
		for (UILayout row : mRows) {
			row.onDestory();
		}
		mRows.clear();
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
		return ((LayoutEntity) mList.get(position)).getLayoutType();
	}

	@Override
	public int getViewTypeCount() {
		return PRODUCT_LIST.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T entity = mList.get(position);
		if (entity instanceof LayoutEntity) {
			LayoutEntity layoutEntity = (LayoutEntity) entity;
			if (convertView == null || !HiGoLayoutUIFactory.checkViewType(convertView, layoutEntity.getLayoutType())) {
				UILayout row = HiGoLayoutUIFactory.getProductListView(layoutEntity.getLayoutType(), mContext, parent);
				mRows.add(row);
				convertView = row;
				convertView.setTag(row);
			}
			Object obj = convertView.getTag();
			if (obj instanceof UILayout) {
				((UILayout) obj).setViewData(layoutEntity, position);
			}
		}
		return convertView;
	}
}
