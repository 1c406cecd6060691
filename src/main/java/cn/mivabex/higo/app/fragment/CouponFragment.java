/*
 * Shows a paged, pull-to-refresh list of coupons for the current user and lets the user pick one
 * or redeem a code. runAction builds request URLs from mPageEntity and mPidStr and starts them
 * through TaskUtils. Every reply comes back to eventTaskListener, which replaces or extends the
 * shared mPageEntity list and then calls refreshUI to set the loading view, the check marks and
 * the adapter data. mAction, set by the constructor or setData, picks which request the first load
 * and pull-down use. mPageEntity must be non-null before runAction runs, which initViewsValue
 * ensures.
 */
package cn.mivabex.higo.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.impl.IState;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.CouponEntity;
import cn.mivabex.higo.app.entitys.PageEntity;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.impl.FCouponIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.initchecker.InitCheckManager;
import cn.mivabex.higo.app.layoutui.adapter.UIAdapter;
import cn.mivabex.higo.app.parses.PCouponList;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class CouponFragment extends BaseHiGoFragment implements FCouponIn {
	private UIAdapter<CouponEntity> mAdapter;
	private PullToRefreshListView mListView;
	private RelativeLayout vLayout;
	private UILoading vUILoading;
	private TextView vTxtExchange;

	private FListViewOut mListener;
	// 商品id串，用于查询优惠券
	private String mPidStr;
	private PageEntity<CouponEntity> mPageEntity;
	// 是否正在加载下一页
	private boolean mLoadingMore;

	/**
	 * One listener serves every request, so each branch tells results apart by the action string
	 * passed back by TaskUtils.
	 */
	private ITaskListener eventTaskListener = new ITaskListener() {
		@Override
		public void onTaskFinished(String action, Object outEntity) {
			mListView.onRefreshComplete();
			// Cleared first so that the next load-more is allowed even if the reply cannot be
			// used.
			if ("cn.mivabex.KEY_COUPON_MORE".equals(action)) {
				mLoadingMore = false;
			}
			if ("cn.mivabex.KEY_COUPON_LIST".equals(action) || "cn.mivabex.KEY_COUPON_SELECT".equals(action) || "cn.mivabex.KEY_COUPON_MORE".equals(action)) {
				if (outEntity instanceof PageEntity<?>) {
					PageEntity<CouponEntity> tmp = (PageEntity<CouponEntity>) outEntity;
					// The page flag is copied even when the page is empty, so the server's
					// end-of-list signal still reaches onLastItemVisible.
					mPageEntity.setPageFlag(tmp.getPageFlag());
					if (tmp.getPageList() != null && tmp.getPageList().size() > 0) {
						// 存储数据列表
						if (mPageEntity.getPageList() == null) {
							mPageEntity.setPageList(new ArrayList<CouponEntity>());
						}
						// 清空列表
						if ("cn.mivabex.KEY_COUPON_LIST".equals(action) || "cn.mivabex.KEY_COUPON_SELECT".equals(action)) {
							mPageEntity.getPageList().clear();
						}
						// runAction sets the index to -1 before a first-page request, so the first
						// non-empty page makes it 0, the next more page makes it 1, and so on.
						// Empty pages leave it unchanged.
						mPageEntity.setPageIndex(mPageEntity.getPageIndex() + 1);
						mPageEntity.getPageList().addAll(tmp.getPageList());
					} else if ("cn.mivabex.KEY_COUPON_MORE".equals(action)) {
						// An empty more page sets the flag to 1, which stops further loads from
						// the last-item listener.
						mPageEntity.setPageFlag(1);
					} else if (mPageEntity.getPageList() != null) {
						// An empty first page clears stale rows, so refreshUI shows the empty
						// state.
						mPageEntity.getPageList().clear();
					}
				}
				refreshUI(action, 0, null);
			} else if ("cn.mivabex.KEY_COUPON_EXCHANGE".equals(action)) {
				if (outEntity instanceof StateEntity) {
					StateEntity state = (StateEntity) outEntity;
					// Success is state 1 with a host listener present. If there is no listener,
					// even a state of 1 falls through to the message toast.
					if (1 == state.getState() && mListener != null) {
						if (mListener != null) {
							mListener.onUIRefresh("cn.mivabex.KEY_LAYER_CLOSE", null);
						}
						// Reloads the first page of the current mode after a successful redeem.
						runAction(mAction, null);
						ToastUtils.showToast(R.string.coupon_successfull);
					} else {
						ToastUtils.showToast(state.getMsg());
					}
				}
			}
		}

		@Override
		public void onTaskProgress(String action, Object outEntity) {

		}

		@Override
		public void onTaskError(final String action, int state) {
			mListView.onRefreshComplete();
			if ("cn.mivabex.KEY_COUPON_MORE".equals(action)) {
				mLoadingMore = false;
			}
			// Cancelled tasks are silent. Other failures show a retry screen only when there are
			// no rows; otherwise rows stay visible and a toast is shown.
			if (IState.CANCELLED != state) {
				if (mPageEntity == null || mPageEntity.getPageList() == null || mPageEntity.getPageList().size() <= 0) {
					vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The retry repeats the exact action that failed, captured through the
							// final parameter.
							runAction(action, null);
						}
					});
				} else {
					ToastUtils.showToast(R.string.net_exception);
				}
			}
		}

		@Override
		public void onTaskBegin(String action) {
			// Only warns. The request still runs and fails through onTaskError.
			if (!NetworkUtils.isNetworkConnected(getActivity())) {
				ToastUtils.showToast(R.string.net_exception);
			}
		}
	};

	public CouponFragment(String action, PageEntity<CouponEntity> entity) {
		super(R.layout.fragment_coupon);
		mAction = action;

		mPageEntity = entity;
	}

	public CouponFragment() {
		super(R.layout.fragment_coupon);
	}

	@Override
	public void initFindViews() {
		vLayout = (RelativeLayout) findViewById(R.id.coupon_layout);
		mListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
		vUILoading = (UILoading) findViewById(R.id.ui_loading);
		vTxtExchange = (TextView) findViewById(R.id.coupon_exchange);
		// Pull-up loading is only turned on for the list and select modes. Other actions keep the
		// view's default mode.
		if ("cn.mivabex.KEY_COUPON_LIST".equals(mAction) || "cn.mivabex.KEY_COUPON_SELECT".equals(mAction)) {
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		mAdapter = new UIAdapter<CouponEntity>(getActivity());
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initViewsValue() {
		// Created here when neither the constructor nor setData supplied one, because runAction
		// dereferences it.
		if (mPageEntity == null) {
			mPageEntity = new PageEntity<CouponEntity>();
		}
		vUILoading.showRefresh();
		runAction(mAction, null);
	}

	@Override
	public void initViewsEvent() {
		vTxtExchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(getActivity(), "优惠券界面", "兑换优惠券按钮PVUV");
				if (mListener != null) {
					mListener.onUIRefresh("cn.mivabex.KEY_COUPON_EXCHANGE", null);
				}
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				runAction(mAction, null);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				runAction("cn.mivabex.KEY_COUPON_MORE", null);
			}
		});
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// A flag of 1 means no more pages, so scrolling to the end starts no request.
				if (mPageEntity.getPageFlag() == 1) {
					return;
				}
				runAction("cn.mivabex.KEY_COUPON_MORE", null);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include header views, so they are shifted to index mPageEntity's
				// list.
				int pos = position - mListView.getRefreshableView().getHeaderViewsCount();
				// Taps only act in select mode and within the loaded rows.
				if (pos >= 0 && pos < mPageEntity.getPageList().size() && "cn.mivabex.KEY_COUPON_SELECT".equals(mAction)) {
					CouponEntity tmp = mPageEntity.getPageList().get(pos);
					// Tapping a checked coupon unchecks it locally. Refreshing with the list
					// action keeps refreshUI from re-checking it from pageInfo.
					if (tmp.isCheck()) {
						tmp.setCheck(false);
						refreshUI("cn.mivabex.KEY_COUPON_LIST", 0, null);
						if (ILayoutType.SHOW_TYPE[0] == tmp.getShowType() && mListener != null) {
							mListener.onUIRefresh("cn.mivabex.KEY_COUPON_SELECT_NULL", null);
						}
					} else if (ILayoutType.SHOW_TYPE[0] == tmp.getShowType() && mListener != null) {
						mListener.onUIRefresh("cn.mivabex.KEY_COUPON_SELECT", tmp.getId());
					}
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InitCheckManager.getInstance().broadCastUIbyType(2, false);
	}

	@Override
	public boolean isShow() {
		return isShow;
	}

	@Override
	public void setData(String action, Object obj) {
		mAction = action;
		try {
			// The cast is unchecked because of erasure, so only a non-PageEntity object reaches
			// the catch. A null obj is stored as null.
			mPageEntity = (PageEntity<CouponEntity>) obj;
		} catch (Exception e) {
			mPageEntity = new PageEntity<CouponEntity>();
		}
	}

	@Override
	public void setListener(FListViewOut listener) {
		mListener = listener;
	}

	@Override
	public void runAction(String key, Object obj) {
		if ("cn.mivabex.KEY_COUPON_LIST".equals(key)) {
			// An index of -1 restarts paging, so a pull-down always fetches the first page again.
			mPageEntity.setPageIndex(-1);
			TaskUtils.getInstance().runOpenGetUrl(key, StringUtils.getCouponUrl(mPageEntity, mPidStr), eventTaskListener, null, new PCouponList());
		} else if ("cn.mivabex.KEY_COUPON_MORE".equals(key)) {
			// Blocks duplicate load-more requests from pull-up and last-item events. The flag is
			// reset in onTaskFinished and onTaskError.
			if (mLoadingMore) {
				return;
			}
			mLoadingMore = true;
			TaskUtils.getInstance().runOpenGetUrl(key, StringUtils.getCouponUrl(mPageEntity, mPidStr), eventTaskListener, null, new PCouponList());
		} else if ("cn.mivabex.KEY_COUPON_SELECT".equals(key)) {
			mPageEntity.setPageIndex(-1);
			TaskUtils.getInstance().runOpenGetUrl(key, StringUtils.getCouponUrl(mPageEntity, mPidStr), eventTaskListener, null, new PCouponList());
		} else if ("cn.mivabex.KEY_COUPON_EXCHANGE".equals(key) && obj instanceof String) {
			TaskUtils.getInstance().runOpenGetUrl(key, StringUtils.getCouponExchangeUrl((String) obj), eventTaskListener, null, new PState());
		} else if ("cn.mivabex.KEY_COUPON_PRODUCT_ID_STR".equals(key) && obj instanceof String) {
			// Only stores the product id string for later coupon URLs; no request is made.
			mPidStr = (String) obj;
		}
	}

	@Override
	public void refreshTheme(String action) {
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
		if (mPageEntity != null && mPageEntity.getPageList() != null && mPageEntity.getPageList().size() > 0) {
			vUILoading.hide();
			// In select mode, every row's check is recomputed on each refresh. A row is checked
			// only when its id equals pageInfo and it has layout type UI_LIST[5] and show type
			// SHOW_TYPE[0].
			if ("cn.mivabex.KEY_COUPON_SELECT".equals(action) && mPageEntity != null && mPageEntity.getPageList() != null) {
				int c = mPageEntity.getPageList().size();
				for (int i = 0; i < c; i++) {
					CouponEntity tmp = mPageEntity.getPageList().get(i);
					if (!TextUtils.isEmpty(mPageEntity.getPageInfo()) && mPageEntity.getPageInfo().equals(tmp.getId()) && ILayoutType.UI_LIST[5] == tmp.getLayoutType()
							&& ILayoutType.SHOW_TYPE[0] == tmp.getShowType()) {
						tmp.setCheck(true);
					} else {
						tmp.setCheck(false);
					}
				}
			}
		} else {
			// An empty select list just hides the loader instead of showing the no-coupon screen.
			if ("cn.mivabex.KEY_COUPON_SELECT".equals(action)) {
				vUILoading.hide();
			} else {
				vUILoading.setViewValue(UILoading.STATE_NODATA, R.string.user_have_no_cheap_tickt, R.string.gohomepage, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The no-data button opens the main screen and passes a request code
						// naming the timeline.
						Bundle bundle = new Bundle();
						bundle.putString("requestCode", "cn.mivabex.ACTION_MAIN_TIMELINE");
						HiGoUtils.startActivity(getActivity(), "cn.mivabex.ACTION_MAIN", bundle);
					}
				});
			}
		}

		// The adapter always gets the current list, which may be null or empty, so rows from a
		// cleared list disappear.
		mAdapter.setData(mPageEntity.getPageList());
	}

}
