/*
 * Runs the checkout steps that come before payment. It sends an identity-card check or a cart
 * check by GET through TaskUtils, then a form POST that either creates an order or pays for an
 * existing one, and finally hands the shared PayEntity to PayCenter. The caller must set the
 * listener and PayEntity before any request. The parser classes turn each GET reply into a result
 * for onTaskFinished, and a passing reply from either check leads into getOrederMakeSuccess. The
 * POST replies update PayEntity in place and report to the listener through ResultObject codes.
 */
package cn.mivabex.higo.app.pay;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.entitys.ResultObject;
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

public class OrderCreate implements ITaskListener {
	public static final String ACTION_GET_ORDERID = "get_order_create";
	public static final String ACTION_GET_INDENTITYCARD = "get_identity_card";
	public static final String ACTION_GET_OREDER_CHECK = "get_order_check";
	private Context context;
	private ProductImpListener  listener;
	private PayEntity payEntity;
	
	/**
	 * These codes replace the server status on the identity-card ResultObject before it reaches
	 * onShowToast. The POST paths use the negative codes -10 to -13 instead.
	 */
	public static final int USER_IDENTITY_NO_EXIT=10;
	public static final int USER_IDCARD_EMPTY=11;
	public static final int USER_OREDER_REJECT=12;
	/**
	 * Set by cancleDialog and never cleared. Once it is true, later successful POST replies still
	 * update PayEntity but skip PayCenter and the -10 toast.
	 */
	private boolean isStop=false;
	private Dialog mDialog;
	public OrderCreate(Context context) {
		super();
		this.context = context;

	}

	public void setListener(ProductImpListener  listener) {
		this.listener = listener;
	}
	public void setPayEntity(PayEntity payEntity){
		this.payEntity=payEntity;
	}
	public void cancleDialog(){
		isStop=true;
	}
	public void setDialog(Dialog mDialog){
		this.mDialog=mDialog;
	}
	public void verifyIdentityCard(){
		if (ConnectionUtil.isConnected(context)) {
			// The query is the base URL plus Utils.getBaseParameter, so the fields below are
			// joined with a leading '&'.
			StringBuilder urlBuilder=new StringBuilder(HiGoUrl.URL_USER_INDENTITY_CARD_BY_PID);
			urlBuilder.append(Utils.getBaseParameter(context));
			urlBuilder.append("&addressId=").append(payEntity.getAddressID());
			// An order code is sent only when PayEntity already holds a non-empty order id, for
			// example when paying an order created earlier.
			if (payEntity.getOrderId()!=null&&!payEntity.getOrderId().equals("")) {
				urlBuilder.append("&orderCode=").append(payEntity.getOrderId());
			}
			if (payEntity.getProducts()!=null&&payEntity.getProducts().size()>0) {
				StringBuilder sb=new StringBuilder();
				for (int i = 0; i < payEntity.getProducts().size(); i++) {
					// Only products whose type is "2" go into pids. Any other product is left out
					// of the check.
					if (payEntity.getProducts().get(i).getType().equals("2")) {
						sb.append(payEntity.getProducts().get(i).getPid()).append(",");
					}
				}
				// For pids 5 and 7 the builder holds "5,7," and the last comma is cut to give
				// "5,7". If no product has type "2", an empty pids value is still appended.
				urlBuilder.append("&pids=").append(sb.toString().endsWith(",")?sb.toString().substring(0, sb.length()-1):sb.toString());
			}
			try {
				// The reply is parsed by OrderParse off the caller's thread, and its ResultObject
				// comes back in onTaskFinished under ACTION_GET_INDENTITYCARD.
				TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_INDENTITYCARD, urlBuilder.toString(), this, null, new OrderParse());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// With no connection no request is made, and the listener gets onNetException at once.
			listener.onNetException();
		}
	}
	
