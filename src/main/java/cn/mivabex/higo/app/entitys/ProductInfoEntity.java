/*
 * One product line inside a package, the element type of PackageEntity's list. It carries a title,
 * two price strings, link and picture strings, a count, a SKU code, waybill and transport text, a
 * date text, a remark, a toast message, a pid, a specifications text and a pay time. Only counts
 * and skucode are ints; every other value is a string stored as given, so prices arrive unparsed.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;

/**<p>
 * 包裹详情订单实体
 * */
public class ProductInfoEntity extends LayoutEntity{

	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * price and rmbprice are independent strings; nothing here converts one into the other or
	 * keeps the two consistent.
	 */
	private String price;
	private String exturl;
	private String listpic;
	/**
	 * counts and skucode read 0 when never set, while any string field reads null in that case.
	 */
	private int counts;
	/**
	 * Held as an int, so a SKU code can range only up to 2,147,483,647, while pid is kept as a
	 * string.
	 */
	private int skucode;
	private String waybillCode;
	private String transport;
	private String date_txt;
	private String remark;
	private String toast;
	private String pid;
	private String rmbprice;
	private String specifications;
	private String paytime;
	public int getSkucode() {
		return skucode;
	}
	public void setSkucode(int skucode) {
		this.skucode = skucode;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getExturl() {
		return exturl;
	}
	public void setExturl(String exturl) {
		this.exturl = exturl;
	}
	public String getListpic() {
		return listpic;
	}
	public void setListpic(String listpic) {
		this.listpic = listpic;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public String getWaybillCode() {
		return waybillCode;
	}
	public void setWaybillCode(String waybillCode) {
		this.waybillCode = waybillCode;
	}
	public String getTransport() {
		return transport;
	}
	public void setTransport(String transport) {
		this.transport = transport;
	}
	public String getDate_txt() {
		return date_txt;
	}
	public void setDate_txt(String date_txt) {
		this.date_txt = date_txt;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getToast() {
		return toast;
	}
	public void setToast(String toast) {
		this.toast = toast;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getRmbprice() {
		return rmbprice;
	}
	public void setRmbprice(String rmbprice) {
		this.rmbprice = rmbprice;
	}
	public String getSpecifications() {
		return specifications;
	}
	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}
	public String getPaytime() {
		return paytime;
	}
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	
	

}
