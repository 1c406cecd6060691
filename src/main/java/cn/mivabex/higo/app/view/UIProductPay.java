/*
 * Builds the payment section of an order page from a ProductDetailItem: a wallet row that can
 * cover part or all of the amount, a list of payment-method rows, and an agreement link.
 * setViewData stores the position in mState and updates the wallet row through runSetWalletView.
 * It shows only the method rows the item allows, and for positions 0 and 22 it restores the last
 * saved method via runSelectPayWay. eventOnClickListener then toggles wallet use or switches the
 * method, keeping payWay, the check icons and the saved preference in step, and getPayWay exposes
 * the result.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;

import com.tendcloud.tenddata.TCAgent;

public class UIProductPay extends UILayout {

	/**
	 * -1 means nothing chosen; the WX, ZFB, ZFBWEB and ZFBINTERNATIONAL values are also what gets
	 * saved to and read back from HiGoSharePerference.
	 */
	private static final int PAYWAY_NULL = -1; // 没有选择
	private static final int PAYWAY_HIGO = 0;
	private static final int PAYWAY_WX = 1; // 微信
	private static final int PAYWAY_ZFB = 2; // 支付宝快捷支付
	private static final int PAYWAY_ZFBAPP = 3; // 支付宝
	private static final int PAYWAY_ZFBWEB = 4; // 支付宝网页支付
	private static final int PAYWAY_WALLET = 5; // app 钱包支付
	private static final int PAYWAY_ZFBINTERNATIONAL = 6; // 支付宝国际支付

	private RelativeLayout vLayoutWallet; // 款项布局
	private TextView vTxtWalletFee; // 款项布局
	private TextView vTxtWalletBalance; // 款项布局
	private ImageView vImgWallet; // 款项布局

	private LinearLayout vLayoutPay; // 下面付款方式, 使用款项后隐藏
	private TextView vTxtTitle;
	private TextView vTxtPrice;

	private LinearLayout vLayoutWX; // 支付条目
	private ImageView vImgWX; // 支付图标
	private LinearLayout vLayoutZFB; // 支付条目
	private ImageView vImgZFB; // 支付图标
	private LinearLayout vLayoutZFBWeb; // 支付条目
	private ImageView vImgZFBWeb; // 支付图标
	private LinearLayout vLayoutZFBInternational; // 支付条目
	private ImageView vImgZFBInternational; // 支付图标

	private LinearLayout vLayoutBottom; // 其它信息
	private TextView vTxtAgreement;

	private TextView vTxtLine1;
	private TextView vTxtLine2;
	private TextView vTxtLine3;

	/**
	 * runSelectPayWay resets this to PAYWAY_NULL before restoring a saved choice, so the initial
	 * PAYWAY_ZFB only holds until the first bind at position 0 or 22.
	 */
	private int payWay = PAYWAY_ZFB; // 支付方式
	/**
	 * Last position passed to setViewData; runSetWalletView reads it to decide whether the wallet
	 * row may show.
	 */
	private int mState;

	public UIProductPay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIProductPay(Context context) {
		super(context);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.ui_product_pay, null);

		vLayoutWallet = (RelativeLayout) mView
				.findViewById(R.id.product_wallet_layout);
		vTxtWalletFee = (TextView) mView.findViewById(R.id.product_wallet_fee);
		vTxtWalletBalance = (TextView) mView
				.findViewById(R.id.product_wallet_balance);
		vImgWallet = (ImageView) mView.findViewById(R.id.product_wallet);

		vLayoutPay = (LinearLayout) mView.findViewById(R.id.product_pay_layout);
		vTxtTitle = (TextView) mView.findViewById(R.id.product_title);
		vTxtPrice = (TextView) mView.findViewById(R.id.product_price);

		vLayoutWX = (LinearLayout) mView.findViewById(R.id.product_wx_layout);
		vImgWX = (ImageView) mView.findViewById(R.id.product_wx);
		vTxtLine1 = (TextView) mView.findViewById(R.id.product_line1);

		vLayoutZFB = (LinearLayout) mView.findViewById(R.id.product_zfb_layout);
		vImgZFB = (ImageView) mView.findViewById(R.id.product_zfb);
		vTxtLine2 = (TextView) mView.findViewById(R.id.product_line2);

		vLayoutZFBWeb = (LinearLayout) mView
				.findViewById(R.id.product_zfbweb_layout);
		vImgZFBWeb = (ImageView) mView.findViewById(R.id.product_zfbweb);
		vTxtLine3 = (TextView) mView.findViewById(R.id.product_line3);

		vLayoutZFBInternational = (LinearLayout) mView
				.findViewById(R.id.product_zfbinternational_layout);
		vImgZFBInternational = (ImageView) mView
				.findViewById(R.id.product_zfbinternational);

		vLayoutBottom = (LinearLayout) mView.findViewById(R.id.product_bottom);
		vTxtAgreement = (TextView) mView.findViewById(R.id.product_agreement);
		addView(mView, -1, -2);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		if (entity != null && entity instanceof ProductDetailItem) {
			// Stored before runSetWalletView runs, because that method checks mState for 0 or 22.
			mState = position;
			ProductDetailItem tmp = (ProductDetailItem) entity;

			// Wallet use is switched on when the balance covers the total, e.g. balance 120
			// against a total of 100; it is only ever set to true here, never back to false.
			if (tmp.getWalletBalance() >= tmp.getTotalMonetNoSymbo()) {
				tmp.setUserWallet(true);
			}
			// 钱包数据
			runSetWalletView(tmp);
			// The item rides on the wallet row's tag so the click listener can find it and toggle
			// its wallet flag.
			vLayoutWallet.setTag(entity);
			vLayoutWallet.setOnClickListener(eventOnClickListener);

			vTxtTitle.setText(R.string.all_money);
			// All method rows and their divider lines start hidden; the loop below then reveals
			// only those listed in getHgPaymentType.
			vLayoutWX.setVisibility(View.GONE);
			vTxtLine1.setVisibility(View.GONE);
			vLayoutZFB.setVisibility(View.GONE);
			vTxtLine2.setVisibility(View.GONE);
			vLayoutZFBWeb.setVisibility(View.GONE);
			vTxtLine3.setVisibility(View.GONE);
			vLayoutZFBInternational.setVisibility(View.GONE);
			if (tmp.getHgPaymentType() != null) {
				int c = tmp.getHgPaymentType().size();
				for (int i = 0; i < c; i++) {
					// Type codes 0 to 3 pick the WX, ZFB, ZFBWeb and ZFBInternational rows, and
					// these codes differ from the PAYWAY_ constants: type 1 shows the ZFB row,
					// whose selection value is PAYWAY_ZFB (2). Unknown codes are ignored, and
					// duplicate codes just set the same row visible again.
					switch (tmp.getHgPaymentType().get(i)) {
					case 0:
						vLayoutWX.setVisibility(View.VISIBLE);
						vTxtLine1.setVisibility(View.VISIBLE);
						break;
					case 1:
						vLayoutZFB.setVisibility(View.VISIBLE);
						vTxtLine2.setVisibility(View.VISIBLE);
						break;
					case 2:
						vLayoutZFBWeb.setVisibility(View.VISIBLE);
						vTxtLine3.setVisibility(View.VISIBLE);
						break;
					case 3:
						vLayoutZFBInternational.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
			}

			vLayoutBottom.setVisibility(View.VISIBLE);
			vTxtPrice.setVisibility(View.VISIBLE);
			vTxtPrice.setText(tmp.getPayfee());

			// Positions 0 and 22 get the same interactive setup; 21, 5, 15 and 16 hide the whole
			// section; any other position shows a read-only summary of the order's recorded
			// payment method.
			if (position == 0) {
				vLayoutWX.setOnClickListener(eventOnClickListener);
				vLayoutZFB.setOnClickListener(eventOnClickListener);
				vLayoutZFBWeb.setOnClickListener(eventOnClickListener);
				vLayoutZFBInternational.setOnClickListener(eventOnClickListener);
				// Opens the stored user-agreement URL with code 14; an empty or missing URL makes
				// the tap do nothing.
				vTxtAgreement.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = HiGoSharePerference.getInstance()
								.getUserProtocol();
						if (TextUtils.isEmpty(url) == false) {
							ProtocolUtil.jumpOperate(getContext(), url, null,
									14);
						}
					}
				});

				// Runs after the visibility loop because it only restores a saved method whose row
				// is currently visible.
				runSelectPayWay();
			} else if (21 == position
					|| 5 == position
					|| 15 == position
					|| 16 == position) {
				mView.setVisibility(View.GONE);
			} else if (22 == position) {
				vLayoutWX.setOnClickListener(eventOnClickListener);
				vLayoutZFB.setOnClickListener(eventOnClickListener);
				vLayoutZFBWeb.setOnClickListener(eventOnClickListener);
				vLayoutZFBInternational.setOnClickListener(eventOnClickListener);
				vTxtAgreement.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = HiGoSharePerference.getInstance()
								.getUserProtocol();
						if (TextUtils.isEmpty(url) == false) {
							ProtocolUtil.jumpOperate(getContext(), url, null,
									14);
						}
					}
				});
				runSelectPayWay();
			} else {
				// Read-only mode: the title switches to the payway string and every row, the price
				// and the bottom block are hidden; then at most one row is shown, without its
				// check icon.
				vTxtTitle.setText(R.string.payway);
				vLayoutWX.setVisibility(View.GONE);
				vTxtLine1.setVisibility(View.GONE);
				vLayoutZFB.setVisibility(View.GONE);
				vTxtLine2.setVisibility(View.GONE);
				vLayoutZFBWeb.setVisibility(View.GONE);
				vTxtLine3.setVisibility(View.GONE);
				vLayoutZFBInternational.setVisibility(View.GONE);
				vLayoutBottom.setVisibility(View.GONE);
				vTxtPrice.setVisibility(View.GONE);

				if (tmp.getOrderItem() != null
						&& TextUtils.isEmpty(tmp.getOrderItem()
								.getOrderPayWay()) == false) {
					// An order pay-way string of "10" or "11" shows the WX row, "20" the ZFB row
					// and "21" the ZFBWeb row; any other value leaves all rows hidden.
					if (tmp.getOrderItem().getOrderPayWay().equals("10")
							|| tmp.getOrderItem().getOrderPayWay().equals("11")) {
						vLayoutWX.setVisibility(View.VISIBLE);
						vImgWX.setVisibility(View.GONE);
					} else if (tmp.getOrderItem().getOrderPayWay()
							.equals("20")) {
						vLayoutZFB.setVisibility(View.VISIBLE);
						vImgZFB.setVisibility(View.GONE);
					} else if (tmp.getOrderItem().getOrderPayWay()
							.equals("21")) {
						vLayoutZFBWeb.setVisibility(View.VISIBLE);
						vImgZFBWeb.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Works out how much of the payable fee the wallet covers, then updates the wallet texts, the
	 * check icon and whether the method list is needed. walletFee is min(balance, pay) when wallet
	 * use is on, else 0. With balance 30 and pay 50 it is 30, leaving 20 for another method, so
	 * the list stays visible; with balance 80 and pay 50 it is 50, and the list is hidden.
	 */
	private void runSetWalletView(ProductDetailItem entity) {
		try {
			// If getPay_fee does not parse as a number, the catch below swallows the exception and
			// none of the following view updates happen.
			double pay = Double.valueOf(entity.getPay_fee());
			if (entity.isUserWallet()) {
				if (entity.getWalletBalance() >= pay) {
					entity.setWalletFee(pay);
				} else {
					entity.setWalletFee(entity.getWalletBalance());
				}
				vTxtWalletFee.setText(getResources().getString(
						R.string.symbol_rmb)
						+ entity.getWalletFee());
			} else {
				entity.setWalletFee(0);
				vTxtWalletFee.setText(getResources().getString(
						R.string.symbol_rmb)
						+ entity.getWalletFee());
			}
			// Replaces the first literal '?' in the balance template with the currency symbol
			// followed by the balance.
			vTxtWalletBalance.setText(getResources().getString(R.string.balance)
					.replaceFirst(
							"\\?",
							getResources().getString(R.string.symbol_rmb)
									+ entity.getWalletBalance()));
			if (entity.isUserWallet()) {
				vImgWallet.setImageResource(R.drawable.cart_checked_v1);
			} else {
				vImgWallet.setImageResource(R.drawable.cart_unchecked_v1);
			}

			// The wallet row shows only for positions 0 and 22, and only with a positive balance.
			if (0 == mState
					|| 22 == mState) {
				if (entity.getWalletBalance() > 0) {
					vLayoutWallet.setVisibility(View.VISIBLE);
				} else {
					vLayoutWallet.setVisibility(View.GONE);
				}
			} else {
				vLayoutWallet.setVisibility(View.GONE);
			}

			if (entity.isUserWallet()) {
				// When the wallet cannot cover the full fee, another method is still needed, so a
				// PAYWAY_WALLET selection is cleared to PAYWAY_NULL and the user must pick one.
				if (pay > entity.getWalletFee()) {
					// 下面选择项显示
					vLayoutPay.setVisibility(View.VISIBLE);
					// 钱包全部支付, 但是实际款项不够, 需要设置一个支付
					if (PAYWAY_WALLET == payWay) {
						payWay = PAYWAY_NULL;
					}
				} else {
					vLayoutPay.setVisibility(View.GONE);
				}
			} else {
				vLayoutPay.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// no to do
		}
	}

	/**
	 * Shared click handler for the wallet row and the four method rows; it tells them apart by
	 * identity against the cached views.
	 */
	private OnClickListener eventOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (vLayoutWallet == v) {
				if (obj instanceof ProductDetailItem) {
					ProductDetailItem tmp = (ProductDetailItem) obj;
					// Flips the flag on the same item instance held in the tag, then recomputes
					// the wallet views and logs the new state.
					tmp.setUserWallet(!tmp.isUserWallet());
					runSetWalletView(tmp);
					TCAgent.onEvent(
							getContext(),
							"2.0.0+订单结果_点击钱包勾选的PVUV",
							null,
							HiGoStatistics.getMap(
									HiGoStatistics.addKey("ID",
											"" + tmp.getPid()),
									HiGoStatistics.addKey(
											"是否勾选",
											tmp.isUserWallet() ? "选中"
													: "未选中")));
				}
			} else {
				// All four icons are cleared first, so at most one ends up checked after a tap.
				vImgWX.setImageResource(R.drawable.cart_unchecked_v1);
				vImgZFB.setImageResource(R.drawable.cart_unchecked_v1);
				vImgZFBWeb.setImageResource(R.drawable.cart_unchecked_v1);
				vImgZFBInternational.setImageResource(R.drawable.cart_unchecked_v1);

				if (vLayoutWX == v) {
					payWay = PAYWAY_WX;
					vImgWX.setImageResource(R.drawable.cart_checked_v1);
					TCAgent.onEvent(getContext(), "1.1.0+预售订单支付页立即支付方式合计",
							"微信支付");

					// Saving the choice lets runSelectPayWay restore it on a later bind.
					HiGoSharePerference.getInstance().setPayWay(payWay);
				} else if (vLayoutZFB == v) {
					payWay = PAYWAY_ZFB;
					vImgZFB.setImageResource(R.drawable.cart_checked_v1);

					TCAgent.onEvent(getContext(), "1.1.0+预售订单支付页立即支付方式合计",
							"支付宝快捷支付");

					HiGoSharePerference.getInstance().setPayWay(payWay);
				} else if (vLayoutZFBWeb == v) {
					payWay = PAYWAY_ZFBWEB;
					vImgZFBWeb.setImageResource(R.drawable.cart_checked_v1);
					TCAgent.onEvent(getContext(), "1.1.0+预售订单支付页立即支付方式合计",
							"支付宝网页支付");
					HiGoSharePerference.getInstance().setPayWay(payWay);
				} else if (vLayoutZFBInternational == v) {
					payWay = PAYWAY_ZFBINTERNATIONAL;
					vImgZFBInternational.setImageResource(R.drawable.cart_checked_v1);
					TCAgent.onEvent(getContext(), "1.1.0+预售订单支付页立即支付方式合计",
							"支付宝国际支付");
					HiGoSharePerference.getInstance().setPayWay(payWay);
				} else {
					payWay = PAYWAY_HIGO;
				}
			}
		}
	};

	// 尝试使用之前有没有选择的数据, 如果没有, 点击全部设置为未选中
	private void runSelectPayWay() {
		// A saved method whose row is hidden for this item counts as no choice, so payWay stays
		// PAYWAY_NULL rather than pointing at a row the user cannot see.
		payWay = PAYWAY_NULL;
		vImgWX.setImageResource(R.drawable.cart_unchecked_v1);
		vImgZFB.setImageResource(R.drawable.cart_unchecked_v1);
		vImgZFBWeb.setImageResource(R.drawable.cart_unchecked_v1);
		vImgZFBInternational.setImageResource(R.drawable.cart_unchecked_v1);

		int way = HiGoSharePerference.getInstance().getPagWay();
		switch (way) {
		case PAYWAY_WX:
			if (vLayoutWX.getVisibility() == View.VISIBLE) {
				payWay = PAYWAY_WX;
				vImgWX.setImageResource(R.drawable.cart_checked_v1);
			}
			break;
		case PAYWAY_ZFB:
			if (vLayoutZFB.getVisibility() == View.VISIBLE) {
				payWay = PAYWAY_ZFB;
				vImgZFB.setImageResource(R.drawable.cart_checked_v1);
			}
			break;
		case PAYWAY_ZFBWEB:
			if (vLayoutZFBWeb.getVisibility() == View.VISIBLE) {
				payWay = PAYWAY_ZFBWEB;
				vImgZFBWeb.setImageResource(R.drawable.cart_checked_v1);
			}
			break;
		case PAYWAY_ZFBINTERNATIONAL:
			if (vLayoutZFBInternational.getVisibility() == View.VISIBLE) {
				payWay = PAYWAY_ZFBINTERNATIONAL;
				vImgZFBInternational.setImageResource(R.drawable.cart_checked_v1);
			}
			break;

		default:
			break;
		}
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

	/**
	 * Returns the current selection, or PAYWAY_NULL (-1) when nothing is chosen.
	 */
	public int getPayWay() {
		return payWay;
	}
}
