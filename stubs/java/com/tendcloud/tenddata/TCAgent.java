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
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void setGlobalKV(String key, Object value) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd(Context context, String page) {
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
}
