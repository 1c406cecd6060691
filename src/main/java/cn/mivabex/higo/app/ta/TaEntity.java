/*
 * Serializable data object for one Ta record. It is used for a feed entry or a detail and, in
 * TaData, as the holder whose productList gathers product-list pages. It has only fields with
 * plain getters and setters and no logic. TaData reads status, eid, userId, remark and productList
 * to decide how a result is merged or shown.
 */
package cn.mivabex.higo.app.ta;

import cn.evnofen.framework.entity.LayoutEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Ta用户状态信息Entity
 */
public class TaEntity extends LayoutEntity implements Serializable {
	/**
	 * Fixed at 1. Java serialization rejects a stream whose serialVersionUID differs, so keep this
	 * value if stored or passed objects must still load after field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Values meant for shareType. That field's comment names only 1 and 2, and this class does not
	 * check that a stored value is one of the three.
	 */
	public static final int SHARE_TYPE_LINK = 1;
	public static final int SHARE_TYPE_PIC = 2;
	public static final int SHARE_TYPE_ALL_PIC = 3;
	
	/**
	 * TaData's delete handler compares this with 1: on 1 it broadcasts the eid, and on anything
	 * else it shows remark as a toast.
	 */
	private int status;//当前请求状态 (1成功)
	/**
	 * TaData.runGetTaProduct sends this as the request id only when it is above 0; it stays at 0
	 * when the opening intent lacked it.
	 */
	private int eid;//代言标识
	/**
	 * Kept as an int while the user's uid is a string, so TaData compares them as "" + userId
	 * against the uid.
	 */
	private int userId;//用户id
	private int isLiked;//是否为点赞用户
	private int productId;
	private int shareType; //1代表链接分享 2代表图片分享
	private int referCode;//代言来源
	private int picnums;//附图数量
	/**
	 * count and praiseNums are strings, so this class shows them as received and parses no
	 * numbers.
	 */
	private String count;//点赞数量
	private String createTime;//创建时间
	private String userNickName;//用户昵称
	private String userHeadIcon;//用户头像地址	
	private String remark;//备注
	private String preImgPath;//预览图
	private String linkURL;
	private String shareUrl;
	private String shareTitle;
	private String shareDescription;
	private String  H5pushURL;
	private String praiseNums;//点赞数
	
	private String endorTagImgUrl;//代言处的图片地址
	
	private String badgeImgUrl;//徽章图片地址
	private String badgeHeadUrl;//徽章人头像图片地址
	private String badgeUserName;//徽章人名称
	
	private List<TaHeadIconEntity> headImglist;//点赞用户头像列表
	private List<TaImageEntity> imglist;//代言用户晒图列表
	/**
	 * Filled from product-list results. In TaData, the first page entry's list gathers every page,
	 * so it grows across load-more calls and is cleared on a fresh load.
	 */
	private List<TaProductEntity> productList;

	
	public int getEid() {
		return eid;
	}
	public void setEid(int eid) {
		this.eid = eid;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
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
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPreImgPath() {
		return preImgPath;
	}
	public void setPreImgPath(String preImgPath) {
		this.preImgPath = preImgPath;
	}
	public List<TaHeadIconEntity> getHeadImglist() {
		return headImglist;
	}
	public void setHeadImglist(List<TaHeadIconEntity> headImglist) {
		this.headImglist = headImglist;
	}
	public int getIsLiked() {
		return isLiked;
	}
	public void setIsLiked(int isLiked) {
		this.isLiked = isLiked;
	}
	public String getLinkURL() {
		return linkURL;
	}
	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public int getShareType() {
		return shareType;
	}
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	public String getShareDescription() {
		return shareDescription;
	}
	public void setShareDescription(String shareDescription) {
		this.shareDescription = shareDescription;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getPraiseNums() {
		return praiseNums;
	}
	public void setPraiseNums(String praiseNums) {
		this.praiseNums = praiseNums;
	}
	
	public int getPicnums() {
		return picnums;
	}
	public void setPicnums(int picnums) {
		this.picnums = picnums;
	}
	public String getH5pushURL() {
		return H5pushURL;
	}
	/**
	 * The parameter starts with a lower-case h while the field starts with H, so no this.
	 * qualifier is needed.
	 */
	public void setH5pushURL(String h5pushURL) {
		H5pushURL = h5pushURL;
	}
	public List<TaImageEntity> getImglist() {
		return imglist;
	}
	public void setImglist(List<TaImageEntity> imglist) {
		this.imglist = imglist;
	}
	public List<TaProductEntity> getProductList() {
		return productList;
	}
	public void setProductList(List<TaProductEntity> productList) {
		this.productList = productList;
	}
	public String getBadgeImgUrl() {
		return badgeImgUrl;
	}
	public void setBadgeImgUrl(String badgeImgUrl) {
		this.badgeImgUrl = badgeImgUrl;
	}
	public String getBadgeHeadUrl() {
		return badgeHeadUrl;
	}
	public void setBadgeHeadUrl(String badgeHeadUrl) {
		this.badgeHeadUrl = badgeHeadUrl;
	}
	public String getBadgeUserName() {
		return badgeUserName;
	}
	public void setBadgeUserName(String badgeUserName) {
		this.badgeUserName = badgeUserName;
	}
	public String getEndorTagImgUrl() {
		return endorTagImgUrl;
	}
	public void setEndorTagImgUrl(String endorTagImgUrl) {
		this.endorTagImgUrl = endorTagImgUrl;
	}
	public int getReferCode() {
		return referCode;
	}
	public void setReferCode(int referCode) {
		this.referCode = referCode;
	}
}
