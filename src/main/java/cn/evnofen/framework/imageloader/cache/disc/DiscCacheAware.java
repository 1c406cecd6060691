package cn.evnofen.framework.imageloader.cache.disc;

import android.graphics.Bitmap;

import cn.evnofen.framework.imageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * @deprecated Use {@link DiskCache} instead.
 * 
 * @see DiskCache
 */
@Deprecated
public interface DiscCacheAware {
	/**
	 * Returns root directory of disc cache
	 * 
	 * @return Root directory of disc cache
	 */
	File getDirectory();

	/**
	 * Returns file of cached image
	 * 
	 * @param imageUri
	 *            Original image URI
	 * @return File of cached image or <b>null</b> if image was not cached
	 */
	File get(String imageUri);

	/**
	 * Saves image stream in disc cache.<br />
	 * Incoming image stream shouldn't be closed in this method.
	 * 
	 * @param imageUri
	 *            Original image URI
	 * @param imageStream
	 *            Input stream of image (shouldn't be closed in this method)
	 * @param listener
	 *            Listener for saving progress, will be notified about each
	 *            copied bytes chunk to file (specify null if progress
	 *            notification is of no need)
	 * @return <b>true</b> - if image was saved successfully; <b>false</b> - if
	 *         image wasn't saved in disc cache.
	 * @throws IOException
	 */
	boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

	/**
	 * Saves image bitmap in disc cache.
	 * 
	 * @param imageUri
	 *            Original image URI
	 * @param bitmap
	 *            Image bitmap
	 * @return <b>true</b> - if image was saved successfully; <b>false</b> - if
	 *         image wasn't saved in disc cache.
	 * @throws IOException
	 */
	boolean save(String imageUri, Bitmap bitmap) throws IOException;

	/**
	 * Removes image file associated with incoming URI
	 * 
	 * @param imageUri
	 *            Original image URI
	 * @return <b>true</b> - if image file is deleted successfully; <b>false</b>
	 *         - if image file isn't exist for incoming URI or image file can't
	 *         be deleted.
	 */
	boolean remove(String imageUri);

	/** Closes disk cache, released resources */
	void close();

	/** Clears disk cache */
	void clear();
}
