package cn.mivabex.higo.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import cn.mivabex.higo.R;
import cn.mivabex.higo.WeiBoAuthActivity;
import cn.mivabex.higo.wxapi.WXEntryActivity;

import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The share panel (ShareView) of a web page's share link: each item reaches the Weibo or WeChat
 * stand-in through the app's WeiBoAuthActivity or WXEntryActivity. (ShareAction is followed by the
 * account area's invitation test.)
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest extends MiscAppTest {

	/** Runs the WeChat screen the panel started; returns the request it sent. */
	private SendMessageToWX.Req shareToWeChat(Intent intent) {
		// Checks that the intent targets WXEntryActivity, then builds that activity with the
		// intent so it sends the share. The pump lets its toast and finish happen.
		assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
		WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
		pump(100);
		assertEquals("分享成功", toast());
		assertTrue(screen.isFinishing());
		// Takes the last recorded request, since earlier shares in the same test stay in the list.
		List<BaseReq> sent = StandInWXAPI.getSentRequests();
		return (SendMessageToWX.Req) sent.get(sent.size() - 1);
	}

	@Test
	public void panelSharesToWeiboAndWeChatAndCopiesTheLink() throws Exception {
		// web/event is the server page that carries the share link. Its URL is what each share
		// must contain.
		String url = server.baseUrl() + "web/event";
		openPage(url);
		tap("shareAction://");
		tapShare(R.id.share_weixin);
		SendMessageToWX.Req chat = shareToWeChat(nextStarted());
		// The chat item shares to the session scene with the page's title and description. The
		// timeline item below must use WXSceneTimeline instead.
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertEquals(url, ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
		assertEquals("嗨个购", chat.message.title);
		assertEquals("夏日好物节", chat.message.description);

		tap("shareAction://");
		tapShare(R.id.share_friend);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, shareToWeChat(nextStarted()).scene);

		tap("shareAction://");
		tapShare(R.id.share_weibo);
		Intent weibo = nextStarted();
		assertEquals(WeiBoAuthActivity.class.getName(), weibo.getComponent().getClassName());
		// WeiBoAuthActivity posts the title, description and URL joined by spaces. Feeding the
		// next started intent back through newIntent makes the screen toast success and finish.
		ActivityController<WeiBoAuthActivity> controller = Robolectric.buildActivity(WeiBoAuthActivity.class, weibo).setup();
		pump(300);
		List<SendMultiMessageToWeiboRequest> posts = WeiboShareSDK.getSentRequests();
		assertEquals("嗨个购 夏日好物节 " + url, posts.get(posts.size() - 1).multiMessage.textObject.text);
		controller.newIntent(nextStarted());
		pump(100);
		assertEquals(string(R.string.share_weibo_successful), toast());
		assertTrue(controller.get().isFinishing());

		tap("shareAction://");
		tapShare(R.id.share_copy);
		// Copy puts the page URL itself on the clipboard and confirms with a toast.
		assertEquals(url, ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals(string(R.string.copy_link_success), toast());
	}
}
