/*
 * A ListView without dividers that pauses image loading while scrolling and reports drag direction
 * to a ScrollerLintener. Each touch event goes to a Direction tracker. When the last row is
 * visible and the direction reads 1, the listener is switched on with direction 1.
 * setScroll(false) on this view or the end of a gesture switches it off. setListVisiable,
 * setWebViewVisiable, setDirection and setToCommentView only store values.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.imageloader.core.listener.PauseOnScrollListener;
import cn.mivabex.higo.app.product.Direction;
import cn.mivabex.higo.app.product.ScrollerLintener;

public class ProductListView extends ListView {
	private Direction mDirection;
	private int position;
	private boolean isVisiable = true;
	private boolean isWebViewVisiable = false;
	private int direction = 0;
	int pressY = 0;
	int currentY = 0;
	private ScrollerLintener mScrollListener;
	private LayoutInflater mInflater;
	private boolean isScroll = true;
	private boolean clickComment = false;
	private Context mContext;

	public ProductListView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public ProductListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public ProductListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	private void initView() {
		mDirection = new Direction(getContext());
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setDivider(null);
		// With both flags true, image loading pauses during touch scrolls and flings. A later
		// setOnScrollListener call would replace this listener, because ListView keeps only one.
		PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true);
		setOnScrollListener(listener);
	}

	public void setOnTouchScrollEvent(ScrollerLintener scrollListener) {
		mScrollListener = scrollListener;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mDirection.dispatchTouchEvent(ev);
		int direction = mDirection.getDirection();
		// 获取到listview的最后一个判断页面是往下跑的
		if (mScrollListener != null
				&& getLastVisiblePosition() == getCount() - 1 && direction == 1)
		{
			// For example, with 20 rows the last visible position must be 19, and the direction
			// must be 1 on this same event.
			mScrollListener.setScroll(true);
			mScrollListener.setScrollDirection(1);
		}
		// This runs after the check above, so when isScroll is false the listener ends up off for
		// this event even at the list's end.
		if (!isScroll && mScrollListener != null)
		{
			mScrollListener.setScroll(false);
			mScrollListener.setScrollDirection(0);
		}
		switch (ev.getAction()) 
		{
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// On lift or cancel the listener is switched off and the tracker reset to 0 for the
			// next gesture. Without a listener the tracker is not reset.
			if (mScrollListener != null) 
			{
				mScrollListener.setScroll(false);
				mDirection.setDirection(0);
			}
			break;
		}

		// ListView still does the scrolling itself; the listener calls above do not consume the
		// event.
		return super.onTouchEvent(ev);
	}

	public void setListVisiable(boolean isShow) {
		isVisiable = isShow;
	}

	public boolean getListVisiable() {
		return isVisiable;
	}

	public void setWebViewVisiable(boolean isVisiable) {
		this.isWebViewVisiable = isVisiable;
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	public void setToCommentView(int position) {
		clickComment = true;
		this.position = position;
	}

}
