package cn.mivabex.higo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DataUtils;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.HiGoWebViewActivity;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.user.UserLoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stub.server.CheckoutApi;
import stub.server.ShopServer;

/**
 * Base of the app's tests: the stub shop server runs on the port the build wrote into the test
 * assets' serverurl.txt, back at its seed data for each test; helpers start the app as the
 * launcher does, log in through the login screen, and run the main looper while the app's
 * background tasks work.
 */
public abstract class AppTest {

	protected ShopServer server;

	/** The screens this test created, taken off the window manager after it. */
	private final List<Activity> screens = new ArrayList<Activity>();

	/**
	 * The server back at its seed data, and the app's process-wide singletons as on a fresh
	 * install (Robolectric gives each test a new application, but statics stay).
	 */
	@Rule
	public final TestName name = new TestName();

	@Before
	public void startServer() throws Exception {
		if (Boolean.getBoolean("stub.log")) {
			System.out.println("=== " + getClass().getSimpleName() + "." + name.getMethodName());
		}
		server = ShopServer.shared();
		server.reset();
		PayTask.setPaid(false);
		StandInWXAPI.setPaid(false);
		StandInWXAPI.setSignInCode(null);
		SsoHandler.setSignIn(null, null, 0);
		CheckoutApi.setWebPaid(false);
		java.lang.reflect.Field preferences = HiGoSharePerference.class.getDeclaredField("instance");
		preferences.setAccessible(true);
		preferences.set(null, null);
		// The framework's preferences file (FrameworkPreference's) starts empty too.
		RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).edit().clear().commit();
		CookieManager.getInstance().removeAllCookies(null);
		TaskUtils.getInstance().cancelAllTask();
		DataUtils.getInstance().removeUI();
		DataUtils.getInstance().removeData();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new LifecycleAdapter() {
			@Override
			public void onActivityCreated(Activity activity, Bundle state) {
				screens.add(activity);
			}
		});
	}

	/**
	 * Lets the test's last work finish while its resources are alive (the server quiet for a
	 * while), then detaches its screens' windows, so that nothing of this test runs in the next.
	 */
	@After
	public void stopScreens() throws Exception {
		TaskUtils.getInstance().cancelAllTask();
		pump(200);
		serverQuiet();
		for (Activity screen : screens) {
			try {
				screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
			} catch (RuntimeException e) {
				// never attached, or already gone
			}
		}
	}

	/** Application.ActivityLifecycleCallbacks with nothing to do by default. */
	private static class LifecycleAdapter implements Application.ActivityLifecycleCallbacks {
		public void onActivityCreated(Activity activity, Bundle state) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}

	/** Starts SplashActivity as the launcher does and returns the main screen it opens. */
	protected MainTabActivity startApp() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, nextStarted()).setup().visible().get();
		pump(1500);
		return main;
	}

	/**
	 * Logs in with phone and password through the login screen, as a user would. The device's own
	 * login (which any uid lookup starts when none is stored) and what follows it on a fresh
	 * install (the unbind request of PSplash) are let finish first, so that their answers can't
	 * replace the account's uid afterwards.
	 */
	protected void login(String phone, String password) throws Exception {
		if (!waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !HiGoSharePerference.getInstance().getUID().isEmpty() && server.quietFor(300);
			}
		})) {
			throw new AssertionError("no device login");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class);
		intent.putExtra("requestCode", 0);
		UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
		if (!signIn(screen, phone, password) || !waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return HiGoSharePerference.getInstance().isLogin();
			}
		})) {
			throw new AssertionError("login failed");
		}
	}

	/** Types phone and password into the login screen and taps login; whether the screen then closes. */
	protected static boolean signIn(final UserLoginActivity screen, String phone, String password) throws Exception {
		final View button = screen.findViewById(R.id.login);
		// The screen sets its listeners from a background task.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return button.hasOnClickListeners();
			}
		});
		((EditText) screen.findViewById(R.id.phone)).setText(phone);
		((EditText) screen.findViewById(R.id.secrte)).setText(password);
		button.performClick();
		return waitFor(finishing(screen));
	}

	/** Whether the activity is finishing. */
	protected static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/** Runs the main looper for about ms milliseconds of real time. */
	protected static void pump(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until the condition holds; false after ten seconds. */
	protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** Waits until the stub server has had no request for 300 ms; false if it never goes quiet. */
	protected boolean serverQuiet() throws Exception {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.quietFor(300);
			}
		});
	}

	/** Runs the main looper and its clock for about ms (layouts, posted work, the server's answers). */
	protected static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Like waitFor, with the looper's clock running so that lists lay out their rows. */
	protected static boolean waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			settle(20);
			if (Boolean.TRUE.equals(condition.call())) {
				return true;
			}
		}
		return false;
	}

	/** Draws the screen's frames for ms of the clock, as the display does (scrolls settle). */
	protected static void frames(Activity screen, long ms) {
		View root = screen.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
	}

	/** The next activity the app started; fails when none starts. */
	protected static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		assertTrue("nothing started", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		}));
		return next[0];
	}

	/** Forgets the activities started so far. */
	protected static void forgetStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/**
	 * Builds and shows the in-app web page of intent. Its data task (BaseFragmentActivity runs
	 * initData off the main thread) and its onResume both set the h5 cookie. Robolectric's cookie
	 * store, unlike a device's, fails when two threads use it at once, so the task ends first.
	 */
	protected static HiGoWebViewActivity showWebPage(Intent intent) throws Exception {
		final ActivityController<HiGoWebViewActivity> c = Robolectric.buildActivity(HiGoWebViewActivity.class, intent).create().start();
		final Field task = BaseFragmentActivity.class.getDeclaredField("mDataAsyncTask");
		task.setAccessible(true);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((AsyncTask<?, ?, ?>) task.get(c.get())).getStatus() == AsyncTask.Status.FINISHED;
			}
		}));
		return c.postCreate(null).resume().visible().topActivityResumed(true).get();
	}

	/** Creates an order of 501's to address 1 on the shop server, as the app's checkout posts it; its code. */
	protected String place(String datastr, String couponId, int typ) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "api/shoppingOrder_new").openConnection();
		post.setDoOutput(true);
		OutputStream out = post.getOutputStream();
		out.write(("uid=501&addressid=1&usewallet=0&typ=" + typ + "&couponId=" + couponId + "&datastr=" + datastr).getBytes("UTF-8"));
		out.close();
		InputStream in = post.getInputStream();
		JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		assertEquals(answer.toString(), 1, answer.optInt("status"));
		return answer.optString("orderCode");
	}

	/** Shows the screen of an intent, by its class or, for an action, as the manifest resolves it. */
	@SuppressWarnings("unchecked")
	protected static ActivityController<Activity> show(Intent intent) throws Exception {
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().visible();
		settle(100);
		return c;
	}

	/** The shown TextView under view whose text is text, or null. */
	protected static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the view showing text, or its nearest ancestor that takes clicks, and lets the looper settle. */
	protected static void clickText(View root, String text) {
		View view = findText(root, text);
		assertNotNull(text + " not in " + texts(root), view);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle(50);
	}

	/**
	 * A finger pulls the list down from its top (reload) or up from its end (load more), the list
	 * scrolled there first, in steps just past the touch slop so that the list shows "pull" before
	 * "release"; then waits until the list has its answer (its refresh indicator gone).
	 */
	protected static void pull(final PullToRefreshListView list, boolean down) throws Exception {
		ListView rows = list.getRefreshableView();
		rows.setSelection(down ? 0 : rows.getCount() - 1);
		settle(100);
		float x = list.getWidth() / 2f;
		float y = list.getHeight() * (down ? 1 : 3) / 4f;
		float step = (down ? 1 : -1) * (ViewConfiguration.get(list.getContext()).getScaledTouchSlop() + 1);
		int moves = (int) (list.getHeight() / Math.abs(step));
		long t = SystemClock.uptimeMillis();
		touch(list, MotionEvent.ACTION_DOWN, t, x, y);
		for (int i = 1; i <= moves; i++) {
			touch(list, MotionEvent.ACTION_MOVE, t + i * 10, x, y + i * step);
		}
		touch(list, MotionEvent.ACTION_UP, t + (moves + 1) * 10, x, y + moves * step);
		assertTrue("the pull started no refresh", list.isRefreshing());
		assertTrue("the refresh never ended", waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !list.isRefreshing();
			}
		}));
		settle(200);
	}

	/** Sends view one touch event, as the screen does. */
	protected static void touch(View view, int action, long time, float x, float y) {
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The text of the app's latest toast (ToastUtils puts it in the tips_title of a custom view), or null. */
	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		View title = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tips_title);
		return title == null ? null : ((TextView) title).getText().toString();
	}

	/** Whether the app's latest toast says text. */
	protected static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		};
	}

	/** Makes every request fail as with no network (through a proxy nobody listens on), until networkUp. */
	protected static void networkDown() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
	}

	protected static void networkUp() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("http.nonProxyHosts");
	}

	/** A photo file on the device. */
	protected static File photo(String name) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, name.hashCode());
		ImageIO.write(image, "png", file);
		return file;
	}

	/** The texts a user sees on the screen, in layout order. */
	protected static List<String> visibleTexts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts shown under view (non-empty), in layout order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collectTexts(view, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Waits until a view under root shows text; fails with the texts shown. */
	protected static void waitForText(final View root, final String text) throws Exception {
		boolean shown = waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return findText(root, text) != null;
			}
		});
		assertTrue(text + " not in " + texts(root), shown);
	}

	/** waitForText on the activity's screen. */
	protected static void waitForText(Activity activity, String text) throws Exception {
		waitForText(activity.getWindow().getDecorView(), text);
	}

	/** Waits until the view shows all the texts, then asserts it. */
	protected static void assertShows(final View view, String... texts) throws Exception {
		final List<String> wanted = Arrays.asList(texts);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(view).containsAll(wanted);
			}
		});
		assertTrue(texts(view).toString(), texts(view).containsAll(wanted));
	}

	/** assertShows on the activity's screen. */
	protected static void assertShows(Activity screen, String... texts) throws Exception {
		assertShows(screen.getWindow().getDecorView(), texts);
	}

	/** The row of the list showing text. */
	protected static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (findText(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	/** Taps the row of the list showing text, as the list's item click. */
	protected static void tapRow(ListView list, String text) {
		View row = row(list, text);
		int at = list.getPositionForView(row);
		list.performItemClick(row, at, at);
		settle(50);
	}

	/** The views under root (root among them) that are a cls, in layout order. */
	protected static <T> List<T> findAll(View root, Class<T> cls) {
		List<T> found = new ArrayList<T>();
		if (cls.isInstance(root)) {
			found.add(cls.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(findAll(((ViewGroup) root).getChildAt(i), cls));
		}
		return found;
	}

	/** Saves what the screen shows as a PNG. */
	protected static void screenshot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File(file).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
