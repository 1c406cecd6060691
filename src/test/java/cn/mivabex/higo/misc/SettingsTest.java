/*
 * Robolectric tests of the settings screen reached from the Mine tab. Each test goes through
 * openSettings, which starts the app, taps the setting entry and pumps the looper before any view
 * is read. Cache size and clearing are checked against FileUtil, and the push switch against
 * PushAgent and the shared preferences. The version check is checked against the release the
 * server publishes, sharing and the agreement link against the server's app config read through
 * config, and logout against the server's device map. Server data and helpers such as startApp,
 * open, pump, toast and nextStarted are inherited from MiscAppTest.
 */
package cn.mivabex.higo.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.HiGoWebViewActivity;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.setting.HiGoSetting;
import cn.mivabex.higo.app.utils.FileUtil;

import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The settings screen (aSetting), opened from the Mine tab of the started app: cache, push switch,
 * version check, app share, agreement and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MiscAppTest {

	/**
	 * Starts the app, taps the Mine tab's setting item and takes the HiGoSetting activity that tap
	 * started. The 300 ms pump lets its posted work settle before tests read its views.
	 */
	private HiGoSetting openSettings() throws Exception {
		MainTabActivity main = startApp();
		tapMine(main, R.id.ui_setting);
		HiGoSetting setting = open(HiGoSetting.class);
		pump(300);
		return setting;
	}

	@Test
	public void cacheIsMeasuredAndClearedAndPushIsSwitchedOffAndOn() throws Exception {
		// Writes a 4096-byte file into the app cache so there is something to measure. The KB
		// suffix check and the deletion check below both depend on it.
		File cached = new File(app().getCacheDir(), "page.cache");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[4096]);
		out.close();
		HiGoSetting setting = openSettings();
		TextView size = (TextView) setting.findViewById(R.id.cache_size);
		// The label must equal FileUtil.getCacheSize() computed now, so the test follows that
		// method's format instead of fixing a number.
		assertEquals(FileUtil.getCacheSize(), size.getText().toString());
		assertTrue(size.getText().toString(), size.getText().toString().endsWith("KB"));
		// Clearing must delete the file written above, empty the size label and show the success
		// toast.
		setting.findViewById(R.id.clean_cache).performClick();
		assertFalse(cached.exists());
		assertEquals("", size.getText().toString());
		assertEquals(string(R.string.clean_cache_success), toast());

		// The push switch moves three things together: PushAgent, the stored push state and the
		// switch image. Two clicks bring all three back to enabled.
		ImageView push = (ImageView) setting.findViewById(R.id.msg_close);
		PushAgent agent = PushAgent.getInstance(setting);
		assertTrue(agent.isEnabled());
		push.performClick();
		assertFalse(agent.isEnabled());
		assertFalse(HiGoSharePerference.getInstance().getPushStates());
		// getCreatedFromResId tells which drawable resource the image was loaded from, so the off
		// and on images can be told apart.
		assertEquals(R.drawable.setting_btn_off_v1, shadowOf(push.getDrawable()).getCreatedFromResId());
		push.performClick();
		assertTrue(agent.isEnabled());
		assertTrue(HiGoSharePerference.getInstance().getPushStates());
		assertEquals(R.drawable.setting_btn_on_v1, shadowOf(push.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void versionCheckOpensTheUpdateScreenOnlyForANewerRelease() throws Exception {
		HiGoSetting setting = openSettings();
		// With no release published yet, a check only toasts: first the checking message, then the
		// no-update message.
		setting.findViewById(R.id.version_check).performClick();
		assertEquals(string(R.string.update_check), toast());
		assertTrue(toast(), toastSays(string(R.string.update_null)));

		// publish(false) makes the server announce a newer, unforced release. The next check must
		// start the update action and show the screen's update marker.
		publish(false);
		setting.findViewById(R.id.version_check).performClick();
		Intent update = nextStarted();
		assertEquals("cn.mivabex.ACTION_UPDATE", update.getAction());
		assertEquals(View.VISIBLE, setting.findViewById(R.id.update).getVisibility());
	}

	@Test
	public void shareAppCopiesTheConfiguredLinkAndTheAgreementOpensInTheWebView() throws Exception {
		HiGoSetting setting = openSettings();
		// Sharing opens a share panel, and the pump lets it show before tapShare taps its copy
		// item. The clipboard must then hold the server's shareurl config value.
		setting.findViewById(R.id.app_share).performClick();
		pump(300);
		tapShare(R.id.share_copy);
		ClipboardManager clip = (ClipboardManager) setting.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(config("shareurl"), clip.getText().toString());

		// The agreement item starts HiGoWebViewActivity with the userP config URL in its
		// productUrl extra.
		setting.findViewById(R.id.user_protocol).performClick();
		Intent web = nextStarted();
		assertEquals(HiGoWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(config("userP"), web.getStringExtra("productUrl"));
		// The stub server serves the agreement the link names.
		openPage(web.getStringExtra("productUrl"));
		assertTrue(html, html.contains("<title>用户协议</title>"));
		// The preferences hold the rejectedP config value as the reject-protocol link.
		assertEquals(config("rejectedP"), HiGoSharePerference.getInstance().getRejectProtocol());
	}

	@Test
	public void logoutStoresANewGuestUidForTheDeviceAndRefetchesTheCartCount() throws Exception {
		// Logs in as user 501 so logout has a session to replace. The cart count set to 3 below
		// must drop to 0 once logout refetches it.
		startApp();
		login("13800000001", "123456");
		final HiGoSetting setting = openSettings();
		assertEquals("501", HiGoSharePerference.getInstance().getUID());
		HiGoSharePerference.getInstance().setBuyProduct(3);
		// Logout finishes asynchronously, so waitFor polls until the screen is finishing and the
		// refetched cart count is 0.
		setting.findViewById(R.id.back_login).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return setting.isFinishing() && HiGoSharePerference.getInstance().getBuyNum() == 0;
			}
		}));
		// After logout the stored UID is a new guest id, and the login flag and h5 token are
		// cleared. The server's devices map records that same UID under its first key.
		String uid = HiGoSharePerference.getInstance().getUID();
		assertNotEquals("501", uid);
		assertFalse(HiGoSharePerference.getInstance().isLogin());
		assertEquals("", HiGoSharePerference.getInstance().getH5Token());
		JSONObject devices = server.data().map("devices");
		assertEquals(uid, devices.optString(devices.keys().next()));
	}

	/**
	 * Scans the server's app config array for the entry whose data_key equals key and stops there.
	 * Its data_value is returned with "{base}" replaced by server.baseUrl(), so links in the
	 * config point at the running server.
	 */
	private String config(String key) throws Exception {
		JSONObject entry = null;
		for (int i = 0; i < server.data().map("app").getJSONArray("config").length(); i++) {
			entry = server.data().map("app").getJSONArray("config").getJSONObject(i);
			if (key.equals(entry.getString("data_key"))) {
				break;
			}
		}
		return entry.getString("data_value").replace("{base}", server.baseUrl());
	}
}
