/*
 * Drives the guess screen opened from its link, using helpers that find the top card of its stack
 * and feed it raw touch events. One test checks that a tap starts the product screen for the card
 * on top and that a fling removes that card. The other shrinks the server's waves to one card
 * every three seconds and waits through the countdown for the next wave. Both tests poll with
 * waitFor because the cards load after the screen opens.
 */
package cn.mivabex.higo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.main.GuessActivity;
import cn.mivabex.higo.app.main.PreSaleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stub.server.ShopData;

/**
 * Guess what you like: a stack of cards, a tap opens the top one, a fling passes it, and an
 * empty stack counts down to the next wave.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessTest extends HomeAppTest {

	/** The card on top of the stack. */
	private static View top(GuessActivity screen) {
		// The stack's last child is the one drawn on top, and the card view is that child's first
		// child. An empty stack gives null.
		ViewGroup stack = (ViewGroup) screen.findViewById(R.id.guess_img_layout);
		return stack.getChildCount() == 0 ? null : ((ViewGroup) stack.getChildAt(stack.getChildCount() - 1)).getChildAt(0);
	}

	private static String topTitle(GuessActivity screen) {
		View top = top(screen);
		return top == null ? null : ((TextView) top.findViewById(R.id.bigimage_title)).getText().toString();
	}

	/** A finger on the top card: a tap, or a quick swipe to the right. */
	private static void touch(View card, boolean fling) {
		long t = SystemClock.uptimeMillis();
		// A tap is a down and an up at the same point. A fling adds four moves of 60 px, 10 ms
		// apart, so the finger goes from x 100 to x 340 within 50 ms.
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int i = 1; fling && i <= 4; i++) {
			card.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100 + i * 60, 200, 0));
		}
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, fling ? 340 : 100, 200, 0));
	}

	@Test
	public void theStackShowsTheGuessesATapOpensTheTopAndAFlingPassesIt() throws Exception {
		final GuessActivity screen = openLink("pRe://", GuessActivity.class);
		assertShows(screen.findViewById(R.id.guess_top), "猜你喜欢");
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return topTitle(screen) != null;
			}
		}));
		String first = topTitle(screen);
		// The stack starts with three guesses, and the count shows them zero padded.
		assertEquals("03", ((TextView) screen.findViewById(R.id.guess_count)).getText().toString());
		forgetStarted();
		touch(top(screen), false);
		Intent product = nextStarted();
		assertEquals(PreSaleActivity.class.getName(), product.getComponent().getClassName());
		// The product opened is the one whose title the top card showed.
		assertEquals(first, ShopData.find(server.data().list("products"), "pid", product.getStringExtra("pid")).getString("title"));
		touch(top(screen), true);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A fling drops one card, so three become two.
				return ((ViewGroup) screen.findViewById(R.id.guess_img_layout)).getChildCount() == 2;
			}
		}));
		assertNotEquals(first, topTitle(screen));
	}

	@Test
	public void anEmptiedStackCountsDownToTheNextWaveAndFetchesIt() throws Exception {
		// Waves of one card every three seconds; open just after one begins.
		server.data().map("guess").put("period", 3).put("size", 1);
		// Sleeps until 100 ms past the next multiple of three seconds on the wall clock. For
		// example, at 1200 ms past a boundary it sleeps 3000 - 1200 + 100 = 1900 ms.
		Thread.sleep(3000 - System.currentTimeMillis() % 3000 + 100);
		final GuessActivity screen = openLink("pRe://", GuessActivity.class);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return topTitle(screen) != null;
			}
		}));
		final String first = topTitle(screen);
		touch(top(screen), true);
		final View next = screen.findViewById(R.id.guess_next);
		final TextView time = (TextView) screen.findViewById(R.id.guess_next_time);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// With the only card flung, the countdown to the next wave shows one or two
				// seconds left.
				return next.isShown() && time.getText().toString().matches("00：00：0[12]");
			}
		}));
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return topTitle(screen) != null && !topTitle(screen).equals(first);
			}
		}));
		// Once the new wave is on the stack, the countdown view hides again.
		assertTrue(!next.isShown());
	}
}
