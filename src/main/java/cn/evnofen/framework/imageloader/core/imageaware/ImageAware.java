package cn.evnofen.framework.imageloader.core.imageaware;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * The {@link ImageView} an image is shown in, held weakly so a pending load does not keep a
 * closed screen alive.
 */
public class ImageAware {

	private final WeakReference<ImageView> viewRef;

	public ImageAware(ImageView imageView) {
		viewRef = new WeakReference<ImageView>(imageView);
	}

	/** Returns the view, or null once it has been collected. */
	public ImageView getWrappedView() {
		return viewRef.get();
	}

	/** Shows the bitmap; returns false if the view is gone. */
	public boolean setImageBitmap(Bitmap bitmap) {
		ImageView view = viewRef.get();
		if (view == null) {
			return false;
		}
		view.setImageBitmap(bitmap);
		return true;
	}
}
