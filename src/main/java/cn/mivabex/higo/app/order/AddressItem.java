package cn.mivabex.higo.app.order;

import cn.mivabex.higo.app.product.ProductDetailItem;

/**
 * The delivery address row of an order page (layout type 10). It travels in bundles ("add_info").
 */
public class AddressItem extends ProductDetailItem {

	private static final long serialVersionUID = 1L;
	private String addressID;
	private String addressName;
	private String province;
	private String name;
	private String tel;
	private String postcode;
	private String cardId;
	/** 0 while no ID card image is on file */
	private int cardimg;
	private boolean showIDCard;
	/** tapping the row opens the address list; order screens that only show it turn this off */
	private boolean canClick = true;

	public String getAddressID() {
		return addressID;
	}

	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public int getCardimg() {
		return cardimg;
	}

	public void setCardimg(int cardimg) {
		this.cardimg = cardimg;
	}

	public boolean isShowIDCard() {
		return showIDCard;
	}

	public void setShowIDCard(boolean showIDCard) {
		this.showIDCard = showIDCard;
	}

	public boolean isCanClick() {
		return canClick;
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}
}
