/*
 * Channel pager callbacks for show, hide, finish and selection by cid and pid, on top of UI
 * refresh.
 */
package cn.mivabex.higo.app.impl;

import cn.evnofen.framework.impl.IRefreshUIListener;

public interface FChannelViewPagerOut extends IRefreshUIListener{

	public void onChannelHide();
	public void onChannelShow();

	public void onChannelOver();
	public void onChannelSelect(int cid, int pid);
	
}
