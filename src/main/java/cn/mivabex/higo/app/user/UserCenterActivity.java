/*
 * Shows the user center screen: an avatar, a name, a description line and a set of entry rows that
 * open other screens. onResume copies the stored avatar URL and name into fields, and
 * refreshLoginInfo draws them and tags the avatar 0 or 1. When either value is present, a handler
 * message fills the description with the stored browsing history, and a request to the user-view
 * URL updates that history. A finished login arrives either through onActivityResult or through
 * the "cn.mivabex.higo.login" broadcast. Both re-read the stored values, redraw, request fresh
 * data and call loginAfter, which opens the screen named by goAction. Taps open screens through
 * ProtocolUtil.jumpOperate or HiGoUtils.startActivity, and the login-gated rows choose their
 * branch with isLogin.
 */
package cn.mivabex.higo.app.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DataUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.product.ProductParse;
import cn.mivabex.higo.app.setting.HiGoSetting;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.Utils;
import cn.mivabex.higo.meiqia.MeiQiaContanst;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

/**
 * 会员中心界面
 */
public class UserCenterActivity extends BaseFragmentActivity implements ITaskListener {

	/**
	 * userinfo 任务id
	 */
	public static final String userInfo = "userinfo";

	private ImageView mBack;

	private ImageView mHeadImg;

	private TextView mName, mDescrption;

	private LinearLayout mMyLove, mStrategy, mSetting;

	private LinearLayout mGuesLike, mCustomerService, mOnlinAsk;

	private LinearLayout mAddress, mCoupon, mPreOrder;

	private RelativeLayout mHeadLayout;

	private TextView walletBt;

	private TextView orderListBt, endorsementListBt;

	private Button editButton;

	private UserLoginView loginView;

	public static final int LOGIN_SUCCESS = 100;

	/**
	 * 登录后的跳转动作
	 * */
	public static final String GO_ADDRESS = "go_address";

	public static final String GO_ORDER = "go_order";

	public static final String GO_ONLINE_ASK = "go_onlinAsk";

	public static final String GO_PRO_SAIL = "go_presail";

	public static final String GO_ACTIVITY = "go_activity";

	public static final String GO_INVITE_FRIENDS = "go_invite_friends";

	public static final String GO_MY_ORDER_SHOW = "go_order_show";

	public static final String GO_COUPON = "go_coupon";

	/**
	 * Chooses the screen that loginAfter opens. The empty default matches none of the GO_
	 * constants, so loginAfter then only does its fromWhere check; the field is never null, so its
	 * equals calls are safe.
	 */
	private String goAction = "";

	/**
	 * Parent view handed to UserLoginView when showLogin first builds it.
	 */
	private View root;

	/**
	 * Set from preferences in onResume, onActivityResult and the login receiver; refreshLoginInfo
	 * and initUserLoginInfo test it together with name.
	 */
	private String headImg;

	private String name;

