/*
 * Drives the "mine" user-centre screen: it switches between the logged-in and logged-out layouts
 * and fills in the head image, name and description from HiGoSharePerference. It also wires each
 * menu row and button to MineData.openListMenu with a numeric code. Red-flag badges are first set
 * from InitCheckManager when the activity is created; later they change through EventBus events
 * handled in onEventMainThread, which can also rebuild the invitation bars. Both onUIRefresh
 * branches use mData, and the refresh branch also uses mUuserData, so initViewsValue must have run
 * before onResume triggers a refresh.
 */
package cn.mivabex.higo.app.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.utils.DataUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.eventbus.EventBusBase;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.initchecker.InitCheckManager;
import cn.mivabex.higo.app.initchecker.InvitationEntity;
import cn.mivabex.higo.app.user.CircleImageView;
import cn.mivabex.higo.app.user.UserData;
import cn.mivabex.higo.app.view.UIIconTitleArrow;
import cn.mivabex.higo.app.view.UISwitcher;

import de.greenrobot.event.EventBus;

/**
 * 
 * 我的 页面
 * 
 * */
public class MineFragment extends BaseHiGoFragment implements MineData.IMineListener {

	private static final String TAG = "MineFragment" ;
	/**
	 * Created once in initViewsValue with this fragment as its listener; it handles menu
	 * navigation, login checks and the user-info request.
	 */
	private MineData mData ;
	
	private RelativeLayout mHeadLayout ;
	private ImageView vEndorsementRedFlag;
	private CircleImageView mHeadImg ;
	private TextView mName ;
	private TextView mDescrption ;
	private View mWalletBtn ;
	private View mOrderListBtn ;
	private View mEndorsementListBtn ;
	private TextView vTxtEndorsement;
	private Button editButton ;
	private UIIconTitleArrow vPreSaleOrder;
	private UIIconTitleArrow vAddress;
	private UIIconTitleArrow vCoupon;
	private UIIconTitleArrow vFavourite;
	private UIIconTitleArrow vGuess;
	private UIIconTitleArrow vCallService;
	private UIIconTitleArrow vOnlineService;
	private UIIconTitleArrow vSetting;
	private View loginLayout ;
	private Button loginBt ;
	private View notLoginLayout ;
	
	
	/**
	 * Snapshot of the stored head-image URL, taken in each onResume and read by the ACTION_REFRESH
	 * branch of onUIRefresh.
	 */
	private String headImg ;
	private String name ;
	/**
	 * Rebuilt on every initViewsValue call; only its power check with code 2 is used, to choose
	 * the endorsement label.
	 */
	private UserData mUuserData;
	private LinearLayout vMineRoot;
	private LinearLayout vLayoutMineList;
	/**
	 * Assigned only when onResume finds the user logged out, so it stays null until then; onStop
	 * checks for that.
	 */
	private UISwitcher mTopSwitcher ;
	

	
	
	public MineFragment(){
		super(R.layout.fragment_mine) ;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the unregister in onDetach, so events are delivered from creation until the
		// fragment detaches.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		headImg = HiGoSharePerference.getInstance().getAuthHeadImg();
		name = HiGoSharePerference.getInstance().getAuthName();
		HiGoSharePerference.getInstance().getAuthSex();
		
		// Re-renders the login state on every resume, so a login or logout done on another screen
		// shows up when the user returns.
		onUIRefresh("cn.mivabex.ACTION_REFRESH", 0, null);
		
		// 未登录时启动顶部轮播
		if(!HiGoSharePerference.getInstance().isLogin()){
			// The switcher is looked up again and restarted on each logged-out resume, and onStop
			// stops it, so it only cycles while the fragment is visible.
			mTopSwitcher = (UISwitcher)findViewById(R.id.user_not_login_swicther);
			mTopSwitcher.runSwitch();
		}
		

	}
	
