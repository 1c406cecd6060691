/*
 * Names shared by the schema builders and HiGoDB: four table names, the column names, and the keys
 * used inside the reminder JSON string.
 */
package cn.mivabex.higo.app.db;

public class SqlTableName {

	/**
	 * 表名字段
	 */
	public static final String TAB_PRODUCT_DETAIL = "productDetail";
	public static final String TAB_SHOPPING_CART = "shoppingCart";
	public static final String TAB_PRODUCT_COMMENT="productComment";
	public static final String TAB_PRODUCT_WILL_BUY_NOTIFITY="productNotity";
	
	/**
	 * 表字段ID
	 */
	public static final String PRODUCT_ID = "pid";
	public static final String PRODUCT_JSON = "data";
	public static final String PRODUCT_COMMENT = "comment";
	public static final String PRODUCT_COMMENT_ID="idC";
	public static final String PRODUCT_WILL_BUY_JSON="willBuyJson";
	/**
	 * These three keys name fields inside the willBuyJson text, not table columns.
	 */
	public static final String PRODUCT_WILL_BUY_TIME="willBuyTime";
	public static final String PRODUCT_WILL_BUY_CURRENT_TIME="willBuyCurrentTime";
	public static final String PRODUCT_LINKURI="linkUrl";
}
