/*
 * Defines only public static final String constants, grouped by the section comments into product,
 * user, checkout, payment, order, comment and activity names, with no methods or mutable state.
 * Many constants share one string value under different names, so those names can be used
 * interchangeably. Each one is a compile-time constant, so Java copies its value into every class
 * that uses it, and after changing a value every such class must be recompiled.
 */
package cn.mivabex.higo.app.product;

/**
 * No constructor is declared, so Java supplies a public no-argument one, although every member is
 * static and needs no instance.
 */
public class ProductFlag {
	///商品 product

	public final static String PRODUCT_DATA = "data";
	public final static String PRODUCT_PID = "pid";
	public final static String PRODUCT_IMG = "img";
	public final static String PRODUCT_FROM = "fromsite";
	public final static String PRODUCT_FROMIMG = "fromsiteimg";
	public final static String PRODUCT_TITLE = "title";
	public final static String PRODUCT_SUBTITLE = "subtitle";
	/**
	 * Holds "typ", the same string as PRODUCT_PAYTYPE further down, so both names refer to one
	 * entry. Editing one value does not change the other.
	 */
	public final static String PRODUCT_TYPE = "typ";
	/**
	 * Equal to PRODUCT_PTYP ("ptyp"), whose comment lists the product-type codes.
	 */
	public final static String PRODUCT_TYPE_DESC = "ptyp";
	public final static String PRODUCT_MONEY = "money";
	public final static String PRODUCT_WILL_BUY = "willBuy";
	/**
	 * Same value as ACTIVITY_RMB_PRICE_NO_SYMBO. PRODUCT_RMB_PRICE_NO_SYMBOL holds a different
	 * string, "rmb_price_no_symbol".
	 */
	public final static String PRODUCT_RMB_NO_SUMB_PRICE = "rmbprice";
	/**人民币价格*/
	public final static String PRODUCT_CHINA_PRICE = "chinaprice";
	/**0:表示人民币；1:表示美元， 2:表示日元 */
	public final static String PRODUCT_PRICE = "price";
	/**商品类型 2:表示热购 1：表示海购 0: 表示大陆 **/
	public final static String PRODUCT_PTYP = "ptyp";
	public final static String PRODUCT_NLIKE = "nlikes";
	/**用户喜欢*/
	public final static String PRODUCT_USER_LIKE = "userlike";
	public final static String PRODUCT_LAST_TIME = "lastTime_product";
	public final static String PRODUCT_STA = "sta";
	public final static String PRODUCT_PPID = "ppid";
	public final static String PRODUCT_EXTURL = "exturl";
	public final static String PRODUCT_DISCOUNT = "discount";
	public final static String PRODUCT_RATE = "rate";
	public final static String PRODUCT_CURRENCY = "currency";
	public final static String PRODUCT_SYMBOL = "symbol";
	/**
	 * Differs from PRODUCT_TOTAL_MONEY_NO_SYMBO only by the underscore ("totalfee" against
	 * "total_fee"). TOTAL_FEE and ACTIVITY_LOVELY_TOTAL_FEE hold this same "totalfee".
	 */
	public final static String PRODUCT_TOTAL_MONEY = "totalfee";
	public final static String PRODUCT_TOTAL_MONEY_NO_SYMBO = "total_fee";
	public final static String PRODUCT_WEIGHT = "weight";
	public final static String PRODUCT_PAYTIM  = "paytim";
	public final static String PRODUCT_ADSTR3 ="adstr3";
	public final static String PRODUCT_RTITLE ="rtitle";
	public final static String PRODUCT_REMARK = "remark";
	/**
	 * These three values start with capital letters, and String comparison in Java is
	 * case-sensitive, so "ShareURL" and "shareurl" would not match.
	 */
	public final static String PRODUCT_SHAREURL = "ShareURL";
	public final static String PRODUCT_PROMISE_PIC = "PromisePic";
	public final static String PRODUCT_PROMISEURL = "PromiseURL";
	
	/**商品图片*/
	public final static String PRODUCT_IMG_RECOMMENT = "img_src";
	/**市场价*/
	public final static String PRODUCT_LIST_PRICE = "list_price";
	/**商品详情url*/
	public final static String PRODUCT_HTML5URL = "Html5url";
	/**商品库存 0: 无库存*/
	public final static String PRODUCT_STOCK = "nstock";
	/**0： 不喜欢 1： 喜欢*/
	public final static String PRODUCT_IS_LIKE = "is_like";
	/**规格*/
	public final static String PRODUCT_SPECIFICATIONS = "specifications";
	/**浅色logo*/
	public final static String PRODUCT_SEPC_PIC = "specpic";
	/**是否可以领券 1:可以领券 0 不可以*/
	public final static String PRODUCT_IS_COUPON = "iscoupon";
	/**税费*/
	public final static String PRODUCT_TARIFF_FEE = "tariff_fee";
	/**成本*/
	public final static String PRODUCT_COST_FEE = "cost_fee";
	/**物流费*/
	public final static String PRODUCT_DOMESTIC = "domestic_fee";
	/**
	 * PRODUCT_TARIFF_FEE, PRODUCT_COST_FEE, PRODUCT_DOMESTIC and this constant hold the same
	 * strings as the matching ACTIVITY_LOVELY_* fee constants near the end of the class.
	 */
	public final static String PRODUCT_FOREIGNFEE = "foreignfee";
	
