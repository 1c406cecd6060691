/*
 * Wallet page data: a balance string, an end flag, an int limit amount, a notice message, a rules
 * URL string and a list of WalletItemEntity rows. Because balance is a string and limitMoney an
 * int, comparing the two means parsing the balance first.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;

import java.util.List;

public class WalletEntity extends LayoutEntity {

	private static final long serialVersionUID = 1L;
	private String balance;
	private int endFlag;
	/**
	 * Reads 0 when never set, the same as an explicit zero limit.
	 */
	private int limitMoney;
	private String noticeMsg;
	private String rulesUrl;

	/**
	 * Null until setList is called.
	 */
	private List<WalletItemEntity> list;

	public int getLimitMoney() {
		return limitMoney;
	}

	public void setLimitMoney(int limitMoney) {
		this.limitMoney = limitMoney;
	}

	public String getNoticeMsg() {
		return noticeMsg;
	}

	public void setNoticeMsg(String noticeMsg) {
		this.noticeMsg = noticeMsg;
	}

	public int getEndFlag() {
		return endFlag;
	}

	public void setEndFlag(int endFlag) {
		this.endFlag = endFlag;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public List<WalletItemEntity> getList() {
		return list;
	}

	public void setList(List<WalletItemEntity> list) {
		this.list = list;
	}

	public String getRulesUrl() {
		return rulesUrl;
	}

	public void setRulesUrl(String rulesUrl) {
		this.rulesUrl = rulesUrl;
	}

}
