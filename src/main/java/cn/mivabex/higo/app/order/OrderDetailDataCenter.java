/*
 * Builds GET URLs for a new-order preview, an existing order, the cart count and pay end. It runs
 * them through `TaskUtils` with itself as listener and forwards parsed results or network failures
 * to the `ProductImpListener`. `setDataListener` must be called first, since the offline and error
 * paths call `mListener` directly. The preview and existing-order requests share one action key,
 * so both results reach `onDataImp` as a `ProductEntity` and can't be told apart. The cart-count
 * result is not forwarded.
 */
package cn.mivabex.higo.app.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.pay.PayEndEntity;
import cn.mivabex.higo.app.pay.PayParse;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductImpListener;
import cn.mivabex.higo.app.product.ProductParse;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.Utils;

import java.util.ArrayList;

public class OrderDetailDataCenter implements ITaskListener {

	/**
	 * Action key shared by both the preview request and the existing-order request.
	 */
	public static final String ACTION_GET_ORDER_DETAIL = "order_detail";
	private Context mContext;
	private String uid = "";
	private ProductImpListener mListener;

	public OrderDetailDataCenter(Context mContext) {
		super();
		this.mContext = mContext;
		uid = HiGoSharePerference.getInstance().getUID();

	}

	public void setDataListener(ProductImpListener listener) {
		mListener = listener;
	}

	/**
	 * 订单详细页面
	 */
	public void initData(Intent intent) {
		try {
			if (ConnectionUtil.isConnected(mContext)) {
				String orderId = intent.getExtras().getString("orderCode");
				// A non-empty `orderCode` means an existing order, so the work goes to `initData2`
				// instead.
				if (null != orderId && !orderId.equals("")) {
					initData2(intent);
				} else {
					ArrayList<String> mData = intent.getExtras().getStringArrayList(
							"shopping_data");
					StringBuilder datastr = new StringBuilder();
					String taproductStr = intent.getExtras().getString("TAPRODUCT_DATA");
					if (TextUtils.isEmpty(taproductStr)) {
						// Joins the cart entries with commas and no trailing comma; for example,
						// ["a","b","c"] gives "a,b,c". Any exception here is caught by the outer
						// catch, which only prints it and never notifies the listener.
						for (int i = 0; i < mData.size(); i++) {
							if (i == mData.size() - 1) {
								datastr.append(mData.get(i));
							} else {
								datastr.append(mData.get(i)).append(",");
							}
						}
					} else
						datastr.append(taproductStr);
					StringBuilder strBuilder = new StringBuilder(HiGoUrl.URL_ORDER_DETAIL);
					strBuilder.append(Utils.getBaseParameter(mContext));
					strBuilder.append("&datastr=").append(datastr.toString());
					if (intent.getStringExtra("couponId") != null) {
						strBuilder.append("&couponId=").append(
								intent.getStringExtra("couponId"));
					}
					try {
						TaskUtils.getInstance().runOpenGetUrl(
								ACTION_GET_ORDER_DETAIL, strBuilder.toString(),
								this, null, new ProductParse());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// When offline, no request is made and the listener's network-exception callback
				// fires at once.
				mListener.onNetException();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 订单详细页面
	 */
	public void initData2(Intent intent) {
		try {
			if (ConnectionUtil.isConnected(mContext)) {
				String orderCode = "";
				StringBuilder strBuilder = new StringBuilder(
						HiGoUrl.URL_ORDER_INFO);
				strBuilder.append(Utils.getBaseParameter(mContext));
				// Both branches read the same key; when it is absent or empty, `orderCode` stays
				// "" and the request is still sent with an empty code.
				if (intent.hasExtra("orderCode")) {
					orderCode = intent.getStringExtra("orderCode");
				} else {
					if (null != intent.getExtras().getString("orderCode")
							&& !intent.getExtras().getString("orderCode")
									.equals("")) {
						orderCode = intent.getExtras().getString("orderCode");
					}
				}

				strBuilder.append("&orderCode=").append(orderCode);
				try {
					TaskUtils.getInstance().runOpenGetUrl(
							ACTION_GET_ORDER_DETAIL, strBuilder.toString(),
							this, null, new ProductParse());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The cart count is requested after every existing-order request, whether or not
				// that request started.
				getShoppingCount();
			} else {
				mListener.onNetException();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// requests the shopping cart count
	private void getShoppingCount() {
		StringBuilder url2 = new StringBuilder(HiGoUrl.URL_USER_SHOPPING_CART_COUNT);
		url2.append(Utils.getBaseParameter(mContext));
		TaskUtils.getInstance().runOpenGetUrl("shopping_cart_count",
				url2.toString(), this, null, new ProductParse());
	}

	/**
	 * 支付结束的请求
	 */
	public void payEndAction(String orderCode) {
		if (ConnectionUtil.isConnected(mContext)) {
			StringBuilder buff = new StringBuilder(HiGoUrl.URL_PAY_END);
			buff.append(Utils.getBaseParameter(mContext));
			buff.append("&orderCode=").append(orderCode);
			TaskUtils.getInstance().runOpenGetUrl("pay_end", buff.toString(),
					this, null, new PayParse());
		} else {
			mListener.onNetException();
		}
	}

	@Override
	public void onTaskBegin(String action) {

	}

	@Override
	public void onTaskProgress(String action, Object tag) {

	}

	@Override
	public void onTaskFinished(String action, Object outEntity) {
		// `null` results are dropped, and so are actions other than the two checked here, such as
		// the cart count.
		if (outEntity != null) {

			if (action.equals(ACTION_GET_ORDER_DETAIL)) { // 订单详细信息
				LogUtils.hwp_e("hwp", "订单解析数据====");
				ProductEntity entity = (ProductEntity) outEntity;
				mListener.onDataImp(entity);
			} else if (action.equals("pay_end")) {
				// A pay-end result is forwarded only if the parser produced a `PayEndEntity`.
				if (outEntity instanceof PayEndEntity) {
					PayEndEntity entity = (PayEndEntity) outEntity;
					mListener.onDataImp(entity);
				}
			}
		}
	}

	@Override
	public void onTaskError(String action, int state) {
		// 如果请求失败
		if (action != null && action.equals(ACTION_GET_ORDER_DETAIL)) {
			mListener.onNetException();
		}
	}

}
