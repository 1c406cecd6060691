package cn.evnofen.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.FrameworkPreference;
import cn.evnofen.framework.R;
import cn.evnofen.framework.log.LogUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 换肤
 */
public class ThemeUtils {
	private static final String RES_ATTR = "attr";
	private static final String RES_ID = "id";
	private static final String RES_STRING = "string";
	private static final String RES_LAYOUT = "layout";
	private static final String RES_COLOR = "color";
	private static final String RES_DRAWABLE = "drawable";
	private static final String RES_STYLE = "style";
	private static final String RES_DIMEN = "dimen";
	private static final String RES_STYLEABLE = "styleable";
	private static final String RES_BOOL = "bool";
	private static final String RES_ARRAY = "array";
	private static final String RES_INTEGER = "integer";
	private static final String RES_anim = "anim";
	private static final String RES_XML = "xml";
	private boolean isRun = false;// 是否已启动
	private boolean isTheme = false;// 是否主题换肤
	private Context mContext = null;// 应用的上下文
	/**
	 * Field initializers run before the constructor body, so these values are ready when
	 * createPackageContext() runs.
	 */
	private Context mApplicationContext = FrameworkConfig.getInstance().getAppContext();//框架定义的上下文
	private Context mThemeContext = null;// 皮肤主题的上下文
	private String mThemePackageName = FrameworkPreference.getInstance().getThemePackageName();// 换肤主题的包名
	private LayoutInflater mInflater = null;// LayoutInflater
	/**
	 * Read from the app's own resources. A theme package counts only if its resource of the same
	 * name holds this same value.
	 */
	private final String mThemeAction = mApplicationContext.getString(R.string.action_theme);// 皮肤行为

	private static ThemeUtils mInstance = null;// 当前对象
	
