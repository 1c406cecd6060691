package cn.evnofen.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import cn.evnofen.framework.utils.AndroidVersionUtils;

import java.io.File;

/**
 * Process-wide settings shared by the framework. The init methods turn empty names into defaults
 * and clamp levels into range, while the plain setters store values unchecked.
 */
public class FrameworkConfig {
	public static final String PATH_DEFALUT = "frameworkpath";
	/**
	 * 日志级别 0-关闭;1-打印全部;2-打印error
	 */
	public static final int LOGLEVEL_CLOSE = 0;
	public static final int LOGLEVEL_OPENALL = 1;
	public static final int LOGLEVEL_LIST = 2;
	/**
	 * 日志
	 */
	public static final String LOGTAG_DEFALUT = "FrameworkConfig";
	public static final String PATH_LOGS = "logs";

	/**
	 * 缓存级别 0-SDcard存储;1-SDcard存储私有目录下;2-app内部存储
	 */
	public static final int CACHELEVEL_SDCARD = 0;
	public static final int CACHELEVEL_SDCARD_APPDIR = 1;
	public static final int CACHELEVEL_APPDIR = 2;
	public static final String PATH_CACHE = "cache";
	/**
	 * 数据库默认
	 */
	public static final String DATABASE_DEFALUT = "framework_db";

	/**
	 * 线程默认级别 0-为CPU核心数;1-为CPU最大线程数;2-为单线程
	 */
	public static final int TASKLEVEL_CORE_CPU = 0;
	public static final int TASKLEVEL_MAX_CPU = 1;
	public static final int TASKLEVEL_SERIAL = 2;
	/**
	 * 网络连接默认
	 */
	public static final int CONNECT_TIMEOUT = 20000;
	public static final int CONNECT_BUFFER = 8 * 1024;
	public static final int CONNECT_RETRYCOUNT = 0;

	/**
	 * 配置信息
	 */
	private static volatile FrameworkConfig mInstance;
	/** app配置 **/
	private Context appContext;// applicationContext
	private String appPath = PATH_DEFALUT;// 应用基础路径
	private boolean isAssets = false;// 是否使用assets资源主题
	private String themeId = "";// 主题id
	private boolean isStrictMode = false;// 严格模式
	/** 日志 **/
	private String logTag = LOGTAG_DEFALUT;// 日志标签
	private int logLevel = LOGLEVEL_CLOSE;// 日志打印级别, 默认关闭
	private String logPtah = PATH_LOGS;// 日志路径, 默认appPath内部

	private boolean isLog = false;
	private boolean isLogAll = false;
	/** 缓存 **/
	private int cacheLevel = CACHELEVEL_SDCARD;// 缓存存储级别, 默认sdcard
	private String cachePath = PATH_CACHE;// 缓存存储路径, 默认appPath内部

	/** 数据库 **/
	private String databaseName = DATABASE_DEFALUT;// 默认数据库
	private int databaseVersion = 1;// 数据库版本

	/** 线程 **/
	private int taskLevel = TASKLEVEL_CORE_CPU;// 默认为CPU核心数
	/** 网络 **/
	private int connectTimeout = CONNECT_TIMEOUT;// 连接超时
	private int connectBuffer = CONNECT_BUFFER;// 连接缓冲
	private int connectRetryCount = CONNECT_RETRYCOUNT;// 重连次数
	private boolean isConnectUseProxyRetry = false;// 是否使用代理重试

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static FrameworkConfig getInstance() {
		// Lazy creation; the check repeated inside the lock keeps two threads that both saw null
		// from making two instances.
		if (mInstance == null) {
			synchronized (FrameworkConfig.class) {
				if (mInstance == null) {
					mInstance = new FrameworkConfig();
				}
			}
		}
		return mInstance;
	}

	/*--------------------------------使用配置---------------------------------*/
	/**
	 * 基础配置
	 * 
	 * @Description
	 */
	public void initBase(Context appContext, String appPath, boolean isAssets,
			String themeId, boolean isStrictMode) {
		// Run this before initLogs and initCache, which join their paths onto the app path read at
		// call time; changing the app path later does not rebuild them.
		setAppContext(appContext);
		if (TextUtils.isEmpty(appPath)) {
			setAppPath(PATH_DEFALUT);
		} else {
			setAppPath(appPath);
		}
		setAssets(isAssets);
		setThemeId(themeId);
		setStrictMode(isStrictMode);

		// Must follow setStrictMode, since runStrictMode reads the flag just stored.
		runStrictMode();
	}

