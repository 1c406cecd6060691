/*
 * Shows the home screen's channels as swipeable pages under a tab indicator, with TimelineData
 * supplying the channels and pages. initViewsValue creates the data holder with this fragment as
 * its listener and asks for channels when none are ready. onDataChannel hooks each page's tip
 * callback, loads the pages into the adapter and opens page 0, while onDataFailed offers a retry
 * when no channels exist. Swipes, the to-top text and channel-change actions reach the visible
 * page through runFragmentAction.
 */
package cn.mivabex.higo.app.timeline;

import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.ui.ViewPagerUI;
import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.fragment.adapter.FragmentViewPagerStateAdapter;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.utils.AnimUtils;
import cn.mivabex.higo.app.view.UILoading;

import com.tendcloud.tenddata.TCAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

/**
 * @category 主页面 频道列表 (通过TabPageIndicator + ViewPager 实现频道列表)
 */
public class TimelineFragment extends BaseHiGoFragment implements TimelineData.ITimelineListener {

	/** View控件 */
	private RelativeLayout vLayoutTop;
	private ImageView vImgLeft;
	private ImageView vImgMiddle;
	private ImageView vImgRight;
	private TextView vTxtToTop;
	private TabPageIndicator vIndicator;
	private TextView vTxtTips;
	private ViewPagerUI vViewPager;
	private UILoading vUILoading;
	
	/** 数据类 */
	private FragmentViewPagerStateAdapter mFVPAdapter;
	
	private TimelineData mData;
	
	public TimelineFragment() {
		super(R.layout.fragment_timeline);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so that a request answering after destruction is ignored by the null checks in
		// onDataChannel and onDataFailed.
		mData = null;
	}

	@Override
	public void initFindViews() {
		vLayoutTop = (RelativeLayout)findViewById(R.id.timeline_top);
		vImgLeft = (ImageView)findViewById(R.id.timeline_left);
		vImgMiddle = (ImageView)findViewById(R.id.timeline_middle);
		vImgRight = (ImageView)findViewById(R.id.timeline_right);
		vTxtToTop = (TextView)findViewById(R.id.timeline_totop);
		vIndicator = (TabPageIndicator)findViewById(R.id.timeline_indicator);
		vTxtTips = (TextView)findViewById(R.id.timeline_tips);
		vViewPager = (ViewPagerUI)findViewById(R.id.timeline_viewpager);
		vUILoading = (UILoading)findViewById(R.id.ui_loading);
	}

	@Override
	public void initViewsValue() {
		// Created only once per fragment instance, so a later call reuses the channels and pages
		// already loaded.
		if (mData == null) {
			mData = new TimelineData(getActivity(), this, null);
		}
		if (mFVPAdapter == null) {
			mFVPAdapter = new FragmentViewPagerStateAdapter(getChildFragmentManager());	
		}
		vViewPager.setAdapter(mFVPAdapter);
		vIndicator.setViewPager(vViewPager);
		vIndicator.setOnPageChangeListener(eventOnPageChangeListener);
		// The loader shows until a channel reply or error arrives; when pages are already built,
		// only the tabs are refreshed.
		if (ListUtils.isEmpty(mData.getChannelList()) || (mData.getFragmentArray() == null) 
				|| (mData.getFragmentArray().size() == 0)) {
			vUILoading.showRefresh();
			mData.runGetChannel();
		}
		else {
			vIndicator.notifyDataSetChanged();
			vUILoading.hide();
		}
	}

