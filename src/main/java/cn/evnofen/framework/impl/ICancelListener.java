package cn.evnofen.framework.impl;

/**
 * 取消监听
 * 
 */
public interface ICancelListener {
	/**
	 * 判断是否取消，如果在执行过程中取消了，则返回true
	 * 
	 * @return true取消
	 */
	public boolean isCancel();
}
