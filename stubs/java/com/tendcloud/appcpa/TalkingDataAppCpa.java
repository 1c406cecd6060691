// Stand-in for the TalkingData ad-tracking SDK: takes the account and order reports, sends nothing.
package com.tendcloud.appcpa;

import android.content.Context;

public class TalkingDataAppCpa {

	public static void init(Context context, String appId, String channelId) {
	}

	public static void onRegister(String account) {
	}

	public static void onLogin(String account) {
	}

	public static void onPlaceOrder(String account, Order order) {
	}

	public static void onOrderPaySucc(String account, String orderId, int amount, String currency, String payType) {
	}
}
