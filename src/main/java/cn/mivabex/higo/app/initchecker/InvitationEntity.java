/*
 * Holds the invitation check reply: a list of InvitationItem bars, each with an icon, title, link
 * and remark, plus a message that is only written here.
 */
package cn.mivabex.higo.app.initchecker;

import java.util.List;

/**
 * Invitation bars shown on the mine screen, from the invitation check.
 */
public class InvitationEntity {

	private List<InvitationItem> invitationItems;
	private String msg;

	/**
	 * Returns the held list, or null when the reply carried none.
	 */
	public List<InvitationItem> getInvitationItems() {
		return invitationItems;
	}

	public void setInvitationItems(List<InvitationItem> invitationItems) {
		this.invitationItems = invitationItems;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Inner, not static, so each item needs an enclosing InvitationEntity instance to be created.
	 */
	public class InvitationItem {

		private String icon;
		private String title;
		private String link;
		private String remark;

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

	}

}
