/*
 * Renders one order card: a header with order code and main amount, a second price row whose
 * content depends on order type and status, and a list of package views. setViewData chooses texts
 * for types 2 or 5, type 3 (further split by status) and all other types. It then rebuilds the
 * package container with a UIPackage4 for each package holding several goods and a UIPackage
 * otherwise. setFrom must run before setViewData for its value to reach the package views.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.OrderEntity;
import cn.mivabex.higo.app.entitys.PackageEntity;

/**
 * @ClassName: UIOrderList
 */
public class UIOrderList extends UILayout {

	/**
	 * Holds the value from setFrom, or 0 until it is called. It is passed only to
	 * UIPackage4.setViewData.
	 */
	private int mFrom;
	private RelativeLayout vLayout1;
	private TextView vTxtOrderCode;
	private TextView vTxtOrderPrice;
	private TextView vTxtOrderPriceTips;
	private RelativeLayout vLayout2;
	private TextView vTxtLeft2;
	private TextView vTxtPrice2;
	private TextView vTxtPrice2Tips;
	private TextView vTxtPrice3;
	private TextView vTxtPrice3Tips;
	private LinearLayout vLayoutPackage;

	public UIOrderList(Context context, ViewGroup parent) {
		super(context, parent);
	}

	public UIOrderList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order, null);
		vLayout1 = (RelativeLayout) mView.findViewById(R.id.order_top_layout1);
		vTxtOrderCode = (TextView) mView.findViewById(R.id.order_top_title);
		vTxtOrderPrice = (TextView) mView.findViewById(R.id.order_top_price);
		vTxtOrderPriceTips = (TextView) mView.findViewById(R.id.order_top_price_tips);
		vLayout2 = (RelativeLayout) mView.findViewById(R.id.order_top_layout2);
		vTxtLeft2 = (TextView) mView.findViewById(R.id.order_top_left2);
		vTxtPrice2 = (TextView) mView.findViewById(R.id.order_top_price2);
		vTxtPrice2Tips = (TextView) mView.findViewById(R.id.order_top_price2_tips);
		vTxtPrice3 = (TextView) mView.findViewById(R.id.order_top_price3);
		vTxtPrice3Tips = (TextView) mView.findViewById(R.id.order_top_price3_tips);
		vLayoutPackage = (LinearLayout) mView.findViewById(R.id.order_middle);

		addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setFrom(int from) {
		mFrom = from;
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		if (entity != null && entity instanceof OrderEntity) {
			OrderEntity tmp = (OrderEntity) entity;
			// Types 2 and 5 show the total in the header and the getLovelydistinct amount in the
			// second row, with its tip and the third price hidden.
			if (2 == tmp.getOrdertype() || 5 == tmp.getOrdertype()) {
				vLayout2.setVisibility(View.VISIBLE);
				vTxtPrice2Tips.setVisibility(View.GONE);
				vTxtPrice3.setVisibility(View.GONE);
				vTxtPrice3Tips.setVisibility(View.GONE);
				vTxtOrderPrice.setText(tmp.getTotalfee());
				vTxtLeft2.setText(R.string.coquetrypay);
				vTxtPrice2.setText(tmp.getLovelydistinct());
				vTxtOrderPriceTips.setText(R.string.totalprice);
			} else if (3 == tmp.getOrdertype()) {
				vLayout2.setVisibility(View.VISIBLE);
				vTxtPrice2Tips.setVisibility(View.VISIBLE);
				vTxtPrice3.setVisibility(View.VISIBLE);
				vTxtPrice3Tips.setVisibility(View.VISIBLE);
				vTxtLeft2.setText(R.string.preorder);// 预购
				// Status 0 or 21 puts the deposit in the header, with the total and final payment
				// in the second row.
				if (tmp.getStatus() == 0 || 21 == tmp.getStatus()) {// 支付定金
					vTxtOrderPrice.setText(tmp.getDeposit());
					vTxtOrderPriceTips.setText(R.string.paydeposit);// 支付定金
					vTxtPrice2.setText(tmp.getTotalfee());
					vTxtPrice2Tips.setText(R.string.totalprice);
					vTxtPrice3.setText(tmp.getFinalpay());
					vTxtPrice3Tips.setText(R.string.finalprice);
				} else if (22 == tmp.getStatus()) {// 支付尾款
					vTxtOrderPrice.setText(tmp.getFinalpay());
					vTxtOrderPriceTips.setText(R.string.payfinalprice);// 支付尾款
					vTxtPrice2.setText(tmp.getTotalfee());
					vTxtPrice2Tips.setText(R.string.totalprice);
					vTxtPrice3.setText(tmp.getDeposit());
					vTxtPrice3Tips.setText(R.string.deposit);
				} else {
					vTxtOrderPrice.setText(tmp.getTotalfee());
					vTxtOrderPriceTips.setText(R.string.totalprice);// 总额
					vTxtPrice2.setText(tmp.getFinalpay());
					vTxtPrice2Tips.setText(R.string.finalprice);
					vTxtPrice3.setText(tmp.getDeposit());
					vTxtPrice3Tips.setText(R.string.deposit);
				}
			} else {
				// Every other order type hides the whole second row and labels the header amount
				// with ordertotalprice.
				vLayout2.setVisibility(View.GONE);
				vTxtOrderPrice.setText(tmp.getTotalfee());
				vTxtOrderPriceTips.setText(R.string.ordertotalprice);
			}
			vTxtOrderCode.setText(tmp.getOrdercode());

			// With a null or empty package list the container is left as it is, so views from an
			// earlier call remain.
			if (tmp.getList() != null && tmp.getList().size() > 0) {
				UIPackage ui;
				UIPackage4 ui4;
				// The container is cleared before adding, so binding again does not duplicate
				// package views.
				if (vLayoutPackage != null)
					vLayoutPackage.removeAllViews();
				int c = tmp.getList().size();
				for (int i = 0; i < c; i++) {
					PackageEntity tmpPackage = tmp.getList().get(i);
					// True only when there is exactly one package. That view is built with false
					// and refreshUI what 0. With two or more packages, each view gets true and
					// what 1. Every view gets refreshUI before setViewData.
					if (i == 0 && c == 1) {
						// More than one goods entry selects UIPackage4, which also receives mFrom.
						// A null or single-entry goods list selects UIPackage.
						if (tmpPackage.getList() != null && tmpPackage.getList().size() > 1) {
							// 多个商品
							ui4 = new UIPackage4(getContext(), false);
							ui4.refreshUI(null, 0, null);
							ui4.setViewData(tmp.getList().get(i), tmp,mFrom);
							vLayoutPackage.addView(ui4, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						} else {
							// 单个商品
							ui = new UIPackage(getContext(), false);
							ui.refreshUI(null, 0, null);
							ui.setViewData(tmp.getList().get(i), tmp);
							vLayoutPackage.addView(ui, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						}
					} else {
						if (tmpPackage.getList() != null && tmpPackage.getList().size() > 1) {
							// 多个商品
							ui4 = new UIPackage4(getContext(), true);
							ui4.refreshUI(null, 1, null);
							ui4.setViewData(tmp.getList().get(i), tmp,mFrom);
							vLayoutPackage.addView(ui4, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						} else {
							// 单个商品
							ui = new UIPackage(getContext(), true);
							ui.refreshUI(null, 1, null);
							ui.setViewData(tmp.getList().get(i), tmp);
							vLayoutPackage.addView(ui, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						}
					}
				}
			}
		}
	}

	@Override
	public void onDestory() {

	}

	@Override
	public void refreshTheme(String action) {
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
	}
}
