/*
 * Exercises the address list in manage and select mode, the new and edit form, the city wheel
 * picker and the ID image screen through Robolectric against the stub server's data. Screens are
 * reached as the app reaches them: by HiGoUtils.startActivity with an action or
 * ProtocolUtil.jumpOperate with a link and bundle. The started intent is then resolved through the
 * manifest and built by open. Results are checked on screen through texts and toasts, and in the
 * server's per-user address arrays read by addresses and address. Helpers idle or advance the main
 * looper after acting, so posted work such as list reloads and wheel scrolls has run before the
 * next assertion.
 */
package cn.mivabex.higo.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.album.AlbumCameraActivity;
import cn.mivabex.higo.app.entitys.CityEntity;
import cn.mivabex.higo.app.idcard.IDCardImageActivity;
import cn.mivabex.higo.app.main.AddressActivity;
import cn.mivabex.higo.app.main.AddressNewActivity;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.view.wheel.WheelView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stub.server.ShopData;

/**
 * The address jobs against the stub server: the list (manage and select), the form, the city
 * picker and the ID images screen. Seed user 501 has addresses 1 (default, with ID number and
 * images) and 2 (neither).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppTest {

	@Test
	public void addressListFromTheMineTabEditsDeletesAndOpensANewForm() throws Exception {
		MainTabActivity main = startApp();
		login("13800000001", "123456");
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainTabActivity.TAB_MINE);
		pump(300);
		// In the Mine tab, the 收货地址 row starts the address list by action, and open resolves that
		// action to its screen.
		clickText(main.getWindow().getDecorView(), "收货地址");
		final AddressActivity list = (AddressActivity) open(nextStarted()).get();
		waitForText(list, "小丽");
		assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("浙江省杭州市西湖区 文三路100号"));

		// A tap opens the form on that address (pageState 1, the address kept under KEY_ADDRESS_NEW).
		tapRow(list, "小美", false);
		Intent edit = nextStarted();
		assertEquals(1, edit.getIntExtra("pageState", 0));
		assertEquals(AddressNewActivity.class, resolve(edit));
		// The tapped address reaches the form through HiGoEntityUtils, not through the intent, so
		// this static store is what the form reads.
		assertEquals(1, HiGoEntityUtils.getAddressEntity("cn.mivabex.KEY_ADDRESS_NEW").getId());

		// A long press asks, then deletes on the server and reloads the list.
		tapRow(list, "小丽", true);
		// Confirming the dialog deletes the address. The wait covers the reload, and afterwards
		// 501 keeps a single address on the server.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !visibleTexts(list).contains("小丽");
			}
		}));
		assertEquals(1, addresses("501").length());

		// The new-address button opens an empty form.
		clickText(list.getWindow().getDecorView(), "新建地址");
		Intent fresh = nextStarted();
		assertEquals(AddressNewActivity.class, resolve(fresh));
		// A form started without pageState is the empty new-address form.
		assertFalse(fresh.hasExtra("pageState"));
	}

	@Test
	public void aFailedDeleteKeepsTheListShown() throws Exception {
		login("13800000001", "123456");
		HiGoUtils.startActivity(host(), "cn.mivabex.ACTION_ADDRESS");
		AddressActivity list = (AddressActivity) open(nextStarted()).get();
		waitForText(list, "小丽");
		// The address went on the server meanwhile (another device deleted it), so deleting it fails.
		assertEquals(1, ShopData.remove(addresses("501"), "id", 2));
		tapRow(list, "小丽", true);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(waitFor(toastIs("删除地址失败")));
		pump(200);
		// After the failed delete, both rows stay shown and the empty-list placeholder does not
		// appear.
		assertTrue(visibleTexts(list).toString(), visibleTexts(list).containsAll(Arrays.asList("小美", "小丽")));
		assertFalse(visibleTexts(list).toString(), visibleTexts(list).contains("还没有收货地址"));
	}

	@Test
	public void selectModeMakesTheTappedAddressTheDefaultAndReturns() throws Exception {
		login("13800000001", "123456");
		Bundle bundle = new Bundle();
		// pageState 2 opens the list in select mode, where 已选 marks the current default.
		bundle.putInt("pageState", 2);
		ProtocolUtil.jumpOperate(host(), "addrList", bundle, 8);
		final AddressActivity list = (AddressActivity) open(nextStarted()).get();
		waitForText(list, "小丽");
		assertTrue(visibleTexts(list).contains("已选"));
		tapRow(list, "小丽", false);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.isFinishing();
			}
		}));
		assertEquals(2, HiGoEntityUtils.getAddressEntity("cn.mivabex.KEY_ADDRESS_SELECT").getId());
		// Choosing address 2 moves the default on the server from 1 to 2 and leaves 2 under
		// KEY_ADDRESS_SELECT.
		assertEquals(0, address("501", 1).optInt("isdefault"));
		assertEquals(1, address("501", 2).optInt("isdefault"));
	}

	@Test
	public void newAddressFormChecksItsFieldsThenSavesAndUploadsBothIdPhotos() throws Exception {
		login("13800000001", "123456");
		HiGoUtils.startActivity(host(), "cn.mivabex.ACTION_ADDRESS_NEW");
		final AddressNewActivity form = (AddressNewActivity) open(nextStarted()).get();
		View root = form.getWindow().getDecorView();
		// Each save shows only the toast of the first check that fails. The fields are therefore
		// filled one at a time in check order: consignee, phone, phone format (12345), ID format
		// (1234), area, detail, photos.
		save(form, "请填写收货人");
		type(form, R.id.addressnew_consignee, "小王");
		save(form, "请填写手机号");
		type(form, R.id.addressnew_phonenum, "12345");
		save(form, "手机号格式不正确");
		type(form, R.id.addressnew_phonenum, "13700000003");
		type(form, R.id.addressnew_cardid, "1234");
		save(form, "身份证号格式不正确");
		type(form, R.id.addressnew_cardid, "110101199003071234");
		save(form, "请选择所在地区");
		// The picker is confirmed without scrolling, so its first entries give 北京市东城区, stored
		// below as areaCode 110101.
		form.findViewById(R.id.addressnew_area).performClick();
		advance(100);
		clickText(form.findViewById(R.id.ui_city), "确定");
		assertEquals("北京市东城区", ((TextView) form.findViewById(R.id.addressnew_area)).getText().toString());
		save(form, "请填写详细地址");
		type(form, R.id.addressnew_address, "长安街1号");
		pickPhotos(form, R.id.addressnew_idcard_leftimg, photo("front"));
		save(form, "请上传身份证正反面照片");
		pickPhotos(form, R.id.addressnew_idcard_rightimg, photo("back"));
		clickText(root, "保存");
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		}));
		// The new address is appended after the seeded 1 and 2, so it sits at index 2. It is not
		// made the default, and both image fields are filled.
		JSONObject saved = addresses("501").optJSONObject(2);
		assertEquals("小王", saved.optString("name"));
		assertEquals("北京市东城区", saved.optString("province"));
		assertEquals(110101, saved.optInt("areaCode"));
		assertEquals(0, saved.optInt("isdefault"));
		assertFalse(saved.optString("imgdata").isEmpty());
		assertFalse(saved.optString("secondimgdata").isEmpty());
		// After saving, the app goes back to the list by starting its action.
		assertEquals("cn.mivabex.ACTION_ADDRESS", nextStarted().getAction());
	}

	@Test
	public void newAddressInSelectModeReturnsItsIdToTheCaller() throws Exception {
		login("13800000002", "123456");
		Bundle b = new Bundle();
		b.putBoolean("startActity_for_result", true);
		b.putInt("requestCode", 100);
		// pageState=6 on addrList resolves straight to the form. The bundle asks for a result with
		// requestCode 100.
		ProtocolUtil.jumpOperate(host(), "addrList://pageState=6", b, 7);
		final AddressNewActivity form = (AddressNewActivity) open(nextStarted()).get();
		type(form, R.id.addressnew_consignee, "阿杰");
		type(form, R.id.addressnew_phonenum, "13800000002");
		form.findViewById(R.id.addressnew_area).performClick();
		advance(100);
		clickText(form.findViewById(R.id.ui_city), "确定");
		type(form, R.id.addressnew_address, "人民路2号");
		clickText(form.getWindow().getDecorView(), "保存");
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		}));
		// The result code equals the 100 given as requestCode.
		assertEquals(100, shadowOf(form).getResultCode());
		JSONObject saved = addresses("502").optJSONObject(0);
		// The first address of 502 is saved as the default, and its id is left under
		// KEY_ADDRESS_SELECT for the caller.
		assertEquals(1, saved.optInt("isdefault"));
		assertEquals(saved.optInt("id"), HiGoEntityUtils.getAddressEntity("cn.mivabex.KEY_ADDRESS_SELECT").getId());
		// In select mode nothing else is started after the save; the form only returns.
		assertEquals(null, shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void editFormSavesChangesAndDeletesTheAddress() throws Exception {
		login("13800000001", "123456");
		HiGoUtils.startActivity(host(), "cn.mivabex.ACTION_ADDRESS");
		ActivityController<? extends Activity> listScreen = open(nextStarted());
		final AddressActivity list = (AddressActivity) listScreen.get();
		waitForText(list, "小丽");
		tapRow(list, "小丽", false);
		final AddressNewActivity form = (AddressNewActivity) open(nextStarted()).get();
		assertEquals("漕溪北路88号", ((TextView) form.findViewById(R.id.addressnew_address)).getText().toString());
		type(form, R.id.addressnew_cardid, "310104198805052345");
		clickText(form.getWindow().getDecorView(), "保存");
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		}));
		// The edited ID number is stored, and the address keeps area code 310104.
		assertEquals("310104198805052345", address("501", 2).optString("cardId"));
		assertEquals(310104, address("501", 2).optInt("areaCode"));
		assertEquals("cn.mivabex.ACTION_ADDRESS", nextStarted().getAction());

		tapRow(list, "小美", false);
		AddressNewActivity other = (AddressNewActivity) open(nextStarted()).get();
		clickText(other.getWindow().getDecorView(), "删除地址");
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// Deleting from the form asks first, removes address 1 on the server, then starts the list
		// action instead of only finishing.
		Intent back = nextStarted();
		assertEquals("cn.mivabex.ACTION_ADDRESS", back.getAction());
		assertEquals(null, address("501", 1));
		// The list (single task) comes back to the front and reloads.
		listScreen.newIntent(back);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !visibleTexts(list).contains("小美");
			}
		}));
	}

	@Test
	public void cityPickerOpensAtTheAddressAreaAndSavesTheChosenDistrict() throws Exception {
		login("13800000001", "123456");
		HiGoUtils.startActivity(host(), "cn.mivabex.ACTION_ADDRESS");
		AddressActivity list = (AddressActivity) open(nextStarted()).get();
		waitForText(list, "小美");
		tapRow(list, "小美", false);
		final AddressNewActivity form = (AddressNewActivity) open(nextStarted()).get();
		form.findViewById(R.id.addressnew_area).performClick();
		advance(100);
		WheelView province = (WheelView) form.findViewById(R.id.ui_city_wheel1);
		WheelView city = (WheelView) form.findViewById(R.id.ui_city_wheel2);
		WheelView district = (WheelView) form.findViewById(R.id.ui_city_wheel3);
		// Address 1 is 浙江省 杭州市 西湖区, so the wheels start there.
		assertEquals("浙江省 杭州市 西湖区", selected(province) + " " + selected(city) + " " + selected(district));
		swipe(city, 1);
		assertEquals("宁波市", selected(city));
		assertEquals("海曙区", selected(district));
		swipe(district, 1);
		swipe(province, 1);
		// After the province moves, the city and district are reset to the first of 广东省, whatever
		// the district wheel held.
		assertEquals("广东省 广州市 越秀区", selected(province) + " " + selected(city) + " " + selected(district));
		// Going back one province resets to 杭州市. One city forward then gives 宁波市, and one district
		// forward gives 江北区, saved as areaCode 330205.
		swipe(province, -1);
		swipe(city, 1);
		swipe(district, 1);
		clickText(form.findViewById(R.id.ui_city), "确定");
		// Confirming hides the picker, with its visibility set to GONE.
		assertEquals(View.GONE, form.findViewById(R.id.ui_city).getVisibility());
		assertEquals("浙江省宁波市江北区", ((TextView) form.findViewById(R.id.addressnew_area)).getText().toString());
		clickText(form.getWindow().getDecorView(), "保存");
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		}));
		assertEquals("浙江省宁波市江北区", address("501", 1).optString("province"));
		assertEquals(330205, address("501", 1).optInt("areaCode"));
	}

	@Test
	public void idCardScreenUploadsFrontAndBackAndReportsBack() throws Exception {
		login("13800000001", "123456");
		Activity caller = host();
		Bundle b = new Bundle();
		b.putBoolean("startActity_for_result", true);
		b.putInt("requestCode", 206);
		b.putInt("ADDRESS_ID", 2);
		// ADDRESS_ID 2 names the seeded address with no ID images. The result is asked for with
		// request code 206.
		ProtocolUtil.jumpOperate(caller, "actIDCardImage", b, 23);
		final IDCardImageActivity screen = (IDCardImageActivity) open(nextStarted()).get();
		screen.findViewById(R.id.idcard_ok).performClick();
		// With no photos, the OK tap is refused at once with a toast.
		assertEquals("请上传身份证正反面照片", toast());
		// The front asks the album for up to two photos: the second one becomes the back.
		pickPhotos(screen, R.id.idcard_leftimg, photo("front"), photo("back"));
		// The back image's delete button shows, which proves the second photo filled the back
		// slot.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.idcard_rightimg_del).getVisibility());
		screen.findViewById(R.id.idcard_ok).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		}));
		// The screen finishes with RESULT_OK after the upload, and the server address now holds
		// both image fields.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("身份证上传成功", toast());
		assertFalse(address("501", 2).optString("imgdata").isEmpty());
		assertFalse(address("501", 2).optString("secondimgpath").isEmpty());
	}

	// ---------------------------------------------------------------- helpers

	/** An activity of the app's to start screens from, as the app's own screens do. */
	static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps save and expects the toast. */
	static void save(Activity form, String toast) {
		clickText(form.getWindow().getDecorView(), "保存");
		// The toast must be up right after the click, with no wait in between.
		assertEquals(toast, toast());
	}

	/** Taps a photo: the album opens for a result, which here returns the given paths. */
	static void pickPhotos(Activity activity, int id, File... photos) throws Exception {
		// The photo tap must start the album screen. The album's result is then handed back with
		// the paths under ALBUM_DATA.
		activity.findViewById(id).performClick();
		Intent album = nextStarted();
		assertEquals(AlbumCameraActivity.class, resolve(album));
		ArrayList<String> paths = new ArrayList<String>();
		for (File photo : photos) {
			paths.add(photo.getAbsolutePath());
		}
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("ALBUM_DATA", paths));
		// Idling the main looper lets work posted from onActivityResult run before the caller
		// checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String selected(WheelView wheel) {
		// Reads the area name of the CityEntity at the wheel's selected position.
		return ((CityEntity) wheel.getAdapter().getItem(wheel.getSelectedItemPosition())).getAreaName();
	}

	/** Drags the wheel by rows (negative: back) and lets it settle. */
	static void swipe(WheelView wheel, int rows) {
		// The first move goes just past touch slop so the drag starts, then the finger moves rows
		// * row pixels, upward for forward rows. For example, with 40 px rows and a slop of 9, a
		// one-row swipe goes to y-9 and then y-49. The second-long hold at the same spot before
		// lifting leaves almost no velocity, so the wheel settles on a row instead of flinging.
		int row = wheel.getChildAt(0).getHeight();
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		float slop = ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1;
		long t = SystemClock.uptimeMillis();
		touch(wheel, MotionEvent.ACTION_DOWN, t, x, y);
		touch(wheel, MotionEvent.ACTION_MOVE, t + 10, x, y - slop);
		touch(wheel, MotionEvent.ACTION_MOVE, t + 20, x, y - slop - rows * row);
		touch(wheel, MotionEvent.ACTION_MOVE, t + 1000, x, y - slop - rows * row);
		touch(wheel, MotionEvent.ACTION_UP, t + 1010, x, y - slop - rows * row);
		// Runs at most 100 steps of 20 ms, about two seconds of scrolling, then a final 200 ms for
		// the settle.
		for (int i = 0; i < 100 && wheel.isScrolling(); i++) {
			wheel.computeScroll();
			advance(20);
		}
		advance(200);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The activity class the intent resolves to, through the manifest for action intents. */
	static Class<?> resolve(Intent intent) throws Exception {
		// An explicit intent names its class directly. An action intent is resolved through the
		// package manager from the manifest, and the assertion fails if nothing matches.
		if (intent.getComponent() != null) {
			return Class.forName(intent.getComponent().getClassName());
		}
		ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no activity for " + intent, info);
		return Class.forName(info.activityInfo.name);
	}

	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> open(Intent intent) throws Exception {
		// The cast is unchecked because resolve returns Class<?>, but the class came from an
		// activity entry.
		ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<Activity>) resolve(intent), intent);
		c.setup().visible();
		pump(100);
		return c;
	}

	/** Taps or long-presses the list row showing text. */
	static void tapRow(Activity activity, String text, boolean longPress) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ui_listview)).getRefreshableView();
		View row = row(list, text);
		// The position is taken from the row view itself, so any header rows above it are counted.
		int position = list.getPositionForView(row);
		if (longPress) {
			// A long press calls the long-click listener directly with the row's position, since a
			// plain click would not reach it.
			list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		} else {
			list.performItemClick(row, position, position);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	JSONArray addresses(String uid) {
		// Addresses are kept per user under the uid string, and optJSONArray gives null for a user
		// without an entry.
		return server.data().map("addresses").optJSONArray(uid);
	}

	JSONObject address(String uid, int id) {
		// Returns null when no address has the id, which the delete checks rely on.
		JSONArray list = addresses(uid);
		for (int i = 0; i < list.length(); i++) {
			if (list.optJSONObject(i).optInt("id") == id) {
				return list.optJSONObject(i);
			}
		}
		return null;
	}
}
