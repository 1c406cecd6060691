// Stand-in for the afinal library's image loader: hands every load to the framework's ImageLoader
// (cn.evnofen.framework.imageloader), with the placeholder images the caller configured.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;

public class FinalBitmap {

	private int mLoadingRes;

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** The image shown while a load is under way and when it fails. */
	public FinalBitmap configLoadingImage(int resId) {
		mLoadingRes = resId;
		return this;
	}

	public void display(ImageView view, String uri) {
		displayRes(view, uri, mLoadingRes, mLoadingRes);
	}

	/** Shows loadingBitmap, when given, until the load ends. Callers give no failBitmap. */
	public void display(ImageView view, String uri, Bitmap loadingBitmap, Bitmap failBitmap) {
		if (loadingBitmap != null) {
			view.setImageBitmap(loadingBitmap);
		}
		ImageLoader.getInstance().displayImage(uri, view);
	}

	public void displayRes(ImageView view, String uri, int loadingRes, int failRes) {
		if (loadingRes == 0 && failRes == 0) {
			ImageLoader.getInstance().displayImage(uri, view);
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(failRes)
				.showImageOnFail(failRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(uri, view, options);
	}

	/** Empties the memory cache; the disk cache goes with the app's cache files. */
	public void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
