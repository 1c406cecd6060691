/*
 * Holds one activity-page row as plain mutable fields with getters and setters; prices, fees and
 * counts are kept as text, no setter checks or converts its value, and no field is worked out from
 * another, so a caller must set each value it needs on its own.
 */
package cn.mivabex.higo.app.activity;

/**
 * 撒娇 (activity) page data: one product of the page, with the order totals and share text that
 * the parser copies onto every product. from is 2 for one product and 3 for a cart or order.
 */
public class ActivityPageEntity {
	private int status;
	private String pid;
	private String img;
	private String title;
	private String linkUrl;
	/**
	 * The count is text, not a number, so it must be parsed before any sum.
	 */
	private String count;
	/**
	 * rmbPrice and rmbPriceNoSymbo are two separate strings; setting one leaves the other as it
	 * was, so a caller that fills one has to fill the other as well.
	 */
	private String rmbPrice;
	private String rmbPriceNoSymbo;
	private String lovelyPrice;
	private String lovelyImg;
	private String lovelyRemark;
	private String lovelyRule;
	private String lovelyDistinct;
	private String shareUrl;
	private String shareImgUrl;
	private String shareTitle;
	private String domesticFee;
	private String foreignFee;
	private String tariffFee;
	private String costFee;
	private String goodsFee;
	/**
	 * totalFee is stored, not summed from the four fees above it, so changing a fee through its
	 * setter does not change the total.
	 */
	private String totalFee;
	/**
	 * money is a separate text value from totalFee; nothing here relates the two or keeps them
	 * equal.
	 */
	private String money;
	private String orderId;
	/**
	 * An entity whose from was never set reports 0, which is neither of the two values in the
	 * class rule, so code branching on from must handle that case.
	 */
	private int from;

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getRmbPrice() {
		return rmbPrice;
	}

	public void setRmbPrice(String rmbPrice) {
		this.rmbPrice = rmbPrice;
	}

	public String getRmbPriceNoSymbo() {
		return rmbPriceNoSymbo;
	}

	public void setRmbPriceNoSymbo(String rmbPriceNoSymbo) {
		this.rmbPriceNoSymbo = rmbPriceNoSymbo;
	}

	public String getLovelyPrice() {
		return lovelyPrice;
	}

	public void setLovelyPrice(String lovelyPrice) {
		this.lovelyPrice = lovelyPrice;
	}

	public String getLovelyImg() {
		return lovelyImg;
	}

	public void setLovelyImg(String lovelyImg) {
		this.lovelyImg = lovelyImg;
	}

	public String getLovelyRemark() {
		return lovelyRemark;
	}

	public void setLovelyRemark(String lovelyRemark) {
		this.lovelyRemark = lovelyRemark;
	}

	public String getLovelyRule() {
		return lovelyRule;
	}

	public void setLovelyRule(String lovelyRule) {
		this.lovelyRule = lovelyRule;
	}

	public String getLovelyDistinct() {
		return lovelyDistinct;
	}

	public void setLovelyDistinct(String lovelyDistinct) {
		this.lovelyDistinct = lovelyDistinct;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setDomesticFee(String domesticFee) {
		this.domesticFee = domesticFee;
	}

	public void setForeignFee(String foreignFee) {
		this.foreignFee = foreignFee;
	}

	public void setTariffFee(String tariffFee) {
		this.tariffFee = tariffFee;
	}

	public void setCostFee(String costFee) {
		this.costFee = costFee;
	}

	public void setGoodsFee(String goodsFee) {
		this.goodsFee = goodsFee;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}
}
