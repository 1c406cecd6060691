/*
 * Checks two title-bar buttons of the product screen for pid 101: the WeChat button in the share
 * panel and the customer-service button. Sharing goes through WXEntryActivity, whose setup sends a
 * SendMessageToWX.Req that StandInWXAPI records. The test compares the number of recorded requests
 * before and after and reads the last one. The service check compares MCClient's conversation
 * count around the click and reads the user info the chat was given.
 */
package cn.mivabex.higo.product;

import static cn.mivabex.higo.product.ProductScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.main.PreSaleActivity;
import cn.mivabex.higo.wxapi.WXEntryActivity;

import com.mechat.mechatlibrary.MCClient;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Job 7: the share panel of the product screen and its customer-service button.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductShareAndServiceTest extends AppTest {

	@Test
	public void sharePanelSendsTheProductToAWeChatChat() throws Exception {
		// The app's start stores the app-wide share of its login answer, which stands in for the
		// product's own where it has a value.
		startApp();
		PreSaleActivity screen = open("pDe://pid=101").get();
		assertShows(screen, "保湿面霜");
		screen.findViewById(R.id.ui_title2_share_show).performClick();
		// The share panel is a popup window, taken as the latest one the application shadow has
		// seen.
		View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		panel.findViewById(R.id.share_weixin).performClick();
		Intent wechat = ProductScreens.nextStarted();
		assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
		// Counting before setup keeps the check independent of requests recorded earlier, and the
		// last request is the one read.
		int sent = StandInWXAPI.getSentRequests().size();
		Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
		List<BaseReq> requests = StandInWXAPI.getSentRequests();
		assertEquals(sent + 1, requests.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) requests.get(requests.size() - 1);
		// WXSceneSession sends to a single chat rather than to the shared timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("保湿面霜", req.message.title);
		assertEquals("补水一整天", req.message.description);
		// The shared page is the server's base URL followed by "share?pid=101".
		assertEquals(server.baseUrl() + "share?pid=101", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}

	@Test
	public void customerServiceOpensAChatAboutTheProduct() throws Exception {
		PreSaleActivity screen = open("pDe://pid=101").get();
		assertShows(screen, "保湿面霜");
		// The count is taken before the click, so exactly one new conversation must follow.
		int chats = MCClient.getInstance().getConversationCount();
		screen.findViewById(R.id.ui_title2_customer).performClick();
		assertEquals(chats + 1, MCClient.getInstance().getConversationCount());
		assertEquals("101", MCClient.getInstance().getUserInfo().get("pid"));
		assertEquals("保湿面霜", MCClient.getInstance().getUserInfo().get("product"));
		assertTrue(MCClient.getInstance().getUserInfo().get("link").startsWith("pDe://pid=101"));
	}
}
