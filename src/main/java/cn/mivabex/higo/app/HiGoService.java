/*
 * Keeps push delivery and product sale reminders in step with saved state. onCreate loads the
 * database and push agent that workBody later uses, and registers the alarm receiver. A start
 * carrying REMIND_TIME schedules that one product's reminder; any other start clears cached
 * pictures and runs workBody on a new thread. workBody matches push to the saved setting and, once
 * per service instance, reschedules or cancels each stored reminder.
 */
package cn.mivabex.higo.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.app.authApp.WeiBoAccessToken;
import cn.mivabex.higo.app.db.HiGoDB;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductNotityEntity;
import cn.mivabex.higo.app.utils.CacheManager;
import cn.mivabex.higo.app.utils.NotificationUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * Started service that re-applies the push setting, restores saved product reminders and shows the
 * reminders whose alarms ring while it runs; it is never bound.
 */
public class HiGoService extends Service {

	private HiGoSharePerference mSharePerference;
	private Oauth2AccessToken mAccessToken;
	/**
	 * Intent extra keys: REMIND_TIME carries the reminder time as a long, and the bundle under
	 * PRODUCT_INTENT_BUNDLE holds the ProductDetailItem under PRODUCT_WILL_BUY_ENTITY.
	 */
	public static final String REMIND_TIME = "reimd_Time";
	public static final String PRODUCT_INTENT_BUNDLE = "entity_bundle";
	public static final String PRODUCT_WILL_BUY_ENTITY = "product_entity";
	private PushAgent mPushAgent;

	/** Shows what the alarms NotificationUtils sets bring: a sale starting, an order still unpaid. */
	private BroadcastReceiver mAlarmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only this action and the order action, so the else branch handles
			// order alarms and reads their order_code extra.
			if ("cn.mivabex.ACTION_PRODUCT_MESSAGE".equals(intent.getAction())) {
				NotificationUtils.notifyProductMessage(context, intent.getStringExtra("linkUrl"));
			} else {
				NotificationUtils.notifyOrderMessage(context, intent.getStringExtra("order_code"));
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	@Override
	public void onCreate() {
		mSharePerference=HiGoSharePerference.getInstance();
		checkToken();
		db=HiGoDB.getinstance(this);
		mPushAgent=PushAgent.getInstance(this);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as this
		// service.
		IntentFilter filter = new IntentFilter("cn.mivabex.ACTION_PRODUCT_MESSAGE");
		filter.addAction("cn.mivabex.ACTION_ORDER_NOTIFY");
		registerReceiver(mAlarmReceiver, filter);
	}

	private void checkToken(){
		mAccessToken=WeiBoAccessToken.readAccessToken(getApplicationContext());
		if(mAccessToken.isSessionValid()){
			
		}
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	private HiGoDB db;
	private boolean isAgainNotity=false;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent comes from a sticky restart; it and any start without a reminder time take
		// the maintenance path.
		if(intent==null||!intent.hasExtra(HiGoService.REMIND_TIME)){
			CacheManager.deletePicByRegular(getApplicationContext());
			doActicon();
			return super.onStartCommand(intent,Service.START_STICKY, startId);
		}
		//起动定闹功能
		long remindTime=intent.getLongExtra(REMIND_TIME, 0);
		// Callers that send REMIND_TIME must also send this bundle with a ProductDetailItem
		// inside, since both are used without a check.
		Bundle bundle=intent.getBundleExtra(PRODUCT_INTENT_BUNDLE);
		ProductDetailItem willBuyEntity=(ProductDetailItem)bundle.getSerializable(PRODUCT_WILL_BUY_ENTITY);
		NotificationUtils.addProductMessage(getApplicationContext(), remindTime, willBuyEntity);
		return super.onStartCommand(intent, flags, startId);
	
	}
	
	/**
	 * 在后台线程中执行workBody
	 */
	private void doActicon(){
		// Each call starts a fresh thread; workBody is synchronized, so overlapping starts run it
		// one after another.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				workBody();
			}
		}).start();
	}
	
	/**
	 * 具体执行业务逻辑处
	 */
	public synchronized void workBody(){
		LogUtils.hwp_i("hwp", "workBody=="+mPushAgent.isEnabled()+" "+HiGoSharePerference.getInstance().getPushStates());
		// Push is enabled only when the agent is off and the saved setting is on, and disabled
		// whenever the setting is off; agent on with setting on needs no change.
		if(!mPushAgent.isEnabled()&&HiGoSharePerference.getInstance().getPushStates()){
			LogUtils.hwp_i("hwp", "start push");
			mPushAgent.enable();
		}else if(!HiGoSharePerference.getInstance().getPushStates()){
			LogUtils.hwp_i("hwp", "stop push");
			mPushAgent.disable();
		}
		
		// Checked and set under the lock, so saved reminders are restored at most once per service
		// instance even if several threads reach here.
		if(!isAgainNotity){
			isAgainNotity=true;
			ArrayList<ProductNotityEntity> list=db.getProductNotity();
			for (int i = 0; i < list.size(); i++) {
				ProductNotityEntity entity=list.get(i);
				ProductDetailItem detailEntity=new ProductDetailItem();
				detailEntity.setPid(list.get(i).getPid());
				detailEntity.setWillBuyTime(list.get(i).getWillBuyTime());
				detailEntity.setLinkUrl(list.get(i).getLinkUrl());
				long notityTime=entity.getWillBuyTime();
				long currentTime=entity.getCurrentTime();
				LogUtils.hwp_e("hwp", "上次提醒剩余时间 "+notityTime+" 当时的时间 ="+currentTime+"   现在的时间="+System.currentTimeMillis()+"   是否大于现在的时间="+(1000L*notityTime+currentTime>System.currentTimeMillis()));
				// The saved willBuyTime is seconds left at save time and currentTime is that
				// moment in milliseconds; e.g. 600 s saved 240000 ms ago gives a deadline still
				// ahead with 360 s left.
				if(1000L*notityTime+currentTime>System.currentTimeMillis()){
					notityTime=(1000L*notityTime+currentTime-System.currentTimeMillis())/1000;
					LogUtils.hwp_e("hwp", "----------service  notity "+ notityTime);	
					// The remaining seconds are scheduled with 300 more added, so 360 s left
					// becomes 660.
					NotificationUtils.addProductMessage(getApplicationContext(), notityTime+300, detailEntity);
				}else{
					// A deadline already passed cancels the reminder by its link URL instead.
					NotificationUtils.cancleProductMessage(getApplicationContext(), list.get(i).getLinkUrl());
				}
				
			}
		}
		
	}

	
	
	@Override
	public void onDestroy() {
		LogUtils.hwp_i("hwp", "stop service");
		unregisterReceiver(mAlarmReceiver);
		Intent intent=new Intent("cn.mivabex.higo.app.service.destory");
		sendBroadcast(intent);
		super.onDestroy();
	}
	
}
