package cn.evnofen.framework.imageloader.core;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.evnofen.framework.imageloader.cache.disc.DiskCache;
import cn.evnofen.framework.imageloader.cache.disc.impl.UnlimitedDiscCache;
import cn.evnofen.framework.imageloader.cache.disc.naming.FileNameGenerator;
import cn.evnofen.framework.imageloader.cache.memory.MemoryCache;
import cn.evnofen.framework.imageloader.cache.memory.impl.WeakMemoryCache;
import cn.evnofen.framework.imageloader.core.assist.QueueProcessingType;
import cn.evnofen.framework.imageloader.core.download.BaseImageDownloader;

import java.io.File;

/**
 * Settings of the {@link ImageLoader}, made by {@link Builder} and given to
 * {@link ImageLoader#init(ImageLoaderConfiguration)}.
 */
public final class ImageLoaderConfiguration {

	final int maxImageWidthForMemoryCache;
	final int maxImageHeightForMemoryCache;
	final int threadPoolSize;
	final int threadPriority;
	final QueueProcessingType tasksProcessingType;
	final boolean denyCacheImageMultipleSizesInMemory;
	final MemoryCache memoryCache;
	/** Most bytes of bitmaps the memory cache keeps; 0 for no limit. */
	final long memoryCacheSize;
	final DiskCache diskCache;
	/** Most bytes / files the disk cache keeps; 0 for no limit. */
	final long diskCacheSize;
	final int diskCacheFileCount;
	final BaseImageDownloader downloader;
	final DisplayImageOptions defaultDisplayImageOptions;

	private ImageLoaderConfiguration(Builder b) {
		maxImageWidthForMemoryCache = b.maxImageWidthForMemoryCache;
		maxImageHeightForMemoryCache = b.maxImageHeightForMemoryCache;
		threadPoolSize = b.threadPoolSize;
		threadPriority = b.threadPriority;
		tasksProcessingType = b.tasksProcessingType;
		denyCacheImageMultipleSizesInMemory = b.denyCacheImageMultipleSizesInMemory;
		memoryCache = b.memoryCache;
		memoryCacheSize = b.memoryCacheSize;
		diskCache = b.diskCache;
		diskCacheSize = b.diskCacheSize;
		diskCacheFileCount = b.diskCacheFileCount;
		downloader = b.downloader;
		defaultDisplayImageOptions = b.defaultDisplayImageOptions;
	}

	public static class Builder {
		private final Context context;
		private int maxImageWidthForMemoryCache;
		private int maxImageHeightForMemoryCache;
		private int threadPoolSize = 3;
		private int threadPriority = Thread.NORM_PRIORITY - 2;
		private QueueProcessingType tasksProcessingType = QueueProcessingType.FIFO;
		private boolean denyCacheImageMultipleSizesInMemory;
		private MemoryCache memoryCache;
		private long memoryCacheSize;
		private DiskCache diskCache;
		private long diskCacheSize;
		private int diskCacheFileCount;
		private FileNameGenerator fileNameGenerator;
		private BaseImageDownloader downloader;
		private DisplayImageOptions defaultDisplayImageOptions;

		public Builder(Context context) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		/** Largest size an image is decoded at when its view's size is not known. */
		public Builder memoryCacheExtraOptions(int maxImageWidthForMemoryCache, int maxImageHeightForMemoryCache) {
			this.maxImageWidthForMemoryCache = maxImageWidthForMemoryCache;
			this.maxImageHeightForMemoryCache = maxImageHeightForMemoryCache;
			return this;
		}

		public Builder threadPoolSize(int threadPoolSize) {
			this.threadPoolSize = threadPoolSize;
			return this;
		}

		/** Priority of the loading threads, kept within 1..10. */
		public Builder threadPriority(int threadPriority) {
			this.threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, threadPriority));
			return this;
		}

		public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
			this.tasksProcessingType = tasksProcessingType;
			return this;
		}

		/** Keeps only the last decoded size of each image in memory. */
		public Builder denyCacheImageMultipleSizesInMemory() {
			denyCacheImageMultipleSizesInMemory = true;
			return this;
		}

		public Builder memoryCache(MemoryCache memoryCache) {
			this.memoryCache = memoryCache;
			return this;
		}

		/** Limits the memory cache to this percentage (1..99) of the app's maximum heap. */
		public Builder memoryCacheSizePercentage(int percentage) {
			if (percentage <= 0 || percentage >= 100) {
				throw new IllegalArgumentException("percentage must be in range (0 < % < 100)");
			}
			memoryCacheSize = Runtime.getRuntime().maxMemory() / 100 * percentage;
			return this;
		}

		public Builder diskCache(DiskCache diskCache) {
			this.diskCache = diskCache;
			return this;
		}

		/** Most bytes kept on disk; the oldest files go first. */
		public Builder diskCacheSize(int maxCacheSize) {
			diskCacheSize = maxCacheSize;
			return this;
		}

		/** Most files kept on disk; the oldest files go first. */
		public Builder diskCacheFileCount(int maxFileCount) {
			diskCacheFileCount = maxFileCount;
			return this;
		}

		/** Names the disk cache's files (applied to an {@link UnlimitedDiscCache}). */
		public Builder diskCacheFileNameGenerator(FileNameGenerator fileNameGenerator) {
			this.fileNameGenerator = fileNameGenerator;
			return this;
		}

		public Builder imageDownloader(BaseImageDownloader imageDownloader) {
			downloader = imageDownloader;
			return this;
		}

		public Builder defaultDisplayImageOptions(DisplayImageOptions defaultDisplayImageOptions) {
			this.defaultDisplayImageOptions = defaultDisplayImageOptions;
			return this;
		}

		public ImageLoaderConfiguration build() {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			if (maxImageWidthForMemoryCache <= 0 || maxImageHeightForMemoryCache <= 0) {
				maxImageWidthForMemoryCache = dm.widthPixels;
				maxImageHeightForMemoryCache = dm.heightPixels;
			}
			if (memoryCache == null) {
				memoryCache = new WeakMemoryCache();
			}
			if (diskCache == null) {
				diskCache = new UnlimitedDiscCache(new File(context.getCacheDir(), "images"));
			}
			if (fileNameGenerator != null && diskCache instanceof UnlimitedDiscCache) {
				((UnlimitedDiscCache) diskCache).setFileNameGenerator(fileNameGenerator);
			}
			if (downloader == null) {
				downloader = new BaseImageDownloader(context);
			}
			if (defaultDisplayImageOptions == null) {
				defaultDisplayImageOptions = new DisplayImageOptions.Builder().build();
			}
			return new ImageLoaderConfiguration(this);
		}
	}
}
