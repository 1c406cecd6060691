/*
 * Drives the Mine tab of the main screen, and the account screens it leads to, through
 * Robolectric. Each test checks both what the screens show and what the stub server's data holds
 * afterwards. The @Before step settles the same device state for every test. Most tests log in as
 * a seeded user and then reach a screen with open, which turns an app link into an intent through
 * ProtocolUtil.jumpOperate, the same route the app takes. Steps that change server data, such as a
 * withdrawal or a redeemed code, are asserted in the order they happen within a test. fees and
 * user read server records directly, and launch keeps a controller on the main screen so it can be
 * paused and resumed around other screens.
 */
package cn.mivabex.higo.account;

import static cn.mivabex.higo.account.AccountLoginTest.click;
import static cn.mivabex.higo.account.AccountLoginTest.next;
import static cn.mivabex.higo.account.AccountLoginTest.returnResult;
import static cn.mivabex.higo.account.AccountLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.mivabex.higo.AppTest;
import cn.mivabex.higo.R;
import cn.mivabex.higo.SplashActivity;
import cn.mivabex.higo.WeiBoAuthActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.album.AlbumCameraActivity;
import cn.mivabex.higo.app.initchecker.InitCheckService;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.entitys.CouponEntity;
import cn.mivabex.higo.app.invitation.InvitationActivity;
import cn.mivabex.higo.app.main.CouponActivity;
import cn.mivabex.higo.app.user.MerchantActivity;
import cn.mivabex.higo.app.user.MyEndorsementListActivity;
import cn.mivabex.higo.app.user.MyWalletAcitivity;
import cn.mivabex.higo.app.user.UserInfoAcitivity;
import cn.mivabex.higo.app.user.UserLoginActivity;
import cn.mivabex.higo.app.user.WithdrawCashAcitivity;
import cn.mivabex.higo.app.user.WithdrawCashResultAcitivity;
import cn.mivabex.higo.app.view.UIIconTitleArrow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.mivabex.higo.wxapi.WXEntryActivity;

import com.mechat.mechatlibrary.MCClient;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.ShopData;

