package cn.mivabex.higo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.impl.FListViewIn;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Helpers for the home-feed area's tests: opening screens as the app does, what a view shows,
 * drawn frames, and the network going down.
 */
public abstract class HomeAppTest extends AppTest {

	/** A screen to follow links from, as the app's screens do. */
	static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Opens the screen a link leads to, as a tap on it in the app does. */
	static <T extends Activity> T openLink(String link, Class<T> cls) throws Exception {
		forgetStarted();
		ProtocolUtil.jumpOperate(host(), link, null, 1);
		return open(nextStarted(), cls);
	}

	/** Opens the screen an action leads to, as the app's menus do. */
	static <T extends Activity> T openAction(String action, Class<T> cls) throws Exception {
		forgetStarted();
		HiGoUtils.startActivity(host(), action);
		return open(nextStarted(), cls);
	}

	/** Builds the screen the intent resolves to, which must be cls. */
	static <T extends Activity> T open(Intent intent, Class<T> cls) {
		assertEquals(cls.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(cls, intent).setup().visible().get();
	}

	/** Waits until the view shows all the texts, then asserts it. */
	static void assertShows(final View view, String... texts) throws Exception {
		final List<String> wanted = Arrays.asList(texts);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(view).containsAll(wanted);
			}
		});
		assertTrue(texts(view).toString(), texts(view).containsAll(wanted));
	}

	/** The texts shown in the view, in layout order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** The list fragment titled title among the fragment's children. */
	static View listPage(Fragment parent, String title) {
		for (Fragment f : parent.getChildFragmentManager().getFragments()) {
			if (f instanceof FListViewIn && title.equals(((FListViewIn) f).getTitle()) && f.getView() != null) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + title);
	}

	/** The list fragment shown in container of the screen. */
	static View page(FragmentActivity screen, int container) {
		return screen.getSupportFragmentManager().findFragmentById(container).getView();
	}

	static PullToRefreshListView list(View page) {
		return (PullToRefreshListView) page.findViewById(R.id.ui_listview);
	}

	/** Lets ms of the main looper's clock pass (frames, animations, delayed messages). */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

}
