/*
 * Turns app navigation and timing data into TCAgent analytics calls. Constant strings serve as
 * event ids, labels, and parameter-map keys or values. Callers build key/value pairs with addKey
 * and pass them to getMap, which collects up to ten pairs into a HashMap. getWaitTime reduces a
 * millisecond duration to one coarse range label through getTimeRange. getUserLoginFrom and
 * getFromWhere turn a login source string or a numeric action flag into a page label.
 * runStatistics picks an event by the prefix of a navigation target and sends it with a map built
 * from those helpers. The class holds no mutable state, only constants.
 */
package cn.mivabex.higo;

import android.content.Context;
import android.text.TextUtils;

import cn.mivabex.higo.app.ProtocolList;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * TalkingData统计
 */
public final class HiGoStatistics
{
	// 字段

	// 页面
	/** 主界面（频道列表） */
	public static final String PAGE_MAIN = "主界面（频道列表）";
	/** 设置界面 */
	public static final String PAGE_SETTING = "设置界面";
	/** 闪屏界面 */
	public static final String PAGE_SPLASH = "闪屏界面";
	/** 专题界面 */
	public static final String PAGE_TOPIC = "专题界面";
	/** 商品详情界面 */
	public static final String PAGE_PRODUCT_DETAIL = "商品详情界面";
	/** 优惠券界面 */
	public static final String PAGE_COUPON = "优惠券界面";
	/** 我的订单界面 */
	public static final String PAGE_ORDER = "我的订单界面";
	/** 订单详情界面 */
	public static final String PAGE_ORDER_DETAIL = "订单详情界面";
	/** 订单支付界面 */
	public static final String PAGE_ORDER_PAY = "订单支付界面";
	/** 撒娇支付界面 */
	public static final String PAGE_COQUETRY = "撒娇支付界面";
	/** 地址管理和地址详情界面 */
	public static final String PAGE_ADDRESS = "地址管理界面";
	/**
	 * The doc comment above PAGE_ADDRESS names both the management and the detail screens; this
	 * constant gives the detail screen its own separate label.
	 */
	public static final String PAGE_ADDRESS_DETAIL = "地址详情界面";
	/** 最近浏览界面 */
	public static final String PAGE_HISTORY = "最近浏览界面";
	/** 猜你喜欢界面 */
	public static final String PAGE_GUESS = "猜你喜欢界面";
	/** 搜索界面 */
	public static final String PAGE_SEARCH = "搜索界面";
	/** 反馈界面 */
	public static final String PAGE_FEEDBACK = "反馈界面";
	/** 版本升级界面 */
	public static final String PAGE_VERSION = "版本升级界面";
	/** 物流界面 */
	public static final String PAGE_LOGISTICS = "物流界面";
	/** 商品预售界面 */
	public static final String PAGE_PRESALE = "商品预售界面";
	/** 我的最爱界面 */
	public static final String PAGE_FAVOURITE = "我的最爱界面";
	/** 购物车界面 */
	public static final String PAGE_CART = "购物车界面";
	/** 用户中心界面 */
	public static final String PAGE_USERCENTER = "用户中心界面";
	/** 绑定手机界面 */
	public static final String PAGE_PHONE = "绑定手机界面";
	

	// 事件

	/** 事件_加载 */
	public static final String EVENT_LOAD = "事件_加载";
	/** 事件_显示 */
	public static final String EVENT_SHOW = "事件_显示";
	/** 事件_隐藏 */
	public static final String EVENT_HIDE = "事件_隐藏";
	/** 事件_点击 */
	public static final String EVENT_CLICK = "事件_点击";
	/** 事件_时长 */
	public static final String EVENT_TIME = "事件_时长";
	/** 事件_商品详情页访问 */
	public static final String EVENT_PRODUCT_DETAIL = "事件_商品详情页访问";
	/** 事件_支付成功 */
	public static final String EVENT_ORDER_PAY_SUCCESSFUL = "事件_支付成功";
	/** 事件_支付失败 */
	public static final String EVENT_ORDER_PAY_FAILED = "事件_支付失败";
	/** 事件_撒娇分享页（选择撒娇平台） */
	public static final String EVENT_COQUETRY_SHARE = "事件_撒娇分享页（选择撒娇平台）";
	/** 事件_撒娇页（输入话的那个页面） */
	public static final String EVENT_COQUETRY = "事件_撒娇页（输入话的那个页面）";
	/** 事件_商品详情 “撒娇”按钮点击 */
	public static final String EVENT_PRODUCT_COQUETRY = "事件_商品详情点击撒娇";
	/** 事件_商品详情 “加入购物车”按钮点击 */
	public static final String EVENT_PRODUCT_ADDCART = "事件_商品详情点击加入购物车";
	/** 事件_订单预览 */
	public static final String EVENT_ORDER_SHOW = "事件_订单预览";
	/** 事件_点击支付 */
	public static final String EVENT_ORDER_PAY = "事件_点击支付";
	/** 事件_购物车访问 */
	public static final String EVENT_CART_SHOW = "事件_购物车访问";
	/** 事件_频道访问 */
	public static final String EVENT_CHANNEL_SHOW = "事件_频道访问";
	/** 事件_启动客户端 */
	public static final String EVENT_START_APP = "事件_启动客户端";
	
