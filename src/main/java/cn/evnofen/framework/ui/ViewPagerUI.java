/*
 * Passes both constructors straight to ViewPager: the context-only one for code, and the one with
 * attributes for layout inflation.
 */
package cn.evnofen.framework.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The framework's pager view.
 */
public class ViewPagerUI extends ViewPager {

	public ViewPagerUI(Context context) {
		super(context);
	}

	public ViewPagerUI(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
