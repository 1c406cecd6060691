package cn.mivabex.higo.app.album;

import android.app.Activity;
import android.net.Uri;

/**
 * The callback interface.
 * 
 */
public interface CropHandler {
	/**
	 * Get context
	 */
	Activity getContext();

	/**
	 * Get crop parameters
	 */
	CropParams getCropParams();

	/**
	 * Triggered when photo is cropped successfully.
	 */
	void onPhotoCropped(Uri uri);

	/**
	 * Triggered when user quits photo cropping.
	 */
	void onCropCancel();

	/**
	 * Triggered when some errors occured during cropping.
	 */
	void onCropFailed(String message);
}
