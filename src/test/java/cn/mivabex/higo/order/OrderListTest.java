/*
 * Robolectric tests of the order list as user 501 sees it, built on the OrderScreens helpers. jump
 * follows the ordList link, tab finds a tab's ListView, and row, clickText and waitForText act on
 * visible text. The tests cover paging and pull-down against the seed orders, opening the list by
 * the ACTION_ORDER2 action, and which screen a row tap opens. They also cover row actions that
 * change the server's orders, stock and coupons and then show in the list. Each test logs in
 * first, since the list loads the signed-in user's orders.
 */
package cn.mivabex.higo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.mivabex.higo.app.main.PreSaleDetailActivity;
import cn.mivabex.higo.app.order.OrderDetailPayActivity;
import cn.mivabex.higo.app.order.OrderDetailShowActivity;
import cn.mivabex.higo.app.utils.HiGoUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stub.server.ShopData;

/**
 * The order list (link ordList, as "my orders" opens it): its five tabs, pull-down and more, where
 * a tap leads; the actions in a row (cancel, delete, delete a package) and their broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OrderListTest extends OrderScreens {

	@Test
	public void tabsPullDownAndMoreListTheOrdersAndTheTitleScrollsToTop() throws Exception {
		login("13800000001", "123456");
		Activity orders = jump("ordList", null, 19).get();
		View root = orders.getWindow().getDecorView();
		waitForText(root, "19050104");
		assertTrue(texts(root).containsAll(Arrays.asList("我的订单", "全部", "待付款", "已发货", "已完成", "已失效")));
		ListView all = tab(orders, "全部");
		assertFalse(texts(all).contains("19050103"));
		// A pull with false loads the next page, which brings in 19050103. Scrolling to the last
		// row then loads the rest, down to 19050101.
		pull(pullToRefresh(all), false);
		waitForText(all, "19050103");
		all.setSelection(all.getCount() - 1);
		waitForText(all, "19050101");
		assertTrue(all.getFirstVisiblePosition() > 0);
		// Tapping the title scrolls the list back to its first row.
		clickText(root, "我的订单");
		assertEquals(0, all.getFirstVisiblePosition());

		// Switching tabs animates the pager, so 600 ms of frames run before the tab's list is
		// read.
		clickText(root, "已完成");
		frames(orders, 600);
		ListView done = tab(orders, "已完成");
		waitForText(done, "19050101");
		assertTrue(texts(done).containsAll(Arrays.asList("19050102", "已签收", "删除订单")));
		assertFalse(texts(done).contains("19050106"));
		// Pulled down, the tab shows what the server holds now.
		order("19050106").put("status", 3);
		pull(pullToRefresh(done), true);
		waitForText(done, "19050106");
	}

	@Test
	public void theOrderListOpensByItsActionWithoutExtras() throws Exception {
		login("13800000001", "123456");
		// Starting by the action with null extras must still give a list that loads the signed-in
		// user's orders.
		HiGoUtils.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "cn.mivabex.ACTION_ORDER2", null);
		Activity orders = show(nextStarted()).get();
		waitForText(tab(orders, "全部"), "19050108");
		assertTrue(visibleTexts(orders).containsAll(Arrays.asList("我的订单", "全部", "待付款")));
	}

	@Test
	public void aTapOpensThePresaleDetailTheCheckoutOrTheOrderByTypeAndStatus() throws Exception {
		login("13800000001", "123456");
		Activity orders = jump("ordList", null, 19).get();
		waitForText(orders.getWindow().getDecorView(), "19050104");
		ListView all = tab(orders, "全部");
		// Each pair is an order code and the screen its tap must open. Unpaid 19050108 opens the
		// pay detail, paid 19050107 and ask-a-friend 19050105 open the show detail, and presale
		// 19050104 opens the presale detail.
		Object[][] taps = { { "19050108", OrderDetailPayActivity.class }, { "19050107", OrderDetailShowActivity.class },
				{ "19050105", OrderDetailShowActivity.class }, { "19050104", PreSaleDetailActivity.class } };
		Intent opened = null;
		for (Object[] tap : taps) {
			tapRow(all, (String) tap[0]);
			opened = nextStarted();
			assertOpened((Class<?>) tap[1], opened);
			assertEquals(tap[0], opened.getStringExtra("orderCode"));
		}
		// The last intent, for presale 19050104, carries pageState 2. Shown, it loads the
		// deposit-paid state with the ¥200 deposit and the ¥1799 balance.
		assertEquals(2, opened.getIntExtra("pageState", 0));
		View detail = show(opened).get().getWindow().getDecorView();
		waitForText(detail, "定金已付");
		assertTrue(texts(detail).containsAll(Arrays.asList("19050104", "手工皮包", "¥200", "¥1799")));
	}

	@Test
	public void cancelDeleteAndPackageDeleteReachTheListByBroadcastAndChangeTheServer() throws Exception {
		login("13800000001", "123456");
		// place makes a new order with coupon c11 that takes one of product 104's stock, from 50
		// down to 49.
		String code = place("104_129_1", "c11", 1);
		assertEquals("49", product("104").getString("nstock"));
		Activity orders = jump("ordList", null, 19).get();
		View root = orders.getWindow().getDecorView();
		waitForText(root, code);
		ListView all = tab(orders, "全部");
		// The cancelled state reaches the row by broadcast, so waitUntil polls rowShows until the
		// row shows it. The server status must then be 4.
		clickText(row(all, code), "取消订单");
		assertTrue(waitUntil(rowShows(all, code, "已取消")));
		assertEquals(4, order(code).getInt("status"));
		// Cancelling put the stock and the coupon back.
		assertEquals("50", product("104").getString("nstock"));
		// Coupon c11 in 501's list goes back to status 0, and its useOrder link is removed.
		JSONObject coupon = ShopData.find(server.data().map("coupons").getJSONArray("501"), "id", "c11");
		assertEquals(0, coupon.getInt("status"));
		assertFalse(coupon.has("useOrder"));

		// Deleting removes both the row and the server's order.
		clickText(row(all, code), "删除订单");
		assertTrue(waitUntil(gone(all, code)));
		assertEquals(null, order(code));

		clickText(root, "已完成");
		frames(orders, 600);
		ListView done = tab(orders, "已完成");
		waitForText(done, "9012");
		// pack climbs from the text to the UIPackage holding package 9012, so only that package's
		// delete is clicked. The order keeps its other package, leaving one entry in packages.
		clickText(pack(row(done, "19050101"), "9012"), "删除订单");
		assertTrue(waitUntil(gone(done, "9012")));
		assertTrue(texts(row(done, "19050101")).contains("保湿面霜"));
		assertEquals(1, order("19050101").getJSONArray("packages").length());
	}

	@Test
	public void anOrderPaidMeanwhileIsNotCancelledAndTheListReloads() throws Exception {
		login("13800000001", "123456");
		Activity orders = jump("ordList", null, 19).get();
		ListView all = tab(orders, "全部");
		waitForText(all, "19050108");
		// Marks the unpaid order and its first package paid on the server before the cancel is
		// tapped. The cancel is refused with a toast, the reloaded row shows the paid state, and
		// the stock stays at 50.
		order("19050108").put("status", 1).getJSONArray("packages").getJSONObject(0).put("status", 1);
		clickText(row(all, "19050108"), "取消订单");
		assertTrue(waitUntil(rowShows(all, "19050108", "待发货")));
		assertEquals("订单已支付，不能取消", toast());
		assertEquals(1, order("19050108").getInt("status"));
		assertEquals("50", product("104").getString("nstock"));
	}
}
