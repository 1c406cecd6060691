/*
 * Resolves storage locations and reports storage and memory figures. Each path method uses
 * external storage when it is mounted and otherwise falls back to the app's internal cache or
 * files directory, and each String variant returns its File's toString. The memory methods only
 * write their figures to the log. The SD size methods return -1 when external storage is not
 * mounted.
 */
package cn.evnofen.framework.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.log.LogUtils;

import java.io.File;
import java.util.List;

public class CacheUtils {

	/**
	 * SdCard 剩余空间下限 50M
	 */
	private static final long LIMIT_SD = (1024 * 1024 * 50);

	/**
	 * True only for MEDIA_MOUNTED, so read-only or removed media count as absent.
	 */
	public static boolean isExistsSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true : false;
	}

	public static String getCachePath() {
		return getCachePathFile().toString();
	}

	public static File getCachePathFile() {
		File file;
		// Uses the app's external cache directory when storage is mounted, else the internal cache
		// directory.
		if (isExistsSdcard()) {
			file = FrameworkConfig.getInstance().getAppContext().getExternalCacheDir();
		} else {
			file = FrameworkConfig.getInstance().getAppContext().getCacheDir();
		}
		return file;
	}

	public static String getFilePath(String filePath) {
		return getFilePathFile(filePath).toString();
	}

	/**
	 * On external storage, filePath goes straight to getExternalFilesDir, where null means the
	 * root files directory. Internally, an empty name returns the files directory itself, while
	 * "logs" gives <filesDir>/logs. The directory is not created here.
	 */
	public static File getFilePathFile(String filePath) {
		File file;
		if (isExistsSdcard()) {
			file = FrameworkConfig.getInstance().getAppContext().getExternalFilesDir(filePath);
		} else {
			if (TextUtils.isEmpty(filePath)) {
				file = FrameworkConfig.getInstance().getAppContext().getFilesDir();
			} else {
				file = new File(FrameworkConfig.getInstance().getAppContext().getFilesDir().toString() + File.separator + filePath);
			}
		}
		return file;
	}

	public static String getSDCardPath(String filePath) {
		return getSDCardPathFile(filePath).toString();
	}

	/**
	 * Same branching as getFilePathFile, but rooted at the top of external storage rather than the
	 * app's private directory.
	 */
	public static File getSDCardPathFile(String filePath) {
		File file;
		if (isExistsSdcard()) {
			if (TextUtils.isEmpty(filePath)) {
				file = Environment.getExternalStorageDirectory();
			} else {
				file = new File(Environment.getExternalStorageDirectory() + File.separator + filePath);
			}
		} else {
			if (TextUtils.isEmpty(filePath)) {
				file = FrameworkConfig.getInstance().getAppContext().getFilesDir();
			} else {
				file = new File(FrameworkConfig.getInstance().getAppContext().getFilesDir().toString() + File.separator + filePath);
			}
		}
		return file;
	}

	public static String getAppPath(String filePath) {
		return getAppPathFile(filePath).toString();
	}

	/**
	 * On external storage, the configured app path sits between the storage root and filePath. The
	 * internal fallback ignores the app path and uses the files directory.
	 */
	public static File getAppPathFile(String filePath) {
		File file;
		if (isExistsSdcard()) {
			if (TextUtils.isEmpty(filePath)) {
				file = new File(Environment.getExternalStorageDirectory() + File.separator + FrameworkConfig.getInstance().getAppPath());
			} else {
				file = new File(Environment.getExternalStorageDirectory() + File.separator + FrameworkConfig.getInstance().getAppPath() + File.separator + filePath);
			}
		} else {
			if (TextUtils.isEmpty(filePath)) {
				file = FrameworkConfig.getInstance().getAppContext().getFilesDir();
			} else {
				file = new File(FrameworkConfig.getInstance().getAppContext().getFilesDir().toString() + File.separator + filePath);
			}
		}
		return file;
	}

	/**
	 * 获取手机内存
	 */
	@SuppressWarnings("deprecation")
	public static void getMemory() {
		ActivityManager activityManager = (ActivityManager) FrameworkConfig.getInstance().getAppContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		LogUtils.d("FrameworkConfig", "getMemory", "系统剩余内存:" + (info.availMem >> 10) + "k");
		LogUtils.d("FrameworkConfig", "getMemory", "系统是否处于低内存运行：" + info.lowMemory);
		LogUtils.d("FrameworkConfig", "getMemory", "当系统剩余内存低于" + (info.threshold >> 10) + "k 时就看成低内存运行");
	}

	@SuppressWarnings("deprecation")
	/**
	 * 获取应用程序占用内存
	 */
	public static void getRunningAppProcessInfo(String packageName) {
		ActivityManager mActivityManager = (ActivityManager) FrameworkConfig.getInstance().getAppContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 获得系统里正在运行的所有进程
		List<RunningAppProcessInfo> runningAppProcessesList = mActivityManager.getRunningAppProcesses();

		for (RunningAppProcessInfo runningAppProcessInfo : runningAppProcessesList) {
			int pid = runningAppProcessInfo.pid; // 进程ID

			int uid = runningAppProcessInfo.uid; // 用户ID

			String processName = runningAppProcessInfo.processName; // 进程名

			// 占用的内存
			if (packageName != null) {
				if (packageName.equals(processName)) {
					int[] myMempid = new int[] { pid };
					// getProcessMemoryInfo returns one entry per pid passed, so index 0 belongs to
					// this process.
					Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(myMempid);
					LogUtils.d("FrameworkConfig", "getRunningAppProcessInfo", "processName=" + processName + ",pid=" + pid
							+ ",uid=" + uid + ",dalvikPrivateDirty=" + memoryInfo[0].dalvikPrivateDirty + ",dalvikPss="
							+ memoryInfo[0].dalvikPss + ",dalvikSharedDirty=" + memoryInfo[0].dalvikSharedDirty
							+ ",nativePrivateDirty=" + memoryInfo[0].nativePrivateDirty + ",nativePss="
							+ memoryInfo[0].nativePss + ",nativeSharedDirty=" + memoryInfo[0].nativeSharedDirty
							+ ",otherPrivateDirty=" + memoryInfo[0].otherPrivateDirty + ",otherPss=" + memoryInfo[0].otherPss
							+ ",otherSharedDirty=" + memoryInfo[0].otherSharedDirty + "kb");
				}
			} else {
				int[] myMempid = new int[] { pid };
				Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(myMempid);
				int memorySize = memoryInfo[0].dalvikPrivateDirty;
				LogUtils.d("FrameworkConfig", "getRunningAppProcessInfo", "processName=" + processName + ",pid=" + pid + ",uid="
						+ uid + ",memorySize=" + memorySize + "kb");
			}
		}
	}

	/**
	 * 获取SD卡总大小
	 */
	@SuppressWarnings("deprecation")
	public static long getTotalSD() {
		// -1 means external storage is not mounted.
		long sdSize = -1;
		if (isExistsSdcard()) {

			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize, totalBlocks;

			totalBlocks = stat.getBlockCount();
			blockSize = stat.getBlockSize();

			// Both operands are long, so the product does not overflow int: 4096-byte blocks times
			// 7,812,500 blocks gives 32,000,000,000 bytes.
			sdSize = totalBlocks * blockSize;
		}

		return sdSize;
	}

	/**
	 * 获取SD卡当前可用大小
	 */
	@SuppressWarnings("deprecation")
	public static long getFreeSD() {
		long sdSize = -1;
		if (isExistsSdcard()) {

			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize, availableBlocks;

			availableBlocks = stat.getAvailableBlocks();
			blockSize = stat.getBlockSize();

			// Blocks available to the app, multiplied by the block size, give free bytes.
			sdSize = availableBlocks * blockSize;
		}

		return sdSize;
	}

	/**
	 * 获取SD卡当前可用块数
	 */
	@SuppressLint("NewApi")
	public static long getFreeSD2() {
		long sdSize = -1;
		if (isExistsSdcard()) {

			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());

			long availableBlocks;

			availableBlocks = stat.getAvailableBlocksLong();

			sdSize = availableBlocks;
		}

		return sdSize;
	}

	/**
	 * 获取当前可用内存大小是否低于设置值 1M = 1048576 byte
	 */
	public static boolean isSDSpaceLimit() {
		return isExistsSdcard() && getFreeSD() < LIMIT_SD;
	}

}
