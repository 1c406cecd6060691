/*
 * Base View for screens that act as layout and refresh listeners: its constructors call
 * initFindViews so a subclass can build mView there, and getView hands that view out.
 */
package cn.evnofen.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.evnofen.framework.impl.ILayoutUIListener;
import cn.evnofen.framework.impl.IRefreshUIListener;

public abstract class BaseLayoutUI extends View implements ILayoutUIListener, IRefreshUIListener {

	protected ViewGroup mParent;

	protected View mView;

	/**
	 * mParent is set before initFindViews, so the hook can already use it; subclass field
	 * initializers have not run yet at that point.
	 */
	public BaseLayoutUI(Context context, ViewGroup parent) {
		super(context);
		mParent = parent;
		initFindViews();
	}

	/**
	 * This path leaves mParent null.
	 */
	public BaseLayoutUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFindViews();
	}

	public View getView() {
		return mView;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (mView != null) {
			mView = null;
		}
	}

}
