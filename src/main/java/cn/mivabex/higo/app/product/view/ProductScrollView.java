/*
 * Shows a product as two stacked pages: a cover holding the product list fills the view, and a web
 * view is laid out directly below it, so scrolling the container by its own height brings the web
 * page into view. Touches reach the gesture logic in dispatchTouchEvent only while isScroll is
 * set. There, releasing over the visible list reveals the web page, and dragging over the visible
 * web page moves the container and then settles it on one page. A Scroller runs each 500 ms slide,
 * advanced frame by frame in computeScroll. The web page's URL, set by setProductWebUrl, is loaded
 * once, on the first reveal.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.Direction;
import cn.mivabex.higo.app.product.ProductAdapter;
import cn.mivabex.higo.app.product.ScrollerLintener;
import cn.mivabex.higo.app.view.HiGoLoadingView;

public class ProductScrollView extends ViewGroup implements ScrollerLintener {
	private ProductListView coverWrappedListView;
	private LinearLayout mBack;
	private String url;
	private RelativeLayout coverRoot;
	private HiGoLoadingView loadingView;
	private RelativeLayout mSrollCoverBg;
	/**
	 * Gates the drag handling in dispatchTouchEvent; set through setScroll or directly, and
	 * cleared by showWebView.
	 */
	public boolean isScroll;
	private Direction mDirection;
	private LayoutInflater mInflater;
	private Scroller mScroller;
	private ProductAdapter mAdapter;
	private ProductWebView mWebView;
	/**
	 * Makes initWebViewData load the URL only on the first reveal of the web page.
	 */
	private boolean isLoaded = false;
	/**
	 * While true and a callback is set, every touch is handed to the callback instead of the
	 * views.
	 */
	private boolean keyboadShow = false;
	private IScrollViewGoBack activity;
	/**
	 * Touch coordinates in this view's pixels: the press point, the previous move point and the
	 * latest move point.
	 */
	private int pressY = 0;
	private int moveWebViewLastY = 0;
	private int currentY = 0;

	public ProductScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ProductScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProductScrollView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		mDirection = new Direction(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; its size comes only from the explicit measure in onMeasure.
		coverRoot = (RelativeLayout) mInflater.inflate(
				R.layout.product_cover_listview, null);
		coverWrappedListView = (ProductListView) coverRoot
				.findViewById(R.id.cover_listview);
		mBack = (LinearLayout) coverRoot.findViewById(R.id.back);
		loadingView = (HiGoLoadingView) coverRoot
				.findViewById(R.id.loading_layout);
		mSrollCoverBg = (RelativeLayout) coverRoot
				.findViewById(R.id.srollview_cover_bg);
		mWebView = new ProductWebView(context);
		mWebView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		coverWrappedListView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		addView(coverRoot);
		addView(mWebView);
	}

	public ProductListView getListView() {
		return coverWrappedListView;
	}

	public WebView getWebView() {
		return mWebView;
	}

	public LinearLayout getBack() {
		return mBack;
	}

	public HiGoLoadingView getLoadingView() {
		return loadingView;
	}

	public View getSrollCoverBg() {
		return mSrollCoverBg;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);

		// Both pages are measured at exactly this view's size, so an unbounded dimension cannot be
		// honoured.
		if (widthMode == MeasureSpec.UNSPECIFIED
				|| heightMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException(
					"SlidingDrawer cannot have UNSPECIFIED dimensions");
		}

		// Each page gets the full height: with a 1600 px tall view the cover spans 0 to 1600 and
		// the web view 1600 to 3200 in content coordinates.
		int headHeight = height;
		coverRoot.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(headHeight, MeasureSpec.EXACTLY));
		mWebView.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(headHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			int width = coverRoot.getMeasuredWidth();
			int headHeight = coverRoot.getMeasuredHeight();
			// With scrollY at 0 the cover fills the visible area.
			coverRoot.layout(0, 0, width, headHeight);
			// the web view sits just below the visible area
			mWebView.layout(0, getHeight(), mWebView.getMeasuredWidth(),
					getHeight() + mWebView.getMeasuredHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setProductWebUrl(String url) {
		this.url = url;
	}

	public void gotoWebView() {
		// Moves the list to its last item before the web page slides in.
		coverWrappedListView.setSelection(coverWrappedListView.getCount() - 1);
		if (!isLoaded) {
		}
		showWebView();
		mWebView.setWebViewVisiable(true);
	}

	public void goToListSelection(int position) {
		coverWrappedListView.setToCommentView(position);
	}

	public static interface IScrollViewGoBack {
		public boolean goBack();
	}

	/**
	 * Stores the keyboard flag and the callback that dispatchTouchEvent calls while that flag is
	 * set.
	 */
	public void onKeybordclose(boolean show, IScrollViewGoBack activity) {
		keyboadShow = show;
		this.activity = activity;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is consumed here and never reaches the children or the gesture logic.
		if (keyboadShow && activity != null) {
			activity.goBack();
			return true;
		}
		// A new press resets both reference points, so the first move delta is measured from the
		// press.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			pressY = (int) ev.getY();
			moveWebViewLastY = pressY;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			currentY = (int) ev.getY();
		}
		if (isScroll) {
			if (coverWrappedListView.getListVisiable()) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					gotoWebView();
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				}
			} else if (mWebView.getWebViewVisiable()) {
				// Keeps the web view's own content at its top while the whole container is being
				// dragged.
				mWebView.scrollTo(0, 0);
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// dragged down far enough: return to the list
					if (currentY - pressY > getHeight() / 4) {
						autoScroll(false);
					} else {
						autoScroll(true);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// The finger moving 30 px down gives scrollBy(0, -30), pulling the cover down
					// into view.
					scrollBy(0, -(currentY - moveWebViewLastY));
					moveWebViewLastY = currentY;
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				}
			}
		}
		// Apart from the keyboard case, every event still reaches the children after the gesture
		// logic.
		return super.dispatchTouchEvent(ev);
	}

	private void showWebView() {
		// Stops the drag handling until isScroll is set again.
		isScroll = false;
		// The vertical delta ends the scroll at scrollY == getHeight(), where the web view sits;
		// from scrollY 0 in a 1600 px view that is a 1600 px slide.
		mScroller.startScroll(getScrollX(), getScrollY(), getScrollX(),
				getHeight() - getScrollY(), 500);
		initWebViewData();
		coverWrappedListView.setListVisiable(false);
		mWebView.setWebViewVisiable(true);
		mWebView.autoScoll(false);
	}

	public void setAdapter(ProductAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	/**
	 * true slides to the web page (scrollY == height); false slides back to scrollY 0 and marks
	 * the list visible again.
	 */
	public void autoScroll(boolean direction_top) {
		if (direction_top) {
			mScroller.startScroll(getScrollX(), getScrollY(), getScrollX(),
					getHeight() - getScrollY(), 500);
			mWebView.autoScoll(false);
			mWebView.setWebViewVisiable(true);
		} else {
			mScroller.startScroll(getScrollX(), getScrollY(), getScrollX(),
					-getScrollY(), 500);
			mWebView.autoScoll(false);
			coverWrappedListView.setListVisiable(true);
			mWebView.setWebViewVisiable(false);
		}
		// Triggers a redraw so computeScroll starts advancing the animation.
		postInvalidate();
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	@Override
	protected void onFinishInflate() {
		// The Scroller that showWebView and autoScroll drive is created here, after inflation.
		mScroller = new Scroller(getContext());
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		// Drawing must run, since computeScroll is called during the draw pass.
		setWillNotDraw(false);
	}

	public void onDestory() {
		if (mWebView != null) {
			// Clears the web view's children and drops this view's reference to it.
			mWebView.removeAllViews();
			mWebView = null;
		}
	}

	private void initWebViewData() {
		// Once loaded, later calls do nothing, even if a different URL was set in between.
		if (!isLoaded) {
			mWebView.setUrl(url);
			mWebView.loadUrl();
			isLoaded = true;
		}
	}

	@Override
	public void computeScroll() {
		// While the animation runs, each frame moves to the next position and schedules another
		// frame; once finished nothing more is posted.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setScrollDirection(int direction) {
		// Writes the direction into the shared Direction object created in initView.
		mDirection.direction = direction;
	}
}
