package cn.evnofen.framework.imageloader.core.listener;

import android.view.View;

/**
 * 
 * 监听图片加载的过程。
 * 
 */
public interface ImageLoadingProgressListener {

	/**
	 * 当需要更新数据
	 * 
	 * @param imageUri
	 *            图片的路径。可以是HTTP or file URI.
	 * @param view
	 *            加载图片的控件，可以为空
	 * @param current
	 *            已拿到数据的比例
	 * @param total
	 *            数据的总比例
	 */
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
