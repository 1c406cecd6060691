/*
 * Title bar contract: callers set its background, left and right images, middle and right text,
 * and right-side visibility. Taps come back through FTitleBarOut.
 */
package cn.mivabex.higo.app.impl;

public interface FTitleBarIn extends IData{

	public void setListener(FTitleBarOut listener);
	
	public void setBackground(int bgId);
	public void setBackgroundColor(int color);
	
	public void setLeftImage(int imgId);
	public void setMiddleText(String text);
	public void setRightImage(int rightImg);
	
	public void setRightText(String text);

	public void setRightVisibility(int visibility);
	
}
