/*
 * Static helpers: one derives a device code from the device UUID, and the others clear the
 * background and image drawables of views being torn down.
 */
package cn.evnofen.framework.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class AppUtils {

	/**
	 * Hashes the UUID text followed by its characters at indexes 0, 8, 2 and 9. A string shorter
	 * than 32 characters yields null.
	 */
	public static String getDeviceCode(Context context) {
		String str = DeviceUtils.getInstance(context).getUuid().toString();
		char[] chs = str.toCharArray();
		return chs != null && chs.length >= 32 ? CipherUtils.md5(str + chs[0] + chs[8] + chs[2] + chs[9]) : null;
	}
	
	/**
	 * 销毁界面时必须销毁背景
	 */
	public static void onDestoryViewWithImage(final View... views) {
		if (views != null) {
			int c = views.length;
			for (int i = 0; i < c; i++) {
				onDestoryViewWithImage(views[i]);
			}
		}
	}

	/**
	 * 销毁界面时必须销毁背景
	 */
	public static void onDestoryViewWithImage(final View view) {
		if (view != null) {
			// setBackground is used from Jelly Bean on; older releases use setBackgroundDrawable.
			if (AndroidVersionUtils.hasJellyBean()) {
				view.setBackground(null);
			} else {
				view.setBackgroundDrawable(null);
			}
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			}
		}
	}

}
