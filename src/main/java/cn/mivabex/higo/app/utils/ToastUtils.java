/*
 * Shows one custom-view Toast at a time, using a bottom-anchored "toast" layout or a top-anchored
 * "tips" layout. The shorter static showToast and showTips overloads fill in a duration, gravity
 * and offset, then pass them to a five-argument method. That method calls dismiss(), builds a new
 * instance with a freshly inflated layout, sets its text, position and length, stores it in the
 * static mInstance and shows it. dismiss() and keepShowTime() both act on mInstance, so a toast
 * that has been kept survives a dismiss() until its requested duration has passed.
 */
package cn.mivabex.higo.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnofen.framework.FrameworkConfig;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.view.UIToast;

/**
 * 自定义Toast
 * 
 */
public class ToastUtils {
	/** 正常样式 **/
	public static final int TOAST = 0;
	/** 提示样式 **/
	public static final int TIPS = 1;

	/**
	 * Select which layout initToastView inflates; showToast passes TYPE_TOAST and showTips passes
	 * TYPE_TIPS.
	 */
	private static final int TYPE_TOAST = 0;
	private static final int TYPE_TIPS = 1;

	/**
	 * Durations in milliseconds: every short overload requests 3000, and toToastLength uses 2000
	 * as the threshold for the long toast length.
	 */
	private static final int DURATION_2000 = 2000;
	private static final int DURATION_3000 = 3000;

	/**
	 * The most recently shown instance, or null after it is cancelled; dismiss() and
	 * keepShowTime() read this field, not the instance they are called on.
	 */
	private static ToastUtils mInstance;
	private static UIToast mUIToast;
	private Toast mToast;
	private View vLayout;
	private TextView vTxtTitle;
	/**
	 * Zero means the toast was never kept, which lets dismiss() cancel it at once.
	 */
	private long mShowTime;
	private int mType;
	/**
	 * Requested duration in milliseconds; dismiss() compares it with the time since
	 * keepShowTime(), while the Toast itself only gets LENGTH_SHORT or LENGTH_LONG.
	 */
	private int mDuration;

	private ToastUtils(Context context, int type) {
		initToastView(context, type);
	}

	/**
	 * Both layouts must contain a tips_title TextView, because the callers set the text through
	 * vTxtTitle right after construction.
	 */
	private void initToastView(Context context, int type) {
		mType = type;
		switch (mType) {
		case TYPE_TOAST:
			vLayout = LayoutInflater.from(context).inflate(R.layout.ui_toast, null);
			vTxtTitle = (TextView) vLayout.findViewById(R.id.tips_title);
			break;
		case TYPE_TIPS:
			vLayout = LayoutInflater.from(context).inflate(R.layout.ui_tips, null);
			vTxtTitle = (TextView) vLayout.findViewById(R.id.tips_title);
			break;
		}

		mToast = new Toast(context);
		mToast.setView(vLayout);
		// A new instance starts un-kept, so the next dismiss() cancels it unless keepShowTime() is
		// called first.
		mShowTime = 0;
	}
	
	/**
	 * Stamps the current mInstance rather than this object, so calling it on an older returned
	 * instance marks whichever toast is current.
	 */
	public void keepShowTime(){
		if(mInstance != null)
			mInstance.mShowTime = System.currentTimeMillis();
	}


	public void show() {
		if (mToast != null)
			mToast.show();
	}

	public static void dismiss() {
		if (mInstance == null || mInstance.mToast == null)
			return;

		// The toast is cancelled if it was never kept, or if more time has passed since
		// keepShowTime() than the requested duration. For example, with duration 3000 and a keep at t,
		// dismiss() at t+1000 does nothing and at t+3500 cancels. mInstance is cleared only when
		// the toast is cancelled.
		if (mInstance.mShowTime == 0 || ( mInstance.mToast != null && mInstance.mDuration < System.currentTimeMillis() - mInstance.mShowTime)) {
			mInstance.mToast.cancel();
			mInstance = null;
		}
	}

