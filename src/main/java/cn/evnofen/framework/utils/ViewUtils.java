package cn.evnofen.framework.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * View helpers.
 */
public class ViewUtils {

	/**
	 * Sets the background resource (resId, or resId2 when resId is 0) and keeps the view's padding,
	 * which a new background would otherwise replace.
	 */
	public static void setBackgroundResetPadding(Context context, View view, int resId, int resId2) {
		if (view == null) {
			return;
		}
		int left = view.getPaddingLeft();
		int top = view.getPaddingTop();
		int right = view.getPaddingRight();
		int bottom = view.getPaddingBottom();
		view.setBackgroundResource(resId > 0 ? resId : resId2);
		view.setPadding(left, top, right, bottom);
	}

	/**
	 * Params of a view itemWidth wide whose height keeps the width:height ratio of the image, with
	 * the given margins.
	 */
	public static LinearLayout.LayoutParams getLinearLayoutParams(Context context, int itemWidth, int width,
			int height, int left, int top, int right, int bottom) {
		int itemHeight = width > 0 ? (int) ((long) itemWidth * height / width) : itemWidth;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		params.setMargins(left, top, right, bottom);
		return params;
	}
}
