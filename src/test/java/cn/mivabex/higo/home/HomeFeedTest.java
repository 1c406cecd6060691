/*
 * Starts the main tab screen against the shop server's channel data and checks the home feed
 * through the list pages of its timeline fragment. Tests change a channel's cards on the server
 * through channel(), either before the app starts or while it runs. They then pull the list down
 * to reload or up to load more, and read the rows back. Rows are counted without the list's header
 * and footer views. The network state changed by networkDown is restored in a finally block, so
 * later tests run online.
 */
package cn.mivabex.higo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnofen.framework.utils.DataUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.main.FavouriteActivity;
import cn.mivabex.higo.app.main.PreSaleActivity;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.search.SearchActivity;

import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stub.server.ShopData;

/**
 * The home tab: channel tabs, a channel's feed with reload, load more, card taps and likes, and
 * what a failed or empty reply shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends HomeAppTest {

	private JSONObject channel(int id) {
		// Looks up a channel's record by its channelId in the server's data; editing that record
		// changes what the next feed request returns.
		return ShopData.find(server.data().list("channels"), "channelId", id);
	}

	private static View feed(MainTabActivity main, String channel) {
		// Finds the list page titled with the channel's name among the timeline fragment's child
		// fragments.
		return listPage(main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAB_TIMELINE), channel);
	}

	@Test
	public void homeTabReloadsWithTheNewCountAndLoadsMoreUntilTheEnd() throws Exception {
		MainTabActivity main = startApp();
		assertShows(main.findViewById(R.id.timeline_indicator), "推荐", "美妆");
		View page = feed(main, "推荐");
		assertShows(page, "今日好物", "保湿面霜");
		// The other channel's tab shows its own feed.
		clickText(main.findViewById(R.id.timeline_indicator), "美妆");
		// Lets 1000 ms of frames run so the tab switch settles before the feed is read.
		frames(main, 1000);
		assertShows(feed(main, "美妆"), "保湿面霜");
		// The visit is recorded under the channel now shown.
		TCAgent.Event visit = null;
		for (TCAgent.Event event : TCAgent.getEvents()) {
			// Keeps the last matching event, so the check reads the latest channel visited,
			// channel 2 here, and not the first.
			visit = "事件_频道访问".equals(event.id) ? event : visit;
		}
		assertEquals("2", visit.params.get("频道ID"));
		clickText(main.findViewById(R.id.timeline_indicator), "推荐");
		frames(main, 1000);
		// A new card arrives; pulling the feed down shows it and tells how many came.
		JSONArray cards = new JSONArray().put(ShopData.obj("cardId", 16, "mould", 1, "stxt", "新到", "items",
				new JSONArray().put(ShopData.obj("pid", "106"))));
		// Copies the existing cards after the new one, so the new card comes first and the old
		// ones keep their order.
		for (int i = 0; i < channel(1).getJSONArray("cards").length(); i++) {
			cards.put(channel(1).getJSONArray("cards").get(i));
		}
		channel(1).put("cards", cards);
		pull(list(page), true);
		assertShows(page, "新到", "蓝牙耳机");
		// The tip fades in and out over the feed (Robolectric plays the whole animation at once).
		TextView tips = (TextView) main.findViewById(R.id.timeline_tips);
		// One card was added, so the tip counts 1.
		assertEquals("为你推荐了1件新品", tips.getText().toString());
		assertTrue(shadowOf(tips).getAnimations().get(0).hasEnded());
		// Pulling up at the end loads the next page, until the server says it was the last.
		final ListView rows = list(page).getRefreshableView();
		pull(list(page), false);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Load more is done when the data rows, without header and footer views, number
				// every card on the server.
				return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == cards.length();
			}
		}));
		// A second pull at the end gets the server's last-page answer: a toast and no extra rows.
		pull(list(page), false);
		idle(500);
		assertEquals("没有更多了", toast());
		assertEquals(cards.length(), rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
	}

	@Test
	public void aCardsHeartLikesAndUnlikesAndATapOpensItsProduct() throws Exception {
		MainTabActivity main = startApp();
		View page = feed(main, "推荐");
		assertShows(page, "保湿面霜", "12");
		final String uid = HiGoSharePerference.getInstance().getUID();
		// The list's second child holds the first card, for product 101, whose heart shows 12.
		final TextView heart = (TextView) ((ListView) list(page).getRefreshableView()).getChildAt(1).findViewById(R.id.bigimage_like);
		heart.performClick();
		// The count changes on the tap itself, before the server has answered.
		assertEquals("13", heart.getText().toString());
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				JSONArray likes = server.data().map("likes").optJSONArray(uid);
				// The server's likes for this user must become only product 101.
				return likes != null && likes.length() == 1 && "101".equals(likes.optString(0));
			}
		}));
		assertEquals(13, ShopData.find(server.data().list("products"), "pid", "101").getInt("nlikes"));
		// The favourites list now holds it.
		FavouriteActivity favourites = openAction("cn.mivabex.ACTION_FAVOURITE", FavouriteActivity.class);
		assertShows(page(favourites, R.id.favourite_middle), "保湿面霜");
		heart.performClick();
		// A second tap undoes the like, and the count goes back to 12 both on screen and on the
		// server.
		assertEquals("12", heart.getText().toString());
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.data().map("likes").optJSONArray(uid).length() == 0;
			}
		}));
		assertEquals(12, ShopData.find(server.data().list("products"), "pid", "101").getInt("nlikes"));
		forgetStarted();
		((ViewGroup) ((ListView) list(page).getRefreshableView()).getChildAt(1)).getChildAt(0).performClick();
		Intent product = nextStarted();
		assertEquals(PreSaleActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("101", product.getStringExtra("pid"));
	}

	@Test
	public void aCountdownCardScrolledAwayAndBackShowsAgain() throws Exception {
		// Puts two new cards ahead of the channel's cards before the app starts, so the first load
		// shows them.
		JSONArray cards = new JSONArray().put(ShopData.obj("cardId", 16, "mould", 6, "stxt", "限时抢", "items",
				new JSONArray().put(ShopData.obj("pid", "106"))));
		// A three-product card's section title shows as well.
		cards.put(ShopData.obj("cardId", 17, "mould", 3, "stxt", "精选三件", "items", new JSONArray().put(ShopData.obj("pid", "101"))));
		for (int i = 0; i < channel(1).getJSONArray("cards").length(); i++) {
			cards.put(channel(1).getJSONArray("cards").get(i));
		}
		channel(1).put("cards", cards);
		MainTabActivity main = startApp();
		View page = feed(main, "推荐");
		assertShows(page, "限时抢", "精选三件");
		// Scrolled away, the card's row leaves the window; scrolled back, it is bound again.
		ListView rows = list(page).getRefreshableView();
		// Selecting row 4 moves the first rows out of the window so their views can be reused;
		// selecting 0 makes the list bind the first card again.
		rows.setSelection(4);
		idle(200);
		rows.setSelection(0);
		idle(200);
		assertShows(page, "限时抢");
	}

	@Test
	public void toTopScrollsBackAndTheSearchIconOpensSearch() throws Exception {
		MainTabActivity main = startApp();
		View page = feed(main, "推荐");
		assertShows(page, "保湿面霜");
		ListView rows = list(page).getRefreshableView();
		rows.setSelection(3);
		idle(100);
		// After row 3 is selected, the list has scrolled to it.
		assertEquals(3, rows.getFirstVisiblePosition());
		main.findViewById(R.id.timeline_totop).performClick();
		idle(100);
		// The first card is on top again (the loading header above it shows while pulled only).
		assertTrue(rows.getFirstVisiblePosition() <= rows.getHeaderViewsCount());
		forgetStarted();
		// The timeline's right icon starts search.
		main.findViewById(R.id.timeline_right).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkAReloadKeepsTheFeedAndAColdStartShowsTheCachedFirstPage() throws Exception {
		MainTabActivity main = startApp();
		View page = feed(main, "推荐");
		assertShows(page, "今日好物", "保湿面霜");
		try {
			// networkUp in the finally block brings the network back even if an assertion here
			// fails.
			networkDown();
			pull(list(page), true);
			assertTrue(waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "网络异常，请检查网络".equals(toast());
				}
			}));
			// A failed reload leaves the rows already shown in place.
			assertShows(page, "今日好物", "保湿面霜");
			// The app starts again, nothing in memory, still without network.
			DataUtils.getInstance().removeData();
			MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
			// Lets 1500 ms pass so the cold start can load its cached first page.
			pump(1500);
			assertShows(feed(again, "推荐"), "今日好物", "保湿面霜");
		} finally {
			networkUp();
		}
	}

	@Test
	public void anEmptyChannelReplyShowsTheRetryViewWhichLoadsAgain() throws Exception {
		JSONArray cards = channel(1).getJSONArray("cards");
		// The cards are set aside and the channel emptied, so the first load gets an empty reply.
		// Putting them back before the retry lets that retry load the feed.
		channel(1).put("cards", new JSONArray());
		MainTabActivity main = startApp();
		View page = feed(main, "推荐");
		final View retry = page.findViewById(R.id.loading_retry_btn);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return retry.isShown();
			}
		}));
		channel(1).put("cards", cards);
		retry.performClick();
		assertShows(page, "今日好物", "保湿面霜");
	}
}
