/*
 * Opens the topic, favourites and history screens the way the app's links and menu actions do, and
 * checks their lists against the shop server's data. waitRows polls until the data rows, not
 * counting header and footer views, reach a given count, which is how the first page and a load
 * more are told apart. The favourites test signs in and writes the user's likes on the server
 * before opening the screen. The history test builds the history by opening two products.
 */
package cn.mivabex.higo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.main.FavouriteActivity;
import cn.mivabex.higo.app.main.HistoryActivity;
import cn.mivabex.higo.app.main.PreSaleActivity;
import cn.mivabex.higo.app.main.TopicActivity;
import cn.mivabex.higo.app.shoppingcart.ShoppingCartActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The list screens: a topic, the favourites and the browse history.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends HomeAppTest {

	private static boolean waitRows(final ListView list, final int rows) throws Exception {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Header and footer views are subtracted so that only data rows count.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
	}

	@Test
	public void aTopicLinkShowsItsTitleAndCardsLoadsMoreAndHasTheCart() throws Exception {
		TopicActivity topic = openLink("pSp://sid=31", TopicActivity.class);
		View page = page(topic, R.id.topic_middle);
		assertShows(topic.findViewById(R.id.topic_top), "春日好物");
		assertShows(page, "春日必备", "保湿面霜");
		// Four rows on the first page, and one more after load more.
		assertTrue(waitRows(list(page).getRefreshableView(), 4));
		pull(list(page), false);
		assertTrue(waitRows(list(page).getRefreshableView(), 5));
		// texts gives a list of strings; -1 means no view shows "2" before the cart count is set.
		assertEquals(-1, texts(topic.findViewById(android.R.id.content)).indexOf("2"));
		// Setting the bought count to 2 makes the topic's cart show it after a short idle.
		HiGoSharePerference.getInstance().setBuyProduct(2);
		idle(100);
		assertTrue(texts(topic.findViewById(android.R.id.content)).contains("2"));
		forgetStarted();
		topic.findViewById(R.id.topic_cart).performClick();
		assertEquals(ShoppingCartActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void favouritesPageTheLikesNewestFirstAndEmptyLeadHome() throws Exception {
		login("13800000001", "123456");
		// Five liked products, 101 to 105. The first page holds four and load more adds the fifth.
		server.data().map("likes").put("501", new JSONArray().put("101").put("102").put("103").put("104").put("105"));
		FavouriteActivity screen = openAction("cn.mivabex.ACTION_FAVOURITE", FavouriteActivity.class);
		View page = page(screen, R.id.favourite_middle);
		assertShows(screen.findViewById(R.id.favourite_top), "我喜欢的");
		assertShows(page, "双肩背包");
		ListView rows = list(page).getRefreshableView();
		assertTrue(waitRows(rows, 4));
		pull(list(page), false);
		assertTrue(waitRows(rows, 5));
		// Selects the last data row: the count without footers, minus one because positions start
		// at zero.
		rows.setSelection(rows.getCount() - rows.getFooterViewsCount() - 1);
		idle(100);
		assertShows(page, "保湿面霜");
		// All unliked elsewhere: a reload shows the empty view, whose button leads home.
		server.data().map("likes").put("501", new JSONArray());
		pull(list(page), true);
		assertShows(page, "还没有喜欢的商品", "去首页逛逛");
		forgetStarted();
		page.findViewById(R.id.loading_nodata_btn).performClick();
		Intent home = nextStarted();
		// The button asks for the main screen with its timeline tab.
		assertEquals("cn.mivabex.ACTION_MAIN", home.getAction());
		assertEquals("cn.mivabex.ACTION_MAIN_TIMELINE", home.getStringExtra("requestCode"));
	}

	@Test
	public void theHistoryListsTheProductsOpenedAndIsEmptyBefore() throws Exception {
		HistoryActivity history = openAction("cn.mivabex.ACTION_HISTORY", HistoryActivity.class);
		assertShows(history.findViewById(R.id.history_top), "浏览记录");
		// No product has been opened yet, so the history is empty.
		assertShows(page(history, R.id.history_middle), "还没有浏览过商品", "去首页逛逛");
		assertShows(openLink("pDe://pid=102", PreSaleActivity.class).findViewById(android.R.id.content), "真丝围巾");
		assertShows(openLink("pDe://pid=104", PreSaleActivity.class).findViewById(android.R.id.content), "香薰蜡烛");
		// Reopened after two product views, the history lists both.
		history = openAction("cn.mivabex.ACTION_HISTORY", HistoryActivity.class);
		assertShows(page(history, R.id.history_middle), "香薰蜡烛", "真丝围巾");
	}
}
