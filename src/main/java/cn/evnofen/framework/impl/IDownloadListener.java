/*
 * Declares one background download callback that receives a key, file and connection data, a
 * cancel check and a UI refresher.
 */
package cn.evnofen.framework.impl;

import cn.evnofen.framework.entity.FileEntity;
import cn.evnofen.framework.net.ConnectEntity;

public interface IDownloadListener {

	/**
	 * runDownloadInBackground
	 * 
	 * 返回后需要处理UI的参数
	 */
	public Object runDownloadInBackground(String key, FileEntity fileEntity,
			ConnectEntity state, Object httpEntity, ICancelListener cancel,
			IRefreshUIListener IRefreshUIListener);
}
