/*
 * Search component that is given a search key and a channel animation object and reports to
 * FSearchUserCenterOut.
 */
package cn.mivabex.higo.app.impl;

public interface FSearchUserCenterIn extends IData{

	public void onSearchWord(String key);
	public void onChannelAnim(Object object);
	public void setListener(FSearchUserCenterOut listener);
	
}
