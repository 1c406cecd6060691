package cn.evnofen.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.evnofen.framework.FrameworkConfig;

/**
 * The state of the device's network.
 */
public class NetworkUtils {

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * True on Wi-Fi, Ethernet or a fast mobile network (3G and later).
	 */
	public static boolean isHighNetwork() {
		NetworkInfo info = getActiveNetworkInfo(FrameworkConfig.getInstance().getAppContext());
		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		switch (info.getSubtype()) {
		case 0: // unknown
		case 1: // GPRS
		case 2: // EDGE
		case 4: // CDMA
		case 7: // 1xRTT
		case 11: // iDEN
			return false;
		default:
			return true;
		}
	}

	/**
	 * True on a mobile connection through a WAP access point.
	 */
	public static boolean isWapNetwork() {
		NetworkInfo info = getActiveNetworkInfo(FrameworkConfig.getInstance().getAppContext());
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		String apn = info.getExtraInfo();
		return !TextUtils.isEmpty(apn) && apn.toLowerCase().contains("wap");
	}

	/**
	 * The connection's type name, e.g. "WIFI" or "MOBILE:LTE"; "NONE" without a network.
	 */
	public static String getNetworkType() {
		NetworkInfo info = getActiveNetworkInfo(FrameworkConfig.getInstance().getAppContext());
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		String subtype = info.getSubtypeName();
		return TextUtils.isEmpty(subtype) ? info.getTypeName() : info.getTypeName() + ":" + subtype;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
