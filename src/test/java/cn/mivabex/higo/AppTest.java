package cn.mivabex.higo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DataUtils;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.user.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import com.alipay.sdk.app.PayTask;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.quietFor(300);
			}
		});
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
		final Intent[] next = new Intent[1];
		if (!waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		})) {
			throw new AssertionError("the splash screen opened nothing");
		}
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().visible().get();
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
		final UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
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
		if (!waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing() && HiGoSharePerference.getInstance().isLogin();
			}
		})) {
			throw new AssertionError("login failed");
		}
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

	/** The texts a user sees on the screen, in layout order. */
	protected static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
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
