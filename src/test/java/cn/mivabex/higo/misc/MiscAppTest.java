package cn.mivabex.higo.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TabHost;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoWebViewActivity;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.maintab.MainTabActivity;

import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the misc area's tests: the screens the app started, the app's toasts, the Mine tab's
 * menu, the share panel, and the in-app web page (the test plays the WebView's engine: it fetches
 * what the screen loaded with the cookies the screen set, hands the title to the screen and taps
 * the page's links).
 */
abstract class MiscAppTest extends AppTest {

	/** The web screen openPage opened, its web view and the page it loaded. */
	HiGoWebViewActivity web;
	WebView view;
	String html;

	/**
	 * As in a fresh process: the push agent of an earlier test's application goes, and the
	 * application's start sets it up again.
	 */
	@Before
	public void freshPushAgent() throws Exception {
		Field instance = PushAgent.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Method initPush = HiGoApplication.class.getDeclaredMethod("initPush");
		initPush.setAccessible(true);
		initPush.invoke(HiGoApplication.getInstance());
	}

	/** Opens url the way the app opens http links, and loads the page as the WebView would. */
	void openPage(String url) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ProtocolUtil.jumpOperate(host, url, null, 3);
		web = showWebPage(started(HiGoWebViewActivity.class));
		view = (WebView) web.findViewById(R.id.webview);
		pump(300);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		String cookie = CookieManager.getInstance().getCookie(url);
		if (cookie != null) {
			page.setRequestProperty("Cookie", cookie);
		}
		InputStream in = page.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			bytes.write(b);
		}
		in.close();
		html = bytes.toString("UTF-8");
		Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
		assertTrue(html, title.find());
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title.group(1));
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		pump(100);
	}

	List<String> links() {
		List<String> links = new ArrayList<String>();
		Matcher href = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
		while (href.find()) {
			links.add(href.group(1));
		}
		return links;
	}

	/** Taps the page's link that starts with prefix; true when the screen took it over. */
	boolean tap(String prefix) {
		WebViewClient client = shadowOf(view).getWebViewClient();
		for (String link : links()) {
			if (link.startsWith(prefix)) {
				return client.shouldOverrideUrlLoading(view, link);
			}
		}
		throw new AssertionError("no link " + prefix + " in " + html);
	}

	/** The intent of the next started activity, which must be cls. */
	static Intent started(Class<? extends Activity> cls) throws Exception {
		Intent intent = nextStarted();
		if (!cls.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
		}
		forgetStarted();
		return intent;
	}

	/** The next started activity, which must be cls, built and shown. */
	static <T extends Activity> T open(Class<T> cls) throws Exception {
		return Robolectric.buildActivity(cls, started(cls)).setup().visible().get();
	}

	/** Waits until the latest toast says text. */
	static boolean toastSays(String text) throws Exception {
		return waitFor(toastIs(text));
	}

	/** Publishes release "2" of the app on the server, as its version record. */
	void publish(boolean forced) throws Exception {
		JSONObject version = server.data().map("app").getJSONObject("version");
		version.put("latest_version", "2").put("has_new", 1).put("isforced", forced ? 1 : 0).put("remind", 1)
				.put("message", "新版本2：更快更稳").put("url", "{base}download/higo.apk?version=2");
	}

	/** Taps an item of the share panel the app shows last. */
	static void tapShare(int id) {
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (panel == null || !panel.isShowing()) {
			throw new AssertionError("no share panel shows");
		}
		panel.getContentView().findViewById(id).performClick();
		pump(600);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static String string(int id) {
		return app().getString(id);
	}

	/** Shows the Mine tab of the main screen and taps the menu row with the given id. */
	static void tapMine(MainTabActivity main, int row) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainTabActivity.TAB_MINE);
		pump(300);
		// UIIconTitleArrow puts its listener on its inflated child.
		((ViewGroup) main.findViewById(row)).getChildAt(0).performClick();
	}
}
