/*
 * Defines a second set of endpoint URLs built the same way as HiGoUrl, but each path ends in
 * ".php". A static initializer reads serverurl.txt when the class loads and sets SERVER; the URL_
 * constants declared after it then append their paths to that base. Unlike HiGoUrl, the keyword
 * "test" selects JAVA_TEST_SERVER, and no branch accepts a literal address, so any other content
 * falls back to the formal base.
 */
package cn.mivabex.higo;

import cn.mivabex.higo.app.utils.FileUtil;

/**
 * 服务端所有网络链接
 */
public class HiGoUrlCopy {
	/**
	 * Selected when the trimmed asset text is exactly "test". Like the other bases, it ends with
	 * '/' so that the appended paths form valid URLs.
	 */
	private static final String JAVA_TEST_SERVER = "http://203.0.113.10:9002/";

	private static final String TEST_SERVER = "http://ht2.vendor.example/";
	/**
	 * Initial and default base: used for "formal", for an empty file and for any other text,
	 * including an http address that HiGoUrl would take as its base.
	 */
	private static final String FORMAL_SERVER = "http://ht.vendor.example/";

	// assets/serverurl.txt 内容：正式 formal 测试 test，其他均为正式
	public static String SERVER = FORMAL_SERVER;
	static {
		// Reads the same asset that HiGoUrl reads, but each class parses it on its own. The same
		// file can therefore give the two classes different bases: "test" picks TEST_SERVER there
		// and JAVA_TEST_SERVER here.
		byte[] serverByte = FileUtil.getAssert(HiGoApplication.getInstance()
				.getApplicationContext(), "serverurl.txt");
		// Default-charset decoding, as in HiGoUrl; the expected contents are plain ASCII keywords.
		String server = new String(serverByte);

		// Strips the whitespace and line breaks around the keyword before the exact comparisons
		// below.
		server = server.trim();
		if (server != null) {
			// The match is exact and case-sensitive, so "FORMAL" takes the final else branch,
			// which gives the same formal result.
			if (server.equals("formal")) {
				SERVER = FORMAL_SERVER;
			} else if (server.equals("test")) {
				// Here "test" means the Java test server with an explicit port, not TEST_SERVER.
				SERVER = JAVA_TEST_SERVER;
			} else {
				SERVER = FORMAL_SERVER;
			}
		}
	}

	// 登录（注册）
	public static final String URL_LOGIN = SERVER + "api/devlogin.php";
	// 频道
	public static final String URL_CHANNEL_LIST = SERVER + "api/channel.php";
	// 频道数据页
	public static final String URL_CHANNEL_DATALIST = SERVER
			+ "api/channel_mouldlist.php";
	// 搜索
	public static final String URL_SEARCH_LIST = SERVER
			+ "api/search_mouldlist.php";
	// 专题
	public static final String URL_TOPIC_LIST = SERVER
			+ "api/subject_mouldlist.php";
	// 收藏的商品的列表
	public static final String URL_FAVOURITE_LIST = SERVER
			+ "api/userlike_mouldlist.php";
	// 猜你喜欢列表
	public static final String URL_GUESS_LIST = SERVER
			+ "api/guesslike_list.php";

	// 检测更新
	public static final String URL_APPVERSION = SERVER + "api/appversion.php";
	// 获取地址
	public static final String URL_ADDRESS = SERVER + "api/address_list.php";
	// 添加地址
	public static final String URL_ADDRESS_NEW = SERVER + "api/address_new.php";
	// 修改地址
	public static final String URL_ADDRESS_EDIT = SERVER
			+ "api/address_edit.php";
	// 删除地址
	public static final String URL_ADDRESS_DEL = SERVER + "api/address_del.php";
	// 设置默认地址
	public static final String URL_ADDRESS_RESET = SERVER
			+ "api/address_setdefault.php";
	// 物流
	public static final String URL_LOGISTICS = SERVER
			+ "api/shoppingOrder_wayBill.php";

	// 订单列表
	public static final String URL_ORDER_LIST = SERVER
			+ "api/shoppingOrder_list.php";
	// 订单取消
	public static final String URL_ORDER_CANCEL = SERVER
			+ "api/shoppingOrder_cancel.php";
	// 订单删除
	public static final String URL_ORDER_DELETE = SERVER
			+ "api/shoppingOrder_del.php";
	// 包裹删除
	public static final String URL_PACKAGE_DELETE = SERVER
			+ "api/pardels_del.php";

	// 优惠券列表
	public static final String URL_COUPON_LIST = SERVER
			+ "api/coupon_list.php";
	// 优惠券兑换
	public static final String URL_COUPON_EXCHANGE = SERVER
			+ "api/coupon_exchange.php";

	// 预售商品列表
	public static final String URL_PRESALE = SERVER
			+ "api/product_presell.php";
	// 预售商品预览
	public static final String URL_PRESALE_PREVIEW = SERVER
			+ "api/shoppingOrder_costpresell.php";
	// 填写预售订单信息
	public static final String URL_PRESALE_ORDER_CHECK = SERVER
			+ "api/user_notice.php";
	// 检测预售商品当前状态
	public static final String URL_PRESALE_STATUS_CHECK = SERVER
			+ "api/pcheckpresell.php";

	/********* 商品页 *********/

