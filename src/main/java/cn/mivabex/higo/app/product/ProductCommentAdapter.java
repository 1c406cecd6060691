/*
 * Adapts a list of layout entities for a ListView, with one header row followed by one row per
 * comment. Row 0 is a UIProductCommentHeadView and row n is a UIProductCommentItem for entity n-1,
 * both bound through UILayout.setViewData. The header is bound from the first entity.
 */
package cn.mivabex.higo.app.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.view.UIProductCommentHeadView;
import cn.mivabex.higo.app.view.UIProductCommentItem;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentAdapter extends BaseAdapter implements ILayoutType{
	private List<? extends LayoutEntity> mList;
	private Context mContext;
	
	private final int HEADER_VIEW_TYPE = 0;
	private final int COMMENT_VIEW_TYPE = 1;
	
	public ProductCommentAdapter(Context context){
		mContext = context;
		mList = new ArrayList<LayoutEntity>();
	}
	
	/**
	 * A null list is ignored. Otherwise the caller's list itself is kept, not copied, and the view
	 * refreshes even when the same list is passed again after changes.
	 */
	public void setData(List<? extends LayoutEntity> list){
		if (list != null) {
			if (mList != list) {
				mList = list;
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears the caller's list too, since setData stores the reference.
	 */
	public void onDestroy(){
	    mList.clear();
		mList = null;
		mContext = null;
	}
	
	@Override
	public int getCount() {
		// The extra 1 is the header: three comments give four rows.
		return ListUtils.getCount(mList) + 1;
	}

	@Override
	public Object getItem(int position) {
		switch (getItemViewType(position)) {
		case HEADER_VIEW_TYPE:
			return null;
		case COMMENT_VIEW_TYPE:
			return mList.get(position - 1);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of types from getItemViewType, 0 and 1, so ListView recycles
		// headers and comments separately.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? HEADER_VIEW_TYPE : COMMENT_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int viewType = getItemViewType(position);
		View view = null;
		if (convertView == null) {
			convertView = getViewByType(viewType);
		}
		// With an empty list, the recycled or new views are returned unbound.
		if (!ListUtils.isEmpty(mList)) {
			switch (viewType) {
			case HEADER_VIEW_TYPE:
				view = convertView;
				((UILayout) view).setViewData(mList.get(0), position);
				break;
			case COMMENT_VIEW_TYPE:
				view = convertView;
				((UILayout) view).setViewData(mList.get(position - 1), position);
				break;
			}
		}
		return convertView;
	}
	
	@SuppressLint("InflateParams")
	private View getViewByType(int type){
		View convertView = null;
		switch (type) {
		case HEADER_VIEW_TYPE:
			convertView = new UIProductCommentHeadView(mContext);
			break;
		case COMMENT_VIEW_TYPE:
			convertView = new UIProductCommentItem(mContext);
			convertView.setClickable(true);
			final int padding = (int)mContext.getResources().getDimension(R.dimen.dp_12);
			convertView.setPadding(padding, 0, padding, 0);
			break;
		}
		return convertView;
	}
}
