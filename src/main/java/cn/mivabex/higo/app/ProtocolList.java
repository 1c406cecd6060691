/*
 * Holds the string tokens that name app pages and actions, each labelled by a short comment, such
 * as customer service, product detail, cart, order, album, Ta footprint and withdrawal pages. The
 * class has no methods; other code reads the fields directly. Every value in the list differs from
 * every other, so each token picks out one entry.
 */
package cn.mivabex.higo.app;

/**
 * Only ACTIVITY_CUSTOMER_MESSAGE and ACTIVITY_MERCHANT are final; every other field is a plain
 * static, so an assignment anywhere in the process changes the value for all readers.
 */
public class ProtocolList {
	/**
	 * 客服消息
	 */
	public static final String ACTIVITY_CUSTOMER_MESSAGE = "customService";
	/**
	 * 商家
	 */
	public static final String ACTIVITY_MERCHANT = "merchant";
	/**
	 * 通过频道Tab活动
	 */
	public static String HIGO_HOMEPAGE = "homePage";
	/**
	 * 时间轴跳转
	 */
	public static String PRODUCT_TIMELINE = "pTi";
	/**
	 * 商品详情跳转
	 */
	public static String PRODUCT_DETAIL = "pDe";
	/**
	 * 精品特卖跳转
	 */
	public static String PRODUCT_SPECIAL = "pSp";
	/**
	 * 猜您喜欢跳转
	 */
	public static String PRODUCT_GUES_LIKE = "pRe";
	/**
	 * 分享跳转
	 */
	public static String SHARE = "shareAction";
	/**
	 * 登录
	 */
	public static String LOGIN = "loginAction";
	/**
	 * HTTP标识
	 */
	public static String HTTP_TAG = "http";
	/**
	 * HTTPS标识
	 */
	public static String HTTPS_TAG = "https";
	/**
	 * 微策略
	 */
	public static String STRATEGY = "strategy";
	/**
	 * 微博
	 */
	public static String WEIBO = "weibo";
	/**
	 * 购物车
	 */
	public static String SHOPPING_CART = "sCart";

	/**
	 * 订单详情
	 */
	public static String ORDER_DETAIL = "orderPay";

	/**
	 * No label; its value oshow differs from ORDER_DETAIL's orderPay, so the two remain separate
	 * tokens.
	 */
	public static String ORDER_DETAIL_SHOW = "oshow";

	/**
	 * Unlabelled as well, and its value actPage is distinct from every other token here.
	 */
	public static String ACTIVITY_PAGE = "actPage";

	/**
	 * 手机绑定
	 */
	public static String PHONE_BIND = "bPhone";

	/**
	 * 个人中心
	 */
	public static String USER_CENTER = "uCenter";

	/**
	 * app设置页
	 */
	public static String APP_SETTING = "aSetting";
	/**
	 * 电话
	 */
	public static String TEL = "tel";
	/**
	 * 最近浏览
	 */
	public static String RECENT_BROWSE = "rBrowse";
	/**
	 * 我的心愿
	 */
	public static String MY_LOVE = "mLove";
	
	/**
	 * 物流
	 */
	public static String LOGISTICS = "logistics";
	
	/**
	 * 地址管理
	 */
	public static String ACTIVITY_ADDRESS ="addrList";
	
	/**
	 * 订单
	 */
	public static String ACTIVITY_ORDER ="ordList";
	/**
	 * 我的优惠券
	 */
	public static String ACTIVITY_COUPON ="coupons";
	
	/**
	 * 预售
	 */
	public static String ACTIVITY_PRESALE ="presellDetail";
	
	/**
	 * 评论
	 */
	public static String ACTIVITY_COMMENT_LIST ="pcl";
	/**
	 * 预售预览
	 */
	public static String ACTIVITY_PRESALE_PREVIEW ="psPre";
	/**
	 * 预售详情
	 */
	public static String ACTIVITY_PRESALE_DETAIL ="psDet";
	
	/**
	 * 预售订单页
	 */
	public static String ACTIVITY_PRESALE_ORDER ="presalelist";
	/**
	 * 相机
	 */
	public static String ACTIVITY_ALBUM_CAMERA ="actAlbumCamera";
	/**
	 * 图片列表
	 */
	public static String ACTIVITY_ALBUM_LIST ="actAlbumList";
	/**
	 * 适量图片列表
	 */
	public static String ACTIVITY_ALBUM_GRID ="actAlbumGrid";
	/**
	 * 图片查看
	 */
	public static String ACTIVITY_ALBUM_SHOW ="actAlbumShow";
	/**
	 * 身份证拍摄相机
	 */
	public static String ACTIVITY_IDCARD_IMAGE ="actIDCardImage";
	
	/**
	 * 搜索
	 */
	public static String ACTIVITY_SEARCH ="actSearch";
	
	//背书
	/**
	 * ta脚印
	 */
	public static String ACTIVITY_TA_PRODUCT="endorsementDetail";
	
	/**
	 * Ta脚印列表
	 */
	public static String ACTIVITY_TA_PRODUCT_LIST="endorsementList";
	/**
	 * Ta脚印发布&编辑
	 */
	public static String ACTIVITY_TA_PRODUCT_PUBLISH="endorsPublish";
	/**
	 * 用户信息
	 */
	public static String ACTIVITY_USER_INFO = "user_info";
	/**
	 * 提现
	 */
	public static String ACTIVITY_WITHDRAW_CASH = "withdraw_cash";
	/**
	 * 提现结果页面
	 */
	public static String ACTIVITY_WITHDRAW_CASH_RESULT = "withdraw_cash_result";
	/**
	 * 我的Ta脚印列表
	 */
	public static String ACTIVITY_MY_ENDORSEMENT_LIST = "my_endorsement_list";
	
	/**
	 * 我的钱包
	 */
	public static String ACTIVITY_MY_WALLET = "my_wallet";
	
	/**
	 * 地址编辑
	 */
	public static String ADDRESS_MANAGER = "addrEdit";

	/**
	 * HIGO 登录入口
	 */
	public static String LOGIN_CENTER = "userLoginPage";

	/**
	 * 号码保密
	 */
	public static String MOBEL_SECRTE = "phoneSecrte";
	
	/**
	 * 支付宝免登陆
	 */
	public static String ALILOGIN = "alilogin";
	
	/**
	 * 邀请好友：携带邀请码
	 */
	public static String INVITATION_FRIENDS = "inviteFriends";
	/**
	 * Last entry, unlabelled and, like most fields here, not final.
	 */
	public static String CLEAN_WV_HISTORY = "cleanwvhistory";
}
