/*
 * Opens the product screen through product and presale links with ProductScreens.open, then checks
 * its texts, recommendations, back history, offline copy and image viewer. A recommendation is
 * followed by passing its intent to controller.newIntent, so the same activity instance goes on to
 * show product 102. The back button then walks through the history stored under
 * "cn.mivabex.KEY_HISTORY" before the activity finishes. history and find read that stored list
 * and the view tree.
 */
package cn.mivabex.higo.product;

import static cn.mivabex.higo.product.ProductScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.layoutui.UIImageCover;
import cn.mivabex.higo.app.main.PreSaleActivity;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.view.UIProductImage;
import cn.mivabex.higo.app.view.UIProductRecommend;
import cn.mivabex.higo.app.webimage.WebImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job 1: the product screen (PreSaleActivity) opened by a product link.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest extends AppTest {

	@Test
	public void productLinkShowsTheProductAndARecommendationOpensOnTheBackStack() throws Exception {
		ActivityController<PreSaleActivity> controller = open("pDe://pid=101");
		final PreSaleActivity screen = controller.get();
		assertShows(screen, "保湿面霜", "199", "299", "50ml", "12", "评论（7）", "小编", "质地很清爽，用了一周皮肤不干了", "查看全部评价",
				"加入购物车", "相关推荐");
		// The recommendation block for product 101 must hold exactly three image covers.
		List<UIImageCover> recommended = findAll(find(screen, UIProductRecommend.class), UIImageCover.class);
		assertEquals(3, recommended.size());

		recommended.get(0).findViewById(R.id.ui_img).performClick();
		Intent next = ProductScreens.nextStarted();
		assertEquals(PreSaleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("pid"));
		// newIntent delivers the intent to the existing instance instead of building a new
		// activity, so screen still refers to the one on display.
		controller.newIntent(next);
		assertShows(screen, "真丝围巾", "399", "评论（1）");
		// The history is newest first: "102" at index 0, "101" at index 1.
		assertEquals("102", history().get(0).getPid());
		assertEquals("101", history().get(1).getPid());

		// The first back returns to product 101 on the same screen; the second, with nothing
		// earlier, finishes the activity.
		screen.findViewById(R.id.ui_title2_back_show).performClick();
		assertShows(screen, "保湿面霜", "评论（7）");
		screen.findViewById(R.id.ui_title2_back_show).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void presaleLinkLoadsThePresaleProduct() throws Exception {
		PreSaleActivity screen = open("presellDetail://pid=107").get();
		assertShows(screen, "手工皮包", "¥200", "已有12人预订", "预售", "付定金立减100元", screen.getString(R.string.paydeposit2));
	}

	@Test
	public void theOfflineCopyShowsWhenTheNetworkFails() throws Exception {
		assertShows(open("pDe://pid=104").get(), "香薰蜡烛", "129");
		// The first open has already loaded product 104, so with the network down the same texts
		// must come from the saved copy; finally restores the network even when the assertion
		// fails.
		networkDown();
		try {
			assertShows(open("pDe://pid=104").get(), "香薰蜡烛", "129");
		} finally {
			networkUp();
		}
	}

	@Test
	public void tappingTheImageOpensTheBigImageViewer() throws Exception {
		PreSaleActivity screen = open("pDe://pid=101").get();
		assertShows(screen, "保湿面霜");
		find(screen, UIProductImage.class).findViewById(R.id.ui_img).performClick();
		Intent viewer = ProductScreens.nextStarted();
		assertEquals(WebImageActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets the full image URL, the server's base URL followed by "img/p101.png".
		assertEquals(server.baseUrl() + "img/p101.png", viewer.getStringExtra("image"));
		final Activity big = Robolectric.buildActivity(WebImageActivity.class, viewer).setup().get();
		// Polled until the viewer's first ImageView has a drawable, that is, until the image has
		// been set.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(big, ImageView.class).getDrawable() != null;
			}
		}));
	}

	private static List<ProductMetroEntity> history() {
		return HiGoEntityUtils.getChannleEntity("cn.mivabex.KEY_HISTORY", 0).getProductList().get(0).getList();
	}

	/** The first view of type on the screen, or null. */
	private static <T extends View> T find(Activity activity, Class<T> type) {
		// The first match in findAll's order is returned.
		List<T> all = findAll(activity.getWindow().getDecorView(), type);
		return all.isEmpty() ? null : all.get(0);
	}
}
