package cn.mivabex.higo.app.authApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.mivabex.higo.WeiBoAuthActivity;
import cn.mivabex.higo.app.FromWhereRefer;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.user.ILoginListener;
import cn.mivabex.higo.app.user.LoginSuccess;
import cn.mivabex.higo.app.user.UserBindCheck;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Weibo sign-in and share for WeiBoAuthActivity. Sign-in keeps the token, asks the server whether
 * the Weibo account is bound, and then either logs the user in or opens the phone-bind screen.
 */
public class WeiBoAuthCenter {

	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	private static WeiBoAuthCenter instance;

	/** The screen of the latest getInstance call. */
	private Context mContext;
	private IWeiboShareAPI mShareAPI;
	/** The sign-in of the latest authWeibo, which its activity result is handed to. */
	private SsoHandler mSsoHandler;

	public static synchronized WeiBoAuthCenter getInstance(Context context) {
		if (instance == null) {
			instance = new WeiBoAuthCenter();
		}
		instance.mContext = context;
		return instance;
	}

	public boolean isSessionValid() {
		return WeiBoAccessToken.readAccessToken(mContext).isSessionValid();
	}

	/** Signs in; the screen must be an Activity and carries the login source under "from". */
	public void authWeibo() {
		final Activity activity = (Activity) mContext;
		HiGoSharePerference.getInstance().setLoginFrom(activity.getIntent().getStringExtra("from"));
		mSsoHandler = new SsoHandler(activity, APP_KEY);
		mSsoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				if (!token.isSessionValid()) {
					activity.finish();
					return;
				}
				WeiBoAccessToken.keepAccessToken(activity, token);
				checkBind(activity);
			}

			@Override
			public void onCancel() {
				activity.finish();
			}
		});
	}

	private void checkBind(final Activity activity) {
		UserBindCheck check = new UserBindCheck(activity);
		check.setListener(new ILoginListener() {
			@Override
			public void loginSuccess(Object object) {
				if (((LoginSuccess) object).getIsPhoneBind() == 0) {
					Bundle bundle = new Bundle();
					bundle.putInt("login_type", 1);
					ProtocolUtil.jumpOperate(activity, ProtocolList.PHONE_BIND + "://", bundle, FromWhereRefer.WEIBO);
					activity.finish();
					return;
				}
				Intent intent = new Intent("cn.mivabex.higo.login");
				intent.putExtra("from", HiGoSharePerference.getInstance().getLoginFrom());
				activity.sendBroadcast(intent);
				if (activity instanceof WeiBoAuthActivity) {
					((WeiBoAuthActivity) activity).handler.sendEmptyMessage(WeiBoAuthActivity.WEIBO_LOGIN_SUCCESS);
				} else {
					activity.finish();
				}
			}
		});
		check.checkBind(0);
	}

	/** Shares the screen's "shareEntity" extra as text: title, content and link. */
	public void shareTo() {
		Activity activity = (Activity) mContext;
		ShareEntity entity = (ShareEntity) activity.getIntent().getSerializableExtra("shareEntity");
		if (entity == null) {
			activity.finish();
			return;
		}
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { entity.getSharetitle(), entity.getShareContent(), entity.getShareurl() }) {
			if (!TextUtils.isEmpty(part)) {
				text.append(text.length() > 0 ? " " : "").append(part);
			}
		}
		TextObject textObject = new TextObject();
		textObject.text = text.toString();
		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		if (mShareAPI == null) {
			mShareAPI = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(), APP_KEY);
			mShareAPI.registerApp();
		}
		mShareAPI.sendRequest(activity, request);
	}

	/** The share answer arrives here; the screen, an IWeiboHandler.Response, gets it. */
	public void onNewIntent(Intent intent) {
		if (mShareAPI != null && mContext instanceof IWeiboHandler.Response) {
			mShareAPI.handleWeiboResponse(intent, (IWeiboHandler.Response) mContext);
		}
	}

	/** The Weibo sign-in's result: the SsoHandler of authWeibo answers the listener given there. */
	public void onAcitvityResult(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
