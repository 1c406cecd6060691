/*
 * Holds one wallet balance record: a balance string, before and after balances, a flag, a creation
 * time and a remark. The constructor fixes the record's layout type, so every instance made
 * through it already carries the list row type it is drawn with.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.mivabex.higo.app.impl.ILayoutType;

/**
 * One wallet balance record, shown by UIWalletItem.
 */
public class WalletItemEntity extends LayoutEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * The amount is a string while beforBalance and curentBalance are ints, so callers read this
	 * one without parsing.
	 */
	private String balance;
	private int id;
	private int beforBalance;
	private int curentBalance;
	private int flg;
	private String createTime;
	private String remark;

	/**
	 * Setting the type here means no caller has to set it before the record reaches a list.
	 */
	public WalletItemEntity() {
		super();
		// Index 9 of ILayoutType.UI_LIST picks the row type; changing the index changes which row
		// draws every record.
		setLayoutType(ILayoutType.UI_LIST[9]);
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setBeforBalance(int beforBalance) {
		this.beforBalance = beforBalance;
	}

	public void setCurentBalance(int curentBalance) {
		this.curentBalance = curentBalance;
	}

	public int getFlg() {
		return flg;
	}

	public void setFlg(int flg) {
		this.flg = flg;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
