/*
 * Coupon view contract with two modes, default 0 and select 1, reporting through FListViewOut.
 */
package cn.mivabex.higo.app.impl;

public interface FCouponIn extends IData{
	public static final int STATE_DEFAULT = 0;
	public static final int STATE_SELECT = STATE_DEFAULT + 1;
	
	public void setListener(FListViewOut listener);
}
