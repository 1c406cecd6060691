package cn.evnofen.framework.impl;

/**
 * 主线程处理数据监听
 * 
 */
public interface IActivityListener extends IUIListener {

	/**
	 * 后台线程任务完成后在主线程处理的抽象
	 * 
	 * @param intent
	 *            Intent扩展参数
	 * @param what
	 *            行为
	 * @param entity
	 *            参数
	 */
	public void runAction(String intent, int what, Object entity);

}
