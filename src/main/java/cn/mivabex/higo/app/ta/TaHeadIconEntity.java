package cn.mivabex.higo.app.ta;

import java.io.Serializable;

/**
 * Head icon of a user who liked an endorsement.
 */
public class TaHeadIconEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private int userId;
	private String headIcon;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

}
