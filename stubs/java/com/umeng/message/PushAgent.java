// Stand-in for the Umeng push SDK's agent: keeps whether push is on and the handlers the app gives
// it; no push server is reached. A test delivers a message with deliver(UMessage) and taps its
// notification with click(UMessage).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

	private static PushAgent sInstance;

	private final Context mContext;
	private boolean mEnabled;
	private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler mClickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent(context);
		}
		return sInstance;
	}

	public void setDebugMode(boolean debug) {
	}

	public synchronized void enable() {
		mEnabled = true;
	}

	public synchronized void disable() {
		mEnabled = false;
	}

	public synchronized boolean isEnabled() {
		return mEnabled;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		mMessageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mClickHandler = handler;
	}

	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
	}

	public void setMergeNotificaiton(boolean merge) {
	}

	public void setMessageChannel(String channel) {
	}

	public boolean addAlias(String alias, String type) {
		return true;
	}

	/**
	 * Test hook: a message arrives. Dropped while push is disabled; otherwise a "custom" message
	 * goes to dealWithCustomMessage and any other to dealWithNotificationMessage.
	 */
	public boolean deliver(UMessage msg) {
		if (!isEnabled()) {
			return false;
		}
		if ("custom".equals(msg.display_type)) {
			mMessageHandler.dealWithCustomMessage(mContext, msg);
		} else {
			mMessageHandler.dealWithNotificationMessage(mContext, msg);
		}
		return true;
	}

	/** Test hook: the user taps the notification of msg. */
	public void click(UMessage msg) {
		mClickHandler.dealWithCustomAction(mContext, msg);
	}
}
