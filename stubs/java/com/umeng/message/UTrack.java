// Stand-in for the Umeng push SDK's click tracker: keeps the clicked messages, sends nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {

	private static final UTrack INSTANCE = new UTrack();
	private final List<UMessage> mClicks = new ArrayList<UMessage>();

	public static UTrack getInstance(Context context) {
		return INSTANCE;
	}

	public synchronized void trackMsgClick(UMessage msg) {
		mClicks.add(msg);
	}

	/** A copy of the messages reported as clicked, oldest first. */
	public synchronized List<UMessage> getClicks() {
		return new ArrayList<UMessage>(mClicks);
	}
}
