/*
 * Shows the user's wallet: a header with the balance and a notice line, a paged list of wallet
 * entries below it, and a cash-out button at the bottom. Every resume resets paging to page 0,
 * drops the entries collected so far and requests the first page. Each response fills the header,
 * appends its entries and advances the page, and pulling up from the end of the list requests the
 * next page under the same action key. The cash-out button stays disabled until a response
 * arrives. After that it opens the withdrawal screen only when the parsed balance reaches the
 * server's limit. A failed request with nothing shown swaps the list for a retry view.
 */
package cn.mivabex.higo.app.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.WalletEntity;
import cn.mivabex.higo.app.entitys.WalletItemEntity;
import cn.mivabex.higo.app.layoutui.UITitleBar;
import cn.mivabex.higo.app.layoutui.adapter.UIAdapter;
import cn.mivabex.higo.app.parses.PWalletItemList;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.utils.UIUtils;
import cn.mivabex.higo.app.view.TitleBar;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class MyWalletAcitivity extends BaseFragmentActivity implements ITaskListener, TitleBar.ITiltleBarListener, View.OnClickListener {

    /**
     * Bundle key under which the parsed balance is handed to the withdrawal screen.
     */
    public static final String KEY_CASH = "cash";

    private PullToRefreshListView mListView;
    private UILoading vUILoading;
    private UIAdapter<WalletItemEntity> mAdapter;
    private Button cashBt;
    private TextView balanceText;
    /**
     * Next page to request; reset to 0 on resume and advanced only after a response that carried
     * entries, so a failed or empty page is requested again.
     */
    private int page = 0;
    private TextView vTvNoticeMsg;
    private String mRulesUrl;
    /**
     * Balance parsed from the last response; starts at 0 and keeps its previous value when the
     * balance text is not a number.
     */
    private float cash;
    private View emptyPlaceHolder;
    /**
     * Minimum balance for cash-out; 100 until a response supplies its own limit.
     */
    private int mLimiteMoney = 100;
    /**
     * Entries from every page loaded since the last resume; created on the first response and
     * handed to the adapter as its data.
     */
    private List<WalletItemEntity> list;

    private UITitleBar titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onTitleBarClick(Object tab) {


    }

    @Override
    protected void findView() {
        mListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
        vUILoading = (UILoading) findViewById(R.id.ui_loading);

        // Pulling is off and the list hidden until the first response arrives; onTaskFinished
        // switches the mode to PULL_FROM_END once entries come in.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setVisibility(View.GONE);
        mAdapter = new UIAdapter<WalletItemEntity>(this);
        mListView.setAdapter(mAdapter);

        View header = LayoutInflater.from(this).inflate(R.layout.wallet_head_layout, null);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        mListView.getRefreshableView().addHeaderView(header);
        // The balance, notice and placeholder views belong to the header just added, so they are
        // looked up through the list rather than the activity.
        balanceText = (TextView) mListView.findViewById(R.id.head_balance);
        vTvNoticeMsg = (TextView) mListView.findViewById(R.id.notice_msg);
        emptyPlaceHolder = mListView.findViewById(R.id.empty_view_place_holder);


        cashBt = (Button) findViewById(R.id.bottom_btn);
        cashBt.setText(R.string.ta_wallet_cash_out);
        // Stays disabled until onTaskFinished runs, so cash-out cannot be tried before any balance
        // has been parsed.
        cashBt.setEnabled(false);

        titleBar = (UITitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wallet, null, 0,null);
        titleBar.setLeftImage(0,R.drawable.selector_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightImage(R.drawable.ic_ta_notice,0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mRulesUrl is only set by a response, so a tap before the first response does
                // nothing.
                if (!TextUtils.isEmpty(mRulesUrl)) {
                    ProtocolUtil.jumpOperate(MyWalletAcitivity.this, mRulesUrl, null, -1);
                }

            }
        });




    }


    // 在页面回来的时候刷新数据
    @Override
    protected void onResume() {
        super.onResume();
        // Starting from page 0 on every return to the screen, earlier pages are dropped before the
        // first page is fetched again.
        page = 0;
        if (list != null){
            list.clear();
        }
        TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_WALLET_DETAIL", StringUtils.getCheckPresaleWalletDetailUrl(page), this, null, new PWalletItemList());

    }

    @Override
    protected void setListener() {

        // Uses cashBt and mListView, so findView must have run first.
        cashBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event fires before the limit check, so refused taps are counted as
                // well.
                TCAgent.onEvent(MyWalletAcitivity.this, "2.0.0+我TAB_钱包_点击提现按钮的PVUV");
                // Example: a balance of 85.5 against a limit of 100 shows the toast and stays
                // here; a balance of 120 opens the withdrawal screen with 120 under KEY_CASH and
                // request code 36.
                if (cash < mLimiteMoney) {
                    ToastUtils.showToast(getString(R.string.ta_endorsement_editext_info_less_than_100,mLimiteMoney));
                    return;
                }
                String params = ProtocolList.ACTIVITY_WITHDRAW_CASH;
                Bundle bundle = new Bundle();
                bundle.putFloat(KEY_CASH, cash);
                ProtocolUtil.jumpOperate(MyWalletAcitivity.this, params, bundle, 36);

            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the current page, which onTaskFinished has already moved past the last page
                // that returned entries.
                TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_WALLET_DETAIL", StringUtils.getCheckPresaleWalletDetailUrl(page), MyWalletAcitivity.this, null, new PWalletItemList());
            }
        });

    }

    @Override
    protected void initData() {


    }

    @Override
    public void onTaskBegin(String action) {
        // Only warns when offline; the request itself still goes ahead.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showToast(R.string.net_exception);
        }
    }

    @Override
    public void onTaskProgress(String action, Object outEntity) {

    }

    @Override
    public void onTaskFinished(String action, Object outEntity) {
        // Enabled by any finished task, including one with a null result; an error leaves the
        // button as it was.
        cashBt.setEnabled(true);
        // A null result only stops the pull indicator; the loading view, list and paging state
        // stay as they were.
        if (outEntity == null) {
            mListView.onRefreshComplete();
            return;
        }
        vUILoading.hide();
        mListView.onRefreshComplete();
        mListView.setVisibility(View.VISIBLE);
        WalletEntity entry = (WalletEntity) outEntity;
        if (entry != null) {
            balanceText.setText(entry.getBalance());
            vTvNoticeMsg.setText(entry.getNoticeMsg());
            mRulesUrl = entry.getRulesUrl();
            mLimiteMoney = entry.getLimitMoney();
            try {
                // A balance that is not a number is swallowed here, leaving cash at its earlier
                // value for the cash-out check.
                cash = Float.valueOf(entry.getBalance());
            } catch (Exception e) {
            }

            if (list == null) {
                list = new ArrayList<WalletItemEntity>();
            }
            List<WalletItemEntity> walletItems = entry.getList();
            // Only a non-empty page is appended and advances page; the adapter always gets the
            // whole list collected since the last resume.
            if (walletItems != null && walletItems.size() > 0) {
                list.addAll(walletItems);
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                mListView.setVisibility(View.VISIBLE);
                emptyPlaceHolder.setVisibility(View.GONE);
                mAdapter.setData(list);
                page++;
            } else {
                // With no entries and the end flag at 1, an empty first page shows the placeholder
                // and an empty later page only shows a toast; any other end flag changes nothing.
                if (entry.getEndFlag() == 1) {
                    if (page == 0) {
                        showEmptyView();
                    } else {
                        ToastUtils.showToast(R.string.ta_endorsement_wallet_null_toast);
                    }
                }
            }
        }
    }

    /**
     * Sizes the placeholder to the space left below the header: screen height minus the dp_40,
     * dp_65 and dp_188 dimensions and the status bar. For example, on a 1920px screen where those
     * four come to 951px, the placeholder is 969px tall; the width of -1 is MATCH_PARENT.
     */
    private void showEmptyView() {
        int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.dp_40);
        int bottomBarHeight = getResources().getDimensionPixelOffset(R.dimen.dp_65);
        int statusBarHeight = UIUtils.getStatuBarsHeight(this);
        int TopArea = getResources().getDimensionPixelOffset(R.dimen.dp_188);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, HiGoApplication.getInstance().getScreenHeight() - titleBarHeight
        - bottomBarHeight - statusBarHeight - TopArea);
        emptyPlaceHolder.setLayoutParams(params);
        emptyPlaceHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskError(String action, int state) {
        mListView.onRefreshComplete();
        // The list is replaced by a retry view only when nothing has been loaded; with entries
        // already shown, the error just stops the pull indicator.
        if (list == null || list.size() == 0) {
        mListView.setVisibility(View.GONE);
        vUILoading.setViewValue(UILoading.STATE_RETRY, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vUILoading.showRefresh();
                // Retries the same page that failed, since page only advances on success.
                TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_WALLET_DETAIL", StringUtils.getCheckPresaleWalletDetailUrl(page), MyWalletAcitivity.this, null, new PWalletItemList());
            }
        });
        }
    }



    @Override
    protected void onFinishLoad(Object outEntity) {

    }

    /**
     * Does nothing; taps on the cash button go to the listener set in setListener.
     */
    @Override
    public void onClick(View v) {

    }
}
