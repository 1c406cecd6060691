package cn.mivabex.higo.cart;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.app.ProtocolUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

	/** Taps the row of the list showing text, as the list's item click. */
	static void tapRow(ListView list, String text) {
		View row = row(list, text);
		int at = list.getPositionForView(row);
		list.performItemClick(row, at, at);
		settle(50);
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

	static void waitForText(final Activity activity, final String text) throws Exception {
		assertTrue(text + " not in " + visibleTexts(activity), waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return visibleTexts(activity).contains(text);
			}
		}));
	}

	static void tap(View view) {
		view.performClick();
		settle(50);
	}

	/** The row of the list showing text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (findText(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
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
