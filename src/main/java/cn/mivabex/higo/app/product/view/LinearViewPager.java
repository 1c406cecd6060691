/*
 * A RelativeLayout that keeps its Context and holds a list of image strings set through
 * setImgList, with touch dispatch passed straight on to RelativeLayout.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class LinearViewPager extends RelativeLayout {
	private Context context;
	private int x = 0;
	private int y = 0;
	private ArrayList<String> imgList;
	public LinearViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LinearViewPager(Context context) {
		super(context);
		this.context = context;
	}

	public LinearViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to that list show
	 * through here.
	 */
	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

}
