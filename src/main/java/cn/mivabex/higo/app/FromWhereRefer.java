package cn.mivabex.higo.app;

/**
 * 前页码
 */
public class FromWhereRefer {
	/** 需要登陆*/
	public static final int NEED_LOGIN = -10;
	/** 时间线*/
	public static final int PRODUCT_TIMELINE = 1;
	/** 商品*/
	public static final int PRODUCT_DETAIL = 2;
	/** 商品 网页*/
	public static final int PRODUCT_WEBVIEW = 3;
	/** 设置 */
	public static final int SETTING = 4;
	/** 推送 */
	public static final int PUSH = 5;
	/** 购物车 */
	public static final int SHOPPING_CART = 6;
	/** 活动页 */
	public static final int ACTIVITY_PAGE = 7;
	/** 订单明细 */
	public static final int ORDER_DEATAIL = 8;
	/** 微信 */
	public static final int WX = 9;
	/** 微博 */
	public static final int WEIBO = 10;
	/** 订单列表 */
	public static final int ORDER_LIST = 11;
	/** 微信支付  */
	public static final int WX_PAY = 12;
	/** 订单详情 */
	public static final int ORDER_DETAIL_SHOW = 13;
	/** 手机店铺 */
	public static final int MOBEIL = 14;
	/** 猜你喜欢 */
	public static final int GUESS = 15;
	/** 专题 */
	public static final int SPECIAL = 16;
	/** 收藏 */
	public static final int FAVOURITE = 17;
	/** 搜索 */
	public static final int SEARCH = 18;
	/** 个人中心 */
	public static final int USER_CENTER = 19;
	/** 其他APP */
	public static final int OTHER_APP = 20;
	/** 产品预览列表  */
	public static final int PRESALE = 21;
	/** 产品预览详情  */	
	public static final int PRESALE_PREVIEW = 22;
	/** 产品预热详情  */	
	public static final int PRESALE_DETAIL = 23;	
	/** 支付成功页  */	
	public static final int ORDER_DEATAIL_PAY_FINISH = 24;		
	/** 优惠券页  */	
	public static final int COUPON = 25;
	/** 预购订单 */
	public static final int PRESALE_ORDERLIST = 26;	

	/** 登录 */
	public static final int LOGIN = 29;
	/** 手机密码 */
	public static final int MOBEL_SECRTE = 30;
	/** 支付宝 */
	public static final int ALIPAY = 31;
	/** 相机相册 */
	public static final int ALBUM_CAMERA = 32;
	/** 相册小图 */
	public static final int ALBUM_GRID = 33;
	/** 姓名 和 邮箱 */
	public static final int USER_INFO = 34;
	/** 我的晒单 */
	public static final int MY_ENDORSEMENT_LIST = 35;
	/** 我的钱包 */
	public static final int MY_WALLET = 36;
    /** 我要提现 */
	public static final int WITHDRAW_CASH=37;
	/** Ta的首页 跳 Ta列表*/
	public static final int TAB_TA=38;
	/** 他的Ta列表*/
	public static final int TAB_TA_LIST=39;
	/**Ta列表页 跳 产品详情*/
	public static final int TAB_TA_PRODUCT=40;
	/**我们发布Ta的页面*/
	public static final int TAB_TA_PUBLISH=41;
}
