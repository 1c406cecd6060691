/*
 * Integer codes the product screens use as handler message ids; each value from 0 to 15 appears
 * once, so a handler can switch on them without clashes.
 */
package cn.mivabex.higo.app.product;

/**
 * 商品模块使用的常量；
 */
public class ProductStaticUtil {
	public static final int PRODUCT_DETAIL = 0;
	public static final int PRODUCT_COMMENT = 1;
	public static final int PRODUCT_RECOMMENT = 2;

	public static final int PRODUCT_NET_EXCEPTION = 3;
	public static final int PRODUCT_SEND_COMMENT = 4;
	public static final int PRODUCT_USER_LIKE = 5;
	public static final int PRODUCT_POST_RESULT = 6;
	public static final int PRODUCT_SHOW_SENGCOMMENT = 7;
	public static final int COMMENT_PRISE_NET_EXCEPTION = 8;
	public static final int PETITION_SUCCESS = 9;
	/**
	 * 提示语
	 */
	public static final int TOAST_MSG = 10;

	public static final int BOTTOM_BAR_VIEW = 11;
	
	public static final int BOTTOM_BAR_VIEW_SPE_SELECT = 12;
	
	/**
	 * Sent by ProductRemindUtil after it splits the remaining seconds into hours, minutes and
	 * seconds.
	 */
	public static final int REFERSH_REMIND_TIME = 13;
	/**
	 * 加入待办
	 */
	public static final int TODO_TIME = 14;
	
	/**
	 * 获取当前时间;
	 */
	public static final int NOW_TIME = 15;
}
