/*
 * Drives the endorsement tab and its screens under Robolectric against the stub server from
 * AppTest, checking both what the views show and what the server's JSON lists ("endorsements",
 * "users") hold afterwards. The @Before method clears the preference singleton and cached data, so
 * every test begins with no guide dismissed. The helpers taTab, detail, publishScreen and open
 * build each screen from the intent the app itself starts, then pump so asynchronous loads land
 * before any assertion. Robolectric queues started activities, so tests take them off in order;
 * forgetStarted drops what the main screen started by itself.
 */
package cn.mivabex.higo.ta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import cn.evnofen.framework.utils.DataUtils;
import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.HiGoWebViewActivity;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.album.AlbumCameraActivity;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.layoutui.UIImageCover;
import cn.mivabex.higo.app.layoutui.UIImageDelete;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.ta.TaEntity;
import cn.mivabex.higo.app.ta.TaListActivity;
import cn.mivabex.higo.app.ta.TaProductActivity;
import cn.mivabex.higo.app.ta.TaProductEntity;
import cn.mivabex.higo.app.ta.TaPublishActivity;
import cn.mivabex.higo.app.ta.ui.UITaImage;
import cn.mivabex.higo.app.ta.ui.UITaProduct;
import cn.mivabex.higo.app.user.UserLoginActivity;
import cn.mivabex.higo.app.utils.HiGoFileUtils;
import cn.mivabex.higo.app.view.UILikeList;
import cn.mivabex.higo.wxapi.WXEntryActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.ShopData;

/**
 * The TA (endorsement) tab and its screens against the stub server: the feed, unlocking
 * endorsing, the detail with its share, the products open for endorsing and publishing.
 */
@RunWith(RobolectricTestRunner.class)
public class TaTest extends AppTest {

	@Test
	public void feedShowsGuidePagesLikesAndOpensTheDetail() throws Exception {
		// After the fresh install the TA guide dialog is showing; tests that call
		// setShowTaGuide(true) first never see it.
		MainTabActivity main = taTab();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		guide.findViewById(R.id.ui_taguide_ok).performClick();
		assertFalse(guide.isShowing());
		assertTrue(HiGoSharePerference.getInstance().isShowTaGuide());
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.ui_listview);
		// The first page holds 303 and 302; pulling with false appends the next page (301), and
		// pulling with true reloads only the first page.
		assertEquals("[303, 302]", eids(list));
		pull(list, false);
		assertEquals("[303, 302, 301]", eids(list));
		pull(list, true);
		assertEquals("[303, 302]", eids(list));
		// 303 is liked by 502 only; the device user likes it, then takes it back.
		final UITaImage row = findAll(list, UITaImage.class).get(0);
		final TextView like = (TextView) row.findViewById(R.id.ui_like);
		assertEquals("阿杰", ((TextView) row.findViewById(R.id.taimage_name)).getText().toString());
		assertEquals("1", like.getText().toString());
		like.performClick();
		// The like count first reads 1 (502's like); the device user's tap must raise it to 2, add
		// a second entry to the server's likes and show two head icons.
		assertTrue(waitFor(texts(like, "2")));
		assertEquals(2, endorsement(303).getJSONArray("likes").length());
		assertEquals(2, visibleChildren((ViewGroup) row.findViewById(R.id.ui_likelist)));
		like.performClick();
		assertTrue(waitFor(texts(like, "1")));
		// A second tap takes the like back, so the server's likes return to 502 alone.
		assertEquals("[502]", endorsement(303).getJSONArray("likes").toString());
		row.findViewById(R.id.taimage_img).performClick();
		// Tapping the row's image opens the detail screen with the row's eid as extra.
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(TaProductActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(303, detail.getIntExtra("eid", 0));
	}

