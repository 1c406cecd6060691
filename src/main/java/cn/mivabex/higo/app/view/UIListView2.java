/*
 * Extends a ListView with pull-to-refresh at the top and load-more at the bottom, driven by one
 * status field that touch handling, scroll-state callbacks and a Scroller animation all read and
 * write. setHeaderAndFooterView needs an adapter already set, because it calls getAdapter(). It
 * wraps the given IRefreshView objects in UIView2 rows and puts a filler row between the items and
 * the footer. Touch-up and scroll-idle events choose a target status and start a Scroller run,
 * whose per-frame offsets run() applies to the children. When a refresh run ends, the listener's
 * onRefreshStart or onLoadMoreStart fires; onRefreshFinish or an adapter data change later moves
 * the status back toward idle.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class UIListView2 extends ListView implements Runnable, AbsListView.OnScrollListener {
	/**
	 * Callbacks fired from run() once the scroll into the top or bottom refresh position has
	 * finished.
	 */
	public interface onRefreshListener {
		public void onRefreshStart();

		public void onLoadMoreStart();
	}

	/**
	 * Implementations are handed to the UIView2 wrappers in setHeaderAndFooterView; this list
	 * itself only calls the wrappers' same-named methods.
	 */
	public interface IRefreshView {
		public View getView();

		public void onShow();

		public void onReadyToRefresh();

		public void onRefreshing();

		public void onHide();
	}

	/**
	 * Duration in milliseconds passed to each runStartScroll call in this class.
	 */
	private static final int DURATION_TIME = 300;
	private static final int STATUS_IDLE = 0;
	private static final int STATUS_SCROLL = 1;
	private static final int STATUS_FLING = 2;
	/**
	 * The four TOP_/BOTTOM_ statuses are held while the Scroller moves toward the refresh or
	 * hidden position; the refresh ones stay set after the animation until onRefreshFinish or a
	 * data change clears them.
	 */
	private static final int STATUS_TOP_REFRESH = 3;
	private static final int STATUS_TOP_RESET = 4;
	private static final int STATUS_BOTTOM_REFRESH = 5;
	private static final int STATUS_BOTTOM_RESET = 6;

	private UIView2 mHeaderView;
	private UIView2 mFooterView;
	/**
	 * Filler footer row whose height is recalculated so that content shorter than the list still
	 * fills it.
	 */
	private RelativeLayout mMiddleView;
	private int mStatus = STATUS_IDLE;
	private onRefreshListener mRefreshListener;
	private Scroller mScroller;
	/**
	 * Scroller Y from the previous frame; run() offsets children by the difference, so each frame
	 * moves them only by the increment.
	 */
	private int mLastFlingY;
	/**
	 * Makes run() skip computation on the first frame after startScroll and just post itself
	 * again.
	 */
	private boolean isFirstAnim;
	/**
	 * Set when a running animation is aborted; run() then stops reposting, and runTouchUp treats
	 * this like the idle status.
	 */
	private boolean isCancel = false;
	private int mStartX, mStartY, mLastX, mLastY;
	/**
	 * Changes how runResetMiddleViewHeight reports overflow and whether a fling that reaches the
	 * bottom starts a load-more.
	 */
	private boolean mAutoLoadMore = true;

	public void setAutoLoadMore(boolean isAuto) {
		this.mAutoLoadMore = isAuto;
	}

	public UIListView2(Context context) {
		super(context);
		init(context);
	}

	public UIListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		setOnScrollListener(this);
	}

	/**
	 * A null header or footer skips that row; the listener may be null, since run() checks it. The
	 * filler is added before the footer, so it sits between the items and the footer.
	 */
	public void setHeaderAndFooterView(IRefreshView headerView,
			IRefreshView footerView, onRefreshListener listener) {
		if (headerView != null) {
			mHeaderView = new UIView2(getContext());
			mHeaderView.setHeaderView(headerView);
			addHeaderView(mHeaderView);
		}
		mMiddleView = new RelativeLayout(getContext());
		mMiddleView.setEnabled(false);
		mMiddleView.setFocusable(false);
		mMiddleView.setClickable(false);
		mMiddleView.setBackgroundColor(0xffffff00);
		// A freshly created view has no layout params yet, so this normally builds the list's own
		// LayoutParams type, which list rows need.
		LayoutParams p = (LayoutParams) mMiddleView.getLayoutParams();
		if (p == null) {
			p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mMiddleView.setLayoutParams(p);
		}
		addFooterView(mMiddleView);

		if (footerView != null) {
			mFooterView = new UIView2(getContext());
			mFooterView.setFooterView(footerView);
			addFooterView(mFooterView);
		}
		mRefreshListener = listener;
		// Sizing waits for the first layout pass, because getHeight() is still 0 before then.
		getViewTreeObserver().addOnGlobalLayoutListener(
				runResetMiddleView(true));
		getAdapter().registerDataSetObserver(eventDataSetObserver);
	}

	private ViewTreeObserver.OnGlobalLayoutListener runResetMiddleView(final boolean isToTop) {
		return new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				// Removed at once, so the sizing runs only after the first layout.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				if (mHeaderView != null) {
					mHeaderView.setParentHeight(getHeight());
				}
				if (mFooterView != null) {
					mFooterView.setParentHeight(getHeight());
				}
				runResetMiddleViewHeight();
				if (isToTop && mHeaderView != null) {
					// Position 1 is the first row after the header, so the list starts with the
					// header scrolled out of view.
					setSelectionFromTop(1, 0);
				}
			}
		};
	}

	/**
	 * Sizes the filler view so the list fills at least one screen and
	 * returns how far the content overflows, or 0 if it does not.
	 */
	private int runResetMiddleViewHeight() {
		int overHeight = 0;
		if (getAdapter() != null) {
			int height = 0;
			int lastViewHeight = 0;
			// Sums item heights, skipping the refresh rows, while the total so far is at most the
			// list height. The first item fetched after the total passes it is kept as
			// lastViewHeight. Example: list 1000, items 400 each gives 400, 800, 1200, then
			// lastViewHeight 400.
			for (int i = 0; i < getAdapter().getCount(); i++) {
				View v = getAdapter().getView(i, null, this);
				if (v == mHeaderView || v == mMiddleView || v == mFooterView) {
					continue;
				}
				v.measure(v.getMeasuredWidth(), v.getMeasuredHeight());
				if (height <= getHeight()) {
					height += v.getMeasuredHeight();
				} else {
					lastViewHeight = v.getMeasuredHeight();
					break;
				}
			}
			ViewGroup.LayoutParams p = mMiddleView.getLayoutParams();
			if (p == null) {
				p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mMiddleView.setLayoutParams(p);
			}
			if (height < getHeight()) {
				// Continuing the example: with only two items the total is 800, so the filler gets
				// 200 and 0 is returned.
				p.height = getHeight() - height;
			} else {
				p.height = 0;
				if (!mAutoLoadMore) {
					// With three or more items, this returns 1200 + 400 - 1000 = 600 when auto
					// load-more is off, and 400 when it is on.
					overHeight = height + lastViewHeight - getHeight();
				} else {
					overHeight = lastViewHeight;
				}
			}
		}
		return overHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			runTouchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			runTouchMove(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			runTouchUp(ev);
			break;
		default:
			break;
		}
		// Always passes the event to ListView, so normal scrolling still happens; the handlers
		// above only track status.
		return super.onTouchEvent(ev);
	}

	private void runTouchDown(MotionEvent ev) {
		// A touch during a top animation aborts it and marks it cancelled, so the coming touch-up
		// may start a new one.
		if ((STATUS_TOP_REFRESH == mStatus || STATUS_TOP_RESET == mStatus)
				&& !mScroller.isFinished()) {
			isCancel = true;
			mScroller.abortAnimation();
		}
		runLog("runTouchDown   mStatus===" + mStatus + "   isCancel=="
				+ isCancel);

		mStartX = (int) ev.getX();
		mStartY = (int) ev.getY();
		mLastX = mStartX;
		mLastY = mStartY;
	}

	private void runTouchMove(MotionEvent ev) {
		int deltaX = (int) ev.getX() - mLastX;
		int deltaY = (int) ev.getY() - mLastY;
		mLastX = (int) ev.getX();
		mLastY = (int) ev.getY();
		runLog("runTouchMove   mStatus===" + mStatus);
		// While dragging with the header row on screen, the wrapper shows its ready or pulled
		// state according to isRefresh(). The header takes precedence when both ends are visible.
		if (mHeaderView != null && getFirstVisiblePosition() == 0) {
			if (mHeaderView.isRefresh()) {
				mHeaderView.onReadyToRefresh();
			} else {
				mHeaderView.onShow();
			}
		} else if (mFooterView != null
				&& getLastVisiblePosition() == getCount() - 1) {
			if (mFooterView.isRefresh()) {
				mFooterView.onReadyToRefresh();
			} else {
				mFooterView.onShow();
			}
		}
	}

	private void runTouchUp(MotionEvent ev) {
		int deltaX = (int) ev.getX() - mLastX;
		int deltaY = (int) ev.getY() - mLastY;
		mLastX = (int) ev.getX();
		mLastY = (int) ev.getY();
		runLog("runTouchUp   mStatus===" + mStatus);
		// After a drag that moved the list, mStatus is already STATUS_SCROLL and
		// onScrollStateChanged decides. This branch covers touches that caused no scroll or that
		// interrupted an animation.
		if (STATUS_IDLE == mStatus || isCancel) {
			if (mHeaderView != null && getFirstVisiblePosition() == 0) {
				if (mHeaderView.isRefresh()) {
					mStatus = STATUS_TOP_REFRESH;
					mHeaderView.onRefreshing();
					runStartScroll(0, mHeaderView.getRefreshDelta(),
							DURATION_TIME);
				} else {
					mStatus = STATUS_TOP_RESET;
					mHeaderView.onHide();
					runStartScroll(0, mHeaderView.getResetDelta(),
							DURATION_TIME);
				}
			} else if (mFooterView != null
					&& getLastVisiblePosition() == getCount() - 1) {
				if (mFooterView.isRefresh()) {
					mStatus = STATUS_BOTTOM_REFRESH;
					mFooterView.onRefreshing();
					runStartScroll(0, mFooterView.getRefreshDelta(),
							DURATION_TIME);
				} else {
					mStatus = STATUS_BOTTOM_RESET;
					mFooterView.onHide();
					runStartScroll(0, mFooterView.getResetDelta(),
							DURATION_TIME);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// At the top, an idle or fling stop always hides the header; only a finger drag can
			// start a refresh, according to isRefresh(). An active top refresh is held in place,
			// and any other animation status becomes a header reset.
			if (mHeaderView != null && getFirstVisiblePosition() == 0) {
				runLog("onScrollStateChanged   mHeaderView   SCROLL_STATE_IDLE==="
						+ mStatus);
				switch (mStatus) {
				case STATUS_IDLE:
				case STATUS_FLING:
					mStatus = STATUS_TOP_RESET;
					mHeaderView.onHide();
					runStartScroll(0, mHeaderView.getResetDelta(),
							DURATION_TIME);
					break;
				case STATUS_SCROLL:
					if (mHeaderView.isRefresh()) {
						mStatus = STATUS_TOP_REFRESH;
						mHeaderView.onRefreshing();
						runStartScroll(0, mHeaderView.getRefreshDelta(),
								DURATION_TIME);
					} else {
						mStatus = STATUS_TOP_RESET;
						mHeaderView.onHide();
						runStartScroll(0, mHeaderView.getResetDelta(),
								DURATION_TIME);
					}
					break;
				case STATUS_TOP_REFRESH:
					mStatus = STATUS_TOP_REFRESH;
					mHeaderView.onRefreshing();
					runStartScroll(0, mHeaderView.getRefreshDelta(),
							DURATION_TIME);
					break;
				case STATUS_TOP_RESET:
				case STATUS_BOTTOM_REFRESH:
				case STATUS_BOTTOM_RESET:
					mStatus = STATUS_TOP_RESET;
					mHeaderView.onHide();
					runStartScroll(0, mHeaderView.getResetDelta(),
							DURATION_TIME);
					break;
				}
			} else if (mFooterView != null
					&& getLastVisiblePosition() == getCount() - 1) {
				runLog("onScrollStateChanged   mFooterView   SCROLL_STATE_IDLE==="
						+ mStatus);
				// At the bottom, a fling with auto load-more switches to STATUS_BOTTOM_REFRESH
				// with a zero-length scroll, so run() calls onLoadMoreStart when it ends. Without
				// auto load-more, the status stays STATUS_FLING, which run() turns into idle. Top
				// statuses fall through with no action.
				switch (mStatus) {
				case STATUS_IDLE:
				case STATUS_BOTTOM_RESET:
					mStatus = STATUS_BOTTOM_RESET;
					mFooterView.onHide();
					runStartScroll(0, mFooterView.getResetDelta(),
							DURATION_TIME);
					break;
				case STATUS_SCROLL:
					if (mFooterView.isRefresh()) {
						mStatus = STATUS_BOTTOM_REFRESH;
						mFooterView.onRefreshing();
						runStartScroll(0, mFooterView.getRefreshDelta(),
								DURATION_TIME);
					} else {
						mStatus = STATUS_BOTTOM_RESET;
						mFooterView.onHide();
						runStartScroll(0, mFooterView.getResetDelta(),
								DURATION_TIME);
					}
					break;
				case STATUS_FLING:
					mFooterView.onRefreshing();
					if (mAutoLoadMore) {
						mStatus = STATUS_BOTTOM_REFRESH;
						runStartScroll(0, 0, DURATION_TIME);
					} else {
						runStartScroll(0, mFooterView.getResetDelta(),
								DURATION_TIME);
					}
					break;
				case STATUS_BOTTOM_REFRESH:
					mFooterView.onRefreshing();
					runStartScroll(0, mFooterView.getRefreshDelta(),
							DURATION_TIME);
					break;
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			runLog("onScrollStateChanged   SCROLL_STATE_TOUCH_SCROLL==="
					+ mStatus);
			// Any new finger drag overrides whatever status was active.
			mStatus = STATUS_SCROLL;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			runLog("onScrollStateChanged   SCROLL_STATE_FLING===" + mStatus);
			// A fling that follows a drag is recorded. A fling during an animation aborts the
			// animation, leaving the status as it was.
			if (STATUS_SCROLL == mStatus) {
				mStatus = STATUS_FLING;
			} else if ((STATUS_TOP_REFRESH == mStatus
					|| STATUS_TOP_RESET == mStatus
					|| STATUS_BOTTOM_REFRESH == mStatus
					|| STATUS_BOTTOM_RESET == mStatus)
					&& !mScroller.isFinished()) {
				isCancel = true;
				mScroller.abortAnimation();
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Ignored unless a top refresh is active and the header row is on screen; it then animates the
	 * header back to its hidden position.
	 */
	public void onRefreshFinish() {
		if (STATUS_TOP_REFRESH == mStatus && mHeaderView != null
				&& getFirstVisiblePosition() == 0) {
			if (mScroller.isFinished()) {
				isCancel = true;
				mScroller.abortAnimation();
			}
			mStatus = STATUS_TOP_RESET;
			mHeaderView.onHide();
			runStartScroll(0, mHeaderView.getResetDelta(), DURATION_TIME);
		}
	}

	/**
	 * Only hides the footer and leaves mStatus at STATUS_BOTTOM_REFRESH; the status reset and
	 * scroll happen when the adapter reports a change.
	 */
	public void onLoadMoreFinish() {
		if (STATUS_BOTTOM_REFRESH == mStatus && mFooterView != null
				&& getLastVisiblePosition() == getCount() - 1) {
			mFooterView.onHide();
		}
	}

	/**
	 * Any running animation is aborted first. The Scroller runs from 0 to dy, so mLastFlingY
	 * restarts at 0. Example: dy = -120 moves the children up 120 pixels in total over the run.
	 */
	private void runStartScroll(int startY, int dy, int duration) {
		if (!mScroller.isFinished()) {
			isCancel = true;
			mScroller.abortAnimation();
		}
		runLog("runStartScroll   dy==" + dy);
		mLastFlingY = 0;
		isCancel = false;
		isFirstAnim = true;
		mScroller.startScroll(0, startY, 0, dy, duration);
		ViewCompat.postOnAnimation(UIListView2.this, UIListView2.this);
	}

	@Override
	public void run() {
		if (isFirstAnim) {
			isFirstAnim = false;
			ViewCompat.postOnAnimation(UIListView2.this, UIListView2.this);
		} else {
			final Scroller scroller = mScroller;
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = mLastFlingY - y;
			if (isCancel) {
				runLog("run   Cancel");
			} else if (more) {
				final int childCount = getChildCount();
				for (int i = 0; i < childCount; i++) {
					View v = getChildAt(i);
					v.offsetTopAndBottom(-delta);
				}
				mLastFlingY = y;
				requestLayout();
				ViewCompat.postOnAnimation(UIListView2.this, UIListView2.this);
			} else {
				runLog("run   Finish");
				if (STATUS_TOP_REFRESH == mStatus) {
					if (mRefreshListener != null) {
						mRefreshListener.onRefreshStart();
					}
				} else if (STATUS_BOTTOM_REFRESH == mStatus) {
					if (mRefreshListener != null) {
						mRefreshListener.onLoadMoreStart();
					}
				} else if (STATUS_TOP_RESET == mStatus
						|| STATUS_BOTTOM_RESET == mStatus
						|| STATUS_FLING == mStatus) {
					mStatus = STATUS_IDLE;
				}
			}
		}
	}

	/**
	 * Has an empty body, so the log calls in this class produce no output.
	 */
	private void runLog(String event) {
	}

	/**
	 * On every data change the filler is resized. If a load-more is active with the footer on
	 * screen, the footer is hidden and the list scrolls by footer height minus overflow, to pull
	 * new content into view.
	 */
	private DataSetObserver eventDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			int overHeight = runResetMiddleViewHeight();
			if (STATUS_BOTTOM_REFRESH == mStatus && mFooterView != null
					&& getLastVisiblePosition() == getCount() - 1) {
				mStatus = STATUS_BOTTOM_RESET;
				mFooterView.onHide();
				if (mAutoLoadMore) {
					// Example: getShowHeight 150 and overflow 400 give -250, so there is no scroll
					// and the status goes straight to idle. Overflow 0 gives a 150-pixel scroll,
					// and run() then sets idle.
					int dy = mFooterView.getShowHeight() - overHeight;
					if (dy > 0) {
						runStartScroll(0, dy, DURATION_TIME);
					} else {
						mStatus = STATUS_IDLE;
					}
				} else {
					int dy = mFooterView.getRefreshHeight() - overHeight;
					if (dy > 0) {
						runStartScroll(0, dy, DURATION_TIME);
					} else {
						mStatus = STATUS_IDLE;
					}
				}
			}
		}
	};
}
