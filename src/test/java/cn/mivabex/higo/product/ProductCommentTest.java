/*
 * Drives the comment layer (a dialog holding an edit box and an OK button) from the product screen
 * and from the all-comments list, then checks the test server's "comments" list and the counts on
 * screen. send always acts on the latest dialog Robolectric has seen, so each click that opens the
 * layer must come right before it. New comments are read at index 0 of the server list, so the
 * newest comment is expected first.
 */
package cn.mivabex.higo.product;

import static cn.mivabex.higo.product.ProductScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.main.PreSaleActivity;
import cn.mivabex.higo.app.main.ProductCommentActivity;
import cn.mivabex.higo.app.user.UserLoginActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Jobs 4 and 5: writing a comment on the product screen, and the list of all comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCommentTest extends AppTest {

	static final String COMMENT = "用了两周，保湿效果很好，会回购";

	@Test
	public void writingACommentNeedsLoginAndTenCharactersAndShowsAtOnce() throws Exception {
		HiGoSharePerference.getInstance().setAuthName(""); // logged out, as the settings' logout leaves it
		PreSaleActivity screen = open("pDe://pid=101").get();
		// Product 101 starts with 7 comments; after a successful send the same label must read 8.
		assertShows(screen, "评论（7）");
		screen.findViewById(R.id.ui_comment_edit).performClick();
		// While logged out, the comment button starts the login screen instead of opening the
		// layer.
		assertEquals(UserLoginActivity.class.getName(), ProductScreens.nextStarted().getComponent().getClassName());

		login("13800000001", "123456");
		screen.findViewById(R.id.ui_comment_edit).performClick();
		int comments = server.data().list("comments").length();
		// "太短了" is three characters, under ten, so the comment_little toast shows and the server's
		// list keeps its length.
		send("太短了");
		assertEquals(screen.getString(R.string.comment_little), toast());
		assertEquals(comments, server.data().list("comments").length());

		send(COMMENT);
		assertTrue(waitFor(commentStored(comments + 1)));
		JSONObject stored = server.data().list("comments").getJSONObject(0);
		assertEquals(COMMENT, stored.getString("content"));
		// 501 is the uid the server gives the phone signed in above.
		assertEquals(501, stored.getInt("uid"));
		assertShows(screen, "评论（8）", "小美", COMMENT);
	}

	@Test
	public void allCommentsLoadPageByPageAndACommentThereReachesTheProductScreen() throws Exception {
		login("13800000001", "123456");
		PreSaleActivity screen = open("pDe://pid=101").get();
		assertShows(screen, "查看全部评价");
		screen.findViewById(R.id.ui_comment_all).performClick();
		Intent intent = ProductScreens.nextStarted();
		assertEquals(ProductCommentActivity.class.getName(), intent.getComponent().getClassName());
		final ProductCommentActivity all = Robolectric.buildActivity(ProductCommentActivity.class, intent).setup().visible().get();
		final PullToRefreshListView list = (PullToRefreshListView) all.findViewById(R.id.ui_listview);
		// Each pull(list, false) fetches the next page: 5 comments first, then 7, and a third pull
		// finds nothing and gives the no_more toast.
		assertTrue(waitFor(shows(list, 5)));
		pull(list, false);
		assertTrue(waitFor(shows(list, 7)));
		pull(list, false);
		pump(500);
		assertEquals(all.getString(R.string.no_more), toast());

		// The title bar's right button opens the same comment layer from the list screen.
		all.findViewById(R.id.ui_titlebar_right).performClick();
		send(COMMENT);
		assertTrue(waitFor(shows(list, 8)));
		assertEquals(COMMENT, server.data().list("comments").getJSONObject(0).getString("content"));
		// screen is the product screen opened earlier and never reopened; it must show the new
		// count and text on its own.
		assertShows(screen, "评论（8）", COMMENT);
	}

	/** Types text into the comment layer and sends it. */
	private static void send(String text) {
		Dialog layer = ShadowDialog.getLatestDialog();
		((EditText) layer.findViewById(R.id.layer_edit)).setText(text);
		layer.findViewById(R.id.layer_ok).performClick();
		pump(300);
	}

	private Callable<Boolean> commentStored(final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return server.data().list("comments").length() == count;
			}
		};
	}

	/** The list shows count comments (below its header row). */
	private static Callable<Boolean> shows(final PullToRefreshListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				ListView view = list.getRefreshableView();
				// The adapter count includes headers and footers, so, for example, a count of 7
				// with one header view and no footers gives 7 - 1 - 0 - 1 = 5.
				return view.getAdapter() != null && view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount() - 1 == count;
			}
		};
	}
}
