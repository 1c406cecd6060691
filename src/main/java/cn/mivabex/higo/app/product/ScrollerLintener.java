/*
 * Declares three callbacks, which receive a scroll direction code, a begin flag and an
 * automatic-scroll flag.
 */
package cn.mivabex.higo.app.product;

public interface ScrollerLintener {
	public void setScrollDirection(int direction);
	public void setScroll(boolean isBegin);
	public void autoScroll(boolean isAuto);
}
