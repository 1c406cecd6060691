/*
 * Callbacks from the bottom bar for taps on its images, buttons and tips view, and check box
 * changes with the new state.
 */
package cn.mivabex.higo.app.impl;

import android.view.View;

public interface FBottomBarOut {
	
	public void onLeftImageClick(View v);
	public void onRightImageClick(View v);
	
	public void onMiddleButtonClick(View v);
	public void onLeftButtonClick(View v);
	public void onRightButtonClick(View v);
	
	public void onCheckBoxClick(View v, boolean flagCheck);

	public void onTipsClick(View tipsView);
	
}
