/*
 * Groups a list of ChargeLogEntity items under a creation time and a balance string, as a
 * LayoutEntity that ChargeTotalEntity collects in its own list; unlike ChargeLogTimeEntity it sets
 * no layout type itself.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;

import java.util.List;

public class ChargeDayEntity extends LayoutEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * Time and balance are kept as strings exactly as set, with no parsing or formatting here.
	 */
	private String createTime;
	private String totolbalance;
	private List<ChargeLogEntity> loglist;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTotolbalance() {
		return totolbalance;
	}

	public void setTotolbalance(String totolbalance) {
		this.totolbalance = totolbalance;
	}

	public List<ChargeLogEntity> getLoglist() {
		return loglist;
	}

	public void setLoglist(List<ChargeLogEntity> loglist) {
		this.loglist = loglist;
	}

}
