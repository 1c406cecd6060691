package cn.evnofen.framework.imageloader.core.display;

import android.graphics.Bitmap;

import cn.evnofen.framework.imageloader.core.assist.LoadedFrom;
import cn.evnofen.framework.imageloader.core.imageaware.ImageAware;

/**
 * 显示加载的{@linkplain Bitmap bitmap}给{@link ImageAware} <br />
 */
public interface BitmapDisplayer {
	/**
	 * 显示{@linkplain Bitmap}给ImageAware {@link ImageAware}.<br />
	 * 
	 * @param bitmap
	 *            要显示的 {@link Bitmap}
	 * @param imageAware
	 *            {@link ImageAware}应该显示{@linkplain Bitmap bitmap}
	 * @param loadedFrom
	 *            {@link LoadedFrom}当前被显示的{@linkplain Bitmap bitmap}
	 *            的来源类型
	 */
	void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
