package cn.evnofen.framework.imageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import cn.evnofen.framework.imageloader.core.assist.LoadedFrom;
import cn.evnofen.framework.imageloader.core.imageaware.ImageAware;

/**
 * Shows a copy of the bitmap with its corners rounded to the given radius (bitmap pixels).
 */
public class RoundedBitmapDisplayer implements BitmapDisplayer {

	private final int cornerRadius;

	public RoundedBitmapDisplayer(int cornerRadiusPixels) {
		this.cornerRadius = cornerRadiusPixels;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, shaderPaint(bitmap));
		imageAware.setImageBitmap(out);
	}

	/** An anti-aliased paint that fills with the bitmap. */
	static Paint shaderPaint(Bitmap bitmap) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		return paint;
	}
}
