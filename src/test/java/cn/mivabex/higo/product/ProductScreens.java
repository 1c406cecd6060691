package cn.mivabex.higo.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.main.PreSaleActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the product tests: open a product link as the app does, find views on a screen,
 * read the last toast.
 */
final class ProductScreens {

	private ProductScreens() {
	}

	/** Follows link from host as the app does and shows the product screen it opens. */
	static ActivityController<PreSaleActivity> open(Activity host, String link) {
		ProtocolUtil.jumpOperate(host, link, null, 1);
		Intent intent = nextStarted();
		if (intent == null || !PreSaleActivity.class.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError(link + " opened " + intent);
		}
		return Robolectric.buildActivity(PreSaleActivity.class, intent).setup().visible();
	}

	/** Opens link from a plain screen. */
	static ActivityController<PreSaleActivity> open(String link) {
		return open(Robolectric.buildActivity(Activity.class).setup().get(), link);
	}

	/**
	 * The next screen the app started, its extras copied through a Parcel as the system does (so
	 * the new screen doesn't share objects with the one that started it).
	 */
	static Intent nextStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	@SuppressWarnings("unchecked")
	static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add((T) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	static <T extends View> T find(Activity activity, Class<T> type) {
		List<T> all = findAll(activity.getWindow().getDecorView(), type);
		return all.isEmpty() ? null : all.get(0);
	}

	/** A finger pulls the list down from its top (reload) or up from its end (load more). */
	static void pull(PullToRefreshListView ptr, boolean down) {
		ListView list = ptr.getRefreshableView();
		if (!down) {
			// scrolled to its last row first (the list's own footer can't be selected)
			list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		float x = ptr.getWidth() / 2f;
		float y = ptr.getHeight() * (down ? 1 : 3) / 4f;
		// small steps: the list first shows "pull", then "release" once pulled past its loading row
		float step = (down ? 1 : -1) * ptr.getHeight() / 20f;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The text of the app's last toast, or null. */
	static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null || toast.getView() == null) {
			return null;
		}
		return ((TextView) toast.getView().findViewById(R.id.tips_title)).getText().toString();
	}
}
