/*
 * Binds one charge-log record onto an inflated row. setViewData casts the entity to
 * ChargeLogDetailEntity and copies buyer name, balance, time, product title and count into text
 * views. It loads the product image through the shared ImageLoader and passes the status to
 * setStatus, which colours the balance and shows or hides a status label. initFindViews fills the
 * view fields that setViewData writes to, so it has to run first.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ChargeLogDetailEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;

public class UIEndorsementCharge extends UILayout{

	/**
	 * Status codes compared against getStatus() in setStatus; any value other than 0, 1 or 2 falls
	 * to the default branch.
	 */
	private static final int CHARGE_STATUS_NORMAL = 0;//正常
	private static final int CHARGE_STATUS_LOCK = 1;//锁定
	private static final int CHARGE_STATUS_RETURN = 2;//退货
	private TextView titleText;
	private TextView timText;
	private TextView balanceText; //收支
	private TextView statusText; //收支状态
	private TextView productTitleText;
	private TextView countText;
	private ImageView iconImg;
	
	public UIEndorsementCharge(Context context, ViewGroup parent) {
		super(context, parent);
	}

	public UIEndorsementCharge(Context context,AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initFindViews() {
		// Inflated with no parent, so the root's own layout params are not applied; the params
		// built next decide its size when it is added.
		mView = LayoutInflater.from(getContext())
				.inflate(R.layout.item_endorsement_layout, null);
		// Full width, with height wrapping the row's content.
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleText = (TextView) mView.findViewById(R.id.title);
		timText = (TextView) mView.findViewById(R.id.time);
		balanceText = (TextView) mView.findViewById(R.id.balance);
		statusText = (TextView) mView.findViewById(R.id.status);
		productTitleText = (TextView) mView.findViewById(R.id.item_des);
		countText = (TextView) mView.findViewById(R.id.item_count);
		iconImg = (ImageView) mView.findViewById(R.id.item_head);
	
		addView(mView, llp);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		
		// A null entity or any other entity type returns early, leaving the row showing whatever
		// it was last bound to.
		if(entity == null)return;
		if(!(entity instanceof ChargeLogDetailEntity))return;
		
		ChargeLogDetailEntity chargeLogDetailEntity = (ChargeLogDetailEntity) entity;
		titleText.setText(chargeLogDetailEntity.getBuyerName());
		// Concatenation gives setText the text form of the balance.
		balanceText.setText(chargeLogDetailEntity.getBalance()+"");
		timText.setText(chargeLogDetailEntity.getTim());
		int status = chargeLogDetailEntity.getStatus();
		setStatus(status);
		productTitleText.setText(chargeLogDetailEntity.getProducttitle());
		countText.setText(chargeLogDetailEntity.getCount()+"");
		// A new options object is built on each bind, and it shows the loading drawable until the
		// image arrives.
		ImageLoader.getInstance().displayImage(chargeLogDetailEntity.getImageUrl(), iconImg, 
				new DisplayImageOptionsUtil().setLoadingImage(R.drawable.bg_higo_metro));
		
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
	
	/**
	 * Example: status 1 paints the balance in the entotal colour and shows the lock string; status
	 * 0 hides the label and leaves its text empty.
	 */
	private void setStatus(int status){

		String statusStr = "";
		switch (status) {
		case CHARGE_STATUS_NORMAL:
			balanceText.setTextColor(getResources().getColor(R.color.availtotal));
			statusText.setVisibility(View.GONE);
			
			break;
		case CHARGE_STATUS_LOCK:
			balanceText.setTextColor(getResources().getColor(R.color.entotal));
			statusStr = getResources().getString(R.string.ta_endorsement_cash_lock);
			statusText.setVisibility(View.VISIBLE);
			break;
		case CHARGE_STATUS_RETURN:
			balanceText.setTextColor(getResources().getColor(R.color.c3));
			statusStr = getResources().getString(R.string.ta_endorsement_cash_return);
			statusText.setVisibility(View.VISIBLE);
			break;
		// Any other value keeps the balance colour and label visibility from the previous bind,
		// while the label text below is still cleared.
		default:
			break;
		}
		// Runs after every branch, so status 0 and unknown values write an empty string.
		statusText.setText(statusStr);
	}

}
