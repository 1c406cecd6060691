/*
 * Drives the search screen through Robolectric against the server's data. open() jumps to the
 * search protocol and builds SearchActivity from the intent that jump started. search() types a
 * word and taps the right-hand search text. rows() counts data rows only. The first test checks
 * the hot words and the hint, then counts matching products in the server data to learn how many
 * rows loading more must reach. The second fills the history past its size, and the third covers a
 * blank query that falls back to the default word and one that is refused.
 */
package cn.mivabex.higo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.search.SearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Search: hot words, typing and submitting, the history, results with load more.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends HomeAppTest {

	private SearchActivity open() throws Exception {
		// Clears the record of started activities, so nextStarted() returns the intent from this
		// jump rather than one left over from earlier navigation.
		forgetStarted();
		ProtocolUtil.jumpOperate(host(), ProtocolList.ACTIVITY_SEARCH, null, 1);
		return Robolectric.buildActivity(SearchActivity.class, nextStarted()).setup().visible().get();
	}

	private static void search(SearchActivity screen, String word) {
		((EditText) screen.findViewById(R.id.ui_edit_search)).setText(word);
		screen.findViewById(R.id.search_right_txt).performClick();
	}

	/**
	 * The adapter's count includes the list's header and footer views, so they are subtracted to
	 * leave data rows; for example, 6 items with 1 header and 1 footer give 4 rows.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void hotWordsThenATypedWordFindsProductsAndLoadsMore() throws Exception {
		SearchActivity screen = open();
		View list = screen.findViewById(R.id.ui_listview);
		assertShows(list, "跑鞋", "1件商品", "围巾", "美国");
		final EditText edit = (EditText) screen.findViewById(R.id.ui_edit_search);
		assertEquals("面霜", edit.getHint().toString());
		// "国" is in more products than one page holds.
		JSONArray products = server.data().list("products");
		// Joins title, subtitle and source site the way a match is checked here; the count is the
		// total the list must reach after loading more.
		int found = 0;
		for (int i = 0; i < products.length(); i++) {
			JSONObject p = products.getJSONObject(i);
			found += (p.getString("title") + p.getString("subtitle") + p.getString("fromsite")).contains("国") ? 1 : 0;
		}
		// More than 4 matches are needed because the first page shows 4 rows, as the wait below
		// checks; otherwise loading more would add nothing to test.
		assertTrue(found > 4);
		search(screen, "国");
		final ListView rows = list(screen.findViewById(android.R.id.content)).getRefreshableView();
		// Results arrive asynchronously, so the test polls until exactly four data rows, one page,
		// are in place.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(rows) == 4;
			}
		}));
		assertShows(list, "真丝围巾");
		pull(list(screen.findViewById(android.R.id.content)), false);
		// The anonymous Callable can only read a final local, hence the copy of found.
		final int all = found;
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(rows) == all;
			}
		}));
	}

	@Test
	public void theHistoryKeepsTheLastTenWordsAndItsClearRowEmptiesIt() throws Exception {
		SearchActivity screen = open();
		// Eleven searches, one more than the history keeps, so the oldest word "词1" should be
		// dropped.
		for (int i = 1; i <= 11; i++) {
			search(screen, "词" + i);
		}
		final ListView rows = list(screen.findViewById(android.R.id.content)).getRefreshableView();
		// The history is checked with the search field focused.
		screen.findViewById(R.id.ui_edit_search).requestFocus();
		// Eleven rows are the ten kept words plus the clear row after them, which is tapped below
		// at offset 10.
		assertEquals(11, rows(rows));
		// Newest first: the first row after the headers is "词11" and the tenth is "词2", so "词1"
		// fell off.
		ProductListEntity first = (ProductListEntity) rows.getAdapter().getItem(rows.getHeaderViewsCount());
		assertEquals("词11", first.getStxt());
		assertEquals("词2", ((ProductListEntity) rows.getAdapter().getItem(rows.getHeaderViewsCount() + 9)).getStxt());
		// Position headers + 10 is the row after the ten words, the clear row; tapping it leaves
		// no data rows.
		rows.performItemClick(null, rows.getHeaderViewsCount() + 10, 0);
		assertEquals(0, rows(rows));
	}

	@Test
	public void anEmptyQuerySearchesTheDefaultWordAndIsRefusedWithoutOne() throws Exception {
		SearchActivity screen = open();
		View list = screen.findViewById(R.id.ui_listview);
		assertShows(list, "跑鞋");
		// A single space counts as empty: the field is filled with the default word "面霜" and its
		// results, which include "保湿面霜", are shown.
		search(screen, " ");
		assertEquals("面霜", ((EditText) screen.findViewById(R.id.ui_edit_search)).getText().toString());
		assertShows(list, "保湿面霜");
		screen.finish();
		// Blanking the server's default word before reopening leaves the next empty search with no
		// word to fall back on.
		server.data().map("search").put("text", "");
		screen = open();
		assertShows(screen.findViewById(R.id.ui_listview), "跑鞋");
		// With no default word the search is refused with a toast, and the hot words stay listed.
		search(screen, "");
		assertEquals("请输入搜索关键词", toast());
		assertShows(screen.findViewById(R.id.ui_listview), "跑鞋");
	}
}
