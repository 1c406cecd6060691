package cn.mivabex.higo.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.activity.ActivityPageActivity;
import cn.mivabex.higo.app.activity.ActivityProductEntity;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.order.OrderDetailShowActivity;
import cn.mivabex.higo.app.user.UserLoginActivity;
import cn.mivabex.higo.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Ask a friend to pay (actPage): a product, or cart lines from the cart tab's button, the default
 * address, the order created and shared to WeChat, then the order's detail with the message.
 */
@RunWith(RobolectricTestRunner.class)
public class AskFriendToPayTest extends MiscAppTest {

	private ActivityController<ActivityPageActivity> page;

	/** Opens the page the way the app does; the first try asks the user to log in. */
	private ActivityPageActivity openPageAfterLogin(String link) throws Exception {
		return openPageAfterLogin(link, null);
	}

	private ActivityPageActivity openPageAfterLogin(String link, Bundle extras) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ProtocolUtil.jumpOperate(host, link, extras, 2);
		assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		login("13800000001", "123456");
		forgetStarted();
		ProtocolUtil.jumpOperate(host, link, extras, 2);
		return showPage();
	}

	/** Builds and shows the page the app started last. */
	private ActivityPageActivity showPage() throws Exception {
		Intent intent = nextStarted();
		assertEquals(ActivityPageActivity.class.getName(), intent.getComponent().getClassName());
		page = Robolectric.buildActivity(ActivityPageActivity.class, intent).setup().visible();
		return page.get();
	}

	/**
	 * Taps send, then the share item labelled label once the default address shows; returns what
	 * the page sent to WeChat.
	 */
	private SendMessageToWX.Req orderAndShare(String label) throws Exception {
		ActivityPageActivity screen = page.get();
		screen.findViewById(R.id.send).performClick();
		waitForText(screen, "收货地址:浙江省杭州市西湖区文三路100号");
		ArrayList<View> items = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(items, label, View.FIND_VIEWS_WITH_TEXT);
		items.get(0).performClick();
		Intent share = nextStarted();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		// WeChat covers the page and shares.
		page.pause().stop();
		Robolectric.buildActivity(WXEntryActivity.class, share).setup();
		pump(100);
		List<BaseReq> sent = StandInWXAPI.getSentRequests();
		return (SendMessageToWX.Req) sent.get(sent.size() - 1);
	}

	private JSONObject lastOrder() throws Exception {
		JSONArray orders = server.data().list("orders");
		return orders.getJSONObject(orders.length() - 1);
	}

	@Test
	public void aProductIsOrderedForAFriendSharedToWeChatAndItsDetailOpens() throws Exception {
		ActivityPageActivity screen = openPageAfterLogin("actPage://pid=101");
		waitForText(screen, "保湿面霜");
		assertTrue(visibleTexts(screen).contains("¥199"));

		SendMessageToWX.Req req = orderAndShare("微信好友");
		JSONObject order = lastOrder();
		assertEquals(2, order.getInt("typ"));
		assertEquals(501, order.getInt("uid"));
		assertEquals(1, order.getInt("addressId"));
		String code = order.getString("orderCode");
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(server.baseUrl() + "web/lovely?orderCode=" + code, ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		page.restart().start().resume();
		Intent detail = nextStarted();
		assertEquals(OrderDetailShowActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(code, detail.getStringExtra("orderCode"));
	}

	@Test
	@Config(qualifiers = "w360dp-h1200dp")
	public void cartLinesAreOrderedForAFriendFromTheCartsButtonWithTheirTotal() throws Exception {
		final MainTabActivity main = startApp();
		login("13800000001", "123456");
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainTabActivity.TAB_CART);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View button = main.findViewById(R.id.sajiao);
				return button != null && button.getVisibility() == View.VISIBLE;
			}
		}));
		TextView button = (TextView) main.findViewById(R.id.sajiao);
		assertEquals("撒娇购", button.getText().toString());
		forgetStarted();
		button.performClick();
		ActivityPageActivity screen = showPage();
		waitForText(screen, "¥786.00");
		assertTrue(visibleTexts(screen).contains("共4件商品"));
		((EditText) screen.findViewById(R.id.edit)).setText("帮我付一下嘛");

		SendMessageToWX.Req req = orderAndShare("朋友圈");
		assertEquals(View.GONE, screen.findViewById(R.id.weibo).getVisibility());
		JSONObject order = lastOrder();
		assertEquals(5, order.getInt("typ"));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		TCAgent.Event moments = null;
		for (TCAgent.Event event : TCAgent.getEvents()) {
			moments = "撒娇页微信朋友圈分享".equals(event.label) ? event : moments;
		}
		assertEquals(order.getString("orderCode"), moments.params.get("ID"));
		JSONArray items = order.getJSONArray("packages").getJSONObject(0).getJSONArray("items");
		assertEquals("101", items.getJSONObject(0).getString("pid"));
		assertEquals(1, items.getJSONObject(0).getInt("cnt"));

		// The created order's detail shows who asks and the message.
		page.restart().start().resume();
		Activity detail = show(nextStarted()).get();
		waitForText(detail, "帮我付一下嘛");
		List<String> shown = visibleTexts(detail);
		assertTrue(shown.contains("小美"));
		// The original price shows, and no label reads "null".
		assertEquals(shown.toString(), "¥786", shown.get(shown.indexOf("原价") + 1));
		assertFalse(shown.toString(), shown.toString().contains("null"));
	}

	@Test
	public void cartLinesTheServerNoLongerKnowsLeaveThePageOpenWithItsTitle() throws Exception {
		// The cart's button hands over a line of a product the server does not know: the server
		// answers no line.
		ActivityProductEntity line = new ActivityProductEntity();
		line.setPid("999");
		line.setCount("1");
		line.setPrices("10");
		ArrayList<ActivityProductEntity> products = new ArrayList<ActivityProductEntity>();
		products.add(line);
		Bundle extras = new Bundle();
		extras.putSerializable("products", products);
		extras.putInt("from", 3);
		ActivityPageActivity screen = openPageAfterLogin("actPage://pid=", extras);
		pump(500);
		assertTrue(serverQuiet());
		pump(300);
		assertFalse(screen.isFinishing());
		assertTrue(visibleTexts(screen).toString(), visibleTexts(screen).contains("撒娇支付"));
		// Leaving the page lets its data center go, as for the next page the app opens.
		page.pause().stop();
	}
}
