/*
 * Stand-in for the outside ViewFlow widget (org.taptwo.android.widget), written from its callers
 * UIBanner, UIBanner2 and UIProductBanner: a horizontally paged adapter view. Only the members
 * those callers use are here.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Shows one adapter view per page and pages by horizontal drag or fling. Only the current page
 * and its two neighbours are attached. After setListSizeAdapter(n) with n > 1 the positions run
 * on without end and the adapter gets the raw position (it folds it with a modulo itself).
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		/** A page change has started towards position. */
		void onSwitching(int position);

		/** The page at position is now the current one. */
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private int mListSize;
	private int mCurrent;
	private int mFirst;
	private int mTarget = -1;
	private ViewSwitchListener mListener;

	private final Scroller mScroller;
	private VelocityTracker mTracker;
	private final int mTouchSlop;
	private final int mMinFling;
	private float mDownX, mDownY, mLastX;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill(false);
		}

		@Override
		public void onInvalidated() {
			fill(false);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity() * 4;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mCurrent = 0;
		mScroller.forceFinished(true);
		mTarget = -1;
		fill(false);
	}

	/**
	 * Makes the flow loop over size items: with more than one item the positions never end.
	 */
	public void setListSizeAdapter(int size) {
		mListSize = size;
		fill(true);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		if (mListSize > 1) {
			return Integer.MAX_VALUE;
		}
		if (mAdapter == null) {
			return 0;
		}
		return mListSize == 1 ? Math.min(1, mAdapter.getCount()) : mAdapter.getCount();
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrent;
	}

	@Override
	public View getSelectedView() {
		return getChildAt(mCurrent - mFirst);
	}

	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		mTarget = -1;
		mCurrent = Math.max(0, position);
		fill(false);
	}

	@Override
	public void removeAllViews() {
		removeAllViewsInLayout();
		invalidate();
	}

	/**
	 * Attaches the current page and its neighbours; with reuse the views of positions still in
	 * the window are kept.
	 */
	private void fill(boolean reuse) {
		int oldFirst = mFirst;
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = getCount();
		if (mAdapter != null && count > 0) {
			if (mCurrent >= count) {
				mCurrent = count - 1;
			}
			mFirst = Math.max(0, mCurrent - 1);
			int last = Math.min(count - 1, mCurrent + 1);
			for (int p = mFirst; p <= last; p++) {
				int i = p - oldFirst;
				View v = reuse && i >= 0 && i < old.length ? old[i] : mAdapter.getView(p, null, this);
				LayoutParams lp = v.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}
				addViewInLayout(v, -1, lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, i * width + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		if (mScroller.isFinished() && !mDragging) {
			scrollTo((mCurrent - mFirst) * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				mDownY = ev.getY();
				mDragging = !mScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				checkStartDrag(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
			default:
				break;
		}
		return mDragging;
	}

	private void checkStartDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY) && getChildCount() > 1) {
			mDragging = true;
			mLastX = ev.getX();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mTracker == null) {
			mTracker = VelocityTracker.obtain();
		}
		mTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mScroller.forceFinished(true);
				mTarget = -1;
				mDownX = mLastX = ev.getX();
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				checkStartDrag(ev);
				if (mDragging) {
					int max = (getChildCount() - 1) * getWidth();
					int x = getScrollX() + (int) (mLastX - ev.getX());
					scrollTo(Math.max(0, Math.min(max, x)), 0);
					mLastX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					mTracker.computeCurrentVelocity(1000);
					float vx = mTracker.getXVelocity();
					int width = Math.max(1, getWidth());
					int target = mFirst + (getScrollX() + width / 2) / width;
					if (vx > mMinFling && mCurrent > 0) {
						target = mCurrent - 1;
					} else if (vx < -mMinFling && mCurrent < getCount() - 1) {
						target = mCurrent + 1;
					}
					snapTo(target);
				}
				mDragging = false;
				mTracker.recycle();
				mTracker = null;
				break;
			default:
				break;
		}
		return true;
	}

	private void snapTo(int position) {
		mTarget = position;
		int dx = (position - mFirst) * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(400, Math.abs(dx) + 100));
		if (position != mCurrent && mListener != null) {
			mListener.onSwitching(position);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		} else if (mTarget >= 0) {
			final int position = mTarget;
			mTarget = -1;
			// Children change outside the draw pass that runs computeScroll.
			post(new Runnable() {
				@Override
				public void run() {
					if (position == mCurrent) {
						return;
					}
					mCurrent = position;
					fill(true);
					if (mListener != null) {
						mListener.onSwitched(getSelectedView(), mCurrent);
					}
				}
			});
		}
	}
}
