package cn.mivabex.higo.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.utils.CacheUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.SplashActivity;
import cn.mivabex.higo.app.HiGoService;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.db.HiGoDB;
import cn.mivabex.higo.app.initchecker.InitCheckService;
import cn.mivabex.higo.app.main.PreSaleActivity;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.setting.HiGoSetting;
import cn.mivabex.higo.app.utils.FileUtil;

import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.ShopData;

/**
 * The app's background work: HiGoService (cache clean-up, push setting, "sale starts" reminders
 * and their alarms), InitCheckService's red flags every ten minutes (what a check shows on the Mine
 * page, and the invitation bar, are followed by the account area's test), and the crash record that
 * the splash screen reports.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends MiscAppTest {

	/**
	 * The shadow records alarms instead of scheduling them, so tests can list and fire them.
	 */
	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/** The alarm set for link, or null. */
	private static ShadowAlarmManager.ScheduledAlarm alarmFor(String link) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			// Alarms are told apart only by the link the service put in their intent; the loop
			// returns the first match.
			if (link.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("linkUrl"))) {
				return alarm;
			}
		}
		return null;
	}

	private static ProductDetailItem product(String pid, long willBuyTime) {
		ProductDetailItem item = new ProductDetailItem();
		item.setPid(pid);
		item.setLinkUrl("pDe://pid=" + pid);
		item.setWillBuyTime(willBuyTime);
		return item;
	}

	@Test
	public void serviceCleansOldCachedImagesReappliesPushAndRestoresSavedReminders() throws Exception {
		// The application starts HiGoService on launch; the test reuses that intent so the service
		// runs as the app started it.
		Intent start = shadowOf(app()).getNextStartedService();
		assertEquals(HiGoService.class.getName(), start.getComponent().getClassName());
		File old = new File(FileUtil.getImageCacheFile(app()), "old.png");
		File fresh = new File(FileUtil.getImageCacheFile(app()), "fresh.png");
		assertTrue(old.createNewFile() && fresh.createNewFile());
		// Back-dates "old.png" by eight days while "fresh.png" keeps the current time; only the
		// old file is expected to be deleted.
		old.setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
		HiGoDB db = HiGoDB.getinstance(app());
		// Saves two reminders: 105 with a time of 900, whose alarm is expected about 900 seconds
		// ahead, and 102 with a time of 1, which the test expects to have passed once pump(1100)
		// has run.
		db.setProductWillBuy(product("105", 900));
		db.setProductWillBuy(product("102", 1));
		// Push is turned off in the preferences before the service starts; the service is expected
		// to apply that setting to the push agent.
		HiGoSharePerference.getInstance().setPushOpen(false);
		pump(1100);

		// The clean-up is checked right after startCommand, so it must finish within the start
		// call; the alarm for 105 may come later, hence the wait.
		Robolectric.buildService(HiGoService.class, start).create().startCommand(0, 1);
		assertFalse(old.exists());
		assertTrue(fresh.exists());
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return alarmFor("pDe://pid=105") != null;
			}
		}));
		// The saved time is the alarm's own (the 5 minutes' lead already taken off): it keeps it.
		assertEquals((double) (System.currentTimeMillis() + 900 * 1000L), alarmFor("pDe://pid=105").getTriggerAtMs(), 5000);
		assertFalse(PushAgent.getInstance(app()).isEnabled());
		// The expired reminder for 102 loses both its saved record and its alarm.
		assertEquals(null, db.getProductWillBuy("102"));
		assertEquals(null, alarmFor("pDe://pid=102"));
	}

	@Test
	public void saleStartsReminderShowsANotificationWhenItsAlarmRings() throws Exception {
		Intent remind = new Intent(app(), HiGoService.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(HiGoService.PRODUCT_WILL_BUY_ENTITY, product("104", 0));
		// REMIND_TIME 900 with a product time of 0 gives an alarm 600 seconds ahead, 300 seconds
		// less, matching the five minutes' lead; the check allows 5000 ms of drift.
		remind.putExtra(HiGoService.REMIND_TIME, 900L);
		remind.putExtra(HiGoService.PRODUCT_INTENT_BUNDLE, bundle);
		Robolectric.buildService(HiGoService.class, remind).create().startCommand(0, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = alarmFor("pDe://pid=104");
		assertEquals((double) (System.currentTimeMillis() + 600 * 1000L), alarm.getTriggerAtMs(), 5000);

		// Firing the alarm delivers its PendingIntent back to the service; pump lets it post the
		// notification.
		alarms().fireAlarm(alarm);
		pump(100);
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's id is the product's pid, 104.
		Notification shown = shadowOf(manager).getNotification(104);
		assertEquals(string(R.string.product_message_notifity), shown.tickerText.toString());
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(PreSaleActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("104", tap.getStringExtra("pid"));
		// Once the reminder has been shown, its saved record is removed.
		assertEquals(null, HiGoDB.getinstance(app()).getProductWillBuy("104"));
	}

	@Test
	public void redFlagsReachTheMineTabAndArePolledEveryTenMinutes() throws Exception {
		final MainTabActivity main = startApp();
		login("13800000001", "123456");
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		host.setCurrentTabByTag(MainTabActivity.TAB_MINE);
		pump(300);
		Intent check;
		// Started services are skipped until the init-check one; HiGoService and others were
		// started earlier by the app's launch.
		do {
			check = shadowOf(app()).getNextStartedService();
		} while (!InitCheckService.ACTION_INIT_CHECKER.equals(check.getAction()));
		// Held here as the system holds a started service: the service's poll handler keeps it only weakly.
		ServiceController<InitCheckService> checker = Robolectric.buildService(InitCheckService.class, check).create().startCommand(0, 1);

		// The first check's flags put the dot on the Mine tab.
		final View dot = shadowOf(shadowOf(host).getSpecByTag(MainTabActivity.TAB_MINE)).getIndicatorAsView()
				.findViewById(R.id.ui_tab_dot);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dot.getVisibility() == View.VISIBLE
						&& shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.shape_bg_circle_c19;
			}
		}));
		Fragment mine = main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAB_MINE);
		final View service = mine.getView().findViewById(R.id.ui_onlineservice).findViewById(R.id.ui_redflag);
		assertEquals(View.GONE, service.getVisibility());

		// Raises the customer-service flag for user 501 only after the first check has run, so
		// only a later poll can show it.
		ShopData.find(server.data().list("users"), "uid", 501).getJSONObject("notices").put("customServiceMsgRedFlag", 1);
		// Nine minutes on the main looper's clock is short of the ten-minute poll, so the flag
		// must still be hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		pump(500);
		assertEquals(View.GONE, service.getVisibility());
		// One more minute makes ten, so the poll runs and picks up the new flag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return service.getVisibility() == View.VISIBLE;
			}
		}));
		// Destroying the service stops its poll, so it does not keep running into later tests.
		checker.destroy();
	}

	@Test
	public void crashIsRecordedAndTheNextStartReportsItOnlyWithLogsOn() throws Exception {
		// An uncaught exception on this thread reaches the app's default handler, which is
		// expected to write exactly one "crash_" file containing the message.
		Thread crashing = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("boom");
			}
		});
		crashing.start();
		crashing.join();
		File[] logs = new File(CacheUtils.getSDCardPath(FrameworkConfig.getInstance().getLogPtah())).listFiles();
		assertTrue(logs != null && logs.length == 1 && logs[0].getName().startsWith("crash_"));
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("boom"));

		// With logs off, the splash screen must not report the crash.
		Robolectric.buildActivity(SplashActivity.class).setup();
		pump(700);
		assertFalse(shownToast(string(R.string.uncaught_exception)));

		// A double tap on the settings logo turns the logs on.
		HiGoSetting setting = Robolectric.buildActivity(HiGoSetting.class).setup().get();
		pump(300);
		// One tap on the logo is not enough; the second tap turns the logs on.
		setting.findViewById(R.id.setting_logo).performClick();
		assertFalse(FrameworkConfig.getInstance().isLog());
		setting.findViewById(R.id.setting_logo).performClick();
		assertTrue(FrameworkConfig.getInstance().isLog());
		Robolectric.buildActivity(SplashActivity.class).setup();
		pump(700);
		assertTrue(shownToast(string(R.string.uncaught_exception)));
		// After the report is shown, the stored uncaught-exception flag is cleared.
		assertFalse(HiGoSharePerference.getInstance().getUncaughtException());
	}

	private static boolean shownToast(String text) {
		for (Toast toast : shadowOf(app()).getShownToasts()) {
			// The app's toasts carry their own layout, so the text is read from the tips_title
			// view; toasts with no view or no such title are skipped.
			View title = toast.getView() == null ? null : toast.getView().findViewById(R.id.tips_title);
			if (title instanceof TextView && text.equals(((TextView) title).getText().toString())) {
				return true;
			}
		}
		return false;
	}
}
