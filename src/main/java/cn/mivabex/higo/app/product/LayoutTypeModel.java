/*
 * Integer ids, 1 to 20, naming the row layouts of product, comment, cart and order screens.
 * Because they are declared in an interface, implementing classes can refer to them unqualified.
 */
package cn.mivabex.higo.app.product;

public interface LayoutTypeModel {

	public final static int PRODUCT_LAYOUT_DETIAL_TEXT = 1;
	public final static int PRODUCT_LAYOUT_COMMENT = 2;
	public final static int PRODUCT_LAYOUT_COMMENT_TITLEBAR = 3;
	public final static int PRODUCT_LAYOUT_WRITE_COMMENT = 4;
	public final static int PRODUCT_LAYOUT_COMMENT_ADD_MORE = 5;
	public final static int PRODUCT_LAYOUT_GOON_WEB_DETAIL = 6;
	public final static int PRODUCT_LAYOUT_RECOMMENT = 7;
	public final static int PRODUCT_LAYOUT_SHOPPING = 8;
	public final static int PRODUCT_LAYOUT_SHOPPING_EDIT = 9;
	public final static int PRODUCT_LAYOUT_ORDER_ADDRESS = 10;
	public final static int PRODUCT_LAYOUT_ORDER_DETAIL = 11;
	public final static int PRODUCT_LAYOUT_ORDER_PAY = 12;
	public final static int PRODUCT_LAYOUT_SHOPPING_HEAD = 13;
	public final static int PRODUCT_LAYOUT_ORDER_PAY_WAY = 14;
	public final static int PRODUCT_LAYOUT_EMPTY_COMMENT= 15;
	public final static int PRODUCT_LAYOUT_PRESALE= 16;
	public final static int PRODUCT_LAYOUT_PRESALE_PAYDEPOSIT = 17;
	public final static int PRODUCT_LAYOUT_PRESALE_PAYFINALPRICE = 18;
	public final static int PRODUCT_LAYOUT_TRARIFF_FEE = 19;
	public final static int PRODUCT_LAYOUT_ORDER_PAY_WALLET = 20;

	
	/**
	 * One above the largest id, 20, so each id fits as an index into a table of this size. It is
	 * not a count of the constants, which number 20.
	 */
	public final static int MODEL_COUNT = 21;

}
