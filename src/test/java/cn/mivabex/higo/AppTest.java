package cn.mivabex.higo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DataUtils;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.user.UserLoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.ShopServer;

/**
 * Base of the app's tests: the stub shop server runs on the port the build wrote into the test
 * assets' serverurl.txt, back at its seed data for each test; helpers start the app as the
 * launcher does, log in through the login screen, and run the main looper while the app's
 * background tasks work.
 */
public abstract class AppTest {

	protected ShopServer server;

	/**
	 * The server back at its seed data, and the app's process-wide singletons as on a fresh
	 * install (Robolectric gives each test a new application, but statics stay).
	 */
	@Before
	public void startServer() throws Exception {
		server = ShopServer.shared();
		server.reset();
		java.lang.reflect.Field preferences = HiGoSharePerference.class.getDeclaredField("instance");
		preferences.setAccessible(true);
		preferences.set(null, null);
		TaskUtils.getInstance().cancelAllTask();
		DataUtils.getInstance().removeUI();
		DataUtils.getInstance().removeData();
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

	/** Logs in with phone and password through the login screen, as a user would. */
	protected void login(String phone, String password) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class);
		intent.putExtra("requestCode", 0);
		final UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.phone)).setText(phone);
		((EditText) screen.findViewById(R.id.secrte)).setText(password);
		screen.findViewById(R.id.login).performClick();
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
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
