/*
 * Shows a product page in a WebView with a loading view added as a child. The loading view hides
 * only when a page finishes while a connection is up, and shows its failure state on an error or
 * when loadUrl() finds no connection. setUrl must be called before loadUrl(), because the retry
 * paths reuse the stored url. Touch events feed a Direction tracker. When the page reports a zero
 * scroll offset, the direction is 2 and autoScoll has not set up, the view turns off its focus and
 * enabled state and calls setScroll(true) on the ScrollerLintener. Lifting or cancelling the touch
 * calls setScroll(false).
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.Direction;
import cn.mivabex.higo.app.product.ScrollerLintener;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.view.HiGoLoadingView;

public class ProductWebView extends WebView implements HiGoLoadingView.onLoadingListener {
	private Direction mDirection;
	private ScrollerLintener mScrollerListener;
	private String url;
	private HiGoLoadingView loadingView;
	/**
	 * Only stored and returned by its setter and getter.
	 */
	private boolean isVisiable = false;
	/**
	 * While true, computeVerticalScrollOffset reports 0, which onTouchEvent treats as being at the
	 * top.
	 */
	private boolean isListViewVisiable = false;
	private int direction = 0;
	/**
	 * Allows one reload from onTouchEvent while the loading view is visible; onReceivedError
	 * clears it, so the next touch can retry after a failure.
	 */
	private boolean isReadload = false;
	/**
	 * Set by autoScoll; while true, onTouchEvent skips the hand-off to the scroll listener.
	 */
	private boolean up = false;

	public ProductWebView(Context context) {
		super(context);
		init(context);
	}

	public ProductWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProductWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mDirection = new Direction(getContext());
		loadingView = new HiGoLoadingView(getContext());
		loadingView.setBackgroundResource(R.color.white);
		// The loading view starts visible and covers the page until onPageFinished hides it.
		loadingView.setLoadinVisiable(true);
		addView(loadingView);

		WebSettings webViewSettings = getSettings();
		webViewSettings.setSupportZoom(false);
		webViewSettings.setBuiltInZoomControls(false);
		webViewSettings.setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// If the connection is down when the page finishes, the loading view stays up.
				if (ConnectionUtil.isConnected(HiGoApplication.getInstance()
						.getApplicationContext())) {
					loadingView.setLoadinVisiable(false);
				}

				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				loadingView.setLoadinVisiable(true);
				loadingView.setLodaFaile(true);
				isReadload = false;
			}
		});
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * With no connection this only shows the failure state and loads nothing; with a connection it
	 * loads the url from setUrl.
	 */
	public void loadUrl() {
		if (!ConnectionUtil.isConnected(HiGoApplication.getInstance()
				.getApplicationContext())) {
			loadingView.requestFocus();
			loadingView.setFocusable(true);
			loadingView.requestFocusFromTouch();
			loadingView.setLodaFaile(true);
		} else {
			loadUrl(url);
		}
    }
	public void setTouchScrollerEvent(ScrollerLintener listener) {
		mScrollerListener = listener;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setWebViewVisiable(boolean is) {
		isVisiable = is;
	}

	public boolean getWebViewVisiable() {
		return isVisiable;
	}

	public void setListViewVisiable(boolean is) {
		this.isListViewVisiable = is;
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return isListViewVisiable ? 0 : super.computeVerticalScrollOffset();
	}

	/**
	 * Same effect as up = isFrequency.
	 */
	public void autoScoll(boolean isFrequency) {
		if (isFrequency) {
			up = true;
		} else {
			up = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// retry loading once when the loading view is still shown
		if (loadingView.getVisibility() == VISIBLE && !isReadload) {
			loadUrl(url);
			isReadload = true;
		}
		mDirection.dispatchTouchEvent(event);
		int diection = mDirection.getDirection();
		// Hand-off condition: top of the page (offset 0), direction 2 and up false; the view stops
		// taking focus and input, and the listener is told to scroll in direction 2.
		if (mScrollerListener != null && computeVerticalScrollOffset() == 0
				&& diection == 2 && !up) {
			setFocusable(false);
			setEnabled(false);
			setFocusableInTouchMode(false);
			mScrollerListener.setScroll(true);
			mScrollerListener.setScrollDirection(2);
		}
		switch (event.getAction()) {
		// Lifting or cancelling releases the listener and resets the direction to 0, but only when
		// a listener is set.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mScrollerListener != null) {
				mScrollerListener.setScroll(false);
				mDirection.setDirection(0);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void lodingStatus(View view) {
		// The tag comes from the loading view; 0 reloads the stored url, and any other value does
		// nothing.
		int status = (Integer) view.getTag();
		switch (status) {
		case 0:
			loadUrl(url);
			break;
		default:
			break;
		}

	}
}
