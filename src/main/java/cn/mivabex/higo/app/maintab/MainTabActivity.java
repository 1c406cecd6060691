/*
 * Hosts the app's four bottom tabs (timeline, "ta", shopping cart and "mine") as fragments in a
 * FragmentTabHost and routes incoming intents, activity results and string actions to the right
 * tab. The tab host is configured in initFindViews and filled in initViewsValue, and every other
 * method reaches the tabs through mTabHost. A presale-order check runs on each onStart and each
 * tab change, and its result may open a payment reminder dialog. A shared-preference buy count
 * feeds the cart badge, and EventBus events toggle the red dot on the "mine" tab.
 */
package cn.mivabex.higo.app.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DataUtils;
import cn.evnofen.framework.utils.EventUtils;
import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoService;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.eventbus.EventBusBase;
import cn.mivabex.higo.app.initchecker.InitCheckManager;
import cn.mivabex.higo.app.mine.MineFragment;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.product.ProductParse;
import cn.mivabex.higo.app.shoppingcart.ShoppingCartFragment;
import cn.mivabex.higo.app.ta.TaFragment;
import cn.mivabex.higo.app.timeline.TimelineFragment;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.utils.Utils;
import cn.mivabex.higo.app.view.UITab;

import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

/**
 * The four TAB_* strings serve as tab tags and as fragment tags, so findFragmentByTag and
 * setCurrentTabByTag use the same values.
 */
public class MainTabActivity extends BaseHiGoFragmentActivity {
	public static final String TAB_TIMELINE = "TAB_TIMELINE";
	public static final String TAB_TA = "TAB_TA";
	public static final String TAB_CART = "TAB_CART";
	public static final String TAB_MINE = "TAB_MINE";

	/**
	 * Intent extra key holding a tab tag to switch to when onNewIntent gets no recognised
	 * requestCode action.
	 */
	public static final String TAB_CURRENT = "TAB_CURRENT";

	private FragmentTabHost mTabHost;

