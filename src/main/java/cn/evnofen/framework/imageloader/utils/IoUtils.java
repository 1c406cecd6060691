package cn.evnofen.framework.imageloader.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for the image loader.
 */
public final class IoUtils {

	private IoUtils() {
	}

	/** Told about each copied chunk; returning false stops the copy. */
	public interface CopyListener {
		boolean onBytesCopied(int current, int total);
	}

	/**
	 * Copies the stream to the output until its end. The total passed to the listener is the
	 * stream's available() count at the start, so it may be 0 for network streams.
	 * 
	 * @return false if the listener stopped the copy
	 */
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener) throws IOException {
		int total = is.available();
		int current = 0;
		byte[] buffer = new byte[32 * 1024];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
			current += count;
			if (listener != null && !listener.onBytesCopied(current, total)) {
				return false;
			}
		}
		os.flush();
		return true;
	}

	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
