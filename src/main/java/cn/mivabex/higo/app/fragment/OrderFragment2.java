/*
 * Shows the user's orders in five swipeable tabs, each a pull-to-refresh list with its own adapter
 * and its own PageEntity holding rows, page index and a stale flag. Every network request goes
 * through runAction, keyed by a string, and is sent through TaskUtils. Results come back to
 * eventTaskListener, which updates the model and calls refreshUI to push the rows into the
 * adapter. mPage, the index of the tab in view, is shared by all of these, so results are applied
 * to whichever tab is current; listListener guards list loads against a tab change in between.
 * initViewsValue builds the views and then runs the action stored by setData.
 */
package cn.mivabex.higo.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evnofen.framework.impl.IState;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.ui.ViewPagerUI;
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
import cn.mivabex.higo.app.fragment.adapter.ViewPagerAdapter;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.layoutui.adapter.UIAdapter;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.parses.POrderList;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.utils.NotificationUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.UIListView;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tendcloud.tenddata.TCAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OrderFragment2 extends BaseHiGoFragment implements FListViewIn, View.OnClickListener {

    private String mTitle;
    
    private TabPageIndicator mIndicator;
    private ViewPagerUI mViewPager;
    private ViewPagerAdapter mPagerAdapter;
    
    /**
     * Index of the tab in view, 0 to 4. It changes only when a swipe settles, and every request
     * and result handler uses it to pick the list, adapter and PageEntity.
     */
    private int mPage = 0;
    /**
     * Tab indices in the order the lists are built in initViewsValue, which matches the order of
     * the label strings set as each list's tag.
     */
    private final static int PAGE_0 = 0;
    private final static int PAGE_1 = 1;
    private final static int PAGE_2 = 2;
    private final static int PAGE_3 = 3;
    private final static int PAGE_4 = 4;
    
    /**
     * Order targeted by the most recent cancel, delete or package delete. The result handler reads
     * it to update or remove that order, so it is set before the request is sent.
     */
    private OrderEntity mTmp;
    /**
     * Package targeted by the most recent package delete; it is removed from mTmp's package list
     * when the server reports state 1.
     */
    private PackageEntity mTmp2;
    /**
    *每页的列表
    */
    private List<UIListView> mListView;
    /**
     * 每页的适配器
     */
    private List<UIAdapter<OrderEntity>> mAdapter;

    private FListViewOut mListener;
            
    /**
     * 界面数据集合
     */
    private List<PageEntity<OrderEntity>> mPageEntity;
    
    /**
     * 加载
     */
    private UILoading vUILoading;
    
    public OrderFragment2() {
        super(R.layout.fragment_order2);
    }

    
    /**
     * Handlers that can still run after the lists are dropped either check mListView for null
     * (skipPage, ACTION_TO_TOP) or run inside a try block that catches the failure.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListView != null) {
            mListView.clear();
        }
        mListView = null;
    }

    @Override
    public void initFindViews() {
        mIndicator = (TabPageIndicator)findViewById(R.id.order_tabpageindicator);
        mViewPager = (ViewPagerUI)findViewById(R.id.order_viewpager);
        vUILoading = (UILoading)findViewById(R.id.ui_loading);
    }

    /**
     * Both collections are cleared before they are filled, so repeated calls rebuild exactly five
     * tabs instead of adding more.
     */
    @Override
    public void initViewsValue() {
        if (mListView == null) {
            mListView = new ArrayList<UIListView>();
        }
        if (mAdapter == null) {
            mAdapter = new ArrayList<UIAdapter<OrderEntity>>();
        }
        mListView.clear();
        mAdapter.clear();
        UIListView listview;
        for (int i = 0; i < 5; i++) {
            listview = new UIListView(getActivity());
            // BOTH enables pull-down (reload) and pull-up (next page). All five lists share these
            // handlers, which act on mPage, not on the list that fired.
            listview.getListView().setMode(PullToRefreshBase.Mode.BOTH);
            listview.getListView().getRefreshableView().setOnItemClickListener(eventOnItemClick);
            listview.getListView().setOnRefreshListener(eventOnRefreshListener);
            listview.getListView().setOnLastItemVisibleListener(eventLastShowListener);
            listview.getAdapter().setFrom(0xB);
            mAdapter.add(listview.getAdapter());
            if (i == 0) {
                listview.setTag(getString(R.string.order_list_all));
            } else if (PAGE_1 == i) {
                listview.setTag(getString(R.string.order_list_topay));
            } else if (PAGE_2 == i) {
                listview.setTag(getString(R.string.order_list_sended));
            } else if (PAGE_3 == i) {
                listview.setTag(getString(R.string.order_list_finish));
            } else if (PAGE_4 == i) {
                listview.setTag(getString(R.string.order_list_failed));
            }
            mListView.add(listview);
        }
        // The adapter takes the list views in index order, so pager position i is tab i and
        // PAGE_i.
        mPagerAdapter = new ViewPagerAdapter(mListView);
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        // The page listener is set on the indicator rather than the pager, after setViewPager has
        // linked the two.
        mIndicator.setOnPageChangeListener(eventOnPageChangeListener);
        if (mPageEntity == null) {
            mPageEntity = new ArrayList<PageEntity<OrderEntity>>();
        } 
        // Every tab starts with an empty PageEntity, so the first KEY_ORDER_LIST for any tab
        // always issues a request.
        mPageEntity.clear();
        PageEntity<OrderEntity> tmp;
        for (int i = 0; i < 5; i++) {
            tmp = new PageEntity<OrderEntity>();
            mPageEntity.add(tmp);
        }
        vUILoading.showRefresh();
        // Runs the action given to setData; with KEY_ORDER_LIST this loads the current tab.
        runAction(mAction, null);
    }
    
    /**
     * Sets the stale flag on every tab, so each one reloads on its next KEY_ORDER_LIST even if it
     * already has rows. Used when a cancel or delete may change which tabs an order belongs to.
     */
    private void runSetPageRefresh() {
        int c = mPageEntity.size();
        for (int i=0;i<c;i++) {
            mPageEntity.get(i).setPageRefresh(true);
        }
    }

    /**
     * Wraps eventTaskListener for a list request, so its result is applied only while the tab that
     * issued it is still the current one. Otherwise that tab is marked stale.
     */
    private ITaskListener listListener(final int page) {
        return new ITaskListener() {

            @Override
            public void onTaskProgress(String action, Object outEntity) {
                // Progress and begin events are passed straight through because they do not touch
                // any tab's rows.
                eventTaskListener.onTaskProgress(action, outEntity);
            }

            @Override
            public void onTaskFinished(String action, Object outEntity) {
                // A result for a tab the user has already left is not shown; the tab is marked
                // stale instead, so it reloads when it is visited again.
                if (page == mPage) {
                    eventTaskListener.onTaskFinished(action, outEntity);
                } else {
                    skipPage(page);
                }
            }

            @Override
            public void onTaskError(String action, int state) {
                if (page == mPage) {
                    eventTaskListener.onTaskError(action, state);
                } else {
                    skipPage(page);
                }
            }

            @Override
            public void onTaskBegin(String action) {
                eventTaskListener.onTaskBegin(action);
            }
        };
    }

    /**
     * Cleans up a tab whose result was dropped by stopping its refresh spinner and setting its
     * stale flag. The size and null checks let it run even after onDestroy.
     */
    private void skipPage(int page) {
        if (mListView != null && page < mListView.size()) {
            mListView.get(page).getListView().onRefreshComplete();
        }
        if (mPageEntity != null && page < mPageEntity.size()) {
            mPageEntity.get(page).setPageRefresh(true);
        }
    }

    @Override
    public void onClick(View v) {
        
    }

    @Override
    public void initViewsEvent() {
        
    }
    
    /**
     * 判断界面是否显示
     */
    @Override
    public boolean isShow() {
        return isShow;
    }

    /**
     * Dispatches one action key. List keys build the URL from the current tab's PageEntity. Order
     * keys find the target in the current tab by order code, store it in mTmp or mTmp2, and send
     * the request. A key that matches no branch, or whose guard fails, does nothing.
     */
    @Override
    public void runAction(String key, Object obj) {
        if ("cn.mivabex.KEY_ORDER_LIST".equals(key) && mPageEntity != null) {
            // Requests only when the tab is stale or has no rows, so switching back to a loaded
            // tab reuses its rows. Example: tab 2 holding 10 rows and not stale issues nothing.
            if (mPageEntity.get(mPage).isPageRefresh()
                    || mPageEntity.get(mPage).getPageList() == null
                    || mPageEntity.get(mPage).getPageList().size() == 0) {
                mPageEntity.get(mPage).setPageRefresh(false);
                // The index starts at -1 and the type is the tab number. Each non-empty result
                // adds one to the index, so it is 0 after the first page and 1 after one
                // more-load.
                mPageEntity.get(mPage).setPageIndex(-1);
                mPageEntity.get(mPage).setPageType(mPage);
                TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ORDER_LIST", StringUtils.getOrderUrl(mPageEntity.get(mPage)),
                        listListener(mPage), null, new POrderList());
            }
        } else if ("cn.mivabex.KEY_ORDER_LIST_NEW".equals(key) && mPageEntity != null) {
            // Pull-down reload works like KEY_ORDER_LIST but skips the stale and empty check. It
            // is sent under the KEY_ORDER_LIST key, so the result replaces the rows rather than
            // being appended.
            mPageEntity.get(mPage).setPageIndex(-1);
            mPageEntity.get(mPage).setPageType(mPage);
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ORDER_LIST", StringUtils.getOrderUrl(mPageEntity.get(mPage)),
                    listListener(mPage), null, new POrderList());
        } else if ("cn.mivabex.KEY_ORDER_LIST_MORE".equals(key)) {
            // The index is left at the last loaded page, so the URL continues from there and the
            // result is appended to the rows.
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ORDER_LIST_MORE", StringUtils.getOrderUrl(mPageEntity.get(mPage)),
                    listListener(mPage), null, new POrderList());
        } else if ("cn.mivabex.KEY_ORDER_CANCEL".equals(key) && obj instanceof String && mPageEntity.get(mPage).getPageList().size() > 0) {
            // All tabs are marked stale before the request, because a status change can alter
            // which tabs the order belongs to.
            runSetPageRefresh();
            String id = (String) obj;
            int c = mPageEntity.get(mPage).getPageList().size();
            OrderEntity entity;
            for (int i=0;i<c;i++) {
                entity = mPageEntity.get(mPage).getPageList().get(i);
                // Only the first order with a matching code is used. If none matches, no request
                // is sent and mTmp keeps its old value.
                if (id.equals(entity.getOrdercode())) {
                    mTmp = entity;
                    TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ORDER_CANCEL", StringUtils.getOrderCancelUrl(entity),
                            eventTaskListener, null, new PState());
                    break;
                }
            }
        } else if ("cn.mivabex.KEY_ORDER_DELETE".equals(key) && obj instanceof String && mPageEntity.get(mPage).getPageList().size() > 0) {
            runSetPageRefresh();
            String id = (String) obj;
            int c = mPageEntity.get(mPage).getPageList().size();
            OrderEntity entity;
            for (int i=0;i<c;i++) {
                entity = mPageEntity.get(mPage).getPageList().get(i);
                if (id.equals(entity.getOrdercode())) {
                    mTmp = entity;
                    TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ORDER_DELETE", StringUtils.getOrderDeleteUrl(entity),
                            eventTaskListener, null, new PState());
                    break;
                }
            }
        } else if ("cn.mivabex.KEY_PACKAGE_DELETE".equals(key) && obj instanceof String[] && mPageEntity.get(mPage).getPageList().size() > 0) {
            // ids[0] is the order code and ids[1] the package id. If the array is shorter than
            // two, or anything else inside fails, the empty catch swallows it and no request is
            // sent.
            runSetPageRefresh();
            try {
                String ids[] = (String[]) obj;
                int c = mPageEntity.get(mPage).getPageList().size();
                OrderEntity entity;
                for (int i = 0; i < c; i++) {
                    entity = mPageEntity.get(mPage).getPageList().get(i);
                    // The outer loop keeps going after a match, but at most one package request is
                    // sent for each matching order.
                    if (!TextUtils.isEmpty(ids[0]) && ids[0].equals(entity.getOrdercode())) {
                        mTmp = entity;
                        int c2 = mTmp.getList().size();
                        PackageEntity entity2;
                        for (int j = 0; j < c2; j++) {
                            entity2 = mTmp.getList().get(j);
                            if (!TextUtils.isEmpty(ids[1]) && ids[1].equals(entity2.getPackId())) {
                                mTmp2 = entity2;
                                TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PACKAGE_DELETE",
                                        StringUtils.getPackageDeleteUrl(entity2), eventTaskListener, null,
                                        new PState());
                                break;
                            }
                        }

                    }
                }
            } catch (Exception e) {
            }
        } else if ("cn.mivabex.KEY_PREORDER_LIST".equals(key) && mPageEntity != null) {
            mPageEntity.get(mPage).setPageIndex(-1);
            // Works like KEY_ORDER_LIST_NEW except the page type is 5 instead of the tab number.
            // The result still lands in the current tab's PageEntity and is handled as a
            // first-page load.
            mPageEntity.get(mPage).setPageType(5);
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ORDER_LIST", StringUtils.getOrderUrl(mPageEntity.get(mPage)),
                    listListener(mPage), null, new POrderList());
        } else if ("cn.mivabex.KEY_PREORDER_LIST_MORE".equals(key)) {
            // Keeps the current page index, as KEY_ORDER_LIST_MORE does, so the result is appended
            // to the rows.
            mPageEntity.get(mPage).setPageType(5);
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ORDER_LIST_MORE", StringUtils.getOrderUrl(mPageEntity.get(mPage)),
                    listListener(mPage), null, new POrderList());
        } else if ("cn.mivabex.ACTION_REFRESH".equals(key)) {
            // Full refresh: every tab is marked stale, the current tab reloads at once, and the
            // others reload when next shown.
            runSetPageRefresh();
            runAction("cn.mivabex.KEY_ORDER_LIST", null);
        } else if ("cn.mivabex.ACTION_TO_TOP".equals(key) && mListView != null && mPage < mListView.size()) {
            // Scrolls the current tab's list back to its first row.
            mListView.get(mPage).getListView().getRefreshableView().setSelectionFromTop(0, 0);
        }
    }

    @Override
    public void refreshTheme(String action) {
        
    }

    @Override
    public void refreshUI(String action, int what, Object obj) {
        // Called after each handled result. The whole-screen loading view shown in initViewsValue
        // is hidden first.
        vUILoading.hide();
        if ("cn.mivabex.KEY_ORDER_LIST".equals(action) || "cn.mivabex.KEY_ORDER_DELETE".equals(action)) {
            mListView.get(mPage).getLoading().hide();
            // With no rows, the tab shows an empty view. Its button opens MainTabActivity on the
            // tab named TAB_TIMELINE and finishes this activity.
            if (mPageEntity == null || mPageEntity.get(mPage).getPageList() == null || mPageEntity.get(mPage).getPageList().size() <= 0) {
                mListView.get(mPage).getLoading().setViewValue(0x02, R.string.user_have_no_order, R.string.gohomepage, new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), MainTabActivity.class).putExtra("TAB_CURRENT", "TAB_TIMELINE"));
                        getActivity().finish();
                    }
                });
            }
        } else if ("cn.mivabex.KEY_ORDER_CANCEL".equals(action) && mTmp != null && mTmp.getList() != null) {
            // A cancelled order's status is copied to each of its packages. Example: after
            // onTaskFinished sets status 5, every package of mTmp gets status 5.
            int c = mTmp.getList().size();
            for (int i=0;i<c;i++) {
                mTmp.getList().get(i).setPackageStatus(mTmp.getStatus());
            }
        }
        // Runs for every action, so cancel, delete and package delete results also redraw the
        // current tab from its PageEntity.
        mAdapter.get(mPage).setData(mPageEntity.get(mPage).getPageList());
    }

    @Override
    public void setListener(FListViewOut listener) {
        mListener = listener;
    }

    @Override
    public void setData(String action, Object obj) {
        // A null action is stored as an empty string, which matches no runAction key.
        // initViewsValue then issues no request, and the swipe and last-row handlers stay
        // inactive.
        mAction = action == null ? "" : action;
        try {
            // If obj is a List it becomes the model, and a null obj gives null. A non-List throws,
            // which is caught and leaves the previous model in place. Whatever list is kept is
            // then emptied and refilled with five fresh entries, so its old contents are never
            // shown.
            mPageEntity = (List<PageEntity<OrderEntity>>) obj;
        } catch (Exception e) {
        }
        if (mPageEntity == null) {
            mPageEntity = new ArrayList<PageEntity<OrderEntity>>();
        }
        mPageEntity.clear();
        PageEntity<OrderEntity> tmp;
        for (int i = 0; i < 5; i++) {
            tmp = new PageEntity<OrderEntity>();
            mPageEntity.add(tmp);
        }
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    // 当下拉刷新时候执行的事件接口
    private PullToRefreshBase.OnRefreshListener2<ListView> eventOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Swipe loads work only when setData was given KEY_ORDER_LIST.
            if ("cn.mivabex.KEY_ORDER_LIST".equals(mAction)) {
                runAction("cn.mivabex.KEY_ORDER_LIST_NEW", null);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if ("cn.mivabex.KEY_ORDER_LIST".equals(mAction)) {
                runAction("cn.mivabex.KEY_ORDER_LIST_MORE", null);
            }
        }
    };
    
    /**
     * 滚动到底部事件监听
     */
    private PullToRefreshBase.OnLastItemVisibleListener eventLastShowListener = new PullToRefreshBase.OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {
            // Reaching the last row asks for the next page, as pull-up does, and again only under
            // KEY_ORDER_LIST.
            if ("cn.mivabex.KEY_ORDER_LIST".equals(mAction)) {
                runAction("cn.mivabex.KEY_ORDER_LIST_MORE", null);
            }
        }
    };

    // 当单个点击事件的时候执行的事件接口
    private AdapterView.OnItemClickListener eventOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position counts list header views, so they are subtracted to get the row
            // index. Clicks on headers, or past the data, give an index out of range and are
            // ignored.
            position -= mListView.get(mPage).getListView().getRefreshableView().getHeaderViewsCount();
            if (position >= 0 && position < mPageEntity.get(mPage).getPageList().size()) {
                Bundle bundle;
                OrderEntity tmp;
                TCAgent.onEvent(getActivity(), "我的订单界面", "订单详情PVUV", HiGoStatistics.getMap(new String[][] { HiGoStatistics.addKey("ID", mPageEntity.get(mPage).getPageList().get(position).getOrdercode()) }));
                tmp = mPageEntity.get(mPage).getPageList().get(position);
                // Type 3 opens ACTIVITY_PRESALE_DETAIL and types 5 and 2 open ORDER_DETAIL_SHOW.
                // Any other order with status 0 opens ORDER_DETAIL and logs an extra payment
                // event; the rest open ORDER_DETAIL_SHOW.
                if (3 == tmp.getOrdertype()) {
                    bundle = new Bundle();
                    bundle.putString("orderCode", tmp.getOrdercode());
                    ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ACTIVITY_PRESALE_DETAIL, bundle, 0xB);
                } else {
                    if (5 == tmp.getOrdertype() || 2 == tmp.getOrdertype()) {
                        bundle = new Bundle();
                        bundle.putString("orderCode", tmp.getOrdercode());
                        ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ORDER_DETAIL_SHOW, bundle, 0xB);
                    } else if (tmp.getStatus() == 0) {
                        TCAgent.onEvent(getActivity(), "1.1.0+我的订单列表普通订单支付PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", tmp.getOrdercode())}));
                        bundle = new Bundle();
                        bundle.putString("orderCode", tmp.getOrdercode());
                        String linkUrl = ProtocolList.ORDER_DETAIL;
                        ProtocolUtil.jumpOperate(getActivity(), linkUrl, bundle, 0xB);
                    }else {
                        bundle = new Bundle();
                        bundle.putString("orderCode", tmp.getOrdercode());
                        ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ORDER_DETAIL_SHOW, bundle, 0xB);
                    }
                }
            }
        }
    };

    /**
     * viewpager方法
     */
    private ViewPager.OnPageChangeListener eventOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        private int mIndex;
        private int mLastPercent;
        private boolean isDirection;
        private int mLastPage;

        @Override
        public void onPageScrollStateChanged(int state) {
            int page = mViewPager.getCurrentItem();
            // mPage changes only when the scroll settles on a different page, so partial swipes do
            // no work. The tab's exposure event is logged, then KEY_ORDER_LIST loads the new tab
            // only if it is stale or empty.
            if (state == ViewPager.SCROLL_STATE_IDLE && mPage != page) {
                mPage = page;
                switch (mPage) {
                case PAGE_0:
                    TCAgent.onEvent(getActivity(), "1.1.0+我的订单列表全部Tab曝光PVUV", null); 
                    break;
                case PAGE_1:
                    TCAgent.onEvent(getActivity(), "1.1.0+我的订单列表待支付Tab曝光PVUV", null);
                    break;
                case PAGE_2:
                    TCAgent.onEvent(getActivity(), "1.1.0+我的订单列表进行中Tab曝光PVUV", null);
                    break;
                case PAGE_3:
                    TCAgent.onEvent(getActivity(), "1.1.0+我的订单列表已完成Tab曝光PVUV", null);
                    break;
                case PAGE_4:
                    TCAgent.onEvent(getActivity(), "1.1.0+我的订单列表无效Tab曝光PVUV", null);
                    break;
                }
                runAction("cn.mivabex.KEY_ORDER_LIST", null);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
        }
    };

    /**
     * 请求接口
     * */
    private ITaskListener eventTaskListener = new ITaskListener() {

        @Override
        public void onTaskProgress(String action, Object outEntity) {

        }

        @Override
        public void onTaskFinished(String action, Object outEntity) {
            try {
                // Results are applied to the current tab. List results reach here through
                // listListener only while the tab that asked for them is still current.
                mListView.get(mPage).getListView().onRefreshComplete();
                // A null result does nothing beyond stopping the spinner above.
                if (outEntity != null) {
                    if ("cn.mivabex.KEY_ORDER_LIST".equals(action) || "cn.mivabex.KEY_ORDER_LIST_MORE".equals(action)) {
                        if (outEntity instanceof PageEntity) {
                            PageEntity<OrderEntity> tmp = (PageEntity<OrderEntity>) outEntity;
                            // An empty result leaves the page index untouched. For a "more" load
                            // it shows a toast and keeps the rows; a first load clears the rows and
                            // refreshUI shows the empty view.
                            if (tmp.getPageList() != null && tmp.getPageList().size() > 0) {
                                // The page flag comes from the server result. The index moves
                                // forward only on a non-empty page.
                                mPageEntity.get(mPage).setPageFlag(tmp.getPageFlag());
                                mPageEntity.get(mPage).setPageIndex(mPageEntity.get(mPage).getPageIndex() + 1);
                                if (mPageEntity.get(mPage).getPageList() == null) {
                                    mPageEntity.get(mPage).setPageList(new LinkedList<OrderEntity>());
                                }
                                // A first-page load replaces the rows and a more-load appends
                                // them. Pull-down and preorder loads count as first-page loads,
                                // because all of them are sent under KEY_ORDER_LIST.
                                if ("cn.mivabex.KEY_ORDER_LIST".equals(action)) {
                                    mPageEntity.get(mPage).getPageList().clear();
                                }
                                mPageEntity.get(mPage).getPageList().addAll(tmp.getPageList());

                            } else {
                                if ("cn.mivabex.KEY_ORDER_LIST_MORE".equals(action)) {
                                    ToastUtils.showToast(R.string.toast_no_order);
                                } else if (mPageEntity.get(mPage).getPageList() != null) {
                                    mPageEntity.get(mPage).getPageList().clear();
                                }
                            }
                        }
                        // Also called when the result is not a PageEntity, which hides the loaders
                        // and redraws the unchanged rows.
                        refreshUI(action, 0, null);
                    } else if ("cn.mivabex.KEY_ORDER_CANCEL".equals(action)) {
                        if (outEntity instanceof StateEntity) {
                            StateEntity state = (StateEntity) outEntity;
                            // State 1 clears the order's notification and sets status 5; refreshUI
                            // then copies it to the packages. State 2 shows the server's message
                            // and reloads. Because the cancel marked every tab stale, that reload
                            // always sends a request. Any other state only redraws.
                            if (1 == state.getState()) {
                                NotificationUtils.cancelOrderNotify(getActivity(), mTmp.getOrdercode());
                                mTmp.setStatus(5);
                            } else if (2 == state.getState()) {
                                ToastUtils.showToast(state.getMsg());
                                runAction("cn.mivabex.KEY_ORDER_LIST", null);
                                return;
                            }
                            refreshUI(action, 0, null);
                        }
                    } else if ("cn.mivabex.KEY_ORDER_DELETE".equals(action)) {
                        if (outEntity instanceof StateEntity) {
                            if (mPageEntity.get(mPage).getPageList() != null) {
                                StateEntity state = (StateEntity) outEntity;
                                // On state 1, the stored order mTmp is removed by identity from
                                // the current tab. refreshUI then shows the empty view if it was
                                // the last row.
                                if (1 == state.getState()) {
                                    NotificationUtils.cancelOrderNotify(getActivity(), mTmp.getOrdercode());
                                    mPageEntity.get(mPage).getPageList().remove(mTmp);
                                }
                                refreshUI(action, 0, null);
                            }
                        }
                    } else if ("cn.mivabex.KEY_PACKAGE_DELETE".equals(action)) {
                        if (outEntity instanceof StateEntity) {
                            if (mPageEntity.get(mPage).getPageList() != null) {
                                StateEntity state = (StateEntity) outEntity;
                                // On state 1, if mTmp's code is found in the current tab, mTmp2 is
                                // removed from mTmp's package list. The inner loop first checks by
                                // package id that the package is still there.
                                if (1 == state.getState()) {
                                    OrderEntity tmp;
                                    PackageEntity tmpPackage;
                                    int c = mPageEntity.get(mPage).getPageList().size();
                                    for (int i = 0; i < c; i++) {
                                        tmp = mPageEntity.get(mPage).getPageList().get(i);
                                        if (mTmp.getOrdercode().equals(tmp.getOrdercode())) {
                                            int c2 = mTmp.getList().size();
                                            for (int j = 0; j < c2; j++) {
                                                tmpPackage = mTmp.getList().get(j);
                                                if (mTmp2.getPackId().equals(tmpPackage.getPackId())) {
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
                    }
                }
            } catch (Exception e) {
                // Exceptions, for example from a null mListView after onDestroy, are printed and
                // the result is dropped.
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskError(String action, int state) {
            try {
                mListView.get(mPage).getListView().onRefreshComplete();
                // A cancelled task shows nothing. Otherwise a tab with rows keeps them and shows a
                // toast, while an empty tab gets the full-screen error view.
                if (IState.CANCELLED != state) {
                    if (mPageEntity != null && mPageEntity.get(mPage).getPageList() != null && mPageEntity.get(mPage).getPageList().size() > 0) {
                        ToastUtils.showToast(R.string.net_exception);
                    } else {
                        vUILoading.setViewValue(0x03, -1, -1, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Retry reruns the failed key. For KEY_ORDER_LIST on an empty tab,
                                // this always sends a new request.
                                runAction(action, null);
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onTaskBegin(String action) {
            // Only warns when offline; nothing here stops the task.
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                ToastUtils.showToast(R.string.net_exception);
            }
        }
    };
}
