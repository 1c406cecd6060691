package cn.mivabex.higo.app.webimage;

/**
 * Told when a ZoomableImageView is tapped once.
 */
public interface OnImageTouchedListener {
	void onImageTouched();
}
