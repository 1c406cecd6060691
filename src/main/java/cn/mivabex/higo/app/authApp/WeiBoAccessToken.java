package cn.mivabex.higo.app.authApp;

import android.content.Context;

import cn.mivabex.higo.app.HiGoSharePerference;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo sign-in token in the app's preferences and reads it back.
 */
public class WeiBoAccessToken {

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		HiGoSharePerference sp = HiGoSharePerference.getInstance();
		sp.setWeiBoUID(token.getUid());
		sp.setWeiBoToken(token.getToken());
		sp.setWeiBoExpiresIn(token.getExpiresTime());
	}

	/** The kept token; an empty, invalid one when none is kept or it was cleared. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		HiGoSharePerference sp = HiGoSharePerference.getInstance();
		return new Oauth2AccessToken(sp.getWeiBoUID(), sp.getWeiBoToken(), sp.getWeiBoExpiresIn());
	}
}
