/*
 * Shows a pull-to-refresh list of products in one of several modes picked by an action string:
 * channel feed, search results, topic list, favourites or browsing history. setData fixes the mode
 * and the ChannelEntity whose product list, page counter and end flag hold all the list state.
 * runAction sends paged GET requests through TaskUtils. The shared eventTaskListener then moves
 * the page counter, merges the response with the matching deal method, logs an analytics event and
 * calls refreshUI. refreshUI hands the list to the adapter or shows an empty or retry state. The
 * refresh listeners read mChannelEntity without a null check, so setData must run before the user
 * can pull or scroll.
 */
package cn.mivabex.higo.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.evnofen.framework.impl.IState;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.ListUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.fragment.adapter.ProductListAdapter;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.parses.PChannelList;
import cn.mivabex.higo.app.parses.PSearchList;
import cn.mivabex.higo.app.parses.PTopicList;
import cn.mivabex.higo.app.product.ProductPraise;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 在界面列表显示的列表信息
 */
public class ProductListFragment extends BaseHiGoFragment implements FListViewIn, View.OnClickListener {

    /** adapter */
    private ProductListAdapter<ProductListEntity> mAdapter;
    /** listview */
    private PullToRefreshListView mListView;

    /** 频道信息 */
    private ChannelEntity mChannelEntity;

    /** 功能 */
    private String mAction;
    /** 标题 */
    private String mTitle;
    /** loading */
    private UILoading vUILoading;
    /** tips */
    private boolean mTips;

    /** 上次搜索词保存 */
    private String mLastSearchWord;
    /** 上次专题页保存 */
    private int mLastTopicId;
    /** 我的最爱刷新前的页数 */
    private int mLastFavouritePage;

    /**
     * Host callback that receives tip text and title updates through onUIRefresh; it may stay
     * null, and every use checks for that.
     */
    private FListViewOut mListener;

    public ProductListFragment() {
        // The layout must supply the ui_listview and ui_loading views that initFindViews looks up.
        super(R.layout.fragment_singlelistview);
    }

