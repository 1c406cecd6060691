/*
 * Holds one order's fields from the server JSON, all as strings, with a getter and setter for each
 * and no other logic. Fees and counts are strings too, so callers parse or compare text
 * themselves.
 */
package cn.mivabex.higo.app.order;

/**
 * 
 * @ClassName: OrderItem
 * @Description: 返回的json中订单项
 */
public class OrderItem {

	private String lovePeople;
	private String loveSpeck;
	private String orderCode;
	private String orderType;
	private String orderPayWay;
	/**
	 * `OrderDetailShowActivity` compares this with "0" to send or cancel the order notification,
	 * treating `null` like any other status.
	 */
	private String orderStatus;
	private String orderHavePackage;
	private String orderPackageCount;
	private String orderCode_Pay;
	/**
	 * `OrderDetailShowActivity` overwrites this with the order entity's date-added value before
	 * the title bar reads it.
	 */
	private String payTime;
	private String toast;
	private String orderToast;
	/**
	 * Kept as text, so any arithmetic on it needs parsing by the caller.
	 */
	private String orderOriginalFee;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderPayWay() {
		return orderPayWay;
	}

	public void setOrderPayWay(String orderPayWay) {
		this.orderPayWay = orderPayWay;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderHavePackage() {
		return orderHavePackage;
	}

	public void setOrderHavePackage(String orderHavePackage) {
		this.orderHavePackage = orderHavePackage;
	}

	public String getLovePeople() {
		return lovePeople;
	}

	public void setLovePeople(String lovePeople) {
		this.lovePeople = lovePeople;
	}

	public String getLoveSpeck() {
		return loveSpeck;
	}

	public void setLoveSpeck(String loveSpeck) {
		this.loveSpeck = loveSpeck;
	}

	public String getOrderPackageCount() {
		return orderPackageCount;
	}

	public void setOrderPackageCount(String orderPackageCount) {
		this.orderPackageCount = orderPackageCount;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getToast() {
		return toast;
	}

	public void setToast(String toast) {
		this.toast = toast;
	}

	public String getOrderOriginalFee() {
		return orderOriginalFee;
	}

	public void setOrderOriginalFee(String orderOriginalFee) {
		this.orderOriginalFee = orderOriginalFee;
	}

	public String getOrderToast() {
		return orderToast;
	}

	public void setOrderToast(String orderToast) {
		this.orderToast = orderToast;
	}

	public String getOrderCode_Pay() {
		return orderCode_Pay;
	}

	public void setOrderCode_Pay(String orderCode_Pay) {
		this.orderCode_Pay = orderCode_Pay;
	}

}
