// Stand-in for the Weibo SDK's sign-in: no Weibo account is reached. authorize starts the Weibo
// sign-in screen for a result (nothing here answers it: a test hands the screen its result)
// through a handler of the calling thread, so that, as with the SDK, whose sign-in works on the
// calling thread, it must be called on a thread with a looper (the main thread); and
// authorizeCallBack, given that result, answers with the sign-in a test set through setSignIn, or
// as cancelled when none is set.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public static final String ACTION_SIGN_IN = "com.sina.weibo.action.SIGN_IN";
	public static final int REQUEST_CODE = 32973;

	private static Bundle sSignIn;

	private final Activity mActivity;
	private WeiboAuthListener mListener;

	public SsoHandler(Activity activity, String appKey) {
		mActivity = activity;
	}

	/** Test hook: the next sign-ins succeed as this Weibo user; null makes them cancelled again. */
	public static synchronized void setSignIn(String uid, String token, long expiresInSeconds) {
		if (uid == null) {
			sSignIn = null;
			return;
		}
		sSignIn = new Bundle();
		sSignIn.putString("uid", uid);
		sSignIn.putString("access_token", token);
		sSignIn.putLong("expires_in", expiresInSeconds);
	}

	public void authorize(WeiboAuthListener listener) {
		mListener = listener;
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				mActivity.startActivityForResult(new Intent(ACTION_SIGN_IN), REQUEST_CODE);
			}
		});
	}

	/** The sign-in screen's result, handed on by the activity that authorize started it from. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || mListener == null) {
			return;
		}
		Bundle values;
		synchronized (SsoHandler.class) {
			values = sSignIn == null ? null : new Bundle(sSignIn);
		}
		if (resultCode == Activity.RESULT_OK && values != null) {
			mListener.onComplete(values);
		} else {
			mListener.onCancel();
		}
	}
}
