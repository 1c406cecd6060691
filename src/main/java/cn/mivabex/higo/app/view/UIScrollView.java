package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change and tells whether it stands at its bottom.
 */
public class UIScrollView extends ScrollView {

	public interface OnViewScrollListener {
		void onViewScroll(int l, int t, int oldl, int oldt);
	}

	private OnViewScrollListener mListener;

	public UIScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewScrollListener(OnViewScrollListener l) {
		mListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onViewScroll(l, t, oldl, oldt);
		}
	}

	/**
	 * True when the content cannot scroll further down, including content shorter than the view.
	 */
	public boolean isOnBottom() {
		View child = getChildAt(0);
		if (child == null) {
			return true;
		}
		return getScrollY() + getHeight() >= child.getHeight() + getPaddingTop() + getPaddingBottom();
	}
}
