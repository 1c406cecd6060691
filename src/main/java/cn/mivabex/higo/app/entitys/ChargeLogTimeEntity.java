/*
 * A layout row carrying a creation time and a balance string, whose constructor fixes its layout
 * type to entry 10 of ILayoutType.UI_LIST and stores the show type the caller passes.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.mivabex.higo.app.impl.ILayoutType;

public class ChargeLogTimeEntity extends LayoutEntity {


	private static final long serialVersionUID = 1L;
	private String createTime;
	private String totalbalance;
	

	/**
	 * Any int is stored as the show type unchecked; the class's own constants are SHOW_TYPE_CLOCK
	 * = 1 and SHOW_TYPE_LINE = 2.
	 */
	public ChargeLogTimeEntity(int showType) {
		super();
		// A fixed index gives every instance the same layout type, so reordering UI_LIST changes
		// it.
		setLayoutType(ILayoutType.UI_LIST[10]);
		setShowType(showType);
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTotalbalance() {
		return totalbalance;
	}

	public void setTotalbalance(String totalbalance) {
		this.totalbalance = totalbalance;
	}

	public static final int SHOW_TYPE_CLOCK = 1;
	public static final int SHOW_TYPE_LINE = 2;
	

}
