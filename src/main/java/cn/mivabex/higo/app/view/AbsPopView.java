/*
 * Base PopupWindow whose subclasses supply the content view through setRootView(). The constructor
 * installs that view, configures the window in setRect() and, when an anchor view is given, shows
 * itself at once. With a non-null point it shows at the anchor's screen x and 1.5 anchor heights
 * above the anchor's top; otherwise it shows with bottom gravity offset by position.
 * setPopVisiable() toggles the content view with animations and re-shows the window the same way
 * if it is not showing.
 */
package cn.mivabex.higo.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.mivabex.higo.HiGoApplication;

/**
 * pop 窗口基类
 * 
 */
public abstract class AbsPopView extends PopupWindow {

	private static RelativeLayout backView = null;
	/**
	 * Anchor for showAtLocation; when null, neither the constructor nor setPopVisiable shows the
	 * window.
	 */
	private View positionView;
	private int height = 0;
	/**
	 * Y offset for the Gravity.BOTTOM placement; it stays 0 unless getPopPosition() assigns it.
	 */
	private int position = 0;
	/**
	 * Height of the area above the visible frame, taken from the window's visible display frame,
	 * or 0 for the exact fullscreen flag set.
	 */
	private int top = 0;
	public Context context;
	public View mRootView;
	public LayoutInflater mInflater;
	/**
	 * Only whether this is null is read; it chooses between the two placements and its entries are
	 * not used.
	 */
	private int[] point;

	public AbsPopView(Context context, View positionView, int[] point) {
		super(context);
		this.context = context;
		this.positionView = positionView;
		this.point = point;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// setRootView() runs before the subclass's own field initializers and constructor body, so
		// it may rely only on inherited fields such as context and mInflater.
		mRootView = setRootView();
		setContentView(mRootView);
		setRect();
		if (this.positionView != null && !isShowing()) {
			if (point != null) {
				int[] location = new int[2];
				this.positionView.getLocationOnScreen(location);
				// Example: an anchor at screen y 800 with height 100 gives y = 800 - 100 - 50 =
				// 650.
				this.showAtLocation(this.positionView, Gravity.NO_GRAVITY, location[0],
						location[1] - this.positionView.getHeight() - this.positionView.getHeight() / 2);
			} else {
				this.showAtLocation(this.positionView, Gravity.BOTTOM, 0,
						position);
			}
		}
	}

	public View getRootView() {
		return mRootView;
	}

	public abstract View setRootView();

	/**
	 * context must be an Activity, because of the casts.
	 */
	public void setRect() {
		Rect frame = new Rect(); 
		((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		top = frame.top;
		// The flags are compared with ==, so top is zeroed only when exactly these three flags are
		// set; any extra flag keeps the frame's top.
		if ( ((Activity)context).getWindow().getAttributes().flags == (WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
				| WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) ){
			top = 0;
		} 
		// A zero measure spec is UNSPECIFIED, which measures the content at its natural size
		// before the window is given WRAP_CONTENT dimensions.
		mRootView.measure(0, 0);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setTouchable(true);
		this.setOutsideTouchable(false);
	}

	public void setPopVisiable(boolean opFlag, Animation animIn,
			Animation animOut) {
		if (opFlag) {
			mRootView.setVisibility(View.VISIBLE);
			mRootView.setAnimation(animIn);
			if (positionView != null && !isShowing()) {
				if (point != null) {
					int[] location = new int[2];
					this.positionView.getLocationOnScreen(location);
					this.showAtLocation(this.positionView, Gravity.NO_GRAVITY, location[0],
							location[1] - this.positionView.getHeight() - this.positionView.getHeight() / 2);
				} else {
					this.showAtLocation(this.positionView, Gravity.BOTTOM, 0,
							position);
				}
			}
		} else {
			// Hiding swaps the animation and hides the content view. The window stays showing.
			mRootView.setAnimation(animOut);
			mRootView.setVisibility(View.GONE);
		}
	}

	/**
	 * Example with screen height 1920 and top 60: measured 1860 gives height 1860 and position 0;
	 * measured 1200 (more than half) gives position -660; measured 500 with appViewHeight 0 gives
	 * height 1360 and position 500; with appViewHeight 1800 the gap is 60, so height is 1300. In
	 * the last branch only position is set and height keeps its previous value.
	 */
	private int getPopPosition() {
		if (positionView.getMeasuredHeight() == HiGoApplication.getInstance()
				.getScreenHeight() - top) {
			height = positionView.getMeasuredHeight();
			position = 0;
			
		} else if (HiGoApplication.getInstance().getScreenHeight()
				- positionView.getMeasuredHeight() - top > 0) {
			if (positionView.getMeasuredHeight() > HiGoApplication
					.getInstance().getScreenHeight() / 2) {
				int MeiZuContrallHeight = HiGoApplication.getInstance().getScreenHeight()
					- positionView.getMeasuredHeight() - top;
				height = positionView.getMeasuredHeight();
				position = -MeiZuContrallHeight;
			} else {
				if (HiGoApplication.appViewHeight == 0) {
					height = HiGoApplication.getInstance().getScreenHeight()
						- positionView.getMeasuredHeight() - top;
					position = positionView.getMeasuredHeight();
				} else {
					int MeiZuContrallHeight = HiGoApplication.getInstance().getScreenHeight()
						- HiGoApplication.appViewHeight - top;
					height = HiGoApplication.getInstance().getScreenHeight()
						- positionView.getMeasuredHeight()
						- MeiZuContrallHeight - top;
					position = positionView.getMeasuredHeight();
				}
			}
		} else {
			position = positionView.getMeasuredHeight();
		}
		return height;
	}
}
