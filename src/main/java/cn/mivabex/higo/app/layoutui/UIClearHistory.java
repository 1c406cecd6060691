/*
 * Shows a fixed clear-history row: initFindViews inflates layout_clearhistory and adds it at full
 * width and a fixed height, and every other callback is empty, so the row looks the same whatever
 * entity is bound.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;

/**
 * 清空历史记录
 */

public class UIClearHistory extends UILayout {

	public UIClearHistory(Context context, ViewGroup l) {
		super(context, l);
	}

	public UIClearHistory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_clearhistory, null);
		
		// getDimension returns the dp_96 size in pixels as a float; the cast drops any fraction.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getContext().getResources().getDimension((R.dimen.dp_96)));
		
		addView(mView, params);
	}

	@Override
    public void setViewData(LayoutEntity entity, int position) {
		
	}

	@Override
    public void setFrom(int nFrom) {
		
	}

	@Override
    public void onDestory() {
		
	}

	@Override
    public void refreshTheme(String theme) {
		
	}

	@Override
    public void refreshUI(String event, int state, Object firstArg) {
		
	}

}