/**
 * The Mine tab and the account screens it opens, against the stub server: profile, wallet and
 * withdrawal, endorsements and fees, coupons, invitations.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

	/**
	 * Runs before each test, so every test starts from the device state that
	 * AccountLoginTest.settleDevice leaves.
	 */
	@Before
	public void deviceLogin() throws Exception {
		AccountLoginTest.settleDevice();
	}

	/**
	 * The order matters here. The user logs in through the UI first, then the init checker's
	 * command is run so its poll lights the dots, then each entry is tapped, and the endorsement
	 * code dialog comes last.
	 */
	@Test
	public void mineTabLogsInShowsTheProfileRedDotsInvitationBarAndOpensEachEntry() throws Exception {
		// launch has already taken the update-check start off the queue, so the next started
		// activity after the login tap is the login screen.
		ActivityController<MainTabActivity> controller = launch();
		final MainTabActivity main = controller.get();
		// The main screen starts more than one service. This walks the started-service queue until
		// it reaches the init checker's intent, so the checker can be built from that same intent.
		Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!InitCheckService.ACTION_INIT_CHECKER.equals(check.getAction())) {
			check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		// The checker is only created here. Its command is started further down, after the login
		// has been returned.
		ServiceController<InitCheckService> checker = Robolectric.buildService(InitCheckService.class, check).create();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainTabActivity.TAB_MINE);
		pump(100);
		// While signed out, the Mine tab shows a login button.
		assertTrue(main.findViewById(R.id.login_bt).isShown());
		main.findViewById(R.id.login_bt).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The main screen is paused and stopped while the login screen is in front, and it is
		// restarted and resumed once the result is returned, as on a device.
		controller.pause().stop();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
		assertTrue(signIn(login, "13800000001", "123456"));
		returnResult(login, main);
		controller.restart().start().resume();
		// The counters and the nickname 小美 are the seeded data for the user behind 13800000001,
		// which the profile test reads back as uid 501.
		waitForText(main, "喜欢 0 · 代言 0");
		assertTrue(visibleTexts(main).contains("小美"));
		// The checker polls: the coupon and guess dots, the invitation bar.
		checker.startCommand(0, 1);
		waitForText(main, "邀请好友得优惠券");
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.ui_coupon).findViewById(R.id.ui_redflag).isShown();
			}
		}));
		assertTrue(main.findViewById(R.id.ui_guess).findViewById(R.id.ui_redflag).isShown());
		assertFalse(main.findViewById(R.id.ui_presale_order).findViewById(R.id.ui_redflag).isShown());
		assertFalse(main.findViewById(R.id.endorsement_red_flag).isShown());
		// Each entry opens its screen.
		Object[][] entries = { { R.id.order_list_layout, "OrderActivity2" }, { R.id.wallet_bt_layout, "MyWalletAcitivity" },
				{ R.id.edit_bt, "UserInfoAcitivity" }, { R.id.user_head, "UserInfoAcitivity" },
				{ R.id.user_info, "cn.mivabex.ACTION_HISTORY" }, { R.id.ui_presale_order, "cn.mivabex.ACTION_PREORDER" },
				{ R.id.ui_address, "cn.mivabex.ACTION_ADDRESS" }, { R.id.ui_coupon, "CouponActivity" },
				{ R.id.ui_favourite, "cn.mivabex.ACTION_FAVOURITE" }, { R.id.ui_guess, "cn.mivabex.ACTION_GUESS" },
				{ R.id.ui_callservice, Intent.ACTION_DIAL }, { R.id.ui_setting, "HiGoSetting" },
				{ R.id.invite_summary, "InvitationActivity" } };
		// Each pair holds a view id and the expected end of the opened intent's name. endsWith
		// lets a short class name such as OrderActivity2 match whatever package prefix it carries.
		for (Object[] entry : entries) {
			View view = main.findViewById((Integer) entry[0]);
			// UIIconTitleArrow rows take the click on their first child, not on the outer view.
			if (view instanceof UIIconTitleArrow) {
				view = ((ViewGroup) view).getChildAt(0); // the row inside takes the taps
			} else if (view.getId() == R.id.invite_summary) {
				// invite_summary is a view inside the invitation bar, and the click is taken by
				// its parent.
				view = (View) view.getParent(); // the invitation bar
			}
			view.performClick();
			Intent opened = shadowOf(main).getNextStartedActivity();
			// Explicit intents are matched by short class name and implicit ones by action. For
			// example, ui_callservice gives Intent.ACTION_DIAL, and ui_address gives
			// cn.mivabex.ACTION_ADDRESS.
			String name = opened.getComponent() != null ? opened.getComponent().getShortClassName() : opened.getAction();
			assertTrue(entry[1] + " opened " + opened, name.endsWith((String) entry[1]));
		}
		// The online service entry opens a conversation through the MCClient instance instead of
		// starting an activity, so it is checked by the conversation count going up by exactly
		// one.
		int conversations = MCClient.getInstance().getConversationCount();
		((ViewGroup) main.findViewById(R.id.ui_onlineservice)).getChildAt(0).performClick();
		assertEquals(conversations + 1, MCClient.getInstance().getConversationCount());
		// 501 may not endorse yet: the code dialog; the right code opens the products to endorse.
		main.findViewById(R.id.endorsement_list_layout).performClick();
		// The latest dialog is the endorsement code prompt that the tap above opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ui_dialog_edit)).setText("HIGO2016");
		dialog.findViewById(R.id.ui_dialog_ok).performClick();
		// After the accepted code, the next started screen is the product list and the dialog has
		// closed.
		Intent list = nextStarted();
		assertTrue(list.getComponent().getClassName().endsWith("TaListActivity"));
		assertFalse(dialog.isShowing());
	}

	/**
	 * Changes gender, avatar and nickname, then checks the server's user record and the locally
	 * stored profile, which must agree after the save.
	 */
	@Test
	public void profileEditSavesNicknameGenderAndAvatarByMultipart() throws Exception {
		login("13800000001", "123456");
		UserInfoAcitivity screen = open("user_info", null, UserInfoAcitivity.class).get();
		assertEquals("小美", ((TextView) screen.findViewById(R.id.name_text)).getText().toString());
		assertEquals("女", ((TextView) screen.findViewById(R.id.gender_text)).getText().toString());
		click(screen, R.id.gender_layout);
		Dialog menu = ShadowDialog.getLatestDialog();
		// The menu item with id 1 is the one the server later stores as gender 1, and the screen
		// shows it as 男.
		menu.findViewById(1).performClick();
		assertFalse(menu.isShowing());
		assertEquals("男", ((TextView) screen.findViewById(R.id.gender_text)).getText().toString());
		click(screen, R.id.head_layout);
		// The avatar tap asks the album for a result. The test returns the photo path itself under
		// ALBUM_DATA, in place of the album screen.
		ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AlbumCameraActivity.class.getName(), album.intent.getComponent().getClassName());
		File file = photo("head");
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(file.getPath());
		shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("ALBUM_DATA", paths));
		// An empty nickname is refused with a toast on the R.id.other tap, and the screen stays
		// open.
		type(screen, R.id.name_text, "");
		click(screen, R.id.other);
		assertTrue(waitFor(toastIs("昵称不能为空")));
		type(screen, R.id.name_text, "小美美");
		click(screen, R.id.other);
		// The screen finishes only once the save has gone through. The server and local checks
		// below depend on that wait.
		assertTrue(waitFor(finishing(screen)));
		JSONObject user = user(501);
		assertEquals("小美美", user.getString("nickname"));
		assertEquals(1, user.getInt("gender"));
		// The avatar stored locally must decode to a bitmap, which shows it was written as an
		// image and not as an empty or partial file.
		byte[] head = AccountLoginTest.read(HiGoSharePerference.getInstance().getAuthHeadImg());
		assertNotNull(BitmapFactory.decodeByteArray(head, 0, head.length));
		assertEquals("小美美", HiGoSharePerference.getInstance().getAuthName());
		assertEquals(1, HiGoSharePerference.getInstance().getAuthSex());
	}

	/**
	 * The tall screen qualifier lets more log rows be laid out, so the visible-text checks can see
	 * them.
	 */
	@Test
	@Config(qualifiers = "w360dp-h1600dp")
	public void walletPagesItsLogAndWithdrawsWithTheAmountAndNameChecks() throws Exception {
		login("13800000001", "123456");
		ActivityController<MyWalletAcitivity> controller = open("my_wallet", null, MyWalletAcitivity.class);
		MyWalletAcitivity wallet = controller.get();
		// 120.50 is the seeded balance for 501, and the withdrawal below takes it down by 100.
		waitForText(wallet, "120.50");
		PullToRefreshListView list = (PullToRefreshListView) wallet.findViewById(R.id.ui_listview);
		waitForText(wallet, "活动返现");
		assertTrue(visibleTexts(wallet).containsAll(Arrays.asList("+10.00", "订单支付", "-30.00", "代言费转入")));
		// The first load-more brings the next page, which holds the invitation reward row. The
		// second load-more finds nothing more and toasts.
		pull(list, false);
		waitForText(wallet, "邀请好友奖励");
		pull(list, false);
		assertTrue(waitFor(toastIs("没有更多记录了")));
		click(wallet, R.id.bottom_btn);
		controller.pause().stop();
		WithdrawCashAcitivity withdraw = next(wallet, WithdrawCashAcitivity.class);
		// The hint shows the balance as 120.5, without the trailing zero the wallet screen shows.
		assertEquals("可提现金额：120.5", ((TextView) withdraw.findViewById(R.id.fee)).getHint().toString());
		// Each row holds an account, a real name, an amount and the expected toast. The checks
		// fire in field order, so each row fixes the fields before and breaks only one. A name of
		// a single space counts as missing, 50 is under the 100 minimum, and 200 is over the 120.5
		// balance. The last row has no toast because it goes through.
		String[][] refusals = { { "", "", "100", "请输入支付宝账号" }, { "a@b.cn", " ", "100", "请输入真实姓名" },
				{ "a@b.cn", "李雷", "0", "提现金额必须大于0" }, { "a@b.cn", "李雷", "50", "提现金额不能少于100元" },
				{ "a@b.cn", "李雷", "200", "余额不足" }, { "a@b.cn", "李雷", "100", null } };
		for (String[] form : refusals) {
			type(withdraw, R.id.account, form[0]);
			type(withdraw, R.id.ta_endorsement_username, form[1]);
			type(withdraw, R.id.fee, form[2]);
			click(withdraw, R.id.confirm_bt);
			// The amount is the failure message, so a failed assertion shows which row broke.
			assertTrue(form[2], form[3] == null || waitFor(toastIs(form[3])));
		}
		// The accepted withdrawal starts the result screen and finishes the form.
		WithdrawCashResultAcitivity result = next(withdraw, WithdrawCashResultAcitivity.class);
		assertTrue(withdraw.isFinishing());
		assertTrue(visibleTexts(result).containsAll(Arrays.asList("¥100.0", "a@b.cn", "李雷")));
		// 120.5 - 100 leaves 20.5 on the server, and exactly one withdrawal record is stored.
		assertEquals(20.5, user(501).getDouble("balance"), 0.001);
		assertEquals(1, server.data().list("withdrawals").length());
		// Resuming the wallet shows the new balance of 20.50 and a -100.00 log row.
		controller.restart().start().resume();
		waitForText(wallet, "20.50");
		waitForText(wallet, "-100.00");
		// With 20.50 left, the bottom button's tap is refused with the 100 minimum toast.
		click(wallet, R.id.bottom_btn);
		assertTrue(waitFor(toastIs("提现金额不能少于100元")));
	}

	@Test
	@Config(qualifiers = "w360dp-h1600dp")
	public void myEndorsementsListTheProductsAndTheFeesAndTheMerchantPageItsProfit() throws Exception {
		// 13800000002 is a user with endorsements, and seed 502 is checked below.
		login("13800000002", "123456");
		MyEndorsementListActivity mine = open("my_endorsement_list", null, MyEndorsementListActivity.class).get();
		((ViewPager) mine.findViewById(R.id.endorsement_viewpager)).setCurrentItem(1);
		waitForText(mine, "90.0");
		// Own endorsements (newest first); the fee totals (returned ones left out), rows by day.
		String texts = visibleTexts(mine).toString();
		assertTrue(texts, texts.indexOf("木质香很安神。") < texts.indexOf("面霜不油腻，一整天都很润。"));
		// The total is 90.0 = 39.9 already moved into the wallet + 50.1 still pending. After it
		// come a day row with amount, fee, masked buyer phone and state.
		assertTrue(texts, texts.contains("90.0, 累计代言费, 39.9, 转入钱包, 50.1, 待转入, 2016-04-26, 10.30, 10.30, 138****1003, 冻结中"));
		assertTrue(texts, texts.contains("2016-04-23, 39.80, 19.90, 138****1002, 已返现") && !texts.contains("null"));
		// None of 502's fee records is left unseen once the fee page has shown them.
		assertEquals(0, fees(502, false));
		// The rules icon opens the endorsement rules.
		mine.findViewById(R.id.ui_titlebar_right).performClick();
		// The rules link is passed to the web screen as the productUrl extra.
		assertEquals(server.baseUrl() + "web/endorse_rules", nextStarted().getStringExtra("productUrl"));
		// The user is switched to 13800000003 for the merchant page, whose profit total is 30.9
		// over its order rows.
		login("13800000003", "123456");
		MerchantActivity merchant = open("merchant", null, MerchantActivity.class).get();
		waitForText(merchant, "30.9");
		assertTrue(visibleTexts(merchant).containsAll(Arrays.asList("商家收益", "2016-04-27", "小美", "香薰蜡烛")));
	}

	@Test
	@Config(qualifiers = "w360dp-h1600dp")
	public void couponsListLoadMoreRedeemACodeOnceAndReturnTheChosenOneToCheckout() throws Exception {
		login("13800000001", "123456");
		CouponActivity coupons = open("coupons://", null, CouponActivity.class).get();
		waitForText(coupons, "周年券");
		// The first page shows expiring and unusable coupons along with usable ones.
		assertTrue(visibleTexts(coupons).containsAll(Arrays.asList("包邮券", "即将过期", "美妆券", "不可用")));
		assertFalse(visibleTexts(coupons).contains("新人专享券"));
		// None of 501's stored coupons has isnew set, yet 新人专享券 appears after loading more, so the
		// checks below rest on the page served and not on that flag.
		assertNull(ShopData.find(server.data().map("coupons").getJSONArray("501"), "isnew", true));
		pull((PullToRefreshListView) coupons.findViewById(R.id.ui_listview), false);
		waitForText(coupons, "新人专享券");
		// The same code is tried twice after an unknown one: the first try succeeds and the second
		// is refused as already used.
		for (String[] redeem : new String[][] { { "NOPE", "兑换码无效" }, { "HIGO88", "兑换成功" }, { "HIGO88", "兑换码已被使用" } }) {
			click(coupons, R.id.coupon_exchange);
			Dialog layer = ShadowDialog.getLatestDialog();
			((EditText) layer.findViewById(R.id.layer_coupon_edit)).setText(redeem[0]);
			layer.findViewById(R.id.layer_coupon_ok).performClick();
			assertTrue(redeem[1], waitFor(toastIs(redeem[1])));
		}
		waitForText(coupons, "兑换券");
		// After the redeem, 501 holds 5 coupons and the code records 501 as the user who used it.
		assertEquals(5, server.data().map("coupons").getJSONArray("501").length());
		assertEquals(501, server.data().list("couponCodes").getJSONObject(0).getInt("usedBy"));
		// At checkout: 320 to pay, coupon c12 chosen before; c11 is picked instead.
		Bundle extras = new Bundle();
		// The extras ask for a result with request code 8. The link puts the screen in select mode
		// with c12 as the current coupon and 320 as the price to pay.
		extras.putBoolean(ProtocolUtil.START_ACTIVITY_FOR_RESULT, true);
		extras.putInt(ProtocolUtil.START_ACTIVITY_REQUEST_CODE, 8);
		extras.putString("pidStr", "101");
		Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
		ProtocolUtil.jumpOperate(checkout, "coupons://pageState=1&couponId=c12&price=320&STATE=1", extras, 8);
		CouponActivity select = next(checkout, CouponActivity.class);
		waitForText(select, "使用中");
		ListView list = ((PullToRefreshListView) select.findViewById(R.id.ui_listview)).getRefreshableView();
		// The position of c11 is found by scanning the adapter items, not by assuming an index.
		int row = -1;
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			row = item instanceof CouponEntity && "c11".equals(((CouponEntity) item).getId()) ? i : row;
		}
		list.performItemClick(list.getChildAt(row), row, row);
		assertTrue(select.isFinishing());
		// Choosing a coupon finishes the screen with result code 100 and the chosen id under
		// couponId.
		assertEquals(100, shadowOf(select).getResultCode());
		assertEquals("c11", shadowOf(select).getResultIntent().getStringExtra("couponId"));
	}

	@Test
	public void inviteFriendsShowsTheRewardsAndSharesTheInvitation() throws Exception {
		// Without a login, the invite link starts the login screen instead of the invitation
		// screen.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ProtocolUtil.jumpOperate(from, "inviteFriends://", null, 19);
		assertEquals(UserLoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		login("13800000001", "123456");
		InvitationActivity invite = open("inviteFriends://", null, InvitationActivity.class).get();
		// The total of coupons earned is shown with each invitee's masked phone, state and reward.
		waitForText(invite, "已累计获得40.00元优惠券");
		assertTrue(visibleTexts(invite).containsAll(Arrays.asList("138****1001", "已注册", "10.00元", "138****1002", "已下单")));
		click(invite, R.id.share_wechat_friends);
		Intent wx = shadowOf(invite).getNextStartedActivity();
		// The WeChat button starts the WeChat entry screen with shareToFrients set to false.
		// Building that screen sends the request that is read back next.
		assertFalse(wx.getBooleanExtra("shareToFrients", true));
		Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
		List<BaseReq> sent = StandInWXAPI.getSentRequests();
		// The last request sent carries the invite title and the invite link with 501's code.
		WXMediaMessage message = ((SendMessageToWX.Req) sent.get(sent.size() - 1)).message;
		assertEquals("送你一张优惠券", message.title);
		assertEquals(server.baseUrl() + "web/invite?code=501", ((WXWebpageObject) message.mediaObject).webpageUrl);
		assertTrue(waitFor(toastIs("分享成功")));
		click(invite, R.id.share_wechat_weibo);
		Intent weibo = shadowOf(invite).getNextStartedActivity();
		assertEquals(WeiBoAuthActivity.class.getName(), weibo.getComponent().getClassName());
		// The count is taken before the auth screen runs, so only requests it sends are inspected.
		// The send can happen after setup, hence the wait.
		final int before = WeiboShareSDK.getSentRequests().size();
		Robolectric.buildActivity(WeiBoAuthActivity.class, weibo).setup();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WeiboShareSDK.getSentRequests().size() > before;
			}
		}));
		List<SendMultiMessageToWeiboRequest> shared = WeiboShareSDK.getSentRequests();
		assertTrue(shared.get(before).multiMessage.textObject.text.endsWith(server.baseUrl() + "web/invite?code=501"));
	}

	/** Opens link as the app does and builds the screen it starts. */
	private <T extends Activity> ActivityController<T> open(String link, Bundle extras, Class<T> cls) throws Exception {
		// A plain activity acts as the caller. ProtocolUtil turns the link into an intent, the
		// intent must target cls, and then that screen is built set up and visible.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ProtocolUtil.jumpOperate(from, link, extras, 19);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup().visible();
		pump(200);
		return controller;
	}

	/** How many of the user's endorsement fees are seen (or unseen). */
	private int fees(int uid, boolean seen) throws Exception {
		// optBoolean treats a missing seen flag as false, so records never marked count as unseen.
		int count = 0;
		JSONArray fees = server.data().list("endorsFees");
		for (int i = 0; i < fees.length(); i++) {
			count += fees.getJSONObject(i).getInt("uid") == uid && fees.getJSONObject(i).optBoolean("seen") == seen ? 1 : 0;
		}
		return count;
	}

	private JSONObject user(int uid) {
		// Returns the server's user record for uid through ShopData.find.
		return ShopData.find(server.data().list("users"), "uid", uid);
	}

	/** The app from its launcher, keeping the main screen's controller. */
	private ActivityController<MainTabActivity> launch() throws Exception {
		// The splash screen starts the main screen, whose intent is taken to build the controller
		// kept for later pause and resume.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent main = nextStarted();
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, main).setup().visible();
		pump(1000);
		// The update check it starts is another area's screen.
		assertEquals("cn.mivabex.ACTION_UPDATE", shadowOf(controller.get()).getNextStartedActivity().getAction());
		return controller;
	}

}