	  /**
	   * Sends pid_price_count entries for type "2" products. A trailing comma is dropped before
	   * the list is sent.
	   */
	  public void orderCheck(){
		 if (ConnectionUtil.isConnected(context)) {
			try {
				StringBuilder datastrs=new StringBuilder();
				for (int i = 0; i < payEntity.getProducts().size(); i++) {
					if (payEntity.getProducts().get(i).getType().equals("2")) {
					String prise=payEntity.getProducts().get(i).getRmbPrice();
					if (i==payEntity.getProducts().size()-1) {
						datastrs.append(payEntity.getProducts().get(i).getPid()+"_"+prise+"_"+payEntity.getProducts().get(i).getCounts());
					}else{
						datastrs.append(payEntity.getProducts().get(i).getPid()+"_"+prise+"_"+payEntity.getProducts().get(i).getCounts()+",");
					}
					}
				}
				// The last product may not be of type "2", which leaves a trailing comma.
				if (datastrs.length() > 0 && datastrs.charAt(datastrs.length() - 1) == ',') {
					datastrs.setLength(datastrs.length() - 1);
				}
				StringBuilder urlBuilder=new StringBuilder(HiGoUrl.URL_USER_SHOPPING_CHECK);
				urlBuilder.append(Utils.getBaseParameter(context));
				// Example: product pid 5 at price 10 with count 2, followed by a product of
				// another type, builds "5_10_2," and then "5_10_2" after the trim. Unlike
				// getOrederMakeSuccess, coupon items of type "2" are still included here.
				urlBuilder.append("&datastr=").append(datastrs.toString());
				if (payEntity.getOrderId()!=null&&!payEntity.getOrderId().equals("")) {
					urlBuilder.append("&orderCode=").append(payEntity.getOrderId());
				}
				LogUtils.hwp_e("hwp", "订单详情页===="+"check==="+urlBuilder.toString());

				// CheckParse either returns the server's error text or starts getOrederMakeSuccess
				// itself.
				TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_OREDER_CHECK, urlBuilder.toString(), this, null, new CheckParse());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			listener.onNetException();
		}
	}
	
