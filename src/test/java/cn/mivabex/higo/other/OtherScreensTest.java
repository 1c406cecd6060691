/*
 * Opens activities that the rest of the app does not route to and checks that each is declared and
 * shows data from the test server. explicit checks the manifest entry through the package manager
 * before it builds an intent. byAction lets HiGoUtils.startActivity build the intent from a plain
 * host screen and asserts which activity it resolves to. Each test then builds the screen through
 * Robolectric with that intent and compares the visible text against records read from
 * server.data(). The user center and orders tests sign in with login first, because those screens
 * read the signed-in user.
 */
package cn.mivabex.higo.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ListView;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.db.HiGoDB;
import cn.mivabex.higo.app.main.MainActivity;
import cn.mivabex.higo.app.main.OrderActivity;
import cn.mivabex.higo.app.main.PreSalePreviewActivity;
import cn.mivabex.higo.app.presale.ProductActivity2;
import cn.mivabex.higo.app.presale.ProductActivity3;
import cn.mivabex.higo.app.product.ProductActivity;
import cn.mivabex.higo.app.product.ProductPaidActivity;
import cn.mivabex.higo.app.product.TestActivity;
import cn.mivabex.higo.app.test.FreshCountActivity;
import cn.mivabex.higo.app.user.UserCenterActivity;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.NotificationUtils;
import cn.mivabex.higo.app.view.CoverWrappedListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stub.server.ShopData;

