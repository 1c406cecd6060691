/*
 * Shows an hours, minutes and seconds countdown for a ProductMetroEntity, and can switch to the
 * entity's title text once the remaining time reaches zero. setViewData stores the entity and
 * starts a java.util.Timer. The timer's task fires every second on the timer thread and only posts
 * a message to mHandler, which runs on the main looper and calls updateView there, so views are
 * touched only on the UI thread. updateView re-reads the remaining seconds from the stored entity
 * on each tick rather than counting down itself. The timer is cancelled when there is nothing to
 * show, when the time runs out, or when the view is detached.
 */
package cn.mivabex.higo.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;

import java.util.Timer;
import java.util.TimerTask;

public class UICountDownView extends LinearLayout {
	private View mViews;
	private TextView vHour;
	private TextView vHourFlag;
	private TextView vMinute;
	private TextView vMinuteFlag;
	private TextView vSeconds;
	private TextView vSecondsFlag;
	private TextView vCountDownFinish;
	private LinearLayout vCountDownLayout;
	private Context mContext;
	private ProductMetroEntity mData;
	private Timer mTimer;
	
	/**
	 * Type values for setViewType: only 1 selects the small sizes, and any other value gets the
	 * large ones.
	 */
	public static final int COUNTDOWN_BANNER=1;
	public static final int COUNTDOWN_METRO=2;
	
	
	public UICountDownView(Context context) {
		super(context);
		initView(context);
	}
	public UICountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UICountDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	@SuppressLint("InflateParams")
	public void initView(Context context){
		mContext = context;
		// The layout is inflated without a parent, then added as the single child of this
		// horizontal, centred layout.
		mViews = LayoutInflater.from(mContext).inflate(
				R.layout.ui_countdown_layout, null, false);
		vHour = (TextView) mViews.findViewById(R.id.ui_countdown_hour);
		vHourFlag= (TextView) mViews.findViewById(R.id.ui_countdown_h);
		vMinute = (TextView) mViews.findViewById(R.id.ui_countdown_minute);
		vMinuteFlag= (TextView) mViews.findViewById(R.id.ui_countdown_m);
		vSeconds = (TextView) mViews.findViewById(R.id.ui_countdown_seconds);
		vSecondsFlag= (TextView) mViews.findViewById(R.id.ui_countdown_s);
		vCountDownFinish= (TextView) mViews.findViewById(R.id.ui_countdown_finish);
		vCountDownLayout=(LinearLayout) mViews.findViewById(R.id.ui_countdown);
		
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		addView(mViews);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling here stops the timer thread from posting ticks to mHandler after the view has
		// left the window.
		stopTimer();
	}

	public void setViewData(ProductMetroEntity data) {
		if (data != null) {
		    // The whole view stays hidden, with digits reset to 00, until the first tick makes it
		    // visible again in updateView.
		    setVisibility(View.GONE);
			vHour.setText(formatTime(0));
			vMinute.setText(formatTime(0));
			vSeconds.setText(formatTime(0));
			long timeTemp = data.getCountDownSeconds();
			// With no time left and no title to fall back on, the timer is stopped and mData is
			// cleared, so any tick already queued in mHandler does nothing.
			if (timeTemp <= 0 && TextUtils.isEmpty(data.getCountDownTitle())) {
			    stopTimer();
			    mData = null;
			    setVisibility(View.GONE);
			    return;
			} else {
				// When there is time left, or a title to show once time is up, the title is
				// preloaded and ticking starts; startTimer's first tick runs at once.
				mData = data;
				vCountDownFinish.setText(data.getCountDownTitle());
				startTimer();
			}
		}
	}

	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Nulling the field lets startTimer and later stopTimer calls see that there is no live
		// timer.
		mTimer = null;
	}

	private void startTimer() {
		// Any earlier timer is cancelled first, so repeated setViewData calls never leave two
		// timers posting ticks.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		};
		// Zero delay with a 1000 ms period: the first update happens at once, then once per
		// second.
		mTimer.schedule(task, 0, 1000);
	}

	private void updateView() {
		// mData is null before setViewData runs or after it cleared the data, and ticks then
		// change nothing.
		if (mData != null) {
    	    setVisibility(View.VISIBLE);
			
			long timeTemp = mData.getCountDownSeconds();
			
			if(timeTemp<=0){
			    // Time is up: the timer is cancelled but the field is kept, so stopTimer can still
			    // be called later.
			    if (mTimer != null) {
                    mTimer.cancel();
                }
			    String timeTitle=mData.getCountDownTitle();
			    if(!TextUtils.isEmpty(timeTitle)){
			        vCountDownFinish.setVisibility(View.VISIBLE);
		            vCountDownLayout.setVisibility(View.GONE);
			    }else{
			        setVisibility(View.GONE);
			    }
			}else{
			    vCountDownFinish.setVisibility(View.GONE);
	            vCountDownLayout.setVisibility(View.VISIBLE);
			}
			
			// Example: 3725 seconds gives 5 seconds, 2 minutes and 1 hour, shown as 01, 02, 05.
			// Hours are not wrapped at 24, so 90000 seconds shows 25 hours.
			long mSecond = timeTemp % 60;
			long mMinute = (timeTemp / 60) % 60;
			long mHour = (timeTemp / 60) / 60;
			vHour.setText(formatTime(mHour));
			vMinute.setText(formatTime(mMinute));
			vSeconds.setText(formatTime(mSecond));

			
		}
	}
	private String formatTime(long time) {
		String strTime="";
		// Pads single digits to two characters, so 7 becomes 07; values of 10 or more, such as 100
		// hours, are returned unchanged.
		if(time<10){
		    strTime = "0" + String.valueOf(time);
		}else{
		    strTime = String.valueOf(time);
		}
		return strTime;
	}

	@Override
	public void setBackgroundResource(int resid) {
		// The background goes on the inflated child, not on this outer layout, because super is
		// not called.
		mViews.setBackgroundResource(resid);
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			updateView();
		}
	};
	
	public void setViewType(int type){
		int txtSize;
		int txtFlagSize;
		int txtFlagWidth;
		
		// 1 is COUNTDOWN_BANNER; every other value, including COUNTDOWN_METRO, takes the larger
		// dimensions. getDimension returns pixels, which are truncated to int here.
		if(type==1){
			txtSize=(int)getResources().getDimension(R.dimen.dp_13);
			txtFlagSize=(int) getResources().getDimension(R.dimen.dp_6);
			txtFlagWidth=(int)getResources().getDimension(R.dimen.dp_10);
		}else{
			txtSize=(int)getResources().getDimension(R.dimen.dp_24);
			txtFlagSize=(int)getResources().getDimension(R.dimen.dp_12);
			txtFlagWidth=(int)getResources().getDimension(R.dimen.dp_21);
		}
		
		vCountDownFinish.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
		vHour.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
		// Each unit label's height is set to the digit text size in pixels, so the labels line up
		// with the digits.
		vHourFlag.setHeight(txtSize);
		vHourFlag.setWidth(txtFlagWidth);
		vHourFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtFlagSize);
		
		vMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
		vMinuteFlag.setHeight(txtSize);
		vMinuteFlag.setWidth(txtFlagWidth);
		vMinuteFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtFlagSize);
		
		vSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
		vSecondsFlag.setHeight(txtSize);
		// The seconds label gets half the width of the hour and minute labels.
		vSecondsFlag.setWidth(txtFlagWidth/2);
		vSecondsFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtFlagSize);
	}

}
