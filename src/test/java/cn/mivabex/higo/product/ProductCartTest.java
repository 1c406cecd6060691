/*
 * Drives the spec picker popup on the product screen and checks what reaches the test server's
 * "carts" map, which is keyed by the signed-in user's uid. It also checks the buy count kept in
 * HiGoSharePerference and the badges that show it. The first test starts the whole app so that the
 * main tab host exists and its cart tab indicator can be read; the second test only signs in and
 * opens the product from a plain screen. Adds complete asynchronously, so their results are
 * awaited with waitFor before they are read.
 */
package cn.mivabex.higo.product;

import static cn.mivabex.higo.product.ProductScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.main.PreSaleActivity;
import cn.mivabex.higo.app.maintab.MainTabActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Job 3: the spec picker and adding to the cart, with the cart badges.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCartTest extends AppTest {

	@Test
	public void pickedSpecGoesToTheCartWithinStockAndLimitAndTheBadgesCount() throws Exception {
		MainTabActivity main = startApp();
		// The uid is read after startApp, which must leave a user signed in; every cart lookup
		// below uses it.
		final String uid = HiGoSharePerference.getInstance().getUID();
		PreSaleActivity screen = open(main, "pDe://pid=101").get();
		assertShows(screen, "保湿面霜", "加入购物车");

		// The middle action-bar button opens the picker, taken as the latest popup window the
		// application shadow has seen.
		screen.findViewById(R.id.ui_actionbar_middlebtn).performClick();
		pump(300);
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// "15ml旅行装" is sold out: confirming it gives the product_soldout toast, and the user still
		// has no cart entry (optJSONArray returns null for a missing key).
		slot(picker, "15ml旅行装").performClick();
		picker.findViewById(R.id.select).performClick();
		pump(300);
		assertEquals(screen.getString(R.string.product_soldout), toast());
		assertNull(server.data().map("carts").optJSONArray(uid));

		slot(picker, "100ml").performClick();
		// Six taps on add stop at 5: the count holds at 5 and the product_limit_sale_count toast
		// shows.
		for (int i = 0; i < 6; i++) {
			picker.findViewById(R.id.add).performClick();
		}
		assertEquals(screen.getString(R.string.product_limit_sale_count), toast());
		assertEquals("5", ((TextView) picker.findViewById(R.id.count_num)).getText().toString());
		// Two reduces take the count from 5 to 3, so one line with "cnt" 3 is sent.
		picker.findViewById(R.id.reduce).performClick();
		picker.findViewById(R.id.reduce).performClick();
		picker.findViewById(R.id.select).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.data().map("carts").optJSONArray(uid) != null;
			}
		}));
		JSONObject line = server.data().map("carts").getJSONArray(uid).getJSONObject(0);
		// The 100ml choice is stored with pid "1011", while the 50ml add later in this test stores
		// "101", so the stored pid follows the chosen spec.
		assertEquals("1011", line.getString("pid"));
		assertEquals(3, line.getInt("cnt"));
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The preference count changes after the server answers, so it is polled; the pump
				// below then lets the badge catch up before it is read.
				return HiGoSharePerference.getInstance().getBuyNum() == 3;
			}
		}));
		pump(200);
		assertEquals("3", badge(screen));
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		// The shadow TabHost gives the spec registered under TAB_CART, and that spec's indicator
		// view holds the cart count.
		View cartTab = shadowOf(shadowOf(host).getSpecByTag(MainTabActivity.TAB_CART)).getIndicatorAsView();
		assertTrue(texts(cartTab).toString(), texts(cartTab).contains("3"));

		// The limit is the product's, whatever the spec: three 50ml more are refused.
		screen.findViewById(R.id.ui_actionbar_middlebtn).performClick();
		pump(300);
		picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Reopened, the picker starts at 1, so two adds make 3; 3 already in the cart plus 3 more
		// is over 5, so the server's "每人限购5件" shows and the cart keeps a single line.
		slot(picker, "50ml").performClick();
		picker.findViewById(R.id.add).performClick();
		picker.findViewById(R.id.add).performClick();
		picker.findViewById(R.id.select).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "每人限购5件".equals(toast());
			}
		}));
		assertEquals(1, server.data().map("carts").getJSONArray(uid).length());

		// Opened again, the picker shows 1 and adds the 1 it shows.
		screen.findViewById(R.id.ui_actionbar_middlebtn).performClick();
		pump(300);
		picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("1", ((TextView) picker.findViewById(R.id.count_num)).getText().toString());
		picker.findViewById(R.id.select).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.data().map("carts").optJSONArray(uid).length() == 2;
			}
		}));
		// The 50ml line is appended as the second entry with pid "101", and 3 + 1 = 4 stays within
		// the limit of 5.
		line = server.data().map("carts").getJSONArray(uid).getJSONObject(1);
		assertEquals("101", line.getString("pid"));
		assertEquals(1, line.getInt("cnt"));
	}

	@Test
	public void serverRefusesMoreThanTheLimitAcrossAddsAndTheAppSaysWhy() throws Exception {
		login("13800000001", "123456");
		PreSaleActivity screen = open("pDe://pid=102").get();
		assertShows(screen, "真丝围巾", "加入购物车");
		// The screen's own loads (the cart count among them) answer before the first add.
		assertTrue(serverQuiet());
		// before counts the lines already held for uid 501, so the expected totals below are
		// relative to it.
		int before = cartCount("501");
		for (int i = 1; i <= 2; i++) {
			final int count = before + i;
			screen.findViewById(R.id.ui_actionbar_middlebtn).performClick();
			final PreSaleActivity product = screen;
			// Each press is awaited until both the preference count and the action-bar badge read
			// before+i, which gives before+1 and then before+2.
			assertTrue(waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return HiGoSharePerference.getInstance().getBuyNum() == count
							&& String.valueOf(count).equals(badge(product));
				}
			}));
		}
		// The third press is refused with "每人限购2件", and neither the server total nor the
		// preference count moves.
		screen.findViewById(R.id.ui_actionbar_middlebtn).performClick();
		pump(800);
		assertEquals("每人限购2件", toast());
		assertEquals(before + 2, cartCount("501"));
		assertEquals(before + 2, HiGoSharePerference.getInstance().getBuyNum());
	}

	private static String badge(PreSaleActivity screen) {
		return ((TextView) screen.findViewById(R.id.ui_actionbar_lefticon_tips)).getText().toString();
	}

	private int cartCount(String uid) {
		JSONArray lines = server.data().map("carts").optJSONArray(uid);
		int count = 0;
		// A user with no cart makes lines null and the loop condition gives 0; optInt counts a
		// line without "cnt" as 0.
		for (int i = 0; lines != null && i < lines.length(); i++) {
			count += lines.optJSONObject(i).optInt("cnt");
		}
		return count;
	}

	/** The spec choice showing text. */
	private static View slot(View picker, String text) {
		// The label must match exactly through contentEquals; the first match in findAll order
		// wins, and its parent view is the one clicked.
		for (TextView t : findAll(picker, TextView.class)) {
			if (text.contentEquals(t.getText())) {
				return (View) t.getParent();
			}
		}
		throw new AssertionError("no spec " + text + " in " + texts(picker));
	}
}