	/** 1.1.0+我的订单普通订单支付PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_PAY = "1.1.0+我的订单列表普通订单支付PVUV";
	/** 1.1.0+我的订单普通订单取消订单PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_CANCEL = "1.1.0+我的订单列表普通订单取消订单PVUV";
	/** 1.1.0+我的订单普通订单删除订单PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_DELETE = "1.1.0+我的订单列表普通订单删除订单PVUV";
	/** 1.1.0+我的订单普通订单物流详情PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_LOGISTICS = "1.1.0+我的订单列表普通订单物流详情PVUV";
	/** 1.1.0+我的订单预售订单支付订金PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_DEPOSIT = "1.1.0+我的订单列表预售订单支付订金PVUV";
	/** 1.1.0+我的订单预售订单支付尾款PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_FINALPAY = "1.1.0+我的订单列表预售订单支付尾款PVUV";
	/** 1.1.0+我的订单预售订单取消订单PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_PRESALE_CANCEL = "1.1.0+我的订单列表预售订单取消订单PVUV";
	/** 1.1.0+我的订单预售订单删除订单PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_PRESALE_DELETE = "1.1.0+我的订单列表预售订单删除订单PVUV";
	/** 1.1.0+我的订单预售订单物流详情PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_PRESALE_LOGISTICS = "1.1.0+我的订单列表预售订单物流详情PVUV";
	/** 1.1.0+我的订单列表待支付Tab曝光PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_TAB_TOPAY = "1.1.0+我的订单列表待支付Tab曝光PVUV";
	/** 1.1.0+我的订单列表进行中Tab曝光PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_TAB_PAYEND = "1.1.0+我的订单列表进行中Tab曝光PVUV";
	/** 1.1.0+我的订单列表已完成Tab曝光PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_TAB_FINISH = "1.1.0+我的订单列表已完成Tab曝光PVUV";
	/** 1.1.0+我的订单列表无效Tab曝光PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_TAB_FAILED = "1.1.0+我的订单列表无效Tab曝光PVUV";
	/** 1.1.0+我的订单列表全部Tab曝光PVUV */
	public static final String EVENT_V1_1_0_ORDERLIST_TAB_ALL = "1.1.0+我的订单列表全部Tab曝光PVUV";
	
	/** 1.1.0+预售列表支付订金PVUV */
	public static final String EVENT_V1_1_0_PRESALELIST_DEPOSIT = "1.1.0+预售列表项支付订金PVUV";
	/** 1.1.0+预售列表支付尾款PVUV */
	public static final String EVENT_V1_1_0_PRESALELIST_FINALPAY = "1.1.0+预售列表项支付尾款PVUV";
	/** 1.1.0+预售列表取消订单PVUV */
	public static final String EVENT_V1_1_0_PRESALELIST_CANCEL = "1.1.0+预售列表项取消订单PVUV";
	/** 1.1.0+预售列表删除订单PVUV */
	public static final String EVENT_V1_1_0_PRESALELIST_DELETE = "1.1.0+预售列表项删除订单PVUV";
	/** 1.1.0+预售列表物流详情PVUV */
	public static final String EVENT_V1_1_0_PRESALELIST_LOGISTICS = "1.1.0+预售列表项物流详情PVUV";
	/** 1.1.0+预售列表用户中心入口点击PVUV */
	public static final String EVENT_V1_1_0_PRESALELIST_SHOW = "1.1.0+预售列表用户中心入口点击PVUV";
	
	/** 1.1.0+预售商品页支付订金PVUV */
	public static final String EVENT_V1_1_0_PRESALE_DEPOSIT = "1.1.0+预售商品页支付订金PVUV";
	
	/** 1.1.0+尾款支付推送打开数 */
	public static final String EVENT_V1_1_0_PRESALE_PUSH_OPEN = "1.1.0+尾款支付推送打开数";
	/** 1.1.0+预售订金展示页PVUV */
	public static final String EVENT_V1_1_0_PRESALE_DIALOG_SHOW = "1.1.0+预售订金展示页PVUV";
	/** 1.1.0+预售订金展示页点击确定PVUV */
	public static final String EVENT_V1_1_0_PRESALE_DIALOG_OK = "1.1.0+预售订金展示页点击确定PVUV";
	/** 1.1.0+尾款支付提示框PVUV */
	public static final String EVENT_V1_1_0_PRESALE_DIALOG_FINALPAY = "1.1.0+尾款支付提示框PVUV";
	/** 1.1.0+尾款支付提示框立即支付PVUV */
	public static final String EVENT_V1_1_0_PRESALE_DIALOG_FINALPAY_OK = "1.1.0+尾款支付提示框立即支付PVUV";

	/** 1.1.0+预售订单支付页商品点击PVUV */
	public static final String EVENT_V1_1_0_PRESALE_DETAIL_INFO = "1.1.0+预售订单支付页商品点击PVUV";
	/** 1.1.0+预售订单支付页地址选择PVUV */
	public static final String EVENT_V1_1_0_PRESALE_DETAIL_ADDRESS_SELECT = "1.1.0+预售订单支付页地址选择PVUV";
	/** 1.1.0+预售订单支付页直接地址新建PVUV */
	public static final String EVENT_V1_1_0_PRESALE_DETAIL_ADDRESS_NEW = "1.1.0+预售订单支付页直接地址新建PVUV";
	/** 1.1.0+预售订单支付页立即支付方式合计 */
	public static final String EVENT_V1_1_0_PRESALE_DETAIL_PAYWAY = "1.1.0+预售订单支付页立即支付方式合计";
	/** 1.1.0+预售订单支付页立即支付PVUV */
	public static final String EVENT_V1_1_0_PRESALE_DETAIL_DEPOSIT = "1.1.0+预售订单支付页立即支付PVUV";
	/** 1.1.0+预售订单支付页支付结果合计 */
	public static final String EVENT_V1_1_0_PRESALE_DETAIL_PAY_RESULT = "1.1.0+预售订单支付页支付结果合计";
	/** 1.1.0+预售商品页支付尾款PVUV */
	public static final String EVENT_V1_1_0_PRESALE_DETAIL_FINALPAY = "1.1.0+预售商品页支付尾款PVUV";
	
