/*
 * Shows a row of channel tabs above a ViewPager with one product-list page per channel, and keeps
 * the selected channel, the pages and a host listener in step. setData stores the action and
 * channel entity. initViewsValue then starts runAction, which either logs the device in (a
 * successful login reruns the channel load) or fetches the channel list. The task listener stores
 * the list and calls refreshUI, which rebuilds a ProductListFragment for each channel and selects
 * a page through runShowPage. Page-change and child-list callbacks report swipe progress, settled
 * pages and tab show/hide to FChannelViewPagerOut as AnimEntity values, and log analytics events.
 */
package cn.mivabex.higo.app.fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.ui.ViewPagerUI;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.AnimEntity;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.ChannelListEntity;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.fragment.adapter.FragmentViewPagerStateAdapter;
import cn.mivabex.higo.app.impl.FChannelViewPagerIn;
import cn.mivabex.higo.app.impl.FChannelViewPagerOut;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.parses.PChannel;
import cn.mivabex.higo.app.parses.PSplash;
import cn.mivabex.higo.app.utils.AnimUtils;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.view.UILoading;

import com.tendcloud.tenddata.TCAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

/**
 * setData must run before initViewsValue, because initViewsValue reads mAction and refreshUI
 * relies on a non-null mChannelListEntity.
 */
