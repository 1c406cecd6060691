/*
 * Mutable coupon record with a getter and setter per field and no checks, so a new instance has
 * null text, status and flg 0 and check false; under the rule on flg, a coupon whose flg was never
 * set shows its picture.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;

/**
 * 优惠券实体
 */
public class CouponEntity extends LayoutEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * The id is text, so ids must be compared with equals, not ==.
	 */
	private String id;
	private String title;
	private String validdate;
	private String description;
	/**
	 * couponpic and coupontxt are both stored; which one shows follows flg, and nothing here fills
	 * one from the other.
	 */
	private String couponpic;
	private String coupontxt;
	private String type;
	private int status;
	/** 1: the coupon shows its text, other values show its picture */
	private int flg;
	/** chosen for use on the order being paid */
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValiddate() {
		return validdate;
	}

	public void setValiddate(String validdate) {
		this.validdate = validdate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCouponpic() {
		return couponpic;
	}

	public void setCouponpic(String couponpic) {
		this.couponpic = couponpic;
	}

	public String getCoupontxt() {
		return coupontxt;
	}

	public void setCoupontxt(String coupontxt) {
		this.coupontxt = coupontxt;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFlg() {
		return flg;
	}

	public void setFlg(int flg) {
		this.flg = flg;
	}

	public boolean isCheck() {
		return check;
	}

	/**
	 * Sets the flag on this coupon alone; nothing here clears check on other coupons, so any
	 * one-choice rule lives with the caller.
	 */
	public void setCheck(boolean check) {
		this.check = check;
	}
}
