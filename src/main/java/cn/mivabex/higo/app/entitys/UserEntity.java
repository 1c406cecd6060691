/*
 * Holds the device's user as one serializable object. Device fields and the update fields
 * (update_version, apkPath, ignore) are set only through their own setters, while reset copies a
 * login reply into an existing instance. reset skips an empty uid or a null power list so those
 * keep their earlier values; every other login field is overwritten as it comes, null included.
 */
package cn.mivabex.higo.app.entitys;

import android.text.TextUtils;

import cn.evnofen.framework.impl.IParserEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The device's user: device info sent with every request, the login result (uid, profile, powers,
 * links, app version) and the local state of a downloaded update.
 */
public class UserEntity implements IParserEntity, Serializable {

	private static final long serialVersionUID = 1L;
	private String uid;
	private String devid;
	private String osversion;
	private String model;
	private String nickname;
	private String headIcon;
	private int gender;
	/**
	 * Null until set; reset replaces it only with a non-null list.
	 */
	private List<Integer> powerList;
	private boolean openCardId;
	private String loading;
	private String daiyanURL;
	private String applyURL;
	private String endorProductURL;
	private String os;
	private String latest_version;
	private String client_version;
	/**
	 * Integer flags taken from the server as they arrive; nothing in this class reads them as
	 * booleans.
	 */
	private int has_new;
	private int isforced;
	private int remind;
	private String message;
	private String url;
	private String update_version;
	private String apkPath;
	private boolean ignore;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public String getOsversion() {
		return osversion;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Returns the held list, not a copy, so changes by the caller show up in this user.
	 */
	public List<Integer> getPowerList() {
		return powerList;
	}

	public void setPowerList(List<Integer> powerList) {
		this.powerList = powerList;
	}

	public void setOpenCardId(boolean openCardId) {
		this.openCardId = openCardId;
	}

	public String getLoading() {
		return loading;
	}

	public void setLoading(String loading) {
		this.loading = loading;
	}

	public String getDaiyanURL() {
		return daiyanURL;
	}

	public void setDaiyanURL(String daiyanURL) {
		this.daiyanURL = daiyanURL;
	}

	public String getApplyURL() {
		return applyURL;
	}

	public void setApplyURL(String applyURL) {
		this.applyURL = applyURL;
	}

	public String getEndorProductURL() {
		return endorProductURL;
	}

	public void setEndorProductURL(String endorProductURL) {
		this.endorProductURL = endorProductURL;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getLatest_version() {
		return latest_version;
	}

	public void setLatest_version(String latest_version) {
		this.latest_version = latest_version;
	}

	public void setClient_version(String client_version) {
		this.client_version = client_version;
	}

	public int getHas_new() {
		return has_new;
	}

	public void setHas_new(int has_new) {
		this.has_new = has_new;
	}

	public int getIsforced() {
		return isforced;
	}

	public void setIsforced(int isforced) {
		this.isforced = isforced;
	}

	public int getRemind() {
		return remind;
	}

	public void setRemind(int remind) {
		this.remind = remind;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpdate_version() {
		return update_version;
	}

	public void setUpdate_version(String update_version) {
		this.update_version = update_version;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public boolean isIgnore() {
		return ignore;
	}

	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	/**
	 * Takes the login result's values. The device info and the local update state (update
	 * version, apk path, ignore) stay; an empty uid or a missing power list keeps the current one.
	 */
	public void reset(UserEntity e) {
		// A null reply leaves every field untouched.
		if (e == null) {
			return;
		}
		// TextUtils.isEmpty is true for both null and "", so a reply with no uid keeps the uid
		// already held. Example: current uid "a", reply uid "" leaves "a"; reply uid "b" gives
		// "b".
		if (!TextUtils.isEmpty(e.uid)) {
			uid = e.uid;
		}
		// Copied without a check: a reply with no nickname clears the current one to null, and the
		// same holds for every field below without a guard.
		nickname = e.nickname;
		headIcon = e.headIcon;
		gender = e.gender;
		if (e.powerList != null) {
			powerList = e.powerList;
		}
		// Copied like the rest even though this class has only a setter for it.
		openCardId = e.openCardId;
		loading = e.loading;
		daiyanURL = e.daiyanURL;
		applyURL = e.applyURL;
		endorProductURL = e.endorProductURL;
		// From here on the fields are overwritten wholesale, so a reply missing them sets them
		// back to null or 0.
		os = e.os;
		latest_version = e.latest_version;
		client_version = e.client_version;
		has_new = e.has_new;
		isforced = e.isforced;
		remind = e.remind;
		message = e.message;
		url = e.url;
	}

}
