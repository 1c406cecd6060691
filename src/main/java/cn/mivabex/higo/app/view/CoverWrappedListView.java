/*
 * Adds a ListView it creates as its only child and intercepts a downward drag once the list is at
 * its top, moving the list by half the finger distance. mPulling decides whether touches go to the
 * list or are handled here; mRefreshing blocks a new pull until the UI callback has run.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Wraps a ListView whose first row is a cover. Pulling down at the top drags the list along;
 * letting go past REFRESH_DP starts a refresh: onPreRefresh, onRefreshData on a worker thread,
 * then onRefreshUI back on the UI thread.
 */
public class CoverWrappedListView extends FrameLayout {

	private static final int REFRESH_DP = 80;

	private final ListView mListView;
	private OnRefreshListener mListener;
	private final int mTouchSlop;
	private final int mRefreshDistance;
	private float mDownY;
	private boolean mPulling;
	private boolean mRefreshing;

	public CoverWrappedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ListView(context);
		addView(mListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshDistance = (int) (REFRESH_DP * getResources().getDisplayMetrics().density);
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mListener = l;
	}

	private boolean isAtTop() {
		View first = mListView.getChildAt(0);
		// An empty list counts as at the top; otherwise row 0 must be first and not scrolled above
		// the top padding.
		return first == null
				|| (mListView.getFirstVisiblePosition() == 0 && first.getTop() >= mListView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				mPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mRefreshing && ev.getY() - mDownY > mTouchSlop && isAtTop()) {
					mPulling = true;
					// Rebases the start so the list's offset begins at zero instead of jumping by
					// the slop.
					mDownY = ev.getY();
				}
				break;
			default:
				break;
		}
		// Returning true takes the rest of the gesture from the list and routes it to
		// onTouchEvent.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mPulling) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				mListView.setTranslationY(Math.max(0, (ev.getY() - mDownY) / 2));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Translation is half the drag, so at density 2 the finger must move 320px to
				// reach the 160px threshold.
				boolean refresh = mListView.getTranslationY() >= mRefreshDistance;
				mListView.animate().translationY(0).setDuration(200).start();
				mPulling = false;
				// A cancelled gesture snaps back without refreshing.
				if (refresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					runRefresh();
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void runRefresh() {
		final OnRefreshListener l = mListener;
		// Without a listener no refresh starts and mRefreshing stays false.
		if (l == null) {
			return;
		}
		mRefreshing = true;
		l.onPreRefresh();
		new Thread() {
			@Override
			public void run() {
				l.onRefreshData();
				post(new Runnable() {
					@Override
					public void run() {
						mRefreshing = false;
						l.onRefreshUI();
					}
				});
			}
		}.start();
	}
}