	/**
	 * For example, 3000 maps to LENGTH_LONG and 2000 to LENGTH_SHORT, while a value equal to
	 * Toast.LENGTH_LONG passes through as long.
	 */
	private static int toToastLength(int duration) {
		return (duration == Toast.LENGTH_LONG || duration > DURATION_2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
	}

	// -------------- Toast --------------
	public static ToastUtils showToast(final int resId) {
		// The string is resolved through the application context, and the default y offset from
		// the bottom is the dp_72 dimension.
		return showToast(FrameworkConfig.getInstance().getAppContext().getString(resId), DURATION_3000, Gravity.BOTTOM, 0,  FrameworkConfig.getInstance().getAppContext().getResources().getDimensionPixelSize(R.dimen.dp_72));
	}

	public static ToastUtils showToast(final String title) {
		return showToast(title, DURATION_3000, Gravity.BOTTOM, 0, FrameworkConfig.getInstance().getAppContext().getResources().getDimensionPixelSize(R.dimen.dp_72));
	}
	
	public static ToastUtils showToast(final int resId, int marginBottom) {
		return showToast(FrameworkConfig.getInstance().getAppContext().getString(resId), DURATION_3000, Gravity.BOTTOM, 0, marginBottom);
	}
	
	public static ToastUtils showToast(final String title, int marginBottom) {
		return showToast(title, DURATION_3000, Gravity.BOTTOM, 0, marginBottom);
	}

	public static ToastUtils showToast(final String title, int duration, int gravity, int offsetX, int offsetY) {
		ToastUtils toastUtils = null;
		// A null or empty title returns null before dismiss(), so the toast already showing is
		// left alone.
		if (TextUtils.isEmpty(title)) {
			toastUtils = null;
			return toastUtils;
		}
		
		// This must run before mInstance is replaced, since dismiss() only acts on the stored
		// instance.
		dismiss();

		toastUtils = new ToastUtils(FrameworkConfig.getInstance().getAppContext(), TYPE_TOAST);
		toastUtils.vTxtTitle.setText(title);
		toastUtils.mToast.setGravity(gravity, offsetX, offsetY);
		toastUtils.mDuration = duration;
		toastUtils.mToast.setDuration(toToastLength(duration));
		// mInstance is overwritten even when dismiss() left a kept toast showing, so that older
		// toast can no longer be cancelled through dismiss().
		mInstance = toastUtils;
		mInstance.show();

		return toastUtils;
	}

	// -------------- Tips --------------
	public static ToastUtils showTips(int resId) {
		// Tips default to top gravity with the dp_84 dimension as the y offset.
		return showTips(FrameworkConfig.getInstance().getAppContext().getString(resId), DURATION_3000, Gravity.TOP, 0, FrameworkConfig.getInstance().getAppContext().getResources().getDimensionPixelSize(R.dimen.dp_84));
	}

	public static ToastUtils showTips(String title) {
		return showTips(title, DURATION_3000, Gravity.TOP, 0, FrameworkConfig.getInstance().getAppContext().getResources().getDimensionPixelSize(R.dimen.dp_84));
	}
	
	public static ToastUtils showTips(int resId, int marginTop) {
		return showTips(FrameworkConfig.getInstance().getAppContext().getString(resId), DURATION_3000, Gravity.TOP, 0, marginTop);
	}
	
	public static ToastUtils showTips(String title, int marginTop) {
		return showTips(title, DURATION_3000, Gravity.TOP, 0, marginTop);
	}
	
	/**
	 * Unlike showToast, there is no empty-title check, so a tip is built and shown for any title.
	 */
	public static ToastUtils showTips(String title, int duration, int gravity, int offsetX, int offsetY) {
		dismiss();

		ToastUtils toastUtils = new ToastUtils(FrameworkConfig.getInstance().getAppContext(), TYPE_TIPS);
		toastUtils.vTxtTitle.setText(title);
		toastUtils.mToast.setGravity(gravity, offsetX, offsetY);
		toastUtils.mDuration = duration;
		toastUtils.mToast.setDuration(toToastLength(duration));
		mInstance = toastUtils;
		mInstance.show();

		return toastUtils;
	}
}