	/**
	 * EventBus calls methods named onEventMainThread on the main thread. Types 1 to 5 each toggle
	 * one badge from the boolean payload; for example, type 2 with true shows the coupon flag.
	 * Type 6 ignores the payload and rebuilds the invitation bars, and any other type does
	 * nothing.
	 */
	public void onEventMainThread(EventBusBase<Integer, Boolean> event){
		int type = event.getEventType();
		boolean show = event.getEvent();
		switch(type){
			case 1 :
				vEndorsementRedFlag.setVisibility(show?View.VISIBLE:View.GONE);
				break;
			case 2:
				vCoupon.showRedFlag(show);
				break;
			case 3 :
				vPreSaleOrder.showRedFlag(show);
				break;
			case 4 :
				vGuess.showRedFlag(show);
				break; 
			case 5 :
				vOnlineService.showRedFlag(show);
				break;
			case 6 :
				checkInvitationBar();
				break;
		}
	}
	

	@Override
	public void initFindViews() {
		
		mHeadLayout = (RelativeLayout) findViewById(R.id.user_head_bg) ;
		mHeadImg = (CircleImageView) findViewById(R.id.user_head) ;
		mName = (TextView) findViewById(R.id.user_name) ;
		mDescrption = (TextView) findViewById(R.id.user_info) ;
		
		mWalletBtn = findViewById(R.id.wallet_bt_layout) ;
		mOrderListBtn = findViewById(R.id.order_list_layout) ;
		mEndorsementListBtn = findViewById(R.id.endorsement_list_layout) ;
		editButton = (Button) findViewById(R.id.edit_bt) ;
		vTxtEndorsement = (TextView) findViewById(R.id.endorsement_list_bt);
		vPreSaleOrder = (UIIconTitleArrow) findViewById(R.id.ui_presale_order);
		vAddress = (UIIconTitleArrow) findViewById(R.id.ui_address);
		vCoupon = (UIIconTitleArrow) findViewById(R.id.ui_coupon);
		vFavourite = (UIIconTitleArrow) findViewById(R.id.ui_favourite);
		vGuess = (UIIconTitleArrow) findViewById(R.id.ui_guess);
		vCallService = (UIIconTitleArrow) findViewById(R.id.ui_callservice);
		vOnlineService = (UIIconTitleArrow) findViewById(R.id.ui_onlineservice);
		vSetting = (UIIconTitleArrow) findViewById(R.id.ui_setting);
		loginLayout = findViewById(R.id.user_login_layout);
		notLoginLayout = findViewById(R.id.user_not_login_layout);
		loginBt = (Button) findViewById(R.id.login_bt);
		// Placeholder avatar until onUIRefresh picks the real image or the default head.
		mHeadImg.setImageDrawable(getResources().getDrawable(R.drawable.bg_headicon_girl));
		vEndorsementRedFlag = (ImageView)findViewById(R.id.endorsement_red_flag);
		vMineRoot = (LinearLayout)findViewById(R.id.mine_root);
		vLayoutMineList = (LinearLayout)findViewById(R.id.mine_list_layout);
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sets the starting badge and invitation state from InitCheckManager; later changes arrive
		// through onEventMainThread types 1 to 6.
		checkNeedShowRedFlag();
		checkInvitationBar();
	}

	/**
	 * Bars are only rebuilt when the manager says to show them. Clearing the list first keeps a
	 * repeat call, such as event type 6, from adding duplicate bars. When the check is false, any
	 * bars already shown are left in place.
	 */
	private void checkInvitationBar() {
		InitCheckManager manager = InitCheckManager.getInstance();
		if(manager.checkNeedShowInvitationBar()){
			vLayoutMineList.removeAllViews();
			InvitationEntity invitationEntity = manager.getInvitationEntity();
			int count = invitationEntity.getInvitationItems().size();
			for(int i=0;i<count;i++){
				// The items list is cast element by element to InvitationItem before each bar is
				// built.
				addJumpBar(i,count,(InvitationEntity.InvitationItem) invitationEntity.getInvitationItems().get(i));
			}
		}
	}

