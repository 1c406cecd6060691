/*
 * Turns a list's scroll states into ImageLoader pause and resume calls. Touch scrolling and
 * flinging each pause only when their constructor flag is set, and every return to idle resumes.
 */
package cn.evnofen.framework.imageloader.core.listener;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import cn.evnofen.framework.imageloader.core.ImageLoader;

/**
 * Pauses the loader's pending loads while the list scrolls and/or flings, and resumes them when
 * the list comes to rest.
 */
public class PauseOnScrollListener implements OnScrollListener {

	private final ImageLoader imageLoader;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;

	public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Idle resumes whatever the flags are, so with both flags false the listener only ever
		// resumes and never pauses.
		case OnScrollListener.SCROLL_STATE_IDLE:
			imageLoader.resume();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (pauseOnScroll) {
				imageLoader.pause();
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			if (pauseOnFling) {
				imageLoader.pause();
			}
			break;
		}
	}

	/**
	 * Position changes play no part here; only scroll state changes reach the loader.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
