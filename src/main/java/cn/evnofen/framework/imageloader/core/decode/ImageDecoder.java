package cn.evnofen.framework.imageloader.core.decode;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 解码图片的{@link Bitmap}，成为应用图片目标
 * 
 * @see ImageDecodingInfo
 */
public interface ImageDecoder {

	/**
	 * 按{@link ImageDecodingInfo}指定的标准解码出{@link Bitmap}。
	 * 
	 * @param imageDecodingInfo
	 *            目标图片解码
	 * @return 解码后Bitmap {@link Bitmap} from target image
	 * @throws IOException
	 *             有些问题在处理时
	 */
	Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;
}
