/*
 * Drives the order settlement screen: it shows the delivery address, the ordered products, a fee
 * summary, an optional wallet row and a payment-method row, then starts payment and routes the
 * user to the order or coupon screens when it ends. OrderDetailDataCenter loads the order and
 * hands back a ProductEntity through onDataImp, which builds mData and posts UPDATE to the
 * handler. Payment replies come back as ResultObject and are posted as PAY_MSG. A pay-end
 * broadcast triggers a follow-up request whose PayEndEntity reply is checked against the finish
 * code that broadcast stored. Every list and dialog change goes through the handler, so it runs on
 * the thread that created the activity.
 */
package cn.mivabex.higo.app.order;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ResultObject;
import cn.mivabex.higo.app.pay.AfterPayAction;
import cn.mivabex.higo.app.pay.OrderCreate;
import cn.mivabex.higo.app.pay.PayEndEntity;
import cn.mivabex.higo.app.pay.PayEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductImpListener;
import cn.mivabex.higo.app.shoppingcart.ProductShoppingView;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.DialogUtil;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.HiGoLoadingView;
import cn.mivabex.higo.app.view.TitleBar;
import cn.mivabex.higo.wxapi.WeiXinConstants;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * As the listener for the data center, the adapter's pay selector and count changes, and the
 * loading view's retry, this activity is where every asynchronous result lands before it is posted
 * to the handler.
 */
