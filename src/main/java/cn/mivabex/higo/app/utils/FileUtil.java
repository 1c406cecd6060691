/*
 * Provides file helpers for assets, app directories and caches. getExternalFilesDir picks the
 * external app directory and falls back to the internal one, and the image cache and shortcut
 * marker are placed under its result. Cache size and cache clearing both walk the same list of
 * directories from getCacheDirs, so they always cover the same places. Clearing keeps the cache
 * folders themselves and the images folder, so image caching can go on without recreating them.
 */
package cn.mivabex.higo.app.utils;

import android.content.Context;
import android.os.Environment;

import cn.mivabex.higo.HiGoApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtil {

	private static final String DIR_IMAGES = "images";
	private static final String FILE_SHORTCUT = "shortcat";

	/**
	 * 读取assets中的文件，读不到时返回空数组，不返回null
	 */
	public static byte[] getAssert(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads the asset in 1024-byte chunks, appending each one until read returns -1 at the
			// end of the stream.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing asset, gives an empty array, so callers need no
			// null check.
			return new byte[0];
		} finally {
			if (in != null) {
				try {
					// The stream is closed on every path, and any error while closing is ignored
					// so it cannot hide the result.
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static boolean isSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 应用在外部存储中的目录：isCache为true时是缓存目录，否则是文件目录；外部存储不可用时用内部目录
	 */
	public static String getExternalFilesDir(Context context, boolean isCache) {
		File dir = isCache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
		if (dir == null) {
			// External directories can be null when storage is unavailable, so the internal
			// directory keeps the result non-null.
			dir = isCache ? context.getCacheDir() : context.getFilesDir();
		}
		return dir.toString();
	}

	/**
	 * 写入已添加快捷方式的标记文件
	 */
	public static void setAddedShortcutFile() {
		// Nothing is written unless external storage is mounted, even though the path itself could
		// fall back to internal storage.
		if (!isSDCard()) {
			return;
		}
		try {
			File file = new File(getExternalFilesDir(HiGoApplication.getInstance().getApplicationContext(), false)
					+ File.separator + FILE_SHORTCUT);
			if (!file.exists()) {
				// The parent directories are created first, because createNewFile fails when they
				// are missing.
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 图片缓存目录（外部缓存目录可用时在其中，否则在内部缓存目录中）
	 */
	public static File getImageCacheFile(Context context) {
		File dir = new File(getExternalFilesDir(context, true), DIR_IMAGES);
		if (!dir.exists()) {
			// The folder is created if it is missing, so callers receive a directory ready for
			// writing.
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 应用缓存（内部与外部缓存目录，含图片缓存）的大小，如"0B"、"1.5MB"
	 */
	public static String getCacheSize() {
		long size = 0;
		for (File dir : getCacheDirs(HiGoApplication.getInstance().getApplicationContext())) {
			size += getSize(dir);
		}
		return formatSize(size);
	}

	/**
	 * 清空应用缓存目录中的文件，目录本身保留
	 */
	public static void quickDelCache(Context context) {
		for (File dir : getCacheDirs(context)) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					deleteContent(file);
				}
			}
		}
	}

	private static File[] getCacheDirs(Context context) {
		File external = context.getExternalCacheDir();
		// When the external cache is missing, or is the same folder as the internal one, only one
		// directory is returned, so it is neither counted nor cleared twice.
		if (external == null || external.equals(context.getCacheDir())) {
			return new File[] { context.getCacheDir() };
		}
		return new File[] { context.getCacheDir(), external };
	}

	private static long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		// A file adds its own length; a directory adds the sizes found by recursing into its
		// entries.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getSize(child);
			}
		}
		return size;
	}

	/**
	 * 删除文件；目录则删除其中内容，图片缓存目录本身保留以便继续缓存
	 */
	private static void deleteContent(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteContent(child);
				}
			}
			// The images folder is emptied but not removed. Every other directory is removed once
			// emptied, and delete fails on a directory that still holds anything.
			if (DIR_IMAGES.equals(file.getName())) {
				return;
			}
		}
		file.delete();
	}

	private static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.##");
		// For example: 1023 gives "1023B", 1536 gives "1.5KB", 1024 gives "1KB", and 1572864 gives
		// "1.5MB"; the "#.##" pattern drops trailing zeros.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
