// Stand-in for the TalkingData ad-tracking SDK: keeps the account and order reports it is given, sends nothing.
package com.tendcloud.appcpa;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TalkingDataAppCpa {

	private static final List<Report> REPORTS = new ArrayList<Report>();
	/** One report: its kind ("init", "register", "login", "placeOrder", "orderPaySucc") and the values given. */
	public static class Report {
		public final String kind;
		public final List<Object> values;

		Report(String kind, Object... values) {
			this.kind = kind;
			this.values = Arrays.asList(values);
		}
	}

	public static void init(Context context, String appId, String channelId) {
		add(new Report("init", appId, channelId));
	}

	public static void onRegister(String account) {
		add(new Report("register", account));
	}

	public static void onLogin(String account) {
		add(new Report("login", account));
	}

	public static void onPlaceOrder(String account, Order order) {
		add(new Report("placeOrder", account, order));
	}

	public static void onOrderPaySucc(String account, String orderId, int amount, String currency, String payType) {
		add(new Report("orderPaySucc", account, orderId, amount, currency, payType));
	}

	private static synchronized void add(Report report) {
		REPORTS.add(report);
	}

	/** A copy of the reports kept so far, oldest first. */
	public static synchronized List<Report> getReports() {
		return new ArrayList<Report>(REPORTS);
	}

	public static synchronized void clearReports() {
		REPORTS.clear();
	}
}
