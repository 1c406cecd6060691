/*
 * Shows the endorsement feed in a pull-to-refresh list and gates the title-bar camera button that
 * leads to the endorsement product list. A TaData loader fetches pages and reports back through
 * the ITaListener callbacks, which update the adapter and the UILoading overlay. The fragment also
 * registers with DataUtils between initViewsValue and onDestroy, so app-wide refreshUI broadcasts
 * can delete entries, sync likes and resume a flow that was waiting on login. initFindViews must
 * run before initViewsValue and initViewsEvent, because both use the views it looks up.
 */
package cn.mivabex.higo.app.ta;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.evnofen.framework.impl.IRefreshUIListener;
import cn.evnofen.framework.utils.DataUtils;
import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.layoutui.UITitleBar;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 代言 fragment
 * 
 */
public class TaFragment extends BaseHiGoFragment implements TaData.ITaListener, IRefreshUIListener{
	/**
	 * Values for goAction: DEFALUT means nothing is pending, and TALIST means the permission check
	 * should resume after a successful login.
	 */
	protected static final int ACTION_DEFALUT = 0;
	protected static final int ACTION_TALIST = 1;

	private UITitleBar vTitleBar;
	private PullToRefreshListView vListView;
	private UILoading vUILoading; 
	private TaData mData;
	private TaAdapter mAdapter;
	/**
	 * Set to ACTION_TALIST only when the camera button sends a logged-out user to login; refreshUI
	 * reads it and resets it.
	 */
	private int goAction; 

	public TaFragment() {
		super(R.layout.fragment_ta);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with addUI in initViewsValue, so broadcasts stop reaching this fragment once it is
		// destroyed.
		DataUtils.getInstance().removeUI(this);
	}

	@Override
	public void initFindViews() {
		vTitleBar = (UITitleBar) findViewById(R.id.ui_titlebar);
		vListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
		vUILoading = (UILoading) findViewById(R.id.ui_loading);		
		//设置滑动模式
		vListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void initViewsValue() {
		DataUtils.getInstance().addUI(this);
		// The loader is kept across view recreation, so its cached list can be shown again without
		// a new request.
		if(mData == null){
			mData = new TaData(getActivity(), this, null);
		}		
		
		vTitleBar.setTitle(R.drawable.im_su_logo, eventLogoClick);
		// Merchant users get no right-hand button; everyone else gets the camera button that
		// starts the endorsement flow.
		if(mData.checkUserMerchantPower()){
			vTitleBar.setRightImage(0, 0, null);
		}else{
			vTitleBar.setRightImage(R.drawable.selector_camera, 
					0, eventEndorsClick);
		}
		//list 初始化
		if(mAdapter == null){
			mAdapter = new TaAdapter(getActivity());
		}
		vListView.setAdapter(mAdapter);
		// With no cached entries, the fragment fetches and shows the loading spinner; otherwise it
		// shows the cached list at once and makes no request.
		if(ListUtils.isEmpty(mData.getTa())){
			mData.runGetTa();
			vUILoading.showRefresh();
		}else{
			setListViewState(true);
			mAdapter.setData(mData.getTa());
			vUILoading.hide();
		}
		
		//显示代言的引导界面
		if(!HiGoSharePerference.getInstance().isShowTaGuide()){
			HiGoSharePerference.getInstance().setShowTaGuide(true);
			DialogUtils.showTaGuide(getActivity(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.dismiss();	
				}
			});
		}
	}

