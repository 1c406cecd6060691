/*
 * Runs WeChat sign-in and sharing from an invisible activity that WeChat also calls back into.
 * onCreate first lets the SDK pass any reply carried by the intent to onResp. Otherwise it sends
 * an auth request or a share request, and finishes at once if WeChat refuses it. A good auth reply
 * starts a server lookup that WxUserParse stores in the preferences; UserBindCheck then reports
 * through loginSuccess, which routes the user and finishes, while each failure on the way just
 * finishes.
 */
package cn.mivabex.higo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.FromWhereRefer;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.user.ILoginListener;
import cn.mivabex.higo.app.user.LoginSuccess;
import cn.mivabex.higo.app.user.UserBindCheck;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.utils.Utils;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

import org.json.JSONObject;

/**
 * Shows nothing. When HiGoSharePerference.getWxLogin() is set it signs in with WeChat: the server
 * turns WeChat's code into the account's ids and profile, is asked whether that account is bound,
 * and the user is then logged in or sent to the phone-bind screen. Otherwise it shares the
 * "shareEntity" extra to a chat, or to moments when "shareToFrients" is true; "SHARETYPE" 1 shares
 * the entity's image file instead of its link.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, ITaskListener, ILoginListener {

	/**
	 * Action name of the single server lookup; onTaskFinished and onTaskError don't check it, as
	 * this activity runs no other task.
	 */
	private static final String ACTION_WX_USER = "wx_user";
	/**
	 * Target side in pixels for share thumbnails; thumbOf divides the image's longer side by it to
	 * pick a sample size.
	 */
	private static final int THUMB_SIZE = 150;

	private IWXAPI mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiXinConstants constants = WeiXinConstants.getInstance(this);
		constants.register();
		mApi = constants.getWxApi();
		// When WeChat started this instance with its reply, handleIntent hands it to onResp and
		// nothing new is sent.
		if (mApi.handleIntent(getIntent(), this)) {
			return;
		}
		boolean sent;
		if (HiGoSharePerference.getInstance().getWxLogin()) {
			// The caller's "from" is kept in the preferences because WeChat's reply arrives in a
			// fresh instance; loginSuccess reads it back for its broadcast.
			HiGoSharePerference.getInstance().setLoginFrom(getIntent().getStringExtra("from"));
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "higo_login";
			sent = mApi.sendReq(req);
		} else {
			sent = share((ShareEntity) getIntent().getSerializableExtra("shareEntity"));
		}
		// WeChat never received the request, so no reply will come to close this screen.
		if (!sent) {
			finish();
		}
	}

	private boolean share(ShareEntity entity) {
		if (entity == null) {
			return false;
		}
		WXMediaMessage message;
		String img = entity.getShareimg();
		// Only a non-empty path naming an existing regular file counts; URLs and missing files
		// fall back to the web-page form below.
		boolean localImg = !TextUtils.isEmpty(img) && new File(img).isFile();
		// SHARETYPE 1 without a local file still shares the link, so an image share needs both.
		if (getIntent().getIntExtra("SHARETYPE", 0) == 1 && localImg) {
			WXImageObject image = new WXImageObject();
			image.imagePath = img;
			message = new WXMediaMessage(image);
		} else {
			WXWebpageObject page = new WXWebpageObject();
			page.webpageUrl = entity.getShareurl();
			message = new WXMediaMessage(page);
			message.title = entity.getSharetitle();
			message.description = entity.getShareContent();
		}
		// A local image also becomes the thumbnail in either form; a file that fails to decode
		// just leaves it off.
		if (localImg) {
			Bitmap thumb = thumbOf(img);
			if (thumb != null) {
				message.setThumbImage(thumb);
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "share" + System.currentTimeMillis();
		req.message = message;
		req.scene = getIntent().getBooleanExtra("shareToFrients", false)
				? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		return mApi.sendReq(req);
	}

	/** The image file scaled down to about THUMB_SIZE pixels a side, or null. */
	private static Bitmap thumbOf(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		// Integer division of the longer side, at least 1: a 1200x800 image gives 8 and decodes to
		// about 150x100. An unreadable file leaves both sizes at -1, giving 1, and the decode
		// below returns null.
		options.inSampleSize = Math.max(1, side / THUMB_SIZE);
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			// A failed or cancelled sign-in skips the share toasts and goes straight to finish; a
			// good one keeps the activity open for the server lookup.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				StringBuilder url = new StringBuilder(HiGoUrl.URL_USERBIND);
				url.append(Utils.getBaseParameter(this));
				// WeChat's one-time code follows the app's base parameters, and the server trades
				// it for the account.
				url.append("&platform=1&code=").append(((SendAuth.Resp) resp).code);
				TaskUtils.getInstance().runOpenGetUrl(ACTION_WX_USER, url.toString(), this, null, new WxUserParse());
				return;
			}
		} else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			ToastUtils.showToast("分享成功");
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			ToastUtils.showToast("分享取消");
		} else {
			ToastUtils.showToast("分享失败");
		}
		finish();
	}

	/** Keeps the WeChat account the server names; true when it named one. */
	private static class WxUserParse implements IParserListener {

		@Override
		public Object runParserInBackground(String action, byte[] result, Object inEntity, ICancelListener cancelListener) {
			try {
				JSONObject json = new JSONObject(new String(result));
				// Any status but 1 means no account; optString stores "" for absent fields and
				// optInt stores 0 for an absent gender.
				if (json.optInt("status") != 1) {
					return Boolean.FALSE;
				}
				HiGoSharePerference sp = HiGoSharePerference.getInstance();
				sp.setWxOpenId(json.optString("openid"));
				sp.setWxUninconID(json.optString("unionid"));
				sp.setWxAccessToken(json.optString("access_token"));
				sp.setWxRefreshToken(json.optString("refresh_token"));
				sp.setWxExpiresIn(json.optString("expires_in"));
				sp.setWxScope(json.optString("scope"));
				sp.setAuthName(json.optString("nickname"));
				sp.setAuthHeadImg(json.optString("headIcon"));
				sp.setAuthSex(json.optInt("gender"));
				return Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
				return Boolean.FALSE;
			}
		}
	}

	@Override
	public void onTaskFinished(String action, Object obj) {
		if (Boolean.TRUE.equals(obj)) {
			UserBindCheck check = new UserBindCheck(this);
			check.setListener(this);
			// The same 1 as the platform parameter sent to the server and the login_type given to
			// the bind screen.
			check.checkBind(1);
		} else {
			finish();
		}
	}

	@Override
	public void onTaskError(String action, int value) {
		finish();
	}

	@Override
	public void onTaskBegin(String action) {
	}

	@Override
	public void onTaskProgress(String action, Object value) {
	}

	@Override
	public void loginSuccess(Object object) {
		// An account with no phone bound goes to the phone-bind screen; otherwise the login
		// broadcast carries the "from" saved in onCreate.
		if (((LoginSuccess) object).getIsPhoneBind() == 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("login_type", 1);
			ProtocolUtil.jumpOperate(this, ProtocolList.PHONE_BIND + "://", bundle, FromWhereRefer.WX);
		} else {
			Intent intent = new Intent("cn.mivabex.higo.login");
			intent.putExtra("from", HiGoSharePerference.getInstance().getLoginFrom());
			sendBroadcast(intent);
		}
		finish();
	}
}