	/**
	 * Inflates one bar with vMineRoot supplying layout params but not attaching it, then appends
	 * it to vLayoutMineList. That list is made visible on every add.
	 */
	private void addJumpBar(final int i,int count,InvitationEntity.InvitationItem entity) {
		View vLayoutInviteBar = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.layout_invite_bar, vMineRoot, false);
		ImageView vImgInviteBarLeftIcon = (ImageView) vLayoutInviteBar.findViewById(R.id.invite_left_icon);
		TextView vTvInviteBarSummary = (TextView) vLayoutInviteBar.findViewById(R.id.invite_summary);
		TextView vTvInviteBarRemark = (TextView) vLayoutInviteBar.findViewById(R.id.invite_remark);
		// Loads the icon from the entity URL, passing invite_friends_cash to the display options.
		ImageLoader.getInstance().displayImage(entity.getIcon(), vImgInviteBarLeftIcon, new DisplayImageOptionsUtil().getDisplayImageOption(R.drawable.invite_friends_cash));
		vTvInviteBarSummary.setText(entity.getTitle());
		vTvInviteBarRemark.setText(entity.getRemark());
		// Copied into a final local so the click listener can read it; a click hands the link to
		// ProtocolUtil.jumpOperate with code 19.
		final String invitatonJumpLinkUrl = entity.getLink();
		vLayoutInviteBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProtocolUtil.jumpOperate(getActivity(), invitatonJumpLinkUrl, null, 19);
			}
		});
		vLayoutMineList.setVisibility(View.VISIBLE);
		vLayoutMineList.addView(vLayoutInviteBar);
	}

	/**
	 * Each badge reflects a separate InitCheckManager check, matching event types 1 to 5 in
	 * onEventMainThread.
	 */
	private void checkNeedShowRedFlag() {
		InitCheckManager manager = InitCheckManager.getInstance(); 
		vEndorsementRedFlag.setVisibility(manager.checkNeedShowEndorsement()?View.VISIBLE:View.GONE);
		vPreSaleOrder.showRedFlag(manager.checkNeedShowPreSell());
		vCoupon.showRedFlag(manager.checkNeedShowCoupon());
		vGuess.showRedFlag(manager.checkNeedShowGuessULike());
		vOnlineService.showRedFlag(manager.checkNeedShowCustomService());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Null when the fragment was only ever resumed while logged in, because the switcher is
		// never started in that case.
		if(mTopSwitcher!=null){
			mTopSwitcher.stopSwitch();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	

	@Override
	public void initViewsValue() {
		
		// Kept across repeat calls so the existing MineData and its listener are reused.
		if(mData==null)mData  = new MineData(getActivity(), this, null) ;
		mUuserData = new UserData(getActivity(), null, null);
		// Power code 2 picks the merchant-profit label over the endorsement title; onUIRefresh
		// repeats this so the label follows the current power on each resume.
		if(mUuserData.checkUserPower(2)){
			vTxtEndorsement.setText(R.string.merchant_profit);
		}else{
			vTxtEndorsement.setText(R.string.ta_endorsement_title);
		}
		// Each row gets an icon, a title, a text-colour selector, a boolean flag and a click that
		// calls openListMenu. The rows use codes 4 to 11 in order, the header buttons use 1 to 3
		// and 13, the description uses 12 and the login button uses 14.
		vPreSaleOrder.setViewsValue(R.drawable.user_center_presail, getString(R.string.user_preorder), R.color.selector_font_menu_c2, false, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mData.openListMenu(4);
				
			}
		});
		vAddress.setViewsValue(R.drawable.user_center_address, getString(R.string.user_address), R.color.selector_font_menu_c2,false, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mData.openListMenu(5);
				
			}
		});
		vCoupon.setViewsValue(R.drawable.user_center_coupon, getString(R.string.user_coupon), R.color.selector_font_menu_c2,true, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mData.openListMenu(6);
				
			}
		});
		vFavourite.setViewsValue(R.drawable.user_center_love, getString(R.string.user_my_love), R.color.selector_font_menu_c2, false, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mData.openListMenu(7);
				
			}
		});
		vGuess.setViewsValue(R.drawable.user_center_guess, getString(R.string.user_guss_like), R.color.selector_font_menu_c2,true, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mData.openListMenu(8);
				
			}
		});
		vCallService.setViewsValue(R.drawable.user_center_contact, getString(R.string.customer_service), R.color.selector_font_menu_c2,false, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mData.openListMenu(9);
				
			}
		});
		vOnlineService.setViewsValue(R.drawable.user_center_online_contact, getString(R.string.online_ask), R.color.selector_font_menu_c2,true, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mData.openListMenu(10);
				
			}
		});
		vSetting.setViewsValue(R.drawable.user_center_setting, getString(R.string.user_setting), R.color.selector_font_menu_c2,true, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mData.openListMenu(11);
				
			}
		});
		loginBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mData.checkLoginOrLogin(14);
			}
		});
		// Fills the description from stored user history right after setup, before any server
		// reply.
		onUIRefresh("cn.mivabex.KEY_USER", 0, null);
	}
	

	@Override
	public void initViewsEvent() {

		mOrderListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mData.openListMenu(1);
			}
		});
		
		mEndorsementListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mData.openListMenu(2);
			}
		});
		
		mWalletBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    //我的个人钱包
				mData.openListMenu(3);
			}
		});
		
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit button and the head image both open menu code 13.
				mData.openListMenu(13);
			}
		});
		
		mHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mData.openListMenu(13);
			}
		}) ;

	}

	@Override
	public void runAction(String action, int what, Object obj) {
		
	}

	@Override
	public void onUIRefresh(String action, int what, Object obj) {
		
		// Loading the image into mHeadImg here depends on headImg from the latest onResume.
		if("cn.mivabex.ACTION_REFRESH".equals(action)){

			
			// Exactly one of the two layouts is visible after this.
			if(mData.checkUserLogin()){
				loginLayout.setVisibility(View.VISIBLE);
				notLoginLayout.setVisibility(View.GONE);
			}else{
				loginLayout.setVisibility(View.GONE);
				notLoginLayout.setVisibility(View.VISIBLE);
			}
			if(mUuserData.checkUserPower(2)){
				vTxtEndorsement.setText(R.string.merchant_profit);
			}else{
				vTxtEndorsement.setText(R.string.ta_endorsement_title);
			}
			if(mData.checkUserLogin()){
				// An empty or null URL falls back to the bundled default head rather than calling
				// the image loader.
				if(TextUtils.isEmpty(headImg)){
					mHeadImg.setImageResource(R.drawable.user_head_v1) ;
				}else{
					ImageLoader.getInstance().displayImage(headImg,mHeadImg, new DisplayImageOptionsUtil().getDisplayImageOption());
				}
				// The tag marks the avatar state: 1 for logged in, 0 for logged out.
				mHeadImg.setTag(1) ;
				mName.setText(name) ;
				mName.setText(HiGoSharePerference.getInstance().getAuthName());
				mDescrption.setText(HiGoSharePerference.getInstance().getUserHistory());
				// Asks MineData to fetch fresh user info on every logged-in refresh.
				mData.runGetUserInfo() ;
				
			}else{
				mHeadImg.setImageResource(R.drawable.user_head_v1) ;
				mHeadImg.setTag(0) ;
				mName.setText(R.string.usercenter_login) ;
				mDescrption.setText(R.string.usercenter_descrption) ;
				// A logged-out description must not stay clickable from an earlier KEY_USER
				// render.
				mDescrption.setOnClickListener(null);
			}
			
			// Asks DataUtils to refresh the main-screen user icon after each login-state render.
			DataUtils.getInstance().refreshUI("cn.mivabex.ACTION_MAIN_USERICON", null);
			
		}else if("cn.mivabex.KEY_USER".equals(action)){
			
			// The description is clickable (code 12) only when the user is logged in and the
			// history is non-empty; otherwise it is blanked and the listener is removed.
			String msg = HiGoSharePerference.getInstance().getUserHistory() ;
			if(mData.checkUserLogin() && !TextUtils.isEmpty(msg) ){
				mDescrption.setText(msg);
				mDescrption.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mData.openListMenu(12);
					}
				});
			}else{
				mDescrption.setText("");
				mDescrption.setOnClickListener(null);
			}
			
		}
		
	}

	@Override
	public void onDataFailed(String action, int state) {

	}

	@Override
	public void onDataUserView(String action, String msg) {
		
		// Stores the returned message as user history, then re-renders through the KEY_USER branch
		// of onUIRefresh; other actions are ignored.
		if("cn.mivabex.KEY_USER".equals(action)){
			HiGoSharePerference.getInstance().setUserHistory(msg);
			onUIRefresh(action, 0, null);
		}
		
		
	}


}
