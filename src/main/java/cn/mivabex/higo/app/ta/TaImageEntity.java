/*
 * Holds one image an endorser showed, as a plain Serializable bean. Its path and pixel size can be
 * read back; the other fields are only stored. Values come in unchanged and go out unchanged, with
 * no checks.
 */
package cn.mivabex.higo.app.ta;

import java.io.Serializable;

/**
 * One image an endorser showed, with its size in pixels.
 */
public class TaImageEntity implements Serializable {

	/**
	 * Fixed at 1 so that passed or stored copies stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int mid;
	private int eid;
	private String remark;
	private String createTime;
	private String updateTime;
	private int picNO;
	/**
	 * Width and height read 0 until set. A caller working out an aspect ratio, such as 600 / 400 =
	 * 1.5, must handle 0 before dividing.
	 */
	private int width;
	private int height;
	private String imgPath;
	private String imgName;

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setPicNO(int picNO) {
		this.picNO = picNO;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

}
