/*
 * Shows the bottom pay bar for a ProductDetailItem: the amount to pay, a fixed shipping-cost text
 * and one action button whose label depends on the position passed to setViewData. The button's
 * click handler comes from outside through setOnPayClickListener, which needs initFindViews to
 * have assigned vBtn first.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductDetailItem;

public class UIProductMenu extends UILayout {

	private static final int PAYWAY_NULL = -1;
	private static final int PAYWAY_HIGO = 0;
	private static final int PAYWAY_WX = 1;
	private static final int PAYWAY_ZFB = 2;
	private static final int PAYWAY_ZFBAPP = 3;
	private static final int PAYWAY_ZFBWEB = 4;

	private RelativeLayout vLayoutBottom;
	private Button vBtn;
	private LinearLayout vLayoutTop;
	private TextView vTxtPriceTips1;
	private TextView vTxtPrice1;
	private TextView vTxtPriceTips2;
	private TextView vTxtPrice2;

	public UIProductMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIProductMenu(Context context) {
		super(context);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.ui_product_menu, null);
		vLayoutBottom = (RelativeLayout) mView
				.findViewById(R.id.ui_product_bottom);
		vBtn = (Button) mView.findViewById(R.id.ui_product_btn);

		vLayoutTop = (LinearLayout) mView.findViewById(R.id.ui_product_top);
		vTxtPriceTips1 = (TextView) mView
				.findViewById(R.id.ui_product_pricetips1);
		vTxtPrice1 = (TextView) mView.findViewById(R.id.ui_product_price1);
		vTxtPriceTips2 = (TextView) mView
				.findViewById(R.id.ui_product_pricetips2);
		vTxtPrice2 = (TextView) mView.findViewById(R.id.ui_product_price2);

		// A null root at inflate drops the layout's own params, hence the explicit width -1
		// (MATCH_PARENT) and height -2 (WRAP_CONTENT).
		addView(mView, -1, -2);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		if (entity != null && entity instanceof ProductDetailItem) {
			ProductDetailItem tmp = (ProductDetailItem) entity;
			// Both price texts are set on every bind, even when the position check below hides the
			// bar.
			vTxtPrice1.setText(tmp.getPayfee());
			vTxtPrice2.setText(R.string.shippingcost);
			// Positions 0 and 22 both show the bar and differ only in the button label; any other
			// value, e.g. 5, hides both the top and bottom sections.
			if (position == 0) {
				vLayoutTop.setVisibility(View.VISIBLE);
				vLayoutBottom.setVisibility(View.VISIBLE);
				vBtn.setText(R.string.paydeposit2);
			} else if (22 == position) {
				vLayoutTop.setVisibility(View.VISIBLE);
				vLayoutBottom.setVisibility(View.VISIBLE);
				vBtn.setText(R.string.payfinalprice2);
			} else {
				vLayoutTop.setVisibility(View.GONE);
				vLayoutBottom.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Setting the listener directly on vBtn means a later call replaces an earlier one; a call
	 * before initFindViews fails because vBtn is still null.
	 */
	public void setOnPayClickListener(OnClickListener l) {
		vBtn.setOnClickListener(l);
	}

	@Override
	public void onDestory() {

	}

	@Override
	public void setFrom(int from) {

	}

	@Override
	public void refreshTheme(String action) {

	}

	@Override
	public void refreshUI(String action, int what, Object obj) {

	}
}
