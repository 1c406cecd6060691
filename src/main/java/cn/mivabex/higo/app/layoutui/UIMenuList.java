/*
 * A vertical LinearLayout that stacks child views, each with its own size and margins. Both
 * constructors run initFindViews, initViewsValue and initViewsEvent in that order, and only the
 * first of these sets anything.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.evnofen.framework.impl.IInitListener;

/**
 * @ClassName: UIMenuList
 */
public class UIMenuList extends LinearLayout implements IInitListener {

	public UIMenuList(Context context) {
		super(context);
		initFindViews();
		initViewsValue();
		initViewsEvent();
	}

	public UIMenuList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFindViews();
		initViewsValue();
		initViewsEvent();
	}

	public void initFindViews() {
		setOrientation(LinearLayout.VERTICAL);
	}

	public void initViewsValue() {

	}

	public void initViewsEvent() {

	}

	/**
	 * Builds new LayoutParams from the given width and height (pixels or the
	 * MATCH_PARENT/WRAP_CONTENT constants) and four pixel margins, then appends the view at the
	 * bottom. A null view is ignored.
	 */
	public void addView(View v, int layoutWidth, int layoutHeight, int left, int top, int right, int bottom) {
		if (v != null) {
			LayoutParams params = new LayoutParams(layoutWidth, layoutHeight);
			params.leftMargin = left;
			params.topMargin = top;
			params.rightMargin = right;
			params.bottomMargin = bottom;
			addView(v, params);
		}
	}
}
