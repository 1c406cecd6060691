/*
 * Tap callbacks for the title bar's left, middle and right views.
 */
package cn.mivabex.higo.app.impl;

import android.view.View;

public interface FTitleBarOut {

	public void onLeftViewClick(View v);
	public void onMiddleViewClick(View v);
	public void onRightViewClick(View rightView);
	
	
}
