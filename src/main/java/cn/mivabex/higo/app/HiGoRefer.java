/*
 * Integer codes for four app pages, with 0 meaning unknown.
 */
package cn.mivabex.higo.app;

public class HiGoRefer {
	/**
	 * Each value from 0 to 4 is used once; declaration order does not follow value order, as cart
	 * (3) is declared before timeline (1).
	 */
	public static final int UNKNOW = 0;
	public static final int PAGE_CART = 3;
	public static final int PAGE_TIMELINE = 1;
	public static final int PAGE_TA = 2;
	public static final int PAGE_MINE = 4;
}
