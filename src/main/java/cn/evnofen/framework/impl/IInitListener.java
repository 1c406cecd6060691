/*
 * Declares three view setup hooks: finding widgets, filling initial values and registering
 * listeners.
 */
package cn.evnofen.framework.impl;

public interface IInitListener {

	/**
	 * 初始化Widget控件
	 */
	public void initFindViews();

	/**
	 * 最初显示的数据
	 */
	public void initViewsValue();

	/**
	 * Listener或回调注册
	 */
	public void initViewsEvent();
}
