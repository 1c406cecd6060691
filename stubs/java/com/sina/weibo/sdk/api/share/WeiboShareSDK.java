// Stand-in for the Weibo SDK's share service: keeps each share request it is sent (no Weibo
// server is reached) and answers it as shared (ERR_OK) by starting the sending activity again
// with the answer in the intent, as the Weibo client would. A test reads getSentRequests().
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.constant.WBConstants;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {

	private static final String EXTRA_ERR_CODE = "weibo_standin_err_code";
	private static final List<SendMultiMessageToWeiboRequest> SENT = new ArrayList<SendMultiMessageToWeiboRequest>();

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {

			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean sendRequest(final Activity activity, SendMultiMessageToWeiboRequest req) {
				synchronized (SENT) {
					SENT.add(req);
				}
				final Intent answer = new Intent(activity, activity.getClass());
				answer.putExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
				answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						activity.startActivity(answer);
					}
				});
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				handler.onResponse(new BaseResponse(intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL), null));
				return true;
			}
		};
	}

	/** A copy of the share requests sent so far, oldest first. */
	public static List<SendMultiMessageToWeiboRequest> getSentRequests() {
		synchronized (SENT) {
			return new ArrayList<SendMultiMessageToWeiboRequest>(SENT);
		}
	}
}