	/**
	 * Reached after a passing identity check or cart check. It narrows the product list, builds
	 * the datastr, and then posts on a new thread. It pays when PayEntity already has an order id
	 * and creates an order otherwise. Nothing is sent if PayEntity or its product list is null.
	 */
	public void getOrederMakeSuccess() {
		if(payEntity!=null&&payEntity.getProducts()!=null){
			if (ConnectionUtil.isConnected(context)) {

				StringBuilder datastrs = new StringBuilder();
				ArrayList<ProductDetailItem> temp = new ArrayList<ProductDetailItem>();
				for (int i = 0; i < payEntity.getProducts().size(); i++) {
					// A product is dropped when its type is not "2" or when its isCoupon flag is
					// "1". Only non-coupon type "2" products remain.
					if (!payEntity.getProducts().get(i).getType().equals("2") || (payEntity.getProducts().get(i).getIsCoupon()!=null && payEntity.getProducts().get(i).getIsCoupon().equals("1"))) {
						temp.add(payEntity.getProducts().get(i));
					}
				}
				// This removes the items from PayEntity's own list, so PayCenter and later calls
				// see only the remaining products.
				payEntity.getProducts().removeAll(temp);
				// Every remaining item counts here, so the last-index test leaves no trailing
				// comma. An empty list gives an empty datastr.
				for (int i = 0; i < payEntity.getProducts().size(); i++) {
					String prise = payEntity.getProducts().get(i).getRmbPrice();
					if (i == payEntity.getProducts().size() - 1) {
						datastrs.append(payEntity.getProducts().get(i).getPid() + "_" + prise + "_"
								+ payEntity.getProducts().get(i).getCounts());
					} else {
						datastrs.append(payEntity.getProducts().get(i).getPid() + "_" + prise + "_"
								+ payEntity.getProducts().get(i).getCounts() + ",");
					}
				}
				LogUtils.hwp_e("hwp", "订单验证生成的产品信息="+datastrs.toString());
				if (this.payEntity.getOrderId() != null && !this.payEntity.getOrderId().equals("")) {
					// 支付
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Everything in run() happens on the new thread, so the listener and
							// PayCenter are called from that thread.
							DefaultHttpClient httpClient = new DefaultHttpClient();
							HttpPost post = new HttpPost(HiGoUrl.URL_SHOPPINGORDER_PAY);
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("uid",
									HiGoSharePerference.getInstance().getUID()));
							params.add(new BasicNameValuePair("devid", DeviceUtils
									.getInstance(context).getUuid().toString()));

							params.add(new BasicNameValuePair("appversion", HiGoUtils
									.getAppVersionName(context)));
							params.add(new BasicNameValuePair("marketCode",
									Utils.getChannel(context)));
							params.add(new BasicNameValuePair("deviceType", "1"));
							params.add(new BasicNameValuePair("orderId", payEntity.getOrderId()));
							params.add(new BasicNameValuePair("usewallet",payEntity.isUserWallet()? "1":"0"));
							// The parameter list is passed through StringUtils.getOrderMD5List and
							// its result replaces the list, so that step must follow the last add.
							params = StringUtils.getOrderMD5List(params);
							
							try {
								post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
								HttpResponse response;
								response = httpClient.execute(post);
								String strResult = EntityUtils.toString(response.getEntity());

								JSONObject result = new JSONObject(strResult);
								LogUtils.hwp_e("hwp", "支付 create_order==" + result);
								if (result != null) {
									// Only status 1 updates PayEntity. The order code and pay code
									// are copied from the reply, and an empty string is stored
									// when they are absent.
									if (result.has("status") && result.getInt("status") == 1) {
										if (payEntity != null) {
											payEntity.setOrderId("" + result.optString("orderCode"));
											payEntity.setOrderCode_Pay(result.optString("orderCode_Pay"));
											// A total fee of 0 with the wallet selected sets pay
											// way 5. Without the wallet the pay way is left
											// unchanged on this path.
											if (result.has("totalfee")&&result.getInt("totalfee")==0&&payEntity.isUserWallet()) {
												payEntity.setPayWayId(5);
											}
											if (result.has("totalfee")) {
												payEntity.setTotalFee(result.getString("totalfee"));
											}
										}
										// PayCenter
										if (!isStop) {
											// Both calls go through PayCenter.getInstance with the
											// same context and listener, and the dialog is set
											// before initPay.
											PayCenter.getInstance(context, listener).setDialog(mDialog);
											PayCenter.getInstance(context, listener).initPay(payEntity);
										  
											  ResultObject object=new ResultObject();
											  // The -10 toast carries the order code read as an
											  // int. optInt gives 0 when the code is missing or
											  // not numeric.
											  object.setCode(-10);
											  object.setMsg(""+result.optInt("orderCode"));
											  listener.onShowToast(object);
                                      }
									}
									 // The msg toast is checked after the status branch, so a
									 // non-empty msg is shown on success and on failure alike.
									 if (result.has("msg")) {
										ResultObject object=new ResultObject();
										object.setCode(-11);
										object.setMsg(result.getString("msg"));
										if (!result.getString("msg").equals("")) {
											listener.onShowToast(object);
	                                 }
                                 }
								}
							} catch (Exception e) {
								e.printStackTrace();
								// A network failure, a reply that is not JSON, or a missing field
								// read with getInt or getString lands here and is reported as a
								// network exception.
								listener.onNetException();
							} finally {
								// This runs on every exit from the try, including the early return
								// in the create path.
								httpClient.getConnectionManager().shutdown();
							}
						}
					}).start();
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							DefaultHttpClient httpClient = new DefaultHttpClient();
							HttpPost post = new HttpPost(HiGoUrl.URL_ORDER_CREATE);
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("uid", HiGoSharePerference.getInstance()
									.getUID()));// 登录用户ID
							params.add(new BasicNameValuePair("devid", DeviceUtils
									.getInstance(context).getUuid().toString()));
							params.add(new BasicNameValuePair("addressid", payEntity
									.getAddressID()));// 地址id
							params.add(new BasicNameValuePair("appversion", HiGoUtils
									.getAppVersionName(context)));
							params.add(new BasicNameValuePair("datastr", datastrs.toString()));
							// The coupon id is sent only when it is non-blank after trimming.
							if(payEntity.getCouponId()!=null && !payEntity.getCouponId().trim().equals("")){
								params.add(new BasicNameValuePair("couponId", payEntity.getCouponId()));
							}
							params.add(new BasicNameValuePair("usewallet",payEntity.isUserWallet()? "1":"0"));
							// A positive eid is sent with typ 8. Otherwise typ 1 is sent with no
							// eid.
							if (payEntity.getEid()>0) {
								params.add(new BasicNameValuePair("eid",""+payEntity.getEid()));
								params.add(new BasicNameValuePair("typ","8"));
							}else{
								params.add(new BasicNameValuePair("typ","1"));
							}
							params = StringUtils.getOrderMD5List(params);
							LogUtils.hwp_e("hwp", "支付 地址=="+payEntity.getAddressID());
							try {
								post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
								HttpResponse response;
								response = httpClient.execute(post);
								String strResult = EntityUtils.toString(response.getEntity());
								JSONObject result = new JSONObject(strResult);
								LogUtils.hwp_e("hwp", "支付 create_order==" + result);
								if (result != null) {
                                    // When status is not 1, PayEntity is left unchanged and only
                                    // the msg toast below can report the outcome.
                                    if (result.has("status") && result.getInt("status") == 1) {
                                    	String orderId=result.optString("orderCode");
                                    	// A status 1 reply whose orderCode is empty or "0" counts
                                    	// as a failure. It toasts the msg under -13 and returns
                                    	// before PayCenter and before the -11 toast.
                                    	if (TextUtils.isEmpty(orderId)||("0".equals(orderId))) {
                                    		 if (result.has("msg")) {
                             					ResultObject object=new ResultObject();
                             					object.setCode(-13);
                             					object.setMsg(result.getString("msg"));
                             					if (!result.getString("msg").equals("")) {
                             						listener.onShowToast(object);
                                        }
										}
                                    		return;
                                		}
										if (payEntity != null) {
											payEntity.setOrderId("" + result.optString("orderCode"));
											payEntity.setOrderCode_Pay(result.optString("orderCode_Pay"));
											// Here a zero total fee always picks a pay way: 5 with
											// the wallet and 0 without it.
											if (result.has("totalfee")&&result.getInt("totalfee")==0) {
												if (payEntity.isUserWallet()) {
													payEntity.setPayWayId(5);
												}else{
													payEntity.setPayWayId(0);
												}
											}
											if (result.has("totalfee")) {
												payEntity.setTotalFee(result.getString("totalfee"));
											}
											//TalkingData
											TalkingDataAdTracking.trackPlaceOrder(payEntity);
										}
										// PayCenter
										if (!isStop) {
											PayCenter.getInstance(context, listener).setDialog(mDialog);
											PayCenter.getInstance(context, listener).initPay(
													payEntity);

											ResultObject object = new ResultObject();
											object.setCode(-10);
											object.setMsg("" + result.optInt("orderCode"));
											listener.onShowToast(object);
										}
									}
									 if (result.has("msg")) {
										ResultObject object=new ResultObject();
										object.setCode(-11);
										object.setMsg(result.getString("msg"));
										if (!result.getString("msg").equals("")) {
											listener.onShowToast(object);
	                                 }
                                 }
								}
							} catch (Exception e) {
								e.printStackTrace();
								listener.onNetException();
							} finally {
								httpClient.getConnectionManager().shutdown();
							}
						}
					}).start();
				}
			}else{
				listener.onNetException();
			}
		}
	}

	 /**
	  * Returns "0.01" when HiGoUrl.SERVER contains "ht2". Otherwise the input is returned as
	  * given.
	  */
	 private String money(String str){
		 if(HiGoUrl.SERVER.contains("ht2")){
			 return "0.01";
		 }
		 return str;
	 }
	
	public class OrderParse implements IParserListener {

		@Override
		public Object runParserInBackground(String action, byte[] bytes, Object extra, ICancelListener cl) {
			try {
				// For ACTION_GET_ORDERID the result is the order code as an Integer, and
				// onTaskFinished stores it as the order id.
				if (action.equals(ACTION_GET_ORDERID)) {
					JSONObject result = new JSONObject(new String(bytes));
					if(result.has("status") && result.getInt("status")==1){
						return result.optInt("orderCode");
					}
				}else if (action.equals(ACTION_GET_INDENTITYCARD)) {
					JSONObject result = new JSONObject(new String(bytes));
					ResultObject object=new ResultObject();
					// Statuses 1 to 4 map to ResultObject codes 1 to 4, and statuses 2 to 4 also
					// copy the toast text. Any other status, or a parse failure, returns null, and
					// onTaskFinished then does nothing.
					if(result.has("status") && result.getInt("status")==1){
						object.setCode(1); 
						return object;
					}else if(result.has("status") && result.getInt("status")==2){
						object.setCode(2);
						object.setMsg(result.getString("toast"));
						return object;
					}else if (result.has("status") && result.getInt("status")==3) {
						object.setCode(3);
						object.setMsg(result.getString("toast"));
						return object;
					}else if(result.has("status") && result.getInt("status")==4){
						object.setCode(4);
						object.setMsg(result.getString("toast"));
						return object;
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	private class CheckParse implements IParserListener {

		@Override
		public Object runParserInBackground(String action, byte[] bytes, Object extra, ICancelListener cl) {
			try {
				if (action.equals(ACTION_GET_OREDER_CHECK)) {
					JSONObject result = new JSONObject(new String(bytes));
					// A status other than 1 returns data.errmsg, or null when errmsg is missing. A
					// missing data object throws, is caught, and also yields null.
					if(result.has("status") && result.getInt("status")!=1){
						JSONObject dataJson=result.getJSONObject("data");
						if(dataJson.has("errmsg")){
							String msg = dataJson.getString("errmsg");
							return msg;
						}
					}else{
						 // Status 1, or a reply with no status at all, starts the order step here
						 // inside the parser. Null is then returned, so onTaskFinished shows no
						 // check toast.
						 getOrederMakeSuccess();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	@Override
	public void onTaskBegin(String action) {
	}

	@Override
	public void onTaskProgress(String action, Object progress) {
	}

	@Override
	public void onTaskFinished(String action, Object result) {
		// A null result means no further step and no toast for any action.
		if (result != null) {
			if (action.equals(ACTION_GET_ORDERID)) {
				if (payEntity != null) {
					payEntity.setOrderId("" + result);
				}
				// PayCenter.initPay is called even when payEntity is null, so the setter must have
				// run first.
				PayCenter.getInstance(context, listener).initPay(payEntity);
			}else if(action.equals(ACTION_GET_INDENTITYCARD)){
					if (result instanceof ResultObject) {
						ResultObject object=(ResultObject) result;
						// Code 1 continues straight to order creation or payment. Codes 2 and 3
						// are recoded before the toast.
						if (object!=null&& object.getCode()==1) {
							 getOrederMakeSuccess();
						}else if (object!=null&& object.getCode()==2) {
							object.setCode(USER_IDENTITY_NO_EXIT);
							listener.onShowToast(object);
						}else if (object!=null&&object.getCode()==3) {
							object.setCode(USER_IDCARD_EMPTY);
							listener.onShowToast(object);
						}else {
							object.setCode(USER_OREDER_REJECT);
							listener.onShowToast(object);
						}
						
					}

		}else if(action.equals(ACTION_GET_OREDER_CHECK)){
			 LogUtils.hwp_e("hwp", "数据check验证");

			 ResultObject object=new ResultObject();
			 object.setCode(-12);
			 // The result here can only be the errmsg string returned by CheckParse, because any
			 // other outcome returns null. It is shown under code -12.
			 object.setMsg((String)result);
			 listener.onShowToast(object);
		}
		}
	}

	@Override
	public void onTaskError(String action, int error) {
	}


}