public class ChannelAndViewPagerFragment extends BaseHiGoFragment implements
		FChannelViewPagerIn {
	private String mAction;
	private ViewPagerUI mViewPager;
	private TabPageIndicator mIndicator;
	/**
	 * Keys are page positions 0..n-1, in the same order as the channel list they were built from.
	 */
	private SparseArray<FListViewIn> mFragmentArray;
	private FragmentViewPagerStateAdapter mFVPAdapter;
	private TextView vTips;
	private ChannelListEntity mChannelListEntity;
	private UserEntity mUserEntity;
	private FChannelViewPagerOut mListener;
	private UILoading vUILoading;
	/**
	 * Set only when the action is KEY_CHANNEL; while it stays 0, onPageScrolled sends no progress
	 * events.
	 */
	private int mScreenWidth;
	/**
	 * Tracks whether the tab indicator is currently shown, so that repeated offset reports animate
	 * it only on a change of state.
	 */
	private boolean isShowChannel;
	/**
	 * Start time for the dwell-time analytics, reset after a channel load and after each settled
	 * page change.
	 */
	private long mTime;
	public ChannelAndViewPagerFragment() {
		super(R.layout.fragment_channelandviewpager);
	}

	@Override
	public void initFindViews() {
		mIndicator = (TabPageIndicator) findViewById(R.id.channelandviewpager_tabpageindicator);
		vTips = (TextView) findViewById(R.id.channelandviewpager_tips);
		mViewPager = (ViewPagerUI) findViewById(R.id.channelandviewpager_viewpager);
		vUILoading = (UILoading) findViewById(R.id.ui_loading);
		mFragmentArray = new SparseArray<FListViewIn>();
		mFVPAdapter = new FragmentViewPagerStateAdapter(getActivity()
				.getSupportFragmentManager());
		mViewPager.setAdapter(mFVPAdapter);
		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnPageChangeListener(eventOnPageChangeListener);
	}

	@Override
	public void initViewsValue() {
		// Any other action loads nothing and leaves mUserEntity null.
		if ("cn.mivabex.KEY_CHANNEL".equals(mAction)) {
			mUserEntity = HiGoEntityUtils.getUserEntity();
			vUILoading.showRefresh();
			isShowChannel = true;
			mScreenWidth = DeviceUtils.getInstance(
					FrameworkConfig.getInstance().getAppContext())
					.getScreenWidthPixels();
			runAction(mAction, null);
		}
	}

	@Override
	public void initViewsEvent() {
	}

	@Override
	public boolean isShow() {
		return isShow;
	}

	@Override
	public void setData(String action, Object obj) {
		// A null or non-ChannelListEntity object still yields an empty entity, so later calls on
		// mChannelListEntity have an object to work on.
		mAction = action;
		if (obj instanceof ChannelListEntity) {
			mChannelListEntity = (ChannelListEntity) obj;
		} else {
			mChannelListEntity = new ChannelListEntity();
		}
	}

	@Override
	public void runAction(String key, Object outEntity) {
		if ("cn.mivabex.KEY_CHANNEL".equals(key)) {
			// Without a user id, log the device in first; the login result then loads the channels
			if (TextUtils.isEmpty(mUserEntity.getUid())) {
				TaskUtils.getInstance().runHttpClientPostUrl(
						"cn.mivabex.ACTION_LOGIN", HiGoUrl.URL_LOGIN,
						StringUtils.getDevloginParams(getActivity(),
								mUserEntity), eventTaskListener, null,
						new PSplash());
			} else {
				// The result comes back to eventTaskListener under the KEY_CHANNEL key and is
				// parsed by PChannel.
				TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_CHANNEL",
						StringUtils.getChannelListUrl(), eventTaskListener,
						null, new PChannel());
			}
		}
	}

	private ITaskListener eventTaskListener = new ITaskListener() {
		@Override
		public void onTaskProgress(String key, Object outEntity) {
		}

		@Override
		public void onTaskFinished(String key, Object outEntity) {
			if ("cn.mivabex.ACTION_LOGIN".equals(key) && null != outEntity) {
				if (outEntity instanceof UserEntity) {
					// The returned user is applied to the existing mUserEntity and saved, then the
					// channel load is requested again.
					mUserEntity.reset((UserEntity) outEntity);
					HiGoEntityUtils.setUserEntity(mUserEntity);
					runAction("cn.mivabex.KEY_CHANNEL", null);
					if (mListener != null) {
						mListener.refreshUI("cn.mivabex.KEY_UPDATE", 0, null);
					}
				}
			} else if ("cn.mivabex.KEY_CHANNEL".equals(key) && null != outEntity) {
				try {
					// A result that is not a List throws ClassCastException, which is caught
					// below. The previous list then stays in place, and refreshUI still runs.
					List<ChannelEntity> tmp = (List<ChannelEntity>) outEntity;
					if (tmp != null) {
						mChannelListEntity.setChannelList(tmp);
						HiGoEntityUtils.setChannelListEntity(mChannelListEntity);
						TCAgent.onEvent(
								getActivity(),
								"主界面（频道列表）",
								"加载",
								HiGoStatistics.getMap(new String[][] { HiGoStatistics.addKey(
										"频道列表",
										"完成") }));
						// Starts the dwell timer for the first channel shown.
						mTime=System.currentTimeMillis();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				refreshUI(key, -1, null);
			}
		}

		@Override
		public void onTaskError(String key, int errorType) {
			// On a failed login or channel load, falls back to the stored channel list. The retry
			// view is shown only when that stored list is also empty.
			vUILoading.hide();
			if ("cn.mivabex.ACTION_LOGIN".equals(key)
					|| "cn.mivabex.KEY_CHANNEL".equals(key)) {
				mChannelListEntity = HiGoEntityUtils.getChannleListEntity();
				refreshUI(key, -1, null);
				if (mChannelListEntity.getChannelList() == null
						|| mChannelListEntity.getChannelList().size() == 0) {
					vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Retry repeats the channel load, which logs in first again if
									// the user id is still empty.
									runAction("cn.mivabex.KEY_CHANNEL", null);
								}
							});
				}
			}
		}

		@Override
		public void onTaskBegin(String key) {
		}
	};

	@Override
	public void refreshTheme(String key) {
	}

	@Override
	public void refreshUI(String key, int code, Object outEntity) {
		// Rebuild only when a non-empty list exists. For example, three channels give pages 0, 1
		// and 2, titled with the channel names, and channel 0 becomes the selection.
		if ("cn.mivabex.KEY_CHANNEL".equals(key)
				&& mChannelListEntity.getChannelList() != null
				&& mChannelListEntity.getChannelList().size() > 0) {
			mChannelListEntity.setCurrentSelectChannelId(mChannelListEntity
					.getChannelList().get(0).getChannelId());
			mFragmentArray.clear();
			FListViewIn f;
			for (int i = 0, c = mChannelListEntity.getChannelList().size(); i < c; i++) {
				f = new ProductListFragment();
				f.setData("cn.mivabex.KEY_CHANNEL_LIST", mChannelListEntity
						.getChannelList().get(i));
				f.setListener(eventProductListListener);
				f.setTitle(mChannelListEntity.getChannelList().get(i)
						.getChannelName());
				mFragmentArray.put(i, f);
			}
			mFVPAdapter.setData(mFragmentArray);
			// The adapter is set on the pager again, and the indicator is rebound and notified, so
			// that the tabs show the new titles.
			mViewPager.setAdapter(mFVPAdapter);
			mIndicator.setViewPager(mViewPager);
			mIndicator.notifyDataSetChanged();
			// Tells the page of the selected first channel to load its content.
			runShowPage("cn.mivabex.KEY_CHANNEL_LIST_CHANGE", outEntity);
			if (mListener != null) {
				mListener.onChannelOver();
			}
		} else if ("cn.mivabex.higo.product_timeline_like".equals(key)
				|| "cn.mivabex.KEY_LOGO_CLICK".equals(key)
				|| "cn.mivabex.KEY_CHANNEL_CLICK".equals(key)) {
			runShowPage(key, outEntity);
		}
		// Runs for every key, so loading ends even when nothing was rebuilt.
		vUILoading.hide();
	}

	@Override
	public void setListener(FChannelViewPagerOut listener) {
		mListener = listener;
	}

	@Override
	public void onSetChannel(int channelId) {
		if (mChannelListEntity != null) {
			mChannelListEntity.setCurrentSelectChannelId(channelId);
		}
		// An id that is not in the list makes runShowPage fall back to the first channel.
		runShowPage("cn.mivabex.KEY_CHANNEL_LIST_CHANGE", null);
	}

	private ViewPager.OnPageChangeListener eventOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		private int mLastPage;
		private boolean isDirection;
		private int mLastPercent;
		private int mIndex;

		@Override
		public void onPageSelected(int arg0) {
		}

		@Override
		public void onPageScrolled(int index, float arg1, int pixels) {
			if (mListener != null&&mScreenWidth>0) {
				// Scroll offset in tenths of the screen width
				int percent=pixels*10/mScreenWidth;
				if (mLastPercent!=percent&&percent>0&&percent<10) {
					mLastPercent=percent;
					AnimEntity e=new AnimEntity();
					// The page index is fixed once per drag. If the first reported tenth is above
					// 5, it is the current item minus 1, otherwise the current item. For example,
					// with current item 2 and a first value of 8, the index is 1.
					if (!isDirection) {
						if (mLastPercent>5) {
							mIndex=mViewPager.getCurrentItem()-1;
						}else {
							mIndex=mViewPager.getCurrentItem();
						}
						isDirection=true;
					}
					// State 4 is the value sent during a drag; settled pages send 3 or 2, and the
					// indicator sends 0 or 1 for show and hide.
					e.setState(4);
					e.setIndex(mIndex);
					e.setCount(mChannelListEntity.getChannelList().size());
					e.setPercent(mLastPercent);
					mListener.refreshUI("cn.mivabex.KEY_CHANNEL_ANIM", 0, e);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			final int page = mViewPager.getCurrentItem();
			if (ViewPager.SCROLL_STATE_DRAGGING == state) {
				// A new drag clears isDirection, so the next progress event picks the index again.
				isDirection=false;
			} else if (ViewPager.SCROLL_STATE_SETTLING == state && mLastPage != page) {
				if (page < mFragmentArray.size()) {
					// Settling on a different page drops the image loader's memory cache.
					ImageLoader.getInstance().clearMemoryCache();
				}
			} else if (state == ViewPager.SCROLL_STATE_IDLE && mLastPage != page) {
				// Dwell time is logged against the channel being left, because the selection is
				// only updated below.
				TCAgent.onEvent(
						getActivity(),
						"主界面（频道列表）",
						"频道列表"+mChannelListEntity.getCurrentSelectChannelId(),HiGoStatistics
						.getMap(new String[][] { HiGoStatistics.addKey("停留时长", HiGoStatistics.getWaitTime(System.currentTimeMillis()-mTime)) }));
				if (page < mChannelListEntity.getChannelList().size()) {
					mChannelListEntity
							.setCurrentSelectChannelId(mChannelListEntity
									.getChannelList().get(page).getChannelId());
					if (mListener != null) {
						final AnimEntity e=new AnimEntity();
						// 3 marks a move to a higher page and 2 a move to a lower one.
						if (mLastPage<page) {
							e.setState(3);
						}else {
							e.setState(2);
						}
						e.setTitle(mChannelListEntity.getChannelList().get(page).getChannelName());
						mListener.refreshUI("cn.mivabex.KEY_CHANNEL_ANIM", 0, e);
					}
				} else {
					// A page beyond the channel list leaves no channel selected (id 0).
					mChannelListEntity.setCurrentSelectChannelId(0);
				}
				mLastPage = page;
				TCAgent.onEvent(
						getActivity(),
						"主界面（频道列表）",
						"点击",HiGoStatistics.getMap(new String[][] { HiGoStatistics.addKey("频道ID", mChannelListEntity.getCurrentSelectChannelId()+"") }));
				TCAgent.onEvent(
						getActivity(),
						"事件_频道访问",
						"点击",HiGoStatistics.getMap(new String[][] { HiGoStatistics.addKey("频道ID", mChannelListEntity.getCurrentSelectChannelId()+"") }));
				// The timer restarts for the new page, and the page is then told to load its list.
				mTime = System.currentTimeMillis();
				runShowPage("cn.mivabex.KEY_CHANNEL_LIST_CHANGE", null);
			}
		}
	};

	private FListViewOut eventProductListListener = new FListViewOut() {

		@Override
		public void onItemClick(View v, int position, Object obj) {
		}

		@Override
		public void onUIRefresh(String key, Object outEntity) {
			if ("cn.mivabex.KEY_SET_TIPS".equals(key)
					&& outEntity instanceof String) {
				vTips.setText((String) outEntity);
				AnimUtils.animShowHide(getActivity(), vTips,
						true, null);
			} else if ("cn.mivabex.KEY_CHANNEL_OFFSET".equals(key)) {
				// value[0] == 0 shows the indicator and 1 hides it. Each branch runs only when the
				// state actually changes, then tells the host about the current page's title.
				int[] value = (int[]) outEntity;
				if (value[0] == 0&&isShowChannel==false) {
					isShowChannel=true;
					AnimUtils.animChannel(getActivity(), mIndicator,
							mIndicator.getHeight(), isShowChannel);	
					// 获取当前所属的标题
					final AnimEntity e=runGetAnimEntity();
					if (mListener!=null&&null!=e) {
						e.setState(0);
						mListener.refreshUI("cn.mivabex.KEY_CHANNEL_ANIM", 0, e);
					}
						
				} else if (value[0] == 1&&isShowChannel) {
					isShowChannel=false;
					AnimUtils.animChannel(getActivity(), mIndicator,
							mIndicator.getHeight(), isShowChannel);
					// 获取当前所属的标题
					final AnimEntity e=runGetAnimEntity();
					if (mListener!=null&&null!=e) {
						e.setState(1);
						mListener.refreshUI("cn.mivabex.KEY_CHANNEL_ANIM", 0, e);
					}
				}
			} else if ("cn.mivabex.KEY_LOGO_TIPS_SHOW".equals(key)
					&& mListener != null) {
				mListener.refreshUI("cn.mivabex.KEY_LOGO_TIPS_SHOW", 0, null);
			}
		}
	};

	/**
	 * Scans the channels for the first one whose id matches the selection and which has a built
	 * page. It dispatches the action to that page, moves the pager there and returns. For example,
	 * with ids [7, 9, 12] and 9 selected, page 1 is used.
	 */
	private void runShowPage(String action, Object obj) {
		for (int i = 0, c = mChannelListEntity.getChannelList().size(); i < c; i++) {
			if (mChannelListEntity.getCurrentSelectChannelId() == mChannelListEntity
					.getChannelList().get(i).getChannelId()
					&& i < mFragmentArray.size()) {
				if ("cn.mivabex.KEY_CHANNEL_LIST_CHANGE".equals(action)) {
					mFragmentArray.get(i).runAction(
							"cn.mivabex.KEY_CHANNEL_LIST_CHANGE", null);
				} else if ("cn.mivabex.higo.product_timeline_like"
						.equals(action)
						|| "cn.mivabex.KEY_LOGO_CLICK".equals(action)
						|| "cn.mivabex.KEY_CHANNEL_CLICK".equals(action)) {
					mFragmentArray.get(i).refreshUI(action, 0, obj);
				}
				mViewPager.setCurrentItem(i);
				return;
			}
		}
		// Selected channel not found: fall back to the first one
		if (mChannelListEntity.getChannelList().size() > 0
				&& mViewPager.getChildCount() > 0) {
			// The fallback applies only once the pager has child views; otherwise the selection is
			// left unchanged.
			mChannelListEntity.setCurrentSelectChannelId(mChannelListEntity
					.getChannelList().get(0).getChannelId());
			mViewPager.setCurrentItem(0);
		}
	}
	
	/**
	 * Returns null when the current item is outside the channel list, for example when the list is
	 * empty; callers then skip notifying the host.
	 */
	private AnimEntity runGetAnimEntity(){
		final int page=mViewPager.getCurrentItem();
		AnimEntity entity=null;
		if (page<mChannelListEntity.getChannelList().size()) {
			entity=new AnimEntity();
			entity.setIndex(page);
			entity.setCount(mChannelListEntity.getChannelList().size());
			entity.setTitle(mChannelListEntity.getChannelList().get(page).getChannelName());
		}
		return entity;
	}
}
