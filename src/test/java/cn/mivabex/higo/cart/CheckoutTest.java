/*
 * Opens checkout through CartScreens.checkout, which waits for the total of the given
 * pid_price_count lines, then works the pay screen by taps. The coupon row and the address row
 * each start a list screen. The coupon list's result is handed back by receiveResult; the address
 * pick is expected to show after the pay screen is stopped and restarted. The second test checks
 * which refusal pay now gives first and that no order reaches the server.
 */
package cn.mivabex.higo.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.main.AddressActivity;
import cn.mivabex.higo.app.main.CouponActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Checkout: the cost of the chosen lines, the address (address list in select mode), a coupon
 * (coupon list in select mode), the wallet and the pay way, and what it refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CheckoutTest extends CartScreens {

	@Test
	public void checkoutShowsTheCostAndTakesAddressCouponWalletAndPayWay() throws Exception {
		login("13800000001", "123456");
		// 199 × 1 + 129 × 2 = 457, the goods amount shown.
		ActivityController<Activity> controller = checkout("101_199_1", "104_129_2");
		Activity pay = controller.get();
		List<String> texts = visibleTexts(pay);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("小美", "收货地址:浙江省杭州市西湖区文三路100号", "保湿面霜",
				"香薰蜡烛", "商品金额", "¥457", "2张可用", "钱包余额：¥120.5", "微信支付", "支付宝快捷支付", "支付宝网页支付")));

		// The coupon row opens the coupon list to choose one for this price.
		clickText(pay.getWindow().getDecorView(), "2张可用");
		Intent couponIntent = nextStarted();
		// The coupon list receives the goods price as a string.
		assertEquals("457", couponIntent.getStringExtra("price"));
		CouponActivity coupons = open(couponIntent);
		waitForText(coupons, "美妆券");
		tapRow(((PullToRefreshListView) coupons.findViewById(R.id.ui_listview)).getRefreshableView(), "美妆券");
		assertTrue(coupons.isFinishing());
		shadowOf(pay).receiveResult(couponIntent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		// 美妆券 takes the total from 457 to 407.
		waitForText(pay, "订单总价:¥407");
		assertTrue(visibleTexts(pay).contains("美妆券"));

		// The address row opens the address list to choose another one.
		clickText(pay.getWindow().getDecorView(), "收货地址:浙江省杭州市西湖区文三路100号");
		Intent addressIntent = nextStarted();
		// The address row asks for the list with pageState 2.
		assertEquals(2, addressIntent.getIntExtra("pageState", 0));
		// The pay screen is paused and stopped while the list is in front; no result is handed
		// back, and the new address is expected after restart and resume.
		controller.pause().stop();
		final AddressActivity addresses = open(addressIntent);
		waitForText(addresses, "小丽");
		tapRow(((PullToRefreshListView) addresses.findViewById(R.id.ui_listview)).getRefreshableView(), "小丽");
		assertTrue(waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return addresses.isFinishing();
			}
		}));
		controller.restart().resume();
		waitForText(pay, "收货地址:上海市徐汇区漕溪北路88号");

		// The wallet pays part of it; the pay ways stay for the rest.
		pay.findViewById(R.id.select_wallet_pay).performClick();
		settle(50);
		texts = visibleTexts(pay);
		// The wallet's ¥120.5 is listed and WeChat is still offered for the rest.
		assertTrue(texts.toString(), texts.contains("¥120.5") && texts.contains("微信支付"));
		clickText(pay.getWindow().getDecorView(), "微信支付");
		// Choosing WeChat stores pay way 1.
		assertEquals(1, HiGoSharePerference.getInstance().getPagWay());
	}

	@Test
	public void payNowRefusesWithoutAPayWayOrAnAddress() throws Exception {
		login("13800000002", "123456");
		// Pay way 0 leaves no pay way chosen.
		HiGoSharePerference.getInstance().setPayWay(0);
		Activity pay = checkout("104_129_1").get();
		// This account has no address, so checkout asks for one.
		assertTrue(visibleTexts(pay).toString(), visibleTexts(pay).contains("请添加收货地址"));
		forgetStarted();
		// The pay-way check comes first and the address check second.
		clickText(pay.getWindow().getDecorView(), "立即支付");
		assertEquals("请选择支付方式", toast());
		clickText(pay.getWindow().getDecorView(), "支付宝快捷支付");
		clickText(pay.getWindow().getDecorView(), "立即支付");
		assertEquals("请选择收货地址", toast());
		settle(500);
		// No order reaches the server and no screen is started.
		assertEquals(seedOrders, server.data().list("orders").length());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
