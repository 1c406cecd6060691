/*
 * Bottom bar a screen configures through int resource ids and types: height, background, left and
 * right images or counts, a middle button, side buttons, a check box and a tips line. Clicks go
 * back through the FBottomBarOut passed to setListener.
 */
package cn.mivabex.higo.app.impl;

import android.view.View;

public interface FBottomBarIn extends IData{

	public static final int TYPE_BOTTOM = 0;
	public static final int TYPE_BOTTOM_TIPS = TYPE_BOTTOM+1;
	public void setListener(FBottomBarOut listener);
	
	public void resetViews();
	public void setViewHeight(int height);
	public void setBackground(int bgId);
	public void setLeftImage(int type, int image, int imgHeight);
	public void setLeftImageCount(int type, int image, int imgHeight);
	
	public void setRightImage(int type, int image, int imgHeight);
	public void setRightImageCount(int type, int image, int imgHeight);

	
	public void startLeftImgAnim();
	public void startRightImgAnim();
	
	public void setMiddleButton(int type, String text, int image);
	
	public void setRightButton(View view, int type);
	public void setLeftButton(View view, int type);
	
	public void setCheckBox(int type, String text, String tips);
	
	public void setTips(String text, int visible);
	
}