	@Test
	public void deletingOnesOwnEndorsementDropsItsRowAfterLoggingInOnTheTab() throws Exception {
		HiGoSharePerference.getInstance().setShowTaGuide(true);
		MainTabActivity main = taTab();
		// Logging in through the camera as the second phone makes the device user the owner of
		// 303, which is what lets its delete button appear.
		logInByCamera(main, "13800000002");
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.ui_listview);
		// The feed is reloaded after login so the rows reflect the logged-in user.
		pull(list, true);
		UITaImage row = findAll(list, UITaImage.class).get(0);
		row.findViewById(R.id.taimage_tag).performClick();
		// the next frame starts the slide-in that shows the delete button
		screenshot(main, new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.png").getPath());
		// The pause lets the slide-in animation run so the delete button is visible before it is
		// tapped.
		pump(100);
		final View delete = row.findViewById(R.id.taimage_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// The wait ends only when the server no longer holds 303; the later pump gives the list
		// time to drop the row.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return endorsement(303) == null;
			}
		}));
		pump(300);
		assertEquals("[302]", eids(list));
	}

	@Test
	public void cameraAsksToLogInThenForTheCodeAndRefusesAWrongOne() throws Exception {
		HiGoSharePerference.getInstance().setShowTaGuide(true);
		MainTabActivity main = taTab();
		logInByCamera(main, "13800000001");
		// 501 has no power 1: the code dialog comes up.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog is found by its text, checked over the whole decor view.
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("成为代言人"));
		((EditText) dialog.findViewById(R.id.ui_dialog_edit)).setText("NOPE");
		// A wrong code must leave the dialog open with the error toast and give 501 no authority.
		dialog.findViewById(R.id.ui_dialog_ok).performClick();
		assertTrue(waitFor(toastIs("邀请码错误")));
		assertTrue(dialog.isShowing());
		assertEquals(0, user(501).getJSONArray("authorities").length());
		// The notice icon opens the endorsement rules page.
		dialog.findViewById(R.id.ui_dialog_notice).performClick();
		// showWebPage builds the web screen from the next started intent; the rules page URL is
		// checked on its WebView.
		HiGoWebViewActivity web = showWebPage(nextStarted());
		pump(300);
		assertEquals(server.baseUrl() + "web/endorse_rules", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		((EditText) dialog.findViewById(R.id.ui_dialog_edit)).setText("HIGO2016");
		// With the right code the dialog closes, 501 gains authority 1 and the product list opens
		// straight away.
		dialog.findViewById(R.id.ui_dialog_ok).performClick();
		Intent next = nextStarted();
		assertEquals(TaListActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(dialog.isShowing());
		assertEquals("[1]", user(501).getJSONArray("authorities").toString());
	}

	@Test
	public void cameraGoesStraightToTheProductsForPowerOne() throws Exception {
		login("13800000002", "123456");
		HiGoSharePerference.getInstance().setShowTaGuide(true);
		MainTabActivity main = taTab();
		// User 502 already has authority 1, so the camera skips login and the code dialog and
		// opens the product list.
		main.findViewById(R.id.ui_titlebar_right).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TaListActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void detailShowsTitleImagesHeadIconsAndLikes() throws Exception {
		login("13800000001", "123456");
		Activity detail = detail(302);
		List<String> texts = visibleTexts(detail);
		// The remark is compared with the leading spaces it is shown with.
		assertTrue(texts.toString(), texts.contains("      面霜不油腻，一整天都很润。"));
		assertTrue(texts.toString(), texts.contains("保湿面霜"));
		// two endorsement images and the product's cover
		assertEquals(3, findAll(detail.findViewById(R.id.taproduct_middle), UIImageCover.class).size());
		// the head icon row inside the like list
		ViewGroup heads = (ViewGroup) findAll(detail.getWindow().getDecorView(), UILikeList.class).get(0).getChildAt(0)
				.findViewById(R.id.ui_likelist);
		// No one likes 302 yet, so no head icon is visible; the heart tap must add one, show a
		// count of 1, hide the heart with INVISIBLE and store one like.
		assertEquals(0, visibleChildren(heads));
		detail.findViewById(R.id.ui_title2_heart_show).performClick();
		final TextView like = (TextView) detail.findViewById(R.id.ui_like);
		assertTrue(waitFor(texts(like, "1")));
		assertEquals(1, visibleChildren(heads));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.ui_title2_heart).getVisibility());
		assertEquals(1, endorsement(302).getJSONArray("likes").length());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void shareSnapshotCarriesTheQrCodeToThePanel() throws Exception {
		// The test runs with xxhdpi resources, as the @Config above asks.
		final Activity detail = detail(302);
		detail.findViewById(R.id.ui_title2_share_show).performClick();
		// The share panel showing is the sign that the snapshot has been written to tmp/tmp.jpg.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return panel != null && panel.isShowing();
			}
		}));
		File snapshot = HiGoFileUtils.getHiGoFile("tmp/tmp.jpg");
		Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(snapshot));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The snapshot's pixels go through ZXing's QR reader; if no code is found, decode throws
		// and the test fails.
		String qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertEquals(server.baseUrl() + "share/endorsement?eid=302", qr);
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Sharing to friends starts WXEntryActivity whose ShareEntity must carry the same URL as
		// the QR code and the snapshot's path as image.
		panel.getContentView().findViewById(R.id.share_friend).performClick();
		Intent wx = shadowOf(detail).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		ShareEntity share = (ShareEntity) wx.getSerializableExtra("shareEntity");
		assertEquals(qr, share.getShareurl());
		assertEquals(snapshot.getPath(), share.getShareimg());
	}

	@Test
	public void productListShowsBannerPagesAndOpensPublish() throws Exception {
		login("13800000002", "123456");
		FragmentActivity screen = open("endorsementList://", null, TaListActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.ui_listview);
		// Rows read "cover" for the banner and the pid otherwise; the first page holds products
		// 101 and 102.
		assertTrue(waitFor(rows(list, "[cover, 101, 102]")));
		assertTrue(visibleTexts(screen).contains("保湿面霜"));
		pull(list, false);
		assertEquals("[cover, 101, 102, 104]", rows(list));
		// The first product's tap brings up the list guide (not dismissed after the fresh
		// install); only after OK is the publish screen started, with the product's pid, remark
		// and share type.
		findAll(list, UITaProduct.class).get(0).getChildAt(0).performClick();
		Dialog guide = ShadowDialog.getLatestDialog();
		guide.findViewById(R.id.ui_taguide_ok).performClick();
		Intent publish = nextStarted();
		assertEquals(TaPublishActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals(101, publish.getIntExtra("pid", 0));
		assertEquals("说说面霜用起来的感受", publish.getStringExtra("TA_REMARK"));
		assertEquals(3, publish.getIntExtra("TA_SHARETYPE", 0));
	}

	@Test
	public void checkBeforePublishingShowsTheRefusalOrTheFullMessage() throws Exception {
		login("13800000001", "123456");
		// Marking the list guide as shown keeps its dialog from coming between the tap and the
		// check.
		HiGoSharePerference.getInstance().setShowTaListGuide(true);
		FragmentActivity screen = open("endorsementList://", null, TaListActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.ui_listview);
		assertTrue(waitFor(rows(list, "[cover, 101, 102]")));
		UITaProduct row = findAll(list, UITaProduct.class).get(0);
		// User 501 has no authority, so the check answers with the not-an-endorser toast.
		row.getChildAt(0).performClick();
		assertTrue(waitFor(toastIs("你还不是代言人，输入暗号后再来")));
		// 502 may endorse, but meanwhile two more endorsements took the last places of product 101.
		login("13800000002", "123456");
		for (int i = 0; i < 2; i++) {
			// Two endorsements for product 101 (eids 900 and 901) are put straight into the server
			// data so the check finds no place left.
			server.data().list("endorsements").put(ShopData.obj("eid", 900 + i, "uid", 502, "pid", "101"));
		}
		row.getChildAt(0).performClick();
		assertTrue(waitFor(toastIs("该商品的代言人数已满")));
		// After the refusal the row's endorser label still shows none, and no screen is started.
		assertEquals("暂无代言人", ((TextView) row.findViewById(R.id.taproduct_endors)).getText().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void publishUploadsTextAndImageOpensTheDetailAndClosesTheList() throws Exception {
		login("13800000002", "123456");
		FragmentActivity products = open("endorsementList://", null, TaListActivity.class);
		// The product list is opened first so the test can see it closed after publishing.
		FragmentActivity screen = publishScreen();
		((EditText) screen.findViewById(R.id.edit)).setText("点上以后满屋木香");
		pickImage(screen, 0, "a");
		pickImage(screen, 1, "b");
		ViewGroup grid = (ViewGroup) screen.findViewById(R.id.grid);
		// Two picked images plus the add cell make three grid cells; the first one must show its
		// delete button.
		assertEquals(3, grid.getChildCount());
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.ui_del).getVisibility());
		// Sending must open the new endorsement's detail with RUN_ACTION 1, store the remark, pid
		// "104" from publishScreen and both images, and finish the publish screen; after a pause
		// the product list finishes too.
		screen.findViewById(R.id.ui_titlebar_right_txt).performClick();
		Intent detail = nextStarted();
		assertEquals(TaProductActivity.class.getName(), detail.getComponent().getClassName());
		JSONObject created = endorsement(detail.getIntExtra("eid", 0));
		assertEquals("点上以后满屋木香", created.getString("remark"));
		assertEquals("104", created.getString("pid"));
		assertEquals(2, created.getJSONArray("images").length());
		assertEquals(1, detail.getIntExtra("RUN_ACTION", 0));
		assertTrue(screen.isFinishing());
		pump(300);
		assertTrue(products.isFinishing());
	}

	@Test
	public void publishNeedsTextAndAnImageAndTakesAtMostNineImages() throws Exception {
		FragmentActivity screen = publishScreen();
		View send = screen.findViewById(R.id.ui_titlebar_right_txt);
		// With no text the send is refused; with text but no image it is refused again.
		send.performClick();
		assertTrue(waitFor(toastIs("请输入内容")));
		((EditText) screen.findViewById(R.id.edit)).setText("好闻");
		send.performClick();
		assertTrue(waitFor(toastIs("请添加图片")));
		for (int i = 0; i < 9; i++) {
			pickImage(screen, i, "p" + i);
		}
		ViewGroup grid = (ViewGroup) screen.findViewById(R.id.grid);
		// Nine images fill nine cells and the tenth, the add cell, turns GONE, so no more can be
		// added.
		assertEquals(10, grid.getChildCount());
		assertEquals(View.GONE, grid.getChildAt(9).getVisibility());
		// The server still holds its three feed endorsements (301 to 303), so none of the refused
		// sends posted anything.
		assertEquals(3, server.data().list("endorsements").length());
	}

	// ---- helpers ----

	/** As after a fresh install: the preference singleton and the cached data of an earlier test go. */
	@Before
	public void freshInstall() throws Exception {
		// The private static field "instance" is set to null by reflection so the next getInstance
		// call builds a new preference object instead of reusing one from an earlier test.
		java.lang.reflect.Field instance = HiGoSharePerference.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		DataUtils.getInstance().removeData();
	}

	/** The app started, on the TA tab once its first page is in. */
	private MainTabActivity taTab() throws Exception {
		MainTabActivity main = startApp();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainTabActivity.TAB_TA);
		// The one-element array lets the anonymous Callable hand the found list back, since it can
		// only capture final locals.
		final PullToRefreshListView[] list = new PullToRefreshListView[1];
		final MainTabActivity m = main;
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				list[0] = (PullToRefreshListView) m.findViewById(R.id.ui_listview);
				// The tab is ready once the list exists and holds at least one endorsement; eids
				// gives "[]" while it is empty.
				return list[0] != null && !"[]".equals(eids(list[0]));
			}
		}));
		pump(200);
		forgetStarted(); // what the main screen started on its own
		return main;
	}

	/** Taps the tab's camera, which asks to log in first, and logs in with phone. */
	private static void logInByCamera(MainTabActivity main, String phone) throws Exception {
		// Without a login the camera button starts the login screen; its intent must be taken off
		// the queue here.
		main.findViewById(R.id.ui_titlebar_right).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		final UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
		assertTrue(signIn(screen, phone, "123456"));
		// The login screen's result code is handed back to the main screen as its activity result,
		// which is what lets the tab go on to the code dialog or the product list.
		shadowOf(main).receiveResult(login, shadowOf(screen).getResultCode(), null);
		pump(300);
	}

	/** The endorsement detail as a feed row's link opens it. */
	private Activity detail(int eid) throws Exception {
		// The detail is ready once the like view exists; the pump afterwards lets its images and
		// likes finish loading.
		final Activity detail = open("endorsementDetail://eid=" + eid, null, TaProductActivity.class);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.ui_like) != null;
			}
		}));
		pump(300);
		return detail;
	}

	/** The publish screen for product 104 as a product row opens it. */
	private FragmentActivity publishScreen() throws Exception {
		// The extras are what a product row passes; pid 104 is the product the publish test
		// expects on the created endorsement.
		Bundle extras = new Bundle();
		extras.putInt("pid", 104);
		extras.putString("TA_REMARK", "说说蜡烛的香味");
		extras.putInt("TA_SHARETYPE", 2);
		return open("endorsPublish://", extras, TaPublishActivity.class);
	}

	/** Taps grid cell index and returns a picture from the album as AlbumCameraActivity does. */
	private void pickImage(FragmentActivity screen, int index, String name) throws Exception {
		ViewGroup grid = (ViewGroup) screen.findViewById(R.id.grid);
		((UIImageDelete) grid.getChildAt(index)).findViewById(R.id.ui_img).performClick();
		// Launching the album for a result is also recorded as a plain start; taking that off
		// keeps later reads of started activities on what comes after.
		shadowOf(screen).getNextStartedActivity();
		ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AlbumCameraActivity.class.getName(), album.intent.getComponent().getClassName());
		assertEquals(208, album.requestCode);
		File file = photo(name);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(file.getPath());
		// The album's answer is a list of one file path under "ALBUM_DATA", with RESULT_OK.
		shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("ALBUM_DATA", paths));
		pump(50);
	}

	/** Opens link as the app does and builds the screen it starts. */
	private <T extends Activity> T open(String link, Bundle extras, Class<T> cls) throws Exception {
		// A throwaway Activity serves as the point jumpOperate launches from, so the intent it
		// starts can be read back from its shadow.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ProtocolUtil.jumpOperate(from, link, extras, 38);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The target is built from that intent and run through setup, then given time to load.
		T screen = Robolectric.buildActivity(cls, intent).setup().get();
		pump(300);
		return screen;
	}

	/**
	 * Lists the eid of each TaEntity in the adapter as text such as "[303, 302]", skipping items
	 * of other types.
	 */
	private static String eids(PullToRefreshListView list) {
		List<Integer> eids = new ArrayList<Integer>();
		ListView view = list.getRefreshableView();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			Object item = view.getAdapter().getItem(i);
			if (item instanceof TaEntity) {
				eids.add(((TaEntity) item).getEid());
			}
		}
		return eids.toString();
	}

	/** The product list's rows: "cover" for the banner, else the pid. */
	private static String rows(PullToRefreshListView list) {
		List<String> rows = new ArrayList<String>();
		ListView view = list.getRefreshableView();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			Object item = view.getAdapter().getItem(i);
			if (item instanceof TaProductEntity) {
				TaProductEntity row = (TaProductEntity) item;
				// A row whose layout type equals ILayoutType.UI_TA[2] is the banner and reads
				// "cover"; any other row reads its pid.
				rows.add(row.getLayoutType() == ILayoutType.UI_TA[2] ? "cover" : String.valueOf(row.getPid()));
			}
		}
		return rows.toString();
	}

	/**
	 * Wraps the row text as a condition for waitFor, true once the list reads exactly as expected.
	 */
	private static Callable<Boolean> rows(final PullToRefreshListView list, final String rows) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows.equals(rows(list));
			}
		};
	}

	/**
	 * A condition for waitFor that holds once the view's text equals the expected string.
	 */
	private static Callable<Boolean> texts(final TextView view, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		};
	}

	/**
	 * Counts only VISIBLE children; INVISIBLE and GONE ones are not counted.
	 */
	private static int visibleChildren(ViewGroup group) {
		int count = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			count += group.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return count;
	}

	/**
	 * Looks up an endorsement by eid in the server's list; the delete test waits for this lookup
	 * to give null.
	 */
	private JSONObject endorsement(int eid) {
		return ShopData.find(server.data().list("endorsements"), "eid", eid);
	}

	private JSONObject user(int uid) {
		return ShopData.find(server.data().list("users"), "uid", uid);
	}
}