	@Override
	public void initViewsEvent() {
		vListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mData.runGetTa();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mData.runGetTaMore();
			}
		});		
	}

	/**
	 * Logged-out users are sent to login as a request for result and goAction is marked; the
	 * ACTION_LOGIN broadcast in refreshUI then calls checkUserTaPower. Logged-in users are checked
	 * at once.
	 */
	private View.OnClickListener eventEndorsClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TCAgent.onEvent(getActivity(), "2.0.0+代言TAB_右上角代言按钮点击的PVUV", null);	
			if(!HiGoSharePerference.getInstance().isLogin()){
				Bundle bundle = new Bundle();
				bundle.putBoolean("startActity_for_result", true);
				bundle.putInt("requestCode", 291);
				ProtocolUtil.jumpOperate(getActivity(), ProtocolList.LOGIN_CENTER+"://", 
						bundle, 38);
				goAction = ACTION_TALIST;
			}else{
				checkUserTaPower();
			}
		}
	};
	
	/**
	 * 检查会否具有 进入代言列表的权限
	 */
	protected void checkUserTaPower() {
		// Three outcomes: merchants just lose the button, users with endorsement permission go
		// straight to the product list, and all others get the code-entry dialog.
		if (mData.checkUserMerchantPower()) {
			vTitleBar.setRightImage(0, 0,
					null);
		} else if(mData.checkUserTaPower()){
			ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ACTIVITY_TA_PRODUCT_LIST,
					null, 38);
		} else {
			TCAgent.onEvent(getActivity(), "2.0.0+代言TAB_代言人暗号页面访问的PVUV", null);
			DialogUtils.showOkCancel_V2_0_0(
					getActivity(),
					getString(R.string.ta_dialog_title),
					getString(R.string.ta_dialog_content),
					true,
					getString(R.string.ta_dialog_edit_hint), 
					getString(R.string.ok),
					getString(R.string.ta_dialog_apply),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 点击了立即代言 输入了暗号 验证
							if(v instanceof EditText){
								TCAgent.onEvent(getActivity(),"2.0.0+代言TAB_代言人暗号页面，点击立即代言按钮的PVUV", null);
								EditText tmp = (EditText) v;
								mData.runCheckEndorsCode(tmp.getText()
										.toString());			
							}
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 申请代言　
							DialogUtils.dismiss();
							TCAgent.onEvent(getActivity(),
									"2.0.0+代言TAB_代言人暗号页面，点击申请代言人的PVUV", null);
							mData.openTaApplyH5();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtils.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mData.openTaApplyNotice();
						}
					});
		}
	}

	@Override
	public void runAction(String action, int what, Object obj) {
	}

	@Override
	public void onUIRefresh(String action, int what, Object obj) {}

	/**
	 * Retry puts the spinner back and repeats the first-page request; its result comes back
	 * through onDataTa or onDataFailed.
	 */
	private void showNetworkView() {
		vUILoading.showRetry();
		vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						vUILoading.showRefresh();
						mData.runGetTa();
					}
				});
	}

	private void showEmptyView() {
		vUILoading.showNodata();
		vUILoading.setViewValue(UILoading.STATE_NODATA, R.string.ta_endorsement_no_product, -1, null);
	}

	private void setListViewState(boolean visible) {
		vListView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Whatever the action, a non-empty list replaces the adapter contents. An empty or null list
	 * hides the list and shows the no-product message instead.
	 */
	@Override
	public void onDataTa(String action, List<TaEntity> list) {
		vListView.onRefreshComplete();
		vUILoading.hide();
		if (!ListUtils.isEmpty(list)) {
			setListViewState(true);
			mAdapter.setData(list);
		} else {
			showEmptyView();
			setListViewState(false);
		}
	}
	
	@Override
	public void onDataTaList(String action, List<TaProductEntity> list) {
	}
	
	
	
	/**
	 * 赞的回调
	 */
	@Override
	public void onDataTaLike(TaEntity entity) {
	}

	/**
	 * 验证暗号 回调
	 */
	@Override
	public void onDataCheckCode(boolean success, String msg) {
		if (success) {
			DialogUtils.dismiss();
			ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ACTIVITY_TA_PRODUCT_LIST,
					null, 38);
		} else {
			ToastUtils.showToast(R.string.ta_dialog_code_wrong);
		}
	}

	/**
	 * 验证宝贝 回调
	 */
	@Override
	public void onDataCheckEndorsProduct(TaProductEntity entity) {
	}

	/**
	 * 获取单条代言
	 */
	@Override
	public void onDataProduct(TaEntity entity) {		
	}
	
	@Override
	public void onDataPublish(TaEntity entity) {
	}
	
	@Override
	public void onAddPublishImgListFinished() {
	}

	/**
	 * The retry view replaces the list only when a first-page request ("cn.mivabex.KEY_TA") fails
	 * and nothing is cached; otherwise the existing rows stay visible. The toast appears only when
	 * the device is offline, and onRefreshComplete always runs so the pull header resets.
	 */
	@Override
	public void onDataFailed(String action, int state) {
		vUILoading.hide();
		if("cn.mivabex.KEY_TA".equals(action) && ListUtils.isEmpty(mData.getTa())){
			showNetworkView();
			setListViewState(false);
		}
		if(!ConnectionUtil.isConnected(getActivity())){
			ToastUtils.showToast(R.string.net_exception);
		}
		vListView.onRefreshComplete();
	}

	@Override
	public void refreshTheme(String action) {
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
		// Removes the first cached entry whose eid matches the Integer payload, then rebinds the
		// adapter to the shortened list.
		if("cn.mivabex.KEY_TA_DELETE_ENDORS_PRODUCT".equals(action) 
				&& obj instanceof Integer){
			try {
				if(mData == null || mData.getTa() == null 
						|| mData.getTa().size() <= 0){
					return;
				}
				int eid = (Integer)obj;
				int c = mData.getTa().size();
				for(int i=0;i<c;i++){
					TaEntity tmp = mData.getTa().get(i);
					if(eid == tmp.getEid()){
						mData.getTa().remove(i);
						break;
					}
				}
				mAdapter.setData(mData.getTa());
			} catch (Exception e) {
			}
		}else if("cn.mivabex.ACTION_LOGIN".equals(action) && obj instanceof Boolean){
			boolean isLogin = (Boolean)obj;
			// The flow resumes only when login succeeded and the camera button started it;
			// goAction is reset either way, so a later unrelated login does nothing.
			if(isLogin && goAction == ACTION_TALIST){
				goAction = ACTION_DEFALUT;
				checkUserTaPower();
			}else{
				goAction = ACTION_DEFALUT;
			}
		}else if("cn.mivabex.KEY_TA_LIKE".equals(action) && obj instanceof TaEntity){
			TaEntity entity = (TaEntity)obj;
			int c = mData.getTa().size();
			for(int i=0;i<c;i++){
				TaEntity tmp = mData.getTa().get(i);
				if(tmp != null && tmp.getEid() == entity.getEid()){
					TCAgent.onEvent(getActivity(), "2.0.0+代言TAB_代言列表页面，点赞PVUV", 
							null, 
							HiGoStatistics.getMap(
							HiGoStatistics.addKey("ID", ""+tmp.getEid()),
							HiGoStatistics.addKey("是否喜欢", tmp.getIsLiked()==1?"喜欢":"不喜欢")
							));
					tmp.setIsLiked(entity.getIsLiked());
					tmp.setCount(entity.getCount());
					tmp.setHeadImglist(entity.getHeadImglist());
					break;
				}
			}
			// The cached entity is changed in place, so notifying the adapter is enough to redraw
			// the row.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Tapping the title logo scrolls the list back to its first row.
	 */
	private View.OnClickListener eventLogoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vListView.getRefreshableView().setSelectionFromTop(0, 0);
		}
	};

}
