/*
 * A layout row whose constructor fixes its layout type to entry 8 of ILayoutType.UI_LIST; it holds
 * a creation time, a balance string and a ChargeLogEntity list.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.mivabex.higo.app.impl.ILayoutType;

import java.util.List;

public class EndorsementChargeEntity extends LayoutEntity {
	
	private static final long serialVersionUID = 1L;
	private String createTime;
	private String totalbalance;
	private List<ChargeLogEntity> logList;
	
	public EndorsementChargeEntity(){
		super();
		setLayoutType(ILayoutType.UI_LIST[8]);
	}
}
