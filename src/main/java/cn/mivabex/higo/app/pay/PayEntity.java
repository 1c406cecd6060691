/*
 * Holds the data of one payment as a plain bean. Setters store values unchanged and getters return
 * them, with no checks and no field worked out from another. Because the class is Serializable,
 * the whole object, including the products list, can be written out and read back in one piece.
 */
package cn.mivabex.higo.app.pay;

import cn.mivabex.higo.app.product.ProductDetailItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One payment: the order it pays, the chosen way and the money. It travels in bundles
 * ("pay_entity"), so it is Serializable.
 */
public class PayEntity implements Serializable {

	/**
	 * Fixed at 1 so that stored or passed copies stay readable while the fields still match;
	 * change it only when a field change makes old copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String orderCode_Pay;
	/**
	 * Kept as text, as the order reply gives it, so a caller must parse it before doing any
	 * arithmetic with it.
	 */
	private String totalFee;
	private String money;
	/** 0 合购, 1 微信, 2/3/6 支付宝, 4 支付宝网页, 5 余额 */
	private int payWayId;
	private String addressID;
	private String couponId;
	private int eid;
	private boolean userWallet;
	/**
	 * A double that defaults to 0.0 until set, so an entity that never used the wallet reads the
	 * same as a wallet part of zero.
	 */
	private double walletFee;
	private int fromWhere;
	private int lovelyFrom;
	private String payBody;
	/** PayCenter.PAY_FINISH_SUCCESS_CODE (9000) once paid */
	private int payStatus;
	/**
	 * setProducts stores the list it is given rather than a copy, so later edits to that list show
	 * here and travel with the entity.
	 */
	private ArrayList<ProductDetailItem> products;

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

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getPayWayId() {
		return payWayId;
	}

	public void setPayWayId(int payWayId) {
		this.payWayId = payWayId;
	}

	public String getAddressID() {
		return addressID;
	}

	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public boolean isUserWallet() {
		return userWallet;
	}

	public void setUserWallet(boolean userWallet) {
		this.userWallet = userWallet;
	}

	public void setWalletFee(double walletFee) {
		this.walletFee = walletFee;
	}

	public int getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
	}

	public int getLovelyFrom() {
		return lovelyFrom;
	}

	public void setLovelyFrom(int lovelyFrom) {
		this.lovelyFrom = lovelyFrom;
	}

	public void setPayBody(String payBody) {
		this.payBody = payBody;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public ArrayList<ProductDetailItem> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductDetailItem> products) {
		this.products = products;
	}
}
