package cn.evnofen.framework.impl;

/**
 * Background work step; its return value is the argument the UI then handles.
 */
public interface IDoInBackgroundListener {

	/**
	 * runDoInBackground
	 * 
	 * 返回后需要处理UI的参数
	 * 
	 * @param intent
	 *            Intent扩展参数
	 * @param entity
	 *            返回数据
	 * @param l
	 *            取消监听
	 * @param IRefreshUIListener
	 *            等待线程
	 * @return 需要处理UI的参数
	 */
	public Object runDoInBackground(String intent, Object entity,
			ICancelListener l, IRefreshUIListener IRefreshUIListener);
}
