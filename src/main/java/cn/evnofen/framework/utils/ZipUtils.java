/*
 * Compresses or restores a whole byte array in memory with GZIP streams over byte-array buffers,
 * catching any IOException, logging it under "ZipUtils" and the method's name, and returning null.
 */
package cn.evnofen.framework.utils;

import cn.evnofen.framework.log.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP of byte arrays. Null in, or a failure, gives null.
 */
public class ZipUtils {

	public static byte[] compress(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gos = new GZIPOutputStream(bos);
			gos.write(data);
			// Closing writes the GZIP trailer into bos, so bos must not be read before this line
			// or the output would be cut short.
			gos.close();
			return bos.toByteArray();
		} catch (IOException e) {
			LogUtils.catchException("ZipUtils", "compress", e);
			return null;
		}
	}

	public static byte[] decompress(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			// The constructor reads the GZIP header at once, so input that is not GZIP throws here
			// and reaches the catch.
			GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = gis.read(buffer)) > 0) {
				bos.write(buffer, 0, n);
			}
			gis.close();
			return bos.toByteArray();
		} catch (IOException e) {
			LogUtils.catchException("ZipUtils", "decompress", e);
			return null;
		}
	}
}
