/*
 * Checks two parts of DataUtils. Broadcasts that FrameworkReceiver turns into refreshUI calls must
 * reach screens registered with the shared instance, and keyed data saved to a file must be read
 * back by a separate instance.
 */
package cn.evnofen.framework.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.evnofen.framework.impl.IRefreshUIListener;
import cn.evnofen.framework.receiver.FrameworkReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Runs on a plain Application, so that only the test's own receiver is registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataUtilsTest {

	static class Screen implements IRefreshUIListener {
		final List<Object[]> calls = new ArrayList<Object[]>();

		public void refreshTheme(String action) {
		}

		public void refreshUI(String action, int code, Object entity) {
			// Each call is kept as action, code and entity so that the asserts can compare it
			// whole.
			calls.add(new Object[] { action, code, entity });
		}
	}

	@Test
	public void broadcastsReachRegisteredScreensThroughTheReceiver() {
		Context context = RuntimeEnvironment.getApplication();
		Screen screen = new Screen();
		DataUtils.getInstance().addUI(screen);
		FrameworkReceiver receiver = new FrameworkReceiver();
		receiver.register(context);

		context.sendBroadcast(new Intent("cn.mivabex.KEY_ORDER_CANCEL").putExtra("order_code", "A1"));
		context.sendBroadcast(new Intent("cn.mivabex.KEY_PACKAGE_DELETE").putExtra("packId", new String[] { "A1", "P2" }));
		context.sendBroadcast(new Intent("cn.mivabex.ACTION_SHOPPINT_COUNT_CHANGE"));
		// An action the receiver doesn't handle; the count of three below expects it to reach no
		// screen.
		context.sendBroadcast(new Intent("not.handled"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, screen.calls.size());
		// Each handled broadcast arrives with code -1 and its extra as the entity, or null when it
		// has none.
		assertArrayEquals(new Object[] { "cn.mivabex.KEY_ORDER_CANCEL", -1, "A1" }, screen.calls.get(0));
		assertArrayEquals(new String[] { "A1", "P2" }, (String[]) screen.calls.get(1)[2]);
		assertArrayEquals(new Object[] { "cn.mivabex.ACTION_SHOPPINT_COUNT_CHANGE", -1, null }, screen.calls.get(2));

		DataUtils.getInstance().removeUI(screen);
		receiver.unRegister(context);
		// Sent after the screen and receiver are removed, so the call count must stay at three.
		context.sendBroadcast(new Intent("cn.mivabex.KEY_ORDER_CANCEL").putExtra("order_code", "A2"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, screen.calls.size());
	}

	@Test
	public void keyedDataSurvivesSaveAndLoad() {
		// The "d" subdirectory doesn't exist yet, and the test still expects saveData to succeed.
		String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d/list.dat").getPath();
		DataUtils data = new DataUtils();
		ArrayList<String> list = new ArrayList<String>();
		list.add("a");
		list.add("b");
		// A null value is refused with false.
		assertFalse(data.addData("k", null));
		data.addData("k", list);
		assertTrue(data.saveData("k", path));

		DataUtils other = new DataUtils();
		// A fresh instance must read the list back from the file alone.
		assertTrue(other.loadData("k", path));
		assertEquals(list, other.getData("k"));
		assertTrue(other.deleteData("k", path));
		// deleteData also removes what the path held, so loading again fails.
		assertFalse(other.loadData("k", path));
	}
}
