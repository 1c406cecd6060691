/*
 * Shows a paged list of the user's orders and handles cancelling orders and deleting either whole
 * orders or single packages. setData stores the action and a page holder, and initViewsValue shows
 * the loading view and runs the stored action. runAction starts network tasks tagged with an
 * action key; for cancel and delete it also remembers the target order in mTmp, and the target
 * package in mTmp2. eventTaskListener applies each result to mPageEntity according to its key and
 * then calls refreshUI. refreshUI picks the loading, empty or hidden state and hands the page list
 * to the adapter. Row clicks open a detail screen chosen by the order's type and status.
 */
package cn.mivabex.higo.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evnofen.framework.impl.IState;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.OrderEntity;
import cn.mivabex.higo.app.entitys.PackageEntity;
import cn.mivabex.higo.app.entitys.PageEntity;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.initchecker.InitCheckManager;
import cn.mivabex.higo.app.layoutui.adapter.UIAdapter;
import cn.mivabex.higo.app.parses.POrderList;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.NotificationUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedList;

public class OrderFragment extends BaseHiGoFragment implements FListViewIn,
		View.OnClickListener {

	private UIAdapter<OrderEntity> mAdapter;

	private PullToRefreshListView mListView;

	private UILoading vUILoading;

	/**
	 * Order targeted by the most recent cancel, delete or package-delete request. The listener
	 * reads it when that result arrives, so a second request started before the first returns
	 * replaces it.
	 */
	private OrderEntity mTmp;

	private String mTitle;

	private FListViewOut mListener;

	/**
	 * Shared page state. Its index, flag and type are passed to StringUtils.getOrderUrl, its page
	 * list backs the adapter, and row clicks index straight into that list.
	 */
	private PageEntity<OrderEntity> mPageEntity;

	/**
	 * Package targeted by the most recent package-delete request. It is always set together with
	 * mTmp.
	 */
	private PackageEntity mTmp2;

	public OrderFragment() {
		super(R.layout.fragment_singlelistview);
	}

	@Override
	public void initFindViews() {
		mListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
		vUILoading = (UILoading) findViewById(R.id.ui_loading);
		// Both pull directions are enabled only for the two list actions. For any other action
		// setMode is not called here.
		if ("cn.mivabex.KEY_ORDER_LIST".equals(mAction)
				|| "cn.mivabex.KEY_PREORDER_LIST".equals(mAction)) {
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		mAdapter = new UIAdapter<OrderEntity>(getActivity());
		mAdapter.setFrom(26);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initViewsValue() {
		// setData leaves this null when it is given null, because casting null does not throw.
		// Only a missing holder is created here, so a page passed in through setData is kept.
		if (mPageEntity == null) {
			mPageEntity = new PageEntity<OrderEntity>();
		}
		vUILoading.showRefresh();
		runAction(mAction, null);
	}

	@Override
	public void initViewsEvent() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down always goes through the full-reload branch of runAction, which resets
				// the page index before the request is built.
				if ("cn.mivabex.KEY_ORDER_LIST".equals(mAction) || "cn.mivabex.KEY_PREORDER_LIST".equals(mAction)) {
					runAction("cn.mivabex.KEY_ORDER_LIST", null);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up and the last-row listener below both ask for the next page under the
				// same "more" key, so their results are appended the same way.
				if ("cn.mivabex.KEY_ORDER_LIST".equals(mAction) || "cn.mivabex.KEY_PREORDER_LIST".equals(mAction)) {
					runAction("cn.mivabex.KEY_ORDER_LIST_MORE", null);
				}
			}
		});
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				 if ("cn.mivabex.KEY_ORDER_LIST".equals(mAction) || "cn.mivabex.KEY_PREORDER_LIST".equals(mAction)) {
					runAction("cn.mivabex.KEY_ORDER_LIST_MORE", null);
				 }
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Header views of the inner ListView shift click positions. With one header, a
				// click at position 1 maps to page row 0, and a click on the header gives -1 and
				// is ignored.
				int pos = position
						- mListView.getRefreshableView()
								.getHeaderViewsCount();
				if (pos >= 0 && pos < mPageEntity.getPageList().size()) {
					TCAgent.onEvent(getActivity(), "我的订单界面", "订单详情PVUV",
							HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID",mPageEntity.getPageList().get(pos).getOrdercode())}));
					OrderEntity tmp = mPageEntity.getPageList().get(pos);
					Bundle bundle;
					// Type 3 opens ACTIVITY_PRESALE_DETAIL, and types 5 and 2 open
					// ORDER_DETAIL_SHOW. Any other type opens ORDER_DETAIL when its status is 0
					// (after an extra analytics event) and ORDER_DETAIL_SHOW otherwise. Every
					// branch passes the order code as "orderCode" with request code 11.
					if(3 == tmp.getOrdertype()){
						bundle = new Bundle();
						bundle.putString("orderCode", tmp.getOrdercode());
						ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ACTIVITY_PRESALE_DETAIL, bundle, 11);
					} else {
						if(5 == tmp.getOrdertype() || 2 ==  tmp.getOrdertype()){
							bundle = new Bundle();
							bundle.putString("orderCode", tmp.getOrdercode());
							ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ORDER_DETAIL_SHOW, bundle, 11);
						} else {
							if (tmp.getStatus() == 0) {
								TCAgent.onEvent(getActivity(),
										"1.1.0+我的订单列表普通订单支付PVUV", null,
										HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID",tmp.getOrdercode())}));
								bundle = new Bundle();
								bundle.putString("orderCode", tmp.getOrdercode());
								String linkUrl = ProtocolList.ORDER_DETAIL;
								ProtocolUtil.jumpOperate(getActivity(),
										linkUrl, bundle,
										11);
							} else {
								bundle = new Bundle();
								bundle.putString("orderCode", tmp
										.getOrdercode());
								ProtocolUtil.jumpOperate(getActivity(),
										ProtocolList.ORDER_DETAIL_SHOW, bundle,
										11);
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InitCheckManager.getInstance().broadCastUIbyType(
				3, false);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean isShow() {
		return super.isShow;
	}

	@Override
	public void setData(String action, Object obj) {
		// A null action becomes "". The unchecked cast throws ClassCastException for an object
		// that is not a PageEntity, and the catch swaps in a fresh page.
		mAction = action == null ? "" : action;
		try {
			mPageEntity = (PageEntity<OrderEntity>) obj;
		} catch (Exception e) {
			mPageEntity = new PageEntity<OrderEntity>();
		}
	}

	private ITaskListener eventTaskListener = new ITaskListener() {

		@Override
		public void onTaskProgress(String action, Object outEntity) {
		}

		@Override
		public void onTaskFinished(String action, Object outEntity) {
			try {
				// The refresh indicator is closed for every result, whatever its key.
				mListView.onRefreshComplete();
				if (outEntity != null) {
					if ("cn.mivabex.KEY_ORDER_LIST".equals(action)
							|| "cn.mivabex.KEY_ORDER_LIST_MORE".equals(action)) {
						if (outEntity instanceof PageEntity<?>) {
							PageEntity<OrderEntity> tmp = (PageEntity<OrderEntity>) outEntity;
							// The index goes up by one for each list result, and the URL is built
							// from the index as it stands. For example, a reload builds its URL
							// with -1 and leaves 0 after the result; the next "more" builds with 0
							// and leaves 1.
							mPageEntity.setPageFlag(tmp.getPageFlag());
							mPageEntity.setPageIndex(mPageEntity.getPageIndex()+1);
							if (tmp.getPageList() != null
									&& tmp.getPageList().size()>0) {
								if (mPageEntity.getPageList() == null) {
									mPageEntity
											.setPageList(new LinkedList<OrderEntity>());
								}
								// A full reload replaces the list and "more" appends to it. An
								// empty reload clears the list in the branch below.
								if ("cn.mivabex.KEY_ORDER_LIST".equals(action)) {
									mPageEntity.getPageList().clear();
								}
								mPageEntity.getPageList().addAll(
										tmp.getPageList());
							} else {
								// An empty "more" page keeps the rows already shown and only shows
								// a toast. An empty reload leaves the list empty, so refreshUI
								// shows the empty view.
								if ("cn.mivabex.KEY_ORDER_LIST_MORE".equals(action)) {
									ToastUtils.showToast(R.string.toast_no_order);
								} else if (mPageEntity.getPageList() != null) {
									mPageEntity.getPageList().clear();
								}
							}
						}
						// This runs even when the result is not a PageEntity, redrawing the
						// current list. For the "more" key, refreshUI does not touch the loading
						// view.
						refreshUI(action, 0, null);
					} else if ("cn.mivabex.KEY_ORDER_CANCEL".equals(action)
							&& outEntity instanceof StateEntity) {
						StateEntity state = (StateEntity) outEntity;
						// State 1 cancels the order's notification and sets its status to 5 in
						// place. mTmp is the same object that sits in the page list, so the
						// adapter sees the change. State 2 shows the server message and reloads
						// the list instead of redrawing. Any other state only redraws.
						if (1 == state.getState()) {
							NotificationUtils.cancelOrderNotify(
									getActivity(), mTmp.getOrdercode());
							mTmp.setStatus(5);
						} else if (2 == state.getState()) {
							ToastUtils.showToast(state.getMsg());
							// 重新请求数据
							runAction("cn.mivabex.KEY_ORDER_LIST", null);
							return;
						}
						refreshUI(action, 0, null);
					} else if ("cn.mivabex.KEY_ORDER_DELETE".equals(action)
							&& outEntity instanceof StateEntity
							&& mPageEntity.getPageList() != null) {
						StateEntity state = (StateEntity) outEntity;
						if (1 == state.getState()) {
							NotificationUtils.cancelOrderNotify(
									getActivity(), mTmp.getOrdercode());
							// Removal is by object. It only removes an entry while mTmp is still
							// the instance held in the list, which stops being true once a reload
							// has put new objects there.
							mPageEntity.getPageList().remove(mTmp);
						}
						refreshUI(action, 0, null);
					} else if ("cn.mivabex.KEY_PACKAGE_DELETE".equals(action)
							&& outEntity instanceof StateEntity
							&& mPageEntity.getPageList() != null) {
						StateEntity state = (StateEntity) outEntity;
						if (1 == state.getState()) {
							// Looks for list entries whose code equals mTmp's, and for each match
							// removes mTmp2 from mTmp's own package list. The inner loop breaks
							// right after the removal, so the shorter list is not walked with the
							// old count c2.
							int c = mPageEntity.getPageList().size();
							for (int i = 0; i < c; i++) {
								OrderEntity tmp = mPageEntity.getPageList()
										.get(i);
								if (mTmp.getOrdercode().equals(
										tmp.getOrdercode())) {
									int c2 = mTmp.getList().size();
									for (int j = 0; j < c2; j++) {
										PackageEntity entity2 = mTmp.getList()
												.get(j);
										if (mTmp2.getPackId().equals(
												entity2.getPackId())) {
											mTmp.getList().remove(mTmp2);
											break;
										}
									}
								}
							}
						}
						refreshUI(action, 0, null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onTaskError(String action, int state) {
			// Errors close the refresh indicator too. A cancelled task shows nothing. Otherwise a
			// list that already has rows keeps them and only shows a toast, and an empty list gets
			// the retry view, which repeats the failed key: a failed "more" retries the next page.
			mListView.onRefreshComplete();
			if(IState.CANCELLED != state){
				if (mPageEntity != null && mPageEntity.getPageList() != null && mPageEntity.getPageList().size() > 0) {
					ToastUtils.showToast(R.string.net_exception);
				} else {
					// state 3: error view with a retry click
					vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							runAction(action, null);
						}
					});
				}
			}
		}

		@Override
		public void onTaskBegin(String action) {
			// This only warns when there is no connection; it does nothing here to stop the task.
			if (!NetworkUtils.isNetworkConnected(getActivity())) {
				ToastUtils.showToast(R.string.net_exception);
			}
		}
	};

	@Override
	public void runAction(String key, Object obj) {
		if ("cn.mivabex.KEY_ORDER_LIST".equals(key)) {
			if (mPageEntity != null) {
				// Setting the index to -1 before the URL is built marks a full reload;
				// onTaskFinished then raises it to 0. If mPageEntity is null, no request is sent.
				mPageEntity.setPageIndex(-1);
				TaskUtils.getInstance().runOpenGetUrl(
						"cn.mivabex.KEY_ORDER_LIST",
						StringUtils.getOrderUrl(mPageEntity),
						eventTaskListener, null, new POrderList());
			}
		} else if ("cn.mivabex.KEY_ORDER_LIST_MORE".equals(key)) {
			TaskUtils.getInstance().runOpenGetUrl(
					"cn.mivabex.KEY_ORDER_LIST_MORE",
					StringUtils.getOrderUrl(mPageEntity),
					eventTaskListener, null, new POrderList());
		} else if ("cn.mivabex.KEY_ORDER_CANCEL".equals(key)
				&& obj instanceof String) {
			// Cancel and delete take the order code as a String and search the current page for
			// it. Only the first match is sent, and a code not found on the page sends nothing.
			// These branches need a non-null page list.
			if (mPageEntity.getPageList().size() > 0) {
				String id = (String) obj;
				int c = mPageEntity.getPageList().size();
				for (int i = 0; i < c; i++) {
					OrderEntity entity = mPageEntity.getPageList().get(i);
					if (id.equals(entity.getOrdercode())) {
						mTmp = entity;
						TaskUtils.getInstance().runOpenGetUrl(
								"cn.mivabex.KEY_ORDER_CANCEL",
								StringUtils.getOrderCancelUrl(entity),
								eventTaskListener, null, new PState());
						break;
					}
				}
			}
		} else if ("cn.mivabex.KEY_ORDER_DELETE".equals(key)
				&& obj instanceof String) {
			if (mPageEntity.getPageList().size() > 0) {
				String id = (String) obj;
				int c = mPageEntity.getPageList().size();
				for (int i = 0; i < c; i++) {
					OrderEntity entity = mPageEntity.getPageList().get(i);
					if (id.equals(entity.getOrdercode())) {
						mTmp = entity;
						TaskUtils.getInstance().runOpenGetUrl(
								"cn.mivabex.KEY_ORDER_DELETE",
								StringUtils.getOrderDeleteUrl(entity),
								eventTaskListener, null, new PState());
						break;
					}
				}
			}
		} else if ("cn.mivabex.KEY_PACKAGE_DELETE".equals(key)
				&& obj instanceof String[]) {
			if (mPageEntity.getPageList().size() > 0) {
				try {
					// ids[0] is matched against order codes and ids[1] against package ids. If the
					// array is shorter than needed, the exception is caught here and the request
					// may not be sent.
					String[] ids = (String[]) obj;
					int c = mPageEntity.getPageList().size();
					for (int i = 0; i < c; i++) {
						OrderEntity entity = mPageEntity.getPageList().get(i);
						if (!TextUtils.isEmpty(ids[0])
								&& ids[0].equals(entity.getOrdercode())) {
							mTmp = entity;
							int c2 = mTmp.getList().size();
							for (int j = 0; j < c2; j++) {
								PackageEntity entity2 = mTmp.getList().get(j);
								if (!TextUtils.isEmpty(ids[1])
										&& ids[1].equals(entity2.getPackId())) {
									mTmp2 = entity2;
									TaskUtils.getInstance().runOpenGetUrl(
											"cn.mivabex.KEY_PACKAGE_DELETE",
											StringUtils
													.getPackageDeleteUrl(entity2),
											eventTaskListener, null,
											new PState());
									break;
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		} else if("cn.mivabex.KEY_PREORDER_LIST".equals(key)){
			if (mPageEntity != null) {
				mPageEntity.setPageIndex(-1);
				// The preorder list is sent under the "cn.mivabex.KEY_ORDER_LIST" key, so results
				// go through the normal list handling. The page type stays 5 on mPageEntity, so
				// later pull-down reloads keep it.
				mPageEntity.setPageType(5);
				TaskUtils.getInstance().runOpenGetUrl(
						"cn.mivabex.KEY_ORDER_LIST",
						StringUtils.getOrderUrl(mPageEntity),
						eventTaskListener, null, new POrderList());
			}
		} else if ("cn.mivabex.KEY_PREORDER_LIST_MORE".equals(key)) {
			// Sets page type 5 and then sends under the plain "more" key, so the result is
			// appended like any other page.
			mPageEntity.setPageType(5);
			TaskUtils.getInstance().runOpenGetUrl(
					"cn.mivabex.KEY_ORDER_LIST_MORE",
					StringUtils.getOrderUrl(mPageEntity),
					eventTaskListener, null, new POrderList());
		} else if ("cn.mivabex.ACTION_TO_TOP".equals(key)) {
			// 一个很长的列表，页面滚动到第一行
			if(mListView != null){
				mListView.getRefreshableView().setSelectionFromTop(0, 0);
			}
		}
	}

	@Override
	public void refreshTheme(String action) {
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
		// Only the full-list and delete keys update the loading view. Cancel, package delete and
		// "more" leave it as it is.
		if ("cn.mivabex.KEY_ORDER_LIST".equals(action)
				|| "cn.mivabex.KEY_ORDER_DELETE".equals(action)) {
			if (mPageEntity != null && mPageEntity.getPageList() != null
					&& mPageEntity.getPageList().size() > 0) {
				vUILoading.hide();
			} else {
				// state 2: empty view with a button to the home page
				vUILoading.setViewValue(UILoading.STATE_NODATA,
						R.string.user_have_no_product, R.string.gohomepage,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("requestCode",
										"cn.mivabex.ACTION_MAIN_TIMELINE");
								HiGoUtils
										.startActivity(
												getActivity(),
												"cn.mivabex.ACTION_MAIN",
												bundle);
							}
						});
			}
		} else if ("cn.mivabex.KEY_ORDER_CANCEL".equals(action) && mTmp != null && mTmp.getList() != null) {
			// As in OrderFragment2: after a cancel, every package of the order takes its new status.
			for (int i = 0; i < mTmp.getList().size(); i++) {
				mTmp.getList().get(i).setPackageStatus(mTmp.getStatus());
			}
		}
		// Runs for every action, so each handled result ends with the adapter receiving the
		// current page list.
		mAdapter.setData(mPageEntity.getPageList());
	}

	@Override
	public void setListener(FListViewOut listener) {
		this.mListener = listener;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void setTitle(String title) {
		mTitle = title;
	}

}