	/**
	 * Filled by goAction() from the "linkUrl" extra; loginAfter parses it to read pid and
	 * orderCode.
	 */
	private String linkUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_center_layout);
	}

	@Override
	protected void findView() {
		root = findViewById(R.id.root);
		mHeadLayout = (RelativeLayout) findViewById(R.id.user_head_bg);
		mBack = (ImageView) findViewById(R.id.back);
		mHeadImg = (ImageView) findViewById(R.id.user_head);
		mName = (TextView) findViewById(R.id.user_name);
		mDescrption = (TextView) findViewById(R.id.user_info);
		mMyLove = (LinearLayout) findViewById(R.id.my_love);
		mStrategy = (LinearLayout) findViewById(R.id.strategy);
		mSetting = (LinearLayout) findViewById(R.id.setting);
		mGuesLike = (LinearLayout) findViewById(R.id.gues_like);
		mAddress = (LinearLayout) findViewById(R.id.usercenter_address);
		mCoupon = (LinearLayout) findViewById(R.id.usercenter_coupon);
		mPreOrder = (LinearLayout) findViewById(R.id.usercenter_preorder);
		mCustomerService = (LinearLayout) findViewById(R.id.customer_service);
		mOnlinAsk = (LinearLayout) findViewById(R.id.online_ask);
		walletBt = (TextView) findViewById(R.id.wallet_bt);
		orderListBt = (TextView) findViewById(R.id.order_list_bt);
		endorsementListBt = (TextView) findViewById(R.id.endorsement_list_bt);
		editButton = (Button) findViewById(R.id.edit_bt);
	}

	@Override
	protected void initData() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.mivabex.higo.login");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(loginSuccess, filter);
		initUserLoginInfo();
		// A fromWhere of -10 marks a launch that carries a login-gated link; a missing extra reads
		// as 0 and skips this. loginAfter also finishes the screen in this case.
		if(getIntent().getIntExtra("fromWhere", 0)==-10) {
			if(isLogin()) {
				goAction=goAction();
				goToLoginCenter();
			}
		}
	}

	private String goAction() {
		linkUrl  = getIntent().getStringExtra("linkUrl");
		// Yields the protocol's action name, or "" when needLoginPrpotocel returns null, so
		// goAction never becomes null.
		return ProtocolUtil.needLoginPrpotocel(linkUrl)!=null?ProtocolUtil.needLoginPrpotocel(linkUrl):"";
	}

	/**
	 * 刷新用户的登录信息,数据请求
	 */
	private void initUserLoginInfo() {
		// Requests data only when headImg or name is non-empty, the same case in which
		// refreshLoginInfo tags the avatar 1. The result reaches onTaskFinished under the action
		// userInfo.
		if (!TextUtils.isEmpty(headImg) || !TextUtils.isEmpty(name)) {
			String url = HiGoUrl.URL_GETUSERVIEW + Utils.getBaseParameter(this);
			TaskUtils.getInstance().runOpenGetUrl(userInfo, url, this, null, new UserCenterDataParase());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so a login or profile change made on another screen shows on
		// return; the getAuthSex result is discarded.
		headImg = HiGoSharePerference.getInstance().getAuthHeadImg();
		name = HiGoSharePerference.getInstance().getAuthName();
		HiGoSharePerference.getInstance().getAuthSex();
		refreshLoginInfo();
	}

	@Override
	protected void setListener() {
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goChannelList();
			}
		});
		
		editButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserCenterActivity.this, "用户中心界面", "编辑个人资料PVUV");
				String linkUrl = ProtocolList.ACTIVITY_USER_INFO;
				// Most jumps here pass 19 as the last argument, while the jumps in loginAfter pass
				// 8.
				ProtocolUtil.jumpOperate(UserCenterActivity.this, linkUrl, null, 19);
			}
		});
		
		orderListBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserCenterActivity.this, "用户中心界面", "我的订单PVUV");
				String linkUrl;
				// isLogin returns false, so this opens the order list directly.
				if (isLogin()) {
					goAction = GO_ORDER;
					goToLoginCenter();
				} else {
					linkUrl = ProtocolList.ACTIVITY_ORDER;
					ProtocolUtil.jumpOperate(UserCenterActivity.this, linkUrl, null, 19);
				}
			}
		});
		
		endorsementListBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the order event label and GO_ORDER with the order button; only the target
				// link differs.
				TCAgent.onEvent(UserCenterActivity.this, "用户中心界面", "我的订单PVUV");
				String linkUrl;
				if (isLogin()) {
					goAction = GO_ORDER;
					goToLoginCenter();
				} else {
					linkUrl = ProtocolList.ACTIVITY_MY_ENDORSEMENT_LIST;
					ProtocolUtil.jumpOperate(UserCenterActivity.this, linkUrl, null, 19);
				}
			}
		});
		
		walletBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserCenterActivity.this, "用户中心界面", "我的订单PVUV");
				String linkUrl;
				if (isLogin()) {
					goAction = GO_ORDER;
					goToLoginCenter();
				} else {
					linkUrl = ProtocolList.ACTIVITY_MY_WALLET;
					ProtocolUtil.jumpOperate(UserCenterActivity.this, linkUrl, null, 19);
				}
			}
		});
		
		mHeadImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserCenterActivity.this, "用户中心界面", "点击登录PVUV");
				// Here goAction is cleared, so a login begun from the avatar makes loginAfter open
				// no follow-up screen.
				if (isLogin()) {
					goAction = "";
					goToLoginCenter();
				}
			}
		});

		mMyLove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserCenterActivity.this, "用户中心界面", "我的最爱PVUV");
				HiGoUtils.startActivity(UserCenterActivity.this, "cn.mivabex.ACTION_FAVOURITE");
			}
		});
		// This listener stays only until a REFERSH_USER_INFO message swaps in eventOnDluserInfo,
		// or refreshLoginInfo clears it in its no-user branch.
		mDescrption.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLogin()) {
					TCAgent.onEvent(UserCenterActivity.this, "用户中心界面", "最近浏览PVUV");
					HiGoUtils.startActivity(UserCenterActivity.this, "cn.mivabex.ACTION_HISTORY");
				}
			}
		});
		mGuesLike.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserCenterActivity.this, "用户中心界面", "猜你喜欢PVUV");
				HiGoUtils.startActivity(UserCenterActivity.this, "cn.mivabex.ACTION_GUESS");
			}
		});
		mAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserCenterActivity.this, "用户中心界面", "地址管理PVUV");
				if (isLogin()) {
					goAction = GO_ADDRESS;
					goToLoginCenter();
				} else {
					HiGoUtils.startActivity(UserCenterActivity.this, "cn.mivabex.ACTION_ADDRESS");
				}
			}
		});
		mCoupon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserCenterActivity.this, "用户中心界面", "优惠券PVUV");
				if(isLogin()){
				    goAction = GO_COUPON;
				    goToLoginCenter();
				}else{
					// Appending "://" makes a protocol link with no parameters.
					String linkUrl = ProtocolList.ACTIVITY_COUPON+"://";
					ProtocolUtil.jumpOperate(UserCenterActivity.this, linkUrl, null, 19);
				}
			}
		});
		mPreOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserCenterActivity.this, "1.1.0+预售列表用户中心入口点击PVUV",null);
				if (isLogin()) {
					goAction = GO_PRO_SAIL;
					goToLoginCenter();
				}else{
					HiGoUtils.startActivity(UserCenterActivity.this, "cn.mivabex.ACTION_PREORDER");
				}
			}
		});
		mSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserCenterActivity.this, "用户中心界面", "设置PVUV");
				Intent intent = new Intent(UserCenterActivity.this, HiGoSetting.class);
				startActivity(intent);
			}
		});
		mStrategy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The strategy link is read from preferences at tap time, not cached.
				String linkUrl = HiGoSharePerference.getInstance().getStrateyUrl();
				ProtocolUtil.jumpOperate(UserCenterActivity.this, linkUrl, null, 19);
			}
		});
		mCustomerService.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:4000000000");
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call.
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			}
		});
		mOnlinAsk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				meiQia();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode. Case 1 has no break, so it logs both messages
		// and runs every case 2 step; any other code does nothing.
		switch (resultCode) {
		case 1:
			LogUtils.hwp_e("hwp", "登录成功了，手机注册登录成功");
			// 手机注册正常登录
		case 2:
			LogUtils.hwp_e("hwp", "登录成功了，第三方登录成功");
			// 第三方登录
			headImg = HiGoSharePerference.getInstance().getAuthHeadImg();
			name = HiGoSharePerference.getInstance().getAuthName();
			HiGoSharePerference.getInstance().getAuthSex();
			LogUtils.hwp_e("hwp", "headimg=" + HiGoSharePerference.getInstance().getAuthHeadImg() + "\n name=" + HiGoSharePerference.getInstance().getAuthName());
			refreshLoginInfo();
			// Order after the redraw: fetch history, fetch cart count, then open the pending
			// screen.
			initUserLoginInfo();
			getShoppinCount();
			loginAfter();
			break;
		}
	};

	/**
	 * 判断用户是否需要登录，当前始终返回false
	 */
	private boolean isLogin() {
		// Reads the tag that refreshLoginInfo sets: 0 with no stored head image or name, 1
		// otherwise. A tag that is not set yet matches neither value. Both paths return
		// false, so every caller takes its non-login branch.
		int res = 0;
		if (Integer.valueOf(res).equals(mHeadImg.getTag())) {
			return false;
		}
		return false;
	}

	/**
	 * 显示登录界面
	 */
	private void showLogin() {
		// Built lazily on first call. Later calls flip the share view: hidden if it is showing,
		// shown otherwise. initLogin then runs either way.
		if (loginView == null) {
			loginView = new UserLoginView(UserCenterActivity.this, root);
		} else {
			// 解决重复初始化的问题
			if (loginView.isShowing()) {
				loginView.setShareViewVisibility(false);
			} else {
				loginView.setShareViewVisibility(true);
			}
		}
		loginView.initLogin("usercenter");
	}

	// 跳转到登录中心，登录结果在onActivityResult中处理
	private void goToLoginCenter() {
		Bundle bundle = new Bundle();
		// These extras ask the protocol jump to start the login screen for a result with request
		// code 291; onActivityResult then receives it but never checks that code.
		bundle.putBoolean("startActity_for_result", true);
		bundle.putInt("requestCode", 291);
		ProtocolUtil.jumpOperate(this, ProtocolList.LOGIN_CENTER + "://", bundle, 19);
	}

	/**
	 * 在登录后，动作连接
	 */
	private void loginAfter() {
		// The parsed map is read only by the GO_ACTIVITY and GO_MY_ORDER_SHOW branches, e.g.
		// pid=12 in linkUrl gives ACTIVITY_PAGE + "://pid=12".
		HashMap<String, String> map = ProtocolUtil.parseProtocol(linkUrl);
		// A goAction matching no branch, such as "", opens nothing.
		if (goAction.equals(GO_ADDRESS)) {
			HiGoUtils.startActivity(this, "cn.mivabex.ACTION_ADDRESS");
		} else if (goAction.equals(GO_ORDER)) {
			HiGoUtils.startActivity(this, "cn.mivabex.ACTION_ORDER");
		} else if (goAction.equals(GO_ONLINE_ASK)) {
			meiQia();
		} else if (goAction.equals(GO_PRO_SAIL)) {
			HiGoUtils.startActivity(this, "cn.mivabex.ACTION_PREORDER");
		} else if (goAction.equals(GO_COUPON)){
		    String linkUrl = ProtocolList.ACTIVITY_COUPON+"://";
			ProtocolUtil.jumpOperate(this, linkUrl, null, 8);
		} else if (goAction.equals(GO_ACTIVITY)) {
			String linkUrl = ProtocolList.ACTIVITY_PAGE+"://pid="+map.get("pid");
			ProtocolUtil.jumpOperate(this, linkUrl, null, 8);
		} else if(goAction.equals(GO_MY_ORDER_SHOW)) {
			String linkUrl = ProtocolList.ORDER_DETAIL_SHOW+"://orderCode="+map.get("orderCode");
			ProtocolUtil.jumpOperate(this, linkUrl, null, 8);
		} 
		// Launches marked -10 close right after the follow-up screen opens, and the screen is
		// dropped from the application's activity list.
		if(getIntent().getIntExtra("fromWhere", 0)==-10) {
			finish();
			HiGoApplication.getInstance().removeActivity("UserCenterActivity");
		}
	}

	private void meiQia() {
		try {
			// MeiQia is set up once, guarded by isInit. Any exception is printed and swallowed, so
			// a failed chat start leaves this screen running.
			if (!MeiQiaContanst.isInit) {
				HiGoApplication.getInstance().initMeiQia();
			}
			new MeiQiaContanst(this).initInfo(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onTaskBegin(String action) {
	}

	@Override
	public void onTaskProgress(String action, Object outEntity) {
	}

	@Override
	public void onTaskError(String action, int state) {
	}

	@Override
	public void onTaskFinished(String action, Object outEntity) {
		// The parser returns null on a non-1 status or any error; the stored history then stays as
		// it was.
		if (outEntity == null) {
			return;
		}
		if (action.equals(userInfo)) {
			String history = (String) outEntity;
			if (history instanceof String) {
				HiGoSharePerference.getInstance().setUserHistory((String) history);
			} else {
				HiGoSharePerference.getInstance().setUserHistory("");
			}
			// The handler reads history back from preferences rather than from msg.obj.
			Message msg = new Message();
			msg.what = REFERSH_USER_INFO;
			msg.obj = (String) history;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onFinishLoad(Object obj) {
	}

	/**
	 * 会员中心界面的handler消息处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFERSH_USER_INFO:
				// Because this reads preferences, a refresh sent by refreshLoginInfo shows the
				// last stored history before the new request returns.
				String history = HiGoSharePerference.getInstance().getUserHistory();
				// 将history的值进行ui刷新
				mDescrption.setText(history);
				// Only now does tapping the description open recent browsing.
				mDescrption.setOnClickListener(eventOnDluserInfo);
				break;
			}
		}
	};
	
	// 点击浏览记录，跳转到最近浏览
	private View.OnClickListener eventOnDluserInfo = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TCAgent.onEvent(UserCenterActivity.this, "用户中心界面", "最近浏览PVUV");
			HiGoUtils.startActivity(UserCenterActivity.this, "cn.mivabex.ACTION_HISTORY");
		}
	};
	

	/**
	 * A compile-time constant, so the handler's case label can use it even though it is declared
	 * later.
	 */
	public static final int REFERSH_USER_INFO = 1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed by returning true; other keys defer to the superclass.
		boolean isRefresh = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first hides an open login view and leaves the screen only when none is showing.
			if (loginView != null && loginView.isShowing()) {
				loginView.setShareViewVisibility(false);
			} else {
				goChannelList();
			}
			break;
		default:
			isRefresh = super.onKeyDown(keyCode, event);
			break;
		}
		return isRefresh;
	}
	private void goChannelList(){
		// The default here is 1, not 0, so a missing extra matches neither 11 nor 25. Those two
		// values open the product timeline before finishing.
		if(getIntent().getIntExtra("fromWhere", 1)==11||getIntent().getIntExtra("fromWhere", 1)==25) {
			ProtocolUtil.jumpOperate(UserCenterActivity.this, ProtocolList.PRODUCT_TIMELINE, null, 19);
		}
		finish();
	}

	/**
	 * 刷新登录的头像，名字
	 */
	private void refreshLoginInfo() {
		// No user data: show the default avatar, tag 0, fixed name and text, and make the
		// description inert.
		if (TextUtils.isEmpty(headImg) && TextUtils.isEmpty(name)) {
			mHeadImg.setImageResource(R.drawable.user_head_v1);
			mHeadImg.setTag(0);
			mName.setText("Catherine");
			mDescrption.setText("236天，580浏览");
			mDescrption.setOnClickListener(null);
		} else {
			// With only a name stored, the default avatar stays; otherwise ImageLoader loads
			// headImg.
			if(TextUtils.isEmpty(headImg)) {
				mHeadImg.setImageResource(R.drawable.user_head_v1);	
			} else {
				ImageLoader.getInstance().displayImage(headImg, mHeadImg, new DisplayImageOptionsUtil().getDisplayImageOption());
			}
			mHeadImg.setTag(1);
			mName.setText(name);
			// Queues the history refresh so the description shows stored history.
			handler.sendEmptyMessage(REFERSH_USER_INFO);
		}
		// Tells other screens listening on the main user-icon action to redraw.
		DataUtils.getInstance().refreshUI("cn.mivabex.ACTION_MAIN_USERICON", null);
	}

	private void getShoppinCount() {
		StringBuilder url = new StringBuilder(HiGoUrl.URL_USER_SHOPPING_CART_COUNT);
		url.append(Utils.getBaseParameter(this));
		// The result comes back as "shopping_cart_count", which onTaskFinished ignores because it
		// handles only userInfo.
		TaskUtils.getInstance().runOpenGetUrl("shopping_cart_count", url.toString(), this, null, new ProductParse());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// loginSuccess is assigned at declaration, so this matches the registration in initData.
		if (loginSuccess != null) {
			unregisterReceiver(loginSuccess);
		}
	}

	/**
	 * Registered in initData for "cn.mivabex.higo.login". Runs the same refresh and post-login
	 * steps as onActivityResult.
	 */
	public BroadcastReceiver loginSuccess = new BroadcastReceiver() {
		// Same steps as onActivityResult, minus the getAuthSex call and the log lines.
		public void onReceive(Context context, Intent intent) {
			headImg = HiGoSharePerference.getInstance().getAuthHeadImg();
			name = HiGoSharePerference.getInstance().getAuthName();
			refreshLoginInfo();
			initUserLoginInfo();
			getShoppinCount();
			loginAfter();
		};
	};
}
