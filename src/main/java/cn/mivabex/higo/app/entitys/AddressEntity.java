/*
 * Plain mutable address record that also serves as the reply of a save; no setter checks its
 * value, and every int field reads 0 until it is set.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;

/**
 * A delivery address with the receiver's ID card photos. As a save reply it carries the state (1
 * success, 2 failure with a message, 0 failure) and the new address id.
 */
public class AddressEntity extends LayoutEntity {

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String phone;
	/**
	 * Text, so a leading zero is kept.
	 */
	private String postcode;
	/**
	 * Text rather than a number, stored without any check.
	 */
	private String cardId;
	private String province;
	private String address;
	private int flg;
	private int areaCode;
	private int cardImg;
	/**
	 * imgpath and secondimgpath are separate strings; the class does not require both to be set or
	 * check that either path exists.
	 */
	private String imgpath;
	private String secondimgpath;
	/**
	 * 0 is also the default, so a reply whose state was never filled in reads as a failure under
	 * the class rule.
	 */
	private int state;
	/**
	 * Carries text only in the state-2 case of the class rule; it may be null otherwise.
	 */
	private String msg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getFlg() {
		return flg;
	}

	public void setFlg(int flg) {
		this.flg = flg;
	}

	public int getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(int areaCode) {
		this.areaCode = areaCode;
	}

	public int getCardImg() {
		return cardImg;
	}

	public void setCardImg(int cardImg) {
		this.cardImg = cardImg;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getSecondimgpath() {
		return secondimgpath;
	}

	public void setSecondimgpath(String secondimgpath) {
		this.secondimgpath = secondimgpath;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
