/*
 * Feeds hot search words to a list, building one UIHotWordsItem row per LayoutEntity. The first
 * row gets a larger top gap, and every other row keeps the default gap.
 */
package cn.mivabex.higo.app.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.view.UIHotWordsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：热词适配器
 */
public class HotWordsAdapter extends BaseAdapter{
	
	//上下文对象  
	private Context mContext;
	//数据结果对象
	private List<? extends LayoutEntity> mList ;
	//行视图原始的顶部内边距
	private int mDefaultTopPadding;
	/**
	 * 
	 * 描述：构造函数
	 * @param context
	 */
	public HotWordsAdapter(Context context){
		mContext = context ;
		mList = new ArrayList<LayoutEntity>();
	}
	
	/**
	 * A null list is ignored and the old data is kept. Passing the same list object again still
	 * notifies, so a caller can change that list in place and call setData to redraw.
	 */
	public void setData(List<? extends LayoutEntity> list){
		if(null != list){
			if(mList != list){
				mList = list ;
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return ListUtils.getCount(mList);
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		if(null == convertView){
			convertView = new UIHotWordsItem(mContext);
			// Recorded only when a row is created. The field therefore holds the top padding of
			// the most recently created row, and non-first rows are reset to that value.
			mDefaultTopPadding = convertView.getPaddingTop();
		}
		
		// Rows are recycled, so a view that was row 0 with dp_12 padding must get the default
		// padding back when it is reused at any other position.
		if (position==0){
			int left = convertView.getPaddingLeft();
			int right = convertView.getPaddingRight();
			int bottom = convertView.getPaddingBottom();
			int top = (int) mContext.getResources().getDimension(R.dimen.dp_12);
			convertView.setPadding(left,top,right,bottom);
		} else {
			convertView.setPadding(convertView.getPaddingLeft(), mDefaultTopPadding,
					convertView.getPaddingRight(), convertView.getPaddingBottom());
		}
			
		((UILayout)convertView).setViewData(mList.get(position), position);
		
		return convertView;
	}

}
