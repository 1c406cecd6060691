/*
 * Wraps a single SharedPreferences file obtained through the application Context stored in
 * FrameworkConfig, and exposes typed reads and writes over it. Protected getters pass a default to
 * the matching SharedPreferences getter, and setValue picks the put method from the value's
 * runtime type. Public accessors build on these for the device UUID, the theme action and package
 * name, and a first-install flag. FrameworkConfig must hold a Context before the first getInstance
 * call, because the cached instance keeps whatever preferences it found then.
 */
package cn.evnofen.framework;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

public class FrameworkPreference {
	/**
	 * Every key in this class lives in this one preferences file.
	 */
	private static final String PREFERENCES = "preferences";

	/**
	 * key
	 */
	public static final String KEY_DEVICE_UUID = "KEY_DEVICE_UUID";

	public static final String KEY_THEME_ACTION = "KEY_THEME_ACTION";
	public static final String KEY_THEME_PACKAGENAME = "KEY_THEME_PACKAGENAME";

	public static final String KEY_FIRST_INSTALL = "KEY_FIRST_INSTALL";

	/**
	 * Left null if FrameworkConfig had no Context at construction, and every accessor reads or
	 * writes through it.
	 */
	private SharedPreferences mPreferences;
	private static FrameworkPreference instance;

	public FrameworkPreference() {
		if (FrameworkConfig.getInstance().getAppContext() != null) {
			// Mode 0 is Context.MODE_PRIVATE.
			mPreferences = FrameworkConfig.getInstance().getAppContext()
					.getSharedPreferences(PREFERENCES, 0);
		}
	}

	public static FrameworkPreference getInstance() {
		// Built lazily once, so a later change to the Context in FrameworkConfig does not reach
		// this instance.
		if (instance == null) {
			synchronized (FrameworkPreference.class) {
				if (instance == null) {
					instance = new FrameworkPreference();
				}
			}
		}
		return instance;
	}

	/**------------------------------基础函数处理------------------------------*/
	protected boolean getBooleanValue(String key) {
		return getBooleanValue(key, false);
	}

	protected boolean getBooleanValue(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	protected float getFloatValue(String key) {
		return getFloatValue(key, 0f);
	}

	protected float getFloatValue(String key, float defValue) {
		return mPreferences.getFloat(key, defValue);
	}

	protected int getIntValue(String key) {
		return getIntValue(key, 0);
	}

	protected int getIntValue(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	protected long getLongValue(String key) {
		return getLongValue(key, 0);
	}

	protected long getLongValue(String key, long defValue) {
		return mPreferences.getLong(key, defValue);
	}

	protected String getStringValue(String key) {
		// An absent key reads as an empty string rather than null.
		return getStringValue(key, "");
	}

	protected String getStringValue(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	protected Set<String> getSetValue(String key) {
		// An absent key yields null here, not an empty set.
		return getSetValue(key, null);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected Set<String> getSetValue(String key, Set<String> defValue) {
		return mPreferences.getStringSet(key, defValue);
	}

	@SuppressWarnings("unchecked")
	protected boolean setValue(String key, Object value) {
		// Each branch opens a new editor and commits synchronously, returning whether the write
		// was stored; a value of any other type, or null, stores nothing and returns false.
		if (value instanceof Boolean) {
			return mPreferences.edit().putBoolean(key, (Boolean) value)
					.commit();
		} else if (value instanceof Float) {
			return mPreferences.edit().putFloat(key, (Float) value).commit();
		} else if (value instanceof Integer) {
			return mPreferences.edit().putInt(key, (Integer) value).commit();
		} else if (value instanceof Long) {
			return mPreferences.edit().putLong(key, (Long) value).commit();
		} else if (value instanceof String) {
			return mPreferences.edit().putString(key, (String) value).commit();
		} else if (value instanceof Set) {
			return mPreferences.edit().putStringSet(key, (Set<String>) value)
					.commit();
		}
		return false;
	}

	/*--------------------------------common---------------------------------*/
	public String getDeviceUUID() {
		return getStringValue(KEY_DEVICE_UUID);
	}

	public boolean setDeviceUUID(String deviceUUID) {
		return setValue(KEY_DEVICE_UUID, deviceUUID);
	}

	public String getThemeAction() {
		return getStringValue(KEY_THEME_ACTION);
	}

	public boolean setThemeAction(String themeAction) {
		return setValue(KEY_THEME_ACTION, themeAction);
	}

	public String getThemePackageName() {
		return getStringValue(KEY_THEME_PACKAGENAME);
	}

	public boolean setThemePackageName(String themePackageName) {
		return setValue(KEY_THEME_PACKAGENAME, themePackageName);
	}

	public boolean getFirstInstall() {
		// Reads true until false has been stored, so a fresh install counts as first.
		return getBooleanValue(KEY_FIRST_INSTALL, true);
	}

	public boolean setFirstInstall(boolean first) {
		return setValue(KEY_FIRST_INSTALL, first);
	}

}
