/*
 * Builds the query URLs, form parameter lists and multipart maps that the app sends to its server,
 * plus local cache file paths and URL encoding helpers. Most URL builders start from
 * getGeneralParams, which puts the shared identity query (uid, devid, appversion, marketCode,
 * deviceType, wdhjy) on a base URL from HiGoUrl and then appends endpoint-specific pairs.
 * Body-style requests start from getGeneralParamsList or getGeneralParamsMap, which carry the same
 * keys. Order and withdrawal lists are finished by getOrderMD5List or getOrderMD5Params, which
 * must run after every other pair is added because the lwdjl value is computed over the whole
 * list. User and device values are read from HiGoEntityUtils and FrameworkConfig, so those must be
 * set up before any builder runs.
 */
package cn.mivabex.higo.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.AppUtils;
import cn.evnofen.framework.utils.CacheUtils;
import cn.evnofen.framework.utils.CipherUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.evnofen.framework.utils.ImageUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.CouponEntity;
import cn.mivabex.higo.app.entitys.OrderEntity;
import cn.mivabex.higo.app.entitys.PackageEntity;
import cn.mivabex.higo.app.entitys.PageEntity;
import cn.mivabex.higo.app.entitys.ProductInfoEntity;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.pay.PayEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.ta.TaEntity;
import cn.mivabex.higo.app.ta.TaProductEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.message.BasicNameValuePair;

public class StringUtils {
    /**
     * Extension added to every cache file name that getLocalFile produces.
     */
    private static final String EXT_DB = ".dat";
    public static final String DIR_DATA = "data";
    public static final String DIR_PRODUCT = "product";

    /**
     * Returns null for a null or blank dir. Otherwise it returns whatever CacheUtils.getAppPath
     * gives for that directory name.
     */
    public static String getLocalPath(String dir) {
        if (null == dir || dir.trim().length() == 0) {
            return null;
        }
        return CacheUtils.getAppPath(dir);
    }

    /**
     * Only url is checked for null or blank; dir goes straight to CacheUtils.getAppPath.
     */
    public static String getLocalFile(String dir, String url) {
        if (null == url || url.trim().length() == 0) {
            return null;
        }
        // The file name is the url's String hashCode plus ".dat". For example, a url whose
        // hashCode is -12345 maps to "<app path>/-12345.dat", with the minus sign kept. Two urls
        // with equal hash codes share one file.
        return CacheUtils.getAppPath(dir) + File.separator + url.hashCode() + EXT_DB;
    }

