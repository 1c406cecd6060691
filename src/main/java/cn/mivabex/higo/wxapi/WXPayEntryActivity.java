/*
 * Hands a prepared WeChat payment to WeChat and turns its answer into the app's pay-end broadcast.
 * The sending instance takes the order from its intent or from WxPayDataEntity, records the source
 * screen and sends a PayReq. WeChat's reply arrives in a new instance, where handleIntent calls
 * onResp and payEnd reports on that same order.
 */
package cn.mivabex.higo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.pay.AfterPayAction;
import cn.mivabex.higo.app.pay.PayCenter;
import cn.mivabex.higo.app.pay.WxPayEntity;
import cn.mivabex.higo.app.track.TalkingDataAdTracking;
import cn.mivabex.higo.app.utils.ToastUtils;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.PayReq;

/**
 * Shows nothing: sends the prepaid order PayCenter got from the server ("wx_pay_data", paid from
 * screen "fromWhere") to WeChat, and on WeChat's answer reports a paid order to the server, sends
 * ACTION_PAY_END the way PayCenter does, and finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private WxPayEntity mEntity;

	/**
	 * Static so that the reply instance, which returns before reading "fromWhere", still
	 * broadcasts the value the sending instance set.
	 */
	private static int sFromWhere;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiXinConstants constants = WeiXinConstants.getInstance(this);
		constants.register();
		IWXAPI api = constants.getWxApi();
		mEntity = (WxPayEntity) getIntent().getSerializableExtra("wx_pay_data");
		if (mEntity == null) {
			// Read before handleIntent, because the reply instance needs the order too.
			mEntity = WxPayDataEntity.getInstance().getWxPayEntity();
		}
		if (api.handleIntent(getIntent(), this)) {
			return;
		}
		if (mEntity == null) {
			finish();
			return;
		}
		sFromWhere = getIntent().getIntExtra("fromWhere", 0);
		PayReq req = new PayReq();
		req.appId = WeiXinConstants.APP_ID;
		req.partnerId = mEntity.getPartnerid();
		req.prepayId = mEntity.getPrepayid();
		req.nonceStr = mEntity.getNoncestr();
		req.timeStamp = String.valueOf(mEntity.getTimestamp());
		req.packageValue = mEntity.getPackageValue();
		req.sign = mEntity.getSign();
		req.transaction = mEntity.getOrderCode_Pay();
		// A request WeChat refuses is reported at once as a failed payment.
		if (!api.sendReq(req)) {
			payEnd(BaseResp.ErrCode.ERR_COMM);
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		payEnd(resp.errCode);
	}

	private void payEnd(final int errCode) {
		final WxPayEntity entity = mEntity;
		// Only ERR_OK counts as paid; every other code shows the cancel or failure toast and
		// broadcasts the failure code.
		final boolean paid = errCode == BaseResp.ErrCode.ERR_OK;
		if (paid) {
			TalkingDataAdTracking.trackOrderPaySucc(entity.getOrderId(), entity.getMoney(), TalkingDataAdTracking.PAY_TYPE_WEIXIN);
			// The server notice runs on its own thread, so the broadcast and finish below don't
			// wait for the network.
			new Thread(new Runnable() {
				@Override
				public void run() {
					AfterPayAction.notifyServer(getApplicationContext(), HiGoUrl.URL_WX_PAY_SUCCESS,
							entity.getOrderCode_Pay(), entity.getMoney(), "errcode", String.valueOf(errCode));
				}
			}).start();
		} else {
			ToastUtils.showToast(errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? R.string.pay_cancel : R.string.pay_failed);
		}
		Intent intent = new Intent("cn.mivabex.ACTION_PAY_END");
		intent.putExtra(PayCenter.PAY_ORDER_ID, entity.getOrderId());
		intent.putExtra(PayCenter.PAY_ORDER_PAYCODE, entity.getOrderCode_Pay());
		intent.putExtra(PayCenter.PAY_ORDER_From, sFromWhere);
		intent.putExtra(PayCenter.PAY_FINISH_CODE, paid ? PayCenter.PAY_FINISH_SUCCESS_CODE : PayCenter.PAY_FINISH_FAILE_CODE);
		sendBroadcast(intent);
		// Clears the stored order so that a later payment can't fall back to this one.
		WxPayDataEntity.getInstance().clean();
		finish();
	}
}