	/**
	 * Same "goods_fee" as ACTIVITY_LOVELY_GOODS_FEE.
	 */
	public final static String PRODUCT_GOOGS_MONEY = "goods_fee";
	public final static String PRODUCT_COQUETRY = "islovely";
	/**物流类型： "无忧": 标准海外配送  "特快": 4-7天海外直邮（顺丰）*/
	public final static String PRODUCT_LOGISTICSDESC = "logisticsDesc";
	/**物流费用描述：15元*/
	public final static String PRODUCT_LOGISTICSFEE = "logisticsFee";
	/**国旗LOGO地址*/
	public final static String PRODUCT_NATIONALFLAGIMG = "nationalFlagImg";
	/**是否显示物流费用*/
	public final static String PRODUCT_SHOW_LOGISTICS = "showlogistics";
	public final static String PRODUCT_SHOW_LOGISITCS_URL = "logisticsIntroURL";
    /**是否显示库存*/
	public final static String PRODUCT_SHOWSTOCKCOUNT = "showStockCount";
	
	/**想买的数量*/
	public final static String PRODUCT_COUNT = "counts";
	public final static String PRODUCT_END_TIME = "etm";
	public final static String PRODUCT_BEGIN_TIME = "btm";
	public final static String PRODUCT_SECONDS = "seconds";
	/**优惠价 */
	public final static String PRODUCT_DISCOUNT_PRICE = "discount_price";
	/**优惠价人民币符号 */
	public final static String PRODUCT_RMB_PRICE = "rmb_price";
	/**优惠价人民币不显示符号 */
	public final static String PRODUCT_RMB_PRICE_NO_SYMBOL = "rmb_price_no_symbol";
	/**
	 * Distinct from the plain "toast" held by PRODUCT_TOAST, ORDER_TOAST, ORDER_COUPON_TOAST and
	 * ACTIVITY_LOVE_TOAST.
	 */
	public final static String PRODUCT_ORDERTOAST = "orderToast";

	//零元购
	/**几人购买*/
	public final static String PRODUCT_MANCNT = "mancnt";
	/**尾款*/
	public final static String PRODUCT_FINALPAY = "finalpay";
	/**定金*/
	public final static String PRODUCT_DEPOSIT = "deposit";
	/**当前阶段*/
	public final static String PRODUCT_STAGE = "stage";
	/**尾款前提条件说明*/
	public final static String PRODUCT_WAYREMARK = "wayremark";
	
	public final static String PRODUCT_RATEMSG = "ratemsg";
	/**
	 * PRODUCT_PAYFEE holds "payfee", which differs from PRODUCT_PAY_FEE's "pay_fee". Likewise
	 * PRODUCT_FINALPAY ("finalpay") and PRODUCT_FINAL_PAY ("final_pay") are separate strings.
	 */
	public final static String PRODUCT_PAYFEE = "payfee";
	
	public final static String PRODUCT_FINALPAYTIME = "finalPayTime";
	public final static String PRODUCT_DEPOSITPAYTIME = "depositPayTime";
	//user
	public final static String USER_UNINCON_ID = "unionid";
	public final static String USER_USID = "usid";
	public final static String USER_NIKENAM = "nickname";
	public final static String USER_HEAD_ICON = "headIcon";
	//check
	public final static String PRODUCT_TOTAL_COUNT = "totalcount";
	/**
	 * Holds the same "totalcount" as PRODUCT_TOTAL_COUNT on the line above.
	 */
	public final static String PRODUCT_SHOPPING_COUNTS = "totalcount";
	/**
	 * "msg" is also the value of ORDER_MSG, ORDER_CALLBACK_MSG and PHONE_BIND_MSG.
	 */
	public final static String PRODUCT_SHOPPING_MSG = "msg";
	public final static String PRODUCT_SHOPPING_LIMIT_COUNT = "limitcount";
	public final static String PRODUCT_SHOPPING_CART_NUMS = "num";
	public final static String LINK_URL = "linkurl";