	// 商品详情
	public static final String URL_PRODUCT = SERVER + "api/product.php";
	// 商品详情评论
	public static final String URL_PRODUCT_COMMENT = SERVER
			+ "api/comment_list.php";
	// 提交评论
	public static final String URL_PRODUCT_SEND_COMMENT = SERVER
			+ "api/comment_add.php";
	// 产品推荐
	public static final String URL_PRODUCT_RECOMMENT = SERVER
			+ "api/product_recom.php";
	// 收藏商品
	public static final String URL_PRODUCT_LIKE = SERVER
			+ "api/userlike_add.php";
	// 取消收藏
	public static final String URL_PRODUCT_UNLIKE = SERVER
			+ "api/userlike_del.php";
	// 用户绑定
	public static final String URL_USERBIND = SERVER + "api/userbind.php";
	// 解除绑定
	public static final String URL_UNUSERBING = SERVER + "api/userunbind.php";
	// 绑定微博
	public static final String URL_WEIBOBIND = SERVER + "api/getSinaData.php";
	// 反馈
	public static final String URL_FEED_BACK = SERVER + "api/feedback.php";

	// 橱窗
	public static final String URL_GETUSERVIEW = SERVER + "api/getuserview.php";
	// 许愿
	public static final String URL_USER_PETITION = SERVER
			+ "api/product_wish.php";

	//加入购物车
	public static final String URL_USER_SHOPPING_CART = SERVER
			+ "api/shoppingCart_new.php";
	//获取购物车数量
	public static final String URL_USER_SHOPPING_CART_COUNT = SERVER
			+ "api/shoppingCart_count.php";
	//获取购物车列表
	public static final String URL_USER_SHOPPING_CART_LIST = SERVER
			+ "api/shoppingCart_list.php";
	//删除购物车列表
	public static final String URL_USER_SHOPPING_CART_DELETE = SERVER
			+ "api/shoppingCart_del.php";
	//编辑购物车
	public static final String URL_USER_SHOPPING_CART_EDIT = SERVER
			+ "api/shoppingCart_edit.php";
	//检查库存
	public static final String URL_USER_SHOPPING_CHECK = SERVER
			+ "api/products_check.php";
	//获取订单金额
	public static final String URL_ORDER_DETAIL = SERVER
			+ "api/shoppingOrder_cost.php";
	//提交之前获取订单详情
	public static final String URL_ORDER_INFO  = SERVER
			+"api/shoppingOrder_Info.php";
	//生成订单
	public static final String URL_ORDER_CREATE = SERVER
			+ "api/shoppingOrder_new.php";
	//微信预支付
	public static final String URL_ORDER_WX_PAY = SERVER
			+ "api/wxprepay.php";
	//获取活动页面详情
	public static final String URL_ACTIVITY_PAGE = SERVER
			+ "api/product_lovely.php";
	//获取用户支付成功信息
	public static final String URL_WX_PAY_SUCCESS = SERVER
			+ "api/wxcallback.php";
	/**
	 * Alipay callback endpoint. Like every constant here, its ".php" path is joined to whatever
	 * SERVER held when the static block finished.
	 */
	public static final String URL_ALI_PAY_SUCCESS = SERVER
			+ "api/alipay_callback.php";
	//设置默认收货地址
	public static final String URL_ADDRESS_DEFAULT = SERVER
			+ "api/address_default.php";
	//获取短信验证码
	public static final String URL_SENG_IDENTIFYING_CODE = SERVER + "api/usergetverify.php";
	//绑定手机号
	public static final String URL_USER_BING_PHONE = SERVER + "api/userbindphone.php";

	//通过身份证号获取姓名和证件号
	public static final String URL_USER_INDENTITY_CARD = SERVER + "api/checkopencardId.php";
	//通过用户的pid获取身份证号、身份证姓名、手机号
	public static final String URL_USER_INDENTITY_CARD_BY_PID = SERVER + "api/checkopencardIdByPid.php";

	//支付宝获取私钥等信息
	public static final String URL_ALIPAY_PRIVATE_INFO = SERVER + "api/alipay_sign.php";

	//支付成功回调
	public static final String URL_HIGO_PAY_CALLBACK = SERVER + "api/coupon_callback.php";
	//检测是否绑定手机
	public static final String URL_USER_CHECK_BIND = SERVER + "api/checkbind.php";

	//绑定手机号
	public static final String URL_USER_BIND_NEW = SERVER + "api/userbind_new.php";

	//新浪微博绑定拿到手机号码
	public static final String URL_USER_BIND_GETSINA= SERVER + "api/getSinaData_new.php";

	//爱的礼物拉取列表
	public static final String URL_SHOPPING_CART_LOVELY = SERVER + "api/shoppingCart_lovely.php";
	//在线的爱的礼物列表
	public static final String URL_MY_ORDER_LOVELY = SERVER + "api/shoppingCart_lovely.php";


	/**
	 * Resolves to SERVER + "api/payEnd.php".
	 */
	public static final String URL_PAY_END = SERVER + "api/payEnd.php";

	/**
	 * Resolves to SERVER + "api/checkUserVerify.php". The two lovely-gift constants just above
	 * share one path, so they resolve to the same URL.
	 */
	public static final String URL_CHECK_USER_VERFIY = SERVER + "api/checkUserVerify.php";
	//登陆接口（用户名密码登陆）
	public static final String URL_USER_LOGIN = SERVER + "api/userLogin.php";
	//注册接口（用户名密码注册）
	public static final String URL_USER_REGISTER = SERVER + "api/userRegister.php";
	//阿里快登
	public static final String URL_ALIPAY_LOGIN = SERVER + "api/getAlipayLoginUrl.php";
}
