/*
 * Pre-sale detail contract with three modes, default 0, preview 1 and detail 2, reporting to an
 * FPreSaleDetailOut.
 */
package cn.mivabex.higo.app.impl;

public interface FPreSaleDetailIn extends IData{

	public static final int STATE_DEFAULT = 0;
	public static final int STATE_PREVIEW = STATE_DEFAULT + 1;
	public static final int STATE_DETAIL = STATE_DEFAULT + 2;
	
	
	public void setListener(FPreSaleDetailOut listener);
	
}
