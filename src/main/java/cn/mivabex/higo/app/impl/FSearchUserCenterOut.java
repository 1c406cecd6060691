/*
 * Search bar callbacks: logo and channel taps, text changes, reset and finish, and opening or
 * closing search or the user center.
 */
package cn.mivabex.higo.app.impl;

public interface FSearchUserCenterOut {

	public void onLogoClick();
	public void onChannelClick();

	public void onSearchWord(String text);
	public void onSearchWordReset(String key);
	public void onSearchFinished(String text);
	public void onSearchClose();
	public void onSearchOpen();
	public void onSearchOpenUserCenter();
	
}
