/*
 * Holds one page of the invite-friends response: the header background URL, the share title, text,
 * image and link, the total coupon string, an end flag and that page's rows of invited friends.
 * The fragment reads the header and share fields on every page. It appends couponLoglist to its
 * own list and uses endFlag to tell the last page apart.
 */
package cn.mivabex.higo.app.invitation;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.mivabex.higo.app.impl.ILayoutType;

import java.util.List;

public class InviteFriendsEntity {
	private String msg;
	/**
	 * The fragment treats 1 as the last page; any other value means more pages may follow.
	 */
	private int endFlag;
	private String inviteBgImgUrl;
	private String shareCouponTitle;
	private String shareCouponContent;
	private String shareCouponURL;
	private String shareCouponImg;
	/**
	 * Kept as a string and formatted straight into the total-coupon text.
	 */
	private String couponTotalPrice;
	/**
	 * Rows for this page only; may be null, and the fragment handles null and empty lists
	 * differently.
	 */
	private List<FriendsEntity> couponLoglist;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getShareCouponContent() {
		return shareCouponContent;
	}

	public void setShareCouponContent(String shareCouponContent) {
		this.shareCouponContent = shareCouponContent;
	}

	public int getEndFlag() {
		return endFlag;
	}

	public void setEndFlag(int endFlag) {
		this.endFlag = endFlag;
	}

	public String getInviteBgImgUrl() {
		return inviteBgImgUrl;
	}

	public void setInviteBgImgUrl(String inviteBgImgUrl) {
		this.inviteBgImgUrl = inviteBgImgUrl;
	}

	public String getShareCouponTitle() {
		return shareCouponTitle;
	}

	public void setShareCouponTitle(String shareCouponTitle) {
		this.shareCouponTitle = shareCouponTitle;
	}

	public String getShareCouponURL() {
		return shareCouponURL;
	}

	public void setShareCouponURL(String shareCouponURL) {
		this.shareCouponURL = shareCouponURL;
	}

	public String getShareCouponImg() {
		return shareCouponImg;
	}

	public void setShareCouponImg(String shareCouponImg) {
		this.shareCouponImg = shareCouponImg;
	}

	public String getCouponTotalPrice() {
		return couponTotalPrice;
	}

	public void setCouponTotalPrice(String couponTotalPrice) {
		this.couponTotalPrice = couponTotalPrice;
	}

	public List<FriendsEntity> getCouponLoglist() {
		return couponLoglist;
	}

	public void setCouponLoglist(List<FriendsEntity> couponLoglist) {
		this.couponLoglist = couponLoglist;
	}

	/**
	 * One invited friend, shown as a list row. As a non-static inner class, it can only be created
	 * through an enclosing InviteFriendsEntity instance.
	 */
	public class FriendsEntity extends LayoutEntity {
		private static final long serialVersionUID = 1L;
		private String userName;
		/**
		 * Shown as-is in the row's status column.
		 */
		private String getCouponStatus;
		private String couponPrice;

		public FriendsEntity() {
			super();
			// Every instance gets the same layout type, entry 11 of ILayoutType.UI_LIST, at
			// construction.
			setLayoutType(ILayoutType.UI_LIST[11]);
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getGetCouponStatus() {
			return getCouponStatus;
		}

		public void setGetCouponStatus(String getCouponStatus) {
			this.getCouponStatus = getCouponStatus;
		}

		public String getCouponPrice() {
			return couponPrice;
		}

		public void setCouponPrice(String couponPrice) {
			this.couponPrice = couponPrice;
		}

	}
}
