package cn.mivabex.higo.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.impl.FListViewIn;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Helpers for the home-feed area's tests: opening screens as the app does, drawn frames, and the
 * network going down.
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