    /**
     * A null input becomes the empty string. Any other input is form-URL-encoded as UTF-8, so "a
     * b&c" becomes "a+b%26c". If the charset is rejected, the input comes back unchanged.
     */
    public static String encoderUTF8(String parmas) {
        if (parmas == null) {
            parmas = "";
        } else {
            try {
                parmas = URLEncoder.encode(parmas, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return parmas;
    }

    /**
     * Inverse of encoderUTF8: null becomes "", and "a+b%26c" decodes to "a b&c". URLDecoder throws
     * IllegalArgumentException on a malformed escape, and that exception is not caught here.
     */
    public static String decodeUTF8(String parmas) {
        if (parmas == null) {
            parmas = "";
        } else {
            try {
                parmas = URLDecoder.decode(parmas, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return parmas;
    }

    /**
     * Returns the mutable buffer so callers can keep appending "&key=value" pairs. The first pair
     * is written with "?", so baseUrl must not already hold a query string.
     */
    public static StringBuffer getGeneralParams(final String baseUrl) {
        final StringBuffer url = new StringBuffer(baseUrl);

        // Any exception, such as a missing user entity, stops the appending silently. The caller
        // then gets a URL holding only the pairs written before the failure, not an error.
        try {
            // uid and devid are appended as they are, without encoderUTF8.
            url.append("?uid=").append(HiGoEntityUtils.getUserEntity().getUid());
            url.append("&devid=").append(HiGoEntityUtils.getUserEntity().getDevid());
            url.append("&appversion=").append(HiGoUtils.getAppVersionName(FrameworkConfig.getInstance().getAppContext()));
            url.append("&marketCode=").append(FrameworkConfig.getInstance().getAppContext().getString(R.string.build_channel));
            // deviceType is the constant "1" in all three general builders.
            url.append("&deviceType=").append("1");
            url.append("&wdhjy=").append(AppUtils.getDeviceCode(FrameworkConfig.getInstance().getAppContext()));
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Holds the same six keys and values as getGeneralParams, as pairs for a request body. There
     * is no try/catch here, so a failure reaches the caller. The LinkedList keeps insertion order,
     * and callers append their own pairs to it.
     */
    public static List<NameValuePair> getGeneralParamsList() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", HiGoEntityUtils.getUserEntity().getUid()));
        params.add(new BasicNameValuePair("devid", HiGoEntityUtils.getUserEntity().getDevid()));
        params.add(new BasicNameValuePair("appversion", HiGoUtils.getAppVersionName(FrameworkConfig.getInstance().getAppContext())));
        params.add(new BasicNameValuePair("marketCode", FrameworkConfig.getInstance().getAppContext().getString(R.string.build_channel)));
        params.add(new BasicNameValuePair("deviceType", "1"));

        params.add(new BasicNameValuePair("wdhjy", AppUtils.getDeviceCode(FrameworkConfig.getInstance().getAppContext())));

        return params;
    }

    /**
     * A map version of the general parameters with Object values, so multipart callers can put
     * InputStreamBody file parts beside strings. A HashMap keeps no key order.
     */
    public static Map<String, Object> getGeneralParamsMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", HiGoEntityUtils.getUserEntity().getUid());
        params.put("devid", HiGoEntityUtils.getUserEntity().getDevid());
        params.put("appversion", HiGoUtils.getAppVersionName(FrameworkConfig.getInstance().getAppContext()));
        params.put("marketCode", FrameworkConfig.getInstance().getAppContext().getString(R.string.build_channel));
        params.put("deviceType", "1");

        params.put("wdhjy", AppUtils.getDeviceCode(FrameworkConfig.getInstance().getAppContext()));

        return params;
    }

    /**
     * Builds its own query instead of using getGeneralParams. It has no uid and adds osversion,
     * model, resolution, install and pushToken. devid, osversion and model go through encoderUTF8,
     * while pushToken and marketCode are appended raw. Exceptions are swallowed in the same way as
     * in getGeneralParams.
     */
    public static String getLoginUrl(Context context, UserEntity userEntity) {
        final StringBuffer url = new StringBuffer(HiGoUrl.URL_LOGIN);
        try {
            url.append("?devid=").append(encoderUTF8(userEntity.getDevid()));
            url.append("&osversion=").append(encoderUTF8(userEntity.getOsversion()));
            url.append("&appversion=").append(HiGoUtils.getAppVersionName(context));
            url.append("&model=").append(encoderUTF8(userEntity.getModel()));
            // Written as width_height, for example 1080_1920.
            url.append("&resolution=").append(DeviceUtils.getInstance(context).getScreenWidthPixels()).append("_").append(DeviceUtils.getInstance(context).getScreenHeightPixels());

            // install is 0 when the first-install flag is true and 1 otherwise.
            if (HiGoSharePerference.getInstance().getFirstInstall()) {
                url.append("&install=").append(0);
            } else {
                url.append("&install=").append(1);
            }
            url.append("&marketCode=").append(context.getString(R.string.build_channel));
            url.append("&pushToken=").append(HiGoSharePerference.getInstance().getPushToken());

            url.append("&wdhjy=").append(AppUtils.getDeviceCode(FrameworkConfig.getInstance().getAppContext()));
        } catch (Exception e) {
        }
        return url.toString();
    }

    /**
     * Returns null when userEntity is null. Otherwise it extends the general list, which already
     * holds wdhjy, with the login-specific pairs.
     */
    public static List<NameValuePair> getDevloginParams(Context context, UserEntity userEntity) {
        List<NameValuePair> params = null;
        if (userEntity == null) {
        } else {
            params = getGeneralParamsList();
            params.add(new BasicNameValuePair("osversion", encoderUTF8(userEntity.getOsversion())));
            params.add(new BasicNameValuePair("resolution", DeviceUtils.getInstance(context).getScreenWidthPixels() + "_" + DeviceUtils.getInstance(context).getScreenHeightPixels()));
            params.add(new BasicNameValuePair("model", encoderUTF8(userEntity.getModel())));

            if (HiGoSharePerference.getInstance().getFirstInstall()) {
                params.add(new BasicNameValuePair("install", "0"));
            } else {
                params.add(new BasicNameValuePair("install", "1"));
            }
            params.add(new BasicNameValuePair("pushToken", HiGoSharePerference.getInstance().getPushToken()));

            params.add(new BasicNameValuePair("wdhjy", AppUtils.getDeviceCode(FrameworkConfig.getInstance().getAppContext())));
        }
        return params;
    }


    public static String getChannelListUrl() {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_CHANNEL_LIST);
        return url.toString();
    }

    /**
     * Requests the page after the one stored in the entity: a stored channelPage of 0 sends
     * page=1. The tag is appended unencoded.
     */
    public static String getChannelDataListUrl(ChannelEntity entity) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_CHANNEL_DATALIST);
        url.append("&cid=").append(entity.getChannelId());
        url.append("&page=").append(entity.getChannelPage() + 1);
        url.append("&tag=").append(entity.getRetag());
        return url.toString();
    }

    /**
     * The key is encoded, and the page is sent exactly as given, unlike the entity-based builders
     * that add 1.
     */
    public static String getSearchUrl(String key, int page) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_SEARCH_LIST);
        url.append("&k=").append(encoderUTF8(key));
        url.append("&page=").append(page);
        return url.toString();
    }

    public static String getSearchKeyWordsUrl() {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_SEARCH_KEY_WORDS);
        return url.toString();
    }

