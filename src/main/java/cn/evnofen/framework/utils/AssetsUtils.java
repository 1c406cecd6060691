/*
 * Reads a whole asset file into a byte array through the configured application context, closing
 * the stream on every path.
 */
package cn.evnofen.framework.utils;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.imageloader.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

	/**
	 * 获取Assets文件内容
	 */
	public static byte[] getAssetsBytes(String fileName, byte[] object) {
		// 如果assets文件下有文件则优先取之
		if (FrameworkConfig.getInstance().isAssets()) {
			InputStream in = null;
			try {
				in = FrameworkConfig.getInstance().getAppContext().getAssets().open(fileName);

				object = getBytesFromInputStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeSilently(in);
			}
		}

		return object;
	}

	/**
	 * 获取Assets文件内容
	 */
	public static byte[] getAssetsBytes(String fileName) {
		byte[] object = null;
		InputStream in = null;
		try {
			in = FrameworkConfig.getInstance().getAppContext().getAssets().open(fileName);
			object = getBytesFromInputStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeSilently(in);
		}
		return object;
	}

	/**
	 * 获得输入流中的数据
	 */
	private static byte[] getBytesFromInputStream(InputStream in) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int buff_length = 2048;
		byte[] buff = new byte[buff_length];
		int size = 0;
		while ((size = in.read(buff, 0, buff.length)) > 0) {
			baos.write(buff, 0, size);
		}
		return baos.toByteArray();
	}

}
