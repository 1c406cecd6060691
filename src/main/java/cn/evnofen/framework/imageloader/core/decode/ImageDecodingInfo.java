package cn.evnofen.framework.imageloader.core.decode;

import android.graphics.Bitmap;

import cn.evnofen.framework.imageloader.core.assist.ImageScaleType;
import cn.evnofen.framework.imageloader.core.assist.ViewScaleType;

import java.io.File;

/**
 * What to decode and how: the image file (or its bytes when it was not saved to disk), the size
 * it is shown at and the decoding options.
 */
public class ImageDecodingInfo {

	private final File file;
	private final byte[] data;
	private final int targetWidth;
	private final int targetHeight;
	private final ViewScaleType viewScaleType;
	private final ImageScaleType imageScaleType;
	private final Bitmap.Config bitmapConfig;
	private final boolean considerExifParams;

	/** Exactly one of file and data is non-null. */
	public ImageDecodingInfo(File file, byte[] data, int targetWidth, int targetHeight,
			ViewScaleType viewScaleType, ImageScaleType imageScaleType, Bitmap.Config bitmapConfig,
			boolean considerExifParams) {
		this.file = file;
		this.data = data;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.viewScaleType = viewScaleType;
		this.imageScaleType = imageScaleType;
		this.bitmapConfig = bitmapConfig;
		this.considerExifParams = considerExifParams;
	}

	public File getFile() {
		return file;
	}

	public byte[] getData() {
		return data;
	}

	public int getTargetWidth() {
		return targetWidth;
	}

	public int getTargetHeight() {
		return targetHeight;
	}

	public ViewScaleType getViewScaleType() {
		return viewScaleType;
	}

	public ImageScaleType getImageScaleType() {
		return imageScaleType;
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	public boolean shouldConsiderExifParams() {
		return considerExifParams;
	}
}
