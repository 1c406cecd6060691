package cn.evnofen.framework.imageloader.core;

import android.graphics.Bitmap;

import cn.evnofen.framework.imageloader.core.assist.ImageScaleType;
import cn.evnofen.framework.imageloader.core.display.BitmapDisplayer;

/**
 * How one image is loaded and shown. Built by {@link Builder}; the built options are a copy, so
 * later changes to the builder do not touch them.
 */
public final class DisplayImageOptions {

	final int imageResOnLoading;
	final int imageResForEmptyUri;
	final int imageResOnFail;
	final boolean cacheInMemory;
	final boolean cacheOnDisk;
	final Bitmap.Config bitmapConfig;
	final boolean considerExifParams;
	final ImageScaleType imageScaleType;
	final BitmapDisplayer displayer;
	final int delayBeforeLoading;

	private DisplayImageOptions(Builder builder) {
		imageResOnLoading = builder.imageResOnLoading;
		imageResForEmptyUri = builder.imageResForEmptyUri;
		imageResOnFail = builder.imageResOnFail;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;
		bitmapConfig = builder.bitmapConfig;
		considerExifParams = builder.considerExifParams;
		imageScaleType = builder.imageScaleType;
		displayer = builder.displayer;
		delayBeforeLoading = builder.delayBeforeLoading;
	}

	public static class Builder {
		private int imageResOnLoading;
		private int imageResForEmptyUri;
		private int imageResOnFail;
		private boolean cacheInMemory;
		private boolean cacheOnDisk;
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
		private boolean considerExifParams;
		private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
		private BitmapDisplayer displayer;
		private int delayBeforeLoading;

		/** Drawable shown while the image loads; 0 leaves the view as it is. */
		public Builder showImageOnLoading(int imageRes) {
			imageResOnLoading = imageRes;
			return this;
		}

		/** Drawable shown for a null or empty URI; 0 leaves the view as it is. */
		public Builder showImageForEmptyUri(int imageRes) {
			imageResForEmptyUri = imageRes;
			return this;
		}

		/** Drawable shown when loading fails; 0 leaves the view as it is. */
		public Builder showImageOnFail(int imageRes) {
			imageResOnFail = imageRes;
			return this;
		}

		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		public Builder cacheOnDisk(boolean cacheOnDisk) {
			this.cacheOnDisk = cacheOnDisk;
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			this.bitmapConfig = bitmapConfig;
			return this;
		}

		/** Whether a JPEG's EXIF orientation turns the decoded image upright. */
		public Builder considerExifParams(boolean considerExifParams) {
			this.considerExifParams = considerExifParams;
			return this;
		}

		public Builder imageScaleType(ImageScaleType imageScaleType) {
			this.imageScaleType = imageScaleType;
			return this;
		}

		/** How the bitmap is put into the view; none sets it plainly. */
		public Builder displayer(BitmapDisplayer displayer) {
			this.displayer = displayer;
			return this;
		}

		/** Milliseconds a load waits before it starts (not for images already in memory). */
		public Builder delayBeforeLoading(int delayInMillis) {
			delayBeforeLoading = delayInMillis;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