/**
 * The other versions of screens that nothing routes to: each is declared, opens with an explicit
 * intent (or its action) and shows what it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends AppTest {

	/** An explicit intent for cls; fails unless the manifest declares it. */
	static Intent explicit(Class<? extends Activity> cls) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// getActivityInfo throws PackageManager.NameNotFoundException when the component is not in
		// the manifest, so the declaration is checked before the intent is built; its return value
		// is not needed.
		app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0);
		return new Intent(app, cls);
	}

	/** The intent HiGoUtils starts from a screen for action; fails unless it resolves to cls. */
	static Intent byAction(String action, Bundle extras, Class<? extends Activity> cls) {
		// A bare Activity is the host so that the intent HiGoUtils starts can be read from its own
		// shadow; setup runs it through create, start and resume first.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		HiGoUtils.startActivity(from, action, extras);
		// getNextStartedActivity takes the intent off the shadow's queue of started activities; on
		// a fresh host this is the one HiGoUtils.startActivity just started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The match is by class name, so an implicit action intent passes whenever the manifest's
		// filters lead it to cls; if nothing resolves, resolveActivity returns null and the field
		// access throws.
		assertEquals(cls.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return intent;
	}

	@Test
	public void mainActivityShowsTheServersChannelsAndCards() throws Exception {
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, explicit(MainActivity.class)).setup().get();
		// The expected texts come from the server's own data: the first two channel names and the
		// title of the product whose "pid" is "101".
		JSONArray channels = server.data().list("channels");
		String product = ShopData.find(server.data().list("products"), "pid", "101").getString("title");
		assertShows(screen, channels.getJSONObject(0).getString("channelName"),
				channels.getJSONObject(1).getString("channelName"), product);
	}

	@Test
	public void mainActivityClosesTheSearchItRestoredAfterRecreation() throws Exception {
		// The controller is kept rather than only the activity, because recreate is called on it
		// below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, explicit(MainActivity.class)).setup();
		controller.get().findViewById(R.id.searchanduser_icon).performClick();
		pump(300);
		// recreate destroys the activity and builds a new instance from its saved state, so the
		// fragments come back restored; the user button on that new instance must leave the
		// fragment in main_left hidden.
		MainActivity screen = controller.recreate().get();
		screen.findViewById(R.id.searchanduser_user).performClick();
		pump(300);
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.main_left).isHidden());
	}

	/** Opens a product screen for pid and checks it shows the server's product. */
	private void assertShowsProduct(Class<? extends Activity> cls, String pid, String... more) throws Exception {
		Intent intent = explicit(cls).putExtra("pid", pid);
		Activity screen = Robolectric.buildActivity(cls, intent).setup().visible().get();
		JSONObject product = ShopData.find(server.data().list("products"), "pid", pid);
		// The price is expected as "¥" followed by the server's price string unchanged, so a price
		// "199" must appear as "¥199".
		assertShows(screen, product.getString("title"), "¥" + product.getString("price"));
		assertShows(screen, more);
	}

	@Test
	public void productActivityShowsTheProduct() throws Exception {
		assertShowsProduct(ProductActivity.class, "101", "规格:50ml", "加入购物车", "关税:¥0");
	}

	@Test
	public void productActivityShowsTheSavedProductWithoutNetwork() throws Exception {
		assertShowsProduct(ProductActivity.class, "101");
		final Application app = RuntimeEnvironment.getApplication();
		// The detail is saved off the main thread.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polled by waitFor until the product detail row for "101" exists in HiGoDB,
				// because the network is cut only after the copy is saved.
				return HiGoDB.getinstance(app).getProductDetailItem("101") != null;
			}
		});
		// Setting the active network info to null makes ConnectivityManager report no connection,
		// so the second open must show the title, price and spec from the saved copy.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertShowsProduct(ProductActivity.class, "101", "规格:50ml");
	}

	@Test
	public void productActivity2ShowsThePresaleProductAndItsDeposit() throws Exception {
		// "107" is the presale product; ProductActivity2 and ProductActivity3 are held to the same
		// texts, including the deposit and its button.
		assertShowsProduct(ProductActivity2.class, "107", "定金：¥200", "付定金");
	}

	@Test
	public void productActivity3ShowsThePresaleProductAndItsDeposit() throws Exception {
		assertShowsProduct(ProductActivity3.class, "107", "定金：¥200", "付定金");
	}

	@Test
	public void userCenterOpensByItsActionWithTheSignedInUser() throws Exception {
		login("13800000001", "123456");
		Intent intent = byAction("cn.mivabex.ACTION_USERCENTER", null, UserCenterActivity.class);
		UserCenterActivity screen = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
		// The nickname is looked up by the "phone" field in the server's users, so the expected
		// name follows whatever the data holds for the signed-in phone.
		String name = ShopData.find(server.data().list("users"), "phone", "13800000001").getString("nickname");
		assertShows(screen, name, "我的订单", "收货地址");
	}

	@Test
	public void orderNotificationOpensOrderActivityWithTheUsersOrders() throws Exception {
		login("13800000001", "123456");
		Application app = RuntimeEnvironment.getApplication();
		// Both calls use the order code "X1"; only the first posted notification, index 0 of
		// getAllNotifications, is read below.
		NotificationUtils.sendOrderNotify(app, "X1");
		NotificationUtils.notifyOrderMessage(app, "X1");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// contentIntent is a PendingIntent; its shadow keeps the Intent it wraps, which is then
		// resolved like a started intent.
		Intent intent = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(OrderActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		OrderActivity screen = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		JSONArray orders = server.data().list("orders");
		String newest = null;
		// The loop keeps the last order whose "uid" is 501, not the first, so with two such orders
		// the later one in the list is expected; with none, newest stays null.
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).getInt("uid") == 501) {
				newest = orders.getJSONObject(i).getString("orderCode");
			}
		}
		assertShows(screen, "我的订单", newest);
	}

	@Test
	public void preSalePreviewOpensByItsActionWithThePayFrame() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("datastr", "101");
		Intent intent = byAction("cn.mivabex.ACTION_PRESALE_PREVIEW", extras, PreSalePreviewActivity.class);
		PreSalePreviewActivity screen = Robolectric.buildActivity(PreSalePreviewActivity.class, intent).setup().get();
		// It hands the detail part a product where that part waits for "pid_fee_count", so it
		// asks the server for nothing and shows the empty pay frame.
		assertShows(screen, "预购支付", "立即支付", "微信支付");
	}

	@Test
	public void productPaidActivityOpensEmpty() throws Exception {
		ProductPaidActivity screen = Robolectric.buildActivity(ProductPaidActivity.class,
				explicit(ProductPaidActivity.class)).setup().get();
		// ProductPaidActivity opened with no extras must stay open and show no visible text at
		// all.
		assertFalse(screen.isFinishing());
		assertTrue(visibleTexts(screen).isEmpty());
	}

	@Test
	public void testActivityShowsItsCoverAndTextRows() throws Exception {
		TestActivity screen = Robolectric.buildActivity(TestActivity.class, explicit(TestActivity.class)).setup().get();
		// CoverWrappedListView wraps a plain ListView; the rows are counted on that inner list's
		// adapter.
		ListView list = ((CoverWrappedListView) screen.findViewById(R.id.cover_listview)).getListView();
		// Twenty rows are expected, the first reading "数据项===0".
		assertEquals(20, list.getAdapter().getCount());
		assertShows(screen, "数据项===0");
	}

	@Test
	public void freshCountShowsItsCounters() throws Exception {
		FreshCountActivity screen = Robolectric.buildActivity(FreshCountActivity.class,
				explicit(FreshCountActivity.class)).setup().get();
		assertShows(screen, "自营", "自营金额", "撒娇", "撒娇金额", "总数", "总金额", "刷新");
	}
}