	@Override
	public void initViewsEvent() {
		vImgRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				ProtocolUtil.jumpOperate(getActivity(),ProtocolList.ACTIVITY_SEARCH, null, 1);
			}
		});
		vTxtToTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mData.runFragmentAction("cn.mivabex.KEY_LOGO_CLICK", vViewPager.getCurrentItem());
			}
		});
		
	}
	
	@Override
	public void runAction(final String action, final int what, final Object obj) {
		if ("cn.mivabex.KEY_CHANNEL_CHANGE".equals(action)) {
			// Here what is a channel id; getChannelIndex turns an unknown id into page 0, so the
			// bound check below fails only when no pages exist.
			int  page = mData.getChannelIndex(what);
			if (page >= 0 && page < mData.getFragmentArray().size()) {
				vViewPager.setCurrentItem(page);
				mData.runFragmentAction("cn.mivabex.KEY_CHANNEL_LIST_CHANGE", vViewPager.getCurrentItem());
			}
		}
	}

	@Override
	public void onUIRefresh(final String action, final int what, final Object obj) {	
	}
	
	@Override
	public void onDataChannel(final String action, final List<ChannelEntity> channels,  final SparseArray<FListViewIn> fragments) {
		if (mData == null) {
			return;
		}
		vUILoading.hide();
		// Each page gets the tip listener before it is handed to the adapter.
		for (int i = 0; i < fragments.size(); i++) {
			fragments.valueAt(i).setListener(eventListListener);
		}
		mFVPAdapter.setData(mData.getFragmentArray());
		// The adapter is set again after its data changes, so the pager and indicator rebuild from
		// the new page set.
		vViewPager.setAdapter(mFVPAdapter);
		vIndicator.setViewPager(vViewPager);
		vIndicator.notifyDataSetChanged();
		vViewPager.setCurrentItem(0);
		// Marks page 0 as the last page and tells it that its channel is now showing; the
		// page-change listener later compares against this last page.
		mData.runFragmentAction("cn.mivabex.KEY_CHANNEL_LIST_CHANGE", vViewPager.getCurrentItem());
	}
	
	@Override
	public void onDataFailed(final String action, final int failure) {
		if (mData == null) {
			return;
		}
		// While channels are on screen a failed refresh stays silent; only an empty list turns the
		// loader into a retry button that shows loading and requests again.
		if (mData.getChannelList() == null || mData.getChannelList().size() == 0) {
			vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1, new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					vUILoading.showRefresh();
					mData.runGetChannel();
				}
			});
		}
	}

	/** A channel list's "N new" tip shows over the pages for a moment. */
	private FListViewOut eventListListener = new FListViewOut() {

		@Override
		public void onItemClick(final View v, final int position, final Object data) {
		}

		@Override
		public void onUIRefresh(final String action, final Object obj) {
			// Only string payloads under the tips action are shown; others are ignored.
			if ("cn.mivabex.KEY_SET_TIPS".equals(action) && obj instanceof String) {
				vTxtTips.setText((String) obj);
				AnimUtils.animShowHide(getActivity(), vTxtTips, true, null);
			}
		}
	};

	private ViewPager.OnPageChangeListener eventOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(final int page) {
		}
		
		@Override
		public void onPageScrolled(final int pageIndex, final float positionOffset, final int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(final int state) {
			int page = vViewPager.getCurrentItem();
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING :
				break;
			case ViewPager.SCROLL_STATE_SETTLING :
				break;
			case ViewPager.SCROLL_STATE_IDLE :
				// Settling back on the last page, e.g. a drag that starts and ends on page 2,
				// sends no analytics and no action.
				if (mData.getLastPage() == page) {
					break;
				}
				// The selected channel is updated before the two analytics events, so both log the
				// new channel id.
				mData.setCurrentSelectChannelId(mData.getChannelId(page));
				TCAgent.onEvent(getActivity(), "主界面（频道列表）", "点击", HiGoStatistics.getMap(HiGoStatistics.addKey("频道ID", "" + mData.getCurrentSelectChannelId())));
				TCAgent.onEvent(getActivity(), "事件_频道访问", "点击", 
						HiGoStatistics.getMap(HiGoStatistics.addKey("频道ID","" + mData.getCurrentSelectChannelId())));
				// Also records this page as the last one, which makes the check above skip
				// repeats.
				mData.runFragmentAction("cn.mivabex.KEY_CHANNEL_LIST_CHANGE", vViewPager.getCurrentItem());
				break;
			}
		}
	};

}
