/*
 * Binds a time-header row for the charge log. setViewData takes a ChargeLogTimeEntity, shows its
 * creation time and its total, and uses its show type to choose between a clock view and a
 * vertical line view. initFindViews fills the fields that setViewData writes to, so it has to run
 * first.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ChargeLogTimeEntity;

/**
 * 收支记录时间标题
 */
public class UIEndrosementChargeTime extends UILayout {
	private View mItemLayot;
	private TextView mCreateTime;
	private TextView mTotalbalance; //收支总计
	private View itemLayoutClock;//时钟
	private View itemLayoutLine; //竖线
	private ViewGroup mParent;
	
	public UIEndrosementChargeTime(Context context, ViewGroup parent) {
		super(context, parent);
		mParent = parent;
	}

	@Override
	public void initFindViews() {
		// Inflated without attaching to any parent; its size comes from the params passed to
		// addView below.
		mItemLayot = LayoutInflater.from(getContext()).inflate(R.layout.item_endorsement_layout_time, null, false);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mCreateTime = (TextView) mItemLayot.findViewById(R.id.title_time);
		mTotalbalance = (TextView) mItemLayot.findViewById(R.id.title_balance);
		itemLayoutClock = mItemLayot.findViewById(R.id.title_layout_1);
		itemLayoutLine = mItemLayot.findViewById(R.id.title_layout_2);
		addView(mItemLayot, llp);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		
		// A null entity or any other entity type leaves the row as it was last bound.
		if(entity == null) return;
		if(!(entity instanceof ChargeLogTimeEntity))return;
		
		ChargeLogTimeEntity chargeLogTimeEntity = (ChargeLogTimeEntity) entity;
		mCreateTime.setText(chargeLogTimeEntity.getCreateTime());
		// Concatenation gives setText the text form of the total.
		mTotalbalance.setText(chargeLogTimeEntity.getTotalbalance()+"");
		// Show type 1 shows the clock and hides the line, and 2 does the reverse; any other value
		// leaves both views as the previous bind set them.
		int showType = chargeLogTimeEntity.getShowType();
		// 1 显示时钟, 2 显示竖线
		if(showType == 1){
			itemLayoutClock.setVisibility(View.VISIBLE);
			itemLayoutLine.setVisibility(View.GONE);
		}else if(showType == 2){
			itemLayoutClock.setVisibility(View.GONE);
			itemLayoutLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void refreshTheme(String action) {

	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
		
	}

	

	@Override
	public void setFrom(int from) {

	}

	@Override
	public void onDestory() {
		
	}

}
