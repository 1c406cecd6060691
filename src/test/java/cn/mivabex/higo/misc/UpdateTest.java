/*
 * Robolectric tests of UpdateActivity, which the main screen starts with the
 * cn.mivabex.ACTION_UPDATE action once publish makes the server announce a release.
 * startWithUpdate starts the app, checks that the first started intent resolves to UpdateActivity
 * and builds that activity visible. Tests then click its buttons and read the intents it starts.
 * The cases cover the APK going from server to install intent and on to a second opening, an
 * ignored release staying ignored, and a forced update that finishes the main screen while
 * HttpThreadPool keeps taking work.
 */
package cn.mivabex.higo.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.main.UpdateActivity;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.test.HttpThreadPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The update screen (ACTION_UPDATE) that the main screen opens with the release the device login
 * announced: download from the server and install, ignore, forced update.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends MiscAppTest {

	/** Starts the app and builds the update screen the main screen asked for. */
	private UpdateActivity startWithUpdate() throws Exception {
		// The update intent must be the next activity the app starts after launch for nextStarted
		// to return it.
		startApp();
		Intent intent = nextStarted();
		assertEquals("cn.mivabex.ACTION_UPDATE", intent.getAction());
		// Resolving through the package manager checks that the action is declared for
		// UpdateActivity, not only that the intent was sent.
		assertEquals(UpdateActivity.class.getName(),
				app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(UpdateActivity.class, intent).setup().visible().get();
	}

	@Test
	public void newReleaseIsDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
		publish(false);
		UpdateActivity update = startWithUpdate();
		assertEquals("新版本2：更快更稳", ((TextView) update.findViewById(R.id.update_title)).getText().toString());
		TextView ok = (TextView) update.findViewById(R.id.update_btn);
		assertEquals(string(R.string.update_now), ok.getText().toString());
		// Updating toasts the download message, finishes the screen, and starts ACTION_VIEW on the
		// downloaded file with the APK MIME type. The file's bytes must equal what the server
		// served.
		ok.performClick();
		assertEquals(string(R.string.toast_download_apk), toast());
		assertTrue(update.isFinishing());
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("HIGO-APK-2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

		// The downloaded release installs at once the next time.
		update = Robolectric.buildActivity(UpdateActivity.class, new Intent("cn.mivabex.ACTION_UPDATE")).setup().get();
		ok = (TextView) update.findViewById(R.id.update_btn);
		assertEquals(string(R.string.install_now), ok.getText().toString());
		ok.performClick();
		assertEquals(apk.getPath(), nextStarted().getData().getPath());
	}

	@Test
	public void anIgnoredReleaseIsNotOfferedAgainAndNoUpdateClosesTheScreen() throws Exception {
		publish(false);
		UpdateActivity update = startWithUpdate();
		// Closing ignores this release, so a fresh screen for the same release finishes at once.
		update.findViewById(R.id.update_close).performClick();
		assertTrue(update.isFinishing());
		update = Robolectric.buildActivity(UpdateActivity.class, new Intent("cn.mivabex.ACTION_UPDATE")).setup().get();
		assertTrue(update.isFinishing());

		// With has_new set to 0 the server announces nothing new, so the screen the app starts
		// closes itself.
		server.data().map("app").getJSONObject("version").put("has_new", 0);
		update = startWithUpdate();
		assertTrue(update.isFinishing());
	}

	@Test
	public void closingAForcedUpdateExitsTheApp() throws Exception {
		// publish(true) marks the release forced. The main screen is taken from HiGoApplication's
		// activity registry so the test can check it finishes too.
		publish(true);
		startApp();
		Intent intent = nextStarted();
		MainTabActivity main = (MainTabActivity) HiGoApplication.getInstance().getActivity("MainTabActivity");
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		update.findViewById(R.id.update_close).performClick();
		assertTrue(update.isFinishing());
		assertTrue(main.isFinishing());
		// The process lives on, and its request pool still runs what is added after the exit.
		final CountDownLatch ran = new CountDownLatch(1);
		// The thread handed to HttpThreadPool counts the latch down when run. Waiting up to 5
		// seconds shows the pool still runs work after the exit.
		HttpThreadPool.getInstance().addRequest(new Thread() {
			public void run() {
				ran.countDown();
			}
		}, Thread.NORM_PRIORITY);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}
}
