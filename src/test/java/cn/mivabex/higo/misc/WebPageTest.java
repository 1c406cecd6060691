package cn.mivabex.higo.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.main.PreSaleActivity;
import cn.mivabex.higo.app.user.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The in-app web page (HiGoWebViewActivity, opened for http links): the page the server serves
 * with the h5 token cookie, and the links the screen intercepts. (The "oshow" link after a web
 * payment is followed by the checkout area's PayTest on the server's Alipay web page.)
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends MiscAppTest {

	@Test
	public void pageGreetsTheTokensUserAndTheScreenTakesOverItsLinks() throws Exception {
		String url = server.baseUrl() + "web/event";
		openPage(url);
		assertTrue(html, html.contains("登录"));
		tap("userLoginPage://");
		ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(291, login.requestCode);
		assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		final UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, login.intent).setup().get();
		assertTrue(signIn(screen, "13800000001", "123456"));
		shadowOf(web).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
		assertTrue(web.isFinishing());
		assertEquals(1, shadowOf(web).getResultCode());

		openPage(url);
		assertEquals("token=" + HiGoSharePerference.getInstance().getH5Token(), CookieManager.getInstance().getCookie(url));
		assertTrue(html, html.contains("你好，小美"));
		assertEquals("夏日好物节", ((TextView) web.findViewById(R.id.title)).getText().toString());

		assertTrue(tap("shareAction://"));
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());

		assertTrue(tap("tel:"));
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		assertTrue(tap("pDe://"));
		Intent product = nextStarted();
		assertEquals(PreSaleActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("101", product.getStringExtra("pid"));
		// A value holding "=" stays whole, and a stray "%" does not lose the parameters after it.
		String link = "pDe://data=YWI=&x=%zz&pid=101";
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
		assertEquals("101", nextStarted().getStringExtra("pid"));
		assertEquals("YWI=", ProtocolUtil.parseProtocol(link).get("data"));
		assertFalse(web.isFinishing());
	}
}
