// Stand-in for the WeChat SDK's service interface, made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	/** Sends req; its answer goes to the handler last given to handleIntent. */
	boolean sendReq(BaseReq req);

	/** Takes handler as the receiver of answers; true when intent itself carried an answer. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
