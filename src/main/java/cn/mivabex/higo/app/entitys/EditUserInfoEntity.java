/*
 * Mutable holder of a profile-edit reply; state defaults to 0, so an unset reply reads as a
 * failure, and the other fields are plain text with no checks.
 */
package cn.mivabex.higo.app.entitys;

/**
 * Result of a profile edit: state 1 success, 2 failure with a message, 0 failure.
 */
public class EditUserInfoEntity {

	private int state;
	private String nickname;
	/**
	 * Text, not a fixed set of values, so the setter keeps whatever it gets.
	 */
	private String gender;
	private String headIcon;
	private String msg;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
