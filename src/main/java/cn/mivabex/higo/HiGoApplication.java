/*
 * Sets up process-wide services once when the app starts: framework paths, logging and cache, a
 * crash handler, a broadcast receiver, image loading, a background service, push, analytics, a
 * chat client and two popup views. It also keeps a list of live activities under the lock on this
 * application, which is used to skip duplicate activities, look up or remove one by simple class
 * name, and finish them all on exit. onCreate sets instance and sContex before anything else,
 * because initScreen calls getInstance() and registerBroadCast uses sContex.
 */
package cn.mivabex.higo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.evnofen.framework.FrameworkApplication;
import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.imageloader.cache.disc.impl.UnlimitedDiscCache;
import cn.evnofen.framework.imageloader.cache.disc.naming.Md5FileNameGenerator;
import cn.evnofen.framework.imageloader.cache.memory.impl.WeakMemoryCache;
import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.imageloader.core.ImageLoaderConfiguration;
import cn.evnofen.framework.imageloader.core.assist.ImageScaleType;
import cn.evnofen.framework.imageloader.core.assist.QueueProcessingType;
import cn.evnofen.framework.imageloader.core.display.FadeInBitmapDisplayer;
import cn.evnofen.framework.imageloader.core.download.BaseImageDownloader;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.receiver.FrameworkReceiver;
import cn.evnofen.framework.utils.CacheUtils;
import cn.evnofen.framework.utils.DataUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.evnofen.framework.utils.FileUtils;
import cn.evnofen.framework.utils.PopupUtils;
import cn.mivabex.higo.app.HiGoService;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.crashhandler.CrashHandler;
import cn.mivabex.higo.app.push.PushMessageHandler;
import cn.mivabex.higo.app.test.HttpThreadPool;
import cn.mivabex.higo.app.utils.FileUtil;
import cn.mivabex.higo.app.utils.Utils;
import cn.mivabex.higo.app.view.UITips;
import cn.mivabex.higo.app.view.UIToast;
import cn.mivabex.higo.meiqia.MeiQiaContanst;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.callback.OnInitCallback;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Main Application.
 */
public class HiGoApplication extends FrameworkApplication{
	/**
	 * Assigned in onCreate. From then on getInstance returns this running application object.
	 */
	private static HiGoApplication instance = null;
	/**
	 * Created when the application is constructed, registered in onCreate through sContex, and
	 * unregistered in onTerminate.
	 */
	private FrameworkReceiver mFrameworkReceiver = new FrameworkReceiver();
	public final static String PATH_DEFALUT = ".HiGo";
	public final static String LOGTAG_DEFALUT = "HiGo";
	public final static String PATH_LOGS = "logs"; // 日志路径
	public final static String PATH_CACHE = "cache"; // 缓存路径
	public static final String DATABASE_DEFALUT = "higo_db";

	/*
	 * 屏幕分辨率
	 */
	private int screenWidth;
	private int screenHeight;
	private WindowManager windowManager;

	/**
	 * Guarded by synchronized(this) in every method that reads or changes it. addActivity keeps at
	 * most one entry per simple class name, except for ShoppingCartActivity.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	public static long startTime;// 启动时的时间

	public static int appViewHeight;

	/**
	 * The application context, set early in onCreate. registerBroadCast and the analytics CPA init
	 * read it, so it must be assigned before either of them runs.
	 */
	public static Context sContex = null;

	private PushAgent mPushAgent;

	// 软键盘管理器
	public static InputMethodManager mInputMethodManager;

	private String pushDeviceToken;// push

	/**
	 * Passed together with TD_APPID to the analytics CPA init as its channel id.
	 */
	private final static String TD_CHANNELID = "GooglePlay";
	private final static String TD_APPID = "YOUR_TALKINGDATA_APP_ID";

