package cn.mivabex.higo.app.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Wheel picker: a TosGallery with lines above and below the selected row.
 */
public class WheelView extends TosGallery {

	private final Paint mLinePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(0xFFDDDDDD);
		mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The canvas is scrolled with the rows; the lines stay fixed in the middle of the view.
		float top = getScrollY() + (getHeight() - getItemHeight()) / 2f;
		float bottom = top + getItemHeight();
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
	}
}
