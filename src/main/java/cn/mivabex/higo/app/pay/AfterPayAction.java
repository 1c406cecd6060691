package cn.mivabex.higo.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.MD5;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * What follows a payment once the order detail is on its way: the buy screens close, and a paid
 * order is reported to the server.
 */
public class AfterPayAction {

	/** The screens of the buying flow, closed once the order detail opens. */
	private static final String[] PAY_SCREENS = { "OrderDetailPayActivity", "ActivityPageActivity" };

	/** Finishes the buying-flow screens still open; safe to call from any thread. */
	public static void dotoAction() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				HiGoApplication app = HiGoApplication.getInstance();
				for (String name : PAY_SCREENS) {
					Activity activity = app.getActivity(name);
					if (activity != null) {
						activity.finish();
						app.removeActivity(name);
					}
				}
			}
		});
	}

	/**
	 * Posts a pay result to the server's callback url the way PayCenter posts its pay requests,
	 * with one more pair (key, value). Blocks: call it off the main thread. Returns the reply, or
	 * null when the request failed.
	 */
	public static String notifyServer(Context context, String url, String orderCode, String amount, String key, String value) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", HiGoSharePerference.getInstance().getUID()));
		params.add(new BasicNameValuePair("devid", cn.evnofen.framework.utils.DeviceUtils.getInstance(context).getUuid().toString()));
		params.add(new BasicNameValuePair("appversion", HiGoUtils.getAppVersionName(context)));
		params.add(new BasicNameValuePair("marketCode", Utils.getChannel(context)));
		params.add(new BasicNameValuePair("orderCode", orderCode));
		params.add(new BasicNameValuePair("amount", amount));
		params.add(new BasicNameValuePair("vstr", MD5.hexdigest32("SIGN_SALT_PLACEHOLDER" + orderCode + amount)));
		params.add(new BasicNameValuePair("deviceType", "1"));
		params.add(new BasicNameValuePair(key, value));
		params = StringUtils.getOrderMD5List(params);
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			String reply = EntityUtils.toString(response.getEntity());
			LogUtils.hwp_e("hwp", "pay callback " + url + " = " + reply);
			return reply;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