	/**
	 * 日志配置
	 * 
	 * @Description
	 */
	public void initLogs(String logTag, int logLevel, String logPath) {
		setLogTag(TextUtils.isEmpty(logTag) ? LOGTAG_DEFALUT : logTag);
		// Clamp into 0..2: anything above 1 becomes LOGLEVEL_LIST and anything below 1 becomes
		// LOGLEVEL_CLOSE, e.g. 5 gives 2 and -3 gives 0.
		logLevel = logLevel > LOGLEVEL_OPENALL ? LOGLEVEL_LIST
				: (logLevel > LOGLEVEL_CLOSE ? LOGLEVEL_OPENALL
						: LOGLEVEL_CLOSE);
		setLogLevel(logLevel);

		// The log path always sits under the app path, e.g. "frameworkpath" + separator + "logs".
		if (TextUtils.isEmpty(logPath)) {
			setLogPtah(getAppPath() + File.separator + PATH_LOGS);
		} else {
			setLogPtah(getAppPath() + File.separator + logPath);
		}
		// Derived flags: isLog is set for levels 1 and 2, isLogAll only for 1. They are set only
		// here, so setLogLevel alone leaves them unchanged.
		setLog(getLogLevel() > LOGLEVEL_CLOSE);
		setLogAll(getLogLevel() == LOGLEVEL_OPENALL);
	}

	/**
	 * 缓存配置
	 * 
	 * @Description
	 */
	public void initCache(int cacheLevel, String cachePath) {
		// Same clamp for the cache level, e.g. 7 gives CACHELEVEL_APPDIR and -1 gives
		// CACHELEVEL_SDCARD.
		cacheLevel = cacheLevel > CACHELEVEL_SDCARD_APPDIR ? CACHELEVEL_APPDIR
				: (cacheLevel > CACHELEVEL_SDCARD ? CACHELEVEL_SDCARD_APPDIR
						: CACHELEVEL_SDCARD);
		setCacheLevel(cacheLevel);

		if (TextUtils.isEmpty(cachePath)) {
			setCachePath(getAppPath() + File.separator + PATH_CACHE);
		} else {
			setCachePath(getAppPath() + File.separator + cachePath);
		}
	}

	/**
	 * 数据库配置
	 * 
	 * @Description
	 */
	public void initDatabsae(String databaseName, int databaseVersion) {
		setDatabaseName(TextUtils.isEmpty(databaseName) ? DATABASE_DEFALUT
				: databaseName);
		// Zero or negative keeps the version already held, which is 1 unless set before.
		setDatabaseVersion(databaseVersion <= 0 ? this.databaseVersion
				: databaseVersion);
	}

	/**
	 * 网络配置
	 * 
	 * @Description
	 */
	public void initNetwork(int taskCountLevel, int connectTimeout,
			int connectBuffer, int connectRetryCount, boolean isUseProxyRetry) {
		// Clamp into 0..2, as with the log and cache levels.
		taskCountLevel = taskCountLevel > TASKLEVEL_MAX_CPU ? TASKLEVEL_SERIAL
				: (taskCountLevel > TASKLEVEL_CORE_CPU ? TASKLEVEL_MAX_CPU
						: TASKLEVEL_CORE_CPU);
		setTaskLevel(taskCountLevel);

		// The floor is the current value, not the constant. With the default 20000, 5000 becomes
		// 20000, and once 30000 is set a later 25000 is ignored, so the timeout never drops.
		setConnectTimeout(connectTimeout < this.connectTimeout ? this.connectTimeout
				: connectTimeout);
		// Inputs under 2048 (CONNECT_BUFFER / 4) are raised to 2048: 1000 gives 2048, and a
		// second small input gives 2048 again.
		setConnectBuffer(connectBuffer < (CONNECT_BUFFER / 4) ? (CONNECT_BUFFER / 4)
				: connectBuffer);
		// The floor is the current count, 0 by default, so negatives become 0 and the count can
		// only rise.
		setConnectRetryCount(connectRetryCount < this.connectRetryCount ? this.connectRetryCount
				: connectRetryCount);
		setConnectUseProxyRetry(isUseProxyRetry);
	}

