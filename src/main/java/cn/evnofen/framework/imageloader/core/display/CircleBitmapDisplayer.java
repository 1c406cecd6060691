/*
 * Crops the bitmap's centre square into a circular ARGB_8888 copy. The circle is filled with a
 * shader paint from RoundedBitmapDisplayer, and the copy goes to the ImageAware.
 */
package cn.evnofen.framework.imageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import cn.evnofen.framework.imageloader.core.assist.LoadedFrom;
import cn.evnofen.framework.imageloader.core.imageaware.ImageAware;

/**
 * Shows the centre square of the bitmap cut to a circle.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = RoundedBitmapDisplayer.shaderPaint(bitmap);
		Matrix shift = new Matrix();
		// The translation centres the square over the shader: for a 300x200 bitmap, size is 200
		// and the shader shifts left by 50, so the circle shows columns 50 to 249.
		shift.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		paint.getShader().setLocalMatrix(shift);
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		imageAware.setImageBitmap(out);
	}
}