	/** 1.1.0+购买流程订单详情页立即支付PVUV */
	public static final String EVENT_V1_1_0_PRODUCT_PAY = "1.1.0+购买流程订单详情页立即支付PVUV";
	
	/** 1.1.0+商品页开启开抢提醒PVUV */
	public static final String EVENT_V1_1_0_PRODUCT_TIMING_OPEN = "1.1.0+商品页开启开抢提醒PVUV";
	/** 1.1.0+商品页关闭开抢提醒PVUV */
	public static final String EVENT_V1_1_0_PRODUCT_TIMING_CLOSE = "1.1.0+商品页关闭开抢提醒PVUV";
	/** 1.1.0+商品页客服点击PVUV */
	public static final String EVENT_V1_1_0_PRODUCT_SERVICE = "1.1.0+商品页客服点击PVUV";
	
	/** 1.1.0+撒娇结算页商品点击PVUV */
	public static final String EVENT_V1_1_0_COQUETRY_PRODUCT = "1.1.0+撒娇结算页商品点击PVUV";
	/** 1.1.0+撒娇结算按钮PVUV(购物车) */
	public static final String EVENT_V1_1_0_COQUETRY_CART_PAY = "1.1.0+撒娇结算按钮PVUV(购物车)";
	/** 1.1.0+我的订单列表撒娇完成后再次撒娇PVUV */
	public static final String EVENT_V1_1_0_COQUETRY_ORDERLIST = "1.1.0+撒娇结算再次撒娇按钮PVUV(我的订单列表)";
	
	/** 1.1.0+结算支付完成返优惠券页点击查看订单PVUV */
	public static final String EVENT_V1_1_0_PRODUCT_FINISH_DIALOG_ORDER = "1.1.0+购买流程支付成功返优惠券页面查看订单PVUV";
	/** 1.1.0+结算支付完成返优惠券页点击查看优惠券PVUV */
	public static final String EVENT_V1_1_0_PRODUCT_FINISH_DIALOG_COUPON = "1.1.0+购买流程支付成功返优惠券页面查看优惠券PVUV";
	/** 1.1.0+结算支付完成返优惠券页面曝光PVUV */
	public static final String EVENT_V1_1_0_PRODUCT_FINISH_DIALOG_SHOW = "1.1.0+购买流程支付成功返优惠券页面曝光PVUV";
	
	/** 1.1.0+商品点击物流PVUV */
	public static final String EVENT_V1_1_0_PRODUCT_LOGISTICS_H5 = "1.1.0商品页点击物流PVUV";
	
	/** 1.1.0+商品评论曝光PVUV */
	public static final String EVENT_V1_1_0_PRODUCT_COMMENT_SHOW = "1.1.0+评论列表曝光PVUV";
	/** 1.1.0+点击写评论PVUV */
	public static final String EVENT_V1_1_0_PRODUCT_COMMENT_EDIT = "1.1.0+点击写评论PVUV";
	
	/** ２．０我TAB_点我的代言入口PVUV */
	public static final String EVENT_V2_0_0_MINE_TA = "2.0.0+我TAB_点我的代言入口PVUV";
	/** ２．０我TAB_代言代币，列表访问PVUV */
	public static final String EVENT_V2_0_0_MINE_TA_MONEY = "2.0.0+我TAB_我的代言_代言费，列表访问PVUV";
	/** ２．０我TAB_代言的商品，列表访问PVUV */
	public static final String EVENT_V2_0_0_MINE_TA_LIST = "2.0.0+我TAB_我的代言_代言的商品，列表访问PVUV";
	/** ２．０我TAB_代言的商品，点击进入详情的PVUV */
	public static final String EVENT_V2_0_0_MINE_TA_PRODUCT = "2.0.0+我TAB_我的代言_代言的商品，点击进入详情的PVUV";
	/** ２．０我TAB_点击我要代言按钮的PVUV */
	public static final String EVENT_V2_0_0_MINE_TA_CODEOK = "2.0.0+我TAB_我的代言_点击我要代言按钮的PVUV";
	
	/** ２．０我TAB_点钱包入口PVUV */
	public static final String EVENT_V2_0_0_MINE_WALLET = "2.0.0+我TAB_点钱包入口PVUV";
	/** ２．０我TAB_钱包_提现页面，访问PVUV */
	public static final String EVENT_V2_0_0_MINE_WALLET_CASH = "2.0.0+我TAB_钱包_提现页面，访问PVUV";
	/** ２．０我TAB_钱包_点击提现按钮的PVUV */
	public static final String EVENT_V2_0_0_MINE_WALLET_CLICK = "2.0.0+我TAB_钱包_点击提现按钮的PVUV";
	/** ２．０我TAB_钱包_提现页面，点击确认PVUV */
	public static final String EVENT_V2_0_0_MINE_WALLET_CASH_CLICK = "2.0.0+我TAB_钱包_提现页面，点击确认PVUV";
	
