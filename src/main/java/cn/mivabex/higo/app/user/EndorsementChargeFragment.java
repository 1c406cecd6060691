/*
 * Shows a paged list of endorsement charge records below a header with three totals. Each request
 * goes through the shared TaskUtils GET runner with the same action key and a
 * PEndorsementChargeTimeLineList parser, and its result comes back through the ITaskListener
 * callbacks. Every resume resets to page 0 and clears the collected rows before asking for the
 * first page, and pulling up from the list end asks for the page in mPage. onTaskFinished fills
 * the header, appends rows, advances the page, and uses the row count and end flag to choose
 * between the empty placeholder and a toast.
 */
package cn.mivabex.higo.app.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.entitys.EndorsementChargeListEntity;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.layoutui.adapter.UIAdapter;
import cn.mivabex.higo.app.parses.PEndorsementChargeTimeLineList;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.utils.UIUtils;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class EndorsementChargeFragment extends BaseHiGoFragment implements ITaskListener, FListViewIn {

    private PullToRefreshListView mListView;
    private UILoading vUILoading;
    private UIAdapter<LayoutEntity> mAdapter;
    private List<LayoutEntity> mShowDataEntities;
    /**
     * Index of the next page to request. It advances only after a page that brings rows, so an
     * empty or failed fetch asks for the same page again.
     */
    private int mPage = 0;
    private View emptyPlaceHolder;

    private TextView totalTextView;
    // 转增金额
    private TextView entotalTextView;
    private TextView availtotalTextView;

    public EndorsementChargeFragment() {
        super(R.layout.fragment_endorsement_charge);
    }

    @Override
    public void initFindViews() {

        mListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
        vUILoading = (UILoading) findViewById(R.id.ui_loading);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mAdapter = new UIAdapter<LayoutEntity>(getActivity());
        mShowDataEntities = new ArrayList<LayoutEntity>();
        mListView.setAdapter(mAdapter);
        // The views below are looked up through mListView, which from this point also holds the
        // header's views.
        mListView.getRefreshableView().addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.endorsement_charge_head_layout, null));

        emptyPlaceHolder = mListView.findViewById(R.id.empty_view_place_holder);
        totalTextView = (TextView) mListView
                .findViewById(R.id.total);
        entotalTextView = (TextView) mListView
                .findViewById(R.id.entotal);
        availtotalTextView = (TextView) mListView
                .findViewById(R.id.availtotal);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the rows does not refresh the adapter, so the list keeps showing the old rows
        // until the first page's result calls setData.
        mPage = 0;
        if (mShowDataEntities != null) {
            mShowDataEntities.clear();
        }
        TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ENDORSE_CHARGE_REFRESH", StringUtils.getEndorsementChargeListUrl(mPage), this, null,
                new PEndorsementChargeTimeLineList());
    }

    @Override
    public void initViewsValue() {
    }

    @Override
    public void initViewsEvent() {

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ENDORSE_CHARGE_REFRESH", StringUtils.getEndorsementChargeListUrl(mPage), EndorsementChargeFragment.this, null,
                        new PEndorsementChargeTimeLineList());
            }
        });
    }

    private void showEmptyView() {
        // The placeholder's height is half of the screen height left after the title bar, tab
        // view, status bar and bottom bar. With a 1920-pixel screen and bars of 150, 138, 72 and
        // 120 pixels, it is (1920 - 480) / 2 = 720.
        int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.title_bar);
        int tabViewHeight = getResources().getDimensionPixelOffset(R.dimen.dp_46);
        int statusBarHeight = UIUtils.getStatuBarsHeight(getActivity());
        int bottomBarHeight = getResources().getDimensionPixelOffset(R.dimen.dp_40);
        emptyPlaceHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (HiGoApplication.getInstance().getScreenHeight() - titleBarHeight - tabViewHeight
                - statusBarHeight - bottomBarHeight) / 2));
        emptyPlaceHolder.setVisibility(View.VISIBLE);
    }

    private void setHeaderViewData(EndorsementChargeListEntity entity) {
        totalTextView.setText(entity.getTotal() + "");
        entotalTextView.setText(entity.getEntoatl() + "");
        availtotalTextView.setText(entity.getAvailtotal() + "");
        // Each result overwrites the saved rules URL.
        HiGoSharePerference.getInstance().saveEndorsementRules(entity.getRulesUrl());
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    @Override
    public void setData(String action, Object obj) {
    }

    @Override
    public void runAction(String action, Object obj) {
    }

    @Override
    public void refreshTheme(String action) {
    }

    @Override
    public void refreshUI(String action, int what, Object obj) {
    }

    @Override
    public void setListener(FListViewOut listener) {
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void onTaskBegin(String action) {
        // Only shows a toast when offline; nothing here stops the request.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtils.showToast(R.string.net_exception);
        }
    }

    @Override
    public void onTaskProgress(String action, Object outEntity) {
    }

    @Override
    public void onTaskFinished(String action, Object outEntity) {
        // These run first for every result, so the pull indicator and the loader clear whichever
        // branch follows.
        mListView.onRefreshComplete();
        vUILoading.hide();
        if (outEntity != null && outEntity instanceof EndorsementChargeListEntity) {
            EndorsementChargeListEntity listEntity = (EndorsementChargeListEntity) outEntity;
            setHeaderViewData(listEntity);
            int endFlag = listEntity.getEndFlg();
            // There are three outcomes. No rows with end flag 1 on the first page shows the
            // placeholder. Any rows are appended, the whole list is handed to the adapter and
            // mPage advances. No rows with end flag 1 on a later page shows the no-more toast. No
            // rows with any other end flag changes only the header.
            if (listEntity != null && listEntity.getChargeEntities().size() == 0 && endFlag == 1 && mPage == 0) {
                showEmptyView();
            } else if (listEntity != null && listEntity.getChargeEntities().size() > 0) {
                emptyPlaceHolder.setVisibility(View.GONE);
                mShowDataEntities.addAll(listEntity.getChargeEntities());
                mAdapter.setData(mShowDataEntities);
                mPage++;
            } else if (endFlag == 1 && mPage != 0) {
                ToastUtils.showToast(R.string.ta_endorsement_wallet_null_toast);
            }

        } else {
            // A null or unexpected result shows the placeholder and the toast, and leaves the
            // existing rows and mPage as they are.
            showEmptyView();
            ToastUtils.showToast(R.string.ta_endorsement_wallet_null_toast);
        }
    }

    @Override
    public void onTaskError(String action, int state) {
        // The retry button reissues the request for the current mPage, so after a failed second
        // page it asks for that page again instead of starting over.
        vUILoading.setViewValue(UILoading.STATE_RETRY, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vUILoading.showRefresh();
                TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ENDORSE_CHARGE_REFRESH", StringUtils.getEndorsementChargeListUrl(mPage), EndorsementChargeFragment.this, null,
                        new PEndorsementChargeTimeLineList());
            }
        });
        mListView.onRefreshComplete();
    }
}
