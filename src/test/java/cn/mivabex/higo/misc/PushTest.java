/*
 * Delivers messages to the app's push handler through the push agent and follows what happens.
 * message() builds a message with a fixed title and text, builder id 1, optional custom JSON and a
 * "push" extra holding the link. The tests count notifications through the shadow
 * NotificationManager and follow the started intents from HiGoBaseEnterActivity to the linked
 * screen. They also set the shadow task list so the app appears to be in front, which changes how
 * a customer-service message is shown.
 */
package cn.mivabex.higo.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.FromWhereRefer;
import cn.mivabex.higo.app.HiGoBaseEnterActivity;
import cn.mivabex.higo.app.activity.ActivityMeiQiaNewMessage;
import cn.mivabex.higo.app.main.PreSaleActivity;
import cn.mivabex.higo.app.maintab.MainTabActivity;

import com.mechat.mechatlibrary.MCClient;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Pushes the push stand-in delivers to the app's PushMessageHandler: a notification, its tap
 * through HiGoBaseEnterActivity to the screen its link names, and customer-service messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends MiscAppTest {

	private static UMessage message(String link, String custom) {
		UMessage msg = new UMessage();
		msg.title = "今日特价";
		msg.text = "保湿面霜限时8折";
		msg.builder_id = 1;
		msg.custom = custom;
		msg.extra.put("push", link);
		return msg;
	}

	private static List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) app()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void pushShowsANotificationWhoseTapOpensTheLinkedScreen() throws Exception {
		// The link names product 101; the entry screen is expected to route it to PreSaleActivity.
		UMessage msg = message("pDe://pid=101", null);
		assertTrue(PushAgent.getInstance(app()).deliver(msg));
		assertEquals(1, notifications().size());
		// The notification uses the app's own layout, notification_view, rather than the default
		// one.
		assertEquals(R.layout.notification_view, notifications().get(0).contentView.getLayoutId());

		PushAgent.getInstance(app()).click(msg);
		// A click must be recorded by the tracker, and it must be the most recent click.
		assertEquals(msg, UTrack.getInstance(null).getClicks().get(UTrack.getInstance(null).getClicks().size() - 1));
		Intent enter = nextStarted();
		assertEquals(HiGoBaseEnterActivity.class.getName(), enter.getComponent().getClassName());
		HiGoBaseEnterActivity screen = Robolectric.buildActivity(HiGoBaseEnterActivity.class, enter).setup().get();
		// The entry screen only forwards: it finishes right after starting the linked screen.
		assertTrue(screen.isFinishing());
		Intent product = nextStarted();
		assertEquals(PreSaleActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("101", product.getStringExtra("pid"));
		// The product screen is told it came from a push; the default of 0 would show a missing
		// extra.
		assertEquals(FromWhereRefer.PUSH, product.getIntExtra("fromWhere", 0));
	}

	@Test
	public void customerServicePushOpensTheMessageScreenWhileTheAppIsInFront() throws Exception {
		String custom = "{\"csHeadUrl\":\"\",\"csContent\":\"您好，订单已发货\",\"csFromName\":\"客服小嗨\"}";
		// In the background the message goes to the tray.
		PushAgent.getInstance(app()).deliver(message("customService", custom));
		// No task list is set, so the app counts as in the background and the message goes to the
		// tray.
		assertEquals(1, notifications().size());

		// A running task with MainTabActivity on top makes the app appear to be in front.
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName(app(), MainTabActivity.class);
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(front));
		PushAgent.getInstance(app()).deliver(message("customService", custom));
		// The count stays at 1: in front, the message opens a screen instead of adding a
		// notification.
		assertEquals(1, notifications().size());
		ActivityMeiQiaNewMessage screen = open(ActivityMeiQiaNewMessage.class);
		List<String> texts = visibleTexts(screen);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("客服小嗨", "您好，订单已发货")));
		// The conversation count is taken before tapping, so the check below sees exactly one new
		// conversation.
		int chats = MCClient.getInstance().getConversationCount();
		screen.findViewById(R.id.ui_look).performClick();
		assertEquals(chats + 1, MCClient.getInstance().getConversationCount());
		// Tapping the look button also closes the message screen.
		assertTrue(screen.isFinishing());
	}
}
