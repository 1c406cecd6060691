package cn.mivabex.higo.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.app.ProtocolUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stub.server.ShopData;

/**
 * Helpers of the cart and checkout tests: screens opened the way the app opens them, taps on what
 * the user sees, and the server's state. Seed user 501's cart: 保湿面霜 50ml (101) and 100ml (1011)
 * from 日本, 2 香薰蜡烛 (104) from 英国; its default address 1 has ID number and images, address 2 none.
 */
abstract class CartScreens extends AppTest {

	/** How many orders the seed holds, before a test creates any. */
	int seedOrders;

	@Before
	public void countSeedOrders() {
		seedOrders = server.data().list("orders").length();
	}

	/** Builds and shows the activity the intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		return (T) show(intent).get();
	}

	/** Opens checkout the way the cart does after a passed stock check: link orderPay with the chosen lines. */
	static ActivityController<Activity> checkout(String... lines) throws Exception {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("shopping_data", new ArrayList<String>(Arrays.asList(lines)));
		ProtocolUtil.jumpOperate(Robolectric.buildActivity(Activity.class).setup().get(), "orderPay", bundle, 6);
		ActivityController<Activity> pay = show(nextStarted());
		waitForText(pay.get(), "订单总价:¥" + total(lines));
		return pay;
	}

	private static String total(String... lines) {
		int total = 0;
		for (String line : lines) {
			String[] parts = line.split("_");
			total += Integer.parseInt(parts[1]) * Integer.parseInt(parts[2]);
		}
		return String.valueOf(total);
	}

	static void tap(View view) {
		view.performClick();
		settle(50);
	}

	Callable<Boolean> status(final int status) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return order().optInt("status") == status;
			}
		};
	}

	JSONObject user() {
		return ShopData.find(server.data().list("users"), "uid", 501);
	}

	JSONArray coupons() {
		return server.data().map("coupons").optJSONArray("501");
	}

	JSONObject address(int id) {
		return ShopData.find(server.data().map("addresses").optJSONArray("501"), "id", id);
	}

	JSONArray cart(String uid) {
		return server.data().map("carts").optJSONArray(uid);
	}

	JSONObject order() {
		JSONArray orders = server.data().list("orders");
		return orders.optJSONObject(orders.length() - 1);
	}
}
