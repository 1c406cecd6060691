package cn.evnofen.framework.entity;

import java.io.Serializable;

/**
 * An item that a list shows through a layout UI: the layout type picks the row view, the show
 * type picks a variant inside it, and the show value is a bit mask of the parts to show.
 */
public class LayoutEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int layoutType;
	private int showType;
	private int showValue;

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getShowValue() {
		return showValue;
	}

	public void setShowValue(int showValue) {
		this.showValue = showValue;
	}
}
