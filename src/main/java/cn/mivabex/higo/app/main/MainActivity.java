/*
 * Runs the home screen: a top search-and-user fragment, a middle channel-pager fragment, and a
 * left container that switches between a search history list and a search result list. The
 * fragments report back through three listener fields. Those listeners mostly post ACTION_ codes
 * through runUIHandler, and refreshUI acts on these codes when its action string is empty. mState
 * (1 while searching, 2 otherwise) decides whether the cart badge shows. The channel list is read
 * from HiGoEntityUtils when views are built and written back in onDestroy. A cid extra from the
 * launch intent or a new intent picks a channel once channels have loaded.
 */
package cn.mivabex.higo.app.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.EventUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.ChannelListEntity;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.fragment.ChannelAndViewPagerFragment;
import cn.mivabex.higo.app.fragment.ProductListFragment;
import cn.mivabex.higo.app.fragment.SearchAndUserFragment;
import cn.mivabex.higo.app.fragment.SearchHistoryFragment;
import cn.mivabex.higo.app.impl.FChannelViewPagerIn;
import cn.mivabex.higo.app.impl.FChannelViewPagerOut;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.FSearchUserCenterIn;
import cn.mivabex.higo.app.impl.FSearchUserCenterOut;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.utils.AnimUtils;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.NotificationUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.BadgeView;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends BaseHiGoFragmentActivity {

	/**
	 * 3,600,000 ms, one hour; onStart reloads the channel list only when the last stop is older
	 * than this.
	 */
	private final static int TIME_REFRESH = 1000 * 60 * 60; // 频道列表刷新间隔
	private final static int ACTION_SHOW_SEARCH = 0x01; // 显示搜索界面
	private final static int ACTION_HIDE_SEARCH = 0x02; // 隐藏搜索界面
	private final static int ACTION_CHANGE_CHANNEL = 0x03; // 切换频道
	private final static int ACTION_SEARCH_HISTORY = 0x04; // 切换搜索列表
	private final static int ACTION_SEARCH_RESULT = 0x05; // 切换搜索结果
	private final static int ACTION_REFRESH_CHANNEL = 0x06; // 刷新频道
	private final static int ACTION_CHANNEL_ANIM = 0x07; // 频道动画
	private final static int ACTION_LOGO_TIPS_SHOW = 0x08; // 显示LOGO气泡
	private final static int ACTION_LOGO_TIPS_HIDE = 0x09;// 隐藏logo气泡
	private final static int ACTION_MAIN_USERICON = 0x0a;

	private final static int ACTION_CHECK_PRESALE_ORDER = 0x0b; // 是否尾款支付

	private final static int ACTION_HIDE_HINT = 0x0C;

	/**
	 * 1 while the search area is shown, 2 while it is hidden; runShoppingCartCount shows the badge
	 * only in state 2.
	 */
	private int mState = 0x02; // 搜索状态
	private BadgeView vBadgeView;
	private ChannelListEntity mChannelListEntity;

	// 三个功能区
	private ViewGroup vLayoutTop;
	private ViewGroup vLayoutMiddle;
	private ViewGroup vLayoutLeft;
	private ImageView vImgCart;// 购物车图标

	// fragment 接口
	private FSearchUserCenterIn fSUIn;
	/**
	 * Interfaces of the top and middle fragments, both created in initFindViews before any
	 * listener can reach them.
	 */
	private FChannelViewPagerIn fCVIn;

	/**
	 * History list and search result list for the left container; both are created lazily by
	 * eventSearchAndUser, so they stay null until search is first opened or a word is first
	 * searched.
	 */
	private FListViewIn fLVIn;
	private FListViewIn fLVIn2;

	private String mLinkUrl; // 跳转的url
	private String mCid;
	/**
	 * Set by runGetIntent and cleared by onChannelOver, so each intent's cid is applied at most
	 * once.
	 */
	private boolean mGoChannel;// 是否指定跳转

	private Random mRand = new Random();

	/**
	 * Time of the last onStop; it stays 0 until the first stop, which keeps onStart from reloading
	 * channels on first launch.
	 */
	private long mRefreshTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		HiGoApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		runGetIntent(intent);
		// Calls onChannelOver directly so a cid carried by a new intent is applied to channels
		// that are already loaded.
		if (null != eventChannelOrViewPager)
			eventChannelOrViewPager.onChannelOver();
	}

	private void runGetIntent(Intent intent) {
		LogUtils.d(this, "runGetIntent", "intent");
		if (intent != null) {
			mLinkUrl = intent.getStringExtra("productUrl");
			mCid = intent.getStringExtra("cid");
			// Set even when the intent has no cid; onChannelOver also needs a non-empty mCid, so
			// nothing happens in that case.
			mGoChannel = true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Return value is unused here; onKeyDown makes the same call to choose between exiting and
		// showing the exit toast.
		EventUtils.getClickInterval(1 * 1000);
		// Example: if the activity stopped at time t and restarts at t + 3,900,000 ms,
		// mRefreshTime is older than one hour and the channels reload; a restart at t + 1,800,000
		// skips the reload.
		if (0 < mRefreshTime
				&& mRefreshTime < System.currentTimeMillis() - TIME_REFRESH) {
			runUIHandler(ACTION_REFRESH_CHANNEL); // 启动刷新频道列表
		}
		// The user icon refresh waits 1000 ms; the presale order check runs on every start.
		runUIHandler(ACTION_MAIN_USERICON, 1000);
		runUIHandler(ACTION_CHECK_PRESALE_ORDER);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mRefreshTime = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 使用内存存储
		HiGoEntityUtils.setChannelListEntity(mChannelListEntity);
		// Clears the history entry after the channel list above has been handed back to in-memory
		// storage, where the next instance's initFindViews reads it.
		HiGoEntityUtils.setChannelEntity("cn.mivabex.KEY_HISTORY", 0, null);
	}

	@Override
	public void initFindViews() {
		vLayoutTop = (ViewGroup) findViewById(R.id.main_top);
		vLayoutMiddle = (ViewGroup) findViewById(R.id.main_middle);
		vLayoutLeft = (ViewGroup) findViewById(R.id.main_left);
		vImgCart = (ImageView) findViewById(R.id.main_cart);
		// The badge is attached to the cart icon; its style and text are set in
		// runShoppingCartCount.
		vBadgeView = new BadgeView(this, vImgCart);

		// 使用内存存储
		mChannelListEntity = HiGoEntityUtils.getChannleListEntity();
		// 创建fragment
		fSUIn = new SearchAndUserFragment();
		fCVIn = new ChannelAndViewPagerFragment();

		// 传递到fragment
		fSUIn.setData("cn.mivabex.KEY_SEARCH_HISTORY",
				HiGoEntityUtils.getChannleEntity("cn.mivabex.KEY_SEARCH_HISTORY", 0));
		fCVIn.setData("cn.mivabex.KEY_CHANNEL", mChannelListEntity);

		// 事件传递
		fSUIn.setListener(eventSearchAndUser);
		// The listener objects are field initializers, so they already exist when these calls run.
		fCVIn.setListener(eventChannelOrViewPager);

		// Both fragments go into fixed containers using mode 1, the same mode ACTION_SHOW_SEARCH
		// uses.
		runFragment(R.id.main_top, (Fragment) fSUIn, 1, false);
		runFragment(R.id.main_middle, (Fragment) fCVIn, 1, false);
	}

	@Override
	public void initViewsValue() {
		// Also re-run when the channel fragment reports KEY_UPDATE, so this may execute more than
		// once per instance.
		HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_UPDATE");
		// 如果是已经启动过 则根据传递过来的数据判断是否做指定跳转
		runGetIntent(getIntent());

		// 购物车数据
		runShoppingCartCount();
		runUIHandler(ACTION_MAIN_USERICON, 1000);
	}

	@Override
	public void initViewsEvent() {
		vImgCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(mContext, "主界面（频道列表）", "点击购物车PVUV");
				// 点击购物车
				ProtocolUtil.jumpOperate(mContext, ProtocolList.SHOPPING_CART,
						null, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; a missing list counts as zero entries.
		if (-1 == resultCode && null != data) {
			ArrayList<String> list = data.getStringArrayListExtra("ALBUM_DATA");
			int c = null != list ? list.size() : 0;
			for (int i = 0; i < c; i++) {

			}
		}
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {

		// An empty action carries one of the ACTION_ codes in what; a non-empty action is matched
		// by string instead.
		if (TextUtils.isEmpty(action)) {
			switch (what) {
			case ACTION_SHOW_SEARCH:
				// 显示搜索
				mState = 1;
				// Cart and badge are hidden while searching; fLVIn already exists because only
				// onSearchOpen posts this code, and it creates fLVIn first.
				vImgCart.setVisibility(View.GONE);
				vBadgeView.hide();
				runFragment(R.id.main_left, (Fragment) fLVIn, 1, false);
				// The hint is hidden 200 ms after the search list is shown.
				runUIHandler(ACTION_HIDE_HINT, 200);
				break;
			case ACTION_HIDE_SEARCH:
				// 取消搜索
				mState = 2;
				// The badge is recomputed only after mState is back to 2; the list is passed with
				// mode 2, where showing it passes 1.
				vImgCart.setVisibility(View.VISIBLE);
				runShoppingCartCount();
				runFragment(R.id.main_left, (Fragment) fLVIn, 2, false);
				break;
			// Every channel selection arrives here after the 300 ms delay from onChannelSelect and
			// always passes the same fixed argument.
			case ACTION_CHANGE_CHANNEL:
				// 切换频道
				fCVIn.onSetChannel(-11122014);
				break;
			case ACTION_SEARCH_HISTORY:
				// 搜索历史纪录
				runFragment(R.id.main_left, (Fragment) fLVIn, 1, false);
				break;
			// Puts the result list into the left container; only onSearchWord posts this, and it
			// creates fLVIn2 first.
			case ACTION_SEARCH_RESULT:
				// 搜索结果

				runFragment(R.id.main_left, (Fragment) fLVIn2, 1, false);
				break;
			case ACTION_REFRESH_CHANNEL:
				// 刷新频道
				if (null != fCVIn)
					fCVIn.runAction("cn.mivabex.KEY_CHANNEL", null);
				break;
			case ACTION_CHANNEL_ANIM:
				// 频道动画
				if (null != fSUIn)
					fSUIn.onChannelAnim(obj);
				break;
			case ACTION_LOGO_TIPS_SHOW:
				// 显示LOGO气泡
				if (null != fSUIn)
					fSUIn.refreshUI("cn.mivabex.KEY_LOGO_TIPS_SHOW", 0, null);
				// The bubble hides itself 3 s after it appears.
				runUIHandler(ACTION_LOGO_TIPS_HIDE, 3 * 1000);
				break;
			case ACTION_LOGO_TIPS_HIDE:
				// 隐藏气泡
				if (null != fSUIn)
					fSUIn.refreshUI("cn.mivabex.KEY_LOGO_TIPS_HIDE", 0, null);
				break;
			case ACTION_MAIN_USERICON:
				if (null != fSUIn) {
					fSUIn.refreshUI("cn.mivabex.ACTION_MAIN_USERICON", 0, null);
				}
				break;
			case ACTION_CHECK_PRESALE_ORDER:
				// The result comes back in eventTaskListener.onTaskFinished under the same key,
				// parsed by PState.
				TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_CHECK_PRESALE_ORDER",
						StringUtils.getCheckPresaleOrderUrl(), eventTaskListener, null, new PState());
				break;
			case ACTION_HIDE_HINT:
				if (null != fSUIn)
					fSUIn.refreshUI("cn.mivabex.KEY_HIDE_HINT", 0, null);
				break;
			default:
				break;
			}
		} else {
			if ("cn.mivabex.ACTION_EXIT".equals(action)) {
				finish();
			} else if ("cn.mivabex.higo.product_timeline_like".equals(action)) {
				fCVIn.refreshUI("cn.mivabex.higo.product_timeline_like", 0, obj);
			} else if ("cn.mivabex.ACTION_SHOPPINT_COUNT_CHANGE".equals(action)) {
				// 购物车数量变化
				runShoppingCartCount();
			} else if ("cn.mivabex.ACTION_ANIM".equals(action) && obj instanceof Integer) {
				// Only type 1 has an effect; other Integer values are ignored.
				int type = (Integer) obj;
				switch (type) {
				case 1:
					// 购物车动画
					AnimUtils.animRotate(mContext, vImgCart, true,
							new DecelerateInterpolator());
					// The second value is nextInt(30) * 10, a multiple of 10 from 0 to 290; for
					// example, a draw of 7 gives 70.
					NotificationUtils.sendAnim(mContext, 1,
							mRand.nextInt(30) * 10);
					break;

				default:
					break;
				}
			} else if ("cn.mivabex.ACTION_MAIN_USERICON".equals(action)) {
				if (null != fSUIn) {
					fSUIn.refreshUI("cn.mivabex.ACTION_MAIN_USERICON", 0, null);
				}
			}
		}
	}

	/**
	 * 购物车数量刷新
	 */
	private void runShoppingCartCount() {
		// The style is reapplied on every call.
		vBadgeView.setTextColor(Color.WHITE);
		vBadgeView.setBackgroundResource(R.drawable.cart_dot);
		vBadgeView.setTextSize(10);
		vBadgeView.setBadgeMargin(getResources().getDimensionPixelSize(
				R.dimen.dp_10));
		String count = "";
		// Counts of 99 or more show as 99; for example, 150 shows "99" and 5 shows "5".
		if (HiGoSharePerference.getInstance().getBuyNum() >= 99) {
			count = "99";
		} else {
			count = HiGoSharePerference.getInstance().getBuyNum() + "";
		}
		vBadgeView.setBadgePosition(2);
		// The badge shows only when the cart has items and the search area is hidden; a count of 0
		// hides it.
		if (HiGoSharePerference.getInstance().getBuyNum() > 0
				&& 0x02 == mState) {
			LogUtils.hwp_e("hwp", "==============");
			vBadgeView.setText(count);
			vBadgeView.show();
			vBadgeView.setVisibility(View.VISIBLE);
		} else {
			vBadgeView.hide();
			vBadgeView.setVisibility(View.GONE);
		}

	}

	private FSearchUserCenterOut eventSearchAndUser = new FSearchUserCenterOut() {
		// Kept across searches, so each new word only renames the same entity.
		private ChannelEntity searchEntity;

		@Override
		public void onSearchOpen() {
			if (null == fLVIn) {
				fLVIn = new SearchHistoryFragment();
				fLVIn.setData("cn.mivabex.KEY_SEARCH_HISTORY", HiGoEntityUtils
						.getChannleEntity("cn.mivabex.KEY_SEARCH_HISTORY", 0));
			}
			// The listener is set on every open, not only when the fragment is created.
			fLVIn.setListener(eventSearchListener);
			// 显示搜索界面
			runUIHandler(ACTION_SHOW_SEARCH);
		}

		@Override
		public void onSearchClose() { // 隐藏搜索界面
			runUIHandler(ACTION_HIDE_SEARCH);
		}

		@Override
		public void onSearchWord(String word) { // 搜索一个关键词
			if (null == searchEntity) {
				searchEntity = HiGoEntityUtils.getChannleEntity("cn.mivabex.KEY_SEARCH_RESULT",
						0);
			}

			// The name is set before the network check, so the word is kept even when offline.
			searchEntity.setChannelName(word);

			if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
				if (null == fLVIn2) {
					fLVIn2 = new ProductListFragment();
					fLVIn2.setData("cn.mivabex.KEY_SEARCH_RESULT", searchEntity);
				}
				// A result list that is already visible reloads in place; otherwise it is swapped
				// in through ACTION_SEARCH_RESULT.
				if (fLVIn2.isShow()) {
					fLVIn2.runAction("cn.mivabex.KEY_SEARCH_RESULT", null);
				} else {
					runUIHandler(ACTION_SEARCH_RESULT);
				}
			} else {
				// When offline, the history list reloads and a network error toast is shown.
				if (null != fLVIn)
					fLVIn.runAction("cn.mivabex.KEY_SEARCH_HISTORY", null);

				ToastUtils.showToast(R.string.net_exception);
			}
		}

		@Override
		public void onSearchWordReset(String word) {
			runUIHandler(ACTION_SEARCH_HISTORY);
		}

		@Override
		public void onSearchFinished(String word) {
			fLVIn2.refreshUI("cn.mivabex.KEY_SEARCH_RESULT", 0, null);
		}

		@Override
		public void onSearchOpenUserCenter() {
			HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_USERCENTER");
		}

		@Override
		public void onLogoClick() {
			fCVIn.refreshUI("cn.mivabex.KEY_LOGO_CLICK", 0, null);
		}

		@Override
		public void onChannelClick() {
			fCVIn.refreshUI("cn.mivabex.KEY_CHANNEL_CLICK", 0, null);
		}

	};

	private FChannelViewPagerOut eventChannelOrViewPager = new FChannelViewPagerOut() {

		@Override
		public void onChannelHide() {

		}

		@Override
		public void onChannelShow() {
		}

		@Override
		public void refreshTheme(String theme) {
		}

		@Override
		public void refreshUI(String action, int what, Object obj) {
			// The channel animation is handed to fSUIn.onChannelAnim 100 ms later, with obj,
			// through ACTION_CHANNEL_ANIM.
			if ("cn.mivabex.KEY_CHANNEL_ANIM".equals(action)) {
				Message msg = mHandler.obtainMessage();
				msg.what = ACTION_CHANNEL_ANIM;
				msg.obj = obj;
				runUIHandler(msg, 100);
			} else if ("cn.mivabex.KEY_LOGO_TIPS_SHOW".equals(action)) {
				runUIHandler(ACTION_LOGO_TIPS_SHOW);
			} else if ("cn.mivabex.KEY_UPDATE".equals(action))
				initViewsValue();
		}

		// Both ids are ignored; the selection is only forwarded as ACTION_CHANGE_CHANNEL.
		@Override
		public void onChannelSelect(int id, int oldId) {
			// 选择频道命令, 这里转发, 去判断处理
			runUIHandler(ACTION_CHANGE_CHANNEL, 300);
		}

		@Override
		public void onChannelOver() {
			// 频道加载完成
			LogUtils.hwp_e("hwp", "cid ==" + mCid);
			// Acts only on a non-empty cid from an intent that has not been applied yet.
			if (!TextUtils.isEmpty(mCid) && mGoChannel) {

				if (null != fCVIn) {
					// The flag is cleared before parsing, so a cid that is not a number is dropped
					// rather than tried again.
					mGoChannel = false;
					try {
						int cid = Integer.parseInt(mCid);
						fCVIn.onSetChannel(cid);
					} catch (Exception e) {
					}
				}
			}
		}

	};

	/**
	 * 搜索结果点击
	 */
	private FListViewOut eventSearchListener = new FListViewOut() {

		@Override
		public void onItemClick(View view, int position, Object entity) {
			if (entity instanceof ProductListEntity) {
				ProductListEntity pleEntity = (ProductListEntity) entity;
				// Clicking a history item runs its text as a new search through the top fragment.
				fSUIn.onSearchWord(pleEntity.getStxt());
			}
		}

		@Override
		public void onUIRefresh(String action, Object obj) {

		}
	};

	private ITaskListener eventTaskListener = new ITaskListener() {

		@Override
		public void onTaskBegin(String action) {

		}

		@Override
		public void onTaskProgress(String action, Object progress) {

		}

		@Override
		public void onTaskFinished(String action, Object entity) {
			if ("cn.mivabex.KEY_CHECK_PRESALE_ORDER".equals(action)) {
				// 判断支付尾款
				if (null != entity && entity instanceof StateEntity) {
					StateEntity e = (StateEntity) entity;
					// A dialog appears only for state 1 with a non-empty message; other results
					// are ignored.
					if (1 == e.getState() && !TextUtils.isEmpty(e.getMsg())) {
						TCAgent.onEvent(mContext, "1.1.0+尾款支付提示框PVUV", null);
						DialogUtils.showOkCancel_V4(mContext,
								getString(R.string.pay_remind), e.getMsg(),
								getString(R.string.pay_now),
								getString(R.string.later_confirm),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// 立即支付
										TCAgent.onEvent(mContext,
												"1.1.0+尾款支付提示框立即支付PVUV", null);
										DialogUtils.dismiss();
										// The dialog is dismissed before the presale order screen
										// opens.
										ProtocolUtil
												.jumpOperate(
														mContext,
														ProtocolList.ACTIVITY_PRESALE_ORDER,
														null, 1);
									}
								}, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// 以后确认
										DialogUtils.dismiss();
									}
								}, new View.OnClickListener() {

									// The third listener dismisses the dialog, the same as the
									// later button.
									@Override
									public void onClick(View v) {
										DialogUtils.dismiss();
									}
								});
					}
				}
			}
		}

		@Override
		public void onTaskError(String action, int error) {

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		boolean bRet = false;
		// Back is always consumed and returns true: when getClickInterval(1000) returns true the
		// app exits, otherwise the exit hint toast shows. Other keys return false.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (EventUtils.getClickInterval(1000)) {
				ToastUtils.dismiss();
				HiGoApplication.getInstance().exitApp();
			} else {
				ToastUtils.showToast(R.string.toast_exit);
			}
			bRet = true;
		}
		return bRet;
	}
}
