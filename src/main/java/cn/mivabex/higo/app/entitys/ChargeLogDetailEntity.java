/*
 * Mutable holder of one charge log line; its constructor sets the layout type to entry 8 of
 * ILayoutType.UI_LIST, so every new instance starts with that type unless a caller sets another.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.mivabex.higo.app.impl.ILayoutType;

/**
 * One charge log entry of the balance timeline, shown by UIEndorsementCharge.
 */
public class ChargeLogDetailEntity extends LayoutEntity {

	private static final long serialVersionUID = 1L;
	private String title;
	private String producttitle;
	private String tim;
	/**
	 * Text, so it is kept exactly as set and not formatted or parsed here.
	 */
	private String balance;
	private int status;
	private String buyerName;
	/**
	 * Defaults to 0 until setCount is called.
	 */
	private int count;
	private String imageUrl;

	public ChargeLogDetailEntity() {
		super();
		// This runs after the parent constructor has finished, so it replaces any layout type that
		// constructor gave.
		setLayoutType(ILayoutType.UI_LIST[8]);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProducttitle() {
		return producttitle;
	}

	public void setProducttitle(String producttitle) {
		this.producttitle = producttitle;
	}

	public String getTim() {
		return tim;
	}

	public void setTim(String tim) {
		this.tim = tim;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
