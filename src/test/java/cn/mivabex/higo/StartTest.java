/*
 * Starts the app the way the launcher does and checks that the splash leads to the main tab
 * screen, with all four tabs registered and the timeline tab current. It also checks that the home
 * feed's texts are visible, and it prints those texts and writes a screenshot of the screen. A
 * second test checks that the device login stores a non-empty uid. That test also checks that a
 * second start keeps that uid and adds no user to the server.
 */
package cn.mivabex.higo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.maintab.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

import java.util.List;

/**
 * The app's start, as the launcher starts it. Also the README's start command: it prints the main
 * screen's texts and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void splashLeadsToTheMainScreenWithTheHomeFeed() throws Exception {
		MainTabActivity main = startApp();
		// Robolectric's TabHost keeps the tabs' specs instead of drawing their indicators.
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		ShadowTabHost tabs = shadowOf(host);
		// Each tag must have a spec registered; the tag is the assertion message, so a failure
		// names the missing tab.
		for (String tab : new String[] { MainTabActivity.TAB_TIMELINE, MainTabActivity.TAB_TA, MainTabActivity.TAB_CART,
				MainTabActivity.TAB_MINE }) {
			assertNotNull(tab, tabs.getSpecByTag(tab));
		}
		assertEquals(MainTabActivity.TAB_TIMELINE, host.getCurrentTabTag());
		List<String> texts = visibleTexts(main);
		System.out.println("Main screen shows: " + texts);
		// The texts are printed and the screenshot is written before the content assertions, so
		// both exist even when those assertions fail.
		screenshot(main, "target/main-screen.png");
		assertTrue(texts.toString(), texts.contains("推荐") && texts.contains("美妆"));
		assertTrue(texts.toString(), texts.contains("保湿面霜"));
	}

	@Test
	public void deviceLoginStoresANewUidAndReusesIt() throws Exception {
		startApp();
		String uid = HiGoSharePerference.getInstance().getUID();
		assertNotEquals("", uid);
		// The server's user count after the first start; a second start must keep both the uid and
		// this count, so the stored uid is reused and no new device user is created.
		int users = server.data().list("users").length();
		startApp();
		assertEquals(uid, HiGoSharePerference.getInstance().getUID());
		assertEquals(users, server.data().list("users").length());
	}
}
