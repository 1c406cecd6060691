package cn.mivabex.higo.app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.evnofen.framework.task.ITaskListener;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.entitys.ResultObject;
import cn.mivabex.higo.app.product.ProductImpListener;
import cn.mivabex.higo.app.track.TalkingDataAdTracking;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.json.JSONObject;

/**
 * Pays an order through the Alipay app: the server signs the order (pay way 3 through its
 * international account), Alipay pays it, a paid order is reported back to the server. The
 * outcome goes to the screen as a ResultObject whose code is Alipay's status ("9000" paid, "6001"
 * cancelled, "4000" failed; 0 with the server's message when it would not sign), and as the
 * ACTION_PAY_END broadcast that PayCenter sends for its own payments.
 */
public class AliPay {

	private Context mContext;
	private ITaskListener mListener;
	private ProductImpListener mImpListener;

	public AliPay(Context context) {
		mContext = context;
	}

	public void setListener(ITaskListener listener) {
		mListener = listener;
	}

	public void setImpListener(ProductImpListener listener) {
		mImpListener = listener;
	}

	public void doPay(final PayEntity entity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultObject result = pay(entity);
				if (mImpListener != null) {
					mImpListener.onShowToast(result);
				}
				if (mListener != null) {
					mListener.onTaskFinished(PayCenter.ACTION_GET_ALI_PAY, result);
				}
			}
		}).start();
	}

	private ResultObject pay(PayEntity entity) {
		boolean international = entity.getPayWayId() == 3;
		String reply = AfterPayAction.notifyServer(mContext,
				international ? HiGoUrl.URL_ALIPAY_INTERNATIONAL_SIGN : HiGoUrl.URL_ALIPAY_PRIVATE_INFO,
				entity.getOrderCode_Pay(), entity.getTotalFee(), "orderId", entity.getOrderId());
		String orderInfo = null;
		try {
			JSONObject json = new JSONObject(reply);
			if (json.optInt("status") == 1) {
				orderInfo = json.optString("info");
			} else {
				return (ResultObject) new PayParse().runParserInBackground(PayCenter.ACTION_GET_ALI_PAY, reply.getBytes(), null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ResultObject result = new ResultObject();
		if (orderInfo == null) {
			result.setCode(4000);
			return result;
		}
		Map<String, String> answer = new PayTask((Activity) mContext).pay(orderInfo);
		String status = answer.get("resultStatus");
		result.setCode(Integer.parseInt(status));
		result.setMsg(answer.get("memo"));
		boolean paid = "9000".equals(status);
		if (paid) {
			TalkingDataAdTracking.trackOrderPaySucc(entity.getOrderId(), entity.getTotalFee(), TalkingDataAdTracking.PAY_TYPE_ALIPAY);
			AfterPayAction.notifyServer(mContext,
					international ? HiGoUrl.URL_ALIPAY_INTERNATIONAL_CALLBACK : HiGoUrl.URL_ALI_PAY_SUCCESS,
					entity.getOrderCode_Pay(), entity.getTotalFee(), "result", answer.get("result"));
		}
		Intent intent = new Intent("cn.mivabex.ACTION_PAY_END");
		intent.putExtra(PayCenter.PAY_ORDER_ID, entity.getOrderId());
		intent.putExtra(PayCenter.PAY_ORDER_PAYCODE, entity.getOrderCode_Pay());
		intent.putExtra(PayCenter.PAY_ORDER_From, entity.getFromWhere());
		intent.putExtra(PayCenter.PAY_FINISH_CODE, paid ? PayCenter.PAY_FINISH_SUCCESS_CODE : PayCenter.PAY_FINISH_FAILE_CODE);
		mContext.sendBroadcast(intent);
		return result;
	}
}
