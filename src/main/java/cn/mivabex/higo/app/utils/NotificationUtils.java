/*
 * Arms AlarmManager alarms and posts status-bar notifications for three cases: order payment
 * reminders, product sale reminders and a delayed animation broadcast. Order codes and product
 * link URLs sit in static lists that record which reminders are pending, and each list is locked
 * on itself while it is changed. A send or add call records the key and sets an alarm. The
 * matching notify call first removes that key through the cancel method, then posts. Both notify
 * methods stay silent when their list is empty.
 */
package cn.mivabex.higo.app.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.db.HiGoDB;
import cn.mivabex.higo.app.main.PreSaleActivity;
import cn.mivabex.higo.app.product.ProductDetailItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NotificationUtils {
	
	/**
	 * Serves as the request code of both order PendingIntents and as the order notification id, so
	 * at most one order alarm and one order notification exist at a time.
	 */
	private static final int TYPE_ORDER=1001;
	//动画
	private static final int TYPE_ANIM=1002;
	//添加商品通知
	private static final int TYPE_PRODUCT_MSG=1003;
	//两个小时通知一次
	private static final int NOTITY_TIME=2*3600*1000;
	//商品游戏提前5分钟提示
	private static final long NOTITY_TIME2=5;
	//保存发起支付的订单列表
	private static List<String> mOrderList=new LinkedList<String>();
	
	
	private static ArrayList<String> mProductMsg=new ArrayList<String>();
	
	
	
	/**
	 * Only the product and order ids get auto-cancel, sound and vibration, a blue LED lit for 5000
	 * ms, the icon and the ticker; any other id, such as TYPE_ANIM, returns a Notification without
	 * these settings.
	 */
	public static Notification getNotify(Context context,int id,int iconId,String title){
		Notification nf=new Notification();
		//通知类型
		switch (id) {
		case TYPE_PRODUCT_MSG:
			nf.flags|=Notification.FLAG_AUTO_CANCEL;
			nf.defaults=Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;
			nf.ledARGB=Color.BLUE;
			nf.ledOnMS=5000;
			nf.icon=iconId;
			nf.tickerText=title;
			break;
		case TYPE_ORDER:
			nf.flags|=Notification.FLAG_AUTO_CANCEL;
			nf.defaults=Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;
			nf.ledARGB=Color.BLUE;
			nf.ledOnMS=5000;
			nf.icon=iconId;
			nf.tickerText=title;
			break;
		}
		return nf;
	}
	
	/***************************订单状态****************************/
	//发送支付通知
		public static void sendOrderNotify(Context context,String orderCode){
			if(!TextUtils.isEmpty(orderCode)){
				try {
					synchronized (mOrderList) {
						if(mOrderList==null){
							mOrderList=new LinkedList<String>();
						}
						int c=mOrderList.size();
						for (int i = 0; i < c; i++) {
							if(orderCode.equals(mOrderList.get(i))){
								//存在则不添加
								return;
							}
						}
						mOrderList.add(orderCode);
						AlarmManager am=(AlarmManager) context.getSystemService(Service.ALARM_SERVICE);
						Intent tmpintent=new Intent("cn.mivabex.ACTION_ORDER_NOTIFY");
						tmpintent.putExtra("order_code", orderCode);
						// Request code and action are the same for every order, and extras don't
						// count when PendingIntents are matched, so all orders share one
						// PendingIntent. FLAG_UPDATE_CURRENT puts this order code into it, and
						// cancel then set moves the single alarm to two hours after the latest new
						// order.
						PendingIntent pi=PendingIntent.getBroadcast(context, TYPE_ORDER, tmpintent, PendingIntent.FLAG_UPDATE_CURRENT);
						am.cancel(pi);
						am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+NOTITY_TIME, pi);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		//清除支付通知
	public static void cancelOrderNotify(Context context,String orderCode){
		if(!TextUtils.isEmpty(orderCode)){
			try {
				synchronized (mOrderList) {
					if(mOrderList==null){
						mOrderList=new LinkedList<String>();
					}
					int c=mOrderList.size();
					for (int i = 0; i < c; i++) {
						if(orderCode.equals(mOrderList.get(i))){
							//存在则移除
							mOrderList.remove(i);
							break;
						}
					}
					// The alarm serves every listed order, so it stays armed while any code
					// remains and is cancelled once the list is empty; an unlisted code leaves the
					// list as it was.
					if(mOrderList.size()>0){
						return;
					}
					AlarmManager am=(AlarmManager) context.getSystemService(Service.ALARM_SERVICE);
					Intent tmpintent=new Intent("cn.mivabex.ACTION_ORDER_NOTIFY");
					PendingIntent pi=PendingIntent.getBroadcast(context, TYPE_ORDER, tmpintent, PendingIntent.FLAG_UPDATE_CURRENT);
					am.cancel(pi);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
		
	public static void notifyOrderMessage(Context context,String orderCode){
		try {
			// The list must be non-empty, but orderCode itself is not looked up before the
			// notification is posted.
			if(TextUtils.isEmpty(orderCode)||mOrderList==null||mOrderList.size()==0){
				return ;
			}
			// Removing the code first keeps it from being reminded again and drops the alarm when
			// it was the last one.
			cancelOrderNotify(context, orderCode);
			NotificationManager nm=(NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
			nm.cancel(TYPE_ORDER);
			Notification notify=getNotify(context, TYPE_ORDER, R.drawable.app_icon, context.getString(R.string.notify_order));
			Intent intent=new Intent("cn.mivabex.ACTION_ORDER");
			intent.putExtra("finish_to_page", "cn.mivabex.ACTION_MAIN");
			// Tapping starts the activity for "cn.mivabex.ACTION_ORDER" with
			// "cn.mivabex.ACTION_MAIN" under finish_to_page.
			PendingIntent pi=PendingIntent.getActivity(context, TYPE_ORDER, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notify.setLatestEventInfo(context, context.getString(R.string.app_name), context.getString(R.string.notify_order), pi);
			nm.notify(TYPE_ORDER,notify);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/***************************商品通知****************************/
	public static void addProductMessage(Context context,long time,ProductDetailItem entity){
		// A repeated link URL returns inside the lock further down, without rescheduling or
		// touching the database.
		if(entity!=null&&TextUtils.isEmpty(entity.getLinkUrl())){
			return;
		}
		try {
			String linkUrl=entity.getLinkUrl();
			synchronized (mProductMsg) {
				if(mProductMsg==null){
					mProductMsg=new ArrayList<String>();
				}
				int c=mProductMsg.size();
				for (int i = 0; i < c; i++) {
					if(linkUrl.equals(mProductMsg.get(i))){
						//存在则不添加
						return;
					}
				}
				mProductMsg.add(linkUrl);
				LogUtils.hwp_e("hwp", "通知数量==="+mProductMsg.size()+"  url"+linkUrl+"  time="+time);
				//秒杀时间点提前5分钟通知
				if(time>300){
					AlarmManager am=(AlarmManager) context.getSystemService(Service.ALARM_SERVICE);
					Intent tmpintent=new Intent("cn.mivabex.ACTION_PRODUCT_MESSAGE");
					tmpintent.putExtra("linkUrl", linkUrl);
					// Without a pid the method returns with linkUrl already listed, so no alarm or
					// row is made; a non-numeric pid makes parseInt throw into the catch with the
					// same outcome.
					if(ProtocolUtil.parseProtocol(linkUrl).get(TagUtils.PID)==null||ProtocolUtil.parseProtocol(linkUrl).get(TagUtils.PID).equals("")){
						return;
					}
					int requestCode=Integer.parseInt(ProtocolUtil.parseProtocol(linkUrl).get(TagUtils.PID));
					// The pid is the request code, so each product keeps its own alarm.
					PendingIntent pi=PendingIntent.getBroadcast(context, requestCode, tmpintent, PendingIntent.FLAG_UPDATE_CURRENT);
					am.cancel(pi);
					//闹钟时间
					long notifityShowTime=System.currentTimeMillis()+(time-300)*1000;
					
					//通过数据库建立console  中存储通知条数 等信息  防止app重新启动信息不一致
					entity.setWillBuyTime(time-300);
					// Worked example: time=900 stores willBuyTime 600 and sets the alarm 600,000
					// ms from now, five minutes before the sale.
					HiGoDB.getinstance(context).setProductWillBuy(entity);
					LogUtils.hwp_e("hwp", "添加通知=="+notifityShowTime);
					am.set(AlarmManager.RTC_WAKEUP,notifityShowTime,pi);
				}else{
					cancleProductMessage(context, linkUrl);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void cancleProductMessage(Context context,String linkUrl){
		if(!TextUtils.isEmpty(linkUrl)){
			try {
				synchronized (mProductMsg) {
					if(mProductMsg==null){
						mProductMsg=new ArrayList<String>();
					}
					int c=mProductMsg.size();
					for (int i = 0; i < c; i++) {
						if(linkUrl.equals(mProductMsg.get(i))){
							//存在则移除
							mProductMsg.remove(i);
							break;
						}
					}
					//通过数据库建立console  中存储通知条数 等信息  防止app重新启动信息不一致
					HashMap<String, String> map=ProtocolUtil.parseProtocol(linkUrl);
					if(map.containsKey(TagUtils.PID)){
						HiGoDB.getinstance(context).deleProductWillBuy(map.get(TagUtils.PID));
					}
					// The product's own alarm, keyed by its pid, is cancelled even when others remain.
					// The database row is deleted whether or not linkUrl was listed.
						AlarmManager am=(AlarmManager) context.getSystemService(Service.ALARM_SERVICE);
						Intent tmpintent=new Intent("cn.mivabex.ACTION_PRODUCT_MESSAGE");
						// The pid keys this alarm; if linkUrl has none, parseInt gets null and
						// throws into the catch after the list entry has been removed.
						PendingIntent pi=PendingIntent.getBroadcast(context, Integer.parseInt(map.get(TagUtils.PID)), tmpintent, PendingIntent.FLAG_UPDATE_CURRENT);
						am.cancel(pi);
					if(mProductMsg.size()>0){
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static void notifyProductMessage(Context context,String linkUrl){
		try {
			if(TextUtils.isEmpty(linkUrl)||mProductMsg==null||mProductMsg.size()==0){
				return ;
			}
			LogUtils.hwp_e("hwp", "发送通知    "+linkUrl+"   size="+mProductMsg.size());
			cancleProductMessage(context, linkUrl);
			NotificationManager nm=(NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
			Notification notify=getNotify(context, TYPE_PRODUCT_MSG, R.drawable.app_icon, context.getString(R.string.product_message_notifity));
			// The pid goes to PreSaleActivity both as an extra and as the request code, so each
			// product has its own tap target.
			Intent intent=new Intent(context, PreSaleActivity.class);
			intent.putExtra(TagUtils.PID, ProtocolUtil.parseProtocol(linkUrl).get(TagUtils.PID));
			PendingIntent pi=PendingIntent.getActivity(context, Integer.parseInt(ProtocolUtil.parseProtocol(linkUrl).get(TagUtils.PID)), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notify.setLatestEventInfo(context, context.getString(R.string.app_name), context.getString(R.string.product_message_notifity), pi);
			// Worked example: pid "42" posts under id 42, so reminders for different products show
			// side by side; a pid of 0 or below uses id 1003.
			if(Integer.parseInt(ProtocolUtil.parseProtocol(linkUrl).get(TagUtils.PID))>0){
				nm.notify(Integer.parseInt(ProtocolUtil.parseProtocol(linkUrl).get(TagUtils.PID)),notify);
			}else{
				nm.notify(TYPE_PRODUCT_MSG,notify);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/***************************动画****************************/
	public static void sendAnim(Context context,int type,int delayedTime){
		// delayedTime is in seconds, and delayedTime*1000 is int arithmetic that stays exact up to
		// 2,147,483 seconds. One animation alarm exists at a time; a new call replaces the pending
		// one and its anim_type.
		AlarmManager am=(AlarmManager) context.getSystemService(Service.ALARM_SERVICE);
		Intent tmpintent=new Intent("cn.mivabex.ACTION_ANIM");
		tmpintent.putExtra("anim_type", type);
		PendingIntent pi=PendingIntent.getBroadcast(context, TYPE_ANIM, tmpintent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delayedTime*1000, pi);
	}
	//清除动画
	public static void cancelAnim(Context context){
		AlarmManager am=(AlarmManager) context.getSystemService(Service.ALARM_SERVICE);
		Intent tmpintent=new Intent("cn.mivabex.ACTION_ANIM");
		// Matches the PendingIntent from sendAnim by action and the TYPE_ANIM request code,
		// ignoring anim_type.
		PendingIntent pi=PendingIntent.getBroadcast(context, TYPE_ANIM, tmpintent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
	}
	
}
