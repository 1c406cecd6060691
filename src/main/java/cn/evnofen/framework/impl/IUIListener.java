package cn.evnofen.framework.impl;

/**
 * 后台线程处理数据监听
 * 
 */
public interface IUIListener {

	/**
	 * 后台线程处理事件
	 * 
	 * @param intent
	 *            Intent扩展参数
	 * @param what
	 *            行为
	 * @param entity
	 *            参数
	 */
	public void onUIRefresh(String intent, int what, Object entity);

}