    /**
     * The channel id of the entity is sent under the sid key here, not cid.
     */
    public static String getTopicListUrl(ChannelEntity entity) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_TOPIC_LIST);
        url.append("&sid=").append(entity.getChannelId());
        url.append("&page=").append(entity.getChannelPage() + 1);
        return url.toString();
    }

    public static String getFavouriteListUrl(ChannelEntity entity) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_FAVOURITE_LIST);
        url.append("&page=").append(entity.getChannelPage() + 1);
        return url.toString();
    }

    public static String getGuessListUrl() {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_GUESS_LIST);
        return url.toString();
    }


    /**
     * The context argument is not used. The version is read from the app context, and it repeats
     * the appversion value already in the query.
     */
    public static String getVersionUrl(Context context) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_APPVERSION);
        try {
            url.append("&os=android");
            url.append("&version=").append(HiGoUtils.getAppVersionName(FrameworkConfig.getInstance().getAppContext()));
        } catch (Exception e) {
        }
        return url.toString();
    }

    public static String getAddressUrl() {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_ADDRESS);
        return url.toString();
    }

    public static String getAddressDelUrl(AddressEntity entity) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_ADDRESS_DEL);
        url.append("&addressid=").append(entity.getId());
        return url.toString();
    }

    public static String getAddressReSetUrl(AddressEntity entity) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_ADDRESS_RESET);
        url.append("&addressid=").append(entity.getId());
        return url.toString();
    }

    /**
     * Returns null for a null entity. addressid is added only when the id is positive, so an
     * entity with id 0 goes without it. postcode is always sent empty.
     */
    public static List<NameValuePair> getAddressNewParams(AddressEntity entity) {
        List<NameValuePair> params = null;
        if (entity == null) {
        } else {
            params = getGeneralParamsList();
            if (entity.getId() > 0)
                params.add(new BasicNameValuePair("addressid", entity.getId() + ""));
            params.add(new BasicNameValuePair("address", entity.getAddress()));
            params.add(new BasicNameValuePair("name", entity.getName()));
            params.add(new BasicNameValuePair("phone", entity.getPhone()));
            params.add(new BasicNameValuePair("province", entity.getProvince()));
            params.add(new BasicNameValuePair("cardId", entity.getCardId()));
            params.add(new BasicNameValuePair("areaCode", entity.getAreaCode() + ""));
            params.add(new BasicNameValuePair("postcode", ""));
        }

        return params;
    }

    public static String getLogisticsUrl(PackageEntity entity) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_LOGISTICS);
        url.append("&packId=").append(entity.getPackId());
        return url.toString();
    }

    /**
     * Sends the stored page index plus one, and the page type under the key typ.
     */
    public static String getOrderUrl(PageEntity<OrderEntity> entity) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_ORDER_LIST);
        url.append("&page=").append(entity.getPageIndex() + 1);
        url.append("&typ=").append(entity.getPageType());
        return url.toString();
    }

    public static String getOrderCancelUrl(OrderEntity entity) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_ORDER_CANCEL);
        url.append("&orderCode=").append(entity.getOrdercode());
        return url.toString();
    }

    public static String getOrderDeleteUrl(OrderEntity entity) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_ORDER_DELETE);
        url.append("&orderCode=").append(entity.getOrdercode());
        return url.toString();
    }

    public static String getPackageDeleteUrl(PackageEntity entity) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_PACKAGE_DELETE);
        url.append("&packId=").append(entity.getPackId());
        return url.toString();
    }

    /**
     * datastr joins "pid_rmbprice_counts" for each item with commas, writing a leading comma that
     * substring(1) removes. For example, items (12, 9.9, 2) and (34, 5, 1) give "12_9.9_2,34_5_1".
     * The package list must hold at least one item, because substring(1) on an empty buffer throws
     * StringIndexOutOfBoundsException.
     */
    public static String getProductCheckUrl(PackageEntity entity, String orderID) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_USER_SHOPPING_CHECK);
        StringBuffer datastr = new StringBuffer();
        int count = entity.getList().size();
        for (int i = 0; i < count; i++) {
            ProductInfoEntity item = entity.getList().get(i);
            datastr.append(",").append(item.getPid()).append("_").append(item.getRmbprice()).append("_").append(item.getCounts());
        }
        url.append("&datastr=").append(datastr.substring(1));
        url.append("&orderCode=").append(orderID);
        return url.toString();
    }

    /**
     * price is added only when the page name is non-empty, and pidStr only when it is non-empty.
     * Both are appended unencoded.
     */
    public static String getCouponUrl(PageEntity<CouponEntity> entity, String pidStr) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_COUPON_LIST);
        url.append("&page=").append(entity.getPageIndex() + 1);
        if (!TextUtils.isEmpty(entity.getPageName())) {
            url.append("&price=").append(entity.getPageName());
        }

        if (!TextUtils.isEmpty(pidStr)) {
            url.append("&pidStr=").append(pidStr);
        }
        return url.toString();
    }

    public static String getCouponExchangeUrl(String couponCode) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_COUPON_EXCHANGE);
        url.append("&couponcode=").append(encoderUTF8(couponCode));
        return url.toString();
    }

    public static String getProductUrl(String pid) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_PRODUCT);
        url.append("&pid=").append(pid);
        return url.toString();
    }

    public static String getPreSaleUrl(String pid) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_PRESALE);
        url.append("&pid=").append(pid);
        return url.toString();
    }

    public static String getProductCommentUrl(String pid, int page) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_PRODUCT_COMMENT);
        url.append("&pid=").append(pid);
        url.append("&page=").append(page);
        return url.toString();
    }

    /**
     * The boolean is sent as "1" for true and "0" for false.
     */
    public static String getProductDetailTAUrl(String pid, int page, boolean topvalue) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_PRODUCT_DETAIL_TA);
        url.append("&pid=").append(pid);
        url.append("&page=").append(page);
        url.append("&topvalue=").append(topvalue ? "1" : "0");
        return url.toString();
    }

    public static String getProductRecommendUrl(String pid) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_PRODUCT_RECOMMENT);
        url.append("&pid=").append(pid);
        return url.toString();
    }

    public static String getProductPreviewUrl(String datastr) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_PRESALE_PREVIEW);
        url.append("&datastr=").append(datastr);
        return url.toString();
    }

    /**
     * Returns "" rather than null when payEntity is null. The pids pair is added only when there
     * are products, as a comma-joined list such as "12,34".
     */
    public static String getCheckIdCardUrl(PayEntity payEntity) {
        String result = "";
        if (payEntity == null) {

        } else {
            final StringBuffer url = getGeneralParams(HiGoUrl.URL_USER_INDENTITY_CARD_BY_PID);
            url.append("&addressId=").append(payEntity.getAddressID());
            if (payEntity.getProducts() != null && payEntity.getProducts().size() > 0) {
                final StringBuffer pids = new StringBuffer();
                int count = payEntity.getProducts().size();
                for (int i = 0; i < count; i++) {
                    pids.append(",").append(payEntity.getProducts().get(i).getPid());
                }
                url.append("&pids=").append(pids.substring(1));
            }

            result = url.toString();
        }
        return result;
    }

    /**
     * Returns null for a null payEntity. The order id travels under the datastr key.
     * getOrderMD5List is called last, so its signature covers every pair above.
     */
    public static List<NameValuePair> getPreSaleOrderNewParams(PayEntity payEntity, int type) {
        List<NameValuePair> data = null;
        if (payEntity == null) return data;
        data = getGeneralParamsList();
        data.add(new BasicNameValuePair("addressid", payEntity.getAddressID()));
        data.add(new BasicNameValuePair("datastr", payEntity.getOrderId()));
        data.add(new BasicNameValuePair("typ", type + ""));
        data.add(new BasicNameValuePair("usewallet", payEntity.isUserWallet() ? "1" : "0"));

        data = getOrderMD5List(data);
        return data;
    }

    public static String getOrderInfoUrl(String orderCode) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_PRESALE_ORDER_INFO);
        url.append("&orderCode=").append(orderCode);
        return url.toString();
    }

    public static String getCheckPresaleOrderUrl() {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_PRESALE_ORDER_CHECK);
        return url.toString();
    }

    public static String getCheckPresaleWalletDetailUrl(int page) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_WALLET_DETAIL);
        url.append("&page=").append(page);
        return url.toString();
    }

    public static String getEndorsementChargeListUrl(int page) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_ENDORSEMENT_CHARGE);
        url.append("&page=").append(page);
        return url.toString();
    }

    public static String getRedFlagUrl() {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_GETREDFLAG);
        return url.toString();
    }

    public static String getResetMechatRedFlagUrl() {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_RESET_MECHAT_REDFLAG);
        return url.toString();
    }

    public static String getUsercenterShowInvitation() {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_USERCENTER_SHOW_INVITATION);
        return url.toString();
    }

    public static String getInviteFriendsUrl(int page) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_INVITATION_FRIENDS);
        url.append("&page=").append(page);
        return url.toString();
    }


    /**
     * Builds a signed list by hand. The holder name is encoded before signing, so the signature
     * covers the encoded form. The float amount is turned into text by string concatenation, for
     * example 12.5f becomes "12.5". lwdjl must be the final pair, because getOrderMD5Params reads
     * everything already in the list.
     */
    public static List<NameValuePair> getCheckPresaleWithDrawCashUrl(String account, float amount, String holder) {
        List<NameValuePair> data = getGeneralParamsList();
        data.add(new BasicNameValuePair("paycardno", account));
        data.add(new BasicNameValuePair("fee", "" + amount));
        data.add(new BasicNameValuePair("userName", encoderUTF8(holder)));

        data.add(new BasicNameValuePair("wdhjy", AppUtils.getDeviceCode(FrameworkConfig.getInstance().getAppContext())));
        data.add(new BasicNameValuePair("lwdjl", getOrderMD5Params(data)));
        return data;
    }

    public static String getCheckPresaleStatusUrl(String pid, int value) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_PRESALE_STATUS_CHECK);
        url.append("&pid=").append(pid);
        url.append("&stage=").append(value);
        return url.toString();
    }

    public static String getOrderCouponUrl(String orderCode) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_PAY_END);
        url.append("&orderCode=").append(orderCode);
        return url.toString();
    }

    public static List<NameValuePair> getProductLikeParams(String pid) {
        List<NameValuePair> params = getGeneralParamsList();
        params.add(new BasicNameValuePair("pid", pid));
        return params;
    }

    public static List<NameValuePair> getSendCommentParams(String pid, String comment) {
        List<NameValuePair> params = getGeneralParamsList();
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("content", comment));
        return params;
    }

    public static String getPetitionUrl(String pid) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_USER_PETITION);
        url.append("&pid=").append(pid);
        return url.toString();
    }

    public static List<NameValuePair> getShoppingCartNewUrl(ProductDetailItem item) {

        List<NameValuePair> params = getGeneralParamsList();
        params.add(new BasicNameValuePair("pid", item.getPid()));
        // The count defaults to "1" when the item has none.
        params.add(new BasicNameValuePair("cnt", (item.getCounts())==null?"1":item.getCounts()));
        return params;
    }

    public static String getShoppingCartCountUrl() {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_USER_SHOPPING_CART_COUNT);
        return url.toString();
    }

    /**
     * Returns null for a null address. Each ID image is decoded within 1000x1000, passed through
     * compressBitmap with 100 and wrapped under a fixed file name. A missing path stores an
     * explicit null under pfile or pfile1, so the key is still present. Any exception during image
     * work makes the whole method return null.
     */
    public static Map<String, Object> getAddressIDCardParams(AddressEntity addressEntity) {
        Map<String, Object> data = null;
        if (addressEntity == null) return data;
        data = getGeneralParamsMap();
        data.put("addressId", "" + addressEntity.getId());
        try {
            if (!TextUtils.isEmpty(addressEntity.getImgpath())) {
                InputStreamBody fileBody = new InputStreamBody(ImageUtils.compressBitmap(ImageUtils.decodeBitmap(addressEntity.getImgpath(), 1000, 1000), 100), "111111.jpg");
                data.put("pfile", fileBody);
            } else {
                data.put("pfile", null);
            }
            if (!TextUtils.isEmpty(addressEntity.getSecondimgpath())) {
                InputStreamBody fileBody = new InputStreamBody(ImageUtils.compressBitmap(ImageUtils.decodeBitmap(addressEntity.getSecondimgpath(), 1000, 1000), 100), "222222.jpg");
                data.put("pfile1", fileBody);
            } else {
                data.put("pfile1", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * headimg is added only when localFile is non-empty, with no null placeholder, unlike the
     * address ID images. An image failure returns null for the whole map.
     */
    public static Map<String, Object> getEditUserInfo(String nickname, String sex, String localFile) {
        Map<String, Object> data = getGeneralParamsMap();
        data.put("nickname", nickname);
        data.put("sex", praseSex(sex));
        try {
            if (!TextUtils.isEmpty(localFile)) {
                InputStreamBody fileBody = new InputStreamBody(ImageUtils.compressBitmap(ImageUtils.decodeBitmap(localFile, 1000, 1000), 100), "111111.jpg");
                data.put("headimg", fileBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Returns "1" only when sex equals that exact literal. Anything else, including null, gives
     * "0".
     */
    private static String praseSex(String sex) {
        return "男".equals(sex) ? "1" : "0";
    }

    public static String getUserView() {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_GETUSERVIEW);
        return url.toString();
    }

    /**
     * isAll is sent as 1 or 0, with the page index plus one.
     */
    public static String getTaUrl(PageEntity<TaEntity> entity, boolean isAll) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_TA);
        url.append("&page=").append(entity.getPageIndex() + 1);
        url.append("&isall=").append(isAll ? 1 : 0);
        return url.toString();
    }

    public static String getTaListUrl(PageEntity<TaEntity> entity) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_TA_LIST);
        url.append("&page=").append(entity.getPageIndex() + 1);
        return url.toString();
    }

    public static String getTaLikeUrl(int daiyanid, boolean isLike) {
        // The flag picks the like or unlike endpoint. Both send the same daiyanId pair.
        final StringBuffer url = getGeneralParams(isLike ? HiGoUrl.URL_TA_LIKE : HiGoUrl.URL_TA_UNLIKE);
        url.append("&daiyanId=").append(daiyanid);
        return url.toString();
    }

    public static String getTaCheckUserUrl() {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_TA_CHECK_USER);
        return url.toString();
    }

    public static String getTaCheckCodeUrl(String code) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_TA_CHECK_CODE);
        url.append("&daiyanCode=").append(encoderUTF8(code));
        return url.toString();
    }

    public static String getTaCheckEndorsProductUrl(int pid) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_TA_CHECK_ENDORS_PRODUCT);
        url.append("&pid=").append(pid);
        return url.toString();
    }

    public static String getTaProductUrl(int pid) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_TA_PRODUCT);
        url.append("&daiyanId=").append(pid);
        return url.toString();
    }

    /**
     * The key here is lowercase daiyanid, while getTaProductUrl uses daiyanId. Each must stay as
     * written for its endpoint.
     */
    public static String getTaProductDelUrl(int pid) {
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_TA_DELETE_ENDORS_PRODUCT);
        url.append("&daiyanid=").append(pid);
        return url.toString();
    }

    /**
     * Returns null for a null list. Only entries whose show type equals ILayoutType.SHOW_TA[0] and
     * whose listpic is non-empty are uploaded. They are decoded within 1600x1600 and compressed
     * with 400. The key suffix is the list index, so skipped entries leave gaps: uploading entries
     * 0 and 2 gives pfile0 and pfile2, named pID_0.jpg and pID_2.jpg.
     */
    public static Map<String, Object> getTaPublishParams(int pID, String content, List<TaProductEntity> endorsePImages) {
        Map<String, Object> data = null;
        if (endorsePImages == null) {
            return data;
        }
        data = getGeneralParamsMap();
        data.put("pid", "" + pID);
        data.put("content", content);
        try {
            int count = endorsePImages.size();
            for (int i = 0; i < count; i++) {
                TaProductEntity entity = endorsePImages.get(i);
                if (ILayoutType.SHOW_TA[0] == entity.getShowType()) {
                    if (!TextUtils.isEmpty(entity.getListpic())) {
                        InputStreamBody fileBody = new InputStreamBody(ImageUtils.compressBitmap(ImageUtils.decodeBitmap(entity.getListpic(), 1600, 1600), 400), pID + "_" + i + ".jpg");
                        data.put("pfile" + i, fileBody);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Returns null for a null payEntity. This list gets no lwdjl pair.
     */
    public static List<NameValuePair> getShoppingOrderPayParams(PayEntity mPayEntity) {

        List<NameValuePair> params = null;
        if (mPayEntity == null) {

        } else {
            params = getGeneralParamsList();
            params.add(new BasicNameValuePair("orderId", mPayEntity.getOrderId()));
            params.add(new BasicNameValuePair("usewallet", mPayEntity.isUserWallet() ? "1" : "0"));
        }
        return params;
    }

    /**
     * The phone and reg values are appended without encoding.
     */
    public static String getVoiceVerifyCode(String phoneNum,String reg){
        final StringBuffer url = getGeneralParams(HiGoUrl.URL_GETVOICEVERIFYCODE);
        url.append("&phone=").append(phoneNum);
        url.append("&reg=").append(reg);
        return url.toString();
    }

    /**
     * Changes and returns the same list passed in, adding only a wdhjy pair. A null list gives
     * null.
     */
    public static List<NameValuePair> getDeviceMD5List(List<NameValuePair> params) {
        if (params == null) {
            return null;
        }
        params.add(new BasicNameValuePair("wdhjy", AppUtils.getDeviceCode(FrameworkConfig.getInstance().getAppContext())));
        return params;
    }

    /**
     * Changes the caller's list in place. wdhjy is added before lwdjl is computed, so the
     * signature covers it. Because getGeneralParamsList already holds wdhjy, the list then has two
     * pairs with that name and equal values.
     */
    public static List<NameValuePair> getOrderMD5List(List<NameValuePair> params) {
        if (params == null) {
            return null;
        }
        params.add(new BasicNameValuePair("wdhjy", AppUtils.getDeviceCode(FrameworkConfig.getInstance().getAppContext())));
        params.add(new BasicNameValuePair("lwdjl", getOrderMD5Params(params)));
        return params;
    }

    /**
     * Signs a parameter list for the lwdjl pair. Names are sorted in natural String order, and for
     * duplicate names the later value wins. The pairs are joined as "k=v" with "&", and a fixed
     * suffix is appended. The result is Base64-encoded without line breaks, and the MD5 of that
     * text is returned. A null list gives "". For example, pairs b=2 and a=1 are joined as
     * "a=1&b=2" before the suffix.
     */
    public static String getOrderMD5Params(List<NameValuePair> params) {
        if (params == null) {
            return "";
        }
        int count = params.size();
        // sorted by key so the signature is independent of parameter order
        Map<String, String> map = new TreeMap<String, String>();
        for (int i = 0; i < count; i++) {
            // A null value stays in the map, and StringBuffer.append then writes it as the text
            // "null".
            map.put(params.get(i).getName(), params.get(i).getValue());
        }
        StringBuffer sb = new StringBuffer();
        Set set = map.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            // The raw Set and Iterator need casts here. Every key and value comes from a
            // Map<String, String>, so the casts hold.
            String k = (String) iterator.next();
            String v = (String) map.get(k);
            sb.append("&").append(k).append("=").append(v);
            LogUtils.d("HiGo","getOrderMD5Params","k===" + k + "  v===" + v);
        }
        String s = "";
        // An empty list leaves s as "", so no hashing happens.
        if(sb.length() > 0){
            s = sb.substring(1) + "<SIGN_SALT>";
            // getBytes uses the platform default charset, which is UTF-8 on Android. NO_WRAP keeps
            // the Base64 text on one line, so the MD5 input has no newline characters.
            String sBase64 = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
            s = CipherUtils.md5(sBase64);
            LogUtils.d("HiGo","sMD5=======" + s);
        }

        return s;
    }
}
