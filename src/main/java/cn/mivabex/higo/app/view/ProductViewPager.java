/*
 * A ViewPager that adds no behavior; its two constructors pass straight through, and the attribute
 * one allows XML inflation.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ProductViewPager extends ViewPager {

	public ProductViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductViewPager(Context context) {
		super(context);
	}
}