	// 支付方式
	public final static String PRODUCT_PAYTYPE = "typ"; //1:支付宝，2：微信

	//支付状态
	public final static String STATUS = "status";
	public final static String HGPAYMENTTYPE = "hgPaymentType";
	
	//香港首页标签
	public final static String PRODUCT_PAY_FEE = "pay_fee";
	public final static String PRODUCT_TOTAL_NUM ="totalnum";
	public final static String PRODUCT_TOAST = "toast";
	public final static String PRODUCT_FINAL_PAY = "final_pay";
	//优惠活动
	public final static String PRODUCT_ACTIVITY_IMG = "discountActivityImage";
	public final static String PRODUCT_ACTIVITY_NAME = "discountActivityName";
	
	/**
	 * Same "sign" string as WX_SIGN, so both payment groups name one entry.
	 */
	public final static String ALIPAY_INFO = "sign";
	
	//微信相关
	public final static String WX_INFO = "info";
	public final static String WX_PARTNERID = "partnerid";
	public final static String WX_PREPAYID = "prepayid";
	public final static String WX_NONCESTR = "noncestr";
	public final static String WX_TIMESTAMP = "timestamp";
	public final static String WX_PACKAGEVALUE = "packageValue";
	public final static String WX_SIGN = "sign";
	
	//orderList 
	public final static String ORDER_STATUS = "status";
	/**
	 * ORDER_ID and ORDER_CODE both hold "orderCode", while ORDER_CODE_PAY holds the separate
	 * "orderCode_Pay". ORDER_STATUS repeats STATUS's "status".
	 */
	public final static String ORDER_ID = "orderCode";
	public final static String ORDER_CODE = "orderCode";
	public final static String ORDER_COUPON_TYPE = "coupontyp";
	public final static String ORDER_COUPON = "coupon";
	//保存支付方式
	public final static String ORDER_PAYWAY = "paymethod";
	//订单生成时间
	public final static String ORDER_PAYED_TIME = "dateAddTime";
	//香港退款
	public final static String BALANCE = "balance";
	//张数
	public final static String ORDER_COUPONS_SUM = "couponsSum";
	
	//订单正常运费脚打折前，支付后的数据
	public final static String FREIGHT = "freight";
	public final static String TOTAL_FEE = "totalfee";
	public final static String ORDER_ORIGINAL_FEE = "original_fee";
	
	public final static String ORDER_MSG = "msg";
	public final static String ORDER_TYPE = "ordertype";
	
	//上传手机唯一标实
	public final static String UID = "uid";
	public final static String TOKEN = "token";
	
	public final static String ORDER_CALLBACK_MSG = "msg";
	
	
	/**
	 * Same value as ACTIVITY_ADDRESS_TEL.
	 */
	public final static String PHONE = "phone";
	
	//绑定手机
	public final static String PHONE_HAS_PWDS = "ispwds";
	public final static String PHONE_BING = "isbindphone";
	public final static String PHONE_BIND_MSG = "msg";
	
	//是否有套餐
	public final static String ORDER_IS_HAVE_PACKAGE = "isHavePack";
	public final static String ORDER_PACKAGE_COUNG = "packCount";
	
	/**
	 * Same "data" as PRODUCT_DATA.
	 */
	public final static String PRODUCT_COMMENT_DATA = "data";
	public final static String PRODUCT_COMMENT_ID = "id";
	public final static String PRODUCT_COMMENT_ECOUNT = "ecount";
	public final static String PRODUCT_COMMENT_CONTENT = "content";
	public final static String PRODUCT_COMMENT_EDITOR = "editor";
	public final static String PRODUCT_COMMENT_EID = "eid";
	public final static String PRODUCT_COMMENT_LINKURL = "linkUrl";
	/**
	 * This constant and PRODUCT_COMMENT_NAME reuse the "headIcon" and "nickname" values of
	 * USER_HEAD_ICON and USER_NIKENAM. The "userHeadIcon" and "userNickName" constants further
	 * down are different strings.
	 */
	public final static String PRODUCT_COMMENT_HEADURL = "headIcon";
	public final static String PRODUCT_COMMENT_NAME = "nickname";
	public final static String PRODUCT_COMMENT_PREIMGPATH = "preImgPath";
	public final static String PRODUCT_COMMENT_USERDESCRIPTION = "userDescription";
	public final static String PRODUCT_COMMENT_USERHEADICON = "userHeadIcon";
	public final static String PRODUCT_COMMENT_USERID = "userId";
	public final static String PRODUCT_COMMENT_USERNICKNAME = "userNickName";
	/**评论*/
	public final static String PRODUCT_COMMENT_TYPE = "type";
	/**
	 * Unlike its neighbours, this holds the literal "2" rather than a name-like string.
	 */
	public final static String PRODUCT_COMMENT_TYPE_TA ="2";
	public final static String PRODUCT_COMMENT_IMGLIST = "imgList";

