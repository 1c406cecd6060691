// Stand-in for Alipay's app-pay SDK: no Alipay app or server is reached. pay answers unpaid
// ("6001", cancelled by the user) unless a test called setPaid(true), then paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static boolean sPaid;

	public PayTask(Activity activity) {
	}

	/** Test hook: whether payments are answered as paid. */
	public static synchronized void setPaid(boolean paid) {
		sPaid = paid;
	}

	/**
	 * Pays for orderInfo, the order the shop server signed. Answers "resultStatus" ("9000" paid,
	 * "6001" cancelled), "memo" and "result" (the order when paid, else empty).
	 */
	public Map<String, String> pay(String orderInfo) {
		boolean paid;
		synchronized (PayTask.class) {
			paid = sPaid;
		}
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", paid ? "9000" : "6001");
		result.put("memo", paid ? "" : "cancelled");
		result.put("result", paid ? orderInfo : "");
		return result;
	}
}
