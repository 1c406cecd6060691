/*
 * Reads the status bar height in pixels, for layouts that must be offset below it.
 */
package cn.mivabex.higo.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

public class UIUtils {

	/**
	 * 状态栏高度(px)：取系统的status_bar_height，取不到时用窗口可见区域的顶部
	 */
	public static int getStatuBarsHeight(Context context) {
		int height = 0;
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			height = context.getResources().getDimensionPixelSize(resId);
		}
		// The window fallback needs an Activity, so a plain Context with no system dimen value
		// yields 0.
		if (height <= 0 && context instanceof Activity) {
			Rect frame = new Rect();
			((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			height = frame.top;
		}
		return height;
	}
}
