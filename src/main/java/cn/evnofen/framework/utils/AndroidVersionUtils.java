/*
 * Compares the running API level with the platform's version codes; each method is true on that
 * release and every later one.
 */
package cn.evnofen.framework.utils;

import android.os.Build;

/**
 * Checks of the running Android version.
 */
public class AndroidVersionUtils {

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
