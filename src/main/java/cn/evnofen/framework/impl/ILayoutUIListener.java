package cn.evnofen.framework.impl;

import cn.evnofen.framework.entity.LayoutEntity;

/**
 * 布局监听
 * 
 */
public interface ILayoutUIListener {

	/**
	 * 初始化Widget控件
	 */
	public void initFindViews();

	/**
	 * 设置数据
	 * 
	 * @param data
	 *            数据
	 * @param position
	 *            位置
	 */
	public void setViewData(LayoutEntity data, int position);

	/**
	 * 设置数据源头
	 * 
	 * @param from
	 *            数据源头
	 */
	public void setFrom(int from);

	/**
	 * 销毁
	 */
	public void onDestory();
}