	/** ２．０订单结果_点击钱包勾选的PVUV　*/
	public static final String EVENT_V2_0_0_ORDERPAY_WALLET = "2.0.0+订单结果_点击钱包勾选的PVUV";
	
	/** ２．０我TAB_点击更换头像PVUV */
	public static final String EVENT_V2_0_0_MINE_HEADICON = "2.0.0+我TAB_点击更换头像PVUV";
	/** ２．０我TAB_点击编辑昵称PVUV */
	public static final String EVENT_V2_0_0_MINE_NICKNAME = "2.0.0+我TAB_点击编辑昵称PVUV";
	/** ２．０我TAB_点击编辑性别PVUV */
	public static final String EVENT_V2_0_0_MINE_SEX = "2.0.0+我TAB_点击编辑性别PVUV";
	/** ２．０我TAB_点击编辑按钮PVUV */
	public static final String EVENT_V2_0_0_MINE_EDIT = "2.0.0+我TAB_点击编辑按钮PVUV";
	
	/** ２．０我TAB访问PVUV */
	public static final String EVENT_V2_0_0_TAB_MINE = "2.0.0+我TAB访问PVUV";
	/** ２．０首页TAB访问PVUV */
	public static final String EVENT_V2_0_0_TAB_TIMELINE = "2.0.0+首页TAB访问PVUV";
	/** ２．０她说TAB访问PVUV */
	public static final String EVENT_V2_0_0_TAB_TA = "2.0.0+她说TAB访问PVUV";
	/** ２．０购物车TAB访问PVUV */
	public static final String EVENT_V2_0_0_TAB_CART = "2.0.0+购物车TAB访问PVUV";
	/** ２．０代言TAB_代言列表页面，点击代言内容进入的PVUV，并带对应代言内容ID */
	public static final String EVENT_V2_0_0_TA_CLICK = "2.0.0+代言TAB_代言列表页面，点击代言内容进入的PVUV，并带对应代言内容ID";
	/** ２．０代言TAB_代言列表页面，点赞PVUV */
	public static final String EVENT_V2_0_0_TA_LIKE = "2.0.0+代言TAB_代言列表页面，点赞PVUV";
	/** ２．０代言TAB_代言列表页面，自己的代言内容点击删除按钮的PVUV */
	public static final String EVENT_V2_0_0_TA_DELETE = "2.0.0+代言TAB_代言列表页面，自己的代言内容点击删除按钮的PVUV";
	/** ２．０代言TAB_右上角代言按钮点击的PVUV */
	public static final String EVENT_V2_0_0_TA_CHECKENDORSCODE = "2.0.0+代言TAB_右上角代言按钮点击的PVUV";
	/** ２．０代言TAB_代言人暗号页面，点击申请代言人的PVUV */
	public static final String EVENT_V2_0_0_TA_CODEAPPLY = "2.0.0+代言TAB_代言人暗号页面，点击申请代言人的PVUV";
	/** ２．０代言TAB_代言人暗号页面，点击立即代言按钮的PVUV */
	public static final String EVENT_V2_0_0_TA_CODEOK = "2.0.0+代言TAB_代言人暗号页面，点击立即代言按钮的PVUV";
	/** ２．０代言TAB_代言人暗号页面访问的PVUV */
	public static final String EVENT_V2_0_0_TA_CODEPAGE = "2.0.0+代言TAB_代言人暗号页面访问的PVUV";
	/** ２．０代言TAB_代言详情页面_点击去看看的PVUV */
	public static final String EVENT_V2_0_0_TA_PRODUCT_SEE = "2.0.0+代言TAB_代言详情页面_点击去看看的PVUV";
	/** ２．０代言TAB_代言详情页面——代言人自己，点击分享按钮PVUV */
	public static final String EVENT_V2_0_0_TA_PRODUCT_SHARE = "2.0.0+代言TAB_代言详情页面——代言人自己，点击分享按钮PVUV";
	/** ２．０代言TAB_代言详情页面_分享到微信PVUV */
	public static final String EVENT_V2_0_0_TA_PRODUCT_SHARE_WXF = "2.0.0+代言TAB_代言详情页面_分享到微信PVUV";
	/** ２．０代言TAB_代言详情页面_分享到朋友圈PVUV */
	public static final String EVENT_V2_0_0_TA_PRODUCT_SHARE_WXZ = "2.0.0+代言TAB_代言详情页面_分享到朋友圈PVUV";
	/** ２．０代言TAB_代言详情页面_分享到微博PVUV */
	public static final String EVENT_V2_0_0_TA_PRODUCT_SHARE_WB = "2.0.0+代言TAB_代言详情页面_分享到微博PVUV";
	/** ２．０代言TAB_代言详情页面_举报PVUV */
	public static final String EVENT_V2_0_0_TA_PRODUCT_SHARE_REPORT = "2.0.0+代言TAB_代言详情页面_举报PVUV";
	/** ２．０代言TAB_代言详情页面_复制链接PVUV */
	public static final String EVENT_V2_0_0_TA_PRODUCT_SHARE_COPY = "2.0.0+代言TAB_代言详情页面_复制链接PVUV";
	/** ２．０代言TAB_抢商品页面，点击抢按钮的PVUV，根据商品ID区分 */
	public static final String EVENT_V2_0_0_TA_LIST_ENDORSPRODUCT = "2.0.0+代言TAB_抢商品页面，点击抢按钮的PVUV，根据商品ID区分";
	/** ２．０代言TAB_写代言内容，分享到微信PVUV */
	public static final String EVENT_V2_0_0_TA_PUBLISH_SHARE_WXF = "2.0.0+代言TAB_写代言内容_分享到微信PVUV";
	/** ２．０代言TAB_写代言内容，分享到朋友圈PVUV */
	public static final String EVENT_V2_0_0_TA_PUBLISH_SHARE_WXZ = "2.0.0+代言TAB_写代言内容_分享到朋友圈PVUV";
	/** ２．０代言TAB_写代言内容，分享到微博PVUV */
	public static final String EVENT_V2_0_0_TA_PUBLISH_SHARE_WB = "2.0.0+代言TAB_写代言内容_分享到微博PVUV";
	/** ２．０代言TAB_写代言内容，添加图片平均数量 */
	public static final String EVENT_V2_0_0_TA_PUBLISH_IMAGES = "2.0.0+代言TAB_写代言内容，添加图片平均数量";
	/** ２．０代言TAB_图片选择，点击取消的PVUV */
	public static final String EVENT_V2_0_0_TA_PUBLISH_ALBUM_CANCEL = "2.0.0+代言TAB_图片选择，点击取消的PVUV";
	/** ２．０代言TAB_图片选择，点击相册选择的PVUV */
	public static final String EVENT_V2_0_0_TA_PUBLISH_ALBUM_CLICK = "2.0.0+代言TAB_图片选择，点击相册选择的PVUV";
	/** ２．０代言TAB_图片选择，直接点击可见图片的PVUV */
	public static final String EVENT_V2_0_0_TA_PUBLISH_ALBUM_CAMERA_IMAGE_SELECT = "2.0.0+代言TAB_图片选择，直接点击可见图片的PVUV";
	/** ２．０代言TAB_图片选择，点击相机的PVUV */
	public static final String EVENT_V2_0_0_TA_PUBLISH_CAMERA_CLICK = "2.0.0+代言TAB_图片选择，点击相机的PVUV";

