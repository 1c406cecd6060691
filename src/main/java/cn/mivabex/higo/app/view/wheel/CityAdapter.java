/*
 * Adapts a list of CityEntity to one-line centred TextViews showing getAreaName, built in code and
 * reused when the wheel hands an old row back.
 */
package cn.mivabex.higo.app.view.wheel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mivabex.higo.app.entitys.CityEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * Rows of area names for a WheelView; the selected row is drawn darker.
 */
public class CityAdapter extends BaseAdapter {

	private static final int ROW_DP = 40;

	private final Context mContext;
	private List<CityEntity> mList = new LinkedList<CityEntity>();

	public CityAdapter(Context context) {
		mContext = context;
	}

	/** The list is held, not copied: refill it and call notifyDataSetChanged. Null empties. */
	public void setData(List<CityEntity> list) {
		mList = list == null ? new LinkedList<CityEntity>() : list;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// Any TextView passed back is reused as is; only new views get styled, so style changes
		// belong in the else branch.
		if (convertView instanceof TextView) {
			tv = (TextView) convertView;
		} else {
			tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Dark grey when the row's selected state is set, which TosGallery does for the middle
			// row, light grey otherwise; the empty state set matches everything, so it must come
			// last.
			tv.setTextColor(new ColorStateList(
					new int[][] {new int[] {android.R.attr.state_selected}, new int[0]},
					new int[] {0xFF333333, 0xFFAAAAAA}));
			// Fixed row height, e.g. 80px at density 2; TosGallery measures a row with a positive
			// layout height exactly.
			int h = (int) (ROW_DP * mContext.getResources().getDisplayMetrics().density);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		}
		tv.setText(mList.get(position).getAreaName());
		return tv;
	}
}
