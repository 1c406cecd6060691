package cn.mivabex.higo.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.order.OrderDetailPayActivity;
import cn.mivabex.higo.app.shoppingcart.ShoppingCartActivity;
import cn.mivabex.higo.app.user.UserLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.ShopData;

/**
 * The cart (tab and screen) and its way to checkout: list, selection and total, quantities,
 * deleting, the count badge, the empty cart, the stock check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CartTest extends CartScreens {

	@Test
	public void cartTabListsTheLinesByOriginAndTotalsTheSelectedOnes() throws Exception {
		MainTabActivity main = cartTab();
		List<String> texts = visibleTexts(main);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("日本", "英国", "50ml", "100ml", "香薰蜡烛", " ¥786.0")));
		// The text right after the 购物车 tab label is its badge: 1 + 1 + 2 items make 4.
		assertEquals("4", texts.get(texts.indexOf("购物车") + 1));
		ListView list = (ListView) main.findViewById(R.id.shopping_listview);
		// Every line starts selected; clearing 100ml leaves 786 − 329 = 457.
		tap(row(list, "100ml").findViewById(R.id.select_layout));
		assertTrue(visibleTexts(main).contains(" ¥457.0"));
		tap(row(list, "50ml").findViewById(R.id.select_layout));
		tap(row(list, "香薰蜡烛").findViewById(R.id.select_layout));
		// With all three lines cleared the total is 0.
		assertTrue(visibleTexts(main).contains(" ¥0.0"));
		forgetStarted();
		// Paying with nothing selected only toasts, and the null check below confirms no screen
		// was started.
		clickText(main.getWindow().getDecorView(), "立即支付");
		assertEquals("请先选择商品", toast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void editModeChangesQuantitiesAndTheBadgeFollows() throws Exception {
		MainTabActivity main = cartTab();
		ListView list = (ListView) main.findViewById(R.id.shopping_listview);
		clickText(main.getWindow().getDecorView(), "编辑");
		tap(row(list, "香薰蜡烛").findViewById(R.id.add));
		// "¥329" finds the 100ml line by its price.
		tap(row(list, "¥329").findViewById(R.id.add));
		// With more than one on the line, its plus and minus are told apart by their colour.
		View row = row(list, "香薰蜡烛");
		assertTrue(colourGap(row.findViewById(R.id.add), row.findViewById(R.id.delete)) > 64);
		clickText(main.getWindow().getDecorView(), "完成");
		// 完成 sends the changes; the server's cart has to reach 3 candles and 2 of 100ml.
		assertTrue(waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return line("104").optInt("cnt") == 3 && line("1011").optInt("cnt") == 2;
			}
		}));
		List<String> texts = visibleTexts(main);
		// 199 + 2 × 329 + 3 × 129 = 1244, and the badge counts 1 + 2 + 3 = 6.
		assertTrue(texts.toString(), texts.contains(" ¥1244.0"));
		assertEquals("6", texts.get(texts.indexOf("购物车") + 1));
	}

	@Test
	public void deletingByEditModeLongPressAndMinusAtOneEmptiesTheCart() throws Exception {
		MainTabActivity main = cartTab();
		ListView list = (ListView) main.findViewById(R.id.shopping_listview);
		// A long press asks first; the 日本 head stays while 100ml is left.
		int at = list.getPositionForView(row(list, "50ml"));
		// The long-press listener is called directly with the row's own position.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, "50ml"), at, at);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(waitUntil(gone("101")));
		assertTrue(visibleTexts(main).containsAll(Arrays.asList("日本", "100ml")));
		// Minus at 1 asks to delete the line.
		clickText(main.getWindow().getDecorView(), "编辑");
		tap(row(list, "¥329").findViewById(R.id.delete));
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(waitUntil(gone("1011")));
		// Once 100ml is gone, 日本 has no line left and its head goes with it.
		assertFalse(visibleTexts(main).contains("日本"));
		// In edit mode select all picks the lines for the delete button.
		tap(main.findViewById(R.id.select_all));
		clickText(main.getWindow().getDecorView(), "删除");
		assertEquals("请先选择商品", toast());
		tap(main.findViewById(R.id.select_all));
		clickText(main.getWindow().getDecorView(), "删除");
		assertTrue(waitUntil(gone("104")));
		assertEquals(0, cart("501").length());
		waitForText(main, "购物车还是空的");
		// With the cart empty the badge is gone, so the text after 购物车 is the next tab's 我的.
		List<String> texts = visibleTexts(main);
		assertEquals("我的", texts.get(texts.indexOf("购物车") + 1));
	}

	@Test
	public void deletingTheFirstGroupsLinesKeepsTheNextGroupsHead() throws Exception {
		MainTabActivity main = cartTab();
		ListView list = (ListView) main.findViewById(R.id.shopping_listview);
		// Only 日本's two lines stay selected; deleting them drops the 日本 head, not 英国's.
		tap(row(list, "香薰蜡烛").findViewById(R.id.select_layout));
		clickText(main.getWindow().getDecorView(), "编辑");
		clickText(main.getWindow().getDecorView(), "删除");
		assertTrue(waitUntil(gone("101")));
		assertTrue(waitUntil(gone("1011")));
		settle(200);
		// Reading texts from the list alone keeps texts elsewhere on the screen from matching.
		List<String> texts = texts(list);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("英国", "香薰蜡烛")));
		assertFalse(texts.toString(), texts.contains("日本"));
	}

	@Test
	public void emptyCartScreenLeadsBackToTheHomeFeed() throws Exception {
		// This test expects the second account's cart to show as empty.
		login("13800000002", "123456");
		ProtocolUtil.jumpOperate(Robolectric.buildActivity(Activity.class).setup().get(), "sCart://", null, 6);
		ShoppingCartActivity screen = open(nextStarted());
		waitForText(screen, "购物车还是空的");
		// The empty view starts the main screen with the timeline request code and closes the cart
		// screen.
		screen.findViewById(R.id.empty_view).performClick();
		Intent home = nextStarted();
		assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("cn.mivabex.ACTION_MAIN_TIMELINE", home.getStringExtra("requestCode"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void payNowLogsInFirstThenChecksTheStockAndOpensCheckoutWithTheLines() throws Exception {
		// Signed out the way the settings screen does it: the uid stays, the name goes.
		login("13800000001", "123456");
		HiGoSharePerference.getInstance().setAuthName("");
		ProtocolUtil.jumpOperate(Robolectric.buildActivity(Activity.class).setup().get(), "sCart://", null, 6);
		ShoppingCartActivity screen = open(nextStarted());
		waitForText(screen, "香薰蜡烛");
		// With no name set, pay now goes to login instead of the stock check.
		clickText(screen.getWindow().getDecorView(), "立即支付");
		Intent loginIntent = nextStarted();
		assertEquals(UserLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		final UserLoginActivity login = open(loginIntent);
		assertTrue(signIn(login, "13800000001", "123456"));
		// Only the login's result code goes back; the cart then checks stock and opens checkout.
		shadowOf(screen).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
		Intent pay = nextStarted();
		assertEquals(OrderDetailPayActivity.class.getName(), pay.getComponent().getClassName());
		// Each line is pid_price_count, the form CartScreens.total splits on "_" to sum price ×
		// count.
		assertEquals(Arrays.asList("101_199_1", "1011_329_1", "104_129_2"), pay.getStringArrayListExtra("shopping_data"));
	}

	@Test
	public void stockShortAtPayNowShowsTheServersMessageAndReloadsTheCart() throws Exception {
		MainTabActivity main = cartTab();
		// Product 104's stock drops to 1 while the cart holds 2 candles, so the check fails on it
		// even with 50ml cleared.
		ShopData.find(server.data().list("products"), "pid", "104").put("nstock", "1");
		tap(row((ListView) main.findViewById(R.id.shopping_listview), "50ml").findViewById(R.id.select_layout));
		forgetStarted();
		clickText(main.getWindow().getDecorView(), "立即支付");
		assertTrue(toast(), waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return toast() != null && toast().contains("香薰蜡烛库存不足，仅剩1件");
			}
		}));
		// The reload selects every line again.
		waitForText(main, " ¥786.0");
		// No checkout screen is started.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The main screen on its cart tab, signed in as 501, the seed cart shown. */
	private MainTabActivity cartTab() throws Exception {
		MainTabActivity main = startApp();
		login("13800000001", "123456");
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainTabActivity.TAB_CART);
		waitForText(main, "香薰蜡烛");
		return main;
	}

	private JSONObject line(String pid) {
		// Returns null once the pid has no line in 501's cart, which gone relies on.
		return ShopData.find(cart("501"), "pid", pid);
	}

	/** How far apart the average colours of two image buttons are, in the channel that differs most. */
	private static int colourGap(View one, View other) {
		int[] a = averageColour(one), b = averageColour(other);
		// The largest of the three channel differences, from 0 to 255.
		return Math.max(Math.abs(a[0] - b[0]), Math.max(Math.abs(a[1] - b[1]), Math.abs(a[2] - b[2])));
	}

	private static int[] averageColour(View button) {
		// The button's drawable has to be a BitmapDrawable, or the cast throws.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) button).getDrawable()).getBitmap();
		int[] sum = new int[3];
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				int pixel = bitmap.getPixel(x, y);
				sum[0] += Color.red(pixel);
				sum[1] += Color.green(pixel);
				sum[2] += Color.blue(pixel);
			}
		}
		int count = bitmap.getWidth() * bitmap.getHeight();
		// Integer division truncates each channel's mean.
		return new int[] { sum[0] / count, sum[1] / count, sum[2] / count };
	}

	private Callable<Boolean> gone(final String pid) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return line(pid) == null;
			}
		};
	}
}