	// tag

	private static final String TIME_0_1 = "1";
	/**
	 * These bucket labels are returned by getTimeRange, and each upper bound is inclusive: a value
	 * of 3 gets "1 - 3" and a value of 4 gets "3 - 5". TIME_0_1 covers every value up to 1, zero
	 * included.
	 */
	private static final String TIME_1_3 = "1 - 3";
	private static final String TIME_3_5 = "3 - 5";
	private static final String TIME_5_10 = "5 - 10";
	private static final String TIME_10_20 = "10 - 20";
	private static final String TIME_20_30 = "20 - 30";
	private static final String TIME_30_60 = "30 - 60";
	/**
	 * Only values above 60 reach this label. getWaitTime's minute and second counts never exceed
	 * 59, so in practice only an hour count can produce it.
	 */
	private static final String TIME_60 = "大于 60";
	
	/**
	 * getWaitTime appends one of these unit suffixes after the range label, padded with spaces on
	 * both sides. For example, "3 - 5" plus MINUTE gives "3 - 5 分 ".
	 */
	private static final String SECOND = " 秒 ";
	private static final String MINUTE = " 分 ";
	private static final String HOUR = " 小时 ";

	/**
	 * Used as a label for PUSH-triggered events. It is also the source value getFromWhere returns
	 * for action flag 5.
	 */
	public static final String TAG_PUSH = "PUSH";
	/**
	 * Template names, used to label which channel layout an event came from.
	 */
	public static final String TAG_BANNER = "Banner模版";
	public static final String TAG_METRO = "Metro模版";
	public static final String TAG_BIGIMAGE = "大图模版";
	public static final String TAG_DOUBLEIMAGE = "双图模版";
	public static final String TAG_LOADING = "Loading";

