/*
 * Pre-sale component contract that adds only an FPreSaleOut listener setter to IData.
 */
package cn.mivabex.higo.app.impl;

public interface FPreSaleIn extends IData{

	public void setListener(FPreSaleOut listener);
	
}
