package cn.evnofen.framework.imageloader.core.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import cn.evnofen.framework.imageloader.core.assist.LoadedFrom;
import cn.evnofen.framework.imageloader.core.imageaware.ImageAware;

/**
 * Shows the bitmap and fades the view in over the given time. Images taken from the memory cache
 * are shown at once, without the fade.
 */
public class FadeInBitmapDisplayer implements BitmapDisplayer {

	private final int durationMillis;

	public FadeInBitmapDisplayer(int durationMillis) {
		this.durationMillis = durationMillis;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		if (imageAware.setImageBitmap(bitmap) && loadedFrom != LoadedFrom.MEMORY_CACHE) {
			animate(imageAware.getWrappedView(), durationMillis);
		}
	}

	/** Fades the view from transparent to opaque. */
	public static void animate(View imageView, int durationMillis) {
		if (imageView != null) {
			AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
			fadeImage.setDuration(durationMillis);
			fadeImage.setInterpolator(new DecelerateInterpolator());
			imageView.startAnimation(fadeImage);
		}
	}
}
