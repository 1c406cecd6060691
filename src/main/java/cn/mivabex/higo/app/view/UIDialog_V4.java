/*
 * Dialog body holding a shared title and several alternative panels: a loading panel with a cancel
 * text, a second loading panel, an OK/cancel panel and a coupon panel. The constructor inflates
 * the layout, adds it at full width and hides every panel. Each set...Views method then reveals
 * and fills its own panel. No method hides a panel again, so calling two of them leaves both
 * visible. setOnKeyBack makes the inflated root focusable and reports back-key releases to a
 * listener.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;

public class UIDialog_V4 extends RelativeLayout {
	private LinearLayout vLayout;
	
	private TextView vTxtTitle;
	
	private RelativeLayout vLayoutLoading;
	private TextView vTxtLoadingCancel;
	private RelativeLayout vLayoutOkCancel;
	private TextView vTxtOkCancelTitle;
	private TextView vTxtOkCancelOk;
	private TextView vTxtOkCancelCancel;
	private RelativeLayout vLayoutCoupon;
	private TextView vTxtCouponTitle;
	private TextView vTxtCouponInfo;
	private TextView vTxtCouponPrice;
	private TextView vTxtCouponOk;
	private TextView vTxtCouponCancel;
	
	private RelativeLayout vLayoutLoading2;
	

	public UIDialog_V4(Context context) {
		this(context,null);
	}

	public UIDialog_V4(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 绑定布局
		vLayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.ui_dialog_v4, null);
		vTxtTitle = (TextView) vLayout.findViewById(R.id.ui_dialog_title);
		
		vLayoutLoading = (RelativeLayout) vLayout.findViewById(R.id.ui_dialog_layout_loading);
		vTxtLoadingCancel=(TextView) vLayout.findViewById(R.id.ui_dialog_loading_cancel);
		vLayoutOkCancel = (RelativeLayout) vLayout.findViewById(R.id.ui_dialog_layout_okcancel);
		vTxtOkCancelTitle = (TextView) vLayout.findViewById(R.id.ui_dialog_okcancel_title);
		vTxtOkCancelOk=(TextView) vLayout.findViewById(R.id.ui_dialog_okcancel_ok);
		vTxtOkCancelCancel=(TextView) vLayout.findViewById(R.id.ui_dialog_okcancel_cancel);
		vLayoutCoupon = (RelativeLayout) vLayout.findViewById(R.id.ui_dialog_layout_coupon);
		vTxtCouponTitle = (TextView) vLayout.findViewById(R.id.ui_dialog_coupon_title);
		vTxtCouponInfo =(TextView) vLayout.findViewById(R.id.ui_dialog_coupon_info);
		vTxtCouponPrice=(TextView) vLayout.findViewById(R.id.ui_dialog_coupon_price);
		vTxtCouponOk=(TextView) vLayout.findViewById(R.id.ui_dialog_coupon_ok);
		vTxtCouponCancel=(TextView) vLayout.findViewById(R.id.ui_dialog_coupon_cancel);
		
		vLayoutLoading2 = (RelativeLayout) vLayout.findViewById(R.id.ui_dialog_loading_2);
		
		//将布局添加到视图容器
		addView(vLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// All panels start hidden, so the dialog shows only the title until a set...Views method
		// picks one.
		vLayoutLoading.setVisibility(GONE);
		vLayoutOkCancel.setVisibility(GONE);
		vLayoutCoupon.setVisibility(GONE);
		vLayoutLoading2.setVisibility(GONE);
	}
	
	
	/**
	 * Only a back-key release calls the listener, with the root view as argument. True is returned
	 * for every key event, down or up and for any key, so none reach other handlers.
	 */
	public void setOnKeyBack(final OnClickListener listener){
		vLayout.setFocusable(true);
		vLayout.setFocusableInTouchMode(true);
		vLayout.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (event.getAction()) {
				case KeyEvent.ACTION_UP:
					if (KeyEvent.KEYCODE_BACK == keyCode) {
						if (listener != null) {
							listener.onClick(v);
						}
					}
				}
				return true;
			}
		});
	}
	
	public void setTitle(String title){
		// The title view stays visible and is only given empty text when no title is passed.
		if(TextUtils.isEmpty(title)){
			vTxtTitle.setText("");
		}else{
			vTxtTitle.setText(title);
		}
	}
	
	public void setLoadingViews(String cancel,OnClickListener event){
		vLayoutLoading.setVisibility(VISIBLE);
		
		// Empty cancel text clears the label and its listener, but the label's visibility is not
		// changed.
		if(TextUtils.isEmpty(cancel)){
			vTxtLoadingCancel.setText("");
			vTxtLoadingCancel.setOnClickListener(null);
		}else{
			vTxtLoadingCancel.setText(cancel);
			vTxtLoadingCancel.setOnClickListener(event);
		}
	}
	
	public void setLoadingViews2(OnClickListener event){
		// findViewById searches this layout's whole hierarchy, so the top area inside the inflated
		// layout is hidden; setTitle only sets text and does not show it again.
		findViewById(R.id.ui_dialog_layout_top).setVisibility(GONE);
		vLayoutLoading2.setVisibility(VISIBLE);
		// The whole second loading panel takes the click listener.
		vLayoutLoading2.setOnClickListener(event);
	}
	
	public void setOkCancelViews(String title,String ok,String cancel,OnClickListener eventOk,OnClickListener eventCancel){
		vLayoutOkCancel.setVisibility(VISIBLE);
		// The panel title is emptied, not hidden, when no title is given.
		if(TextUtils.isEmpty(title)){
			vTxtOkCancelTitle.setText("");
		}else{
			vTxtOkCancelTitle.setText(title);
		}
		
		// Each button is hidden, blanked and unhooked when its text is empty, and shown with its
		// listener otherwise, so a reused dialog keeps no old handler.
		if(TextUtils.isEmpty(ok)){
			vTxtOkCancelOk.setVisibility(View.GONE);
			vTxtOkCancelOk.setText("");
			vTxtOkCancelOk.setOnClickListener(null);
		}else{
			vTxtOkCancelOk.setVisibility(View.VISIBLE);
			vTxtOkCancelOk.setText(ok);
			vTxtOkCancelOk.setOnClickListener(eventOk);
		}
		if(TextUtils.isEmpty(cancel)){
			vTxtOkCancelCancel.setVisibility(View.GONE);
			vTxtOkCancelCancel.setText("");
			vTxtOkCancelCancel.setOnClickListener(null);
		}else{
			vTxtOkCancelCancel.setVisibility(View.VISIBLE);
			vTxtOkCancelCancel.setText(cancel);
			vTxtOkCancelCancel.setOnClickListener(eventCancel);
		}
	}
	
	public void setCouponViews(String title,String info,String price,String ok,String cancel,OnClickListener eventOk,OnClickListener eventCancel){
		vLayoutCoupon.setVisibility(VISIBLE);
		if(TextUtils.isEmpty(title)){
			vTxtCouponTitle.setText("");
		}else{
			vTxtCouponTitle.setText(title);
		}
		
		// The info and price lines are hidden when empty, while the coupon title only has its text
		// cleared.
		if(TextUtils.isEmpty(info)){
			vTxtCouponInfo.setVisibility(View.GONE);
			vTxtCouponInfo.setText("");
		}else{
			vTxtCouponInfo.setVisibility(View.VISIBLE);
			vTxtCouponInfo.setText(info);
		}
		
		if(TextUtils.isEmpty(price)){
			vTxtCouponPrice.setVisibility(View.GONE);
			vTxtCouponPrice.setText("");
		}else{
			vTxtCouponPrice.setVisibility(View.VISIBLE);
			vTxtCouponPrice.setText(price);
		}
		
		// Same rule as the OK/cancel panel: a button without text is hidden and loses its
		// listener.
		if(TextUtils.isEmpty(ok)){
			vTxtCouponOk.setVisibility(View.GONE);
			vTxtCouponOk.setText("");
			vTxtCouponOk.setOnClickListener(null);
		}else{
			vTxtCouponOk.setVisibility(View.VISIBLE);
			vTxtCouponOk.setText(ok);
			vTxtCouponOk.setOnClickListener(eventOk);
		}
		if(TextUtils.isEmpty(cancel)){
			vTxtCouponCancel.setVisibility(View.GONE);
			vTxtCouponCancel.setText("");
			vTxtCouponCancel.setOnClickListener(null);
		}else{
			vTxtCouponCancel.setVisibility(View.VISIBLE);
			vTxtCouponCancel.setText(cancel);
			vTxtCouponCancel.setOnClickListener(eventCancel);
		}
	}

}