public class OrderDetailPayActivity extends BaseFragmentActivity implements ProductImpListener,
        ProductShoppingView.ICheckSelectListener, HiGoLoadingView.onLoadingListener,
		ProductShoppingView.ICountsListener {
	/**
	 * The four message codes are private to the handler. COUPON_CODE, INDETITY_CODE and 206 are
	 * request codes checked in onActivityResult.
	 */
	private static final int UPDATE = 1;
	private static final int PAY_MSG = 2;
	private static final int NET_EXCEPTION = 3;
	private static final int PAY_END = 4;
	/** 优惠劵 **/
	public static final int COUPON_CODE = 100;
	/** 身份证 **/
	public static final int INDETITY_CODE = 101;
	public static final int COUPON_CANCLE = 102;
	private TitleBar mtitleBar;
	private OrderTitleBar mtitleBar2;
	private ListView mListView;
	private OrderDetailAdapter mAdapter;
	private ArrayList<ProductDetailItem> mData = new ArrayList<ProductDetailItem>();
	private ProductEntity item;
	private AddressItem mAddressEntity;
	private TextView mAllPrise;
	private TextView mPayNow;
	/**
	 * Read once when the activity object is built. Pay-button checks treat 0 as no payment method
	 * chosen, and 1 adds a WeChat app check.
	 */
	private int payId = HiGoSharePerference.getInstance().getPagWay();
	/**
	 * Set only by the pay-end broadcast. goToOrderShow compares it with 23 to choose between the
	 * presale and the normal order screen.
	 */
	private int FromType;
	private ProductDetailItem mPay;
	private String couponId;
	private ProductDetailItem mPayWallet;
	private int mEid;
	private DialogUtils mDialog;
	private OrderDetailDataCenter mDataCenter;
	private String payEndOrderCode;
	/**
	 * Finish code from the pay-end broadcast, kept so onDataImp can decide later whether a
	 * PayEndEntity should show the success dialog.
	 */
	private int payFinishCode;
	private HiGoLoadingView loadingView;
	/**
	 * Static, so it is shared by every instance of this screen. onDataImp sets it after each
	 * successful load and the pay button clears it, which decides whether onResume fetches the
	 * order again.
	 */
	public static boolean reload = false;
	/**
	 * Taken from the "fromWhere" extra, default 2. The value 11 changes several branches: the
	 * address row cannot be clicked, the coupon count is -1, the order title bar is shown, and
	 * paying calls getOrederMakeSuccess instead of verifyIdentityCard.
	 */
	private int from;
	/**
	 * Set by result code -10. With WeChat pay (payId 1), the next onResume then opens the order
	 * detail screen and closes this one.
	 */
	private boolean isOrderCreated;
	private String orderId;
	private OrderCreate order;

	/**
	 * Every UI change passes through here, and any exception in a branch is caught and printed, so
	 * one failing message does not stop later ones.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
			switch (msg.what) {
			case UPDATE:
				loadingView.setLoadinVisiable(false);
				// The adapter is set again on every UPDATE, before the new rows are handed to it.
				mListView.setAdapter(mAdapter);
				mAdapter.setData((ArrayList<ProductDetailItem>) msg.obj);
				// A positive eid from the intent puts the product rows into editable mode, so
				// countChange can be triggered from the list.
				if (mEid > 0) {
					mAdapter.setIsEditShoppingView(true);
					mAdapter.setTaProduct(true);
				} else {
					mAdapter.setIsEditShoppingView(false);

				}
				mAdapter.notifyDataSetChanged();
				mAllPrise.setText(item.getTotalMoney());
				// For orders opened with from 11, the pay time shown in the order title bar is the
				// order's add time.
				if (from == 11) {
					OrderItem orderItem = item.getOrderItem();
					orderItem.setPayTime(item.getDateAddTime());
					mtitleBar2.setOrderInfo(orderItem);
					mtitleBar.setVisibility(View.GONE);
					mtitleBar2.setVisibility(View.VISIBLE);
				} else {
					mtitleBar.setVisibility(View.VISIBLE);
					mtitleBar2.setVisibility(View.GONE);
				}
				break;
			case PAY_MSG:
				mPayNow.setClickable(true);
				DialogUtils.dismiss();
				ResultObject result = (ResultObject) msg.obj;
				int code = result.getCode();
				// The integer code is compared as a string. Each branch below handles one code,
				// and any code not listed falls to the final pay-failed branch.
				if (TextUtils.equals(code + "", "10")) {
					mPayNow.setClickable(false);
					Bundle bundle = new Bundle();
					bundle.putSerializable("add_info", mAddressEntity);
					Intent intent = new Intent(OrderDetailPayActivity.this,
							OrderPayUserIndetityViewActivity.class);
					intent.putExtras(bundle);
					intent.putExtra("toast", result.getMsg());
					startActivityForResult(intent, INDETITY_CODE);
				} else if (TextUtils.equals(code + "", "11")) {// 调用身份证照片
					if (mAddressEntity != null) {
						// The address ID must parse as an integer before the ID-card image screen
						// opens with request code 206. If parsing fails, the exception is
						// swallowed and nothing happens.
						try {
							int id = Integer.parseInt(mAddressEntity
									.getAddressID());
							Bundle b = new Bundle();
							b.putBoolean(
									"startActity_for_result",
									true);
							b.putInt("requestCode",
									206);
							b.putInt("ADDRESS_ID", id);
							ProtocolUtil.jumpOperate(OrderDetailPayActivity.this,
									ProtocolList.ACTIVITY_IDCARD_IMAGE, b,
									23);
						} catch (Exception e) {}
					}
				} else if (TextUtils.equals(code + "", "12")) {
					DialogUtils.showOkCancel(OrderDetailPayActivity.this,
							getString(R.string.reminder), result
									.getMsg(), getString(R.string.ok),
									null, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											DialogUtils.dismiss();
										}
									}, null);
				} else if (TextUtils.equals(code + "", "9000")) {
					ToastUtils.showToast(R.string.pay_successful);
					TCAgent.onEvent(OrderDetailPayActivity.this, "订单详情界面", "支付宝客户端支付",HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("支付状态", "支付成功")}));
					TCAgent.onEvent(OrderDetailPayActivity.this, "事件_支付成功","支付宝客户端支付",HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("支付状态", "支付成功")}));
				} else if (TextUtils.equals(code + "", "8000")) {
					ToastUtils.showToast(R.string.pay_result_confirm);
				} else if (TextUtils.equals(code + "", "6001")) {
					ToastUtils.showToast(R.string.pay_cancel);
				} else if (TextUtils.equals(code + "", "4000")) {
					// Code 4000 turns the pay button back on and, if an orderId is known, opens
					// that order's detail screen.
					ToastUtils.showToast(R.string.pay_failed_retry);
					mPayNow.setClickable(true);
					gotoOrderDetail();
				} else if (TextUtils.equals(code + "", "0")) {
					ToastUtils.showToast(result.getMsg());
				} else if (TextUtils.equals(code + "", "-10")) {
					// The message text carries the new order ID, trimmed. The pay button stays
					// disabled so the same order is not paid twice from this screen.
					isOrderCreated = true;
					orderId = result.getMsg().trim();
					mPayNow.setClickable(false);
				} else if (TextUtils.equals(code + "", "-11")) {
					// Code -11 closes the screen after showing the message, except for from 11,
					// which stays open. An empty message does nothing.
					if (!TextUtils.isEmpty(result.getMsg())) {
						ToastUtils.showToast(result.getMsg());
						if (from != 11) {
							finish();
						}
					}
				} else if (TextUtils.equals(code + "", "-12")) {
					// Code -12 empties the list and fetches the order again, but only when the
					// server sent a message.
					if (!TextUtils.isEmpty(result.getMsg())) {
						ToastUtils.showToast(result.getMsg());
						if (mData != null) {
							mData.clear();
						}
						reload();
					}

				} else if (TextUtils.equals(code + "", "-13")) {
					if (!TextUtils.isEmpty(result.getMsg())) {
						ToastUtils.showToast(result.getMsg());
					}
				} else {
					ToastUtils.showToast(R.string.pay_failed);
					TCAgent.onEvent(OrderDetailPayActivity.this, "订单详情界面", "支付宝客户端支付",HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("支付状态", "支付失败")}));
					TCAgent.onEvent(OrderDetailPayActivity.this, "事件_支付失败", "支付宝客户端支付",HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("支付状态", "支付失败")}));
				}
				break;
			// Shows the loading view in its failed state. Tapping it reaches lodingStatus, which
			// retries the load.
			case NET_EXCEPTION:
				loadingView.setLoadinVisiable(true);
				loadingView.setLodaFaile(true);
				ToastUtils.showToast(R.string.net_exception);
				break;
			case PAY_END:
				PayEndEntity entity = (PayEndEntity) msg.obj;
				// The success dialog offers three actions. Viewing coupons opens the coupon screen
				// and closes this one. Both other listeners close this one and open the order
				// screen.
				DialogUtils.showCoupon_V4(OrderDetailPayActivity.this, "支付成功",
						entity.getDisplyTitle(),
						"获取优惠劵" + entity.getCouponCounts()
						+ "张   买的越多送的越多", "" + entity.getCouponMoney(),
						"查看优惠劵", "查看订单", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								LogUtils.hwp_e("hwp","查看优惠劵");
								String linkUrl = ProtocolList.ACTIVITY_COUPON+"://";
								ProtocolUtil.jumpOperate(OrderDetailPayActivity.this, 
										linkUrl, null, 24);
								DialogUtils.dismiss();
								finish();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								LogUtils.hwp_e("hwp","查看订单");
								DialogUtils.dismiss();
								finish();
								goToOrderShow();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								DialogUtils.dismiss();
								finish();
								goToOrderShow();
							}
						});
				break;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	
	/**
	 * Registered in initData and unregistered in onDestroy, so it receives pay-end broadcasts only
	 * while this activity exists.
	 */
	public BroadcastReceiver payEndReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.hwp_e("hwp", "pay end");
			if (intent != null) {
				FromType = intent.getIntExtra("pay_order_from", 0);
				// When the extra is absent, the default 9001 counts as not successful, so the user
				// goes straight to the order screen.
				payFinishCode = intent.getIntExtra("pay_finish_code",
						9001);
				payEndOrderCode = intent
						.getStringExtra("pay_order_id");
				if (payFinishCode == 9000) {
					// Only a 9000 finish asks the data center for pay-end details. Its
					// PayEndEntity reply is handled in onDataImp.
					mDataCenter.payEndAction(payEndOrderCode);
				} else {
					goToOrderShow();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
	}

	@Override
	protected void findView() {
		mtitleBar = (TitleBar) findViewById(R.id.title_bar);
		mtitleBar2 = (OrderTitleBar) findViewById(R.id.title_bar2);
		mListView = (ListView) findViewById(R.id.order_listview);
		mPayNow = (TextView) findViewById(R.id.pay_now);
		loadingView = (HiGoLoadingView) findViewById(R.id.loading_layout);
		loadingView.setBackgroundResource(R.color.white);
		loadingView.setLoadinVisiable(true);
		loadingView.setLoadingListener(this);
		mtitleBar.setTitle("订单结算");
		mAllPrise = (TextView) findViewById(R.id.all_prise_des);
	}

	@Override
	protected void initData() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.mivabex.ACTION_PAY_END");
		registerReceiver(payEndReceiver, filter);
		// This must be read before mDataCenter.initData, because the first onDataImp call already
		// checks from.
		from = getIntent().getIntExtra("fromWhere", 2);
		mAdapter = new OrderDetailAdapter(OrderDetailPayActivity.this);
		mAdapter.setSelectPay(OrderDetailPayActivity.this);
		mAdapter.setICountsListener(OrderDetailPayActivity.this);
		mDataCenter = new OrderDetailDataCenter(OrderDetailPayActivity.this);
		mDataCenter.setDataListener(this);
		mDataCenter.initData(getIntent());
		mEid = getIntent().getIntExtra("eid", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because onDataImp sets reload after every load, coming back to this screen fetches the
		// order again unless the pay button has cleared the flag. Orders opened with from 11 are
		// never reloaded here.
		if (reload && from != 11) {
			reload = false;
			if (mData != null && mData.size() > 0) {
				mData.clear();
			}
			reload();
		}
		mPayNow.setClickable(true);
		// Returning from WeChat after code -10 created the order: the screen opens the order
		// detail and closes. The flag is cleared first so this runs once.
		if (payId == 1 && isOrderCreated) {
			isOrderCreated = false;
			gotoOrderDetail();
			finish();
		} else {
			// Otherwise orderId goes back to the order code the screen was opened with. This
			// assumes the intent has extras.
			orderId = getIntent().getExtras().getString("orderCode");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case COUPON_CODE:
			if (data != null) {
				couponId = data.getStringExtra("couponId");
				// The chosen coupon is also written into the activity's own intent extras, so it
				// is still there when the list is cleared and reloaded.
				getIntent().putExtra("couponId", couponId);
				mData.clear();
				reload();
			}
			break;
		case INDETITY_CODE:
			if (data != null) {
				// The identity screen returns the full address. Its province is put in front of
				// the address name to match how onDataImp builds the address row.
				mAddressEntity = (AddressItem) data.getExtras().getSerializable(
						"add_info");
				LogUtils.hwp_e("hwp", "用户基本信息=="
						+ mAddressEntity.getName() + "  id="
						+ mAddressEntity.getCardId());
				mAddressEntity.setLayoutType(10);
				mAddressEntity.setAddressName(mAddressEntity.getProvince()
						+ mAddressEntity.getAddressName());
				if (from == 11) {
					mAddressEntity.setCanClick(false);
				}
				// Row 0 always holds the address row, so it is replaced in place and the list is
				// posted to the handler again.
				mData.remove(0);
				mData.add(0, mAddressEntity);
				Message msg = new Message();
				msg.what = UPDATE;
				msg.obj = mData;
				handler.sendMessage(msg);
				TCAgent.onEvent(this, "订单支付界面", "订单页完善身份证成功提交的PVUV");
			}
			break;
		// returning from the ID card image upload
		case 206:
			if (RESULT_OK == resultCode) {
				reload();
			}
			break;
		}
	}

	@Override
	protected void setListener() {
		mtitleBar2.getBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		mtitleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

		mPayNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap only scrolls to the bottom, so the payment rows are seen before
				// anything is sent. Paying needs a tap while the last row is visible.
				if (mListView.getLastVisiblePosition() != mListView.getCount() - 1) {
					mListView.setSelection(mData.size() - 1);
				} else {
					reload = false;
					// With the wallet on but the balance short (total above walletFee), a payment
					// method still has to be picked. Example: total 120 and walletFee 80 with
					// payId 0 gives the toast.
					if (mPayWallet.isUserWallet() && payId == 0
							&& mPayWallet.getTotalMonetNoSymbo() > mPayWallet
									.getWalletFee()) {
						ToastUtils.showToast(R.string.select_pay_way);
					}
					else if (payId == 0 && !mPayWallet.isUserWallet()) {
						ToastUtils.showToast(R.string.select_pay_way);
						mListView.setSelection(mData.size() - 1);
					} else {
						// A missing address or address ID scrolls to row 0, the address row.
						if (mAddressEntity == null
								|| mAddressEntity.getAddressID() == null) {
							ToastUtils.showToast(R.string.no_address);
							mListView.setSelection(0);
						} else {
							if (payId == 1) {
								WeiXinConstants.getInstance(OrderDetailPayActivity.this).register();
								IWXAPI api = WeiXinConstants.getInstance(OrderDetailPayActivity.this).getWxApi();
								// WeChat pay stops here when the WeChat app is missing or reports
								// a supported API level below this threshold. If getWxApi returns
								// null, the check is skipped.
								if (api != null
										&& (!api.isWXAppInstalled() || api
												.getWXAppSupportAPI() < 570425345)) {
									ToastUtils.showToast(R.string.apk_weixin_null_or_low);
									return;
								}
							}else{
								// For methods other than WeChat, a button that is already disabled
								// means a request is in flight, so the tap is ignored.
								if(!mPayNow.isClickable()){
									return;
								}
							}
							TCAgent.onEvent(OrderDetailPayActivity.this, "1.1.0+购买流程订单详情页立即支付PVUV", null,HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", getIntent().getStringExtra("orderCode"))}));
							// The button stays disabled until a reply, a network error, a
							// cancelled dialog or a key press turns it back on.
							mPayNow.setClickable(false);
							order = new OrderCreate(OrderDetailPayActivity.this);
							if (ConnectionUtil.isConnected(OrderDetailPayActivity.this)) {
								// The loading dialog is shown only when there is a connection. Its
								// cancel action calls cancnldDialog.
								DialogUtils.showLoading2_v4(OrderDetailPayActivity.this, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												cancnldDialog();
											}
										}, false);
							}
							// The money sent is the total without the currency symbol. The order
							// code comes from the launching intent, and couponId may be null when
							// no coupon was chosen.
							PayEntity pay = new PayEntity();
							pay.setPayWayId(payId);
							pay.setMoney(item.getTotalMonetNoSymbo() + "");
							pay.setAddressID(mAddressEntity.getAddressID());
							pay.setOrderId(getIntent().getStringExtra(
									"orderCode"));
							pay.setProducts(item.getShoppingList());
							pay.setCouponId(couponId);
							pay.setUserWallet(mPayWallet.isUserWallet());
							pay.setWalletFee(mPayWallet.getWalletFee());
							pay.setEid(mEid);
							order.setListener(OrderDetailPayActivity.this);
							order.setPayEntity(pay);
							order.setDialog(DialogUtils.getDialog());
							// Orders opened with from 11 go straight to getOrederMakeSuccess. All
							// other orders first go through verifyIdentityCard.
							if (from == 11) {
								order.getOrederMakeSuccess();
							} else {
								order.verifyIdentityCard();
							}

						}
					}
				}
			}

		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mData != null && position >= 0 && position < mData.size()) {
					ProductDetailItem tmp = mData.get(position);
					// Only rows with layout type 8 open a product page. A product marked with
					// coupon flag "1" shows a toast instead.
					if (8 == tmp.getLayoutType()) {
						if (tmp.getIsCoupon()!=null&&tmp.getIsCoupon().trim().equals("1")) {
							ToastUtils.showToast(R.string.coupon_product_nullsee);
						}else{
							TCAgent.onEvent(OrderDetailPayActivity.this, "购物车界面", "购物车商品PVUV",HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", tmp.getPid())}));
							ProtocolUtil.jumpOperate(OrderDetailPayActivity.this,
									tmp.getLinkUrl(), null, 8);
						}
					}
				}
			}
		});
	}

	/**
	 * Cancels the order request's dialog, closes the shared dialog and turns the pay button back
	 * on so the user can try again.
	 */
	private void cancnldDialog() {
		order.cancleDialog();
		DialogUtils.dismiss();
		mPayNow.setClickable(true);
	}

	@Override
	public void setSelectData(Object entity) {
		// An Integer is a new payment method ID and only updates payId.
		if (entity != null && entity instanceof Integer) {
			payId = (Integer) entity;
		} else if (entity instanceof ProductEntity) {
			// A ProductEntity reports the wallet toggle. The payment-method row mPay is appended
			// when the wallet does not cover the total and removed when it does. Example: total 50
			// and walletFee 60 removes it, while walletFee 30 adds it back.
			ProductEntity tmp = (ProductEntity) entity;
			if (tmp.isUserWallet()) {
				if (tmp.getTotalMonetNoSymbo() > tmp.getWalletFee()) {
					if (!mData.contains(mPay) && mPay != null) {
						mData.add(mPay);
					}
				} else {
					if (mData.contains(mPay)) {
						mData.remove(mPay);
					}
				}
			} else {
				if (!mData.contains(mPay) && mPay != null) {
					mData.add(mPay);
				}
			}

			if (mAdapter != null) {
				mAdapter.setData(mData);
				mAdapter.notifyDataSetChanged();
			}
			// After a wallet toggle, payId goes back to the saved preference rather than keeping
			// the last Integer selection.
			payId = HiGoSharePerference.getInstance().getPagWay();
		}
	}

	@Override
	protected void onFinishLoad(Object object) {
	}

	@Override
	public void onNetException() {
		// Runs before the message is posted, so a failed request leaves the pay button usable.
		mPayNow.setClickable(true);
		handler.sendEmptyMessage(NET_EXCEPTION);
	}

	@Override
	public void onDataImp(Object entity) {
		// Builds the list in this order: address row (type 10), every shopping item, money summary
		// (type 11), then the optional wallet row (type 20) and payment row (type 12).
		if (entity != null && entity instanceof ProductEntity) {
			reload = true;
			item = (ProductEntity) entity;
			AddressItem address = new AddressItem();
			address.setLayoutType(10);
			address.setShowIDCard(true);
			if (item.getAddress() != null) {
				address.setAddressName(item.getAddress().getProvince()
						+ item.getAddress().getAddressName());
				address.setTel(item.getAddress().getTel());
				address.setName(item.getAddress().getName());
				address.setAddressID(item.getAddress().getAddressID());
				address.setCardimg(item.getAddress().getCardimg());
				if (from == 11) {
					address.setCanClick(false);
				}
				// The address row is a new copy made for display, but mAddressEntity keeps the
				// server's own address object, which the pay button uses for its address ID.
				mAddressEntity = item.getAddress();
			} else {
				mAddressEntity = null;
				address.setAddressName(null);
			}

			ProductDetailItem money = new ProductDetailItem();
			money.setLayoutType(11);
			money.setForeignfee(item.getForeignfee());
			money.setDomestic_fee(item.getDomestic_fee());
			money.setTariff_fee(item.getTariff_fee());
			money.setCost_fee(item.getCost_fee());
			money.setTotalMoney(item.getTotalMoney());
			money.setTotalMonetNoSymbo(item.getTotalMonetNoSymbo());
			money.setGoogs_fee(item.getGoogs_fee());
			// 当订单从待完成订单申请时，没有使用优惠劵的情况。
			if (from == 11) {
				money.setCouponCount(-1);
			} else {
				money.setCouponCount(item.getCouponCount());
			}
			money.setCouponFee(item.getCouponFee());
			money.setCouponId(couponId);
			money.setCoupon(item.getCoupon());
			money.setMoney(item.getMoney());
			money.setCouponType(item.getCouponType());
			money.setShoppingList(item.getShoppingList());
			// mPay is built each time but added only when the wallet cannot cover the total.
			// setSelectData can add or remove it later.
			mPay = new ProductDetailItem();
			mPay.setLayoutType(12);
			mPay.setHgPaymentType(item.getHgPaymentType());
			mData.clear();
			mData.add(address);
			mData.addAll(item.getShoppingList());
			mData.add(money);
			mPayWallet = new ProductDetailItem();
			mPayWallet.setLayoutType(20);
			mPayWallet.setTotalMoney(item.getTotalMoney());
			mPayWallet.setTotalMonetNoSymbo(item.getTotalMonetNoSymbo());
			mPayWallet.setWalletBalance(item.getWalletBalance());
			// A zero total adds neither the wallet row nor the payment row. For a positive total,
			// the wallet row appears for any positive balance.
			if (money.getTotalMonetNoSymbo() > 0) {
				if (item.getWalletBalance() > 0) {
					mData.add(mPayWallet);
				}
				// A balance that covers the total turns the wallet on and leaves out the payment
				// row. Example: total 100 with balance 150 shows only the wallet row, while
				// balance 30 shows both rows.
				if (item.getWalletBalance() >= item.getTotalMonetNoSymbo()) {
					item.setUserWallet(true);
					mPayWallet.setUserWallet(item.isUserWallet());
				} else {
					mData.add(mPay);
				}
			}

			Message msg = new Message();
			msg.what = UPDATE;
			msg.obj = mData;
			handler.sendMessage(msg);
		} else if (entity instanceof ResultObject) {
			Message msg = new Message();
			msg.what = PAY_MSG;
			msg.obj = entity;
			handler.sendMessage(msg);
		} else if (entity != null && entity instanceof PayEndEntity) {
			PayEndEntity payEndEntity = (PayEndEntity) entity;
			// A display flag of 0 skips the success dialog. The dialog appears only when the
			// stored finish code is 9000.
			if (payEndEntity != null && payEndEntity.getDisplayFlg() == 0) {
				goToOrderShow();
			} else {
				if (payFinishCode == 9000) {
					Message msg = new Message();
					msg.what = PAY_END;
					msg.obj = payEndEntity;
					handler.sendMessage(msg);
				} else {
					goToOrderShow();
				}
			}
		}
	}

	@Override
	public void onShowToast(Object object) {
		if (object != null && object instanceof ResultObject) {
			ResultObject result = (ResultObject) object;
			Message msg = new Message();
			msg.what = PAY_MSG;
			msg.obj = result;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Both screens receive the order code from the pay-end broadcast. Request code 12 is used for
	 * presale orders and 8 for normal orders.
	 */
	private void goToOrderShow() {
		Bundle bundle = new Bundle();
		if (23 == FromType) {
			LogUtils.hwp_e("hwp", "预售订单展示=" + payEndOrderCode);
			bundle.putString("orderCode", payEndOrderCode);
			ProtocolUtil.jumpOperate(OrderDetailPayActivity.this,
					ProtocolList.ACTIVITY_PRESALE_DETAIL, bundle,
					12);
		} else {
			LogUtils.hwp_e("hwp", "正常订单展示=" + payEndOrderCode);
			bundle.putString("orderCode", payEndOrderCode);
			ProtocolUtil.jumpOperate(OrderDetailPayActivity.this,
					ProtocolList.ORDER_DETAIL_SHOW, bundle,
					8);
		}
		// Runs after either jump, so the same post-payment action follows both kinds of order.
		AfterPayAction.dotoAction();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press turns the pay button back on. Only the back key is consumed, by opening
		// the leave-confirmation dialog.
		mPayNow.setClickable(true);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Closes any open DialogUtils dialog first, then asks whether to leave.
	 */
	private void back() {
		DialogUtils.dismiss();
		showDialog("温馨提示", "还差一步就把商品带回家啦，确定返回吗？", "不买了", "继续买");
	}

	private void showDialog(String title, String content, String left,
			String right) {
		DialogUtil.showConfigDialog(this, title, content, left, right,
				new DialogUtil.IDialogClick() {

					@Override
					public void onDialogClick(Object object) {
						if (object instanceof View) {
							View v = (View) object;
							// Only the left button ("不买了") closes the screen. The right button
							// just closes the dialog and the user stays.
							if (v.getId() == R.id.left) {
								finish();
							}
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any DialogUtils dialog still showing, so it does not outlive this activity.
		DialogUtils.dismiss();
		unregisterReceiver(payEndReceiver);
	}

	@Override
	public void lodingStatus(View view) {
		// The loading view's tag 0 is the state in which a tap retries the load.
		if ((Integer) view.getTag() == 0) {
			reload();
		}

	}

	/**
	 * Does nothing while orderId is null. Otherwise it opens the normal order detail screen for
	 * that ID and runs the post-payment action.
	 */
	public void gotoOrderDetail() {
		if(orderId!=null)
		try{
			LogUtils.hwp_e("hwp", "微信登录取消");
			Bundle bundle = new Bundle();
			bundle.putString("orderCode", orderId);
			ProtocolUtil.jumpOperate(OrderDetailPayActivity.this,
					ProtocolList.ORDER_DETAIL_SHOW, bundle,
					8);
			AfterPayAction.dotoAction();
		}catch(Exception e){
			e.printStackTrace();
		}
    }

	@Override
	public void delete(ProductDetailItem item) {}

	@Override
	public void countChange(ProductDetailItem item) {
		if(item instanceof ProductDetailItem){
			ProductDetailItem  entity =(ProductDetailItem)item;
			if(mData.contains(entity)){
				for(int i=0;i<mData.size();i++){
					// Matches by reference, not equals, so only the same row object the adapter
					// changed gets its count updated.
					if(mData.get(i)==entity){
						mData.get(i).setCounts(entity.getCounts());
					}
				}
			}
			if (entity != null) {
				// The changed product is encoded as pid_price_count, for example pid 42, price 9.9
				// and count 3 give "42_9.9_3". It is put in the intent extras before the order is
				// reloaded.
				String data = entity.getPid() + "_" + entity.getPriceNoSymbol() + "_" + entity.getCounts();
				getIntent().putExtra("TAPRODUCT_DATA", data);
				reload();
			}
		}
	}

	class CustomProgressDialog extends ProgressDialog {
		public CustomProgressDialog(Context context) {
			super(context);
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			return super.onKeyUp(keyCode, event);
		}
	}

}
