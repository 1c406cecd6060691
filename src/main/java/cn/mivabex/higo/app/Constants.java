/*
 * Holds string keys used by activities for intent extras and bundles, plus an action name. Each
 * value is the literal key, so sender and reader must use the same constant.
 */
package cn.mivabex.higo.app;

public class Constants {
    /** 数据传递json */
    public static final String DATA_STR = "datastr";

    /** 数据传递参数 */
    public static final String KEY_HEAD_TYPE = "headtype";

    /** url */
    public static final String KEY_URL = "url";

    /** linkUrl */
    public static final String KEY_LINK_URL = "linkUrl";

    /** 前页码 */
    public static final String KEY_FROM_WHERE = "fromWhere";

    /**
     * 上架通知Action
     */
    public static final String ACTION_PRODUCT_NOTIFITY = "product_notifity";

    /** 埋点属性 */
    public static final String PAGE_STATE = "pageState";
    /**
     * Paired with PAGE_STATE as a tracking attribute.
     */
    public static final String PAGE_MSG = "pageMsg";
    /**
     * Key for a product's type, read alongside the "pid" key below.
     */
    public static final String PRODUCT_TYPE = "ptype";
    public static final String PRODUCT_ID = "pid";
    /** 系列产品 */
    public static final String PRODUCT_ID_STR = "pidStr";
    public static final String PRODUCT_URL = "productUrl";
    public static final String TOPIC_ID = "sid";
    
    /**
     * 带q或sale的产品
     */
    public static final String PRODUCT_LMT = "lmt";
    public static final String CHANNEL_ID = "cid";
    public static final String TA_ID = "eid";//Ta 的埋点需要
    public static final String PAGE_ID = "pageId";

    /** 过渡动画 */
    public static final String ANIM_TYPE = "anim_type";

    /** 产品对象 */
    public static final String PRODUCT_ENTITY = "product_entity";

    /** 产品对象list */
    public static final String PRODUCT_LIST_ENTITY = "product_list";

    /** 购物车产品列表 */
    public static final String SHOPPING_DATA = "shopping_data";

    /** 购物车调支付，支付传参 */
    public static final String PAY_ENTITY = "pay_entity";

    /** 产品编号 */
    public static final String PACK_CODE = "packCode";
    /**
     * Key for the order code; WeiBoAuthActivity passes the stored share order ID under it when
     * opening order detail.
     */
    public static final String PAY_ORDER_CODE = "orderCode";

    /** 产品ID */
    public static final String PACK_ID = "packId";
    /**
     * "orderId" differs from ORDER_ID's "order_id", so the two keys are not interchangeable.
     */
    public static final String PAY_ORDER_ID = "orderId";

    /** 价格 */
    public static final String COUPON_PRICE = "price";

    /**
     * Coupon ID key, used next to COUPON_PRICE.
     */
    public static final String COUPON_ID = "couponId";

    public static final String PAY_WX_DATA = "wx_pay_data";

    /**
     * ORDER_ID and ORDER_CODE use snake-case values, unlike PAY_ORDER_ID and PAY_ORDER_CODE, so a
     * bundle written with one set cannot be read with the other.
     */
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_CODE = "order_code";
    public static final String ISCREATEORDER = "isCreateOrder";
    public static final String FINISH_TO_PAGE = "finish_to_page";
    // 客服头像地址
    public static final String CUSTOMER_HEADER = "csHeadUrl";
    // 客服对话
    public static final String CUSTOMER_MESSAGE = "csContent";
    // 客服用户名
    public static final String CUSTOMER_NAME = "csFromName";
    /**
     * Its value repeats its own name in upper case, unlike the lower-case keys above.
     */
    public static final String TAPRODUCT_DATA = "TAPRODUCT_DATA";

}
