/*
 * Runs the order screen where the user picks a delivery address and then shares the order to
 * WeChat moments, a WeChat friend or Weibo. findView binds the views and shows the logged-in
 * user's name and avatar. initData asks ActivityPageDataCenter for the address, and setAddress,
 * onActivityResult and onResume fill the address area. A share click goes through createOrder: if
 * no order id is held yet, it submits the order and keeps the chosen platform, and setOrderId then
 * runs share for that platform. After a WeChat share, payId makes onResume or a timer open the
 * order detail page.
 */
package cn.mivabex.higo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.WeiBoAuthActivity;
import cn.mivabex.higo.app.BaseFragment;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.pay.AfterPayAction;
import cn.mivabex.higo.app.pay.PayEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.TitleBar;
import cn.mivabex.higo.wxapi.WXEntryActivity;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 活动页执行fragment
 */
public class ActivityPageExecuteFragment extends BaseFragment {

	/**
	 * Inflated in onCreateView, and every lookup in findView reads from it, so findView has to run
	 * after onCreateView.
	 */
	private View rootView;
	/**
	 * 地址为空
	 */
	private RelativeLayout mNoAddress;
	/**
	 * 地址不为空
	 */
	private RelativeLayout mHasAddress;
	/**
	 * 地址可点
	 */
	private RelativeLayout mAddressShow;
	private TextView mAddress;
	private TextView mName;
	private TextView mTel;
	/**
	 * 页面切换接口
	 */
	private IActivityChangeListener listener;
	private TitleBar mTitleBar;
	/**
	 * 创建结果
	 */
	private String orderId = null;
	/**
	 * 微信好友分享
	 */
	private TextView mShareWxCommun;

	/**
	 * 微信朋友圈分享
	 */
	private TextView mShareFriend;
	/**
	 * 微博分享
	 */
	private TextView mWeibo;
	// 当前登录账号的信息
	private ImageView mUserImg;
	private ImageView mUserImgBg;
	private TextView mUserName;

	private AddressEntity addressEntity;
	
	/**
	 * Put into the address page bundle only when no address is held.
	 */
	public static final int REQUSET_CODE = 100;
	
	private ArrayList<ActivityPageEntity> entitys;
	/**
	 * Copied from the first entity in setDatas; findView hides the Weibo button when it is 3, so
	 * setDatas must be called before findView for that to take effect.
	 */
	private int fromWhere;
	/**
	 * 从地址修改页面进入，默认没有改动
	 */
	public static boolean GO_ADDRESS_SELECT = false;
	
	/**
	 * Platform chosen in the createOrder call that had to submit an order; setOrderId replays
	 * share with it. At -1 no case in share matches, so nothing is launched.
	 */
	private int shareTag = -1;
	
