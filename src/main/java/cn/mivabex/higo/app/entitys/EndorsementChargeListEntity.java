/*
 * Carries a list typed to the LayoutEntity base together with numeric totals, an end flag and a
 * rules URL string. Because of that base type, rows with different layout types, such as
 * ChargeLogTimeEntity and EndorsementChargeEntity, can sit in the same list.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;

import java.util.List;

public class EndorsementChargeListEntity extends LayoutEntity {
	private static final long serialVersionUID = 1L;
	private int endFlg;
	/**
	 * Totals are doubles, unlike the string amounts in ChargeTotalEntity, so they can be added or
	 * compared directly but carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double total;
	private double entoatl;
	private double availtotal;
	/**
	 * Null until set; the order of rows here is the order in which they were added to the list
	 * that was passed in.
	 */
	private List<LayoutEntity> chargeEntities;
	private String rulesUrl;
	
	public int getEndFlg() {
		return endFlg;
	}

	public void setEndFlg(int endFlg) {
		this.endFlg = endFlg;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double toal) {
		this.total = toal;
	}

	public double getEntoatl() {
		return entoatl;
	}

	public void setEntoatl(double entoatl) {
		this.entoatl = entoatl;
	}

	public List<LayoutEntity> getChargeEntities() {
		return chargeEntities;
	}

	public void setChargeEntities(List<LayoutEntity> chargeEntities) {
		this.chargeEntities = chargeEntities;
	}

	public double getAvailtotal() {
		return availtotal;
	}

	public void setAvailtotal(double availtotal) {
		this.availtotal = availtotal;
	}

	public String getRulesUrl() {
		return rulesUrl;
	}

	public void setRulesUrl(String rulesUrl) {
		this.rulesUrl = rulesUrl;
	}
}
