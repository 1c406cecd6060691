/*
 * Holds one comment or endorsement entry of a product, as a plain bean on top of ProductEntity.
 * Fields are stored and returned unchanged, and every value stays the text the reply gave, apart
 * from the image list and the total. The reply-wide count and end flag sit on each entry, so any
 * single entry can answer for the whole page.
 */
package cn.mivabex.higo.app.product;

import java.util.ArrayList;

/**
 * One entry of a product's comment list (layout type 2). "ecount" and "endflag" of the reply are
 * copied onto every entry.
 */
public class ProductCommentEntity extends ProductEntity {

	/**
	 * Version tag for Java serialization of this subclass; keep it at 1 while older stored or
	 * passed copies must still be read.
	 */
	private static final long serialVersionUID = 1L;

	/** placeholder row shown until the real comments arrive */
	public boolean falseData;

	/** "2" is an endorsement (TA) entry, anything else a plain comment */
	private String type;
	/**
	 * Because every entry of one reply holds the same ecount and endFlag, reading them from the
	 * first entry is enough.
	 */
	private String ecount;
	private String endFlag;
	private String id;
	private String name;
	private String headUrl;
	/**
	 * Two head icon fields exist: headIcon and userHeadIcon. They are set apart, and nothing here
	 * fills one from the other.
	 */
	private String headIcon;
	private String nickname;
	private String content;
	/** "2" marks the editor */
	private String editor;
	private String eid;
	private String userId;
	private String userNickName;
	private String userHeadIcon;
	private String userDescription;
	private String preImgPath;
	private String endorTagImgUrl;
	/**
	 * setImgList keeps the list it is given rather than a copy, so later edits to that list change
	 * what this entry shows.
	 */
	private ArrayList<String> imgList;
	private long total;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEcount() {
		return ecount;
	}

	public void setEcount(String ecount) {
		this.ecount = ecount;
	}

	public String getEndFlag() {
		return endFlag;
	}

	public void setEndFlag(String endFlag) {
		this.endFlag = endFlag;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getUserHeadIcon() {
		return userHeadIcon;
	}

	public void setUserHeadIcon(String userHeadIcon) {
		this.userHeadIcon = userHeadIcon;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public void setPreImgPath(String preImgPath) {
		this.preImgPath = preImgPath;
	}

	public String getEndorTagImgUrl() {
		return endorTagImgUrl;
	}

	public void setEndorTagImgUrl(String endorTagImgUrl) {
		this.endorTagImgUrl = endorTagImgUrl;
	}

	public ArrayList<String> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	public long getTotal() {
		return total;
	}
}
