// Stand-in for the WeChat SDK's service: no WeChat app or server is reached. It says WeChat is
// installed, keeps every request it is sent, and answers it on the main thread to the handler last
// given to handleIntent:
// - pay: unpaid (ERR_USER_CANCEL) unless a test called setPaid(true);
// - sign-in: the code a test set with setSignInCode, else cancelled (ERR_USER_CANCEL);
// - share: shared (ERR_OK).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class StandInWXAPI implements IWXAPI {

	/** The lowest API level the app accepts for pay; this stand-in reports it. */
	public static final int SUPPORTED_API = 570425345;

	private static final List<BaseReq> SENT = new ArrayList<BaseReq>();
	private static boolean sPaid;
	private static String sSignInCode;

	private IWXAPIEventHandler mHandler;

	/** Test hook: whether pay requests are answered as paid. */
	public static synchronized void setPaid(boolean paid) {
		sPaid = paid;
	}

	/** Test hook: the code sign-in requests answer with; null makes them cancelled again. */
	public static synchronized void setSignInCode(String code) {
		sSignInCode = code;
	}

	/** A copy of the requests sent so far, oldest first. */
	public static synchronized List<BaseReq> getSentRequests() {
		return new ArrayList<BaseReq>(SENT);
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public int getWXAppSupportAPI() {
		return SUPPORTED_API;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		mHandler = handler;
		return false;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		final BaseResp resp;
		synchronized (StandInWXAPI.class) {
			SENT.add(req);
			resp = answer(req);
		}
		resp.transaction = req.transaction;
		final IWXAPIEventHandler handler = mHandler;
		if (handler != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					handler.onResp(resp);
				}
			});
		}
		return true;
	}

	private static BaseResp answer(BaseReq req) {
		if (req instanceof PayReq) {
			PayResp resp = new PayResp();
			resp.errCode = sPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
			return resp;
		}
		if (req instanceof SendAuth.Req) {
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.state = ((SendAuth.Req) req).state;
			resp.code = sSignInCode;
			resp.errCode = sSignInCode != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
			return resp;
		}
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		return resp;
	}
}
