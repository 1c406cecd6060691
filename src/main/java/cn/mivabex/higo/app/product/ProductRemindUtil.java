/*
 * Splits a remaining time given in whole seconds into hours, minutes and leftover seconds, and
 * signals the handler passed in to refresh the reminder display.
 */
package cn.mivabex.higo.app.product;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

public class ProductRemindUtil {
	private Handler handler;
	private TextView timeView;
	private ImageView remindView;
	private String time;
	private long hour = 0;
	private long minute = 0;
	private long seconds = 0;
	private Context context;
	private int timeType=0;//0代表小时，1代表天
	private Handler RemindHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            final int msgWhat = msg.what;
        }
    };

	public ProductRemindUtil(Context maincontext,Handler hand){
		this.context=maincontext;
		this.handler=hand; 
		RemindHandler=hand;
	}
	
	public void setView(TextView time,ImageView remind){
		this.timeView=time;
		this.remindView=remind;
	}
	
	/**
	 * The string must be a decimal integer, otherwise Long.parseLong throws NumberFormatException
	 * before any message is sent.
	 */
	public void setTime(String time){
		this.time=time;
		seconds=Long.parseLong(time);
		countDown();
	}
	
	/**
	 * For example 3725 seconds gives hour 1, minute 2 and seconds 5, overwriting seconds with the
	 * remainder. Only hours above 24 set timeType to 1, so exactly 24 hours stays 0.
	 */
	private void countDown(){
		hour=seconds/3600;
		minute=(seconds-hour*3600)/60;
		seconds=seconds-hour*3600-minute*60;
		if(hour>24) timeType=1;
		else timeType=0;                                     
		handler.sendEmptyMessage(ProductStaticUtil.REFERSH_REMIND_TIME);
	}
}
