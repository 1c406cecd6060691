/*
 * Loads one product's data for a screen and carries out the user's actions on it, using the
 * product id read from the launching intent. GET requests (detail, comments, recommendations, cart
 * count, stock request) go through TaskUtils, each tagged with an action string and with this
 * object as listener. onTaskFinished routes each result by that action to the ProductImpListener.
 * Comment posting, like/unlike and add-to-cart are POSTed with Apache HttpClient on a new thread
 * and report through the same listener from that thread. setIntent must run before initData so pid
 * is set. Cached detail from HiGoDB is shown until network detail arrives (netData).
 */
package cn.mivabex.higo.app.product;

import android.content.Context;
import android.content.Intent;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.db.HiGoDB;
import cn.mivabex.higo.app.entitys.ResultObject;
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

/**
 * Implements ITaskListener so it can pass itself as the listener of the TaskUtils requests it
 * starts.
 */
public class ProductDataCenter implements ITaskListener{

    /**
     * Action tags passed to runOpenGetUrl; onTaskFinished and onTaskError compare against them
     * with equals, so each value must stay distinct.
     */
    public static final String ACTION_GET_PRODUCT = "get_product_detail";
    public static final String ACTION_GET_PRODUCT_COMMENT = "get_product_comment";
    public static final String ACTION_GET_PRODUCT_RECOMMENT = "get_product_recomment";
    public static final String ACTION_SEND_COMMENT = "send_comment";
    public static final String ACTION_SHOPPING_CART_COUNT = "shopping_cart_count";
    public static final String ACTION_GET_SHOPPING = "buy_it";
    public static final String ACTION_PETITION = "petition";
    private Context mContext;
    private String pid;
    private long lastUpdateTime;
    private ProductImpListener mListener;
    /**
     * Sent as the page parameter of the comment request; starts at 0 and nothing in this class
     * changes it.
     */
    private int currentPage = 0;
    /**
     * Becomes true once a detail response with status 1 arrives. From then on initProductDB stops
     * pushing the cached entity, so a later cache read cannot replace fresh network data on
     * screen.
     */
    private boolean netData = false;

    /**
     * Codes set on a ResultObject and delivered through onDataImp so the listener can tell which
     * operation finished. Posting a comment uses USER_SEND_COMMENT for both outcomes and tells
     * them apart only by the action text.
     */
    public static final int USER_LIKE_SUCCESS = 0;//喜欢成功
    public static final int USER_UNLIKE_SUCCESS = 1;//取消喜欢成功
    public static final int USER_LIKE_FAILE = 2;//喜欢失败
    public static final int USER_UNLIKE_FAILE = 3;//取消喜欢失败
    public static final int USER_SEND_COMMENT = 4;//发布评论
    public static final int USER_SEND_COMMENT_FAILE = 5;//发布评论失败
    public static final int USER_ADD_SHOPPING_SUCCESS = 6;//用户加入购物车成功
    public static final int USER_ADD_SHOPPING_FAILE = 7;//用户加入购物车失败
    
    public ProductDataCenter(Context context) {
        mContext = context;
    }

    public void setProductImp(ProductImpListener listener) {
        mListener = listener;
    }

