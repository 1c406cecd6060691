/*
 * Channel pager that a caller moves by position, reporting to an FChannelViewPagerOut.
 */
package cn.mivabex.higo.app.impl;

public interface FChannelViewPagerIn extends IData{

	
	public void onSetChannel(int position);
	public void setListener(FChannelViewPagerOut listener);
	
	
}
