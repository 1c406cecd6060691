/*
 * Groups app helpers: shared request query parameters, the build channel string, a one-time
 * launcher shortcut, opening the wireless settings screen and SDK level checks.
 */
package cn.mivabex.higo.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import cn.mivabex.higo.R;
import cn.mivabex.higo.SplashActivity;
import cn.mivabex.higo.app.HiGoSharePerference;

public class Utils {

	/**
	 * 接口通用参数，以"?uid="开头，与StringUtils.getGeneralParams拼出的参数相同，直接接在接口地址后
	 */
	public static String getBaseParameter(Context context) {
		// Delegates to StringUtils.getGeneralParams with an empty base string and returns its
		// text.
		return StringUtils.getGeneralParams("").toString();
	}

	/**
	 * 渠道号(marketCode)
	 */
	public static String getChannel(Context context) {
		return context.getString(R.string.build_channel);
	}

	/**
	 * 添加桌面快捷方式，已添加过（偏好标志或标记文件）则不再添加
	 */
	public static void addShorcut(Context context, String name, int iconResId) {
		// The stored flag is checked before any intent is built, so a repeat call sends no
		// broadcast.
		if (HiGoSharePerference.getInstance().getShortcut()) {
			return;
		}
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context, SplashActivity.class);

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// Asks the launcher not to add a second icon for the same shortcut.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
		context.sendBroadcast(shortcut);
		// Recorded right after sending, so every later call returns at the check above.
		HiGoSharePerference.getInstance().addShortcut();
	}

	/**
	 * 打开系统网络设置
	 */
	public static void setNetState(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Starting an activity from a non-Activity context requires the new-task flag.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A device without this settings screen throws here; the error is only logged.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasIcecreamSandwich() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
