package cn.mivabex.higo.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Backdrop that shows a blurred copy of the screen behind a layer.
 */
public class UIBlurView extends ImageView {

	/** The copy is drawn at 1/SCALE size, then box-blurred with RADIUS pixels. */
	private static final int SCALE = 8;
	private static final int RADIUS = 2;

	public UIBlurView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * Draws the window that holds view at a small size, blurs it and shows it. A view not laid
	 * out yet leaves the image as it is.
	 */
	public void blurView(View view) {
		View root = view.getRootView();
		int w = root.getWidth() / SCALE;
		int h = root.getHeight() / SCALE;
		if (w <= 0 || h <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale((float) w / root.getWidth(), (float) h / root.getHeight());
		root.draw(canvas);
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		blur(pixels, w, h, 1, w);
		blur(pixels, h, w, w, 1);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		setImageBitmap(bitmap);
	}

	/**
	 * One box-blur pass along lines of length len; step moves along a line, lineStep to the next.
	 */
	private static void blur(int[] px, int len, int lines, int step, int lineStep) {
		int[] line = new int[len];
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				line[i] = px[base + i * step];
			}
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
					int c = line[k];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				px[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
