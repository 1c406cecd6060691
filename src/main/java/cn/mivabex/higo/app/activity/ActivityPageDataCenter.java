/*
 * Singleton that loads data for the lovely-friend page and reports results to the context it was
 * built with, cast to ProductImpListener. Product or cart data and the default address are fetched
 * through TaskUtils GET requests parsed by ActivityParse, and come back through onTaskFinished.
 * Order creation is a form POST on its own thread that calls the listener directly. Every path
 * reports "no connection" through onNetException, and onDestory clears the static instance so the
 * next getInstance call rebinds to a new context.
 */
package cn.mivabex.higo.app.activity;

import android.app.Activity;
import android.content.Context;

import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.entitys.ResultObject;
import cn.mivabex.higo.app.pay.PayEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductImpListener;
import cn.mivabex.higo.app.track.TalkingDataAdTracking;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ActivityPageDataCenter implements ITaskListener {

	public static final String ACTION_GET_ACTIVITY = "get_activity_page";// 获取撩友数据
	public static final String ACTION_GET_ADDRESS = "get_address";// 获取地址数据
	public static final String ACTION_GET_ORDERID = "get_order_id";// 请求卖力撩网络后得到订单id
	public static final String ACTION_GET_ORDER_CART_ACTIVITY = "get_shopping_activity";// 获取购物车撩友数据
	private Context context;
	private ProductImpListener listener;
	private static ActivityPageDataCenter instance;

	/**
	 * The context only matters on the first call; later calls return the existing instance
	 * unchanged.
	 */
	public static ActivityPageDataCenter getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityPageDataCenter(context);
		}
		return instance;
	}

	public ActivityPageDataCenter(Context context) {
		this.context = context;
		// The context must implement ProductImpListener, and initData further casts it to
		// ActivityPageActivity.
		this.listener = (ProductImpListener) context;
	}

	/**
	 * 获取撩友数据 from==2 按商品pid请求；from==3 按购物车商品请求
	 */
	public void initData() {
		if (ConnectionUtil.isConnected(context)) {
			try {
				@SuppressWarnings("unchecked")
				ArrayList<ActivityProductEntity> products = (ArrayList<ActivityProductEntity>) ((ActivityPageActivity) context)
						.getIntent().getExtras().getSerializable("products");
				int from = ((ActivityPageActivity) context).getIntent()
						.getExtras().getInt("from",
								2);
				if (from == 2) {
					StringBuilder url = new StringBuilder(
							HiGoUrl.URL_ACTIVITY_PAGE);
					url.append(Utils.getBaseParameter(context));
					// For from 2 the request is the activity-page URL plus the base parameters
					// plus "&pid=" and the intent's "pid" extra.
					url.append("&pid=").append(
							((Activity) context).getIntent().getStringExtra(
									"pid"));
					TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_ACTIVITY,
							url.toString(), this, null, new ActivityParse());
				} else if (from == 3) {
					StringBuilder url = new StringBuilder(
							HiGoUrl.URL_SHOPPING_CART_LOVELY);
					url.append(Utils.getBaseParameter(context));
					// Builds pid_count pairs joined by commas; for example (10, 2) and (11, 1)
					// give "&datastr=10_2,11_1". A null or empty list adds no datastr parameter.
					if (products != null && products.size() > 0) {
						url.append("&datastr=");
						for (int i = 0; i < products.size(); i++) {
							if (i == products.size() - 1) {
								url.append(products.get(i).getPid() + "_"
										+ products.get(i).getCount());
							} else {
								url.append(products.get(i).getPid() + "_"
										+ products.get(i).getCount() + ",");
							}
						}
					}
					LogUtils.hwp_e("hwp", "--url==" + url.toString());
					TaskUtils.getInstance().runOpenGetUrl(
							ACTION_GET_ORDER_CART_ACTIVITY, url.toString(),
							this, null, new ActivityParse());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			listener.onNetException();
		}
	}

	/**
	 * 卖力撩成功 获取orderId
	 */
	public void getOrederMakeSuccess(final PayEntity pay,
			final String editText) {
		// If pay is null or has no products, the method returns without any listener callback.
		if (pay != null && pay.getProducts() != null
				&& pay.getProducts().size() > 0) {
			if (ConnectionUtil.isConnected(context)) {
				// Runs the blocking HTTP call off the caller's thread, so listener callbacks from
				// here arrive on this worker thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						DefaultHttpClient client = new DefaultHttpClient();
						HttpPost post = new HttpPost(HiGoUrl.URL_ORDER_CREATE);
						List<NameValuePair> list = new ArrayList<NameValuePair>();

						list.add(new BasicNameValuePair("uid",
								HiGoSharePerference.getInstance().getUID()));
						list.add(new BasicNameValuePair("devid", DeviceUtils
								.getInstance(context).getUuid().toString()));
						list.add(new BasicNameValuePair("marketCode", Utils
								.getChannel(context)));
						list.add(new BasicNameValuePair("appversion", HiGoUtils
								.getAppVersionName(context)));
						list.add(new BasicNameValuePair("deviceType", "1"));// 默认是1
						list.add(new BasicNameValuePair("addressid", pay.getAddressID()));

						StringBuffer stringBuffer = new StringBuffer();
						String prise;
						// Each product is cast to ProductDetailItem and written as
						// pid_price_count, joined by commas; for example pid 10, price 99, count 2
						// and pid 11, price 5, count 1 give "10_99_2,11_5_1".
						for (int i = 0; i < pay.getProducts().size(); i++) {
							prise = ((ProductDetailItem) pay.getProducts().get(i)).getRmbPrice();
							if (i == pay.getProducts().size() - 1) {
								stringBuffer.append(((ProductDetailItem) pay.getProducts().get(i))
										.getPid()
										+ "_"
										+ prise
										+ "_"
										+ ((ProductDetailItem) pay.getProducts().get(i)).getCounts());
							} else {
								stringBuffer.append(((ProductDetailItem) pay.getProducts().get(i))
										.getPid()
										+ "_"
										+ prise
										+ "_"
										+ ((ProductDetailItem) pay.getProducts().get(i)).getCounts()
										+ ",");
							}
						}
						list.add(new BasicNameValuePair("datastr", stringBuffer
								.toString()));
						// Source 2 sends typ 2 and source 3 sends typ 5; any other source sends no
						// typ.
						if (pay.getLovelyFrom()==2) {
							list.add(new BasicNameValuePair("typ", "2"));
							LogUtils.hwp_e("hwp", "==typ=2");
						} else if (pay.getLovelyFrom()==3) {
							list.add(new BasicNameValuePair("typ", "5"));
							LogUtils.hwp_e("hwp", "==typ=5");
						}
						list.add(new BasicNameValuePair("lovely", editText));
						// All fields are added before this call, and the list returned by
						// getOrderMD5List is the one that gets posted.
						list = StringUtils.getOrderMD5List(list);
						LogUtils.hwp_e("hwp", "==uid="
								+ HiGoSharePerference.getInstance().getUID());
						LogUtils.hwp_e("hwp", "==devid="
								+ DeviceUtils.getInstance(context).getUuid()
										.toString());
						LogUtils.hwp_e("hwp", "==marketCode=1000");
						LogUtils.hwp_e("hwp", "==appversion="
								+ HiGoUtils.getAppVersionName(context));
						LogUtils.hwp_e("hwp", "==deviceType=1");
						LogUtils.hwp_e("hwp",
								"==datastr=" + stringBuffer.toString());
						LogUtils.hwp_e("hwp", "==addressid="
								+ pay.getAddressID());
						LogUtils.hwp_e("hwp", "==lovely="
								+ editText);
						try {
							post.setEntity(new UrlEncodedFormEntity(list,
									"UTF-8"));
							HttpResponse httpResponse = client.execute(post);
							String strResult = EntityUtils
									.toString(httpResponse.getEntity());
							JSONObject jsonObject = new JSONObject(strResult);
							LogUtils.hwp_e("hwp", "撒娇 create_order==" + jsonObject);
							if (jsonObject != null) {
								// Status 1 means success: orderCode is turned into a string, and
								// optInt yields "0" when the field is missing. The order is also
								// reported to TalkingDataAdTracking.
								if (jsonObject.has("status")
										&& jsonObject.getInt("status") == 1) {
									ActivityPageEntity activityOrder = new ActivityPageEntity();// 请求网络后得到数据
									activityOrder
											.setOrderId(""
													+ jsonObject
															.optInt("orderCode"));
									listener.onDataImp(activityOrder);
									TalkingDataAdTracking.trackPlaceOrder(pay);
								} else {
									// Any other status becomes a ResultObject with code 1, which
									// the activity shows as a toast, carrying the server's "msg"
									// when present.
									ResultObject resultObject = new ResultObject();
									resultObject.setCode(1);
									if (jsonObject.has("msg")) {
										resultObject.setMsg(jsonObject.getString("msg"));
									}
									listener.onDataImp(resultObject);
								}
							}
						} catch (Exception e) {
							// Any failure while posting or parsing is reported as a network
							// exception.
							e.printStackTrace();
							listener.onNetException();
						} finally {
							// Runs whether or not the request succeeds, releasing this one-shot
							// client's connections.
							client.getConnectionManager().shutdown();
						}

					}
				}).start();
			} else {
				listener.onNetException();
			}
		}
	}

	/**
	 * 获取默认地址
	 */
	public void getAddress() {
		if (ConnectionUtil.isConnected(context)) {
			StringBuilder url = new StringBuilder(HiGoUrl.URL_ADDRESS_DEFAULT);
			url.append(Utils.getBaseParameter(context));
			try {
				TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_ADDRESS,
						url.toString(), this, null, new ActivityParse());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			listener.onNetException();
		}
	}

	@Override
	public void onTaskBegin(String action) {
	}

	@Override
	public void onTaskProgress(String action, Object entity) {

	}

	@Override
	public void onTaskFinished(String action, Object entity) {
		// Results with a null entity, or arriving while no listener is set, are ignored. Each
		// action otherwise unwraps its own payload type.
		if (entity != null && listener != null) {
			if (action.equals(ACTION_GET_ACTIVITY)) {
				ActivityPageEntity activityPage = (ActivityPageEntity) entity;
				listener.onDataImp(activityPage);
			} else if (action.equals(ACTION_GET_ORDERID)) {
				ActivityPageEntity activityOrder = new ActivityPageEntity();// 请求网络后得到数据
				// The parsed string result is wrapped in an ActivityPageEntity so the activity
				// handles it like the POST result.
				activityOrder.setOrderId((String) entity);
				listener.onDataImp(activityOrder);
			} else if (action.equals(ACTION_GET_ADDRESS)) {
				AddressEntity address = (AddressEntity) entity;
				listener.onDataImp(address);
			} else if (action.equals(ACTION_GET_ORDER_CART_ACTIVITY)) {
				// The cart list is passed on as a list; the activity casts it back when from is 3.
				ArrayList<ActivityPageEntity> activity = (ArrayList<ActivityPageEntity>) entity;
				listener.onDataImp(activity);
			}
		}
	}

	@Override
	public void onTaskError(String action, int resultCode) {
	}

	public void onDestory() {
		// Only clears the static reference; a request already running keeps its own reference and
		// still calls its listener.
		instance = null;
	}

}
