/*
 * Shows a presale order as a pre-order preview (keyed by a pid/price/count string) or as the
 * detail of an existing order (keyed by an order code), and drives its payment. setData must
 * supply the action and key before initViewsValue, which runs that action. runAction sends network
 * tasks whose results all come back to eventTaskListener; the listener stores results and calls
 * runAction again, chaining pay check, stage check, ID card check, order creation or payment, and
 * finally runPay. refreshUI pushes mEntity into the child views and reports the order status to
 * the host listener, while mAction and mState let a reload be repeated after returning from other
 * screens.
 */
package cn.mivabex.higo.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.impl.FPreSaleDetailIn;
import cn.mivabex.higo.app.impl.FPreSaleDetailOut;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.layoutui.UIAddress;
import cn.mivabex.higo.app.order.AddressItem;
import cn.mivabex.higo.app.order.OrderPayUserIndetityViewActivity;
import cn.mivabex.higo.app.parses.POrderNew;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.pay.PayCenter;
import cn.mivabex.higo.app.pay.PayEndEntity;
import cn.mivabex.higo.app.pay.PayEntity;
import cn.mivabex.higo.app.pay.PayParse;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductImpListener;
import cn.mivabex.higo.app.product.ProductParse;
import cn.mivabex.higo.app.track.TalkingDataAdTracking;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.UILoading;
import cn.mivabex.higo.app.view.UIProductCost;
import cn.mivabex.higo.app.view.UIProductInfo;
import cn.mivabex.higo.app.view.UIProductMenu;
import cn.mivabex.higo.app.view.UIProductPay;
import cn.mivabex.higo.app.view.UIProductPayDetail;
import cn.mivabex.higo.app.view.UIProductTitle;
import cn.mivabex.higo.app.view.UIScrollView;

import com.tendcloud.tenddata.TCAgent;

/** 
 * 预售详情界面(整单预览,预售支付成功后订单详情)
 */
