// Stand-in for the MeiQia chat SDK's client: init answers at once (there is no chat server to
// reach), and opening a conversation only records the visitor info it was given; no chat screen
// is shown. A test reads getUserInfo() and getConversationCount().
package com.mechat.mechatlibrary;

import android.content.Context;
import android.text.TextUtils;

import com.mechat.mechatlibrary.callback.OnInitCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MCClient {

	private static final MCClient INSTANCE = new MCClient();

	private String mClientId;
	private final Map<String, String> mUserInfo = new HashMap<String, String>();
	private int mConversations;

	public static MCClient getInstance() {
		return INSTANCE;
	}

	/** Answers onFailed for an empty app key, else onSuccess with this install's client id. */
	public static void init(Context context, String appKey, OnInitCallback callback) {
		if (TextUtils.isEmpty(appKey)) {
			callback.onFailed("no app key");
			return;
		}
		synchronized (INSTANCE) {
			if (INSTANCE.mClientId == null) {
				INSTANCE.mClientId = UUID.randomUUID().toString();
			}
		}
		callback.onSuccess(INSTANCE.mClientId);
	}

	public synchronized void updateUserInfo(Map<String, String> info) {
		mUserInfo.putAll(info);
	}

	public synchronized void startConversation(Context context) {
		mConversations++;
	}

	public synchronized Map<String, String> getUserInfo() {
		return new HashMap<String, String>(mUserInfo);
	}

	public synchronized int getConversationCount() {
		return mConversations;
	}
}
