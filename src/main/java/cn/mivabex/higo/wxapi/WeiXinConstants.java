package cn.mivabex.higo.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Holds the app's one WeChat service object.
 */
public class WeiXinConstants {

	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	private static WeiXinConstants instance;

	private IWXAPI mApi;

	private WeiXinConstants(Context context) {
		mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
	}

	public static synchronized WeiXinConstants getInstance(Context context) {
		if (instance == null) {
			instance = new WeiXinConstants(context);
		}
		return instance;
	}

	/** Registers the app with WeChat; must run before the first request. */
	public void register() {
		mApi.registerApp(APP_ID);
	}

	public IWXAPI getWxApi() {
		return mApi;
	}
}
