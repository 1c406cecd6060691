/*
 * Taps the heart on the product screen and checks the test server's "likes" map (keyed by uid),
 * the product's "nlikes" count and the home feed. The heart image ui_title2_heart is visible while
 * the product is unliked and invisible once it is liked; the clickable ui_title2_heart_show
 * toggles between the two. feedPage finds the timeline page titled "推荐" among the child fragments
 * of the timeline tab, so that the page can be refreshed and its count read.
 */
package cn.mivabex.higo.product;

import static cn.mivabex.higo.product.ProductScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.main.PreSaleActivity;
import cn.mivabex.higo.app.maintab.MainTabActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import stub.server.ShopData;

/**
 * Job 2: liking and unliking on the product screen, and the like reaching the home feed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductLikeTest extends AppTest {

	@Test
	public void heartLikesAndUnlikesAndTheFeedShowsTheLike() throws Exception {
		MainTabActivity main = startApp();
		final String uid = HiGoSharePerference.getInstance().getUID();
		PreSaleActivity screen = open(main, "pDe://pid=101").get();
		assertShows(screen, "保湿面霜");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ui_title2_heart).getVisibility());

		screen.findViewById(R.id.ui_title2_heart_show).performClick();
		// The like is stored on the server asynchronously, so it is polled for first; the toast
		// and heart are checked after the pump.
		assertTrue(waitFor(liked(uid, true)));
		pump(300);
		assertEquals(screen.getString(R.string.userlike_success), toast());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.ui_title2_heart).getVisibility());
		// After one like, product 101's "nlikes" reads 13.
		assertEquals(13, ShopData.find(server.data().list("products"), "pid", "101").getInt("nlikes"));

		View page = feedPage(main, "推荐");
		// The refresh makes the feed load again, so it must show the product with the new count of
		// 13.
		pull((PullToRefreshListView) page.findViewById(R.id.ui_listview), true);
		assertShows(main, "保湿面霜", "13");

		screen.findViewById(R.id.ui_title2_heart_show).performClick();
		assertTrue(waitFor(liked(uid, false)));
		pump(300);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ui_title2_heart).getVisibility());
	}

	private Callable<Boolean> liked(final String uid, final boolean liked) {
		return new Callable<Boolean>() {
			public Boolean call() {
				JSONArray likes = server.data().map("likes").optJSONArray(uid);
				// Matching the quoted text "101" counts a string element "101" but not a number
				// 101 or "1011"; liked selects whether presence or absence is expected.
				return liked == (likes != null && likes.toString().contains("\"101\""));
			}
		};
	}

	private static View feedPage(MainTabActivity main, String title) {
		Fragment timeline = main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAB_TIMELINE);
		List<Fragment> pages = timeline.getChildFragmentManager().getFragments();
		for (Fragment f : pages) {
			// Only a page that is an FListViewIn, has the title and already has a view qualifies;
			// any other match is skipped.
			if (f instanceof FListViewIn && title.equals(((FListViewIn) f).getTitle()) && f.getView() != null) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + title);
	}
}
