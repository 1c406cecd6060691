/*
 * Abstract base whose subclasses take their start data from an Intent and can later be stopped.
 */
package cn.mivabex.higo;

import android.content.Intent;

public abstract class BaseData {
	
	public static final String RUN_ACTION = "RUN_ACTION";
	
	/**
	 * 数据启动动作
	 * @param data
	 */
	public abstract void startData(Intent data);
	
	/**
	 * 数据停止
	 */
	public abstract void stopData();
}
