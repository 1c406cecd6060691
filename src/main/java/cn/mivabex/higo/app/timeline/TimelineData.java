/*
 * Keeps the home screen's channel list and one list page per channel, and fetches the channels
 * over HTTP. runGetChannel first posts a device login when the cached user has no uid, and the
 * login reply calls it again to request the channel list. A channel reply replaces and stores the
 * list, selects the first channel and rebuilds mFragmentArray with a ProductListFragment keyed by
 * each channel's index. On error, a non-empty cached list is used the same way, and the owner
 * hears the outcome through ITimelineListener.
 */
package cn.mivabex.higo.app.timeline;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.evnofen.framework.impl.IActivityListener;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.BaseData;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.ChannelListEntity;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.fragment.ProductListFragment;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.parses.PChannel;
import cn.mivabex.higo.app.parses.PSplash;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.StringUtils;

import java.util.List;

/**
 * @category 主页面 频道数据处理类
 */
public class TimelineData extends BaseData {
	
	/**
	 * Implemented by the screen that shows the channels: onDataChannel hands over the current list
	 * and its index-keyed pages, and onDataFailed hands over the failing action and status code.
	 */
	public interface ITimelineListener extends IActivityListener {
		
		public void onDataChannel(final String action, final List<ChannelEntity> channels, final SparseArray<FListViewIn> fragments);
		
		public void onDataFailed(final String action, final int failure); 
	}
	
	/**
	 * 频道刷新时间间隔（每隔一小时，需再次刷新频道列表）
	 */
	public final static int TIMELINE_CHANNEL_REFRESH_TIME = 3600 * 1000;
	
	public final static String TIMELINE_OPEN = "TIMELINE_OPEN";
	
	/** Context */
	private Context mContext;
	
	/** UserEntity */
	private UserEntity mUserEntity;
	
	/** 频道实体类 */
	private ChannelListEntity mChannelListEntity;
	
	/** 频道对应的 Fragment 列表 */
	private SparseArray<FListViewIn> mFragmentArray;
	
	/** 最后一次刷新时间，判断是否需要刷新频道列表 */
	private long mChannelRefreshTime;
	
	/** 最后一次 Fragment-Page */
	private int mLastPage;
	
	/** listener */
	private ITimelineListener mListener;
	
	public TimelineData(final Context context, final ITimelineListener listener, 
			final Intent intent) {
		super();
		mContext = context;
		mListener=listener;
		startData(intent);
	}
	
	@Override
	public void startData(final Intent intent) {
		// Starts from the cached user and channel list, so getChannelList can return channels
		// before any request; the page map stays empty until a reply or error rebuilds it.
		mUserEntity = HiGoEntityUtils.getUserEntity();
		mChannelListEntity = HiGoEntityUtils.getChannleListEntity();
		mFragmentArray = new SparseArray<FListViewIn>();
	}

	@Override
	public void stopData() {
	}
	
	public void setCurrentSelectChannelId(final int currentSelectChannelId) {
		mChannelListEntity.setCurrentSelectChannelId(currentSelectChannelId);
	}

	public int getCurrentSelectChannelId() {
		return mChannelListEntity.getCurrentSelectChannelId();
	}
	
	/**
	 * Maps a page index to a channel id and gives 0 for an index outside the list, e.g. index 5 in
	 * a list of 3.
	 */
	public int getChannelId(final int index) {
		if (index >=0 && index < mChannelListEntity.getChannelList().size()) {
			return mChannelListEntity.getChannelList().get(index).getChannelId();
		}
		return 0;	
	}
	
	/**
	 * Linear search for the id; an id not in the list also yields 0, the same answer as the first
	 * channel, so callers land on page 0.
	 */
	public int getChannelIndex(final int channelId) {
		int len = mChannelListEntity.getChannelList().size();
		for (int i = 0; i < len; i ++) {
			if (mChannelListEntity.getChannelList().get(i).getChannelId() == channelId)
				return i;
		}
		return 0;
	}
	
	public List<ChannelEntity> getChannelList() {
		return mChannelListEntity.getChannelList();
	}
	
	public SparseArray<FListViewIn> getFragmentArray() {
		return mFragmentArray;
	}
	
