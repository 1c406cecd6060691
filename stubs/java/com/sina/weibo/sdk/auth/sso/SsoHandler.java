// Stand-in for the Weibo SDK's sign-in: no Weibo account is reached. authorize answers on the
// main thread with the sign-in a test set through setSignIn, or as cancelled when none is set.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private static Bundle sSignIn;

	public SsoHandler(Activity activity, String appKey) {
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

	public void authorize(final WeiboAuthListener listener) {
		final Bundle values;
		synchronized (SsoHandler.class) {
			values = sSignIn == null ? null : new Bundle(sSignIn);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (values != null) {
					listener.onComplete(values);
				} else {
					listener.onCancel();
				}
			}
		});
	}
}