	/**
	 * TAG_FROM and TAG_ID are the two map keys runStatistics attaches. The value under TAG_FROM is
	 * always the result of getFromWhere.
	 */
	public static final String TAG_FROM = "来源";
	public static final String TAG_ID = "ID";
	/**
	 * Paired values for a checked or unchecked state, the kind of value stored under
	 * TAG_ISCHECKED.
	 */
	public static final String TAG_CHECKED = "选中";
	public static final String TAG_UNCHECKED = "未选中";
	public static final String TAG_USERCENTER = "点击用户中心 PVUV";
	public static final String TAG_SETTING = "设置PVUV";
	public static final String TAG_CHANNEL_LIST = "频道列表";
	public static final String TAG_CHANNEL_ID = "频道ID";
	public static final String TAG_CHANNEL_PAGE = "频道页数";
	public static final String TAG_IMAGE_LIKE = "大图模板点赞PVUV";
	public static final String TAG_PRODUCT_DETAIL = "商品页商品详情PVUV";
	public static final String TAG_PRODUCT_BUY = "商品页立即购买PVUV";
	public static final String TAG_PRODUCT_PAYDEPOSIT = "商品页支付订金PVUV";
	public static final String TAG_PRODUCT_WISH = "商品页请愿PVUV";
	public static final String TAG_PRODUCT_CART = "商品页购物车PVUV";
	public static final String TAG_PRODUCT_COMMENT = "商品页写评论PVUV";
	public static final String TAG_PRODUCT_LIKE = "商品页喜欢PVUV";
	public static final String TAG_PRODUCT_SERVICE = "商品页服务承诺PVUV";
	public static final String TAG_PRODUCT_SHARE = "商品页分享PVUV";
	public static final String TAG_PRODUCT_SHARE_FINISH = "商品页分享成功PVUV";
	public static final String TAG_PRODUCT_WEBSITE = "商品页官网链接PVUV";
	public static final String TAG_PRODUCT_RECOMMEND = "商品页相关推荐PVUV";
	/**
	 * Map keys that carry a product id or a recommended product id as the value.
	 */
	public static final String TAG_PRODUCT_ID = "商品ID";
	public static final String TAG_PRODUCT_RECOMMEND_ID = "相关推荐商品ID";
	/**
	 * Values for a like or unlike state, stored under the TAG_ISLIKE key. getUserLoginFrom returns
	 * the same text as TAG_COMMENT for the "comment" source.
	 */
	public static final String TAG_LIKE = "喜欢";
	public static final String TAG_UNLIKE = "不喜欢";
	public static final String TAG_COMMENT = "评论";
	public static final String TAG_HISTORY = "最近浏览PVUV";
	public static final String TAG_GUESS = "猜你喜欢PVUV";
	public static final String TAG_SEARCH = "点击搜索按钮 PUUV";
	public static final String TAG_SEARCH_KEY = "搜索关键字";
	public static final String TAG_LOGIN = "点击登录PVUV";
	public static final String TAG_WEIBO = "登录微博";
	public static final String TAG_WEIXIN = "登录微信";
	public static final String TAG_ALIPAY = "登录支付宝";
	public static final String TAG_ORDER = "我的订单PVUV";
	public static final String TAG_PREORDER = "我的预售PVUV";
	public static final String TAG_COQUETRY_WB = "撒娇页微博分享";
	public static final String TAG_COQUETRY_WXF = "撒娇页微信好友分享";
	public static final String TAG_COQUETRY_WXZ = "撒娇页微信朋友圈分享";
	public static final String TAG_COQUETRY_ADDRESS = "撒娇页选择收货地址PVUV";
	public static final String TAG_ORDER_ADDRESS = "订单页选择收货地址PVUV";
	public static final String TAG_ORDER_IDENTITY = "订单页完善身份证弹窗PVUV";
	public static final String TAG_ORDER_IDENTITY_FINISH = "订单页完善身份证成功提交的PVUV";
	/**
	 * Payment method labels, one per pay channel. They are the kind of value recorded under
	 * TAG_ORDER_PAY_SELECT.
	 */
	public static final String TAG_ORDER_PAY_WX = "微信支付";
	public static final String TAG_ORDER_PAY_ZFB1 = "支付宝快捷支付";
	public static final String TAG_ORDER_PAY_ZFB2 = "支付宝客户端支付";
	public static final String TAG_ORDER_PAY_ZFB3 = "支付宝网页支付";
	public static final String TAG_ORDER_PAY_ZFB4 = "支付宝国际支付";
	/**
	 * TAG_ORDER_PAY_STATE is a map key, and the two constants after it are its possible values.
	 */
	public static final String TAG_ORDER_PAY_STATE = "支付状态";
	public static final String TAG_ORDER_PAY_SUCCESSFUL = "支付成功";
	public static final String TAG_ORDER_PAY_FAILED = "支付失败";
	public static final String TAG_ORDER_PAY_SELECT = "订单页支付方式选择";
	public static final String TAG_ORDER_DETAIL = "订单详情PVUV";
	public static final String TAG_LOGISTICS = "物流查询PVUV";
	public static final String TAG_COUPON = "优惠券PVUV";
	public static final String TAG_ADDRESS = "地址管理PVUV";
	/**
	 * Keys for install and launch facts about the app: last start time, first install time, and
	 * start count.
	 */
	public static final String TAG_APK_LASTSTARTTIME = "应用最后一次启动时间";
	public static final String TAG_APK_FIRSTINSTALLTIME = "应用首次安装时间";
	public static final String TAG_APK_STARTCOUNT = "应用启动次数";
	/**
	 * Generic map keys for a count and for a duration; a duration value would be a getWaitTime
	 * label.
	 */
	public static final String TAG_COUNT = "数量";
	public static final String TAG_TIME = "时长";
	/**
	 * Map key for the user's network type.
	 */
	public static final String TAG_NETWORK = "用户网络";
	public static final String TAG_USER_INFO = "编辑个人资料PVUV";
	public static final String TAG_ISLIKE = "是否喜欢";
	public static final String TAG_ISCHECKED = "是否勾选";
	public static final String TAG_CART = "点击购物车PVUV";
	public static final String TAG_CART_PRODUCT = "购物车商品PVUV";
	public static final String TAG_CART_EDIT = "购物车编辑PVUV";
	public static final String TAG_CART_BALANCE = "购物车结算PVUV";
	public static final String TAG_PRODUCT_CART_SPECIFICATIONS = "商品页加入购物车弹出规格页面的PVUV";
	public static final String TAG_PRODUCT_COQUETRY = "商品页撒娇PVUV";
	public static final String TAG_FAVOURITE = "我的最爱PVUV";
	public static final String TAG_PRODUCT_COUPON = "商品页使用优惠券PVUV";
	public static final String TAG_COUPON_EXCHANGE = "兑换优惠券按钮PVUV";
	public static final String TAG_PRODUCT_SHARE_FINISH_WXF = "微信好友分享成功";
	public static final String TAG_PRODUCT_SHARE_FINISH_WXZ = "微信朋友圈分享成功";
	public static final String TAG_PRODUCT_SHARE_FINISH_WB = "微博分享成功";
	/**
	 * Last tag constant; the ACTION_ constants below are used as event labels rather than as map
	 * keys.
	 */
	public static final String TAG_ADDRESS_NEW = "地址页新建地址PVUV";

