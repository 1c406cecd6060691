/*
 * Shows the user's address list and, depending on the current action key, either hands a tapped
 * address to the listener for editing or marks it as the selected address on the server.
 * initViewsValue loads the cached list entity and runs mAction, which fetches only for KEY_ADDRESS
 * or KEY_ADDRESS_SELECT. Results arrive in eventTaskListener, which copies the list into mEntity
 * and calls refreshUI to stamp each item's show type and feed the adapter. A long press asks for
 * confirmation and sends a delete request. Reset and delete outcomes are passed on to the
 * FListViewOut listener instead of reloading here.
 */
package cn.mivabex.higo.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.entitys.AddressListEntity;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.impl.FAddressViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.layoutui.adapter.UIAdapter;
import cn.mivabex.higo.app.parses.PAddressList;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 约定：
 * 1、KEY_ADDRESS：地址列表编辑模式，点击item进入编辑页面
 * 2、KEY_ADDRESS_SELECT：地址选择模式，点击item设为选中地址
 */
public class AddressFragment extends BaseHiGoFragment implements FAddressViewIn {

    /**
     * Shared list holder from HiGoEntityUtils; load results replace or clear its list in place,
     * and the click handlers and refreshUI dereference it directly, so it must be non-null before
     * either runs.
     */
    private AddressListEntity mEntity;
    private PullToRefreshListView mListView;
    private UILoading vUILoading;
    private RelativeLayout vLayoutTips;
    private TextView vTxtTipsClose;
    /**
     * Receives navigation and title-bar requests; the click and state handlers check it for null,
     * but the list-load branch calls it directly, so it must be set before a load finishes.
     */
    private FListViewOut mListener;
    private UIAdapter<AddressEntity> mAdapter;

    public AddressFragment() {
        super(R.layout.fragment_address);
    }

    @Override
    public void initFindViews() {

        vLayoutTips = (RelativeLayout) findViewById(R.id.address_tips_layout);
        vTxtTipsClose = (TextView) findViewById(R.id.address_tips_close);
        mListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
        vUILoading = (UILoading) findViewById(R.id.ui_loading);
        // Pull gestures are off; reloads come only from runAction and the retry view.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter = new UIAdapter<>(getActivity());
        mListView.setAdapter(mAdapter);

        // The close handler below stores the user's choice, so once closed the tips banner stays
        // hidden on later visits.
        if (HiGoSharePerference.getInstance().isIDCardTipsClose()) {
            vLayoutTips.setVisibility(View.GONE);
        }

    }

    @Override
    public void initViewsValue() {
        // Fetched from HiGoEntityUtils only when no instance is held yet, so a held list survives
        // view re-creation.
        if (mEntity == null) {
            mEntity = HiGoEntityUtils.getAddressListEntity("cn.mivabex.KEY_ADDRESS");
        }
        // mAction is set by setData or refreshUI; runAction ignores any key other than the two
        // list keys, so an edit key starts no fetch.
        runAction(mAction, null);
    }

