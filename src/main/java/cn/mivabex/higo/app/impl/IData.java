/*
 * Base of the component interfaces: take data tagged with a result class name, run a named action,
 * and report whether shown.
 */
package cn.mivabex.higo.app.impl;

import cn.evnofen.framework.impl.IRefreshUIListener;

public interface IData extends IRefreshUIListener{
	
	public void setData(String resultClass, Object data);
	
	public void runAction(String action, Object data);

	public boolean isShow();
	
}
