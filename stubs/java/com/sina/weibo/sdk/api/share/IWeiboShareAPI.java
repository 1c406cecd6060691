// Stand-in for the Weibo SDK's share service, made by WeiboShareSDK.createWeiboAPI.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

	boolean registerApp();

	/** Sends req; the answer comes back as a new intent to activity, read by handleWeiboResponse. */
	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest req);

	/** Hands the answer carried by intent to handler; false when intent carries none. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
