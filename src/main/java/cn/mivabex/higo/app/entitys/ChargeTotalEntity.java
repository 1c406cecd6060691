/*
 * Top of a three-level charge structure: an overall total and an entotal string, then a list of
 * ChargeDayEntity, each of which holds its own ChargeLogEntity list.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;

import java.util.List;

public class ChargeTotalEntity extends LayoutEntity {
	private static final long serialVersionUID = 1L;
	private String total;
	private String entotal;
	/**
	 * Stays null until setList is called; callers reading it must allow for that.
	 */
	private List<ChargeDayEntity> list;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getEntotal() {
		return entotal;
	}

	public void setEntotal(String entotal) {
		this.entotal = entotal;
	}

	public List<ChargeDayEntity> getList() {
		return list;
	}

	public void setList(List<ChargeDayEntity> list) {
		this.list = list;
	}

}
