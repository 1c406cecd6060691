/*
 * Builds the absolute URLs of the server API endpoints the app calls, as public string constants.
 * A static initializer reads the asset serverurl.txt once, when the class loads, and picks the
 * base address SERVER from its text. Each URL_ constant then appends a relative "api/..." path to
 * that base. The constants are initialized after the static block in textual order, so they all
 * see the base chosen there, and assigning SERVER later does not change them. The class can only
 * load after HiGoApplication.getInstance() can supply an application context, because the
 * initializer reads the asset through it.
 */
package cn.mivabex.higo;

import cn.mivabex.higo.app.utils.FileUtil;

/**
 * 服务端所有网络链接
 */
public class HiGoUrl {
	
	/**
	 * Each base address ends with '/', because every endpoint path below is appended with no
	 * separator of its own.
	 */
	private static final String JAVA_TEST_SERVER = "http://203.0.113.10:9002/";
	/**
	 * Selected only when the asset text, after trimming, is exactly "test".
	 */
	private static final String TEST_SERVER = "http://203.0.113.20:9004/";
	/**
	 * Initial value of SERVER, kept when the asset says "formal" and chosen again for any text
	 * that no other branch recognizes.
	 */
	private static final String FORMAL_SERVER = "http://api.shop.example/";

	// assets/serverurl.txt 内容：正式 formal 测试 test，或服务器地址 http://…/，其他均为正式
	public static String SERVER = FORMAL_SERVER;
	static {
		// The asset is read while the class is being initialized, so the first access to any field
		// of HiGoUrl triggers this read, and it happens only once per process.
		byte[] serverByte = FileUtil.getAssert(HiGoApplication.getInstance()
				.getApplicationContext(), "serverurl.txt");
		// Decodes with the platform default charset, which is enough for plain ASCII keywords such
		// as formal, test or an http address.
		String server = new String(serverByte);

		// Trimming removes a trailing newline or spaces left by an editor, so a file containing
		// "test\n" still matches "test".
		server = server.trim();
		if(server != null) { 
			// The comparisons are case-sensitive: "Formal" or "TEST" match neither keyword and do
			// not start with "http", so they reach the final else and select the formal base.
			if (server.equals("formal")) {
				SERVER = FORMAL_SERVER;
			} else if(server.equals("test")) {
				// The constant that maps to "test" here is TEST_SERVER, not JAVA_TEST_SERVER.
				SERVER = TEST_SERVER;
			} else if(server.startsWith("http")) {
				SERVER = server;
			} else {
				// An empty file, or any word other than the two keywords, lands here and keeps the
				// formal base.
				SERVER = FORMAL_SERVER;
			}
		}
	}

	// 登录（注册）
	public static final String URL_LOGIN = SERVER + "api/devlogin";
	// 频道
	public static final String URL_CHANNEL_LIST = SERVER + "api/channel";
	// 频道数据页
	public static final String URL_CHANNEL_DATALIST = SERVER
			+ "api/channel_mouldlist";
	// 搜索
	public static final String URL_SEARCH_LIST = SERVER + "api/search_mouldlist";
	
	//热门搜索关键词
	public static final String URL_SEARCH_KEY_WORDS = SERVER + "api/preSearchInfo";
	
	
	// 专题
	public static final String URL_TOPIC_LIST = SERVER
			+ "api/subject_mouldlist";
	// 收藏的商品的列表
	public static final String URL_FAVOURITE_LIST = SERVER
			+ "api/userlike_mouldlist";
	// 猜你喜欢列表
	public static final String URL_GUESS_LIST = SERVER + "api/guesslike_list";

	// 检测更新
	public static final String URL_APPVERSION = SERVER + "api/appversion";
	// 获取地址
	public static final String URL_ADDRESS = SERVER + "api/address_list";
	// 添加地址
	public static final String URL_ADDRESS_NEW = SERVER + "api/address_new";
	// 修改地址
	public static final String URL_ADDRESS_EDIT = SERVER + "api/address_edit";
	// 删除地址
	public static final String URL_ADDRESS_DEL = SERVER + "api/address_del";
	// 设置默认地址
	public static final String URL_ADDRESS_RESET = SERVER
			+ "api/address_setdefault";
	// 物流
	public static final String URL_LOGISTICS = SERVER
			+ "api/shoppingOrder_wayBill";

	// 订单列表
	public static final String URL_ORDER_LIST = SERVER + "api/shoppingOrder_list";
	// 订单取消
	public static final String URL_ORDER_CANCEL = SERVER
			+ "api/shoppingOrder_cancel";
	// 订单删除
	public static final String URL_ORDER_DELETE = SERVER
			+ "api/shoppingOrder_del";
	// 包裹删除
	public static final String URL_PACKAGE_DELETE = SERVER + "api/pardels_del";

