// Stand-in for the TalkingData analytics SDK: keeps the events it is given, sends nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCAgent {

	/** When true every event is also written to the log. */
	public static boolean LOG_ON = true;

	private static final List<Event> EVENTS = new ArrayList<Event>();
	private static final Map<String, Object> GLOBAL_KV = new HashMap<String, Object>();
	private static boolean sInit;
	private static boolean sReportUncaughtExceptions;
	private static String sCurrentPage;

	/** One event as the app reported it. */
	public static class Event {
		public final String id;
		public final String label;
		public final Map<String, Object> params;

		Event(String id, String label, Map<String, ?> params) {
			this.id = id;
			this.label = label;
			this.params = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
		}

		@Override
		public String toString() {
			return id + "/" + label + params;
		}
	}

	public static void init(Context context) {
		sInit = true;
	}

	public static boolean isInit() {
		return sInit;
	}

	public static void setReportUncaughtExceptions(boolean report) {
		sReportUncaughtExceptions = report;
	}

	public static boolean isReportUncaughtExceptions() {
		return sReportUncaughtExceptions;
	}

	public static synchronized void setGlobalKV(String key, Object value) {
		GLOBAL_KV.put(key, value);
	}

	public static synchronized Object getGlobalKV(String key) {
		return GLOBAL_KV.get(key);
	}

	public static void onResume(Activity activity) {
		sCurrentPage = activity.getClass().getSimpleName();
	}

	public static void onPause(Activity activity) {
		sCurrentPage = null;
	}

	public static void onPageStart(Context context, String page) {
		sCurrentPage = page;
	}

	public static void onPageEnd(Context context, String page) {
		sCurrentPage = null;
	}

	/** The page last started or resumed and not yet ended or paused, else null. */
	public static String getCurrentPage() {
		return sCurrentPage;
	}

	public static void onEvent(Context context, String id) {
		onEvent(context, id, null, null);
	}

	public static void onEvent(Context context, String id, String label) {
		onEvent(context, id, label, null);
	}

	public static void onEvent(Context context, String id, String label, Map<String, ?> params) {
		Event event = new Event(id, label, params);
		synchronized (TCAgent.class) {
			EVENTS.add(event);
		}
		if (LOG_ON) {
			Log.d("TCAgent", event.toString());
		}
	}

	/** A copy of the events kept so far, oldest first. */
	public static synchronized List<Event> getEvents() {
		return new ArrayList<Event>(EVENTS);
	}

	public static synchronized void clearEvents() {
		EVENTS.clear();
	}
}
