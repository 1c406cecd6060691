/*
 * A card section in a product list: a card id, a struct string, header text and date, a section
 * picture, a title and text, and a list of ProductMetroEntity items. The SHOWVALUE constants are
 * eight distinct single bits, from 1 up to 128, so they can be combined with OR into one int such
 * as nums and tested one by one with AND.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;

import java.io.Serializable;
import java.util.List;

public class ProductListEntity extends LayoutEntity implements Serializable{


	private static final long serialVersionUID = 1L;
	private int cardId;
	private String struct;
	/** 显示哪几个值 */
	private int nums;
	private String stxt;
	private String sdate;
	private String sectionPic;
	/**
	 * Null until setList is called.
	 */
	private List<ProductMetroEntity> list;
	
	private String title;
	private String text;
	
	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public String getStruct() {
		return struct;
	}

	public void setStruct(String struct) {
		this.struct = struct;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public String getStxt() {
		return stxt;
	}

	public void setStxt(String stxt) {
		this.stxt = stxt;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getSectionPic() {
		return sectionPic;
	}

	public void setSectionPic(String sectionPic) {
		this.sectionPic = sectionPic;
	}

	public List<ProductMetroEntity> getList() {
		return list;
	}

	public void setList(List<ProductMetroEntity> list) {
		this.list = list;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Worked example: SHOWVALUE_1 | SHOWVALUE_3 = 1 | 4 = 5; then 5 & SHOWVALUE_3 = 4, which is
	 * non-zero, so that bit is set, while 5 & SHOWVALUE_2 = 0.
	 */
	public static final int SHOWVALUE_1 = 0X00000001;
	public static final int SHOWVALUE_2 = 0X00000002;
	public static final int SHOWVALUE_3 = 0X00000004;
	public static final int SHOWVALUE_4 = 0X00000008;
	public static final int SHOWVALUE_5 = 0X00000010;
	public static final int SHOWVALUE_6 = 0X00000020;
	public static final int SHOWVALUE_7 = 0X00000040;
	/**
	 * With all eight flags set the value is 255, which fits in the low byte of the int.
	 */
	public static final int SHOWVALUE_8 = 0X00000080;
}
