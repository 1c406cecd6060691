/*
 * ViewPager that claims horizontal drags from its parent and reports a tap as a single touch. On
 * down, it resets the drag totals and blocks parent interception when there is more than one page.
 * Each move adds up absolute x and y travel, and the block is kept only while horizontal travel
 * stays ahead. On up, a release within 5 pixels of the down point fires the listener.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class UIViewPager extends ViewPager {

	/*添加所需的变量，可扩展*/
	private float mLX, mLY; //保存最后一次的坐标
	/**
	 * mDX and mDY sum the absolute travel of each event since the last down, not the net
	 * displacement, so a back-and-forth wiggle still makes them grow.
	 */
	private float mDX, mDY; //总的位移偏移距离
	
	public UIViewPager(Context context) {
		super(context);
	}
	
	public UIViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	private PointF downPoint = new PointF();
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
			// 按下时候的动作
			case MotionEvent.ACTION_DOWN:
				mDY = 0;
				mDX = 0;
				mLX = ev.getX();
				mLY = ev.getY();
				
				downPoint.x = ev.getX();
                downPoint.y = ev.getY();
				
				if (getChildCount() > 1) {
					// 父容器不能拦截touch事件
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				
				break;
			case MotionEvent.ACTION_MOVE:
				
				float X = ev.getX();
				float Y = ev.getY();
				
				mDX += Math.abs(X - mLX);
				mDY += Math.abs(Y - mLY);
				mLX = X;
				mLY = Y;
				
				// The 10-pixel slack favours the pager. For example, with mDX 30 and mDY 35, 30 >
				// 25, so the parent stays blocked.
				if ((mDX > mDY - 10) && (getChildCount() > 1)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				
				break;
				// touch事件结束
			case MotionEvent.ACTION_UP:
				
				float dx = ev.getX()-downPoint.x;
                float dy = ev.getY()-downPoint.y;
                float length = PointF.length(dx, dy);
                // Returning true intercepts the gesture, so child views receive a cancel instead
                // of the up event.
                if(length<5){
                    onSingleTouch(this);
                    return true;
                }
				
				break;
			default:
				break;
			}

		return super.onInterceptTouchEvent(ev);
	}
	
    public interface OnSingleTouchListener{
		public void onSingleTouch(View v);
	}
	
	private OnSingleTouchListener onSingleTouchListener;
	
	public void onSingleTouch(View view) {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(view);
		}
	}
	
	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}
	
}
