/*
 * Tracks the vertical direction of a touch gesture from the raw events a view passes in. Each
 * event is fed to a VelocityTracker. Movement beyond the touch slop sets direction and moves the
 * reference y. On up or cancel, a fast enough fling overrides it by the sign of its velocity. The
 * result stays in the public direction field until the next gesture changes it or setDirection is
 * called.
 */
package cn.mivabex.higo.app.product;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class Direction {
	private Context mContext;
	public final static int DIRECTION_FREE = 0;
	public final static int DIRECTION_UP = 1;
	public final static int DIRECTION_DOWN = 2;
	public int direction = DIRECTION_FREE;
	private int mMinVelocity;
	private int mMaxVelocity;
	private int mTouchSlop;
	private VelocityTracker mVeloctityTracker;
	private float mLastMotionY = 0;

	public Direction(Context context) {
		mContext = context;
		ViewConfiguration configure = ViewConfiguration.get(mContext);
		mTouchSlop = configure.getScaledTouchSlop();
		mMinVelocity = configure.getScaledMinimumFlingVelocity();
		mMaxVelocity = configure.getScaledMaximumFlingVelocity();
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * With a slop of 16 and reference y 100, an event at 120 sets DIRECTION_DOWN and moves the
	 * reference to 120; an event at 110 changes nothing.
	 */
	public void dispatchTouchEvent(MotionEvent ev) {
		obtainVelcityTracker(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionY = ev.getY();
		}
		float dy = ev.getY();
		if (dy - mLastMotionY > mTouchSlop) {
			direction = DIRECTION_DOWN;
		} else if (mLastMotionY - dy > mTouchSlop) {
			direction = DIRECTION_UP;
		}
		if(Math.abs(dy - mLastMotionY) >= mTouchSlop){
			mLastMotionY = dy;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			VelocityTracker velocityTracker = mVeloctityTracker;
			// Velocity is in pixels per second, capped at the system maximum. A positive y
			// velocity means the finger moved down the screen.
			velocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
			int initialVelocity = (int) velocityTracker.getYVelocity();
			if (Math.abs(initialVelocity) > mMinVelocity) {
				if (initialVelocity > 0) {
					direction = DIRECTION_DOWN;
				} else {
					direction = DIRECTION_UP;
				}
			} else {
				if (dy - mLastMotionY > mTouchSlop) {
					direction = DIRECTION_DOWN;
				} else if (mLastMotionY - dy > mTouchSlop) {
					direction = DIRECTION_UP;
				}
			}
			releaseVelocityTracker();
			mLastMotionY = 0;
		}
	}

	private void obtainVelcityTracker(MotionEvent event) {
		if (mVeloctityTracker == null) {
			mVeloctityTracker = VelocityTracker.obtain();
		}
		mVeloctityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
		if (mVeloctityTracker != null) {
			mVeloctityTracker.recycle();
			mVeloctityTracker = null;
		}
	}
}