	/*--------------------------------开启严格模式---------------------------------*/
	/**
	 * 开启线程与内存严格模式的检查 <br>
	 * 用于debug调试环境开发
	 */
	@SuppressLint("NewApi")
	private void runStrictMode() {
		// StrictMode exists from API 9 (Gingerbread) and penaltyFlashScreen from API 11
		// (Honeycomb); these checks are what let @SuppressLint("NewApi") stand. setThreadPolicy
		// covers only the calling thread, so the thread checks apply to whichever thread ran
		// initBase.
		if (isStrictMode && AndroidVersionUtils.hasGingerbread()) {
			// 线程
			if (AndroidVersionUtils.hasHoneycomb()) {
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectAll().penaltyFlashScreen().penaltyLog().build());
			} else {
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectAll().penaltyLog().build());
			}
			// vm
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectAll().penaltyLog().build());
		}
	}

	/*--------------------------------getter---------------------------------*/
	/**
	 * @return the appContext
	 */
	public Context getAppContext() {
		return appContext;
	}

	/**
	 * @param appContext
	 *            the appContext to set
	 */
	public void setAppContext(Context appContext) {
		this.appContext = appContext;
	}

	/**
	 * @return the appPath
	 */
	public String getAppPath() {
		return appPath;
	}

	/**
	 * @param appPath
	 *            the appPath to set
	 */
	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	public boolean isAssets() {
		return isAssets;
	}

	public void setAssets(boolean isAssets) {
		this.isAssets = isAssets;
	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public boolean isStrictMode() {
		return isStrictMode;
	}

	public void setStrictMode(boolean isStrictMode) {
		this.isStrictMode = isStrictMode;
	}

	/**
	 * @return the logTag
	 */
	public String getLogTag() {
		return logTag;
	}

	/**
	 * @param logTag
	 *            the logTag to set
	 */
	public void setLogTag(String logTag) {
		this.logTag = logTag;
	}

	/**
	 * @return the logLevel
	 */
	public int getLogLevel() {
		return logLevel;
	}

	/**
	 * @param logLevel
	 *            the logLevel to set
	 */
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	/**
	 * @return the logPtah
	 */
	public String getLogPtah() {
		return logPtah;
	}

	/**
	 * @param logPtah
	 *            the logPtah to set
	 */
	public void setLogPtah(String logPtah) {
		this.logPtah = logPtah;
	}

	/**
	 * @return the isLog
	 */
	public boolean isLog() {
		return isLog;
	}

	/**
	 * @param isLog
	 *            the isLog to set
	 */
	public void setLog(boolean isLog) {
		this.isLog = isLog;
	}

	/**
	 * @return the isLogAll
	 */
	public boolean isLogAll() {
		return isLogAll;
	}

	/**
	 * @param isLogAll
	 *            the isLogAll to set
	 */
	public void setLogAll(boolean isLogAll) {
		this.isLogAll = isLogAll;
	}

	/**
	 * @return the cacheLevel
	 */
	public int getCacheLevel() {
		return cacheLevel;
	}

	/**
	 * @param cacheLevel
	 *            the cacheLevel to set
	 */
	public void setCacheLevel(int cacheLevel) {
		this.cacheLevel = cacheLevel;
	}

	/**
	 * @return the cachePath
	 */
	public String getCachePath() {
		return cachePath;
	}

	/**
	 * @param cachePath
	 *            the cachePath to set
	 */
	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	/**
	 * @return the databaseName
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * @param databaseName
	 *            the databaseName to set
	 */
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * @return the databaseVersion
	 */
	public int getDatabaseVersion() {
		return databaseVersion;
	}

	/**
	 * @param databaseVersion
	 *            the databaseVersion to set
	 */
	public void setDatabaseVersion(int databaseVersion) {
		this.databaseVersion = databaseVersion;
	}

	/**
	 * @return the taskLevel
	 */
	public int getTaskLevel() {
		return taskLevel;
	}

	/**
	 * @param taskLevel
	 *            the taskLevel to set
	 */
	public void setTaskLevel(int taskLevel) {
		this.taskLevel = taskLevel;
	}

	/**
	 * @return the connectTimeout
	 */
	public int getConnectTimeout() {
		return connectTimeout;
	}

	/**
	 * @param connectTimeout
	 *            the connectTimeout to set
	 */
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/**
	 * @return the connectBuffer
	 */
	public int getConnectBuffer() {
		return connectBuffer;
	}

	/**
	 * @param connectBuffer
	 *            the connectBuffer to set
	 */
	public void setConnectBuffer(int connectBuffer) {
		this.connectBuffer = connectBuffer;
	}

	/**
	 * @return the connectRetryCount
	 */
	public int getConnectRetryCount() {
		return connectRetryCount;
	}

	/**
	 * @param connectRetryCount
	 *            the connectRetryCount to set
	 */
	public void setConnectRetryCount(int connectRetryCount) {
		this.connectRetryCount = connectRetryCount;
	}

	/**
	 * @return the isConnectUseProxyRetry
	 */
	public boolean isConnectUseProxyRetry() {
		return isConnectUseProxyRetry;
	}

	/**
	 * @param isConnectUseProxyRetry
	 *            the isConnectUseProxyRetry to set
	 */
	public void setConnectUseProxyRetry(boolean isConnectUseProxyRetry) {
		this.isConnectUseProxyRetry = isConnectUseProxyRetry;
	}

}