public class PreSaleDetailFragment extends BaseHiGoFragment implements
		FPreSaleDetailIn, View.OnClickListener {
	/**
	 * Values for mState. STATE_ADDRESS_SELECT is set when the address view is tapped, and onStart
	 * turns it back into STATE_DEFAULT after rerunning the current action.
	 */
	protected static final int STATE_DEFAULT = 0;
	protected static final int STATE_ADDRESS_SELECT = 1;
	
	/**
	 * Host callback: it receives ACTION_FINISH on back, and KEY_PRESALE_DETAIL with the order
	 * status (0 in preview) after each redraw.
	 */
	private FPreSaleDetailOut mListener;	
	/**
	 * Empty while no order exists, which makes payment create a new order; it is set by setData in
	 * detail mode or by ACTION_PAY_END after paying.
	 */
	private String mOrderCode;
	/**
	 * Preview key, passed unchanged to the preview URL; the preview request is skipped while it is
	 * empty.
	 */
	private String mPidPriceCount;	
	/**
	 * Replaced whole by every preview or detail task result; it holds the shopping list, address,
	 * fees, wallet flag and order item read throughout.
	 */
	private ProductDetailItem mEntity;
	/**
	 * Filled in step by step along the payment chain; server replies overwrite its order id, pay
	 * code and total fee just before runPay.
	 */
	private PayEntity mPayEntity;
	/**
	 * The action given to setData, rerun to reload the page on start after address selection, on
	 * retry and after a failed stage check.
	 */
	private String mAction;
	private int mState;

	private RelativeLayout vLayout;
	private UIProductTitle uTitle;
	private UIAddress      uAddress;
	private UIProductInfo   uInfo;
	private UIProductCost    uCost;
	private UIProductPayDetail uPayDatail;
	private UIProductPay       uPay;
	private ImageView vImgCall;
	private UIProductMenu uMenu;
	private UIScrollView  uScrollView;// 可滚动控件
	/**
	 * Shows the refresh state on init, is hidden at the end of every runAction call, and switches
	 * to retry on any task error.
	 */
	private UILoading vUILoading;

	@Override
	public void onClick(View v) {

	}
	public PreSaleDetailFragment() {
		super(R.layout.fragment_presale_detail);
	}
	@Override
	public void onStart() {
		// mState is reset before reloading so that a later onStart does not reload a second time.
		if(STATE_ADDRESS_SELECT == mState){
			mState = STATE_DEFAULT;
			runAction(mAction,null);
		}
		super.onStart();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the request code used when the identity screen is started for the
		// KEY_CHECK_IDCARD action; its "add_info" extra replaces the address before the preview is
		// redrawn.
		if(101 == requestCode){
			if(null == data || null == mEntity){
				return;
			}
			mEntity.setAddress((AddressItem) data.getExtras().getSerializable("add_info"));
			refreshUI("cn.mivabex.KEY_PRESALE_PREVIEW", STATE_DEFAULT, null);
		}else if(206 == requestCode){
			if(-1 == resultCode){
				refreshUI("cn.mivabex.KEY_PRESALE_PREVIEW", STATE_DEFAULT, null);
			}
			DialogUtils.dismiss();
		}
	}

	@Override
	public void initFindViews() {
		vLayout = (RelativeLayout) findViewById(R.id.presale_layout);
		uTitle  = (UIProductTitle) findViewById(R.id.presale_title);
		uScrollView = (UIScrollView) findViewById(R.id.presale_scrollview);
		uAddress  = (UIAddress) findViewById(R.id.presale_address);
		uInfo     = (UIProductInfo) findViewById(R.id.presale_info);
		uCost     = (UIProductCost) findViewById(R.id.presale_cost);
		uPayDatail = (UIProductPayDetail) findViewById(R.id.presale_pay_detail);
		uPay      = (UIProductPay) findViewById(R.id.presale_pay);
		vImgCall = (ImageView) findViewById(R.id.presale_call);
		uMenu     = (UIProductMenu) findViewById(R.id.presale_menu);
		vUILoading = (UILoading) findViewById(R.id.ui_loading);
	}
	
	@Override
	public void initViewsValue() {
		// The placeholders keep the null checks in runAction and uTitle.setViewData off null
		// before the first reply arrives.
		vUILoading.showRefresh();
		if(null == mEntity){
			mEntity = new ProductDetailItem();
		}
		if(null == mPayEntity){
			mPayEntity = new PayEntity();
		}
		runAction(mAction, null);
	}

	@Override
	public void initViewsEvent() {
		uTitle.setOnBackClick(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Closing is left to the host; with no listener set, back does nothing.
				if (null != mListener) {
					mListener.refreshUI("cn.mivabex.ACTION_FINISH", 0,null);
				}
			}
		});
	}
	
	@Override
	public void setListener(FPreSaleDetailOut listener) {
		mListener = listener;
	}

	@Override
	public boolean isShow() {
		return isShow;
	}

	@Override
	public void setData(String action, Object obj) {
		// The action is always stored, but a key is stored only when obj is a String and the
		// action matches. For example, setData(KEY_PRESALE_DETAIL, "123") sets mOrderCode to "123"
		// and leaves mPidPriceCount as it was.
		mAction = action;
		if("cn.mivabex.KEY_PRESALE_PREVIEW".equals(action) && obj instanceof String){
			mPidPriceCount = (String) obj;
		}else if("cn.mivabex.KEY_PRESALE_DETAIL".equals(action) && obj instanceof String){
			mOrderCode = (String) obj;
		}
	}

	@Override
	public void runAction(String action, Object obj) {
		if("cn.mivabex.KEY_PRESALE_PREVIEW".equals(action) && !TextUtils.isEmpty(mPidPriceCount)){
			// The title is filled from the current, possibly empty, entity with status -1 before
			// the preview reply arrives.
			uTitle.setViewData(mEntity,-1);
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PRESALE_PREVIEW", 
					StringUtils.getProductPreviewUrl(mPidPriceCount), eventTaskListener, null, 
					new ProductParse());
		}else if("cn.mivabex.KEY_PRESALE_PAY_CHECK".equals(action)){
			// Checks run in order: a non-empty shopping list, an address, then a pay way. With the
			// wallet on, a pay way (>=0) is needed only when the pay fee exceeds the wallet fee.
			// For example, fee 100 and wallet 150 need none, but wallet 50 needs one. Without the
			// wallet, a negative pay way is always rejected.
			if(null == mEntity || null == mEntity.getShoppingList() || 0 == mEntity.getShoppingList().size()){
				ToastUtils.showToast(R.string.product_null);
				return;
			}
			if(null == mEntity.getAddress()){
				ToastUtils.showToast(R.string.no_address);
				return;
			}
			if(mEntity.isUserWallet() && mEntity.getPay_fee() > mEntity.getWalletFee() && uPay.getPayWay() < 0){
				ToastUtils.showToast(R.string.select_pay_way);
				return;
			}
            if(uPay.getPayWay() < 0 && !mEntity.isUserWallet()){
            	ToastUtils.showToast(R.string.select_pay_way);
                return ;
            }
            // A new order checks stage 1 of the first item's pid. An existing order checks that
            // item's own stage, and the tracked ID is the order code for status "22" and the pid
            // otherwise. The reply arrives as KEY_PRESALE_CHECK_STAGE, and state 1 there continues
            // to KEY_PRESALE_PAY.
            if(TextUtils.isEmpty(mOrderCode)){
            	TCAgent.onEvent(getActivity(),"1.1.0+预售订单支付页立即支付PVUV",null,HiGoStatistics.getMap(
						HiGoStatistics.addKey("ID",mEntity.getShoppingList().get(0).getPid())));
				TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PRESALE_CHECK_STAGE", 
						StringUtils.getCheckPresaleStatusUrl(mEntity.getShoppingList().get(0).getPid(),1), eventTaskListener, null, 
						new PState());
            }else if(null != mEntity.getOrderItem() && !TextUtils.isEmpty(mEntity.getOrderItem().getOrderStatus())){
            	if(mEntity.getOrderItem().getOrderStatus().equals("22")){
            		TCAgent.onEvent(getActivity(),"1.1.0+预售商品页支付尾款PVUV",null,HiGoStatistics.getMap(
    						HiGoStatistics.addKey("ID",mEntity.getOrderItem().getOrderCode())));
            		TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PRESALE_CHECK_STAGE", 
    						StringUtils.getCheckPresaleStatusUrl(mEntity.getShoppingList().get(0).getPid(),
    								mEntity.getShoppingList().get(0).getStage()), eventTaskListener, null, 
    						new PState());
            	}else{
            		TCAgent.onEvent(getActivity(),"1.1.0+预售订单支付页立即支付PVUV",null,HiGoStatistics.getMap(
    						HiGoStatistics.addKey("ID",mEntity.getShoppingList().get(0).getPid())));            	
    				TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PRESALE_CHECK_STAGE", 
    						StringUtils.getCheckPresaleStatusUrl(mEntity.getShoppingList().get(0).getPid(),
    								mEntity.getShoppingList().get(0).getStage()), eventTaskListener, null, 
    						new PState());
            	}
            }else{
            	ToastUtils.showToast(R.string.product_null);
            }
		}else if("cn.mivabex.KEY_PRESALE_PAY".equals(action)){
			// The loading dialog stays up across the chain; failure branches in the listener or
			// ACTION_PAY_END dismiss it, and tapping it dismisses it too.
			DialogUtils.showLoading2_v4(getActivity(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.dismiss();
				}
			},false);
			if(TextUtils.isEmpty(mOrderCode)){//下单支付
				// The order id is pid, pay fee and count joined by "_". For example, pid "88", fee
				// 120 and count 2 give "88_120_2". The ID card check reply then decides whether
				// the deposit order is created.
				mPayEntity.setOrderId(mEntity.getShoppingList().get(0).getPid()+"_"
						+mEntity.getShoppingList().get(0).getPay_fee()+"_"
						+mEntity.getShoppingList().get(0).getCounts());
				mPayEntity.setPayWayId(uPay.getPayWay());
				mPayEntity.setAddressID(mEntity.getAddress().getAddressID());
				mPayEntity.setProducts(mEntity.getShoppingList());
				mPayEntity.setFromWhere(23);
				mPayEntity.setTotalFee(""+mEntity.getPay_fee());
				mPayEntity.setUserWallet(mEntity.isUserWallet());
				TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_CHECK_IDCARD",StringUtils.getCheckIdCardUrl(mPayEntity), eventTaskListener, null,
                        new PState());
			}else if(null != mEntity.getOrderItem() && !TextUtils.isEmpty(mEntity.getOrderItem().getOrderStatus())){
				// Only statuses "0" and "22" build a payment, and they send it through
				// KEY_SHOPPINGORDER_PAY. "0" takes the order item's own code, while "22" takes
				// mOrderCode. Other statuses send nothing.
				String status = mEntity.getOrderItem().getOrderStatus();
				if(status.equals("0")){
					mPayEntity.setOrderId(mEntity.getOrderItem().getOrderCode());
					mPayEntity.setOrderCode_Pay(mEntity.getOrderItem().getOrderCode_Pay());
					mPayEntity.setPayWayId(uPay.getPayWay());
					mPayEntity.setAddressID(mEntity.getAddress().getAddressID());
					mPayEntity.setProducts(mEntity.getShoppingList());
					mPayEntity.setFromWhere(23);
					mPayEntity.setTotalFee(""+mEntity.getPay_fee());
					mPayEntity.setUserWallet(mEntity.isUserWallet());
		            runAction("cn.mivabex.KEY_SHOPPINGORDER_PAY", mPayEntity);
				}else if(status.equals("21")){
					
				}else if(status.equals("22")){//支付尾款
					mPayEntity.setOrderId(mOrderCode);
					mPayEntity.setOrderCode_Pay(mEntity.getOrderItem().getOrderCode_Pay());
					mPayEntity.setPayWayId(uPay.getPayWay());
					mPayEntity.setAddressID(mEntity.getAddress().getAddressID());
					mPayEntity.setProducts(mEntity.getShoppingList());
					mPayEntity.setFromWhere(23);
					mPayEntity.setTotalFee(""+mEntity.getPay_fee());
					mPayEntity.setUserWallet(mEntity.isUserWallet());
		            runAction("cn.mivabex.KEY_SHOPPINGORDER_PAY", mPayEntity);
				}else if(!status.equals("1")
						&& !status.equals("2")
						&& !status.equals("3")
						&& !status.equals("5")
						&& !status.equals("15")
						&& status.equals("16")){
				}
			}
		}else if("cn.mivabex.KEY_PRESALE_PAY_DEPOSIT".equals(action)){
			// Creates the order through a POST built from mPayEntity with parameter 3; the
			// listener's deposit branch then starts payment or shows the failure message.
			TaskUtils.getInstance().runHttpClientPostUrl("cn.mivabex.KEY_PRESALE_PAY_DEPOSIT", HiGoUrl.URL_ORDER_CREATE,
					StringUtils.getPreSaleOrderNewParams(mPayEntity,3), eventTaskListener, null, 
					new POrderNew());
		}else if("cn.mivabex.KEY_PRESALE_DETAIL".equals(action)){
			// Loads the existing order by mOrderCode with the same parser as the preview, so both
			// replies land in the same listener branch.
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PRESALE_DETAIL", StringUtils.getOrderInfoUrl(mOrderCode), eventTaskListener, 
				null, new ProductParse());
		}else if("cn.mivabex.KEY_CHECK_IDCARD".equals(action) && obj instanceof String){
			// obj carries the server message from the ID card check, shown by the identity screen
			// as "toast"; the result returns through onActivityResult with code 101.
			Bundle bundle = new Bundle();
            bundle.putSerializable("add_info", mEntity.getAddress());
            Intent intent = new Intent(getActivity(), OrderPayUserIndetityViewActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("toast",(String) obj);
           	startActivityForResult(intent, 101);
           
		}else if("cn.mivabex.ACTION_PAY_END".equals(action) && obj instanceof PayEntity){
			// When the result has an order id, it switches the page into detail mode, so later
			// reruns of mAction load that order. Pay status 9000 first queries coupons, whose
			// handler reloads the detail anyway, so the detail is refreshed either way.
			DialogUtils.dismiss();
			PayEntity entity = (PayEntity) obj;
			if(!TextUtils.isEmpty(entity.getOrderId())){
				setData("cn.mivabex.KEY_PRESALE_DETAIL", entity.getOrderId());
			}
			uScrollView.smoothScrollTo(0,0);
			// 支付成功时查询优惠券,否则刷新订单详情
			if(9000 == entity.getPayStatus()){
				runAction("cn.mivabex.KEY_ORDER_COUPON", null);
			}else{
				runAction("cn.mivabex.KEY_PRESALE_DETAIL", null);
			}
		}else if("cn.mivabex.KEY_ORDER_COUPON".equals(action)){
			// Coupon lookup uses mOrderCode, so it depends on the setData call made in
			// ACTION_PAY_END.
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ORDER_COUPON", StringUtils.getOrderCouponUrl(mOrderCode), eventTaskListener, 
					null, new PayParse());
		}else if("cn.mivabex.KEY_CHECK_IDCARD_IMAGE".equals(action)){
			// The address id must parse as an int; a non-numeric id throws, is swallowed, and no
			// screen opens. The 206 request code matches onActivityResult.
			if(null != mEntity && null != mEntity.getAddress()){
				try {
					int id = Integer.parseInt(mEntity.getAddress().getAddressID());
					Bundle b = new Bundle();
		            b.putBoolean("startActity_for_result", true);
		            b.putInt("requestCode", 206);
					b.putInt("ADDRESS_ID", id);
					ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ACTIVITY_IDCARD_IMAGE, 
		            		b , 23);
				} catch (Exception e) {
				}
			}
		}else if("cn.mivabex.KEY_SHOPPINGORDER_PAY".equals(action) && obj instanceof PayEntity){
			// Posts payment for an existing order; the listener's KEY_SHOPPINGORDER_PAY branch
			// copies the returned ids and calls runPay.
			PayEntity tmp = (PayEntity) obj;
			TaskUtils.getInstance().runHttpClientPostUrl("cn.mivabex.KEY_SHOPPINGORDER_PAY", HiGoUrl.URL_SHOPPINGORDER_PAY,
					StringUtils.getShoppingOrderPayParams(tmp), eventTaskListener,
					null, new PayParse());
		}
		vUILoading.hide();

	}
	/**
	 * Hands the prepared entity to the PayCenter instance; the listener's callbacks do nothing
	 * here.
	 */
	private void runPay(PayEntity payEntity){
		PayCenter payCenterentity = PayCenter.getInstance(getActivity(),new ProductImpListener() {						
			@Override
			public void onShowToast(Object obj) {
			}				
			@Override
			public void onNetException() {
			}					
			@Override
			public void onDataImp(Object entity) {	
			}
		});
		payCenterentity.initPay(payEntity);
	}
	/**
	 * 任务回调处理
	 */
	private ITaskListener eventTaskListener = new ITaskListener() {

		@Override
		public void onTaskProgress(String taskId, Object progress) {
		}

		@Override
		public void onTaskFinished(String taskId, Object outObj) {
			if (null == outObj) {
				return;
			}
			if(("cn.mivabex.KEY_PRESALE_PREVIEW".equals(taskId) || "cn.mivabex.KEY_PRESALE_DETAIL".equals(taskId)) 
					&& outObj instanceof ProductEntity){
				// The check is against ProductEntity, but the value is stored as a
				// ProductDetailItem, and the redraw uses the task id to pick preview or detail
				// layout.
				mEntity = (ProductDetailItem) outObj;
				refreshUI(taskId, 0, null);
			}else if("cn.mivabex.KEY_CHECK_IDCARD".equals(taskId) && outObj instanceof StateEntity){
				// State 1 keeps the loading dialog and creates the order; states 2 and 3 dismiss
				// it and open the identity screen or ID image upload; any other state shows the
				// server message.
				StateEntity state = (StateEntity) outObj;
				if(1 == state.getState()){//身份证信息匹配	
					runAction("cn.mivabex.KEY_PRESALE_PAY_DEPOSIT",null);
				}else if(state.getState() == 2){//弹出隐私界面输入身份信息
					DialogUtils.dismiss();
					runAction("cn.mivabex.KEY_CHECK_IDCARD",state.getMsg());
				}else if(state.getState() == 3){//获取不到用户信息,提示上传证件照
					DialogUtils.dismiss();
					runAction("cn.mivabex.KEY_CHECK_IDCARD_IMAGE", null);
				}else{
					DialogUtils.dismiss();
					ToastUtils.showToast(state.getMsg());
				}
			}else if("cn.mivabex.KEY_PRESALE_PAY_DEPOSIT".equals(taskId)){
				// A PayEntity reply copies the order id, pay code and total. When the wallet is
				// used and the total parses to zero (for example "0.00" gives 0.0), the pay way
				// becomes 5; a non-numeric total skips this. A StateEntity reply means failure and
				// only shows its message.
				if(outObj instanceof PayEntity){
					PayEntity tmp = (PayEntity) outObj;
					mPayEntity.setOrderId(tmp.getOrderId());
					mPayEntity.setOrderCode_Pay(tmp.getOrderCode_Pay());
					mPayEntity.setTotalFee(tmp.getTotalFee());
					try {
						double money = Double.valueOf(mPayEntity.getTotalFee());
						if(mPayEntity.isUserWallet() && money == 0){
		                	mPayEntity.setPayWayId(5);
		                }
					} catch (Exception e) {
					}
					TalkingDataAdTracking.trackPlaceOrder(mPayEntity);
		            runPay(mPayEntity);
				}else if (outObj instanceof StateEntity) {
					DialogUtils.dismiss();
					StateEntity tmp = (StateEntity) outObj;
					ToastUtils.showToast(tmp.getMsg());
				}
			}else if("cn.mivabex.KEY_PRESALE_CHECK_STAGE".equals(taskId) && outObj instanceof StateEntity){
				StateEntity state = (StateEntity) outObj;
				// Any other state reloads the page through mAction so that the shown stage and
				// prices are current.
				if(1 == state.getState()){//预售阶段预支付
					runAction("cn.mivabex.KEY_PRESALE_PAY", null);
				}else{//弹出提示
					DialogUtils.dismiss();
					ToastUtils.showToast(state.getMsg());
					runAction(mAction, null);
				}
			}else if("cn.mivabex.KEY_ORDER_COUPON".equals(taskId)){
				// The detail reload is requested before the reply type is checked, so the order
				// refreshes even when no coupon data came back.
				runAction("cn.mivabex.KEY_PRESALE_DETAIL", null);
				if(outObj instanceof PayEndEntity){
					if(null != mEntity && null != mEntity.getOrderItem()){
						TCAgent.onEvent(getActivity(),"1.1.0+购买流程支付成功返优惠券页面曝光PVUV",null,HiGoStatistics.getMap(
								HiGoStatistics.addKey("ID",mEntity.getOrderItem().getOrderCode())));
					}
					PayEndEntity entity = (PayEndEntity) outObj;
					// The dialog appears only when the display flag is 1. Its coupon button opens
					// the coupon list and finishes the activity, its order button only dismisses
					// and leaves the refreshed detail, and the third only dismisses.
					if (null != entity && entity.getDisplayFlg() == 1){
						DialogUtils.showCoupon_V4(getActivity(), "支付成功",entity.getDisplyTitle() , 
								"获取优惠劵" + entity.getCouponCounts()+"张   "+"买的越多送的越多",entity.getCouponMoney()+"", "查看优惠劵","查看订单",
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(null != mEntity && null != mEntity.getOrderItem()){
											TCAgent.onEvent(getActivity(),"1.1.0+购买流程支付成功返优惠券页面查看优惠券PVUV",null,HiGoStatistics.getMap(
													HiGoStatistics.addKey("ID",mEntity.getOrderItem().getOrderCode())));
										}
										ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ACTIVITY_COUPON, null, 24);
										DialogUtils.dismiss();
										getActivity().finish();

									}
								},
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if(null != mEntity && null != mEntity.getOrderItem()){
											TCAgent.onEvent(getActivity(),"1.1.0+购买流程支付成功返优惠券页面查看订单PVUV",null,HiGoStatistics.getMap(
													HiGoStatistics.addKey("ID",mEntity.getOrderItem().getOrderCode())));
										}
										DialogUtils.dismiss();									
									}
								},
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										DialogUtils.dismiss();
									}
								});
					}
				}
			}else if("cn.mivabex.KEY_SHOPPINGORDER_PAY".equals(taskId) && outObj instanceof PayEntity){
				// Same handling as the deposit reply, including the zero-total wallet rule, but
				// without the place-order tracking call.
				PayEntity tmp = (PayEntity) outObj;
				mPayEntity.setOrderId(tmp.getOrderId());
				mPayEntity.setOrderCode_Pay(tmp.getOrderCode_Pay());
				mPayEntity.setTotalFee(tmp.getTotalFee());
				try {
					double money = Double.valueOf(mPayEntity.getTotalFee());
					if(mPayEntity.isUserWallet() && money == 0){
	                	mPayEntity.setPayWayId(5);
	                }
				} catch (Exception e) {
				}
		        runPay(mPayEntity);
			}
		}

		@Override
		public void onTaskError(String taskId, int statusCode) {
			// Any failed task lands here. Retry reruns mAction, the initial load, and not the task
			// that failed, so a failed payment reloads the page.
			DialogUtils.dismiss();

			vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					runAction(mAction,null);
				}
			});
		}

		@Override
		public void onTaskBegin(String taskId) {
		}
	};

	@Override
	public void refreshTheme(String action) {
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
		// Preview is drawn only when the shopping list is non-empty. The address card uses show
		// type 7 when an address exists and 9 otherwise, and the child views get status -1 or 0.
		if("cn.mivabex.KEY_PRESALE_PREVIEW".equals(action) && null != mEntity && null != mEntity.getShoppingList() 
				&& 0 < mEntity.getShoppingList().size()){
			uMenu.setVisibility(View.VISIBLE);
			vImgCall.setVisibility(View.GONE);
			AddressEntity ae = new AddressEntity();
			if(null != mEntity.getAddress()){
				ae.setName(mEntity.getAddress().getName());
				ae.setPhone(mEntity.getAddress().getTel());
				ae.setProvince(mEntity.getAddress().getProvince());
				ae.setAddress(mEntity.getAddress().getAddressName());
				ae.setShowType(ILayoutType.SHOW_TYPE[7]);
			}else{
				ae.setShowType(ILayoutType.SHOW_TYPE[9]);
			}
			uTitle.setViewData(mEntity,-1);
			uAddress.setViewData(ae, 0);
			uInfo.setViewData(mEntity,-1);
			uCost.setViewData(mEntity,-1);
			uPayDatail.setViewData(mEntity,-1);
			uPay.setViewData(mEntity, 0);
			uMenu.setViewData(mEntity,0);
			
			uAddress.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// mState makes onStart reload the preview on return. pageState is 2 when an
					// address exists and 3 when none does.
					mState = STATE_ADDRESS_SELECT;
					Bundle b = new Bundle();
					if(null != mEntity.getAddress()){
						TCAgent.onEvent(getActivity(),"1.1.0+预售订单支付页地址选择PVUV",null,HiGoStatistics.getMap(
								HiGoStatistics.addKey("ID",mEntity.getShoppingList().get(0).getPid())));
						b.putInt("pageState", 2);
					}else{
						TCAgent.onEvent(getActivity(),"1.1.0+预售订单支付页直接地址新建PVUV",null,HiGoStatistics.getMap(
								HiGoStatistics.addKey("ID",mEntity.getShoppingList().get(0).getPid())));
						b.putInt("pageState", 3);
					}
					HiGoUtils.startActivity(getActivity(), "cn.mivabex.ACTION_ADDRESS", b);
				}
			});
			
			uMenu.setOnPayClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first tap scrolls to the bottom; only a tap made while already at the
					// bottom runs the pay check.
					if(uScrollView.isOnBottom()){
						runAction("cn.mivabex.KEY_PRESALE_PAY_CHECK", null);
					}else{
						uScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				}
			});
			
			// In preview the host is told KEY_PRESALE_DETAIL with status 0.
			if (null != mListener) {
				mListener.refreshUI("cn.mivabex.KEY_PRESALE_DETAIL", 0,null);
			}
		}else if("cn.mivabex.KEY_PRESALE_DETAIL".equals(action) && null != mEntity && null != mEntity.getOrderItem()
				&& null != mEntity.getOrderItem().getOrderStatus()){
			// Any exception, such as a null address or a non-numeric status, is swallowed and
			// leaves the views partly updated. The status is parsed to an int and passed to every
			// child view.
			try {
				AddressEntity ae = new AddressEntity();
				ae.setName(mEntity.getAddress().getName());
				ae.setPhone(mEntity.getAddress().getTel());
				ae.setProvince(mEntity.getAddress().getProvince());
				ae.setAddress(mEntity.getAddress().getAddressName());
				ae.setShowType(ILayoutType.SHOW_TYPE[8]);
				ae.setCardImg(0);
				int status = Integer.valueOf(mEntity.getOrderItem().getOrderStatus());
				uTitle.setViewData(mEntity,status);
				uAddress.setViewData(ae, 0);
				uInfo.setViewData(mEntity,status);
				uCost.setViewData(mEntity,status);
				uPayDatail.setViewData(mEntity,status);
				uPay.setViewData(mEntity, status);
				// Statuses 0 and 22 hide the call button and clear its handler; every other status
				// shows it.
				if(0 == status || 22 == status){
					vImgCall.setVisibility(View.GONE);
					vImgCall.setOnClickListener(null);
				}else{
					vImgCall.setVisibility(View.VISIBLE);
					vImgCall.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// ACTION_DIAL opens the dialer with the number filled in, without
							// placing the call.
							Uri uri  = Uri.parse("tel:4000000000");
							Intent intent = new Intent(Intent.ACTION_DIAL,uri);
							startActivity(intent);
						}
					});
				}
				
				uMenu.setViewData(mEntity,status);
				// In detail mode the pay button runs the check at once, with no scroll-to-bottom
				// step.
				uMenu.setOnPayClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						runAction("cn.mivabex.KEY_PRESALE_PAY_CHECK", null);
					}
				});
				
				if (null != mListener) {
					// The host receives the parsed status so it can adapt its own UI.
					mListener.refreshUI("cn.mivabex.KEY_PRESALE_DETAIL", status, null);
				}
			} catch (Exception e) {
			}
		}
	}
}
