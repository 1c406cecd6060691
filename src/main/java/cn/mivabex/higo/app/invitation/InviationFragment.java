/*
 * Shows the invite-friends screen: a paged list of invited friends with their coupon rewards,
 * under a header that holds a background image, the total coupon amount and three share buttons.
 * initViewsValue requests page mCurPage through TaskUtils with a PInviteFriends parser, and every
 * outcome comes back to eventTaskListener. A successful response fills the header, replaces
 * mShareEntity, appends the rows to mShowData and advances mCurPage. Pulling up at the end of the
 * list requests the next page. An error puts a retry state on vUILoading, and the retry starts
 * again from page 0. The share buttons go through onClick to a ShareAction built from the latest
 * mShareEntity.
 */
package cn.mivabex.higo.app.invitation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.layoutui.adapter.UIAdapter;
import cn.mivabex.higo.app.parses.PInviteFriends;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.TitleBar;
import cn.mivabex.higo.app.view.UILoading;
import cn.mivabex.higo.app.view.UIShareTextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class InviationFragment extends BaseHiGoFragment
		implements
		View.OnClickListener {

	private TitleBar vTitleBar;
	private PullToRefreshListView vListView;
	private UIAdapter<LayoutEntity> mAdapter;
	/**
	 * Rows from every page loaded so far; the same list is passed to the adapter again after each
	 * change.
	 */
	private List<LayoutEntity> mShowData = new ArrayList<LayoutEntity>();
	private UILoading vUILoading;
	private ImageView vHeaderTopBg;
	private UIShareTextView vTvWechatSquare;
	private UIShareTextView vTvWechatFriends;
	private UIShareTextView vTvWeibo;
	private View vLayoutBottomBar;
	private TextView vTvTotalCoupon;
	private View vLayoutEmpty;

	/**
	 * Index of the next page to request; starts at 0, rises only when a page returns at least one
	 * row, and goes back to 0 on retry.
	 */
	private int mCurPage;
	/**
	 * Created on the first request and reused for every later one.
	 */
	private PInviteFriends mInviteFriendsPaser;
	private InviteFriendsEntity mInviteFriendsEntity;
	private ShareEntity mShareEntity;
	private ShareAction mShareAction;

	public InviationFragment() {
		super(R.layout.layout_invitation);
	}

	@Override
	public void initFindViews() {
		vTitleBar = (TitleBar) findViewById(R.id.title_bar);
		vListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
		vUILoading = (UILoading) findViewById(R.id.ui_loading);
		// Only pulling up at the end triggers a refresh, so onPullUpToRefresh is the single path
		// that loads further pages.
		vListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mAdapter = new UIAdapter<LayoutEntity>(getActivity());
		// The header is inflated without a parent and added before setAdapter, which older
		// ListView versions require for header views.
		vListView.getRefreshableView().addHeaderView(
				LayoutInflater
						.from(getActivity())
						.inflate(R.layout.layout_invite_friends_listview_header,
								null));
		vListView.setAdapter(mAdapter);
		// Header widgets live inside the list's header view, so they are looked up through
		// vListView rather than the fragment layout.
		vHeaderTopBg = (ImageView) vListView.findViewById(R.id.iv_ivitation_bg);
		vTvWechatSquare = (UIShareTextView) vListView
				.findViewById(R.id.share_wechat_square);
		vTvWechatFriends = (UIShareTextView) vListView
				.findViewById(R.id.share_wechat_friends);
		vTvWeibo = (UIShareTextView) vListView.findViewById(R.id.share_wechat_weibo);
		vTvTotalCoupon = (TextView) vListView
				.findViewById(R.id.invitation_total_coupon);
		vLayoutBottomBar = vListView.findViewById(R.id.invitation_bottom_bar);
		vLayoutEmpty = vListView.findViewById(R.id.invitation_empty);
	}

	@Override
	public void initViewsValue() {
		vTitleBar.setTitle(getString(R.string.invitation_title_bar));
		doRequest();
	}

	private void doRequest() {
		if (mInviteFriendsPaser == null) {
			mInviteFriendsPaser = new PInviteFriends();
		}
		// The URL carries mCurPage, and the parser turns the response into the object that
		// onTaskFinished receives.
		TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_INVITATION_FRIENDS",
				StringUtils.getInviteFriendsUrl(mCurPage), eventTaskListener,
				null, mInviteFriendsPaser);
	}

	@Override
	public void initViewsEvent() {
		vListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				doRequest();
			}
		});
		vTvWechatSquare.setOnClickListener(this);
		vTvWechatFriends.setOnClickListener(this);
		vTvWeibo.setOnClickListener(this);
	}

	private ITaskListener eventTaskListener = new ITaskListener() {

		@Override
		public void onTaskProgress(String flag, Object obj) {

		}

		@Override
		public void onTaskFinished(String flag, Object obj) {
			// Runs on every completion so the pull indicator stops, whatever the result.
			vListView.onRefreshComplete();
			vUILoading.hide();
			// A null result or any other type is handled as an empty screen plus a toast.
			if (obj != null && obj instanceof InviteFriendsEntity) {
				mInviteFriendsEntity = (InviteFriendsEntity) obj;
				ImageLoader.getInstance().displayImage(
						mInviteFriendsEntity.getInviteBgImgUrl(),
						vHeaderTopBg,
						new DisplayImageOptionsUtil().getDisplayImageOption());
				vTvTotalCoupon.setText(getString(
						R.string.invitation_total_coupon,
						mInviteFriendsEntity.getCouponTotalPrice()));
				List<InviteFriendsEntity.FriendsEntity> couponEntities = mInviteFriendsEntity
						.getCouponLoglist();

				// 设置分享数据
				mShareEntity = new ShareEntity();
				mShareEntity.setSharetitle(mInviteFriendsEntity
						.getShareCouponTitle());
				mShareEntity.setShareContent(mInviteFriendsEntity
						.getShareCouponContent());
				mShareEntity.setShareimg(mInviteFriendsEntity.getShareCouponImg());
				mShareEntity.setShareurl(mInviteFriendsEntity.getShareCouponURL());
				// Forces the next share click to wrap the new mShareEntity.
				mShareAction = null;

				int endFlag = mInviteFriendsEntity.getEndFlag();
				// Empty view only on an empty first page marked final: 0 rows, endFlag 1, mCurPage
				// 0. An empty page 2 with endFlag 1 just toasts and keeps its rows. A page of 5
				// rows is appended and moves mCurPage from 0 to 1. A null list falls to the last
				// branch.
				if (couponEntities != null && couponEntities.size() == 0
						&& endFlag == 1 && mCurPage == 0) {
					showEmptyView();
				} else if (couponEntities != null && couponEntities.size() > 0) {
					mShowData.addAll(couponEntities);
					mAdapter.setData(mShowData);
					// Not advanced on an empty page, so the next pull asks for the same index
					// again.
					mCurPage++;
				} else {
					if (endFlag == 1) {
						ToastUtils.showToast(R.string.ta_endorsement_wallet_null_toast);
					}
				}
			} else {
				showEmptyView();
				ToastUtils
						.showToast(R.string.ta_endorsement_wallet_null_toast);
			}
		}

		@Override
		public void onTaskError(String flag, int errorType) {
			vListView.onRefreshComplete();
			// The retry handler resets mCurPage to 0, clears the loaded rows and requests the
			// first page again.
			vUILoading.setViewValue(UILoading.STATE_RETRY, 0, 0,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							vUILoading.showRefresh();
							mCurPage = 0;
							mShowData.clear();
							mAdapter.setData(mShowData);
							doRequest();
						}
					});
		}

		@Override
		public void onTaskBegin(String flag) {
			// Only warns the user; nothing here stops the task.
			if (!NetworkUtils.isNetworkConnected(getActivity())) {
				ToastUtils.showToast(R.string.net_exception);
			}
		}
	};

	/**
	 * Disabling the pull mode stops any further page loads from the list; the total-coupon text is
	 * replaced with the empty-state string.
	 */
	private void showEmptyView() {
		vLayoutBottomBar.setVisibility(View.GONE);
		vLayoutEmpty.setVisibility(View.VISIBLE);
		vTvTotalCoupon.setText(getString(R.string.invitation_total_coupon_empty));
		vListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void onClick(View v) {
		// Built once, on the first click, from mShareEntity as it is at that moment. Each
		// response clears it, so the next click rebuilds it from the new mShareEntity.
		if (mShareAction == null) {
			mShareAction = new ShareAction(mShareEntity);
		}
		
		// Both Weixin buttons use the same method; the boolean is true for the square button and
		// false for the friends button.
		switch (v.getId()) {
		case R.id.share_wechat_square:
			mShareAction.shareToWeixin(getActivity(), true);
			break;
		case R.id.share_wechat_friends:
			mShareAction.shareToWeixin(getActivity(), false);
			break;
		case R.id.share_wechat_weibo:
			mShareAction.shareToWeibo(getActivity());
			break;

		default:
			break;
		}
	}

}
