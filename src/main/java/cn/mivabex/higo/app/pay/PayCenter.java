/*
 * Sends a PayEntity down one of several payment paths, chosen by its pay-way id, and reports the
 * result back to the screen that started it. PayCenter is one shared instance per process.
 * getInstance rebinds its context and listener on every call. initPay stores the entity, order id
 * and pay code in fields that the worker threads and onTaskFinished read later, when they run
 * rather than when they start. hiGoPay, runHiGoWalletPay and postData each POST a signed form on a
 * new thread with 15-second timeouts. Each then opens a screen through ProtocolUtil or
 * WXPayEntryActivity, or broadcasts cn.mivabex.ACTION_PAY_END with the PAY_ORDER_* and
 * PAY_FINISH_CODE extras. The AliPay paths register this object as AliPay's task listener.
 */
package cn.mivabex.higo.app.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ResultObject;
import cn.mivabex.higo.app.product.ProductImpListener;
import cn.mivabex.higo.app.track.TalkingDataAdTracking;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.MD5;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.Utils;
import cn.mivabex.higo.wxapi.WXPayEntryActivity;
import cn.mivabex.higo.wxapi.WxPayDataEntity;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PayCenter implements ITaskListener{

    /**
     * Replaced by every getInstance call; the broadcast paths cast it to Activity, so those paths
     * need an Activity here.
     */
    private Context context;

    /**
     * Created by the first getInstance call and never cleared, so it outlives the screens that use
     * it.
     */
    private static PayCenter instance = null;

    /**
     * Action string that PayParse and onTaskFinished both match to parse and handle the WX prepay
     * response.
     */
    public static final String ACTION_GET_WX_PAYID = "get_payid";

    /**
     * Action string that PayParse matches to turn an AliPay response into a ResultObject.
     */
    public static final String ACTION_GET_ALI_PAY = "get_ali_pay";

    /**
     * Value put under PAY_FINISH_CODE in the ACTION_PAY_END broadcast when the server answered
     * status 1.
     */
    public static final int PAY_FINISH_SUCCESS_CODE = 9000;

    /**
     * Value put under PAY_FINISH_CODE when the request failed, threw, or returned a status other
     * than 1.
     */
    public static final int PAY_FINISH_FAILE_CODE = 9001;

    // 支付完成的delegate
    public static final String PAY_END = "pay_end";

    //支付完成以后发送的代码
    public final static String PAY_FINISH_CODE = "pay_finish_code";

    //支付成功之后订单的ID
    public final static String PAY_ORDER_ID = "pay_order_id";

    //支付成功以后orderCode_Pay
    public final static String PAY_ORDER_PAYCODE = "pay_order_paycode";

    //支付成功以后 FROM_WHERE , 方便到时候界面跳转
    public final static String PAY_ORDER_From = "pay_order_from";

    /**
     * Gets onNetException when initPay finds no connection and onShowToast for a failed prepay
     * result; also handed to each AliPay instance.
     */
    private ProductImpListener listener;

    /**
     * Copied from the entity in initPay only when online; sent as "orderCode" in the order-detail
     * Bundle and copied onto each WxPayEntity.
     */
    private String orderId;

    /**
     * Copied with orderId in initPay; later stamped onto the WxPayEntity built in postData or
     * received in onTaskFinished.
     */
    private String orderCode_Pay;

    /**
     * Last entity given to initPay; the worker threads read it when they run, so a later initPay
     * changes what a running thread sends and reports.
     */
    private PayEntity payEntity;

    /**
     * Creates the instance on first use; every later call swaps in the caller's context and
     * listener, so callbacks from threads already running also go to the newest caller.
     */
    public static PayCenter getInstance(Context pContext,ProductImpListener pListener) {
        if (instance == null) {
            instance = new PayCenter(pContext, pListener);
        }
        // The screen paying now, not the first one that paid in this process.
        instance.context = pContext;
        instance.listener = pListener;
        return instance;
    }

    private PayCenter(Context pContext, ProductImpListener pListener) {
        context = pContext;
        listener = pListener;
    }

    private Dialog mDialog;

    public void setDialog(Dialog pDialog) {
        this.mDialog = pDialog;
    }

    /**
     * A null entity does nothing at all. Otherwise the entity is stored and any showing dialog is
     * dismissed. Online, a path is picked by getPayWayId(); offline, only
     * listener.onNetException() runs. An id outside 0–6 matches no case, so no payment starts. The
     * click event is logged in every non-null case.
     */
    public void initPay(PayEntity pEntity) {
        if (pEntity != null) {
            payEntity = pEntity ;
            // The dialog set through setDialog is dismissed before any path starts, whether or not
            // the device is online.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (ConnectionUtil.isConnected(context)) {
                // Set only when online, so in the offline case these fields keep the previous
                // order's values.
                orderId = pEntity.getOrderId();
                orderCode_Pay = pEntity.getOrderCode_Pay();
                switch (pEntity.getPayWayId()) {
                case 0:
                    //合购支付
                    hiGoPay();
                    break;
                case 1:// 微信支付
                    // Fetches WX prepay data on a worker thread with no error code; on success,
                    // postData opens WXPayEntryActivity itself.
                    postData(HiGoUrl.URL_ORDER_WX_PAY, null);
                    break;
                // Ids 6, 2 and 3 all run the same AliPay flow, with this object registered as its
                // task listener and the shared listener passed through.
                case 6:
                case 2:
                    AliPay ali = new AliPay(context);
                    ali.setListener(this);
                    ali.setImpListener(listener);
                    ali.doPay(pEntity);
                    break;
                case 3:
                    AliPay ali2 = new AliPay(context);
                    ali2.setListener(this);
                    ali2.setImpListener(listener);
                    ali2.doPay(pEntity);
                    break;

                // Builds the web pay page URL. vstr is MD5.hexdigest32 of the fixed prefix
                // followed by the pay code and then the total fee. For pay code "P100" and fee
                // "12.50", the text after the prefix is "P10012.50". The PayEntity goes in the
                // Bundle as "pay_entity".
                case 4:
                    String url = HiGoUrl.SERVER
                                + "api/alipaywap?uid="
                                + HiGoSharePerference.getInstance().getUID()
                                + "&orderCode="
                                + pEntity.getOrderCode_Pay()
                                + "&amount="
                                + pEntity.getTotalFee()
                                + "&vstr="
                                + MD5.hexdigest32("SIGN_SALT_PLACEHOLDER"
                                            + pEntity.getOrderCode_Pay()
                                            + pEntity.getTotalFee())
                                + "&appversion="
                                + HiGoUtils.getAppVersionName(context)
                                + "&marketCode="
                                + Utils.getChannel(context);
                        LogUtils.hwp_e("hwp", "支付宝网页支付==" + url);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("pay_entity", payEntity);
                        // A fromWhere of 23 is passed through unchanged; every other origin is
                        // passed to jumpOperate as 8.
                        if (23 == payEntity.getFromWhere()) {
                            ProtocolUtil.jumpOperate(context, url, bundle,payEntity.getFromWhere());
                        }else {
                            ProtocolUtil.jumpOperate(context, url, bundle,8);
                        }
                    break;
                case 5:// 合购余额支付
                    runHiGoWalletPay();
                    break;

                default:
                    break;
                }
            } else {
                listener.onNetException();
            }

            // Logged for every non-null entity, including the offline case and unmatched pay-way
            // ids.
            TCAgent.onEvent(context, "事件_点击支付", "事件_点击", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", payEntity.getOrderId())}));
        }
    }

    /**
     * Posts the signed form to URL_USERBALANCE_CALLBACK on a new thread. Only status 1 counts as
     * paid: it tracks the order and runs AfterPayAction.dotoAction(). Then, for any fromWhere
     * other than 23, it opens the order detail and sends no broadcast. For 23 it broadcasts
     * success. Any other status, a non-JSON body or any exception reaches the failure broadcast at
     * the end.
     */
    private void runHiGoWalletPay() {
        new Thread ( new Runnable() {
            @Override
            public void run() {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost (HiGoUrl.URL_USERBALANCE_CALLBACK);
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
                HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("uid", HiGoSharePerference.getInstance().getUID()));
                params.add(new BasicNameValuePair("devid", cn.evnofen.framework.utils.DeviceUtils
                        .getInstance(context).getUuid().toString()));
                params.add(new BasicNameValuePair("orderCode", payEntity.getOrderCode_Pay()));
                params.add(new BasicNameValuePair("appversion", HiGoUtils
                        .getAppVersionName(context)));
                params.add(new BasicNameValuePair("marketCode", Utils.getChannel(context)));
                params.add(new BasicNameValuePair("amount", payEntity.getTotalFee()));
                // Same vstr as the web pay URL: the fixed prefix, the pay code, then the fee. The
                // order of the three parts must stay the same across all paths.
                params.add(new BasicNameValuePair("vstr", MD5.hexdigest32("SIGN_SALT_PLACEHOLDER"
                            + payEntity.getOrderCode_Pay() + payEntity.getTotalFee())));
                params.add(new BasicNameValuePair("deviceType", "1"));
                // The list is replaced by getOrderMD5List's result only after every field is
                // added, so any new field must be added above this call.
                params = StringUtils.getOrderMD5List(params);
                // Built before the request so the success and failure broadcasts carry the same
                // order id, pay code and origin extras.
                Intent intent = new Intent("cn.mivabex.ACTION_PAY_END");
                intent.putExtra(PAY_ORDER_ID, payEntity.getOrderId());
                intent.putExtra(PAY_ORDER_PAYCODE,payEntity.getOrderCode_Pay());
                intent.putExtra(PAY_ORDER_From, payEntity.getFromWhere());
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(params,
                                "UTF-8"));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    String strResult = EntityUtils.toString(httpResponse
                                .getEntity());
                    JSONObject jsonObj = new JSONObject(strResult);
                    if (jsonObj != null && jsonObj.has("status")
                                && jsonObj.getInt("status") == 1) {
                        // 代表支付成功
                        //支付完成
                        TalkingDataAdTracking.trackOrderPaySucc(payEntity.getOrderId(),
                                    payEntity.getTotalFee(), "HIGO");
                        AfterPayAction.dotoAction();
                        intent.putExtra(PAY_FINISH_CODE,
                                    PAY_FINISH_SUCCESS_CODE);
                        Bundle bundle = new Bundle();
                        // The order id travels under the key "orderCode" to the detail screen.
                        bundle.putString("orderCode", orderId);
                        // For origin 23 no screen is opened here. The return matters: without it,
                        // execution would fall through to the failure broadcast below.
                        if (23 != payEntity.getFromWhere()) {
                            ProtocolUtil.jumpOperate(context, ProtocolList.ORDER_DETAIL_SHOW,bundle, 8);
                            return;
                        }
                        ((Activity) context).sendBroadcast(intent);
                        return;
                    }
                } catch (Exception e){
                    // The exception is only printed; execution continues to the failure broadcast
                    // below.
                    e.printStackTrace();
                }
                //支付失败
                intent.putExtra(PAY_FINISH_CODE,
                            PAY_FINISH_FAILE_CODE);
                ((Activity) context).sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * Same fields, signing and status check as runHiGoWalletPay, posted to URL_HIGO_PAY_CALLBACK
     * instead. The one difference is on success for origin 23: it opens ACTIVITY_PRESALE_DETAIL
     * with fromWhere 23 and then broadcasts success.
     */
    private void hiGoPay() {
        new Thread ( new Runnable() {
            @Override
            public void run() {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost (HiGoUrl.URL_HIGO_PAY_CALLBACK);
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
                HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
                List<NameValuePair> params = new ArrayList<NameValuePair >();
                params.add(new BasicNameValuePair("uid", HiGoSharePerference.getInstance().getUID()));
                params.add(new BasicNameValuePair("devid", cn.evnofen.framework.utils.DeviceUtils
                        .getInstance(context).getUuid().toString()));
                params.add(new BasicNameValuePair("orderCode", payEntity.getOrderCode_Pay()));
                params.add(new BasicNameValuePair("appversion", HiGoUtils
                        .getAppVersionName(context)));
                params.add(new BasicNameValuePair("marketCode", Utils.getChannel(context)));
                params.add(new BasicNameValuePair("amount", payEntity.getTotalFee()));
                params.add(new BasicNameValuePair("vstr", MD5.hexdigest32("SIGN_SALT_PLACEHOLDER"
                            + payEntity.getOrderCode_Pay() + payEntity.getTotalFee())));
                params.add(new BasicNameValuePair("deviceType", "1"));
                params = StringUtils.getOrderMD5List(params);
                Intent intent = new Intent("cn.mivabex.ACTION_PAY_END");
                intent.putExtra(PAY_ORDER_ID, payEntity.getOrderId());
                intent.putExtra(PAY_ORDER_PAYCODE,payEntity.getOrderCode_Pay());
                intent.putExtra(PAY_ORDER_From, payEntity.getFromWhere());
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(params,
                                "UTF-8"));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    String strResult = EntityUtils.toString(httpResponse
                                .getEntity());
                    JSONObject jsonObj = new JSONObject(strResult);
                    if (jsonObj != null && jsonObj.has("status")
                                && jsonObj.getInt("status") == 1) {
//                        整个购支付成功
                        TalkingDataAdTracking.trackOrderPaySucc(payEntity.getOrderId(),
                                    payEntity.getTotalFee(), "HIGO");
                        // 代表支付成功
                        AfterPayAction.dotoAction();

                        intent.putExtra(PAY_FINISH_CODE,
                                    PAY_FINISH_SUCCESS_CODE);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderCode", orderId);
                        // Every origin except 23 goes to the order detail and returns without a
                        // broadcast.
                        if (23 != payEntity.getFromWhere()) {
                            ProtocolUtil.jumpOperate(context, ProtocolList.ORDER_DETAIL_SHOW,bundle, 8);
                            return;
                        }
                        // Only origin 23 both opens a screen and broadcasts the success code.
                        ProtocolUtil.jumpOperate(context, ProtocolList.ACTIVITY_PRESALE_DETAIL,bundle,payEntity.getFromWhere());
                        ((Activity) context).sendBroadcast(intent);
                        return;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Reached when the status is not 1, or when anything above throws, including
                // opening a screen after a successful payment.
                intent.putExtra(PAY_FINISH_CODE,
                            PAY_FINISH_FAILE_CODE);
                ((Activity) context).sendBroadcast(intent);

            }
        }).start();
    }

    /**
     * 调用微信支付获取支付id
     *
     * @param url 获取pay_id的url
     * @param errorCode 错误码,如果为空直接null
     */
    private void postData(final  String url,final String errorCode) {
        // 在子线程里执行
        new Thread ( new Runnable() {
            @Override
            public void run() {
                // Sends the same identity, amount and vstr fields as the other posts, plus errcode
                // when one is given. Only a status-1 answer leads to WXPayEntryActivity.
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost (url);
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
                HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
                List<NameValuePair> params = new ArrayList<NameValuePair> ();
                params.add(new BasicNameValuePair("uid", HiGoSharePerference
                        .getInstance().getUID()));
                params.add(new BasicNameValuePair("devid",
                            cn.evnofen.framework.utils.DeviceUtils
                                    .getInstance(context).getUuid()
                                    .toString()));
                params.add(new BasicNameValuePair("appversion", HiGoUtils
                                .getAppVersionName(context)));
                params.add(new BasicNameValuePair("marketCode",Utils.getChannel(context)));
                params.add(new BasicNameValuePair("orderCode", payEntity
                        .getOrderCode_Pay()));
                params.add(new BasicNameValuePair("deviceType","1"));
                if (errorCode != null ) {
                    params.add(new BasicNameValuePair("errcode", errorCode));
                }
                params.add(new BasicNameValuePair("amount", payEntity
                        .getTotalFee()));
                params.add(new BasicNameValuePair("vstr", MD5
                        .hexdigest32("SIGN_SALT_PLACEHOLDER"
                                    + payEntity.getOrderCode_Pay()
                                    + payEntity.getTotalFee())));

                params = StringUtils.getOrderMD5List(params);
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(params,
                                "UTF-8"));
                    HttpResponse httpResponse = httpClient
                                .execute(httpPost);
                    String strResult = EntityUtils.toString(httpResponse
                                .getEntity());
                    JSONObject jsonObj = new JSONObject(strResult);
                    LogUtils.hwp_e("hwp", "微信prepay=" + jsonObj + " code =" + httpResponse.getStatusLine().getStatusCode());
                    // Any status other than 1 ends the thread here, with no screen opened and no
                    // broadcast sent.
                    if (jsonObj != null && jsonObj.has("status")
                                && jsonObj.getInt("status") == 1) {
                        // info is read with getString and parsed again, which accepts either a
                        // nested object or a JSON text. Absent keys leave the WxPayEntity's own
                        // defaults.
                        JSONObject info = new JSONObject(jsonObj.getString("info"));
                        WxPayEntity entity = new WxPayEntity();
                        if (info.has("noncestr")) {
                            entity.setNoncestr(info.getString("noncestr"));
                        }
                        if (info.has("partnerid")) {
                            entity.setPartnerid(info.getString("partnerid"));
                        }
                        if (info.has("prepayid")) {
                            entity.setPrepayid(info.getString("prepayid"));
                        }
                        if (info.has("timestamp")) {
                            // timestamp must be numeric; anything else throws and goes to the
                            // failure broadcast.
                            entity.setTimestamp(info.getLong("timestamp"));
                        }
                        if (info.has("sign")) {
                            entity.setSign(info.getString("sign"));
                        }
                        if (info.has("packageValue")) {
                            entity.setPackageValue(info
                                    .getString("packageValue"));
                        }
                        // Order id, pay code, amount, origin and wallet flag come from initPay's
                        // stored state, not from the response.
                        entity.setOrderId(orderId);
                        entity.setOrderCode_Pay(orderCode_Pay);
                        entity.setMoney(payEntity.getTotalFee());
                        entity.setFromPayParll(payEntity.getFromWhere());
                        entity.setUserWallet(payEntity.isUserWallet());
                        // The shared WxPayDataEntity holder is emptied first so it holds only this
                        // payment; the same entity also travels in the Intent as "wx_pay_data".
                        WxPayDataEntity.getInstance().clean();
                        WxPayDataEntity.getInstance().addWxPayEntity(entity);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("wx_pay_data", entity);
                        bundle.putInt("fromWhere",payEntity.getFromWhere());
                        Intent intent = new Intent(context, WXPayEntryActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } catch (Exception e){
                    // Any failure here, whether network, bad JSON, a missing info field or
                    // starting the screen, broadcasts the failure code with the order extras.
                    e.printStackTrace();
                    Intent intent = new Intent("cn.mivabex.ACTION_PAY_END");
                    intent.putExtra(PAY_ORDER_ID, payEntity.getOrderId());
                    intent.putExtra(PAY_ORDER_PAYCODE, payEntity.getOrderCode_Pay());
                    intent.putExtra(PAY_ORDER_From, payEntity.getFromWhere());
                    intent.putExtra(PAY_FINISH_CODE, PAY_FINISH_FAILE_CODE);
                    ((Activity) context).sendBroadcast(intent);
                }
            }
        }).start();
    }

    /**
     * No-op; of the four ITaskListener callbacks, only onTaskFinished does anything.
     */
    @Override
    public void onTaskBegin(String action) {

    }

    @Override
    public void onTaskProgress(String action, Object inEntity) {

    }

    /**
     * Reacts only to ACTION_GET_WX_PAYID with a non-null result. A WxPayEntity, which PayParse
     * builds for status 1, logs success events and opens WXPayEntryActivity. A ResultObject logs
     * failure events and shows its message through the listener. Other actions and result types
     * are ignored.
     */
    @Override
    public void onTaskFinished(String action, Object outEntity) {
        if (outEntity != null) {
            if (action.equals(PayCenter.ACTION_GET_WX_PAYID)) {
                if (outEntity instanceof WxPayEntity) {
                    TCAgent.onEvent(context,
                            "订单详情界面", "微信支付", HiGoStatistics.getMap(new String[][]{HiGoStatistics
                                    .addKey("支付状态", "支付成功")}));
                    TCAgent.onEvent(context,
                            "事件_支付成功", "微信支付", HiGoStatistics.getMap(new String[][]{HiGoStatistics
                                    .addKey("支付状态", "支付成功")}));
                    // Unlike postData, only the order id and pay code are stamped here, and the
                    // whole PayEntity rides along as "pay_entity" instead of separate money and
                    // origin fields.
                    WxPayEntity entity = (WxPayEntity) outEntity;
                    entity.setOrderId(orderId);
                    entity.setOrderCode_Pay(orderCode_Pay);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wx_pay_data", entity);
                    bundle.putSerializable("pay_entity", payEntity);
                    Intent intent = new Intent(context,WXPayEntryActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (outEntity instanceof ResultObject) {
                    TCAgent.onEvent(context,
                            "订单详情界面", "微信支付", HiGoStatistics.getMap(new String[][]{HiGoStatistics
                                    .addKey("支付状态", "支付失败")}));
                    TCAgent.onEvent(context,
                            "事件_支付失败", "微信支付", HiGoStatistics.getMap(new String[][]{HiGoStatistics
                                    .addKey("支付状态", "支付失败")}));
                    listener.onShowToast((ResultObject)outEntity);
                }

            }
        }
    }

    /**
     * No-op; task errors produce no broadcast or toast.
     */
    @Override
    public void onTaskError(String action, int error) {

    }


}