    @Override
    public void initFindViews() {
        // The refresh mode is chosen from mAction, so setData must already have run; an action
        // that matches none of the branches below, including the empty string, leaves the widget's
        // own default mode.
        mListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
        vUILoading = (UILoading) findViewById(R.id.ui_loading);
        // 支持下拉刷新
        if ("cn.mivabex.KEY_CHANNEL_LIST".equals(mAction) || "cn.mivabex.KEY_FAVOURITE".equals(mAction)) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // 只支持上拉加载
        else if ("cn.mivabex.KEY_SEARCH_RESULT".equals(mAction) || "cn.mivabex.TOPIC_LIST".equals(mAction)) {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        // 其他历史情况，什么都不支持
        else if ("cn.mivabex.KEY_HISTORY".equals(mAction)) {
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // The adapter created here is released and nulled in onDestroyView, which is why refreshUI
        // checks it for null.
        mAdapter = new ProductListAdapter<ProductListEntity>(getActivity());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initViewsValue() {
        if (mChannelEntity != null) {
            // Guarantees a non-null list, so the deal methods and listeners can call clear, addAll
            // and size on it without checks.
            if (mChannelEntity.getProductList() == null) {
                mChannelEntity.setProductList(new ArrayList<ProductListEntity>());
            }
            if (mChannelEntity.getProductList() == null || mChannelEntity.getProductList().size() == 0) {
                // With no rows yet, the loading view shows its refresh state until a task finishes
                // or fails and hides it.
                if (vUILoading != null) {
                    vUILoading.showRefresh();
                }
            }
            // The first load follows the mode: search, topic and favourites fetch from the
            // network, while channel list and history only render what setData supplied.
            runAction(mAction, null);
        }
    }

    @Override
    public void initViewsEvent() {
        // Pull-down acts only in channel and favourite modes; a channel reload goes through
        // KEY_CHANNEL_LIST_NEW, which resets the page counter to -1 and replaces the list.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if ("cn.mivabex.KEY_CHANNEL_LIST".equals(mAction)) {
                    runAction("cn.mivabex.KEY_CHANNEL_LIST_NEW", null);
                }
                else if ("cn.mivabex.KEY_FAVOURITE".equals(mAction)) {
                    runAction("cn.mivabex.KEY_FAVOURITE", null);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // An end flag of 1 from the last response means there are no more pages; the pull
                // must still be ended, so a completion message goes to mHandler after 300 ms.
                if (mChannelEntity.getEndflag() == 1) {
                    ToastUtils.showToast(R.string.no_more);
                    mHandler.sendEmptyMessageDelayed(ACTION_REFRESH_COMPLETE, 300);
                }
                else if (ListUtils.isEmpty(mChannelEntity.getProductList())) {
                    mHandler.sendEmptyMessageDelayed(ACTION_REFRESH_COMPLETE, 300);
                }
                else if ("cn.mivabex.KEY_SEARCH_RESULT".equals(mAction)) {
                    runAction("cn.mivabex.KEY_SEARCH_RESULT_MORE", null);
                }
                else if ("cn.mivabex.KEY_CHANNEL_LIST".equals(mAction)) {
                    runAction("cn.mivabex.KEY_CHANNEL_LIST_MORE", null);
                }
                else if ("cn.mivabex.TOPIC_LIST".equals(mAction)) {
                    runAction("cn.mivabex.KEY_TOPIC_LIST_MORE", null);
                }
                else if ("cn.mivabex.KEY_FAVOURITE".equals(mAction)) {
                    runAction("cn.mivabex.KEY_FAVOURITE_MORE", null);
                }
            }
        });
        // Loads the next page automatically when the last row comes into view, using the same
        // mode-to-action mapping as pull-up; unlike pull-up, it skips the empty-list check and
        // ends no pull.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (mChannelEntity.getEndflag() != 1) {
                    if ("cn.mivabex.KEY_SEARCH_RESULT".equals(mAction)) {
                        runAction("cn.mivabex.KEY_SEARCH_RESULT_MORE", null);
                    }
                    else if ("cn.mivabex.KEY_CHANNEL_LIST".equals(mAction)) {
                        runAction("cn.mivabex.KEY_CHANNEL_LIST_MORE", null);
                    }
                    else if ("cn.mivabex.TOPIC_LIST".equals(mAction)) {
                        runAction("cn.mivabex.KEY_TOPIC_LIST_MORE", null);
                    }
                    else if ("cn.mivabex.KEY_FAVOURITE".equals(mAction)) {
                        runAction("cn.mivabex.KEY_FAVOURITE_MORE", null);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    @Override
    public void setData(String action, Object obj) {
        // A null action becomes the empty string, which matches no runAction branch, so nothing
        // loads.
        mAction = (action == null) ? "" : action;
        // Anything that is not a ChannelEntity, null included, gets a fresh empty entity, so
        // mChannelEntity is never null after this call.
        if (obj instanceof ChannelEntity) {
            mChannelEntity = (ChannelEntity)obj;
        }
        else {
            mChannelEntity = new ChannelEntity();
        }
    }

    @Override
    public void runAction(String key, Object obj) {
        // The page counter holds the index of the last loaded page, with -1 meaning none; requests
        // ask for counter + 1, and onTaskFinished adds one on success. Example: reset to -1,
        // request page 0, success sets 0, the next MORE asks for page 1.
        if ("cn.mivabex.KEY_SEARCH_RESULT".equals(key)) {
            // An empty channel name means there is no search term, so no request is made.
            if (!TextUtils.isEmpty(mChannelEntity.getChannelName())) {
                if (vUILoading != null) {
                    vUILoading.showRefresh();
                }
                // The term is stored so that later MORE requests keep paging the same query even
                // if the entity's name changes.
                mLastSearchWord = mChannelEntity.getChannelName();
                mChannelEntity.setChannelPage(-1);
                TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_SEARCH_RESULT",
                        StringUtils.getSearchUrl(mLastSearchWord, mChannelEntity.getChannelPage() + 1),
                        eventTaskListener, null, new PSearchList(18));
            }
        }
        else if ("cn.mivabex.KEY_SEARCH_RESULT_MORE".equals(key)) {
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_SEARCH_RESULT_MORE",
                    StringUtils.getSearchUrl(mLastSearchWord, mChannelEntity.getChannelPage() + 1),
                    eventTaskListener, null, new PSearchList(18));
        }
        else if ("cn.mivabex.KEY_CHANNEL_LIST".equals(key)) {
            // Channel rows come in through setData, so this branch only hides the loading view
            // when rows exist and renders them.
            if (mChannelEntity.getProductList() != null && mChannelEntity.getProductList().size() > 0) {
                if (vUILoading != null) vUILoading.hide();
            }
            refreshUI(key, 0, null);
        }
        else if ("cn.mivabex.KEY_CHANNEL_LIST_CHANGE".equals(key)) {
            // Switching to a channel fetches only when it has no rows yet; a channel that is
            // already filled keeps its list.
            if (mChannelEntity.getProductList() == null || mChannelEntity.getProductList().size() == 0) {
                if (vUILoading != null) {
                    vUILoading.showRefresh();
                }
                runAction("cn.mivabex.KEY_CHANNEL_LIST_NEW", null);
            }
        }
        else if ("cn.mivabex.KEY_CHANNEL_LIST_NEW".equals(key)) {
            // The reset comes before the URL is built, because the URL is derived from
            // mChannelEntity.
            mChannelEntity.setChannelPage(-1);
            TaskUtils.getInstance().runOpenGetUrl(key, StringUtils.getChannelDataListUrl(mChannelEntity),
                    eventTaskListener, null, new PChannelList(1));
        }
        else if ("cn.mivabex.KEY_CHANNEL_LIST_MORE".equals(key)) {
            // The next page is sent under the KEY_CHANNEL_LIST action, so onTaskFinished treats it
            // as an append and never clears the list.
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_CHANNEL_LIST",
                    StringUtils.getChannelDataListUrl(mChannelEntity), eventTaskListener, null,
                    new PChannelList(1));
        }
        else if ("cn.mivabex.TOPIC_LIST".equals(key)) {
            // The same topic id with rows present is only re-rendered. A different id is recorded
            // and its counter reset. The same id with no rows is fetched again without resetting
            // the counter.
            if (mChannelEntity.getChannelId() == mLastTopicId) {
                // 数据已经存在了
                if (mChannelEntity.getProductList() != null && mChannelEntity.getProductList().size() > 0) {
                    refreshUI(key, 0, null);
                    return;
                }
            }
            else {
                mLastTopicId = mChannelEntity.getChannelId();
                mChannelEntity.setChannelPage(-1);
            }
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.TOPIC_LIST",
                    StringUtils.getTopicListUrl(mChannelEntity), eventTaskListener, null, new PTopicList(16));
        }
        else if ("cn.mivabex.KEY_TOPIC_LIST_MORE".equals(key)) {
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_TOPIC_LIST_MORE",
                    StringUtils.getTopicListUrl(mChannelEntity), eventTaskListener, null, new PTopicList(16));
        }
        else if ("cn.mivabex.KEY_HISTORY".equals(key)) {
            if (vUILoading != null) {
                vUILoading.hide();
            }
            refreshUI(key, 0, null);
        }
        // 我的最爱列表更新
        else if ("cn.mivabex.KEY_FAVOURITE".equals(key)) {
            // The counter is saved before the reset so onTaskError can restore it when a reload
            // fails over a shown list. Example: after three pages the counter is 2; the reload
            // sets -1; on failure it returns to 2, so the next MORE asks for page 3.
            mLastFavouritePage = mChannelEntity.getChannelPage();
            mChannelEntity.setChannelPage(-1);
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_FAVOURITE",
                    StringUtils.getFavouriteListUrl(mChannelEntity), eventTaskListener, null,
                    new PTopicList(17));
        }
        // 我的最爱加载更多
        else if ("cn.mivabex.KEY_FAVOURITE_MORE".equals(key)) {
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_FAVOURITE_MORE",
                    StringUtils.getFavouriteListUrl(mChannelEntity), eventTaskListener, null,
                    new PTopicList(17));
        }
        else if ("cn.mivabex.KEY_LOGO_CLICK".equals(key)) {
            // Scrolls back to the first row without loading anything.
            mListView.getRefreshableView().setSelectionFromTop(0, 0);
        }
    }

    @Override
    public void refreshTheme(String action) {

    }

    @Override
    public void refreshUI(String action, int what, Object obj) {
        // 点赞之后刷新界面
        if ("cn.mivabex.higo.product_timeline_like".equals(action) && obj instanceof ProductPraise) {
            ProductPraise entity = (ProductPraise)obj;
            // Without a product id there is nothing to match, so the view is left unchanged.
            if (TextUtils.isEmpty(entity.pid)) {
                return;
            }
            // Assumes the product list exists, which initViewsValue or onTaskFinished ensures.
            int c = mChannelEntity.getProductList().size();
            for (int i = 0; i < c; i++) {
                List<ProductMetroEntity> tmp = mChannelEntity.getProductList().get(i).getList();
                if (tmp != null && tmp.size() > 0 && entity.pid.equals(tmp.get(0).getPid())) {
                    if (entity.isLike) {
                        tmp.get(0).setIs_like(1);
                        tmp.get(0).setNlikes(tmp.get(0).getNlikes() + 1);
                    }
                    else {
                        tmp.get(0).setIs_like(0);
                        tmp.get(0).setNlikes(tmp.get(0).getNlikes() - 1);
                    }
                }
            }
        }
        else if ("cn.mivabex.KEY_LOGO_CLICK".equals(action)) {
            // Only scrolls, returning before the adapter update.
            mListView.getRefreshableView().setSelectionFromTop(0, 0);
            return;
        }
        else if ("cn.mivabex.KEY_CHANNEL_CLICK".equals(action)) {
            return;
        }
        // Empty-state views exist only for channel reload, history and favourites; other actions
        // leave the loading view as it is. An empty first search gets its toast in
        // dealSearchResult instead.
        if (ListUtils.isEmpty(mChannelEntity.getProductList())) {
            if ("cn.mivabex.KEY_CHANNEL_LIST_NEW".equals(action)) {
                if (vUILoading != null) {
                    vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Retrying runs the reload path again, which resets the counter and
                            // refetches the first page.
                            runAction("cn.mivabex.KEY_CHANNEL_LIST_NEW", null);
                        }
                    });
                }
            }
            else if ("cn.mivabex.KEY_HISTORY".equals(action)) {
                if (vUILoading != null) {
                    vUILoading.setViewValue(UILoading.STATE_NODATA, R.string.user_no_view_any_product,
                            R.string.gohomepage, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Asks the main screen to open its timeline tab through the
                                    // requestCode extra.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("requestCode", "cn.mivabex.ACTION_MAIN_TIMELINE");
                                    HiGoUtils.startActivity(getActivity(), "cn.mivabex.ACTION_MAIN", bundle);
                                }
                            });
                }
            }
            else if ("cn.mivabex.KEY_FAVOURITE".equals(action)) {
                if (vUILoading != null) {
                    vUILoading.setViewValue(UILoading.STATE_NODATA, R.string.user_have_no_collect_product,
                            R.string.gohomepage, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("requestCode", "cn.mivabex.ACTION_MAIN_TIMELINE");
                                    HiGoUtils.startActivity(getActivity(), "cn.mivabex.ACTION_MAIN", bundle);
                                }
                            });
                }
            }
            else if ("cn.mivabex.KEY_SEARCH_RESULT".equals(action)) {

            }
        }
        // The adapter receives the same list object the deal methods fill; every path except the
        // logo click and channel click ends here.
        if (mAdapter != null && mChannelEntity != null) {
            mAdapter.setData(mChannelEntity.getProductList());
        }
    }

    /**
     * 设置listener，注册
     * 
     * @param listener
     */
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

    /**
     * 处理数据
     * 
     * @param outEntity
     */
    private void dealSearchResult(String action, Object outEntity) {
        // A first-page search replaces the rows and a MORE response appends. An empty first page
        // leaves the list cleared and shows the no-result toast, while an empty MORE page changes
        // nothing.
        ChannelEntity tmp = (ChannelEntity)outEntity;
        if ("cn.mivabex.KEY_SEARCH_RESULT".equals(action)) {
            mChannelEntity.getProductList().clear();
        }
        if (!ListUtils.isEmpty(tmp.getProductList())) {
            mChannelEntity.getProductList().addAll(tmp.getProductList());
        }
        else if ("cn.mivabex.KEY_SEARCH_RESULT".equals(action)) {
            ToastUtils.showToast(R.string.search_nothing);
        }
    }

    /**
     * 数据保存结构处理
     * 
     * @param action
     * @param outEntity
     */
    private void dealChannelListResult(String action, Object outEntity) {
        // An empty response is ignored in full, so existing rows, retag and tips stay as they
        // were.
        ChannelEntity tmp = (ChannelEntity)outEntity;
        if (!ListUtils.isEmpty(tmp.getProductList())) {

            if ("cn.mivabex.KEY_CHANNEL_LIST_NEW".equals(action)) {
                mChannelEntity.getProductList().clear();
                // A reload clears the rows and passes the fresh response to HiGoEntityUtils under
                // this channel id; onTaskError reads the same key back when a reload fails with no
                // rows.
                HiGoEntityUtils.setChannelEntityReset("cn.mivabex.KEY_CHANNEL_LIST", mChannelEntity.getChannelId(), tmp);
                mChannelEntity.setRetag(tmp.getRetag());
                // The first successful reload after creation only arms mTips, so the host gets no
                // tip for it. Later reloads send tip text in which the first '?' becomes the
                // refresh count; for example, a count of 5 puts "5" in place of that '?'.
                if (mTips) {
                    String tips = "";
                    if (tmp.getRefreshnum() > 0) {
                        tips = getString(R.string.tips_recommend).replaceFirst("\\?", "" + tmp.getRefreshnum());
                    }
                    else {
                        tips = getString(R.string.tips_recommend_null);
                    }
                    if (mListener != null) {
                        mListener.onUIRefresh("cn.mivabex.KEY_SET_TIPS", tips);
                    }
                }
                else {
                    mTips = true;
                }
            }
            // To avoid duplicate rows, the last shown card id is looked up in the new batch, and
            // only items after it are appended. Example: the shown list ends with card 42 and the
            // batch is 40–44, so 43 and 44 are added. If 42 is the batch's last item, nothing is
            // added.
            boolean isAdd = false;
            if (mChannelEntity.getProductList().size() > 0) {
                ProductListEntity e = mChannelEntity.getProductList().get(
                        mChannelEntity.getProductList().size() - 1);
                int c = tmp.getProductList().size();
                for (int i = 0; i < c; i++) {
                    if (isAdd) {
                        mChannelEntity.getProductList().add(tmp.getProductList().get(i));
                    }
                    else if (e != null
                            && e.getCardId() == tmp.getProductList().get(i).getCardId()) {
                        isAdd = true;
                    }
                }
            }
            // If the last card is not in the batch, or the list was empty (as after a reload's
            // clear), the whole batch is appended.
            if (!isAdd) {
                mChannelEntity.getProductList().addAll(tmp.getProductList());
            }
        }
    }

    /**
     * 发送统计信息
     * 
     * @param page
     */
    private void sendTCAgent(String page) {
        // Logs the channel id and the page counter, which onTaskFinished has already advanced;
        // page is null when the action matched no deal branch.
        String[] addKey = HiGoStatistics.addKey("频道ID", "" + mChannelEntity.getChannelId());
        String[] addKey2 = HiGoStatistics.addKey("频道页数", "" + mChannelEntity.getChannelPage());
        final Map<String, String> map = HiGoStatistics.getMap(addKey, addKey2);
        TCAgent.onEvent(getActivity(), page, "加载", map);
    }

    /**
     * 数据保存
     * 
     * @param action
     * @param outEntity
     */
    private void dealTopicListResult(String action, Object outEntity) {
        // A first topic page always updates the name and tells the host about the title, even when
        // it has no rows.
        ChannelEntity tmp = (ChannelEntity)outEntity;
        if ("cn.mivabex.TOPIC_LIST".equals(action)) {
            mChannelEntity.setChannelName(tmp.getChannelName());
            if (mListener != null) {
                mListener.onUIRefresh("cn.mivabex.KEY_SET_TITLE", tmp);
            }
        }
        if (!ListUtils.isEmpty(tmp.getProductList())) {
            // 新加载的清除数据
            if ("cn.mivabex.TOPIC_LIST".equals(action)) {
                mChannelEntity.getProductList().clear();
            }
            mChannelEntity.getProductList().addAll(tmp.getProductList());
        }
    }

    /**
     * 数据保存
     * 
     * @param action
     * @param outEntity
     */
    private void dealFavoutiteResult(String action, Object outEntity) {
        // A favourites reload always clears the list, even when the response is empty, so removing
        // every favourite leads to the empty-state view; MORE pages only append.
        ChannelEntity tmp = (ChannelEntity)outEntity;
        if (ListUtils.isEmpty(tmp.getProductList())) {
            if ("cn.mivabex.KEY_FAVOURITE".equals(action)) {
                mChannelEntity.getProductList().clear();
            }
        }
        else {
            if ("cn.mivabex.KEY_FAVOURITE".equals(action)) {
                mChannelEntity.getProductList().clear();
            }
            mChannelEntity.getProductList().addAll(tmp.getProductList());
        }
    }

    /**
     * The only message code mHandler handles; it ends the pull animation.
     */
    private final int ACTION_REFRESH_COMPLETE = 0x0110;

    /**
     * Bound to the main looper, so onRefreshComplete runs on the UI thread whatever thread posts
     * the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_REFRESH_COMPLETE:
                    mListView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Only the adapter is released here; task callbacks can still arrive afterwards, and
        // refreshUI then skips the null adapter.
        super.onDestroyView();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        mAdapter = null;
    }

    // 频道请求监听
    private ITaskListener eventTaskListener = new ITaskListener() {

        @Override
        public void onTaskProgress(String action, Object outEntity) {}

        @Override
        public void onTaskFinished(String action, Object outEntity) {
            // The loading view and pull animation are ended first, even for results that are
            // ignored below.
            if (vUILoading != null) {
                vUILoading.hide();
            }
            if (mListView != null) {
                mListView.onRefreshComplete();
            }
            // Results that are not a ChannelEntity leave the counter, end flag and rows untouched.
            if (outEntity == null || !(outEntity instanceof ChannelEntity)) {
                return;
            }
            // Makes sure the deal methods have a list to clear and append to.
            if (mChannelEntity.getProductList() == null) {
                mChannelEntity.setProductList(new LinkedList<ProductListEntity>());
            }
            // The counter moves before dispatch, so sendTCAgent logs the page just loaded; a
            // reload at -1 becomes 0.
            mChannelEntity.setChannelPage(mChannelEntity.getChannelPage() + 1);
            // The end flag is taken from every response; pull-up and the last-row listener read it
            // to stop paging.
            mChannelEntity.setEndflag(((ChannelEntity)outEntity).getEndflag());
            String page = null;
            // 数据处理
            if ("cn.mivabex.KEY_SEARCH_RESULT".equals(action) || "cn.mivabex.KEY_SEARCH_RESULT_MORE".equals(action)) {
                dealSearchResult(action, outEntity);
                page = "搜索界面";
            }
            else if ("cn.mivabex.KEY_CHANNEL_LIST".equals(action) || "cn.mivabex.KEY_CHANNEL_LIST_NEW".equals(action)) {
                dealChannelListResult(action, outEntity);
                page = "主界面（频道列表）";
            }
            else if ("cn.mivabex.KEY_TOPIC_LIST_MORE".equals(action) || "cn.mivabex.TOPIC_LIST".equals(action)) {
                dealTopicListResult(action, outEntity);
                page = "专题界面";
            }
            else if ("cn.mivabex.KEY_FAVOURITE".equals(action) || "cn.mivabex.KEY_FAVOURITE_MORE".equals(action)) {
                dealFavoutiteResult(action, outEntity);
                page = "我的最爱界面";
            }
            // 统计信息
            sendTCAgent(page);
            // 刷新界面
            refreshUI(action, 0, null);
        }

        @Override
        public void onTaskError(String action, int state) {
            // Failures also end the loading view and pull animation before any other handling.
            if (vUILoading != null) {
                vUILoading.hide();
            }
            if (mListView != null) {
                mListView.onRefreshComplete();
            }
            // A failed reload of a shown list puts back the page counter it reset. A cancelled one
            // (state 6) was replaced by a newer reload, which owns the counter.
            if (IState.CANCELLED != state && "cn.mivabex.KEY_FAVOURITE".equals(action) && !ListUtils.isEmpty(mChannelEntity.getProductList())) {
                mChannelEntity.setChannelPage(mLastFavouritePage);
            }
            if (IState.CANCELLED != state) {
                // When a channel reload fails and the counter is -1 with no rows, the cached copy
                // saved by dealChannelListResult is shown if it has rows. Otherwise only the
                // network toast appears.
                if ("cn.mivabex.KEY_CHANNEL_LIST_NEW".equals(action)) {
                    // 使用历史记录兼容，更新时显示网络异常或者最近使用
                    if (!(mChannelEntity.getChannelPage() == -1 && (mChannelEntity.getProductList() == null || mChannelEntity
                            .getProductList().size() == 0))) {
                        ToastUtils.showToast(R.string.net_exception);
                    }
                    else {
                        ChannelEntity entity = HiGoEntityUtils.getChannleEntity(
                                "cn.mivabex.KEY_CHANNEL_LIST", mChannelEntity.getChannelId());
                        if (entity != null && entity.getProductList() != null
                                && entity.getProductList().size() > 0) {
                            mChannelEntity.setProductList(entity.getProductList());
                        }
                    }
                }
                else {
                    ToastUtils.showToast(R.string.net_exception);
                    // A failed first search shows only the toast; it never reaches refreshUI or
                    // the retry view.
                    if ("cn.mivabex.KEY_SEARCH_RESULT".equals(action)) {
                        return;
                    }
                }
                // refreshUI may set an empty-state view here; the retry view below replaces it
                // when the list is still empty.
                refreshUI(action, 0, null);
                // 网络异常显示
                if (mChannelEntity.getProductList() == null
                        || mChannelEntity.getProductList().size() == 0) {
                    if (vUILoading != null) {
                        vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Retry runs the same action key again through runAction.
                                runAction(action, null);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onTaskBegin(String action) {
            // Only warns when there is no connection; the request is not cancelled here.
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                ToastUtils.showToast(R.string.net_exception);
            }
        }
    };
}
