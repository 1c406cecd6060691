package cn.evnofen.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.evnofen.framework.FrameworkAction;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.DataUtils;

/**
 * Carries the app's broadcasts to the screens registered with DataUtils: a theme change goes to
 * refreshTheme, every other action to refreshUI with the broadcast's payload (its only extra, or
 * all extras as a Bundle when there are several, or null when there are none).
 */
public class FrameworkReceiver extends BroadcastReceiver {

	/** The broadcasts that screens handle in refreshUI. */
	private static final String[] ACTIONS = {
			"cn.mivabex.ACTION_SHOPPINT_COUNT_CHANGE",
			"cn.mivabex.higo.product_timeline_like",
			"cn.mivabex.ACTION_PAY_END",
			"cn.mivabex.ACTION_FINISH",
			"cn.mivabex.KEY_ORDER_CANCEL",
			"cn.mivabex.KEY_ORDER_DELETE",
			"cn.mivabex.KEY_PACKAGE_DELETE",
			"cn.mivabex.ACTION_ANIM" };

	private boolean mRegistered;

	public void register(Context context) {
		if (context != null && !mRegistered) {
			IntentFilter filter = new IntentFilter(FrameworkAction.ACTION_THEME_CHANGE);
			for (String action : ACTIONS) {
				filter.addAction(action);
			}
			context.registerReceiver(this, filter);
			mRegistered = true;
		}
	}

	public void unRegister(Context context) {
		if (context != null && mRegistered) {
			context.unregisterReceiver(this);
			mRegistered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtils.d(this, "onReceive", "action= " + action);
		if (FrameworkAction.ACTION_THEME_CHANGE.equals(action)) {
			DataUtils.getInstance().refreshTheme(action);
			return;
		}
		Object entity = null;
		Bundle extras = intent.getExtras();
		if (extras != null && extras.size() == 1) {
			entity = extras.get(extras.keySet().iterator().next());
		} else if (extras != null && extras.size() > 1) {
			entity = extras;
		}
		DataUtils.getInstance().refreshUI(action, entity);
	}
}