	private UITab uiTabTimeline, uiTabTa, uiTabCart, uiTabMine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintab);
		// Registration is paired with unregister in onDestroy, so onEventMainThread only receives
		// events during that span.
		EventBus.getDefault().register(this);

		// 初始化检测
		InitCheckManager.getInstance().check();
		// Registers with the application, which exitApp can later use when the app closes from
		// this screen.
		HiGoApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String action = bundle.getString("requestCode");
			// The timeline action first selects the tab, so the fragment under TAB_TIMELINE exists
			// before runAction is called on it with the channel id from the "cid" extra.
			if (!TextUtils.isEmpty(action) && "cn.mivabex.ACTION_MAIN_TIMELINE".equals(action)) {
				mTabHost.setCurrentTabByTag(TAB_TIMELINE);
				// 手动切换频道
				TimelineFragment timelineFragment = (TimelineFragment) getSupportFragmentManager().findFragmentByTag(TAB_TIMELINE);
				timelineFragment.runAction("cn.mivabex.KEY_CHANNEL_CHANGE", bundle.getInt("cid"), null);
			} else if (!TextUtils.isEmpty(action) && "cn.mivabex.ACTION_MAIN_MINE".equals(action)) {
				mTabHost.setCurrentTabByTag(TAB_MINE);
			} else {
				// Falls back to an explicit tag, and an empty or missing value leaves the current
				// tab unchanged.
				String tabTogo = intent.getStringExtra(TAB_CURRENT);
				if (!TextUtils.isEmpty(tabTogo)) {
					mTabHost.setCurrentTabByTag(tabTogo);
				}
			}

		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		runAction();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch uses the result code, not the request code. Results 1 and 2 both trigger the
		// refresh below, and any other result does nothing.
		switch (resultCode) {
		case 1:
		case 2:
			if (TAB_TA.equals(mTabHost.getCurrentTabTag())) {
				DataUtils.getInstance().refreshUI("cn.mivabex.ACTION_LOGIN", true);
			}
			// Builds the cart-count URL by appending the shared base parameters and fetches it
			// with no listener, so this call only requests the count and never updates the badge
			// itself.
			StringBuilder buffer = new StringBuilder(HiGoUrl.URL_USER_SHOPPING_CART_COUNT);
			buffer.append(Utils.getBaseParameter(this));
			TaskUtils.getInstance().runOpenGetUrl("shopping_cart_count", buffer.toString(), null, null, new ProductParse());
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// When getClickInterval(1000L) returns true the app exits. Otherwise a toast asks for
			// another press, which gives a press-again-to-exit flow.
			if (EventUtils.getClickInterval(1000L)) {
				ToastUtils.dismiss();
				HiGoApplication.getInstance().exitApp();
			} else {
				// 提示退出
				ToastUtils.showToast(R.string.toast_exit);
			}
			// Back is always consumed here, and every other key returns false without reaching the
			// superclass.
			bool = true;
		}
		return bool;
	}

	@Override
	public void initFindViews() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab call in initViewsValue, because the fragments are
		// placed into the maintab_layout container.
		mTabHost.setup(mContext, getSupportFragmentManager(), R.id.maintab_layout);
	}

	@Override
	public void initViewsValue() {
		uiTabTimeline = new UITab(mContext);
		uiTabTa = new UITab(mContext);
		uiTabCart = new UITab(mContext);
		uiTabMine = new UITab(mContext);

		uiTabTimeline.setViews(R.drawable.selector_tab_timeline, getString(R.string.tab_timeline), R.color.selector_font_tab);
		uiTabTa.setViews(R.drawable.selector_tab_ta, getString(R.string.tab_ta), R.color.selector_font_tab);
		uiTabCart.setViews(R.drawable.selector_tab_cart, getString(R.string.tab_cart), R.color.selector_font_tab);
		uiTabMine.setViews(R.drawable.selector_tab_mine, getString(R.string.tab_mine), R.color.selector_font_tab);

		// The order of addTab calls sets the on-screen tab order, which is timeline, ta, cart,
		// mine.
		mTabHost.addTab(mTabHost.newTabSpec(TAB_TIMELINE).setIndicator(uiTabTimeline), TimelineFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(TAB_TA).setIndicator(uiTabTa), TaFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(TAB_CART).setIndicator(uiTabCart), ShoppingCartFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(TAB_MINE).setIndicator(uiTabMine), MineFragment.class, null);

		// 更新购物车数量
		refreshUI("cn.mivabex.KEY_SHOPPING_CART_COUNT", 0, null);
		// Launches the update action on every creation of the tab views, right after the badge is
		// first drawn from the stored count.
		HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_UPDATE");
	}

	@Override
	public void initViewsEvent() {
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if (TAB_TIMELINE.equals(tabId)) {
					TCAgent.onEvent(mContext, "2.0.0+首页TAB访问PVUV", null);
				} else if (TAB_TA.equals(tabId)) {
					TCAgent.onEvent(mContext, "2.0.0+她说TAB访问PVUV", null);
				} else if (TAB_CART.equals(tabId)) {
					TCAgent.onEvent(mContext, "2.0.0+购物车TAB访问PVUV", null);
				} else if (TAB_MINE.equals(tabId)) {
					TCAgent.onEvent(mContext, "2.0.0+我TAB访问PVUV", null);
				}
				// 每次切换时都要检测预售
				runAction();
			}
		});
	}

	/**
	 * Requests the presale-order check. PState parses the response into a StateEntity, which
	 * eventTaskListener handles under the same action key.
	 */
	protected void runAction() {
		// 检测是否有需要支付的预售订单
		TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_CHECK_PRESALE_ORDER", StringUtils.getCheckPresaleOrderUrl(), eventTaskListener, null,
				new PState());
	}
	

	@Override
	public void refreshUI(String action, int what, Object obj) {
		// Actions are matched by string, and anything unrecognised is silently ignored.
		if ("cn.mivabex.ACTION_EXIT".equals(action)) {
			finish();
		} else if ("cn.mivabex.KEY_SHOPPING_CART_COUNT".equals(action)) {
			int shoppingNum = HiGoSharePerference.getInstance().getBuyNum();
			// The badge is capped at two digits, so a stored count of 150 shows as "99".
			if (shoppingNum > 99) {
				shoppingNum = 99;
			}
			// A count of zero or less clears the badge by passing zeros and a null text.
			if (shoppingNum > 0) {
				uiTabCart.setCount(R.dimen.font_1, shoppingNum + "", R.color.c6, R.drawable.cart_dot, R.dimen.dp_2, R.dimen.dp_20);
			} else {
				uiTabCart.setCount(0, null, 0, 0, 0, 0);
			}
		} else if ("cn.mivabex.KEY_CHANGE_TAB".equals(action) && obj instanceof String) {
			// Switches the tab only when obj is a String tag, so a mistyped obj ends up in no
			// branch at all.
			mTabHost.setCurrentTabByTag((String) obj);
		}else if("cn.mivabex.ACTION_SHOPPINT_COUNT_CHANGE".equals(action)){
		    // Re-enters this method with the cart-count action so that the badge logic lives in
		    // one place.
		    refreshUI("cn.mivabex.KEY_SHOPPING_CART_COUNT", 0, null);
		}
	}

	/*
	 * 事件通知 事件类型为0时更新“我”标签的红点
	 */
	public void onEventMainThread(EventBusBase<Integer, Boolean> event) {
		// Only event type 0 is handled. A true event shows the mine-tab dot, and false clears it
		// with -1 arguments.
		if (event.getEventType().intValue() == 0) {
			if (event.getEvent().booleanValue()) {
				uiTabMine.setDot(R.drawable.shape_bg_circle_c19, R.dimen.dp_6, R.dimen.dp_6, R.dimen.dp_24);
			} else {
				uiTabMine.setDot(-1, -1, -1, -1);
			}
		}
	}

	private ITaskListener eventTaskListener = new ITaskListener() {

		@Override
		public void onTaskProgress(String action, Object outEntity) {
		}

		@Override
		public void onTaskFinished(String action, Object outEntity) {
			// The dialog appears only when the state is 1 and the message is non-empty, and the
			// server message becomes the dialog body.
			if ("cn.mivabex.KEY_CHECK_PRESALE_ORDER".equals(action) && outEntity != null && outEntity instanceof StateEntity) {
				final StateEntity state = (StateEntity) outEntity;
				if (1 == state.getState() && !TextUtils.isEmpty(state.getMsg())) {
					TCAgent.onEvent(mContext, "1.1.0+尾款支付提示框PVUV", null);
					DialogUtils.showOkCancel_V4(mContext, getString(R.string.pay_remind), state.getMsg(), getString(R.string.pay_now),
							getString(R.string.later_confirm), new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 立即支付
									TCAgent.onEvent(mContext, "1.1.0+尾款支付提示框立即支付PVUV", null);
									DialogUtils.dismiss();
									// Pay now dismisses the dialog and jumps to the presale order
									// screen. The other two listeners only dismiss it.
									ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_PRESALE_ORDER, null, 1);
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									DialogUtils.dismiss();
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									DialogUtils.dismiss();
								}
							});
				}
			}
		}

		@Override
		public void onTaskError(String action, int state) {
		}

		@Override
		public void onTaskBegin(String action) {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown undoes onCreate's EventBus registration and init check, and also stops
		// HiGoService.
		EventBus.getDefault().unregister(this);
		InitCheckManager.getInstance().destory();
		stopService(new Intent(mContext, HiGoService.class));
	}

}
