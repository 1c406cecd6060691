package cn.mivabex.higo.app.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

/**
 * Image pager that moves to the next page every few seconds while auto scrolling is on and more
 * than one image is set. A touch holds it until the finger is lifted.
 */
public class AutoViewPager extends ViewPager {

	private static final long INTERVAL = 4000;

	/** On from startAutoScroll until onDestory. */
	public boolean isAutoScroll;

	private int mImgCount;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (isAutoScroll && mImgCount > 1 && adapter != null && adapter.getCount() > 1) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			schedule();
		}
	};

	public AutoViewPager(Context context) {
		super(context);
	}

	public AutoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Only the number of images is kept: fewer than two never scroll. */
	public void setImgList(List<?> imgList) {
		mImgCount = imgList == null ? 0 : imgList.size();
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		schedule();
	}

	public void onDestory() {
		isAutoScroll = false;
		removeCallbacks(mNext);
	}

	private void schedule() {
		removeCallbacks(mNext);
		if (isAutoScroll) {
			postDelayed(mNext, INTERVAL);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			removeCallbacks(mNext);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			schedule();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