	// 优惠券列表
	public static final String URL_COUPON_LIST = SERVER + "api/coupon_list";
	// 优惠券兑换
	public static final String URL_COUPON_EXCHANGE = SERVER
			+ "api/coupon_exchange";

	// 预售商品列表
	public static final String URL_PRESALE = SERVER + "api/product_presell";
	// 预售商品预览
	public static final String URL_PRESALE_PREVIEW = SERVER
			+ "api/shoppingOrder_costpresell";
	// 填写预售订单信息
	public static final String URL_PRESALE_ORDER_CHECK = SERVER
			+ "api/user_notice";
	// 检测预售商品当前状态
	public static final String URL_PRESALE_STATUS_CHECK = SERVER
			+ "api/pcheckpresell";
	// 预售订单填写信息页面
	public static final String URL_PRESALE_ORDER_INFO = SERVER
			+ "api/shoppingOrder_Info_presell";

	// 身份证上传
	public static final String URL_ADDRESS_UPLOAD_IDCARD = SERVER
			+ "api/uploadcardimg";

	// 编辑用户信息
	public static final String URL_EDIT_USER_INFO = SERVER + "api/edituserinfo";

	//账户流水
	public static final String URL_WALLET_DETAIL = SERVER + "api/getbalanceloglist";
	
	//代言人佣金
	public static final String URL_ENDORSEMENT_CHARGE = SERVER + "api/getendorspaylist";

	//提现
	public static final String URL_WITHDRAW_CASH = SERVER + "api/opermoney";

	/********* 商品页 *********/

	// 商品详情
	public static final String URL_PRODUCT = SERVER + "api/product";
	// 商品详情评论
	public static final String URL_PRODUCT_COMMENT = SERVER + "api/comment_list";
	// 代言人详情【TA的购物袋】
	public static final String URL_PRODUCT_DETAIL_TA = SERVER
			+ "api/productDetailEndorsements";

	// 提交评论
	public static final String URL_PRODUCT_SEND_COMMENT = SERVER
			+ "api/comment_add";
	// 产品推荐
	public static final String URL_PRODUCT_RECOMMENT = SERVER
			+ "api/product_recom";
	// 收藏商品
	public static final String URL_PRODUCT_LIKE = SERVER + "api/userlike_add";
	// 取消收藏
	public static final String URL_PRODUCT_UNLIKE = SERVER + "api/userlike_del";
	// 用户绑定
	public static final String URL_USERBIND = SERVER + "api/userbind";
	// 解除绑定
	public static final String URL_UNUSERBING = SERVER + "api/userunbind";
	// 绑定微博
	public static final String URL_WEIBOBIND = SERVER + "api/getSinaData";
	// 反馈
	public static final String URL_FEED_BACK = SERVER + "api/feedback";

	// 橱窗
	public static final String URL_GETUSERVIEW = SERVER + "api/getuserview";
	// 许愿
	public static final String URL_USER_PETITION = SERVER + "api/product_wish";

