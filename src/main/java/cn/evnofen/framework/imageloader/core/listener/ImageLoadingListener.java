package cn.evnofen.framework.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import cn.evnofen.framework.imageloader.core.assist.FailReason;

/**
 * 	图片加载监听 <br />
 * 
 * @see ImageLoadingProgressListener
 */
public interface ImageLoadingListener {
	/**
	 * 当图片载入初始化的时候调用
	 * 
	 * @param imageUri
	 *            所要加载的文件统一资源标识
	 * @param view
	 *            将要图片的控件，同时可以为null
	 */
	void onLoadingStarted(String imageUri, View view);

	/**
	 * 如果载入失败的时候调用
	 * 
	 * 
	 * @param imageUri
	 *            载入失败文件的URI
	 * @param view
	 *            将要展示的控件，并且可以为null
	 * @param failReason
	 *            失败的原因
	 * 
	 */
	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	/**
	 * 如果加载成功的时候调用
	 * 
	 * @param imageUri
	 *            载入成功文件的URI
	 * @param view
	 *            将要展示的控件，并且可以为null
	 * @param loadedImage
	 *            已解码的{@link Bitmap bitmap}
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	/**
	 * 如果载入文件被取消时调用
	 */
	void onLoadingCancelled(String imageUri, View view);
}