	/* 未知状态 */
	public static final String ACTION_UNKNOW = "未知";
	/* 加载 */
	public static final String ACTION_LOAD = "加载";
	/* 显示 */
	public static final String ACTION_SHOW = "显示";
	/* 点击 */
	public static final String ACTION_CLICK = "点击";
	/* 完成 */
	public static final String ACTION_FINISH = "完成";
	/* 隐藏 */
	public static final String ACTION_HIDE = "隐藏";
	/* 停留时长 */
	public static final String ACTION_TIME = "停留时长";
	
	/* 全局用户汇总数据统计 */
	public static final String GLOBAL_UID = "用户UID";
	
	/** 获取Map数据*/
	public static Map<String, String> getMap(String[]... arrays) {
		// Stays null when no arrays are given at all, so callers get null rather than an empty
		// map. getMap() passes an empty array and getMap((String[][]) null) passes null; both
		// return null.
		Map<String, String> resultMap = null;
		// A single addKey result, even a null one, is wrapped by varargs into a one-element array.
		// So getMap(addKey("", v)) reaches the loop and returns an empty map, not null.
		if (arrays != null && arrays.length != 0) {
			// A plain HashMap, so it accepts null values such as a null id from addKey.
			resultMap = new HashMap<String, String>();
			// The loop reads indices 0 through 9 only (i <= 9), so any pair after the tenth is
			// silently dropped. Pairs with a null element or fewer than two entries are skipped.
			// Entries past index 1 are ignored. A repeated key keeps the later value.
			int len = arrays.length;
			// 最多取10个
			for (int i = 0; i < len && i <= 9; i++) {
				// 判断长度和不为空
				if (arrays[i] != null && arrays[i].length > 1) 
					resultMap.put(arrays[i][0], arrays[i][1]);
			}
		}
		// This can be an empty map when every pair was skipped. TCAgent.onEvent receives it as-is.
		return resultMap;
	}

	/** 添加Key值 */
	public static String[] addKey(String key, String value) {
		// A null or empty key yields null, and getMap skips null pairs. A pair with no usable key
		// therefore drops out of the map instead of failing.
		if (TextUtils.isEmpty(key))
		return null;
		// The value is not checked and may be null or empty; only the key gates the pair.
		return new String[] { key, value };
	}

	/** 获取EventShow */
	public static Map<String, String> getEventShowMap(String page, String key,
			String value) {
		// Only the splash page gets a map; any other page, including null, gets null. For example,
		// (PAGE_SPLASH, TAG_LOADING, "x") yields {Loading: x}.
		if (!TextUtils.isEmpty(page) && PAGE_SPLASH.equals(page)) {
            // One pair goes in, so the map has at most one entry. It is empty when the key is null
            // or empty.
            return getMap(addKey(key, value));
		}
		// Reached for every page other than the splash page.
		return null;
	}

	/** 获取等待时间 */
	public static String getWaitTime(long time) {
		// Zero or negative durations keep this "unknown" label.
		String nowTime = ACTION_UNKNOW;
		// The input is in milliseconds: it is divided by 1000 before the minute and hour
		// arithmetic.
		if (time > 0) {
			StringBuffer sb = new StringBuffer();
			// Whole hours. The result is truncated, and so are the minute and second counts below.
			int timeH = (int) (time / 1000 / 60 / 60);
			// Minutes left over within the hour, 0 to 59. For example, 125000 ms gives 2 minutes.
			int timeM = (int) (time / 1000 / 60 % 60);
			// Seconds left over within the minute, 0 to 59. For example, 125000 ms gives 5
			// seconds.
			int timeS = (int) (time / 1000 % 60);
			// Only the largest nonzero unit is reported, and smaller units are discarded. For
			// example, 125000 ms gives H=0 and M=2, so the label is "1 - 3 分 ". 3700000 ms gives
			// H=1, so it is "1 小时 ".
			if (timeH > 0)
			sb.append(getTimeRange(timeH)).append(HOUR);
			else if (timeM > 0) 
			sb.append(getTimeRange(timeM)).append(MINUTE);
			else
			sb.append(getTimeRange(timeS)).append(SECOND);

			// A positive duration under one second falls through to the seconds branch with 0
			// seconds. getTimeRange(0) returns "1", so the label is "1 秒 ".
			nowTime = sb.toString();
		}
		// Always a bucket label followed by a unit suffix, or the unknown label.
		return nowTime;
	}
	
	/** 获取划分时间点*/
	private static String getTimeRange(int time) {
		// [≤1,1～3, 3～5, 5～10, 10～20, 20～30,
		// 30～60,≥60],
		if (time <= 1)
		return TIME_0_1;
		else if (time <= 3)
		return TIME_1_3;
		else if (time <= 5)
		return TIME_3_5;
		else if (time <= 10)
		return TIME_5_10;
		else if (time <= 20)
		return TIME_10_20;
		else if (time <= 30)
		return TIME_20_30;
		else if (time <= 60)
		return TIME_30_60;
		else
		return TIME_60;
	}
	
	/** 用户登录来源 usercenter comment activityPage shoppingCart */
	public static String getUserLoginFrom(String from) {
		// The source strings are matched exactly and case-sensitively. A null or unrecognized
		// source falls through to the unknown label. The "comment" branch returns a literal whose
		// text equals TAG_COMMENT.
		if ("usercenter".equals(from))
		return PAGE_USERCENTER;
		else if ("comment".equals(from))
		return "评论";
		else if ("activityPage".equals(from))
		return PAGE_PRODUCT_DETAIL;
		else if ("shoppingCart".equals(from))
		return PAGE_CART;
		else
		return ACTION_UNKNOW;
	}