    /**
     * If the extra is absent pid stays null, and appending it to a URL yields the text "null". The
     * catch covers a null intent.
     */
    public void setIntent(Intent intent) {
        try {
            pid = intent.getStringExtra("pid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached detail is read synchronously first, so the screen can show something at once. The
     * four network requests are then started asynchronously, and their callbacks are not ordered
     * by this method.
     */
    public void initData() {
        initProductDB();
        initProductDetail();
        initProductComment();
        initProductRecomment();
        userShoppingCartCount();
    }

    /**
     * Reads the cached detail for pid. It returns the entity so the offline path can test and
     * reuse it, and it delivers the entity to the listener only while no network detail has
     * arrived.
     */
    private ProductDetailItem initProductDB() {
        ProductDetailItem entity = HiGoDB.getinstance(mContext).getProductDetailItem(pid);

        if (entity != null && entity != null) {
            if (entity.getLastUpdateTime() != lastUpdateTime) {

            }
        }
        if (!netData && entity != null) {
            if (mListener != null) {
                mListener.onDataImp(entity);
            }
        }
        return entity;
    }

    /**
     * Online: the URL is the product base URL plus the common parameters plus &pid=, and the reply
     * returns as ACTION_GET_PRODUCT. Offline: a cached item is shown with a network-unavailable
     * toast, otherwise onNetException is called.
     */
    private void initProductDetail() {
        try {
            if (ConnectionUtil.isConnected(mContext)) {

                StringBuilder url = getBaseUrl(HiGoUrl.URL_PRODUCT);
                url.append("&pid=").append(pid);

                try {
                    TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_PRODUCT, url.toString(), this, null, new ProductParse());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (mListener != null) {
                    //从数据库中拿出上一次成功访问服务器的数据
                    if (initProductDB() != null) {
                        mListener.onDataImp(initProductDB());
                        ResultObject result = new ResultObject();
                        result.setMsg("当前网络不可用");
                        mListener.onShowToast(result);
                    } else {
                        mListener.onNetException();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a fresh builder so each caller can append its own "&key=value" pairs after the
     * common parameters from Utils.getBaseParameter.
     */
    private StringBuilder getBaseUrl(String url) {
        StringBuilder sb = new StringBuilder(url);
        sb.append(Utils.getBaseParameter(mContext));
        return sb;
    }

    private void initProductComment() {
        if (ConnectionUtil.isConnected(mContext)) {
            StringBuilder url = getBaseUrl(HiGoUrl.URL_PRODUCT_COMMENT);
            url.append("&pid=").append(pid);
            // For example, with currentPage 0 this appends "&page=0".
            url.append("&page=").append(currentPage);
            TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_PRODUCT_COMMENT,
                        url.toString(), this, null, new ProductParse());
        }
    }

    private void initProductRecomment() {
        if (ConnectionUtil.isConnected(mContext)) {
            StringBuilder url = getBaseUrl(HiGoUrl.URL_PRODUCT_RECOMMENT);
            url.append("&pid=").append(pid);
            TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_PRODUCT_RECOMMENT,
                    url.toString(), this, null, new ProductParse());
        }
    }

    @Override
    public void onTaskBegin(String action) {

    }

    @Override
    public void onTaskProgress(String action, Object outEntity) {

    }

    /**
     * The whole dispatch is wrapped in try, so a cast failure or a null field in a parse result is
     * printed rather than thrown back into the task framework. Nothing is delivered when the
     * result or the listener is null.
     */
    @Override
    public void onTaskFinished(String action, Object outEntity) {
        try {

            if (outEntity != null && mListener != null) {
                if (action.equals(ACTION_GET_PRODUCT)) {
                    ProductEntity entity = (ProductEntity) outEntity;
                    // Only status 1 counts as a valid detail. It marks netData and hands the
                    // entity over; any other status is reported as onNetException.
                    if (entity != null && entity.getStatus() == 1) {
                    	netData = true;
                        mListener.onDataImp(entity);
                    } else {
                    	mListener.onNetException();
                    }
                } else if (action.equals(ACTION_GET_PRODUCT_COMMENT)) {
                    // The comment page result is passed through unchanged.
                    mListener.onDataImp(outEntity);
                } else if (action.equals(ACTION_GET_PRODUCT_RECOMMENT)) {
                    // The recommendation parse result is read as a ProductDetailItem. Only its
                    // list is forwarded, wrapped in a ProductRecommentItem with layout type 7.
                    ProductRecommentItem item = new ProductRecommentItem();
                    item.setRecommList(((ProductDetailItem) outEntity).getRecommList());
                    item.setLayoutType(7);
                    mListener.onDataImp(item);
                } else if (action.equals(ACTION_PETITION)) {
                    ProductEntity entity = (ProductEntity) outEntity;
                    // Status 1 and status 2 are both reported as a toast with code 2. Any other
                    // status produces no callback.
                    if (entity != null && (entity.getStatus() == 1 || entity.getStatus() == 2)) {
                        // 数据请求成功
                        ResultObject res = new ResultObject();
                        res.setCode(2);
                        mListener.onShowToast(res);
                    }
                } else if (action.equals(ACTION_GET_SHOPPING)) {
                    // On status 1 the cart count is requested again. The server message is toasted
                    // whatever the status.
                    ProductDetailItem entity = (ProductDetailItem) outEntity;
                    if (entity != null && entity.getStatus() == 1) {
                        userShoppingCartCount();
                    } else if (entity.getStatus() == 2) {

                    }
                    ResultObject res = new ResultObject();
                    res.setMsg(entity.getMsg());
                    mListener.onShowToast(res);
                } else if (action.equals(ACTION_SHOPPING_CART_COUNT)) {
                    // Status 1 maps to USER_ADD_SHOPPING_SUCCESS and status 2 to
                    // USER_ADD_SHOPPING_FAILE. Other statuses deliver the ResultObject without
                    // setting a code here.
                    ProductEntity entity = (ProductEntity)outEntity;
                    ResultObject result = new ResultObject();
                    if (entity != null && entity.getStatus() == 1) {
                        result.setCode(USER_ADD_SHOPPING_SUCCESS);
                    } else if (entity.getStatus() == 2) {
                        result.setCode(USER_ADD_SHOPPING_FAILE);
                    }
                    mListener.onDataImp(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only a failed detail request is surfaced to the listener; errors for every other action are
     * ignored.
     */
    @Override
    public void onTaskError(String action, int state) {
        if (action.equals(ACTION_GET_PRODUCT) && mListener != null) {
            mListener.onNetException();
        }
    }

    /**
     * Drops the listener so that callbacks which check for null after this point deliver nothing.
     */
    public void onDestory() {
        mListener = null;
    }

    /**
     * Starts a new thread per call. When offline it only calls the int overload onShowToast(1).
     * Otherwise it POSTs the comment form-encoded in UTF-8 along with user, product and device
     * fields, then reads status from the JSON reply.
     */
    public void sendComment(final String content) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    if (mListener != null) {
                        mListener.onShowToast(1);
                    }
                } else {
                    final DefaultHttpClient httpClient = new DefaultHttpClient();
                    String url = HiGoUrl.URL_PRODUCT_SEND_COMMENT;
                    HttpPost post = new HttpPost(url);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("uid", HiGoSharePerference.getInstance().getUID()));
                    params.add(new BasicNameValuePair("pid", pid));
                    params.add(new BasicNameValuePair("content", content));
                    params.add(new BasicNameValuePair("devid", DeviceUtils.getInstance(mContext).getUuid().toString()));
                    params.add(new BasicNameValuePair("marketCode", Utils.getChannel(mContext)));
                    params.add(new BasicNameValuePair("appversion", HiGoUtils.getAppVersionName(mContext)));
                    params.add(new BasicNameValuePair("deviceType", "1"));
                    // The list is replaced by what StringUtils.getDeviceMD5List returns. It runs
                    // after the last add, so a parameter added below this line would not pass
                    // through it.
                    params = StringUtils.getDeviceMD5List(params);
                    try {
                        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                        HttpResponse response = httpClient.execute(post);
                        String strResult = EntityUtils.toString(response.getEntity());
                        JSONObject object = new JSONObject(strResult);
                        // A reply without a status key produces no callback. Status 1 gives the
                        // success text and any other value the failure text, both under
                        // USER_SEND_COMMENT.
                        if (object != null && object.has("status")) {
                            ResultObject result = new ResultObject();
                            if (object.getInt("status") == 1) {
                                result.setAction("发布评论成功");
                                result.setCode(USER_SEND_COMMENT);
                                if (mListener != null) {
                                    mListener.onDataImp(result);
                                }
                            } else {
                                result.setAction("发布评论失败");
                                result.setCode(USER_SEND_COMMENT);
                                if (mListener != null) {
                                    mListener.onDataImp(result);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        }).start();

    }

    /**
     * islike picks the like or the unlike URL; the parameters are the same for both. Device fields
     * are read through the application instance rather than mContext.
     */
    public void userLike(final boolean islike) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        if (mListener != null) {
                            mListener.onShowToast(1);
                        }
                    } else {
                        final DefaultHttpClient httpClient = new DefaultHttpClient();
                        HttpPost post;
                        if (islike) {
                            String url = HiGoUrl.URL_PRODUCT_LIKE;
                            post = new HttpPost(url);
                        } else {
                            String url = HiGoUrl.URL_PRODUCT_UNLIKE;
                            post = new HttpPost(url);
                        }
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("uid", HiGoSharePerference.getInstance().getUID()));
                        params.add(new BasicNameValuePair("pid", pid));
                        params.add(new BasicNameValuePair("devid", DeviceUtils.getInstance(HiGoApplication.getInstance()).getUuid().toString()));
                        params.add(new BasicNameValuePair("marketCode", Utils.getChannel(HiGoApplication.getInstance())));
                        params.add(new BasicNameValuePair("appversion", HiGoUtils.getAppVersionName(HiGoApplication.getInstance())));
                        params.add(new BasicNameValuePair("deviceType", "1"));
                        params = StringUtils.getDeviceMD5List(params);
                        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                        HttpResponse response = httpClient.execute(post);
                        String strResult = EntityUtils.toString(response.getEntity());
                        JSONObject object = new JSONObject(strResult);
                        // Like results carry action text with USER_LIKE_SUCCESS or
                        // USER_LIKE_FAILE. Unlike results carry only USER_UNLIKE_SUCCESS or
                        // USER_UNLIKE_FAILE.
                        if (islike) {
                            ResultObject result = new ResultObject();

                            if (object != null && object.has("status")) {// 喜欢结果
                                if (object.getInt("status") == 1) {
                                    result.setAction("喜欢成功");
                                    result.setCode(USER_LIKE_SUCCESS);
                                    if (mListener != null) {
                                        mListener.onDataImp(result);
                                    }
                                } else {
                                    result.setAction("喜欢失败");
                                    result.setCode(USER_LIKE_FAILE);
                                    if (mListener != null) {
                                        mListener.onDataImp(result);
                                    }
                                }
                            }
                        } else {
                            ResultObject result = new ResultObject();
                            if (object != null && object.has("status")) {// 取消喜欢结果
                                if (object.getInt("status") == 1) {
                                    result.setCode(USER_UNLIKE_SUCCESS);
                                    if (mListener != null) {
                                        mListener.onDataImp(result);
                                    }

                                } else {
                                    result.setCode(USER_UNLIKE_FAILE);
                                    if (mListener != null) {
                                        mListener.onDataImp(result);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Connectivity is checked on the calling thread before the worker starts. Offline, the
     * network-unavailable toast is shown directly. Online, the item is added to the cart with its
     * count plus OS version and phone model.
     */
    public void userShoppingCart(final ProductDetailItem item) {
        if (ConnectionUtil.isConnected(mContext)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        final DefaultHttpClient httpClient = new DefaultHttpClient();
                        String url = HiGoUrl.URL_USER_SHOPPING_CART;
                        HttpPost post = new HttpPost(url);
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("uid",
                                HiGoSharePerference.getInstance().getUID()));
                        params.add(new BasicNameValuePair("pid", pid));
                        // If item.getCounts() gives 3, cnt is "3"; if it is null, cnt defaults to
                        // "1".
                        params.add(new BasicNameValuePair("cnt", item.getCounts() != null?item.getCounts() +"":"1"));
                        params.add(new BasicNameValuePair("devid", DeviceUtils
                                .getInstance(HiGoApplication.getInstance()).getUuid()
                                .toString()));
                        params.add(new BasicNameValuePair("marketCode", Utils
                                .getChannel(HiGoApplication.getInstance())));
                        params.add(new BasicNameValuePair("appversion", HiGoUtils
                                .getAppVersionName(HiGoApplication.getInstance())));
                        params.add(new BasicNameValuePair("deviceType", "1"));
                        // Sent as "android_" followed by the SDK value from DeviceUtils.
                        params.add(new BasicNameValuePair("osversion", "android_"+DeviceUtils.getInstance(
                        		FrameworkConfig.getInstance().getAppContext()).getAndroidSDK()));
                        params.add(new BasicNameValuePair("model", DeviceUtils.getInstance(
                        		FrameworkConfig.getInstance().getAppContext()).getPhoneModel()));
                        params = StringUtils.getDeviceMD5List(params);
                        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                        HttpResponse response = httpClient.execute(post);
                        String strResult = EntityUtils.toString(response.getEntity());
                        JSONObject json = new JSONObject(strResult);
                        // The reply is copied into a fresh ProductDetailItem, so missing keys
                        // leave the defaults of its setters untouched. A missing msg means the
                        // toast below carries a null message.
                        ProductDetailItem entity = new ProductDetailItem();
                        if (json.has("status")) {
                            entity.setStatus(json.getInt("status"));
                        }
                        if (json.has("totalcount")) {
                            entity.setTotalCount(json.getString("totalcount"));
                        }
                        if (json.has("msg")) {
                            entity.setMsg(json.getString("msg"));
                        }
                        if (entity != null) {
                            if (entity.getStatus() == 1) {
                                // Runs from the worker thread, so the cart-count request is
                                // started off the caller's thread.
                                userShoppingCartCount();
                            }
                        }
                        ResultObject res = new ResultObject();
                        res.setMsg(entity.getMsg());
                        mListener.onShowToast(res);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } 
                    
                }
            }).start();
        } else {
            ResultObject result = new ResultObject();
            result.setMsg("当前网络不可用");
            mListener.onShowToast(result);
        }
    }

    /**
     * Needs only the common parameters. The result arrives as ACTION_SHOPPING_CART_COUNT and is
     * mapped to USER_ADD_SHOPPING_SUCCESS or USER_ADD_SHOPPING_FAILE.
     */
    public void userShoppingCartCount() {
        if (ConnectionUtil.isConnected(mContext)) {
            StringBuilder url = getBaseUrl(HiGoUrl.URL_USER_SHOPPING_CART_COUNT);
            TaskUtils.getInstance().runOpenGetUrl(ACTION_SHOPPING_CART_COUNT,
                    url.toString(), this, null, new ProductParse());
        }
    }
    
    /**
     * 请求有货
     */
    public void petition(String pid) {
        // Uses the pid argument, which shadows the field, so a stock request can target a product
        // other than the one loaded. Offline it reports onNetException instead of a toast.
        if (ConnectionUtil.isConnected(mContext)) {
            StringBuilder url = getBaseUrl(HiGoUrl.URL_USER_PETITION);
            url.append("&pid=").append(pid);
            TaskUtils.getInstance().runOpenGetUrl(ACTION_PETITION,
                     url.toString(), this, null, new ProductParse());
        } else {
            mListener.onNetException();
        }
    }
}
