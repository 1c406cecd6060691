package cn.mivabex.higo.app.webimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that fits its image to the view and zooms it by pinch or double tap (up to
 * MAX_ZOOM), pans a zoomed image within its edges and reports a single tap.
 */
public class ZoomableImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;
	private static final float DOUBLE_TAP_ZOOM = 2f;

	private Matrix mMatrix;
	/** Zoom relative to the fitted image, from 1 to MAX_ZOOM. */
	private float mZoom = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private OnImageTouchedListener mListener;

	public ZoomableImageView(Context context) {
		this(context, null);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(mZoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mListener != null) {
					mListener.onImageTouched();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(mZoom > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (mZoom > 1f) {
					RectF r = imageRect();
					// At the edge it moves towards, a zoomed image lets a pager take the drag.
					boolean atEdge = (dx < 0 && r.left >= 0) || (dx > 0 && r.right <= getWidth());
					getParent().requestDisallowInterceptTouchEvent(!atEdge);
					mMatrix.postTranslate(-dx, -dy);
					keepInside();
				}
				return true;
			}
		});
	}

	public void setOnImageTouchedListener(OnImageTouchedListener l) {
		mListener = l;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Scales the image to fit the view, centred, and resets the zoom. */
	private void fit() {
		Drawable d = getDrawable();
		if (mMatrix == null || d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
				(getHeight() - d.getIntrinsicHeight() * scale) / 2f);
		mZoom = 1f;
		setImageMatrix(mMatrix);
	}

	private void zoomTo(float zoom, float x, float y) {
		zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
		float factor = zoom / mZoom;
		mZoom = zoom;
		mMatrix.postScale(factor, factor, x, y);
		keepInside();
	}

	private RectF imageRect() {
		Drawable d = getDrawable();
		RectF r = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
		mMatrix.mapRect(r);
		return r;
	}

	/** A side smaller than the view is centred; a larger one may not leave a gap at an edge. */
	private void keepInside() {
		RectF r = imageRect();
		mMatrix.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
		setImageMatrix(mMatrix);
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mZoom > 1f) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}
}
