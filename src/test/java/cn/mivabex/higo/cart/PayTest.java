/*
 * Drives the checkout screen against the shop server's data and checks what each payment changes
 * there: orders, wallet balance and log, coupons, cart and stock. Most tests open a checkout for
 * one or more items, choose a pay way and tap pay now. Screens the checkout starts are caught with
 * forgetStarted and nextStarted and built with open. Their results are handed back to the checkout
 * activity, which is then restarted and resumed, so it sees the return as it would in the app. The
 * three paid flags are static and shared across tests, so a test that needs a success sets its own
 * flag and unpaid clears all three after every test.
 */
package cn.mivabex.higo.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoWebViewActivity;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.idcard.IDCardImageActivity;
import cn.mivabex.higo.app.order.OrderDetailShowActivity;
import cn.mivabex.higo.app.order.OrderPayUserIndetityViewActivity;
import cn.mivabex.higo.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stub.server.CheckoutApi;
import stub.server.Request;
import stub.server.ShopData;
import stub.server.ShopServer;

/**
 * Paying: the ID checks before the order is made, creating it, each pay way with both answers of
 * the stand-in pay services, and what follows a payment. Signed in as 501 (wallet ¥120.5, coupons
 * c11 ¥20 off from ¥100 and c12 ¥50 off from ¥300).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PayTest extends CartScreens {

	@Before
	public void signIn() throws Exception {
		// Signs in before each test, so the checkout, wallet and coupons on screen are that user's
		// records on the shop server.
		login("13800000001", "123456");
	}

	@After
	public void unpaid() {
		// The flags are static, so without this reset a flag set to paid by one test would make
		// the next test's payments succeed too.
		StandInWXAPI.setPaid(false);
		PayTask.setPaid(false);
		CheckoutApi.setWebPaid(false);
	}

	@Test
	public void idNumberThenIdImagesAreAskedForBeforeTheOrderIsMade() throws Exception {
		// Only address 2 is the default, so the checkout uses it, and the order made at the end
		// must carry addressId 2.
		address(1).put("isdefault", 0);
		address(2).put("isdefault", 1);
		ActivityController<Activity> controller = checkout("104_129_1");
		Activity pay = controller.get();
		// The chosen address has no ID number yet, so pay now opens the identity form instead of
		// making an order.
		Intent form = payNow(controller);
		assertEquals(OrderPayUserIndetityViewActivity.class.getName(), form.getComponent().getClassName());
		final Activity idForm = open(form);
		assertTrue(visibleTexts(idForm).contains("根据海关规定，请填写收货人的身份证号码"));
		// The receiver field starts filled from the chosen default address.
		assertEquals("小丽", ((EditText) idForm.findViewById(R.id.receiver)).getText().toString());
		((EditText) idForm.findViewById(R.id.idcar)).setText("310104198805052345");
		// Offline, or answered with a page that is no JSON, the form says so and stays open.
		final String retry = idForm.getString(R.string.net_exception_retry);
		ConnectivityManager net = (ConnectivityManager) idForm.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// With no active network the form treats the device as offline; the saved info is put back
		// right after, so the next requests go out.
		shadowOf(net).setActiveNetworkInfo(null);
		idForm.findViewById(R.id.send).performClick();
		assertTrue("no toast offline", waitFor(toastIs(retry)));
		shadowOf(net).setActiveNetworkInfo(online);
		ShadowToast.reset();
		// route returns the handler it replaces, and the finally block puts that handler back, so
		// later taps reach the working address_edit even if an assertion here fails.
		final ShopServer.Api edit = server.route("/api/address_edit", new ShopServer.Api() {
			public Object handle(Request r) {
				return "<html><body>502 Bad Gateway</body></html>";
			}
		});
		try {
			idForm.findViewById(R.id.send).performClick();
			// Waiting for either outcome means a form that wrongly closes is caught by the
			// assertion below, not by a timeout.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return idForm.isFinishing() || retry.equals(toast());
				}
			});
			assertFalse("closed with result " + shadowOf(idForm).getResultCode(), idForm.isFinishing());
			assertEquals(retry, toast());
		} finally {
			server.route("/api/address_edit", edit);
		}
		// With the network and the handler restored, the same tap saves the ID number and closes
		// the form.
		idForm.findViewById(R.id.send).performClick();
		assertTrue(waitUntil(finishing(idForm)));
		// The result is handed back and the checkout restarted and resumed, as on a real return,
		// so the next pay now runs with the saved number.
		shadowOf(pay).receiveResult(form, shadowOf(idForm).getResultCode(), shadowOf(idForm).getResultIntent());
		controller.restart().resume();
		assertEquals("310104198805052345", address(2).optString("cardId"));

		// Now the address has an ID number but no ID images, so pay now opens the image upload
		// screen.
		Intent images = payNow(controller);
		assertEquals(IDCardImageActivity.class.getName(), images.getComponent().getClassName());
		final Activity upload = open(images);
		// The left image slot starts the album picker, whose intent is answered with two photo
		// paths under ALBUM_DATA, one for each side of the card.
		upload.findViewById(R.id.idcard_leftimg).performClick();
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(photo("front").getAbsolutePath());
		photos.add(photo("back").getAbsolutePath());
		shadowOf(upload).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("ALBUM_DATA", photos));
		upload.findViewById(R.id.idcard_ok).performClick();
		assertTrue(waitUntil(finishing(upload)));
		// The upload screen's result carries no data, so null is passed; the upload is checked on
		// the server's address record instead.
		shadowOf(pay).receiveResult(images, shadowOf(upload).getResultCode(), null);
		controller.restart().resume();
		assertTrue(address(2).optString("secondimgpath").length() > 0);

		// ¥129 is the one item's price with no coupon. With the ID number and images present, pay
		// now finally makes the order.
		waitForText(pay, "订单总价:¥129");
		clickText(pay.getWindow().getDecorView(), "立即支付");
		assertTrue(waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// seedOrders is the order count before the test, so exactly one new order must
				// appear.
				return server.data().list("orders").length() == seedOrders + 1;
			}
		}));
		assertEquals(2, order().optInt("addressId"));
	}

	@Test
	public void walletAndZeroTotalArePaidThroughTheShopServer() throws Exception {
		// Coupon c11 leaves ¥109, which the wallet covers.
		Activity pay = withCoupon(checkout("104_129_1"), "c11");
		waitForText(pay, "订单总价:¥109");
		// Pay now leads straight to the order detail, with no pay screen between.
		JSONObject order = payAndShow(pay);
		assertEquals(1, order.optInt("status"));
		assertEquals(30, order.optInt("paymethod"));
		// 120.5 - 109 = 11.5. The last entry of the user's wallet log records the same 109 as a
		// debit.
		assertEquals(11.5, user().optDouble("balance"), 0.001);
		JSONArray log = server.data().map("walletlog").optJSONArray("501");
		assertEquals(-109, log.optJSONObject(log.length() - 1).optDouble("amount"), 0.001);
		// The used coupon's status turns to 1, the bought item leaves the cart, and product 104's
		// stock is compared as the string "49" because optString reads it.
		assertEquals(1, ShopData.find(coupons(), "id", "c11").optInt("status"));
		assertEquals(null, ShopData.find(cart("501"), "pid", "104"));
		assertEquals("49", ShopData.find(server.data().list("products"), "pid", "104").optString("nstock"));

		// A coupon worth all of the goods leaves nothing to pay.
		coupons().put(ShopData.obj("id", "c99", "title", "免单券", "money", 300, "minprice", 0, "validdate", "2030-12-31前有效",
				"status", 0));
		// c99 takes ¥300 off a ¥199 item and has no minimum, so the total shows ¥0 rather than a
		// negative sum.
		pay = withCoupon(checkout("101_199_1"), "c99");
		waitForText(pay, "订单总价:¥0");
		order = payAndShow(pay);
		assertEquals(1, order.optInt("status"));
		// A zero total records a different paymethod from the wallet's, and the balance stays at
		// the ¥11.5 left by the first payment.
		assertEquals(40, order.optInt("paymethod"));
		assertEquals(11.5, user().optDouble("balance"), 0.001);
	}

	@Test
	public void weChatPayLeadsToTheOrderUnpaidOrPaid() throws Exception {
		// The unpaid pass runs first, and each pass uses its own checkout and so makes its own
		// order.
		for (boolean paid : new boolean[] { false, true }) {
			StandInWXAPI.setPaid(paid);
			ActivityController<Activity> controller = checkout("104_129_1");
			// The pay way chosen on the checkout before pay now decides which screen or call pay
			// now leads to.
			clickText(controller.get().getWindow().getDecorView(), "微信支付");
			Intent wx = payNow(controller);
			assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
			Activity weChat = open(wx);
			// WXPayEntryActivity closes by itself once it has the answer. Only the cancel toast is
			// checked.
			assertTrue(waitUntil(finishing(weChat)));
			if (!paid) {
				assertEquals("支付已取消", toast());
			}
			// Once that screen closes, the order detail opens for the order just made, whether it
			// was paid or not.
			Intent show = nextStarted();
			assertEquals(OrderDetailShowActivity.class.getName(), show.getComponent().getClassName());
			assertEquals(order().optString("orderCode"), show.getStringExtra("orderCode"));
			// The status is polled because the server's update may land after the detail has
			// opened.
			assertTrue(waitUntil(status(paid ? 1 : 0)));
			assertEquals(paid ? 10 : 0, order().optInt("paymethod"));
		}
	}

	@Test
	public void alipayLeadsToTheOrderUnpaidOrPaid() throws Exception {
		for (boolean paid : new boolean[] { false, true }) {
			PayTask.setPaid(paid);
			ActivityController<Activity> controller = checkout("104_129_1");
			// Unlike the other ways, this one opens no screen of the app's own: PayTask answers in
			// place, the detail follows directly, and a toast reports either outcome.
			clickText(controller.get().getWindow().getDecorView(), "支付宝快捷支付");
			clickText(controller.get().getWindow().getDecorView(), "立即支付");
			Intent show = nextStarted();
			assertEquals(OrderDetailShowActivity.class.getName(), show.getComponent().getClassName());
			assertEquals(paid ? "支付成功" : "支付已取消", toast());
			assertTrue(waitUntil(status(paid ? 1 : 0)));
			assertEquals(paid ? 20 : 0, order().optInt("paymethod"));
		}
	}

	@Test
	public void alipayWebPageLeadsBackToTheOrderUnpaidOrPaid() throws Exception {
		for (boolean paid : new boolean[] { false, true }) {
			// setWebPaid decides whether the server's alipaywap page reports the order as paid or
			// unpaid.
			CheckoutApi.setWebPaid(paid);
			ActivityController<Activity> controller = checkout("104_129_1");
			clickText(controller.get().getWindow().getDecorView(), "支付宝网页支付");
			Intent web = payNow(controller);
			assertEquals(HiGoWebViewActivity.class.getName(), web.getComponent().getClassName());
			// The checkout opens the app's web view screen, and its web view must have loaded the
			// server's alipaywap URL.
			Activity page = showWebPage(web);
			WebView view = (WebView) page.findViewById(R.id.webview);
			String url = shadowOf(view).getLastLoadedUrl();
			assertTrue(url, url.contains("api/alipaywap?"));
			// What the page shows, and its link back to the shop, tapped.
			String html = read(url);
			assertTrue(html, html.contains(paid ? "支付成功" : "未支付"));
			String back = html.substring(html.indexOf("oshow://"), html.indexOf("\">返回商户"));
			assertEquals("oshow://orderCode=" + order().optString("orderCode") + "&orderStatus=" + (paid ? 1 : 0), back);
			// Hands the link to the web view's client as a tapped link would be; the detail screen
			// it starts is checked after the checkout's return.
			shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, back);
			controller.restart().resume();
			Intent show = nextStarted();
			assertEquals(OrderDetailShowActivity.class.getName(), show.getComponent().getClassName());
			// Paying through the web page records a paymethod that differs from the in-app call's.
			assertEquals(paid ? 21 : 0, order().optInt("paymethod"));
		}
	}

	@Test
	public void anUnpaidOrderIsPaidFromItsOwnCheckout() throws Exception {
		// place makes an order that is left unpaid, and paying it later must not create another.
		String code = place("101_199_1", "", 1);
		PayTask.setPaid(true);
		Bundle bundle = new Bundle();
		bundle.putString("orderCode", code);
		// Opens the order's own checkout through the orderPay link, passing the order code from a
		// bare host activity.
		ProtocolUtil.jumpOperate(Robolectric.buildActivity(Activity.class).setup().get(), "orderPay", bundle, 11);
		Activity pay = open(nextStarted());
		waitForText(pay, "订单总价:¥199");
		List<String> texts = visibleTexts(pay);
		// The screen is filled from the existing order: its status, code, product, wallet balance
		// and pay ways.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("待付款", code, "保湿面霜", "钱包余额：¥120.5", "支付宝快捷支付")));
		clickText(pay.getWindow().getDecorView(), "支付宝快捷支付");
		clickText(pay.getWindow().getDecorView(), "立即支付");
		assertTrue(waitUntil(status(1)));
		assertEquals(20, order().optInt("paymethod"));
		// The count is still one above the seed: the existing order was paid and no new one was
		// made.
		assertEquals(seedOrders + 1, server.data().list("orders").length());
	}

	@Test
	public void paymentEndShowsTheCouponsTheOrderEarnedThenTheOrder() throws Exception {
		PayTask.setPaid(true);
		// Two items at ¥199 and ¥329; this order earns two coupons, which the dialog at the end of
		// the payment announces.
		Activity pay = checkout("101_199_1", "1011_329_1").get();
		clickText(pay.getWindow().getDecorView(), "支付宝快捷支付");
		clickText(pay.getWindow().getDecorView(), "立即支付");
		assertTrue(waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The loading dialog of the payment shows first.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("获取优惠劵2张   买的越多送的越多");
			}
		}));
		// Among the dialog's texts is the value 20.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("20"));
		// The server records both coupons against the order's code.
		assertEquals(2, granted());
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看订单");
		Intent show = nextStarted();
		assertEquals(OrderDetailShowActivity.class.getName(), show.getComponent().getClassName());
		// Leaving for the order also finishes the checkout.
		assertTrue(pay.isFinishing());
	}

	/** Taps pay now and returns the screen it opens, which then covers checkout. */
	private static Intent payNow(ActivityController<Activity> checkout) throws Exception {
		// Clearing the started intents first makes nextStarted return the one this tap starts, not
		// one left from an earlier step.
		forgetStarted();
		clickText(checkout.get().getWindow().getDecorView(), "立即支付");
		Intent next = nextStarted();
		// Pausing and stopping the checkout mirrors it being covered by the new screen, so a later
		// restart and resume replays the return to it.
		checkout.pause().stop();
		return next;
	}

	/** Chooses the coupon on the coupon list that the coupon row opens. */
	private static Activity withCoupon(ActivityController<Activity> checkout, String id) throws Exception {
		Activity pay = checkout.get();
		pay.findViewById(R.id.couponLayout).performClick();
		// Answers the coupon list's intent with result code 100 and the chosen couponId, as the
		// list would after a pick.
		shadowOf(pay).receiveResult(nextStarted(), 100, new Intent().putExtra("couponId", id));
		return pay;
	}

	/** Pays and returns the order, whose detail opens. */
	private JSONObject payAndShow(Activity pay) throws Exception {
		// As in payNow, only intents started by this tap count.
		forgetStarted();
		clickText(pay.getWindow().getDecorView(), "立即支付");
		Intent show = nextStarted();
		assertEquals(OrderDetailShowActivity.class.getName(), show.getComponent().getClassName());
		// The detail must be for the order just made, matched by its order code.
		assertEquals(order().optString("orderCode"), show.getStringExtra("orderCode"));
		return order();
	}

	/** The coupons the last order earned. */
	private int granted() {
		int count = 0;
		for (int i = 0; i < coupons().length(); i++) {
			// Only a coupon whose fromOrder equals the last order's code adds 1; a coupon from
			// another order, or with no fromOrder, adds nothing.
			count += order().optString("orderCode").equals(coupons().optJSONObject(i).optString("fromOrder")) ? 1 : 0;
		}
		return count;
	}

	/** The page at url, as a web view would get it. */
	private static String read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		// The \A delimiter matches only at the start of the input, so the single token is the
		// whole page. An empty page would make next throw NoSuchElementException.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return page;
	}
}
