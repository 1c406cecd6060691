/*
 * Drives the account screens against the test server. Each test opens the login screen for a
 * result, as a link would, then types, clicks and builds each screen that gets started. It checks
 * the server's answers as toasts, the stored login preferences and the server's own data. Before
 * each test, settleDevice waits for the splash's device login to store a uid, so that login cannot
 * later overwrite the uid a test's login stores. Robolectric builds every screen on its own:
 * started and next take the next started intent and build that activity, and returnResult hands a
 * finished screen's result back to the screen that started it.
 */
package cn.mivabex.higo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import cn.evnofen.framework.utils.CipherUtils;
import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.WeiBoAuthActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.HiGoWebViewActivity;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.user.MobelBindActivity;
import cn.mivabex.higo.app.user.MobelSecrteActivity;
import cn.mivabex.higo.app.user.UserLoginActivity;
import cn.mivabex.higo.wxapi.WXEntryActivity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.Request;
import stub.server.ShopData;
import stub.server.ShopServer;

/**
 * Logging in with phone and password, registering and resetting a password by SMS code, and
 * signing in with WeChat, Weibo or Alipay, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends AppTest {

	@Before
	public void deviceLogin() throws Exception {
		settleDevice();
	}

	/**
	 * The device's uid, as the splash screen's device login leaves it: a later answer to that
	 * login would otherwise replace the uid a test's login stores.
	 */
	static void settleDevice() throws Exception {
		// The wait succeeds once a uid is stored, and the extra pump lets the rest of that login's
		// work run before the test acts.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !HiGoSharePerference.getInstance().getUID().isEmpty();
			}
		}));
		pump(100);
	}

	@Test
	public void phoneLoginStoresTheUserAndReturnsOrShowsTheServersMessage() throws Exception {
		// A plain activity serves as the caller, so the login screen's result can be read from its
		// shadow.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		UserLoginActivity login = loginScreen(caller);
		type(login, R.id.phone, "13800000002");
		type(login, R.id.secrte, "654321");
		click(login, R.id.login);
		// The wrong password comes first: the screen stays open and no login is stored. The right
		// password then finishes the screen with the success code.
		assertTrue(waitFor(toastIs("手机号或密码错误")));
		assertFalse(login.isFinishing());
		assertFalse(HiGoSharePerference.getInstance().isLogin());
		type(login, R.id.secrte, "123456");
		click(login, R.id.login);
		assertTrue(waitFor(finishing(login)));
		assertEquals(UserLoginActivity.MOBEL_LOGIN_SUEECSS_CODE, shadowOf(login).getResultCode());
		HiGoSharePerference prefs = HiGoSharePerference.getInstance();
		assertTrue(prefs.isLogin());
		// These values come from the server's user record for this phone, uid 502.
		assertEquals("502", prefs.getUID());
		assertEquals("阿杰", prefs.getAuthName());
		assertEquals("13800000002", prefs.getUserPhone());
		assertEquals("h5-502", prefs.getH5Token());
	}

	@Test
	public void registeringBySmsCodeRefusesAWrongCodeAndAShortPassword() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		UserLoginActivity login = loginScreen(caller);
		click(login, R.id.other);
		MobelBindActivity bind = next(login, MobelBindActivity.class);
		type(bind, R.id.model_num, "13800000001");
		// An already registered number is refused before any code is sent; a fresh number then
		// gets one.
		click(bind, R.id.send_identify);
		assertTrue(waitFor(toastIs("该手机号已注册，请直接登录")));
		type(bind, R.id.model_num, "13900000009");
		click(bind, R.id.send_identify);
		assertTrue(waitFor(toastIs("验证码已发送")));
		// The server records whether a code went out by voice; the voice button turns that flag
		// true for the same number.
		assertFalse(code("13900000009").optBoolean("voice"));
		click(bind, R.id.login_voice);
		assertTrue(waitFor(toastIs("发送成功")));
		assertTrue(code("13900000009").optBoolean("voice"));
		String code = code("13900000009").getString("code");
		// Picks a code that cannot match the real one: "111111" if the real code is "000000",
		// otherwise "000000".
		type(bind, R.id.identify, code.equals("000000") ? "111111" : "000000");
		click(bind, R.id.finish);
		assertTrue(waitFor(toastIs("验证码错误")));
		type(bind, R.id.identify, code);
		click(bind, R.id.finish);
		MobelSecrteActivity password = next(bind, MobelSecrteActivity.class);
		// Five characters are refused, and the six-character "abc123" is accepted.
		type(password, R.id.input_secrte, "abc12");
		click(password, R.id.finish);
		assertTrue(waitFor(toastIs("密码不能少于6位")));
		type(password, R.id.input_secrte, "abc123");
		click(password, R.id.finish);
		assertTrue(waitFor(finishing(password)));
		// Each result is handed back in turn, password screen to bind screen to login screen, and
		// each receiver finishes on it.
		returnResult(password, bind);
		assertTrue(bind.isFinishing());
		returnResult(bind, login);
		assertTrue(login.isFinishing());
		JSONObject user = ShopData.find(server.data().list("users"), "phone", "13900000009");
		// The server stores the MD5 of the password in "pwds".
		assertEquals(CipherUtils.md5("abc123"), user.getString("pwds"));
		assertEquals(user.getString("uid"), HiGoSharePerference.getInstance().getUID());
		// The expected default name carries the phone's last four digits, 0009.
		assertEquals("用户0009", HiGoSharePerference.getInstance().getAuthName());
		assertTrue(HiGoSharePerference.getInstance().isLogin());
	}

	/** Turning the phone bind screen sends no unbind; leaving it by back sends one (the server's endpoint counts them). */
	@Test
	public void thePhoneBindScreenUnbindsOnceWhenLeftAndNotWhenTurned() throws Exception {
		UserLoginActivity login = loginScreen(Robolectric.buildActivity(Activity.class).setup().get());
		click(login, R.id.other);
		// Built through its controller, so the test can rotate and destroy the screen.
		ActivityController<MobelBindActivity> bind = Robolectric.buildActivity(MobelBindActivity.class, started(MobelBindActivity.class)).setup();
		final AtomicInteger unbinds = new AtomicInteger();
		final ShopServer.Api[] unbind = new ShopServer.Api[1];
		// The wrapper counts each unbind, then calls the handler that route returned. That handler
		// is kept in unbind[0], which lets the anonymous class reach it, and finally puts it back.
		unbind[0] = server.route("/api/userunbind", new ShopServer.Api() {
			public Object handle(Request r) throws Exception {
				unbinds.incrementAndGet();
				return unbind[0].handle(r);
			}
		});
		try {
			// The rotation alone must send no unbind; only the back key and the teardown after it
			// may send one.
			RuntimeEnvironment.setQualifiers("+land");
			bind.configurationChange();
			bind.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(bind.get().isFinishing());
			bind.pause().stop().destroy();
			assertTrue(waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return unbinds.get() > 0;
				}
			}));
			// After the first unbind arrives, the test pumps further and waits for the server to
			// go quiet, so a late second request would still be counted.
			pump(300);
			assertTrue(serverQuiet());
			assertEquals("unbind requests", 1, unbinds.get());
		} finally {
			// Restores the original handler so later tests see an unwrapped route.
			server.route("/api/userunbind", unbind[0]);
		}
	}

	@Test
	public void aForgottenPasswordIsResetBySmsCode() throws Exception {
		UserLoginActivity login = loginScreen(Robolectric.buildActivity(Activity.class).setup().get());
		// The forgotten-password link opens the same bind screen, which refuses a number that has
		// no account.
		click(login, R.id.forget_secrte);
		MobelBindActivity bind = next(login, MobelBindActivity.class);
		type(bind, R.id.model_num, "13900000008");
		click(bind, R.id.send_identify);
		assertTrue(waitFor(toastIs("该手机号尚未注册")));
		type(bind, R.id.model_num, "13800000002");
		click(bind, R.id.send_identify);
		assertTrue(waitFor(toastIs("验证码已发送")));
		type(bind, R.id.identify, code("13800000002").getString("code"));
		click(bind, R.id.finish);
		MobelSecrteActivity password = next(bind, MobelSecrteActivity.class);
		type(password, R.id.input_secrte, "newpass1");
		click(password, R.id.finish);
		assertTrue(waitFor(finishing(password)));
		// The hash for uid 502 is replaced, and the used code is removed from the server's
		// smscodes.
		assertEquals(CipherUtils.md5("newpass1"), ShopData.find(server.data().list("users"), "uid", 502).getString("pwds"));
		assertEquals("502", HiGoSharePerference.getInstance().getUID());
		assertFalse(server.data().map("smscodes").has("13800000002"));
	}

	@Test
	public void weChatSignInOfABoundAccountClosesTheLoginScreen() throws Exception {
		UserLoginActivity login = loginScreen(Robolectric.buildActivity(Activity.class).setup().get());
		// Sets the code that the WeChat API hands back on sign-in; finally clears it so other
		// tests are unaffected.
		StandInWXAPI.setSignInCode("wx-code-501");
		try {
			click(login, R.id.login_weixin);
			WXEntryActivity wx = next(login, WXEntryActivity.class);
			// The account bound to this code is uid 501, so the entry screen and the login screen
			// both finish.
			assertTrue(waitFor(finishing(login)));
			assertTrue(wx.isFinishing());
		} finally {
			StandInWXAPI.setSignInCode(null);
		}
		assertEquals(UserLoginActivity.MOBEL_LOGIN_SUEECSS_CODE, shadowOf(login).getResultCode());
		assertEquals("501", HiGoSharePerference.getInstance().getUID());
		assertEquals("wx-union-501", HiGoSharePerference.getInstance().getWxUninconID());
		assertTrue(HiGoSharePerference.getInstance().isLogin());
	}

	@Test
	public void weiboSignInOfANewAccountBindsAPhoneThenClosesTheLoginScreen() throws Exception {
		UserLoginActivity login = loginScreen(Robolectric.buildActivity(Activity.class).setup().get());
		// Sets the uid, token and expiry the Weibo SSO handler signs in with; finally clears them.
		SsoHandler.setSignIn("wb-7001", "wb-token-7001", 3600);
		try {
			click(login, R.id.login_weibo);
			final WeiBoAuthActivity weibo = next(login, WeiBoAuthActivity.class);
			// Weibo's sign-in screen answers the screen that started it.
			final Intent[] signIn = new Intent[1];
			// Polls for the intent the auth screen starts, keeping it in the array so the callable
			// can hand it out.
			assertTrue("no Weibo sign-in screen started", waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return (signIn[0] = shadowOf(weibo).getNextStartedActivity()) != null;
				}
			}));
			assertEquals(SsoHandler.ACTION_SIGN_IN, signIn[0].getAction());
			// Answers OK as the sign-in screen would; the auth screen then opens the phone bind
			// screen and finishes.
			shadowOf(weibo).receiveResult(signIn[0], Activity.RESULT_OK, new Intent());
			MobelBindActivity bind = next(weibo, MobelBindActivity.class);
			assertTrue(weibo.isFinishing());
			// The Weibo account is new, so its nickname is stored before a phone is bound.
			assertTrue(waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "微博新朋友".equals(HiGoSharePerference.getInstance().getAuthName());
				}
			}));
			type(bind, R.id.model_num, "13900000007");
			click(bind, R.id.send_identify);
			assertTrue(waitFor(toastIs("验证码已发送")));
			type(bind, R.id.identify, server.data().map("smscodes").getJSONObject("13900000007").getString("code"));
			click(bind, R.id.finish);
			MobelSecrteActivity password = next(bind, MobelSecrteActivity.class);
			type(password, R.id.input_secrte, "weibo-pass");
			click(password, R.id.finish);
			assertTrue(waitFor(finishing(password)));
			// Only the password screen's result is handed back; the test then waits for the login
			// screen to finish.
			returnResult(password, bind);
			assertTrue(waitFor(finishing(login)));
		} finally {
			SsoHandler.setSignIn(null, null, 0);
		}
		JSONObject user = ShopData.find(server.data().list("users"), "phone", "13900000007");
		// The new user's binds map holds the Weibo uid under key "0", and the nickname comes from
		// Weibo.
		assertEquals("{\"0\":\"wb-7001\"}", user.getJSONObject("binds").toString());
		assertEquals("微博新朋友", user.getString("nickname"));
		assertEquals(user.getString("uid"), HiGoSharePerference.getInstance().getUID());
	}

	@Test
	public void alipaySignInOfABoundAccountThroughItsLoginPage() throws Exception {
		UserLoginActivity login = loginScreen(Robolectric.buildActivity(Activity.class).setup().get());
		click(login, R.id.login_alipay);
		HiGoWebViewActivity web = showWebPage(started(HiGoWebViewActivity.class));
		String page = new String(read(web.getIntent().getStringExtra("productUrl")), "UTF-8");
		Matcher link = Pattern.compile("href=\"(alilogin://[^\"]+)\"").matcher(page);
		assertTrue(page, link.find());
		WebView view = (WebView) web.findViewById(R.id.webview);
		// Handing the link to the page's WebViewClient acts like a tap; the client must claim the
		// URL by returning true. The web screen then finishes, and its result goes to the login
		// screen.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
		assertTrue(waitFor(finishing(web)));
		returnResult(web, login);
		assertTrue(login.isFinishing());
		assertEquals("502", HiGoSharePerference.getInstance().getUID());
		assertEquals("阿杰", HiGoSharePerference.getInstance().getAuthName());
		assertTrue(HiGoSharePerference.getInstance().isLogin());
	}

	/** The login screen as a link opens it for a result. */
	static UserLoginActivity loginScreen(Activity caller) throws Exception {
		Bundle extras = new Bundle();
		// These extras ask ProtocolUtil to start the screen for a result with request code 14.
		extras.putBoolean(ProtocolUtil.START_ACTIVITY_FOR_RESULT, true);
		extras.putInt(ProtocolUtil.START_ACTIVITY_REQUEST_CODE, 14);
		ProtocolUtil.jumpOperate(caller, "userLoginPage://", extras, 19);
		return next(caller, UserLoginActivity.class);
	}

	/** The intent of the next screen started (from any thread), which must be cls. */
	static Intent started(Class<? extends Activity> cls) throws Exception {
		Intent next = nextStarted();
		// Fails if a different screen was started, naming both classes.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The next screen activity starts (from any thread), built. */
	static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		// The built screen keeps this intent, which returnResult later passes back as the request.
		return Robolectric.buildActivity(cls, started(cls)).setup().get();
	}

	/** Hands the finished screen's result to the screen that started it. */
	static void returnResult(Activity finished, Activity to) {
		ShadowActivity shadow = shadowOf(finished);
		// The finished screen's own intent stands as the request, with its result code and data,
		// and pump lets the receiver act on them.
		shadowOf(to).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		pump(100);
	}

	/** Taps the view once the screen has set its listeners (after its data task). */
	static void click(Activity screen, int id) throws Exception {
		final View view = screen.findViewById(id);
		// Listeners are set only after the screen's data task; performClick fires on the test
		// thread once they exist.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.hasOnClickListeners();
			}
		}));
		view.performClick();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** What a page of the server holds, as a browser would fetch it. */
	static byte[] read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream, and with a non-empty buffer it blocks rather
		// than return 0, so > 0 ends the loop only at the end.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private JSONObject code(String phone) {
		// Gives null for a phone with no code; the tests read its "code" and "voice" fields.
		return server.data().map("smscodes").optJSONObject(phone);
	}
}
