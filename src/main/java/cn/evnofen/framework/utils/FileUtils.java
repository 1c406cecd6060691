package cn.evnofen.framework.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cn.evnofen.framework.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. Failures are logged and reported by the return value.
 */
public class FileUtils {

	/**
	 * Creates the folder with its parents when missing and returns it.
	 */
	public static File createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Deletes a folder with everything in it, or a single file.
	 */
	public static boolean deleteDir(String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	public static boolean deleteFile(String filePath) {
		if (filePath == null) {
			return false;
		}
		File file = new File(filePath);
		return file.isFile() && file.delete();
	}

	public static boolean existsFile(String filePath) {
		return filePath != null && new File(filePath).isFile();
	}

	/**
	 * Writes data to the file, creating its folder; false for null data or a write failure.
	 */
	public static boolean saveFile(byte[] data, String filePath) {
		if (data == null || filePath == null) {
			return false;
		}
		OutputStream os = null;
		try {
			File file = new File(filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			os = new FileOutputStream(file);
			os.write(data);
			return true;
		} catch (IOException e) {
			LogUtils.catchException("FileUtils", "saveFile", e);
			return false;
		} finally {
			close(os);
		}
	}

	/**
	 * The file's bytes; null when it can't be read.
	 */
	public static byte[] loadFile(String filePath) {
		if (!existsFile(filePath)) {
			return null;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(filePath);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) > 0) {
				bos.write(buffer, 0, n);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			LogUtils.catchException("FileUtils", "loadFile", e);
			return null;
		} finally {
			close(is);
		}
	}

	/**
	 * Saves the bitmap as a JPEG (PNG when the path ends in .png).
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		if (bitmap == null || filePath == null) {
			return false;
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(filePath);
			Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG;
			return bitmap.compress(format, 100, os);
		} catch (IOException e) {
			LogUtils.catchException("FileUtils", "saveBitmap", e);
			return false;
		} finally {
			close(os);
		}
	}

	/**
	 * The file path behind a file:// or content:// uri; null when there is none.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			LogUtils.catchException("FileUtils", "getPathFromUri", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				LogUtils.catchException("FileUtils", "close", e);
			}
		}
	}
}