	/**
	 * 单例模式
	 * 
	 * @return
	 */
	public static HiGoApplication getInstance() {
		if (instance == null) {
			instance = new HiGoApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before initScreen, whose getInstance() call would otherwise find instance null
		// and build a fresh object instead of returning this one.
		instance = this;
		sContex = getApplicationContext();

		initScreen();

		// The framework base settings go in first. The log tag and the log and cache folder names
		// come from the constants above.
		FrameworkConfig.getInstance().initBase(this, PATH_DEFALUT, false, "", false);
		FrameworkConfig.getInstance().initLogs(LOGTAG_DEFALUT, 0, PATH_LOGS);
		FrameworkConfig.getInstance().initCache(0, PATH_CACHE);

		CrashHandler mCrashHandler = CrashHandler.getInstance(this);
		mCrashHandler.init();

		// 注册广播，退出时解注册
		registerBroadCast();
		// 初始化设备信息
		DeviceUtils.getInstance(getApplicationContext());
		// 创建可读路径
		FileUtils.createDir(CacheUtils.getAppPath(""));
		// 加载ImageLoader配置
		initImageLoader();

		startService();

		// 启动了友盟的push服务
		initPush();

		HttpThreadPool.getInstance();

		// add shorcut
		Utils.addShorcut(this, getResources().getString(R.string.app_name), R.drawable.app_icon);

		// 初始化数据分析SDK
		initTalkingDataSDK();

		
		//初是美洽SDK
		initMeiQia();
		// Registers two full-width, wrap-height popups under fixed string keys. Other code shows
		// them by using the same keys.
		PopupUtils.getInstance().addPopupView("cn.mivabex.KEY_TOAST", new UIToast(this), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				false, R.style.anim_show_hide);
		PopupUtils.getInstance().addPopupView("cn.mivabex.KEY_TIPS", new UITips(this), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false,
				R.style.anim_show_hide);
		// Stored statically so any class can reach the soft-keyboard manager without a Context.
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 
	 * @desc 初始化数据分析SDK
	 */
	private void initTalkingDataSDK() {
		// Turns off the analytics SDK's own logging but lets it report uncaught exceptions.
		TCAgent.LOG_ON = false;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);
		TalkingDataAppCpa.init(sContex, TD_APPID, TD_CHANNELID);

	}

	/**
	 * 注册广播
	 */
	private void registerBroadCast() {
		// Registration uses the application context, so the receiver lives as long as the process
		// does.
		if (null != mFrameworkReceiver) {
			mFrameworkReceiver.register(sContex);
		}
	}

	/**
	 * 解注册广播
	 */
	private void unRegisterBroadCast() {
		if (null != mFrameworkReceiver) {
			mFrameworkReceiver.unRegister(sContex);
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		unRegisterBroadCast();
	}

	private void initUmengSDK() {
	}

	private void startService() {
		// 这里打开服务
		Intent service = new Intent(getApplicationContext(), HiGoService.class);
		LogUtils.hwp_i("hwp", "start service");
		// The intent also carries FLAG_ACTIVITY_NEW_TASK before it is handed to startService.
		service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startService(service);
	}

	private void initScreen() {
		// The metrics are read once, in whatever orientation the device has at creation.
		// getScreenWidth and getScreenHeight return these stored values and do not refresh on
		// rotation.
		DisplayMetrics dm = new DisplayMetrics();
		windowManager = (WindowManager) getInstance().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public WindowManager getWindowManager() {
		return windowManager;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Matches on simple class name only, so two classes with the same simple name in different
	 * packages count as the same. If a cart screen is already listed, another ShoppingCartActivity
	 * still gives false, so several cart screens can be tracked at once.
	 */
	private boolean hasActivityOfSameClass(Activity activity) {
		boolean found = false;
		if (activityList != null && activityList.size() > 0) {
			for (int i = 0; i < activityList.size(); i++) {
				if (activityList.get(i).getClass().getSimpleName().equals(activity.getClass().getSimpleName()) && !activity.getClass().getSimpleName().equals("ShoppingCartActivity")) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	@Override
	public void addActivity(Activity activity) {
		super.addActivity(activity);
		// Any exception while tracking is printed and swallowed, so the caller carries on.
		try {
			synchronized (this) {
				// Destroyed screens, such as one recreated by rotation, are dropped first.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					Iterator<Activity> stale = activityList.iterator();
					while (stale.hasNext()) {
						if (stale.next().isDestroyed()) {
							stale.remove();
						}
					}
				}
				// An activity already in the list, or one sharing a listed simple class name, is
				// not added. getActivity and exitCleanActivity therefore only ever see the first
				// such instance.
				if (activityList.contains(activity) || hasActivityOfSameClass(activity)) {
					return;
				} else {
					LogUtils.hwp_e("hwp", "Activity==" + activity);
					activityList.add(activity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first tracked activity whose simple class name equals simpleClassName, or null when
	 * none matches. A null simpleClassName throws NullPointerException here.
	 */
	public Activity getActivity(String simpleClassName) {
		Activity match = null;
		synchronized (this) {
			if (activityList != null && activityList.size() > 0) {
				Iterator<Activity> it = activityList.iterator();
				while (it.hasNext()) {
					Activity act = it.next();
					if (simpleClassName.equals(act.getClass().getSimpleName())) {
						match = act;
						break;
					}
				}
			}
		}
		return match;
	}

	/**
	 * Removes only the first activity whose simple class name matches. The break right after
	 * list.remove stops the iterator from advancing past a structural change. A null name throws
	 * NullPointerException inside the try, which is printed and swallowed.
	 */
	public void removeActivity(String simpleClassName) {
		try {
			synchronized (this) {
				if (activityList != null && activityList.size() > 0) {
					Iterator<Activity> it = activityList.iterator();
					while (it.hasNext()) {
						Activity act = it.next();
						if (!simpleClassName.equals(act.getClass().getSimpleName())) {
							continue;
						}
						activityList.remove(act);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化图片加载库
	 */
	private void initImageLoader() {
		File cacheDir = FileUtil.getImageCacheFile(getApplicationContext());

		try {
			// Images wait 300 ms before loading and fade in over 400 ms. They are cached in memory
			// and on disk and decoded as ARGB_8888, scaled down by powers of two.
			DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.delayBeforeLoading(300)
			.cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.displayer(new FadeInBitmapDisplayer(400))
			.build();

			// Images kept in memory are capped at two thirds of the screen size; on a 1080x1920
			// screen that is 720x1280. The disk cache is limited to 50 * 1024 * 1024 = 52,428,800
			// bytes and 1000 files, with MD5-based file names, and four threads take tasks in FIFO
			// order.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			.memoryCacheExtraOptions(
					DeviceUtils.getInstance(this).getScreenWidthPixels() * 2 / 3,
					DeviceUtils.getInstance(this).getScreenHeightPixels() * 2 / 3)
					.threadPoolSize(4)
					.threadPriority(1)
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new WeakMemoryCache())
					.memoryCacheSizePercentage(13)
					.diskCache(new UnlimitedDiscCache(cacheDir))
					.diskCacheSize(50 * 1024 * 1024)
					.diskCacheFileCount(1000)
					.imageDownloader(
							new BaseImageDownloader(this))
							.diskCacheFileNameGenerator(
									new Md5FileNameGenerator())
									.defaultDisplayImageOptions(imageOptions).build();
			ImageLoader.getInstance().init(config);
		}catch (Exception e){

		}
	}

	/**
	 * 初始化push服务
	 */
	private void initPush() {
		try {
			// mPushAgent is set first, so a later failure still leaves it non-null for
			// setPushAlias. Any exception is printed and the rest of onCreate continues.
			mPushAgent = PushAgent.getInstance(this);
			mPushAgent.setDebugMode(false);
			mPushAgent.enable();

			// 接受通知回调
			PushMessageHandler push = PushMessageHandler.getInstance();
			// Both the message callback and the notification-click callback come from the single
			// PushMessageHandler instance.
			mPushAgent.setMessageHandler(push.messageHandler);
			// 通知点击回调
			mPushAgent.setNotificationClickHandler(push.notificationClickHandler);

			mPushAgent.setNoDisturbMode(24, 0, 6, 0);
			mPushAgent.setMergeNotificaiton(false);
			mPushAgent.setMessageChannel(Utils.getChannel(getApplicationContext()));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置推送别名
	 */
	public void setPushAlias() {
		// Each call starts a new thread. Nothing happens when mPushAgent is null. If the stored
		// push token is empty, the registration id is fetched and saved first. Then the user id,
		// the token and the channel are added as three aliases with the types "uid", "DeviceToken"
		// and "channel".
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (mPushAgent != null) {
						if (HiGoSharePerference.getInstance().getPushToken().equals("")) {
							HiGoSharePerference.getInstance().setPushToken(UmengRegistrar.getRegistrationId(getInstance()));
						}
						mPushAgent.addAlias(HiGoSharePerference.getInstance().getUID(), "uid");
						mPushAgent.addAlias(HiGoSharePerference.getInstance().getPushToken(), "DeviceToken");
						mPushAgent.addAlias(Utils.getChannel(getInstance()), "channel");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 
	 * @desc 退出程序
	 */
	public void exitApp() {
		// The memory cache is cleared and the tracked activities are finished before the exit
		// action is broadcast through DataUtils. The UI registrations are then removed and the
		// HTTP thread pool is stopped. Failures in that second part are printed.
		ImageLoader.getInstance().clearMemoryCache();
		exitCleanActivity();

		try {
			DataUtils.getInstance().refreshUI("cn.mivabex.ACTION_EXIT", null);
			DataUtils.getInstance().removeUI();
			ImageLoader.getInstance().clearMemoryCache();
			exitCleanActivity();
			HttpThreadPool.getInstance().stopThread();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Walks the list from the newest entry to the oldest and skips activities that are already
	 * finishing. It then empties the list, so the same entries are never finished twice.
	 */
	private void exitCleanActivity() {
		synchronized (this) {
			int i = activityList.size();
			for (i = i - 1; i >= 0; i--) {
				Activity activity = activityList.get(i);
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
			activityList.clear();
		}
	}

	/**
	 * 返回app运行状态
	 */
	public boolean isRunningForeground() {

		// Compares the package of the top activity of the most recent task with this app's
		// package. An empty package gives false, and so does any exception, such as an
		// IndexOutOfBoundsException when the task list is empty.
		boolean isGround = false; 
		try { 
			ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE); 
			ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity; 
			String currentPackageName = topActivity.getPackageName(); 
			if (TextUtils.isEmpty(currentPackageName) || !currentPackageName.equals(getPackageName())) { 
				isGround = false; 
			} else { 
				isGround = true; 
			} 

		} catch (Exception e) { 
			isGround = false; 
		} 

		return isGround; 

	}

	// 美洽 初始化
	public void initMeiQia() {
		// Initialisation finishes asynchronously. The callbacks record success or failure in the
		// shared MeiQiaContanst.isInit flag, which stays at its earlier value until one of them
		// fires.
		MCClient.init(getApplicationContext(), "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
			@Override
			public void onSuccess(String clientId) {
				MeiQiaContanst.isInit = true;
			}

			@Override
			public void onFailed(String errorMsg) {
				MeiQiaContanst.isInit = false;
			}
		});
	}
}
