package cn.mivabex.higo.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.layoutui.UIPackage;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stub.server.ShopData;

/**
 * Helpers of the order tests: screens opened the way the app opens them, taps on what the user
 * sees, and the server's orders. Seed orders of 501, newest first: 19050108 unpaid (2 香薰蜡烛),
 * 19050107 paid in packages 9071 and 9072, 19050106 shipped (package 9061, tracked), 19050105
 * ask-a-friend unpaid, 19050104 presale of 107 with its deposit paid, 19050103 cancelled, 19050102
 * done, 19050101 done in packages 9011 and 9012.
 */
abstract class OrderScreens extends AppTest {

	/** Lets the screens' last image loads, scrolls and timers end within the test that started them. */
	@After
	public void quiet() {
		settle(500);
	}

	/** Follows a link of the app and shows the screen it opens. */
	static ActivityController<Activity> jump(String link, Bundle extras, int from) throws Exception {
		ProtocolUtil.jumpOperate(Robolectric.buildActivity(Activity.class).setup().get(), link, extras, from);
		return show(nextStarted());
	}

	static void assertOpened(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** The list of the order list's tab with this title. */
	static ListView tab(Activity orders, String title) {
		return list(orders.findViewById(R.id.order_viewpager).findViewWithTag(title));
	}

	static ListView list(View page) {
		return ((PullToRefreshListView) page.findViewById(R.id.ui_listview)).getRefreshableView();
	}

	/** Whether the list's row showing code also shows text. */
	static Callable<Boolean> rowShows(final ListView list, final String code, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < list.getChildCount(); i++) {
					if (findText(list.getChildAt(i), code) != null) {
						return findText(list.getChildAt(i), text) != null;
					}
				}
				return false;
			}
		};
	}

	static Callable<Boolean> gone(final View root, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return findText(root, text) == null;
			}
		};
	}

	/** The package (UIPackage) of a row showing text (its package code). */
	static View pack(View row, String text) {
		View view = findText(row, text);
		while (!(view instanceof UIPackage)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The pull-to-refresh view that holds list. */
	static PullToRefreshListView pullToRefresh(ListView list) {
		View view = list;
		while (!(view instanceof PullToRefreshListView)) {
			view = (View) view.getParent();
		}
		return (PullToRefreshListView) view;
	}

	JSONObject order(String code) {
		return ShopData.find(server.data().list("orders"), "orderCode", code);
	}

	JSONObject product(String pid) {
		return ShopData.find(server.data().list("products"), "pid", pid);
	}
}
