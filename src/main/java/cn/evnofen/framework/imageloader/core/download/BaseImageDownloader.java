package cn.evnofen.framework.imageloader.core.download;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the stream of a remote (http:// or https://) image. Local files (file://) are read by
 * the loader itself.
 */
public class BaseImageDownloader {

	private static final int CONNECT_TIMEOUT = 5 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	public BaseImageDownloader(Context context) {
		// No scheme the app uses needs the context.
	}

	/** Returns the image's stream; the caller closes it. */
	public InputStream getStream(String imageUri) throws IOException {
		String lower = imageUri.toLowerCase();
		if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
			throw new IOException("Unsupported image URI: " + imageUri);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(imageUri).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " for " + imageUri);
		}
		return new BufferedInputStream(conn.getInputStream());
	}
}
