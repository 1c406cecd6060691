/*
 * Holds one product as the detail, cart and order pages show it, as a plain bean on top of
 * ProductEntity. Setters store values unchanged and getters return them, with no derived values
 * and no checks. Most values stay the strings the reply gave, so callers parse numbers such as
 * stock, counts or limitCount themselves and must allow for null or text that is not a number.
 * Some quantities come in a text half and a number half, and the two halves are set apart, so
 * nothing here keeps them in step.
 */
package cn.mivabex.higo.app.product;

import java.util.ArrayList;

/**
 * One product as the detail, cart and order pages show it. The detail parser fills one per
 * product and spec; the top-level item of a reply also carries the reply's totals.
 */
public class ProductDetailItem extends ProductEntity {

	/**
	 * Version tag for Java serialization of this subclass; keep it unchanged while stored or
	 * passed copies must still be read back.
	 */
	private static final long serialVersionUID = 1L;
	private int totalNum;
	/**
	 * Text, not a number. A caller adding to it must parse it first and handle null when the reply
	 * had no total.
	 */
	private String totalProductCount;
	/** "lastTime_product" of the reply that filled it */
	private long lastUpdateTime;
	/**
	 * Holds items of this same type, so a recommended product can carry its own recommendation
	 * list. setRecommList keeps the list it is given rather than a copy.
	 */
	private ArrayList<ProductDetailItem> recommList;
	private String title;
	private String subtitle;
	/** site the product comes from ("fromsite") */
	private String from;
	private String fromImg;
	private String exchageRate;
	private String exchageRateDetail;
	private String symbo;
	private String adstr3;
	private String chinaPrice;
	/** "rmb_price", with its symbol */
	private String price;
	/**
	 * Filled separately from price. Nothing here strips the symbol from price to get it, so the
	 * two disagree if only one of them is set.
	 */
	private String priceNoSymbol;
	/** "rmbprice", the plain number sent with orders */
	private String rmbPrice;
	private String normalPrice;
	/**
	 * normalPrice, nowPrice and discountPrice are independent strings. No method here computes one
	 * from another or from discount.
	 */
	private String nowPrice;
	private String discountPrice;
	/** "discount" as text */
	private String zhekou;
	/** "discount" as a number */
	private double discount;
	/**
	 * Stock as text. A caller comparing it with counts must parse both first, for example "3"
	 * against "5" to block buying more than is left.
	 */
	private String stock;
	/**
	 * setImgList stores the list it is given rather than a copy, so edits to that list change this
	 * item's images.
	 */
	private ArrayList<String> imgList;
	private String currency;
	/** how many are bought, as text */
	private String counts;
	/** "typ"; order pages pick the row layout by it ("1", "2", "3") */
	private String type;
	private String wayremark;
	private String payType;
	private String weight;
	/** "islovely": "1" when it can be bought by 撒娇 */
	private String coquetry;
	private String logisticsFee;
	private String logisticsDesc;
	private String discountActivityName;
	private String discountActivityImage;
	/**
	 * The purchase limit as text. Null means the reply sent none, and no numeric default is
	 * applied here.
	 */
	private String limitCount;
	private String loveToast;
	/** pid of the product page the spec belongs to */
	private String ppid;
	private String specifications;
	/** the spec shown now (pid equals ppid) */
	private boolean currentProduct;
	/** "1" when a coupon comes with it */
	private String isCoupon;
	private String promisePic;
	private String specpic;
	/**
	 * Defaults to false, so an item reads as not showing logistics unless setShowlogistics(true)
	 * was called.
	 */
	private boolean showlogistics;
	private String showLogisticsUrl;
	private String beginTime;
	private String endTime;
	/** "0" for a normal sale, more for the seconds left before it starts */
	private String seconds;
	/** presale stage: 1 支付定金, 2 定金结束, 3 支付尾款 */
	private int stage;
	private String rtitle;
	private String remark;
	private String deposit;
	private String mancnt;
	private String finalpay;
	private String final_pay;
	private String paytim;
	private String depositPayTime;
	private String finalPayTime;
	private String toast;
	private String payfee;
	/**
	 * pay_fee is the numeric counterpart of payfee. The two are set apart, so code reading one
	 * must not assume the other matches it.
	 */
	private double pay_fee;
	private String nationalFlagImg;
	/** 1 shows the stock */
	private int showStockCount;
	/** cart count after adding to it */
	private String totalCount;
	private String msg;
	private String couponId;
	/** checked in the shopping cart */
	private boolean selected;
	/** time left before a timed sale, for its reminder */
	private long willBuyTime;

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public String getTotalProductCount() {
		return totalProductCount;
	}

