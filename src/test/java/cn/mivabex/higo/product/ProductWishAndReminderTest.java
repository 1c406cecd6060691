/*
 * Checks two actions on the PreSaleActivity product page against the stub server held by AppTest:
 * a petition for a sold-out product, and the reminder bell of a timed sale. The petition test
 * reads the server's "wishes" map, keyed by user id. The reminder test follows the bell tap
 * through a started HiGoService into an AlarmManager alarm and the local HiGoDB row.
 */
package cn.mivabex.higo.product;

import static cn.mivabex.higo.product.ProductScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoService;
import cn.mivabex.higo.app.db.HiGoDB;
import cn.mivabex.higo.app.main.PreSaleActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import stub.server.ShopData;

/**
 * Job 6: a petition for a sold-out product, and the reminder bell of a flash sale.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductWishAndReminderTest extends AppTest {

	@Test
	public void soldOutProductTakesOnePetitionPerUser() throws Exception {
		login("13800000001", "123456");
		PreSaleActivity screen = open("pDe://pid=103").get();
		assertShows(screen, "运动跑鞋", screen.getString(R.string.introduction_soldout), screen.getString(R.string.send_hope));

		// The middle action-bar button sends the petition; the wait ends once the server's wishes
		// under key 501, the logged-in user, begin with product 103.
		screen.findViewById(R.id.ui_actionbar_middlebtn).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				JSONArray wishes = server.data().map("wishes").optJSONArray("501");
				return wishes != null && "103".equals(wishes.optString(0));
			}
		}));
		pump(300);
		assertEquals(screen.getString(R.string.hope_success), toast());
		// A second tap must be refused with the already-petitioned toast and must add nothing, so
		// the list for 501 still has exactly one entry.
		screen.findViewById(R.id.ui_actionbar_middlebtn).performClick();
		pump(800);
		assertEquals(screen.getString(R.string.has_hope), toast());
		assertEquals(1, server.data().map("wishes").getJSONArray("501").length());
	}

	@Test
	public void bellOfAFlashSaleSchedulesTheSaleStartsReminder() throws Exception {
		// The sale start is set one hour ahead by rewriting product 106's "btm" in the server data
		// as a date string, so the page shows the timed-sale intro instead of the buy state.
		long start = System.currentTimeMillis() + 3600 * 1000L;
		ShopData.find(server.data().list("products"), "pid", "106").put("btm",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(start)));
		PreSaleActivity screen = open("pDe://pid=106").get();
		assertShows(screen, "蓝牙耳机", screen.getString(R.string.introduction_timing));

		screen.findViewById(R.id.ui_actionbar_righticon).performClick();
		assertEquals(screen.getString(R.string.timing_alert_set), toast());
		// Other service starts may be queued ahead of the reminder, so the loop skips them until
		// one carries REMIND_TIME; if none does, remind ends null and the component read fails the
		// test.
		Intent remind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (remind != null && !remind.hasExtra(HiGoService.REMIND_TIME)) {
			remind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals(HiGoService.class.getName(), remind.getComponent().getClassName());
		// Robolectric does not run a started service on its own; building HiGoService with that
		// intent and calling startCommand is what puts the alarm into the shadow AlarmManager.
		Robolectric.buildService(HiGoService.class, remind).create().startCommand(0, 1);

		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm reminder = null;
		// The reminder is the alarm whose PendingIntent carries the product-message action and the
		// 106 link; if several match, the last one seen is kept.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent rings = shadowOf(alarm.operation).getSavedIntent();
			if ("cn.mivabex.ACTION_PRODUCT_MESSAGE".equals(rings.getAction()) && "pDe://pid=106".equals(rings.getStringExtra("linkUrl"))) {
				reminder = alarm;
			}
		}
		assertNotNull(reminder);
		// five minutes before the start
		assertEquals((double) (start - 300 * 1000L), reminder.getTriggerAtMs(), 5000);
		// The stored will-buy time must be about 3300: the 3600 seconds of lead minus the
		// 300-second advance, within 5.
		long saved = HiGoDB.getinstance(RuntimeEnvironment.getApplication()).getProductWillBuy("106").getWillBuyTime();
		assertEquals(3600 - 300, saved, 5);
	}
}
