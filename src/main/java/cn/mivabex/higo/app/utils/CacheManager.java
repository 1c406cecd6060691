/*
 * Deletes image cache files that have not been modified for seven days. It looks only at the files
 * directly inside the image cache folder.
 */
package cn.mivabex.higo.app.utils;

import android.content.Context;

import java.io.File;

/**
 * 图片缓存的定期清理
 */
public class CacheManager {

	/** 超过这段时间未更新的缓存图片会被删除：7天 */
	private static final long PIC_KEEP_TIME = 7L * 24 * 60 * 60 * 1000;

	/**
	 * 删除图片缓存目录中超过7天未更新的图片
	 */
	public static void deletePicByRegular(Context context) {
		// getImageCacheFile creates the folder if it is missing. A null listing, for example on a
		// read error, ends the method with nothing deleted.
		File[] files = FileUtil.getImageCacheFile(context).listFiles();
		if (files == null) {
			return;
		}
		// Any file last modified before now minus 604,800,000 ms (7 × 24 × 60 × 60 × 1000) is
		// deleted.
		long deadline = System.currentTimeMillis() - PIC_KEEP_TIME;
		for (File file : files) {
			// Subfolders are skipped. A file modified exactly at the deadline is kept.
			if (file.isFile() && file.lastModified() < deadline) {
				file.delete();
			}
		}
	}
}
