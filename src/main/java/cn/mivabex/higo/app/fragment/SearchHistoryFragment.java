/*
 * Shows the stored search history as a list that ends with a clear-history entry; pull-to-refresh
 * is off and the loading view is hidden. The history is loaded from the search-history key unless
 * setData passes a ChannelEntity. runAction with that key appends a single clear marker (layout
 * type SEARCH_LIST[0]) when needed and hands the list to the adapter. Tapping the marker empties
 * and saves the history, and tapping any other entry goes to the FListViewOut listener.
 */
package cn.mivabex.higo.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.fragment.adapter.SearchListAdapter;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;

public class SearchHistoryFragment extends BaseHiGoFragment implements
		FListViewIn {

	private String mTitle;
	private PullToRefreshListView mListView;
	private UILoading vUILoading;

	private SearchListAdapter<ProductListEntity> mAdapter;
	private FListViewOut mListener;
	private ChannelEntity mChannelEntity;

	/**
	 * One marker entity, created once and reused, so the list holds it at most once at its end.
	 */
	private ProductListEntity mClearHistory;

	public SearchHistoryFragment() {
		super(R.layout.fragment_singlelistview);
	}

	@Override
	public void initFindViews() {
		mListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
		vUILoading = (UILoading) findViewById(R.id.ui_loading);
		vUILoading.hide();

		mAdapter = new SearchListAdapter<ProductListEntity>(getActivity());
		mListView.setAdapter(mAdapter);
		// Pull-to-refresh is disabled because the list comes only from stored history.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void initViewsValue() {
		if (mChannelEntity == null) {
			mChannelEntity = HiGoEntityUtils.getChannleEntity(
					"cn.mivabex.KEY_SEARCH_HISTORY", 0);

		}
		if (mChannelEntity.getProductList() == null) {
			mChannelEntity.setProductList(new LinkedList<ProductListEntity>());
		}
		if (mClearHistory == null) {
			mClearHistory = new ProductListEntity();
			mClearHistory.setLayoutType(ILayoutType.SEARCH_LIST[0]);
		}
		// This fills the list only when setData passed "cn.mivabex.KEY_SEARCH_HISTORY" as the
		// action.
		runAction(mAction, null);
	}

	@Override
	public void initViewsEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ListView positions count header views, so they are subtracted: with one header,
				// position 3 maps to entry 2.
				int pos = position
						- mListView.getRefreshableView()
								.getHeaderViewsCount();
				// Taps outside the list's range, such as on a header or footer, are ignored.
				if (pos >= 0
						&& pos < mChannelEntity.getProductList().size()) {
					ProductListEntity entity = mChannelEntity
							.getProductList().get(pos);
					// 数据判断
					if (ILayoutType.SEARCH_LIST[0] == entity.getLayoutType()) {
						// 清除历史记录
						mChannelEntity.getProductList().clear();
						// The list is emptied and saved, then refilled through runAction; with
						// size 0 no marker is appended, so the adapter gets an empty list.
						HiGoEntityUtils.setChannelEntity(
								"cn.mivabex.KEY_SEARCH_HISTORY", 0,
								mChannelEntity);
						runAction("cn.mivabex.KEY_SEARCH_HISTORY", null);

					} else {
						mListener.onItemClick(view, pos, entity);
					}
				}
			}
		});
	}

	@Override
	public boolean isShow() {
		// Visible means attached to an activity.
		return isAdded();
	}

	@Override
	public void setData(String action, Object obj) {
		mAction = action;
		if (obj instanceof ChannelEntity) {
			mChannelEntity = (ChannelEntity) obj;
		} else {
			mChannelEntity = HiGoEntityUtils.getChannleEntity(
					"cn.mivabex.KEY_SEARCH_HISTORY", 0);
		}
	}

	@Override
	public void runAction(String key, Object obj) {
		if ("cn.mivabex.KEY_SEARCH_HISTORY".equals(key)) {
			// The marker is appended only to a non-empty list whose last entry is not already a
			// marker: [a, b] becomes [a, b, clear], and a second call leaves it unchanged.
			if (mChannelEntity.getProductList().size() > 0) {
				// 判断是否有清除历史
				if (mChannelEntity
						.getProductList()
						.get(mChannelEntity.getProductList().size() - 1)
						.getLayoutType() != ILayoutType.SEARCH_LIST[0]) {
					mChannelEntity.getProductList().add(mClearHistory);
				}
			}
			mAdapter.setData(mChannelEntity.getProductList());
		}
	}

	@Override
	public void refreshTheme(String action) {
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
	}

	@Override
	public void setListener(FListViewOut listener) {
		mListener = listener;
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