	/**
	 * 0 or 1 once a WeChat share has been started, -1 when nothing is pending; onResume and the
	 * friend-share timer set it back to -1 before opening the order detail.
	 */
	private int payId = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_execute_layout, null);
		return rootView;
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	protected void findView() {
		mTitleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
		mAddress = (TextView) rootView.findViewById(R.id.address);
		mName = (TextView) rootView.findViewById(R.id.name);
		mTel = (TextView) rootView.findViewById(R.id.tel);
		mNoAddress = (RelativeLayout) rootView.findViewById(R.id.no_address);
		mHasAddress = (RelativeLayout) rootView.findViewById(R.id.has_address);
		mAddressShow = (RelativeLayout) rootView.findViewById(R.id.address_show);

		mShareWxCommun = (TextView) rootView.findViewById(R.id.wx_community);
		mShareFriend = (TextView) rootView.findViewById(R.id.wx_friend);
		mWeibo = (TextView) rootView.findViewById(R.id.weibo);

		// 账户登录信息
		mUserImg = (ImageView) rootView.findViewById(R.id.user_img);
		mUserImgBg = (ImageView) rootView.findViewById(R.id.defult_head);
		mUserName = (TextView) rootView.findViewById(R.id.user_name);

		mUserName.setText(HiGoSharePerference.getInstance().getAuthName());
		// An empty avatar URL shows the bundled head drawable and makes the default-head view
		// visible; otherwise ImageLoader loads the URL.
		if (HiGoSharePerference.getInstance().getAuthHeadImg().equals("")) {
			mUserImg.setImageResource(R.drawable.user_head_v1);
			mUserImgBg.setVisibility(View.VISIBLE);
		} else {
			ImageLoader.getInstance().displayImage(HiGoSharePerference.getInstance().getAuthHeadImg(), mUserImg);
		}
		mTitleBar.setTitle("撒娇订单");
		if(fromWhere==3){
			mWeibo.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		// Only issues the request; the view is updated later through setAddress or addressDetail.
		ActivityPageDataCenter.getInstance(getActivity()).getAddress();
	}
	
	public void setFragmentChange(IActivityChangeListener listener){
		this.listener = listener;
	}
	
	/**
	 * Only the first entity's source is read; an empty list leaves fromWhere at its previous
	 * value, 0 by default.
	 */
	public void setDatas(ArrayList<ActivityPageEntity> entitys){
		this.entitys = entitys;
		if(!ListUtils.isEmpty(entitys)){
			fromWhere = entitys.get(0).getFrom();
		}
	}
	
	/**
	 * Stores the id without sharing, so the next share click skips order creation.
	 */
	public void setFromOrderList(String orderID){
		this.orderId = orderID;
	}
	
	/**
	 * Stores the id and shares at once to the platform that createOrder recorded in shareTag.
	 */
	public void setOrderId(String orderID){
		this.orderId = orderID;
		share(this.shareTag);
	}
	
	/**
	 * Null or non-AddressEntity input is ignored and leaves the views as they are. An entity with
	 * a null or empty province counts as no address and clears addressEntity; a valid one is saved
	 * under the select key so addressDetail can read it back.
	 */
	public void setAddress(Object address){
		if(address!=null && address instanceof AddressEntity){
			addressEntity = (AddressEntity)address;
			if(addressEntity.getProvince()!=null && addressEntity.getProvince().length()>0){
				mNoAddress.setVisibility(View.GONE);
				mHasAddress.setVisibility(View.VISIBLE);
				mAddress.setText("收货地址:" + addressEntity.getProvince() + addressEntity.getAddress());
				mName.setText(addressEntity.getName());
				mTel.setText(addressEntity.getPhone());
				HiGoEntityUtils.setAddressEntity("cn.mivabex.KEY_ADDRESS_SELECT", addressEntity);
			} else {
				addressEntity = null;
				mNoAddress.setVisibility(View.VISIBLE);
				mHasAddress.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(GO_ADDRESS_SELECT){
			addressDetail();
		}
		// 微信分享返回后跳转订单详情
		if( payId == 0|| payId ==1 ){
				LogUtils.hwp_e("hwp", "=====微信等回来改界面后的操作");
				payId = -1;
				gotoOrderDetail();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on the result code, not the request code, so any result carrying 100 reloads the
		// address.
		switch (resultCode) {
			case 100:
				addressDetail();
				break;
			default:
				break;
		
		}
	}
	
	/**
	 * Reads the stored entity back; unlike setAddress it does not check the province, so any
	 * stored entity is shown.
	 */
	private void addressDetail() {
		AddressEntity address = HiGoEntityUtils.getAddressEntity("cn.mivabex.KEY_ADDRESS_SELECT");
		if (address != null) {
			addressEntity = address;
			mNoAddress.setVisibility(View.GONE);
			mHasAddress.setVisibility(View.VISIBLE);
			mAddress.setText("收货地址:" + address.getProvince() + address.getAddress());
			mName.setText(address.getName());
			mTel.setText(address.getPhone());
			
			mNoAddress.setVisibility(View.GONE);
			mHasAddress.setVisibility(View.VISIBLE);
		} else {
			addressEntity = address;
			mNoAddress.setVisibility(View.VISIBLE);
			mHasAddress.setVisibility(View.GONE);
		}

	}

	
	@Override
	protected void setListener() {
		//进入地址选择页面
		mAddressShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(ActivityPageExecuteFragment.this.getActivity(), "撒娇支付界面", "撒娇页选择收货地址PVUV");//统计
				
				//1,根据状态来拼装地址信息
				Bundle bundle = new Bundle();
				bundle.putBoolean("startActity_for_result", true);
				String addStatus;
				// With no address the page opens in state 6 and carries the request code;
				// otherwise it opens in state 2. Example: no address gives ACTIVITY_ADDRESS
				// followed by "://pageState=6".
				if(ActivityPageExecuteFragment.this.addressEntity==null){
					 // 设置地址页面状态（新增）
					addStatus = "://pageState=6";
					bundle.putInt("requestCode", REQUSET_CODE);//用于回来后重新填充页面
				} else {
					 // 设置地址页面状态（默认）
					addStatus = "://pageState=2";
					bundle.putInt("pageState", 2);
				}
				String linkUrl = ProtocolList.ACTIVITY_ADDRESS+addStatus;
				ProtocolUtil.jumpOperate(ActivityPageExecuteFragment.this.getActivity(), linkUrl, bundle, 7);
			}
		});
		mTitleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is set before the callback so the listener can tell this view's action
				// apart.
				v.setTag(2);
				listener.onFragmentChange(v);
			}
		});

		// 微信朋友圈分享
		mShareFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createOrder(0);
			}
		});

		// 微信好友分享
		mShareWxCommun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createOrder(1);
			}
		});

		// 微博分享
		mWeibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createOrder(2);
			}
		});

	}

	/**
	 * 创建订单
	 * 
	 * @param tag
	 */
	private void createOrder(int tag) {
		// 如果地址为空
		if (addressEntity == null || addressEntity.getId() == 0) {
			ToastUtils.showToast(R.string.add_address);
			return;
		}
		// 已经创建过订单号，直接分享
		if(orderId!=null&&!orderId.equals("")&&!orderId.equals("null")){
			share(tag);
		}else{
			PayEntity pay = new PayEntity();
			// One product line per entity, carrying pid, count and price; source and share title
			// come from the first entity.
			pay.setAddressID(addressEntity.getId() + "");
			pay.setOrderId(orderId);
			ArrayList<ProductDetailItem> products = new ArrayList<ProductDetailItem>();
			for (int i = 0; i < entitys.size(); i++) {
				ProductDetailItem item = new ProductDetailItem();
				item.setPid(entitys.get(i).getPid());
				item.setCounts(entitys.get(i).getCount());
				item.setRmbPrice(entitys.get(i).getRmbPriceNoSymbo());
				products.add(item);
			}
			pay.setLovelyFrom(entitys.get(0).getFrom());
			pay.setProducts(products);
			//设置生成下订单后，微信分享参数
			 ActivityPageDataCenter.getInstance(getActivity()).getOrederMakeSuccess(pay,entitys.get(0).getShareTitle());
			// Recorded so that setOrderId can share to the platform the user picked.
			shareTag = tag;
		}
	}
	
	/**
	 * 生成订单之后
	 * @param tag
	 */
	private void share(int tag){
		ShareEntity share = new ShareEntity();
		// The order id is appended directly to the entity's share URL.
		share.setShareurl(this.entitys.get(0).getShareUrl()+this.orderId);
		share.setShareContent(this.entitys.get(0).getTitle());
		// Falls back to the entity's main image when no share image is set.
		share.setShareimg(this.entitys.get(0).getShareImgUrl().equals("")?this.entitys.get(0).getImg() : this.entitys.get(0).getShareImgUrl());
		share.setSharetitle(this.entitys.get(0).getShareTitle());
		// The pid comes from the parameters parsed out of the entity's link protocol.
		share.setSharePID((String) ProtocolUtil.parseProtocol(this.entitys.get(0).getLinkUrl()).get("pid"));
		share.setShareOrderID(orderId);
		ActivityDataEntity.getInstance().cleanShareEntity(share);
		ActivityDataEntity.getInstance().addShareEntity(share);
		switch (tag) {
			case 0:
				payId = 0;
				//微信朋友圈分享
				TCAgent.onEvent(getActivity(), "撒娇支付界面", "撒娇页微信朋友圈分享", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", orderId==null?"未知":orderId)}));//统计
				TCAgent.onEvent(getActivity(), "事件_撒娇分享页（选择撒娇平台）", "撒娇页微信朋友圈分享", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", orderId==null?"未知":orderId)}));//统计新的
				//分享到微信朋友圈
				Intent intent = new Intent(getActivity(),WXEntryActivity.class);
				Bundle bunlder1 = new Bundle();
				bunlder1.putSerializable("shareEntity", share);
				intent.putExtras(bunlder1);
				// true sends to moments, as ShareView and ShareAction send it; the friend share below
				// sends false.
				intent.putExtra("shareToFrients", true);
				// Both WeChat branches clear the WeChat login flag before opening WXEntryActivity.
				HiGoSharePerference.getInstance().setWxLogin(false);
				getActivity().startActivity(intent);
				break;
			case 1:
				payId = 1;
				TCAgent.onEvent(getActivity(), "撒娇支付界面", "撒娇页微信好友分享", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", orderId==null?"未知":orderId)}));//统计
				TCAgent.onEvent(getActivity(), "事件_撒娇分享页（选择撒娇平台）", "撒娇页微信好友分享", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", orderId==null?"未知":orderId)}));//统计新的
				//分享给微信好友
				share.setShareContent(this.entitys.get(0).getShareTitle());
				intent = new Intent(getActivity(),WXEntryActivity.class);
				Bundle bunlder2 = new Bundle();
				bunlder2.putSerializable("shareEntity", share);
				intent.putExtras(bunlder2);
				intent.putExtra("shareToFrients", false);
				HiGoSharePerference.getInstance().setWxLogin(false);
				getActivity().startActivity(intent);
				//延迟4秒后跳转订单详情
				try {
					// Opens the order detail about 4000 ms after the WeChat friend share starts,
					// unless onResume has already opened it. payId 1 also makes onResume open it.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								// Sleeps on a worker thread so the UI thread is not blocked during
								// the 4000 ms wait.
								Thread.sleep(4000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							final Activity activity = getActivity();
							if (activity != null) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Checking payId again means only one of onResume and this
										// timer opens the detail page: whichever runs first resets
										// payId to -1.
										if (payId != 1 || getActivity() == null) {
											return;
										}
										payId = -1;
										Bundle bundle = new Bundle();
										bundle.putString("orderCode", orderId);
										ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ORDER_DETAIL_SHOW, bundle, 12);
										AfterPayAction.dotoAction();
									}
								});
							}
							// Runs on the worker thread straight after the UI task is posted,
							// whether or not the activity was still attached.
							ActivityDataEntity.getInstance().cleanShareEntity(null);
						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Weibo sets no payId, so returning from it opens no order detail on its own.
			case 2:
				TCAgent.onEvent(getActivity(), "撒娇支付界面", "撒娇页微博分享", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", orderId==null?"未知":orderId)}));//统计
				TCAgent.onEvent(getActivity(), "事件_撒娇分享页（选择撒娇平台）", "撒娇页微博分享", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", orderId==null?"未知":orderId)}));//统计新的
				intent = new Intent(getActivity(), WeiBoAuthActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putBoolean("share", true);
				bundle3.putSerializable("shareEntity", share);
				intent.putExtras(bundle3);
				getActivity().startActivity(intent);
				break;
		}
	}

	@Override
	public void onFinishLoad(Object object) {
	}
	
	/**
	 * Does nothing while orderId is null; otherwise it opens the order detail page with code 8 and
	 * then runs AfterPayAction.dotoAction.
	 */
	public void gotoOrderDetail(){
		if(orderId!=null){
		try{
			LogUtils.hwp_e("hwp", "微信登录取消");
			Bundle bundle = new Bundle();
			bundle.putString("orderCode", orderId);
			ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ORDER_DETAIL_SHOW, bundle, 8);
			AfterPayAction.dotoAction();
		} catch(Exception e) {
			e.printStackTrace();
		}
		}
	}
}