	// 加入购物车
	public static final String URL_USER_SHOPPING_CART = SERVER + "api/shoppingCart_new";
	// 获取购物车数量
	public static final String URL_USER_SHOPPING_CART_COUNT = SERVER + "api/shoppingCart_count";
	// 获取购物车列表
	public static final String URL_USER_SHOPPING_CART_LIST = SERVER + "api/shoppingCart_list";
	// 删除购物车列表
	public static final String URL_USER_SHOPPING_CART_DELETE = SERVER + "api/shoppingCart_del";
	// 编辑购物车
	public static final String URL_USER_SHOPPING_CART_EDIT = SERVER + "api/shoppingCart_edit";
	// 检查库存
	public static final String URL_USER_SHOPPING_CHECK = SERVER + "api/products_check";
	// 获取订单金额
	public static final String URL_ORDER_DETAIL = SERVER + "api/shoppingOrder_cost";
	// 提交之前获取订单详情
	public static final String URL_ORDER_INFO = SERVER + "api/shoppingOrder_Info";
	// 生成订单
	public static final String URL_ORDER_CREATE = SERVER + "api/shoppingOrder_new";
	// 微信预支付
	public static final String URL_ORDER_WX_PAY = SERVER + "api/wxprepay";
	// 获取活动页面详情
	public static final String URL_ACTIVITY_PAGE = SERVER + "api/product_lovely";
	// 获取用户支付成功信息
	public static final String URL_WX_PAY_SUCCESS = SERVER + "api/wxcallback";
	//支付宝回调
	public static final String URL_ALI_PAY_SUCCESS = SERVER + "api/alipay_callback";
	// 设置默认收货地址
	public static final String URL_ADDRESS_DEFAULT = SERVER + "api/address_default";
	// 获取短信验证码
	public static final String URL_SENG_IDENTIFYING_CODE = SERVER+ "api/usergetverify";
	// 绑定手机号
	public static final String URL_USER_BING_PHONE = SERVER+ "api/userbindphone";
	//通过身份证号获取姓名和证件号
	public static final String URL_USER_INDENTITY_CARD = SERVER + "api/checkopencardId";
	//通过用户的pid获取身份证号、身份证姓名、手机号
	public static final String URL_USER_INDENTITY_CARD_BY_PID = SERVER + "api/checkopencardIdByPid";
	// 支付宝获取私钥等信息
	public static final String URL_ALIPAY_PRIVATE_INFO = SERVER + "api/alipay_sign";
	// 支付成功回调
	public static final String URL_HIGO_PAY_CALLBACK = SERVER+ "api/coupon_callback";
	// 检测是否绑定手机
	public static final String URL_USER_CHECK_BIND = SERVER + "api/checkbind";
	// 绑定手机号
	public static final String URL_USER_BIND_NEW = SERVER + "api/userbind_new";
	// 新浪微博绑定拿到手机号码
	public static final String URL_USER_BIND_GETSINA= SERVER + "api/getSinaData_new";
	// 爱的礼物拉取列表
	public static final String URL_SHOPPING_CART_LOVELY = SERVER + "api/shoppingCart_lovely";
	// 在线的爱的礼物列表
	public static final String URL_MY_ORDER_LOVELY = SERVER + "api/shoppingCart_lovely";
	/**
	 * Resolves to SERVER + "api/payEnd". Like every constant in this class, its value is fixed
	 * when the class is initialized.
	 */
	public static final String URL_PAY_END = SERVER + "api/payEnd";
	/**
	 * Resolves to SERVER + "api/checkUserVerify", using the same base that was chosen for all the
	 * other endpoints.
	 */
	public static final String URL_CHECK_USER_VERFIY = SERVER + "api/checkUserVerify";
	//登陆接口（用户名密码登陆）
	public static final String URL_USER_LOGIN = SERVER + "api/userLogin";
	//注册接口（用户名密码注册）
	public static final String URL_USER_REGISTER = SERVER + "api/userRegister";
	//阿里快登
	public static final String URL_ALIPAY_LOGIN = SERVER + "api/getAlipayLoginUrl";

	//拉取代言人用户信息
	public static final String URL_TA = SERVER+ "api/getendors";
	//拉取代言人用户推荐的商品列表
	public static final String URL_TA_LIST = SERVER+ "api/getendorsproduct";
	//拉取代言人用户某类别商品列表
	public static final String URL_TA_PRODUCT_LIST = SERVER+ "api/getendorsproduct";
	//用户赞代言人
	public static final String URL_TA_LIKE = SERVER+ "api/enderspraise";
	//用户取消赞代言人
	public static final String URL_TA_UNLIKE = SERVER+ "api/unenderspraise";
	//检测报名代言
	public static final String URL_TA_CHECK_USER= SERVER+ "api/checkendorsement";
	//校验兑换码
	public static final String URL_TA_CHECK_CODE= SERVER+ "api/checkendorsementcode";
	//申请代言
	public static final String URL_TA_PUBLISH= SERVER+ "api/addendorsement";

	//检测代言内容
	public static final String URL_TA_CHECK_ENDORS_PRODUCT= SERVER+ "api/checkendorseproduct";
	//代言人编辑商品
	public static final String URL_TA_PRODUCT= SERVER+ "api/endorsedetail";
	//代言人删除商品
	public static final String URL_TA_DELETE_ENDORS_PRODUCT= SERVER+ "api/delendoresement";
	
	
	//余额支付
	public static final String URL_USERBALANCE_CALLBACK= SERVER+ "api/userbalance_callback";
	
	//支付页面
	public static final String URL_SHOPPINGORDER_PAY= SERVER+ "api/shoppingOrder_pay";
	
	
	//美洽未读红点
	public static final String URL_GETREDFLAG= SERVER+ "api/getRedFlag";

	
	//美洽未读红点归零
	public static final String URL_RESET_MECHAT_REDFLAG= SERVER+ "api/resetMeiChatMsgRedDot";
	
	//是否显示邀请按钮
	public static final String URL_USERCENTER_SHOW_INVITATION= SERVER+ "api/usercenterShowInvitation";
	
	//邀请好友
	public static final String URL_INVITATION_FRIENDS =SERVER+ "api/inviteFriends";
	
	//获取语音验证码
	public static final String URL_GETVOICEVERIFYCODE =SERVER+ "api/getVoiceVerifyCode";
	
	//阿里国际签名
	public static final String URL_ALIPAY_INTERNATIONAL_SIGN =SERVER+ "api/alipayInternational_sign";
	
	//阿里国际回调
	public static final String URL_ALIPAY_INTERNATIONAL_CALLBACK =SERVER+ "api/alipayInternational_callback";
	
}