	/**
	 * 构建单实例，主题更改时重新创建
	 * @return 返回当前类对象
	 */
	public static ThemeUtils getInstance() {
		// When the saved package name differs from the loaded one, the singleton is rebuilt. The
		// new object has isRun false, so startTheme() must be called again.
		if (checkThemeChange()) {
			mInstance = null;
		}
		if (null == mInstance) {
			synchronized (ThemeUtils.class) {
				if (null == mInstance) {
					mInstance = new ThemeUtils();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 私有构造函数
	 */
	private ThemeUtils() {
		//载入需要换肤的上下文
		createPackageContext();
	}

	/**
	 * 启动主题
	 * @param context 需要换肤的上下文 
	 * @return
	 */
	public boolean startTheme(Context context) {
		boolean ret = false;
		// Updates the current singleton, which may not be this object after a rebuild.
		if (null != mInstance && null != context) {
			mInstance.mContext = context;
			mInstance.mInflater = LayoutInflater.from(context);
			mInstance.isRun = true;
			ret = true;
		}
		return ret;
	}

	/**
	 * 停止主题皮肤
	 */
	public void stopTheme() {
		if (null != mInstance) {
			mInstance.mContext = null;
			mInstance.mInflater = null;
			mInstance.isRun = false;
		}
	}

	/**
	 * 是否已启动主题皮肤
	 * @return
	 */
	public static boolean isApplyTheme() {
		return (null == mInstance) ? false
				: (null != mInstance ? mInstance.isTheme : false);
	}

	/**
	 * PackageName of the theme applied
	 * 获取主题的包名
	 * @return 主题的包名
	 */
	public static String getApplyTheme() {
		return (null == mInstance) ? "" : (null != mInstance ? mInstance.mThemePackageName : "");
	}

	/**
	 * 设置主题，主题更改时通知刷新
	 * @param packageName PackageName of the theme needs to set
	 * @return 始终为false
	 */
	public static boolean setApplyTheme(Context context, String packageName) {
		// Ensures an instance exists, because checkThemeChange() reports no change when there is
		// none.
		getInstance();
		FrameworkPreference.getInstance().setThemePackageName(packageName);
		boolean bool = checkThemeChange();
		if (bool) {
			// Rebuilds with the new package before the refresh is sent, so receivers read the new
			// theme.
			getInstance();
			DataUtils.getInstance().refreshTheme("cn.evnofen.framework.ACTION_THEME_CHANGE");
		}
		return false;
	}
	
	/**
	 * 检测主题更改
	 * @return True : ThemeName have change
	 */
	private static boolean checkThemeChange() {
		// Compared ignoring case. A missing instance counts as no change.
		return null != mInstance ? !FrameworkPreference.getInstance().getThemePackageName().equalsIgnoreCase(mInstance.mThemePackageName) : false;
	}

	/**
	 * Get all installed Theme.
	 * 获取所有的主题皮肤
	 * @return List<String> packageName List
	 */
	public static List<String> getInstalledThemeApp(Context context) {
		if (null == mInstance) {
			getInstance();
		}
		List<String> mThemeList = new LinkedList<String>();
		// Get all app that have ThemeActivity
		Intent intent = new Intent(mInstance.mThemeAction);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> actList = pm.queryIntentActivities(intent, 0);
		if (actList.size() > 0) {
			for (int i = 0; i < actList.size(); i++) {
				mThemeList.add(actList.get(i).activityInfo.packageName);
				LogUtils.d("FrameworkConfig", "getInstalledTheme", "packageName= "
						+ actList.get(i).activityInfo.packageName);
			}
		}
		return mThemeList;
	}

	/**
	 * Create Theme's Context
	 * @return Theme's Context ( Fail : mContext )
	 */
	private Context createPackageContext() {
		// Any path that does not return the theme context falls through to the reset below. This
		// includes an empty package name, a missing resource, a mismatched action, or an unknown
		// package.
		if (!TextUtils.isEmpty(mThemeAction)
				&& !TextUtils.isEmpty(mThemePackageName)) {
			try {
				isTheme = true;
				// CONTEXT_IGNORE_SECURITY lets another package's resources load regardless of its
				// user id.
				mThemeContext = mApplicationContext.createPackageContext(mThemePackageName,
						Context.CONTEXT_IGNORE_SECURITY);
				// Looks up the theme's resource that has the same name as action_theme.
				int res_id = getResourcesValue(R.string.action_theme, RES_STRING);
				if (0 != res_id) {
					// 检查皮肤包中的action是否一致
					String name = mThemeContext.getResources().getString(res_id);
					if (!TextUtils.isEmpty(name) && name.equals(this.mThemeAction)) {
						LogUtils.d("FrameworkConfig", "createPackageContext", "isTheme= "
								+ isTheme + "   mThemeAction= " + mThemeAction + "   mThemePackageName= " + mThemePackageName);
						return mThemeContext;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				LogUtils.catchException("FrameworkConfig", "createPackageContext", e);
			}
		}
		// The fallback clears the saved preference as well. Later checkThemeChange() calls then
		// see no change instead of retrying the failed package.
		isTheme = false;
		mThemeContext = mApplicationContext;
		//换肤异常时抛弃换肤
		mThemePackageName = "";
		FrameworkPreference.getInstance().setThemePackageName(mThemePackageName);
		LogUtils.d("FrameworkConfig", "createPackageContext", "isTheme= " + isTheme + "   mThemeAction= " + this.mThemeAction);
		return mContext;
	}

	/**
	 * 从皮肤上下文获取资源
	 * @param value ApplicationContext's ResourcesId
	 * @param type ResourcesType : string or color or layout ...
	 * @return 资源的系统id
	 */
	private int getResourcesValue(int value, String type) {
		int resourcesValue = 0;
		if (null != mThemeContext) {
			String resourcesName = mApplicationContext.getResources()
					.getResourceName(value);
			// Resource ids differ between packages, so matching is by entry name.
			// "cn.evnofen.framework:string/action_theme" becomes "action_theme".
			resourcesName = resourcesName.substring(resourcesName.lastIndexOf("/") + 1);
			if (!TextUtils.isEmpty(resourcesName)) {
				// getIdentifier returns 0 when the name is absent, and callers treat 0 as "use the
				// app's own id".
				resourcesValue = mThemeContext.getResources().getIdentifier(resourcesName,
						type, mThemeContext.getPackageName());
				if (0 == resourcesValue) {
					LogUtils.w("FrameworkConfig", "getResourcesValue", "Can't find resources : " + resourcesName);
				}
			}
		}
		return resourcesValue;
	}

	/**
	 * Get resId of Application view
	 * 获取页面view的ID
	 * @param id Application ResId
	 * @return Theme ResId
	 */
	public int getId(int id) {
		int themeId = 0;
		// The given id is returned unchanged when the theme is not started, not active, or lacks
		// the name.
		if (this.isRun && this.isTheme) {
			themeId = getResourcesValue(id, RES_ID);
			if (0 != themeId) {
				return themeId;
			}
		}
		return id;
	}

	/**
	 * Get a string value
	 * 获取键对应的值
	 * @param id The resId of the target application
	 * @return The string of the target application provides applications with string resources
	 */
	public String getString(int id) {
		// Before startTheme() strings come from the framework context, and afterwards from the
		// started context.
		if (!this.isRun) {
			return mApplicationContext.getResources().getString(id);
		}
		if (this.isTheme) {
			int theme_id = getResourcesValue(id, RES_STRING);
			if (0 != theme_id) {
				return mThemeContext.getResources().getString(theme_id);
			}
		}
		return mContext.getResources().getString(id);
	}

	/**
	 * Get resId of Application layout
	 * 获取布局资源文件的ID
	 * @param id Application ResId
	 * @return Theme ResId
	 */
	public int getLayoutResId(int id) {
		int themeId = 0;
		if (this.isRun && this.isTheme) {
			themeId = getResourcesValue(id, RES_LAYOUT);
			if (0 != themeId) {
				return themeId;
			}
		}
		return id;
	}

	/**
	 * Get a XmlResourceParser to read values from routines
	 * 获取布局资源文件的解析器
	 * @param id The resId you want to get in the application
	 * @return Applications provide a XmlResourceParser to read values from routines
	 */
	public XmlResourceParser getLayout(int id) {
		if (!this.isRun) {
			return mApplicationContext.getResources().getLayout(id);
		}
		if (this.isTheme) {
			int theme_id = getResourcesValue(id, RES_LAYOUT);
			if (0 != theme_id) {
				return mThemeContext.getResources().getLayout(theme_id);
			}
		}
		return mContext.getResources().getLayout(id);
	}

	/**
	 * Inflate a View, from the theme's layout if available
	 * 加载布局生成View对象
	 * @param id The Id of the layout
	 */
	public View getView(int id) {
		// Unlike getString(), this does not check isRun. mInflater is only set by startTheme(), so
		// that must be called first.
		if (this.isTheme) {
			int theme_id = getResourcesValue(id, RES_LAYOUT);
			if (0 != theme_id) {
				// Inflated with no root, so no parent layout params are applied.
				return mInflater.cloneInContext(mThemeContext).inflate(mThemeContext.getResources().getLayout(theme_id), null);
			}
		}
		return mInflater.inflate(id, null);
	}

	/**
	 * Get one of the color
	 * @param id The resId of the color in the application
	 * @return argb packaged int colors
	 */
	public int getColor(int id) {
		// Like getView(), this needs startTheme() first because mContext is only set there.
		if (this.isTheme) {
			int theme_id = getResourcesValue(id, RES_COLOR);
			if (0 != theme_id) {
				return mThemeContext.getResources().getColor(theme_id);
			}
		}
		return mContext.getResources().getColor(id);
	}

	/**
	 * Get a drawable object associated with a particular resource ID and theme.
	 * @param id The desired resource identifier.
	 * @return Drawable An object that can be used to draw this resource.
	 */
	public Drawable getDrawable(int id) {
		if (this.isTheme) {
			int theme_id = getResourcesValue(id, RES_DRAWABLE);
			if (0 != theme_id) {
				return mThemeContext.getResources().getDrawable(theme_id);
			}
		}
		return mContext.getResources().getDrawable(id);
	}

	/**
	 * Get styleID
	 * @param id styleID
	 */
	public int getStyle(int id) {
		// Returns the theme's id without an isRun check. Callers must resolve it against the
		// theme's resources.
		if (this.isTheme) {
			int theme_id = getResourcesValue(id, RES_STYLE);
			if (0 != theme_id) {
				return theme_id;
			}
		}
		return id;
	}

	/**
	 * Get attrID
	 * @param id attrID
	 */
	public int getAttrId(int id) {
		if (this.isTheme) {
			int theme_id = getResourcesValue(id, RES_ATTR);
			if (0 != theme_id) {
				return theme_id;
			}
		}
		return id;
	}
}
