package cn.mivabex.higo.app.share;

import java.util.HashMap;

/**
 * The app's own share settings from the splash config. addShareEntity publishes them, and
 * getShareEntity hands them out under the keys appUrl, appContent, appTitle and appImg, or null
 * before any were published.
 */
public class ShareAppEntity {

	private static HashMap<String, String> sShareEntity;

	private String appUrl;
	private String appContent;
	private String appTitle;
	private String appImg;

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setAppContent(String appContent) {
		this.appContent = appContent;
	}

	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

	public void setAppImg(String appImg) {
		this.appImg = appImg;
	}

	public void addShareEntity() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appUrl", appUrl);
		map.put("appContent", appContent);
		map.put("appTitle", appTitle);
		map.put("appImg", appImg);
		sShareEntity = map;
	}

	public static HashMap<String, String> getShareEntity() {
		return sShareEntity;
	}

}
