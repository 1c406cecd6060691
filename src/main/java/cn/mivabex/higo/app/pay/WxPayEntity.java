/*
 * Holds the fields of a server-made WeChat prepay order next to the order it pays, as a plain
 * Serializable bean. Every value is stored and returned unchanged, so nulls or empty strings from
 * the reply pass through as they came.
 */
package cn.mivabex.higo.app.pay;

import java.io.Serializable;

/**
 * The prepay order the server made for a WeChat payment, with the order it pays. It travels in
 * bundles ("wx_pay_data"), so it is Serializable.
 */
public class WxPayEntity implements Serializable {

	/**
	 * Fixed at 1 so that copies passed between screens keep reading back while the field set stays
	 * the same.
	 */
	private static final long serialVersionUID = 1L;
	private String noncestr;
	private String partnerid;
	private String prepayid;
	/**
	 * The only numeric prepay field. It is a long holding whatever number the caller sets; no unit
	 * or range is checked here.
	 */
	private long timestamp;
	private String sign;
	private String packageValue;
	/**
	 * The order id, pay code and money travel with the prepay data, so whoever receives the object
	 * can match the payment to its order without another lookup.
	 */
	private String orderId;
	private String orderCode_Pay;
	private String money;
	private int fromPayParll;
	/**
	 * Defaults to false, so an object built without setUserWallet reads as a payment made without
	 * the wallet.
	 */
	private boolean userWallet;

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode_Pay() {
		return orderCode_Pay;
	}

	public void setOrderCode_Pay(String orderCode_Pay) {
		this.orderCode_Pay = orderCode_Pay;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setFromPayParll(int fromPayParll) {
		this.fromPayParll = fromPayParll;
	}

	public boolean isUserWallet() {
		return userWallet;
	}

	public void setUserWallet(boolean userWallet) {
		this.userWallet = userWallet;
	}
}
