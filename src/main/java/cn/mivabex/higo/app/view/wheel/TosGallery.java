/*
 * Keeps one child per adapter row, stacked so that row 0 is centred at scrollY 0 and scrollY =
 * selected × item height centres any row. Scroll position drives selection: onScrollChanged rounds
 * scrollY to the nearest row and marks it selected. On release a Scroller flings within
 * 0..maxScroll, then computeScroll snaps to the selected row and posts the end callback.
 */
package cn.mivabex.higo.app.view.wheel;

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
 * Vertical picker strip: adapter rows of one height stacked with the selected row in the middle.
 * A drag or fling scrolls it; when it comes to rest it settles on the nearest row, selects it and
 * tells the OnEndFlingListener. A data change selects row 0.
 */
public class TosGallery extends AdapterView<Adapter> {

	public interface OnEndFlingListener {
		void onEndFling(TosGallery v);
	}

	/** Rows shown when the height is not fixed by the layout. */
	private static final int VISIBLE_ROWS = 5;

	private Adapter mAdapter;
	/**
	 * Row under the centre, clamped to 0..count-1; 0 when the adapter is empty.
	 */
	private int mSelected;
	private int mItemHeight;
	private OnEndFlingListener mEndFlingListener;

	private final Scroller mScroller;
	private VelocityTracker mTracker;
	private final int mTouchSlop;
	private final int mMinFling;
	private float mDownY, mLastY;
	private boolean mTouching;
	private boolean mMoved;
	private boolean mScrolling;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebuilds the rows, then resets to row 0, so the previous position is lost.
			fill();
			setSelection(0);
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity();
		setWillNotDraw(false);
	}

	public void setOnEndFlingListener(OnEndFlingListener l) {
		mEndFlingListener = l;
	}

	/** True from a touch that moves the strip until it has settled on a row. */
	public boolean isScrolling() {
		return mScrolling;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Detaches the observer so the old adapter's changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fill();
		setSelection(0);
	}

	@Override
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public int getSelectedItemPosition() {
		return mSelected;
	}

	@Override
	public View getSelectedView() {
		return getChildAt(mSelected);
	}

	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		mScrolling = false;
		// Clamped to the row range, e.g. position 9 with 5 rows gives 4; an empty adapter gives 0.
		mSelected = Math.max(0, Math.min(getCount() - 1, position));
		updateSelectedState();
		// Before the first measure mItemHeight is 0; onLayout repeats this scroll once heights are
		// known.
		scrollTo(0, mSelected * mItemHeight);
	}

	/** One child per adapter row; a single-type adapter gets the old rows back to rebind. */
	private void fill() {
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		// Old children are offered back by index only when every row shares one view type, so no
		// view is rebound as the wrong type.
		boolean recycle = mAdapter != null && mAdapter.getViewTypeCount() == 1;
		for (int i = 0, c = getCount(); i < c; i++) {
			View v = mAdapter.getView(i, recycle && i < old.length ? old[i] : null, this);
			LayoutParams lp = v.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			// addViewInLayout avoids a layout pass per row; one request follows the loop.
			addViewInLayout(v, -1, lp, true);
		}
		requestLayout();
		invalidate();
	}

	private void updateSelectedState() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == mSelected);
		}
	}

	protected int getItemHeight() {
		return mItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int itemHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A positive layout height, as CityAdapter sets, is enforced exactly; other rows are
			// measured to their content.
			int h = child.getLayoutParams().height;
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					h > 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
		}
		mItemHeight = itemHeight;
		// Without a fixed height the strip asks for five rows, e.g. 5 × 80 = 400px.
		int height = resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Offsets rows so row 0 is centred at scrollY 0, e.g. height 400 with rows of 80 gives top
		// 160.
		int top = (b - t - mItemHeight) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, top + i * mItemHeight, r - l, top + (i + 1) * mItemHeight);
		}
		// During a drag or settle the current scroll is kept, so a layout pass does not jump the
		// strip.
		if (!mScrolling) {
			scrollTo(0, mSelected * mItemHeight);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mItemHeight > 0 && getCount() > 0) {
			// Rounds to the nearest row: with rows of 80, scrollY 119 gives 1 and 120 gives 2.
			int position = Math.max(0, Math.min(getCount() - 1, (t + mItemHeight / 2) / mItemHeight));
			if (position != mSelected) {
				mSelected = position;
				updateSelectedState();
			}
		}
	}

	private int maxScroll() {
		return Math.max(0, (getCount() - 1) * mItemHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTracker == null) {
			mTracker = VelocityTracker.obtain();
		}
		mTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Touching a moving strip stops it and counts as moved, so the release still
				// settles on a row.
				mMoved = !mScroller.isFinished();
				mScroller.forceFinished(true);
				mTouching = true;
				mDownY = mLastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mMoved && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
					mMoved = true;
					mLastY = ev.getY();
					if (getParent() != null) {
						// Keeps an enclosing scrolling parent from taking the drag once it passes
						// the slop.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				if (mMoved) {
					mScrolling = true;
					int y = getScrollY() + (int) (mLastY - ev.getY());
					scrollTo(0, Math.max(0, Math.min(maxScroll(), y)));
					mLastY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mTouching = false;
				if (mMoved) {
					mScrolling = true;
					mTracker.computeCurrentVelocity(1000);
					int vy = (int) mTracker.getYVelocity();
					if (Math.abs(vy) > mMinFling) {
						// Velocity is negated because scrollY grows against finger motion; below
						// the minimum fling speed no fling starts and computeScroll snaps
						// directly.
						mScroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, maxScroll());
					}
					invalidate();
				}
				// The tracker is released after each gesture and obtained again on the next event.
				mTracker.recycle();
				mTracker = null;
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, Math.max(0, Math.min(maxScroll(), mScroller.getCurrY())));
			postInvalidate();
		} else if (mScrolling && !mTouching) {
			int target = mSelected * mItemHeight;
			if (getScrollY() != target) {
				mScroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 200);
				postInvalidate();
			} else {
				mScrolling = false;
				// Posted so the listener runs outside the draw pass that calls computeScroll.
				post(new Runnable() {
					@Override
					public void run() {
						if (mEndFlingListener != null) {
							mEndFlingListener.onEndFling(TosGallery.this);
						}
					}
				});
			}
		}
	}
}
