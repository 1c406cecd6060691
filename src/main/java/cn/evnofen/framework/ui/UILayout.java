/*
 * RelativeLayout base for screens that act as layout and refresh listeners. Each constructor logs
 * under the "memory" tag with a per-instance id and then calls initFindViews. finalize logs the
 * same id again, calls onDestory and removes all children, so matching log lines show which
 * instances were collected.
 */
package cn.evnofen.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.evnofen.framework.impl.ILayoutUIListener;
import cn.evnofen.framework.impl.IRefreshUIListener;
import cn.evnofen.framework.log.LogUtils;

public abstract class UILayout extends RelativeLayout implements ILayoutUIListener, IRefreshUIListener {

	protected ViewGroup mParent;
	protected View mView;
	protected int mFrom;

	/**
	 * Ids count up from 0 in creation order. The initializer runs after super() and before the
	 * constructor body, so the id is already set when it is logged.
	 */
	private int mId = mCount++;
	private static int mCount;

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		LogUtils.d("memory", "onDestory", this + "   id=" + mId);
		onDestory();
		removeAllViews();
	}

	public UILayout(Context context) {
		super(context);
		LogUtils.d("memory", "UILayout", this + "   id=" + mId);
		initFindViews();
	}

	/**
	 * Only this constructor sets mParent, and it does so before initFindViews runs.
	 */
	public UILayout(Context context, ViewGroup parent) {
		super(context);
		LogUtils.d("memory", "UILayout", this + "   id=" + mId);
		mParent = parent;
		initFindViews();
	}

	public UILayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogUtils.d("memory", "UILayout", this + "   id=" + mId);
		initFindViews();
	}

}
