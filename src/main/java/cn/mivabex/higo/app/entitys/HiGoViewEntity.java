/*
 * Plain view-state holder, neither a LayoutEntity nor Serializable, that carries a position,
 * edit-mode and show-select switches, a selection listener and a list of ProductDetailItem. Unless
 * set otherwise, position is 0, edit mode is off and the select control is shown.
 */
package cn.mivabex.higo.app.entitys;

import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.shoppingcart.ProductShoppingView.ICheckSelectListener;

import java.util.ArrayList;

public class HiGoViewEntity {
	private int position = 0;
	private boolean isEditMode = false;
	/**
	 * Held exactly as given and null until set; nothing in this class calls it.
	 */
	private ICheckSelectListener selectListener;

	private boolean isShowSelect = true;
	/**
	 * The getter hands back this same list object, not a copy, so changes made through it are seen
	 * by every holder of this entity.
	 */
	private ArrayList<ProductDetailItem> mData;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	public ICheckSelectListener getSelectListener() {
		return selectListener;
	}

	public void setSelectListener(ICheckSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public boolean isShowSelect() {
		return isShowSelect;
	}

	public void setShowSelect(boolean isShowSelect) {
		this.isShowSelect = isShowSelect;
	}

	public ArrayList<ProductDetailItem> getmData() {
		return mData;
	}

	public void setmData(ArrayList<ProductDetailItem> mData) {
		this.mData = mData;
	}

}
