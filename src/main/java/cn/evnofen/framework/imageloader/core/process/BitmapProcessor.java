package cn.evnofen.framework.imageloader.core.process;

import android.graphics.Bitmap;

/**
 * 位图处理器。
 * 在应用bitmap之前位图处理<br />
 * 例如,旋转，裁剪，高斯模糊等。
 */
public interface BitmapProcessor {
	/**
	 * 
	 * 处理传入的bitmap
	 * 
	 * @param bitmap
	 *            位图在应用于ImageAware之前bitmap应该经过处理操作
	 * @return 结果位图
	 */
	Bitmap process(Bitmap bitmap);

}
