package cn.evnofen.framework.impl;

/**
 * Lets background work push results and theme switches back to the UI.
 */
public interface IRefreshUIListener {

	/**
	 * runListener
	 * 
	 * 返回后需要处理UI的参数
	 * 
	 * @param intent
	 *            Intent扩展参数
	 * @param what
	 *            行为
	 * @param entity
	 *            参数
	 */
	public void refreshUI(String intent, int what, Object entity);

	/**
	 * 换肤
	 * 
	 * @param theme
	 *            空：还原系统默认 否则：文件Key跟所对应的皮肤文件对应目录下
	 */
	public void refreshTheme(String theme);
}
