/*
 * An ImageView that paints its bitmap clipped to the shape of a circle drawable and can fetch its
 * image from a URL with ImageLoader. setUrl shows a placeholder and starts a load with this view
 * as the listener. onLoadingComplete applies the result only while the URI still equals mUrl, so a
 * load for an earlier URL is ignored. onDraw paints the bitmap field, which setImageDrawable or
 * setImageResource sets; with no bitmap it falls back to ImageView drawing.
 */
package cn.mivabex.higo.app.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.imageloader.core.assist.FailReason;
import cn.evnofen.framework.imageloader.core.listener.ImageLoadingListener;
import cn.mivabex.higo.R;

public class CircleImageView extends ImageView implements ImageLoadingListener {

	Context mContext;
	Paint paint;
	Bitmap bitmap;
	Rect srcRect;
	Rect rect;
	RectF rectF;
	Drawable mRoundBg;// 带背景的圆背景
	PorterDuffXfermode mode;
	protected String mUrl;
	protected Drawable mDefaultDrawable;
	protected Drawable mErrorDrawable;

	public CircleImageView(Context context) {
		super(context);
		init(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setUrl(String url, Drawable defaultDrawable) {
		// Loads again when either URL is null or the two differ, so repeating the current non-null
		// URL does nothing. The placeholder must be a BitmapDrawable, because setImageDrawable
		// throws for anything else, null included.
		if (mUrl == null || url == null || mUrl.equals(url) == false) {
			mDefaultDrawable = defaultDrawable;
			setImageDrawable(defaultDrawable);
			mUrl = url;
			setImageDrawable(defaultDrawable);
			ImageLoader.getInstance().loadImage(mUrl, this);
		}
	}

	void init(Context context) {
		paint = new Paint();
		rect = new Rect();
		rectF = new RectF();
		srcRect = new Rect();
		paint.setColor(0xff000000);
		paint.setAntiAlias(true);
		mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		mContext = context;
		mRoundBg = mContext.getResources().getDrawable(R.drawable.shaper_circle);// 带背景的圆背景
		setAdjustViewBounds(true);
		setDuplicateParentStateEnabled(false);
		setDrawingCacheBackgroundColor(0xff000000);
	}

	@Override
	public void setImageResource(int resId) {
		Drawable d = getContext().getResources().getDrawable(resId);
		if (d instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) d).getBitmap();
		} else {
			throw new IllegalArgumentException("resId is not bitmapDrawable");
		}

	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// ImageView.setImageBitmap wraps the bitmap in a BitmapDrawable and routes it through
		// setImageDrawable, and that is how a loaded bitmap reaches the bitmap field.
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
			super.setImageDrawable(drawable);
			invalidate();

		} else {
			throw new IllegalArgumentException("resId is not bitmapDrawable");
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			int w = getWidth();
			int h = getHeight();
			rect.set(0, 0, w, h);
			rectF.set(rect);
			srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			// The offscreen layer lets SRC_IN keep the bitmap only where the circle was just
			// drawn, not wherever the canvas already has pixels. restoreToCount composites the
			// layer back.
			int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			mRoundBg.setBounds(rect);
			mRoundBg.draw(canvas);
			paint.setXfermode(mode);
			canvas.drawBitmap(bitmap, srcRect, rectF, paint);
			canvas.restoreToCount(sc);
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		DebugLog.v("img", "onLoadingStarted");

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		DebugLog.v("img", "onLoadingFailed");

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		DebugLog.v("img", "onLoadingComplete");
		if (mUrl == null ? imageUri == null : mUrl.equals(imageUri)) {
			setImageBitmap(loadedImage);
		}

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		DebugLog.v("img", "onLoadingCancelled");

	}
}