    @Override
    public void initViewsEvent() {

        vTxtTipsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vLayoutTips.setVisibility(View.GONE);
                HiGoSharePerference.getInstance().setIDCardTipsClose(true);
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions include list header views; subtracting the header count maps
                // to an index in mEntity's list, and the range check drops taps on headers or
                // footers.
                position = position - mListView.getRefreshableView().getHeaderViewsCount();

                if (position >= 0 && position < mEntity.getList().size()) {
                    if ("cn.mivabex.KEY_ADDRESS".equals(mAction)) {
                    // 跳转编辑界面
                        HiGoEntityUtils.setAddressEntity("cn.mivabex.KEY_ADDRESS_NEW", mEntity.getList().get(position));
                        if (mListener != null) {
                            mListener.onUIRefresh("cn.mivabex.KEY_ADDRESS_EDIT", null);
                        }
                    } else if ("cn.mivabex.KEY_ADDRESS_SELECT".equals(mAction)) {
                        // Exactly one address ends with flag 1: with three addresses and a tap at
                        // index 1, flags become 0, 1, 0 and index 1 is stored as the selection,
                        // locally and before the server confirms the reset request.
                        int c = mEntity.getList().size();
                        for (int i = 0; i < c; i++) {
                            if (i == position) {
                                mEntity.getList().get(i).setFlg(1);
                                HiGoEntityUtils.setAddressEntity("cn.mivabex.KEY_ADDRESS_SELECT", mEntity.getList().get(i));
                            } else {
                                mEntity.getList().get(i).setFlg(0);
                            }
                        }
                        TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ADDRESS_RESET",
                                StringUtils.getAddressReSetUrl(mEntity.getList().get(position)),
                                eventTaskListener,
                                null,
                                new PState());
                    } else if ("cn.mivabex.KEY_ADDRESS_EDIT".equals(mAction)) {
                        // Edit mode behaves like KEY_ADDRESS: the tapped address is staged under
                        // KEY_ADDRESS_NEW and the listener is asked to open editing.
                        HiGoEntityUtils.setAddressEntity("cn.mivabex.KEY_ADDRESS_NEW", mEntity.getList().get(position));
                        if (mListener != null) {
                            mListener.onUIRefresh("cn.mivabex.KEY_ADDRESS_EDIT", null);
                        }
                    }
                }
            }
        });

        mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                position = position - mListView.getRefreshableView().getHeaderViewsCount();
                if (position >= 0 && position < mEntity.getList().size()) {
                    // Captured as final so the dialog callback deletes the address object that was
                    // pressed, whatever the list holds by the time the user confirms.
                    final AddressEntity tmp = mEntity.getList().get(position);
                    DialogUtils.showOkCancel(getActivity(), R.string.dialog_delete_address, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.dismiss();
                            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ADDRESS_DEL",
                                    StringUtils.getAddressDelUrl(tmp),
                                    eventTaskListener,
                                    null,
                                    new PState());
                        }
                    });
                    // Returning true consumes the long press so the item click handler does not
                    // also fire; presses outside the list range return false.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    @Override
    public void setData(String action, Object obj) {
        // Only the action key is kept; obj is ignored.
        mAction = action;
    }

    @Override
    public void runAction(String key, Object obj) {

        // The key doubles as the task action, so onTaskFinished can tell which mode a result
        // belongs to and refreshUI can stamp the matching show type.
        if ("cn.mivabex.KEY_ADDRESS".equals(key) || "cn.mivabex.KEY_ADDRESS_SELECT".equals(key)) {
            vUILoading.showRefresh();
            TaskUtils.getInstance().runOpenGetUrl(key, StringUtils.getAddressUrl(), eventTaskListener, null, new PAddressList());
        }
    }

    //region listener event
    private ITaskListener eventTaskListener = new ITaskListener() {
        @Override
        public void onTaskProgress(String action, Object outEntity) {

        }

        @Override
        public void onTaskFinished(String action, Object outEntity) {
            if ("cn.mivabex.KEY_ADDRESS".equals(action) || "cn.mivabex.KEY_ADDRESS_SELECT".equals(action)) {

                if (outEntity != null && outEntity instanceof AddressListEntity) {
                    AddressListEntity entity = (AddressListEntity) outEntity;
                    // A non-empty result replaces mEntity's list and returns early, skipping the
                    // selection clear and no-data view at the end.
                    if (entity.getList() != null && entity.getList().size() > 0) {
                        mEntity.setList(entity.getList());
                        refreshUI(action, 0, null);
                        if (mEntity.getList().size() > 0) {
                            mListener.onUIRefresh("cn.mivabex.KEY_SHOW_TITLEBAR_RIGHT", null);
                        }
                        return;
                    } else {
                        // An empty list clears the held list in place and hides the title bar's
                        // right element before falling through.
                        if (mEntity.getList() != null) {
                            mEntity.getList().clear();
                        }
                        mListener.onUIRefresh("cn.mivabex.KEY_HIDE_TITLEBAR_RIGHT", null);
                    }
                }

            } else if ("cn.mivabex.KEY_ADDRESS_RESET".equals(action)) {
                // A reset only reports success to the listener with KEY_ADDRESS_SELECT; any other
                // state changes nothing here, though the local flags were already updated on
                // click.
                if (outEntity instanceof StateEntity) {
                    StateEntity state = (StateEntity) outEntity;
                    // 刷新列表
                    if (1 == state.getState()) {
                        if (mListener != null) {
                            mListener.onUIRefresh("cn.mivabex.KEY_ADDRESS_SELECT", null);
                        }
                    }
                }
                // Returns whatever the state, so a reset result never clears the stored selection
                // or shows the no-data view.
                return;
            } else if ("cn.mivabex.KEY_ADDRESS_DEL".equals(action)) {
                if (outEntity instanceof StateEntity) {
                    StateEntity state = (StateEntity) outEntity;
                    // 刷新列表
                    if (1 == state.getState()) {
                        if (mListener != null) {
                            mListener.onUIRefresh("cn.mivabex.KEY_ADDRESS_DEL", null);
                        }
                    } else {
                        // A failed delete only shows a toast and returns, so the current list
                        // stays on screen.
                        ToastUtils.showToast(R.string.address_delete_failed);
                        return;
                    }
                }
            }
            // Reached after empty or non-list load results and after delete results other than a
            // reported failure. It clears the stored selection and shows the no-data state, type 2.
            HiGoEntityUtils.clearEntity("cn.mivabex.KEY_ADDRESS_SELECT");
            vUILoading.setViewValue(UILoading.STATE_NODATA, R.string.address_no_data, -1, null);
        }

        @Override
        public void onTaskError(String action, int type) {
            // Any failed task, including a reset or delete, replaces the content with a retry view
            // whose button re-runs mAction.
            vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1, eventOnRetryListener);
        }

        @Override
        public void onTaskBegin(String action) {
            // Only warns when offline; the task itself is not stopped here.
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                ToastUtils.showToast(R.string.net_exception);
            }
        }
    };

    private View.OnClickListener eventOnRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reloads in the current mode; if mAction is the edit key, runAction fetches nothing
            // and the retry view stays.
            runAction(mAction, null);
        }
    };
    //endregion

    @Override
    public void refreshUI(String action, int type, Object obj) {
        // Each mode stamps every item with its SHOW_TYPE entry, index 4 for the list, 0 for select
        // and 1 for edit; the edit branch leaves the loading view as it is.
        if (!TextUtils.isEmpty(action)) {
            if ("cn.mivabex.KEY_ADDRESS".equals(action)) {
                if (mEntity != null && mEntity.getList() != null) {
                    int c = mEntity.getList().size();
                    for (int i = 0; i < c; i++) {
                        mEntity.getList().get(i).setShowType(ILayoutType.SHOW_TYPE[4]);
                    }
                }
                vUILoading.hide();
            } else if ("cn.mivabex.KEY_ADDRESS_SELECT".equals(action)) {
                if (mEntity != null && mEntity.getList() != null) {
                    int c = mEntity.getList().size();
                    for (int i = 0; i < c; i++) {
                        mEntity.getList().get(i).setShowType(ILayoutType.SHOW_TYPE[0]);
                    }
                }
                vUILoading.hide();
            } else if ("cn.mivabex.KEY_ADDRESS_EDIT".equals(action)) {
                if (mEntity != null && mEntity.getList() != null) {
                    int c = mEntity.getList().size();
                    for (int i = 0; i < c; i++) {
                        mEntity.getList().get(i).setShowType(ILayoutType.SHOW_TYPE[1]);
                    }
                }
            }
        }
        // Runs for every action, including an empty one, so mEntity must be non-null whenever
        // refreshUI is called.
        mAdapter.setData(mEntity.getList());
        // Any action other than KEY_ADDRESS, even an empty one, becomes the current mode; calling
        // refreshUI with KEY_ADDRESS_EDIT therefore switches later item clicks to edit handling.
        if (!"cn.mivabex.KEY_ADDRESS".equals(action)) {
            mAction = action;
        }
    }

    @Override
    public void refreshTheme(String action) {

    }

    @Override
    public void setListener(FListViewOut listener) {
        mListener = listener;
    }
}
