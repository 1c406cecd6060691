/*
 * Titled list component that reports item clicks and refreshes through FListViewOut.
 */
package cn.mivabex.higo.app.impl;

public interface FListViewIn extends IData{

	public String getTitle();
	public void setTitle(String title);
	public void setListener(FListViewOut listener);

	
}
