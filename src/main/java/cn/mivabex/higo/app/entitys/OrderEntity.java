/*
 * One order as plain mutable fields: amounts are kept as text, the packages sit in list, and no
 * field is worked out from another.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;

import java.util.List;

/**
 * 订单列表实体: one order and its packages
 */
public class OrderEntity extends LayoutEntity {

	private static final long serialVersionUID = 1L;
	private int id;
	private String ordercode;
	/** 2, 3 and 5 are the presale kinds the list draws differently */
	private int ordertype;
	/**
	 * Stored as set, not summed from deposit and finalpay or from the packages, so changing those
	 * leaves the total unchanged.
	 */
	private String totalfee;
	/**
	 * Defaults to 0 until setStatus is called.
	 */
	private int status;
	private String deposit;
	private String finalpay;
	private String lovelydistinct;
	/**
	 * Null until setList is called; it is the caller's own list, not a copy, so later changes to
	 * that list show through getList.
	 */
	private List<PackageEntity> list;

	public void setId(int id) {
		this.id = id;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public int getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(int ordertype) {
		this.ordertype = ordertype;
	}

	public String getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getFinalpay() {
		return finalpay;
	}

	public void setFinalpay(String finalpay) {
		this.finalpay = finalpay;
	}

	public String getLovelydistinct() {
		return lovelydistinct;
	}

	public void setLovelydistinct(String lovelydistinct) {
		this.lovelydistinct = lovelydistinct;
	}

	public List<PackageEntity> getList() {
		return list;
	}

	public void setList(List<PackageEntity> list) {
		this.list = list;
	}
}