	/**优惠券的数量*/
	public final static String ORDER_COUPONCOUNT = "couponcount";
	
	public final static String ORDER_COUPONFEE = "couponfee";
	public final static String ORDER_COUPON_TOAST = "toast";
	/*
	 * 购物
	 */
	public final static String ORDER_CODE_PAY = "orderCode_Pay";
	public final static String ORDER_TOAST = "toast";
	public final static String ORDER_COUPON_DISPLAY_FLG = "displayflg";
	
	/**
	 * 活动界面
	 */
	public final static String ACTIVITY_ADDRESS = "addressdata";
	public final static String ACTIVITY_ADDRESS_ID = "addressId";
	public final static String ACTIVITY_ADDRESS_NAME = "name";
	public final static String ACTIVITY_ADDRESS_PROVINCE = "province";
	public final static String ACTIVITY_ADDRESS_DETAIL = "address";
	public final static String ACTIVITY_ADDRESS_TEL = "phone";
	public final static String ACTIVITY_ADDRESS_POSTCODE = "postcode";
	public final static String ACTIVITY_ADDRESS_CARDIMG = "cardImg";
	public final static String ACTIVITY_ADDRESS_CARDID = "cardId";
	public final static String ACTIVITY_ADDRESS_FLG = "flg";
	public final static String ACTIVITY_LOVE_SPECK = "lovely_speck";
	public final static String ACTIVITY_LOVE_PEOPLE = "lovely_peolpe";
	public final static String ACTIVITY_LOVE_TOAST ="toast";
	public final static String ACTIVITY_LOVE_IMG ="lovely_image";
	/**
	 * ACTIVITY_TITLE, ACTIVITY_PRICE, ACTIVITY_RMB_PRICE and ACTIVITY_IMG repeat the strings of
	 * PRODUCT_TITLE, PRODUCT_PRICE, PRODUCT_RMB_PRICE and PRODUCT_IMG.
	 */
	public final static String ACTIVITY_TITLE = "title";
	public final static String ACTIVITY_PRICE = "price";
	public final static String ACTIVITY_RMB_PRICE_NO_SYMBO = "rmbprice";
	public final static String ACTIVITY_RMB_PRICE = "rmb_price";
	public final static String ACTIVITY_PREFERENTIAL_PRICE = "lovely_price";
	public final static String ACTIVITY_IMG = "img";
	public final static String ACTIVITY_REMARK = "lovely_remark";
	public final static String ACTIVITY_LOVELY_RULE = "lovelyRule";
	
	/**
	 * The four LOVELY_* constants after this one hold exactly the same strings as
	 * ACTIVITY_LOVELY_IMG, ACTIVITY_LOVELY_TXT, ACTIVITY_LOVELY_URL and ACTIVITY_LOVELY_DISTINCT
	 * below.
	 */
	public final static String LOVELY_TYPE = "lovely";
	public final static String LOVELY_IMG = "lovelyimg";
	public final static String LOVELY_TXT = "lovelytxt";
	public final static String LOVELY_URL = "lovelyurl";
	public final static String LOVELY_DISTINCT = "lovelydistinct";
	
	public final static String ACTIVITY_LOVELY_IMG = "lovelyimg";
	public final static String ACTIVITY_LOVELY_TXT = "lovelytxt";
	public final static String ACTIVITY_LOVELY_URL = "lovelyurl";
	public final static String ACTIVITY_LOVELY_DISTINCT = "lovelydistinct";
	
	/**
	 * "money" matches PRODUCT_MONEY. The next constant's "count" differs from PRODUCT_COUNT's
	 * "counts" by one letter.
	 */
	public final static String ACTIVITY_LOVELY_MONEY = "money";
	public final static String ACTIVITY_LOVELY_COUNT = "count";
	public final static String ACTIVITY_LOVELY_GOODS_FEE = "goods_fee";
	public final static String ACTIVITY_LOVELY_COST_FEE = "cost_fee";
	public final static String ACTIVITY_LOVELY_TARIFF_FEE = "tariff_fee";
	public final static String ACTIVITY_LOVELY_DOMESTIC_FEE = "domestic_fee";
	public final static String ACTIVITY_LOVELY_FOREIGN_FRR = "foreignfee";
	public final static String ACTIVITY_LOVELY_TOTAL_FEE = "totalfee";
	public final static String ACTIVITY_SHARE_URL = "lovely_shareURL";
	public final static String ACTIVITY_SHARE_IMG_URL = "shareImg";


}