	/**
	 * Checks the target against a fixed series of ProtocolList prefixes, and the first match wins.
	 * If one prefix could also match a target meant for a later branch, the earlier branch takes
	 * it. A target that matches no prefix records nothing. The id is passed through unchecked, so
	 * a null id becomes a null map value.
	 */
	public static void runStatistics(Context context, String target, String id, int actionFlag){
		// Nothing is recorded without a context or a target; this guard also keeps startsWith
		// below from seeing null.
		if (context == null || TextUtils.isEmpty(target))
			return;
		
		// Topic event, labelled as a show, with a map of {ID: id, 来源: source from getFromWhere}.
		if (target.startsWith(ProtocolList.PRODUCT_SPECIAL)) { // 专题
			TCAgent.onEvent(context, PAGE_TOPIC, ACTION_SHOW, getMap(addKey(
					TAG_ID, id), addKey(TAG_FROM, getFromWhere(actionFlag))));
		} 
		else if (target.startsWith(ProtocolList.PRODUCT_DETAIL)) { // 商品
			// Product targets send two events. The page-level event and EVENT_PRODUCT_DETAIL carry
			// identical labels and maps, so both series count the same visit.
			TCAgent.onEvent(context, PAGE_PRODUCT_DETAIL, ACTION_SHOW,
					getMap(addKey(TAG_ID, id), addKey(TAG_FROM,
							getFromWhere(actionFlag))));
			// Second of the two product events; its map is rebuilt from the same id and flag.
			TCAgent.onEvent(context, EVENT_PRODUCT_DETAIL, ACTION_SHOW,
					getMap(addKey(TAG_ID, id), addKey(TAG_FROM,
							getFromWhere(actionFlag))));
		} 
		else if (target.startsWith(ProtocolList.ACTIVITY_COUPON)) { // 优惠券
			// Coupon event, whose map carries only the source and no id.
			TCAgent.onEvent(context, PAGE_COUPON, ACTION_SHOW, getMap(addKey(
					TAG_FROM, getFromWhere(actionFlag))));
		} 
		else if (target.startsWith(ProtocolList.SHOPPING_CART)) { // 购物车
			// Cart visit, with the source only in the map.
			TCAgent.onEvent(context, EVENT_CART_SHOW, ACTION_SHOW, getMap(addKey(
					TAG_FROM, getFromWhere(actionFlag))));
		} 
		else if (target.startsWith(ProtocolList.ORDER_DETAIL)) { // 订单预览
			// Targets with the ORDER_DETAIL prefix are recorded as the order preview event, not
			// under a page constant. The map carries only the source.
			TCAgent.onEvent(context, EVENT_ORDER_SHOW, ACTION_SHOW, getMap(addKey(
					TAG_FROM, getFromWhere(actionFlag))));
		} 
		else if (target.startsWith(ProtocolList.ACTIVITY_PAGE)) { // 撒娇页
			// Targets with the ACTIVITY_PAGE prefix are recorded as the coquetry page event, with
			// id and source.
			TCAgent.onEvent(context, EVENT_COQUETRY, ACTION_SHOW, getMap(
					addKey(TAG_ID, id), addKey(TAG_FROM,
							getFromWhere(actionFlag))));
		} 
		else if (target.startsWith(ProtocolList.ACTIVITY_PRESALE)) { // 预售
			// 判断来源是否是PUSH进入
			if (5 == actionFlag) {
				// Presale targets record something only when actionFlag is 5, the same flag
				// getFromWhere maps to PUSH. The label is null and the map holds only the id; any
				// other flag records nothing.
				TCAgent.onEvent(context, EVENT_V1_1_0_PRESALE_PUSH_OPEN, null, getMap(addKey(
						TAG_ID, id)));
			}
		}
	}

	/**
	 * 获取页面来源跳转
	 * */
	public static String getFromWhere(int actionFlag) {
		// Any flag not handled below, such as 0, 2, 9, 10, 12 or a negative value, keeps the
		// unknown label.
		String comeFrom = ACTION_UNKNOW;
		// The flags are not contiguous. The handled values are 1, 3, 4, 5, 6, 7, 8, 11, 13 and 14,
		// and each maps to exactly one label.
		switch (actionFlag) {
		case 1: // 首页
			comeFrom = PAGE_MAIN;
			break;
		case 6: // 购物车
			comeFrom = PAGE_CART;
			break;
		case 3: // 商品详情
			comeFrom = PAGE_PRODUCT_DETAIL;
			break;
		case 11: // 我的订单
			comeFrom = PAGE_ORDER;
			break;
		case 4: // 设置
			comeFrom = PAGE_SETTING;
			break;
		case 13: // 订单详情
			comeFrom = PAGE_ORDER_DETAIL;
			break;
		case 8: // 订单支付
			comeFrom = PAGE_ORDER_PAY;
			break;
		case 7: // 撒娇支付
			comeFrom = PAGE_COQUETRY;
			break;
		// This is the only flag that maps to a tag rather than a page label. runStatistics also
		// tests for it directly in the presale branch.
		case 5: // PUSH
			comeFrom = TAG_PUSH;
			break;
		case 14: // 绑定手机
			comeFrom = PAGE_PHONE;
			break;
		}
		// Always non-null, so it can be stored as a map value under TAG_FROM without further
		// checks.
		return comeFrom;
	}
}
