// Stand-in for the Umeng push SDK's message handler: by default a notification message goes to
// the tray as a plain notification and a custom message is dropped; the app overrides both.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	private static final String CHANNEL_ID = "push";
	private static int sNotifyId;

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public void dealWithNotificationMessage(Context context, UMessage msg) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
		}
		Notification notification = getNotification(context, msg);
		if (notification == null) {
			notification = new NotificationCompat.Builder(context, CHANNEL_ID)
					.setSmallIcon(getSmallIconId(context, msg))
					.setLargeIcon(getLargeIcon(context, msg))
					.setContentTitle(msg.title)
					.setContentText(msg.text)
					.setAutoCancel(true)
					.build();
		}
		manager.notify(++sNotifyId, notification);
	}

	/** The notification to show for msg; null means the plain one built above. */
	public Notification getNotification(Context context, UMessage msg) {
		return null;
	}

	public int getSmallIconId(Context context, UMessage msg) {
		int icon = context.getApplicationInfo().icon;
		return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
	}

	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
	}
}
