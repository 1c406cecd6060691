/*
 * Each array holds the consecutive ints 0 to length minus 1, giving sizes of 9, 2, 5, 2, 12 and
 * 10. final fixes only the array reference, so writing to an element changes it for every user.
 */
package cn.mivabex.higo.app.impl;

public interface ILayoutType {

	public static final int[] PRODUCT_LIST = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
	public static final int[] SEARCH_LIST = new int[]{0, 1};
	public static final int[] UI_TA = new int[]{0, 1, 2, 3, 4};
	public static final int[] SHOW_TA = new int[]{0, 1};
	public static final int[] UI_LIST = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
	
	public static final int[] SHOW_TYPE = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
	
}
