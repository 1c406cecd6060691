package cn.mivabex.higo.wxapi;

import cn.mivabex.higo.app.pay.WxPayEntity;

/**
 * The WeChat payment in progress, kept for WXPayEntryActivity when its intent lacks it.
 */
public class WxPayDataEntity {

	private static WxPayDataEntity instance;

	private WxPayEntity mEntity;

	public static synchronized WxPayDataEntity getInstance() {
		if (instance == null) {
			instance = new WxPayDataEntity();
		}
		return instance;
	}

	public synchronized void clean() {
		mEntity = null;
	}

	public synchronized void addWxPayEntity(WxPayEntity entity) {
		mEntity = entity;
	}

	public synchronized WxPayEntity getWxPayEntity() {
		return mEntity;
	}
}