	/**
	 * Pages are keyed 0 to size minus 1 in order, so size() works as the bound; running an action
	 * also records the page as the last one and restarts the refresh clock.
	 */
	public void runFragmentAction(final String action, final int page) {
		if (page >= 0 && page < mFragmentArray.size()) {
			setLastPage(page);
			mChannelRefreshTime = System.currentTimeMillis();
			mFragmentArray.get(page).runAction(action, null);
		}
	}
	
	public int getLastPage() {
		return mLastPage;
	}
	
	public void setLastPage(final int lastPage) {
		mLastPage = lastPage;
	}
	
	public boolean checkChannelRefreshTime() {
		long currentTime = System.currentTimeMillis();
		// True when more than an hour has passed since the last stamp; while the stamp is still 0
		// this is true, and at exactly 3600000 ms elapsed it is still false.
		return (TIMELINE_CHANNEL_REFRESH_TIME < currentTime - mChannelRefreshTime);
	}

	/** 未登录时先登录，登录后再获取频道列表 */
	public void runGetChannel() {
		// With no uid the login reply must come first; its handler stores the user and calls this
		// method again.
		if (TextUtils.isEmpty(mUserEntity.getUid())) {
			TaskUtils.getInstance().runHttpClientPostUrl("cn.mivabex.ACTION_LOGIN", 
					HiGoUrl.URL_LOGIN, StringUtils.getDevloginParams(mContext, mUserEntity), 
					eventTaskListener, null, new PSplash());
		}
		else {
			mChannelRefreshTime = System.currentTimeMillis();
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_CHANNEL", StringUtils.getChannelListUrl(), 
					eventTaskListener, null, new PChannel());
		}
	}
	
	private ITaskListener eventTaskListener = new ITaskListener() {

		@Override
		public void onTaskFinished(final String action, final Object outEntity) {
			if ("cn.mivabex.ACTION_LOGIN".equals(action) && outEntity != null) {
				if (outEntity instanceof UserEntity) {
					mUserEntity.reset((UserEntity)outEntity);
					HiGoEntityUtils.setUserEntity(mUserEntity);
					runGetChannel();
				}
			}
			else if ("cn.mivabex.KEY_CHANNEL".equals(action) && outEntity != null) {
				try {
					// A reply that is not a List throws here and is logged, and the cached list
					// stays in place.
					List<ChannelEntity> tmp = (List<ChannelEntity>)outEntity;
					if (tmp != null) {
						mChannelListEntity.setChannelList(tmp);
						HiGoEntityUtils.setChannelListEntity(mChannelListEntity);
						// A fresh list always starts on its first channel; an empty list selects
						// id 0.
						setCurrentSelectChannelId(getChannelId(0));
						mFragmentArray.clear();
						int len = getChannelList().size();
						FListViewIn fragment;
						for (int i = 0; i < len; i ++) {
							fragment = new ProductListFragment();
							fragment.setData("cn.mivabex.KEY_CHANNEL_LIST", getChannelList().get(i));
							fragment.setTitle(getChannelList().get(i).getChannelName());
							mFragmentArray.put(i, fragment);
						}
					}
				} catch (Exception e) {
					LogUtils.catchException(this, "onTaskFinished", e);
				}	
				// Runs even after a caught failure, so the screen still gets whatever list and
				// pages are current.
				if (mListener != null) {
					mListener.onDataChannel(action, getChannelList(), getFragmentArray());	
				}
			}
		}

		@Override
		public void onTaskError(final String action, final int statusCode) {
			// With channels already cached, a failure rebuilds the pages from that cache and
			// reports them as a normal channel result; only an empty cache reaches onDataFailed.
			if (!ListUtils.isEmpty(mChannelListEntity.getChannelList())) {
				setCurrentSelectChannelId(getChannelId(0));
				mFragmentArray.clear();
				int len = getChannelList().size();
				FListViewIn fragment;
				for (int i = 0; i < len; i ++) {
					fragment = new ProductListFragment();
					fragment.setData("cn.mivabex.KEY_CHANNEL_LIST", getChannelList().get(i));
					fragment.setTitle(getChannelList().get(i).getChannelName());
					mFragmentArray.put(i, fragment);
				}
				if (mListener != null) {
					mListener.onDataChannel(action, getChannelList(), getFragmentArray());	
				}
			}
			else if (mListener != null) {
				mListener.onDataFailed(action, statusCode);
			}
		}

		@Override
		public void onTaskBegin(String action) {
		}

		@Override
		public void onTaskProgress(String action, Object outEntity) {
		}
	};
}