	public void setTotalProductCount(String totalProductCount) {
		this.totalProductCount = totalProductCount;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public ArrayList<ProductDetailItem> getRecommList() {
		return recommList;
	}

	public void setRecommList(ArrayList<ProductDetailItem> recommList) {
		this.recommList = recommList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFromImg() {
		return fromImg;
	}

	public void setFromImg(String fromImg) {
		this.fromImg = fromImg;
	}

	public String getExchageRate() {
		return exchageRate;
	}

	public void setExchageRate(String exchageRate) {
		this.exchageRate = exchageRate;
	}

	public String getExchageRateDetail() {
		return exchageRateDetail;
	}

	public void setExchageRateDetail(String exchageRateDetail) {
		this.exchageRateDetail = exchageRateDetail;
	}

	public String getSymbo() {
		return symbo;
	}

	public void setSymbo(String symbo) {
		this.symbo = symbo;
	}

	public String getAdstr3() {
		return adstr3;
	}

	public void setAdstr3(String adstr3) {
		this.adstr3 = adstr3;
	}

	public String getChinaPrice() {
		return chinaPrice;
	}

	public void setChinaPrice(String chinaPrice) {
		this.chinaPrice = chinaPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceNoSymbol() {
		return priceNoSymbol;
	}

	public void setPriceNoSymbol(String priceNoSymbol) {
		this.priceNoSymbol = priceNoSymbol;
	}

	public String getRmbPrice() {
		return rmbPrice;
	}

	public void setRmbPrice(String rmbPrice) {
		this.rmbPrice = rmbPrice;
	}

	public String getNormalPrice() {
		return normalPrice;
	}

	public void setNormalPrice(String normalPrice) {
		this.normalPrice = normalPrice;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getZhekou() {
		return zhekou;
	}

	public void setZhekou(String zhekou) {
		this.zhekou = zhekou;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public ArrayList<String> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWayremark() {
		return wayremark;
	}

	public void setWayremark(String wayremark) {
		this.wayremark = wayremark;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getCoquetry() {
		return coquetry;
	}

	public void setCoquetry(String coquetry) {
		this.coquetry = coquetry;
	}

	public String getLogisticsFee() {
		return logisticsFee;
	}

	public void setLogisticsFee(String logisticsFee) {
		this.logisticsFee = logisticsFee;
	}

	public String getLogisticsDesc() {
		return logisticsDesc;
	}

	public void setLogisticsDesc(String logisticsDesc) {
		this.logisticsDesc = logisticsDesc;
	}

	public String getDiscountActivityName() {
		return discountActivityName;
	}

	public void setDiscountActivityName(String discountActivityName) {
		this.discountActivityName = discountActivityName;
	}

	public String getDiscountActivityImage() {
		return discountActivityImage;
	}

	public void setDiscountActivityImage(String discountActivityImage) {
		this.discountActivityImage = discountActivityImage;
	}

	public String getLimitCount() {
		return limitCount;
	}

	public void setLimitCount(String limitCount) {
		this.limitCount = limitCount;
	}

	public String getLoveToast() {
		return loveToast;
	}

	public void setLoveToast(String loveToast) {
		this.loveToast = loveToast;
	}

	public String getPpid() {
		return ppid;
	}

	public void setPpid(String ppid) {
		this.ppid = ppid;
	}

	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public boolean isCurrentProduct() {
		return currentProduct;
	}

	public void setCurrentProduct(boolean currentProduct) {
		this.currentProduct = currentProduct;
	}

	public String getIsCoupon() {
		return isCoupon;
	}

	public void setIsCoupon(String isCoupon) {
		this.isCoupon = isCoupon;
	}

	public String getPromisePic() {
		return promisePic;
	}

	public void setPromisePic(String promisePic) {
		this.promisePic = promisePic;
	}

	public String getSpecpic() {
		return specpic;
	}

	public void setSpecpic(String specpic) {
		this.specpic = specpic;
	}

	public boolean isShowlogistics() {
		return showlogistics;
	}

	public void setShowlogistics(boolean showlogistics) {
		this.showlogistics = showlogistics;
	}

	public String getShowLogisticsUrl() {
		return showLogisticsUrl;
	}

	public void setShowLogisticsUrl(String showLogisticsUrl) {
		this.showLogisticsUrl = showLogisticsUrl;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSeconds() {
		return seconds;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public String getRtitle() {
		return rtitle;
	}

	public void setRtitle(String rtitle) {
		this.rtitle = rtitle;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getMancnt() {
		return mancnt;
	}

	public void setMancnt(String mancnt) {
		this.mancnt = mancnt;
	}

	public String getFinalpay() {
		return finalpay;
	}

	public void setFinalpay(String finalpay) {
		this.finalpay = finalpay;
	}

	public String getFinal_pay() {
		return final_pay;
	}

	public void setFinal_pay(String final_pay) {
		this.final_pay = final_pay;
	}

	public String getPaytim() {
		return paytim;
	}

	public void setPaytim(String paytim) {
		this.paytim = paytim;
	}

	public String getDepositPayTime() {
		return depositPayTime;
	}

	public void setDepositPayTime(String depositPayTime) {
		this.depositPayTime = depositPayTime;
	}

	public String getFinalPayTime() {
		return finalPayTime;
	}

	public void setFinalPayTime(String finalPayTime) {
		this.finalPayTime = finalPayTime;
	}

	public String getToast() {
		return toast;
	}

	public void setToast(String toast) {
		this.toast = toast;
	}

	public String getPayfee() {
		return payfee;
	}

	public void setPayfee(String payfee) {
		this.payfee = payfee;
	}

	public double getPay_fee() {
		return pay_fee;
	}

	public void setPay_fee(double pay_fee) {
		this.pay_fee = pay_fee;
	}

	public String getNationalFlagImg() {
		return nationalFlagImg;
	}

	public void setNationalFlagImg(String nationalFlagImg) {
		this.nationalFlagImg = nationalFlagImg;
	}

	public int getShowStockCount() {
		return showStockCount;
	}

	public void setShowStockCount(int showStockCount) {
		this.showStockCount = showStockCount;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Only flips this one item's flag. Any cart totals built from the selected items must be
	 * worked out again by the caller.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public long getWillBuyTime() {
		return willBuyTime;
	}

	public void setWillBuyTime(long willBuyTime) {
		this.willBuyTime = willBuyTime;
	}
}
