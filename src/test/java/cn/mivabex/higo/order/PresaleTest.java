/*
 * Robolectric tests of presale orders for user 501. They cover the main screen's balance reminder
 * leading to PreOrderActivity, cancelling an unpaid deposit there, paying a deposit through the
 * checkout built from PreSaleDetailActivity, and the stage and ID checks that stop a deposit.
 * Payment goes through PayTask, whose paid flag the tests set and unpaid resets after each test.
 * payNow reaches the checkout's pay button. Each case is driven by changing the product stage,
 * orders or addresses directly in the server data.
 */
package cn.mivabex.higo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.main.PreOrderActivity;
import cn.mivabex.higo.app.main.PreSaleDetailActivity;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.order.OrderPayUserIndetityViewActivity;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.view.UIScrollView;

import com.alipay.sdk.app.PayTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Presale orders (ACTION_PREORDER / presalelist) and the main screen's balance reminder; the
 * presale checkout and detail (links psPre, psDet) with its checks, the order and PayCenter. 501's
 * presale order 19050104 of product 107 (deposit ¥200 of ¥1999) has its deposit paid; the balance
 * opens when 107 reaches stage 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PresaleTest extends OrderScreens {

	/**
	 * Resets PayTask's paid flag so that a test which set it does not make the next test's
	 * payments succeed.
	 */
	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	@Test
	public void theBalanceReminderLeadsToThePresaleOrdersWhichReloadOnReturn() throws Exception {
		login("13800000001", "123456");
		MainTabActivity main = startApp();
		// No dialog shows at start, because product 107 has not yet reached the balance stage.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The balances open: the next tab change checks and reminds.
		product("107").put("stage", 3);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainTabActivity.TAB_MINE);
		// The reminder appears after the tab change triggers the check, so waitUntil polls for a
		// showing dialog.
		assertTrue(waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		}));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(dialog).containsAll(Arrays.asList("付款提醒", "您有1笔预售订单待付尾款，请尽快支付")));
		// Pay now starts PreOrderActivity. Its list holds presale orders only, so the ordinary
		// unpaid order 19050108 must be absent.
		clickText(dialog, "立即支付");
		Intent intent = nextStarted();
		assertOpened(PreOrderActivity.class, intent);
		ActivityController<Activity> presales = show(intent);
		ListView rows = list(presales.get().getWindow().getDecorView());
		waitForText(rows, "19050104");
		assertTrue(texts(row(rows, "19050104")).containsAll(Arrays.asList("待付尾款", "付尾款", "¥1799", "支付尾款")));
		assertFalse(texts(rows).contains("19050108"));

		// The balance is paid from the order's detail; back on the list, it shows so.
		clickText(row(rows, "19050104"), "付尾款");
		Activity detail = show(nextStarted()).get();
		waitForText(detail.getWindow().getDecorView(), "待付尾款");
		// The list is paused and stopped while the detail pays, then restarted and resumed later.
		// That return makes it reload and show the balance as paid.
		presales.pause().stop();
		// With PayTask paid, the balance payment sets the server order to status 1 with phase
		// "balance".
		PayTask.setPaid(true);
		clickText(detail.getWindow().getDecorView(), "支付宝快捷支付");
		payNow(detail);
		waitForText(detail.getWindow().getDecorView(), "尾款已付");
		JSONObject order = order("19050104");
		assertEquals(1, order.getInt("status"));
		assertEquals("balance", order.getString("phase"));
		presales.restart().start().resume();
		assertTrue(waitUntil(rowShows(rows, "19050104", "尾款已付")));
	}

	@Test
	public void anUnpaidDepositIsCancelledFromThePresaleOrdersAndItsStockGoesBack() throws Exception {
		login("13800000001", "123456");
		// place makes an unpaid deposit order for 107, taking its stock from 100 to 99. The cancel
		// below must set status 4 and restore the stock to 100.
		String code = place("107_200_1", "", 3);
		assertEquals("99", product("107").getString("nstock"));
		// Opens the presale list by its action, with no prior screen state.
		HiGoUtils.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "cn.mivabex.ACTION_PREORDER");
		ListView rows = list(show(nextStarted()).get().getWindow().getDecorView());
		waitForText(rows, code);
		assertTrue(texts(row(rows, code)).containsAll(Arrays.asList("待付定金", "付定金", "取消订单")));
		clickText(row(rows, code), "取消订单");
		assertTrue(waitUntil(rowShows(rows, code, "已取消")));
		assertEquals(4, order(code).getInt("status"));
		assertEquals("100", product("107").getString("nstock"));
	}

	@Test
	public void aDepositIsPaidThroughPayCenterFromThePresaleProductAndTheDetailFollows() throws Exception {
		login("13800000001", "123456");
		// The presellDetail link opens product 107's page. The middle action-bar button opens a
		// popup, and its select button starts PreSaleDetailActivity with the preview code
		// 107_200.0_1.
		Activity product = jump("presellDetail://pid=107", null, 2).get();
		waitForText(product.getWindow().getDecorView(), "手工皮包");
		product.findViewById(R.id.ui_actionbar_middlebtn).performClick();
		settle(300);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select).performClick();
		Intent intent = nextStarted();
		assertOpened(PreSaleDetailActivity.class, intent);
		assertEquals("107_200.0_1", intent.getStringExtra("orderCode"));
		ActivityController<Activity> controller = show(intent);
		Activity pay = controller.get();
		View root = pay.getWindow().getDecorView();
		waitForText(root, "预购结算");
		// The checkout must list the product, the address, a ¥200 deposit and a ¥1799 balance
		// (¥1999 minus ¥200), a date, and the wallet balance.
		assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("手工皮包", "¥1999", "小美", "浙江省杭州市西湖区 文三路100号",
				"定金", "¥200", "尾款", "¥1799", "2035-02-01", "钱包余额：¥120.5", "付定金")));
		// The preview's cost has a foreign fee (¥0) and no domestic one: each in its own row.
		assertEquals(Arrays.asList("", "¥0"), Arrays.asList(((TextView) pay.findViewById(R.id.product_china_transport)).getText().toString(),
				((TextView) pay.findViewById(R.id.product_international_transport)).getText().toString()));

		// Alipay answers unpaid: the order is made and its detail shows the deposit due.
		clickText(root, "支付宝快捷支付");
		// With PayTask unpaid, the order is still created. The newest server order has typ 3,
		// status 0 and total 200, and the stock falls to 99.
		payNow(pay);
		waitForText(root, "待付定金");
		JSONArray orders = server.data().list("orders");
		JSONObject order = orders.getJSONObject(orders.length() - 1);
		assertEquals(3, order.getInt("typ"));
		assertEquals(0, order.getInt("status"));
		assertEquals(200, order.getInt("total"));
		assertEquals("99", product("107").getString("nstock"));
		assertTrue(texts(root).contains(order.getString("orderCode")));

		// Paid, the detail shows the deposit paid and the coupon it earned.
		PayTask.setPaid(true);
		clickText(root, "支付宝快捷支付");
		// The paid attempt turns the same order to status 1 with paymethod 20 and shows a success
		// dialog. The dialog is dismissed before back is pressed.
		payNow(pay);
		waitForText(root, "定金已付");
		assertEquals(1, order.getInt("status"));
		assertEquals(20, order.getInt("paymethod"));
		Dialog coupon = ShadowDialog.getLatestDialog();
		assertTrue(texts(coupon.getWindow().getDecorView()).contains("支付成功"));
		coupon.dismiss();
		// Back leads to the presale orders.
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertOpened(PreOrderActivity.class, nextStarted());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void theStageCheckAndTheIdCheckStopADeposit() throws Exception {
		login("13800000001", "123456");
		Bundle preview = new Bundle();
		preview.putInt("pageState", 1);
		preview.putString("orderCode", "107_200.0_1");
		// psPre with pageState 1 and the preview code opens the checkout directly. The order count
		// is kept so the test can show that neither blocked attempt makes an order.
		ActivityController<Activity> controller = jump("psPre", preview, 21);
		Activity pay = controller.get();
		View root = pay.getWindow().getDecorView();
		waitForText(root, "小美");
		int orders = server.data().list("orders").length();
		// The deposits closed meanwhile.
		product("107").put("stage", 3);
		// At stage 3 deposits are closed, so paying must toast the stage-ended message. The test
		// polls because the toast comes after the server answers.
		clickText(root, "支付宝快捷支付");
		payNow(pay);
		assertTrue(waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "预售定金阶段已结束".equals(toast());
			}
		}));

		// Open again; the user picks the address without an ID number and comes back.
		product("107").put("stage", 1);
		clickText(root, "小美");
		assertEquals("cn.mivabex.ACTION_ADDRESS", nextStarted().getAction());
		// Swapping which address is default on the server stands for the user's pick. The stop and
		// restart cycle makes the checkout reload and show that address.
		server.data().map("addresses").getJSONArray("501").getJSONObject(0).put("isdefault", 0);
		server.data().map("addresses").getJSONArray("501").getJSONObject(1).put("isdefault", 1);
		controller.pause().stop().restart().start().resume();
		waitForText(root, "小丽");
		// Paying with an address that has no ID number opens the identity form with the customs
		// message instead of making an order.
		clickText(root, "支付宝快捷支付");
		payNow(pay);
		Intent form = nextStarted();
		assertOpened(OrderPayUserIndetityViewActivity.class, form);
		assertEquals("根据海关规定，请填写收货人的身份证号码", form.getStringExtra("toast"));
		assertEquals(orders, server.data().list("orders").length());
	}

	/** Taps the pay button at the foot of the checkout (its first tap scrolls down to it). */
	private static void payNow(Activity pay) {
		// When the scroll view is not yet at its bottom, the click is repeated after 600 ms of
		// frames let the scroll finish. settle(100) then lets the payment's result arrive.
		if (!((UIScrollView) pay.findViewById(R.id.presale_scrollview)).isOnBottom()) {
			pay.findViewById(R.id.ui_product_btn).performClick();
			frames(pay, 600);
		}
		pay.findViewById(R.id.ui_product_btn).performClick();
		settle(100);
	}
}
