/*
 * Shows the seller's endorsed products in a pull-to-refresh list and keeps it in step with delete
 * and like events. requestData sets up the adapter and, on first use, creates EndorsementData and
 * requests page one. The data layer then reports back through onDataTa or onDataFailed. These end
 * the pull animation and show the list, the empty view or a retry button. Pull down reloads the
 * first page, pull up asks for the next one, and isPullUp remembers which gesture started the
 * request. refreshUI, reached through the DataUtils registration made in the constructor, edits
 * the shared list in place.
 */
package cn.mivabex.higo.app.user;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.evnofen.framework.impl.IRefreshUIListener;
import cn.evnofen.framework.utils.DataUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.ta.TaData;
import cn.mivabex.higo.app.ta.TaEntity;
import cn.mivabex.higo.app.ta.TaProductEntity;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * @Description: 卖家的代言列表
 * @类名: EndorsementListFragment.java
 * @包名 cn.mivabex.higo.app.user
 */
public class EndorsementListFragment extends BaseHiGoFragment implements TaData.ITaListener,IRefreshUIListener {

    private EndorsementListAdapter mAdapter;
    private EndorsementData mData;

    private PullToRefreshListView vListView;
    private UILoading vUILoading;

    public EndorsementListFragment() {
        super(R.layout.fragment_endorsement_list);
        // Registering here and removing in onDestroy keeps refreshUI receiving app events for the
        // fragment's whole lifetime.
        DataUtils.getInstance().addUI(this);
    }

    @Override
    public void initFindViews() {
        vListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
        vUILoading = (UILoading) findViewById(R.id.ui_loading);
        // BOTH turns on the pull-down and pull-up gestures handled in initViewsEvent.
        vListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initViewsValue() {
        requestData();
    }

    private void requestData() {
        if (mAdapter == null) {
            mAdapter = new EndorsementListAdapter(getActivity());
        }
        vListView.setAdapter(mAdapter);

        // When the data object already exists, as when the view is rebuilt, the cached list is
        // shown at once instead of requesting again.
        if (mData == null) {
            mData = new EndorsementData(getActivity(), this, null);
            mData.runGetEndorsement();
            vUILoading.showRefresh();
        } else {
            setListViewState(true);
            vListView.onRefreshComplete();
            // 把数据保存至Adapter并且通知刷新
            mAdapter.setData(mData.getTa());
            vUILoading.hide();
        }
    }
    private void showEmptyView() {
        vUILoading.showNodata();
        vUILoading.setViewValue(UILoading.STATE_NODATA, R.string.ta_endorsement_no_product, R.string.gohomepage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra asks the main tab screen to open its timeline tab; the host activity
                // is then finished.
                startActivity(new Intent(getActivity(), MainTabActivity.class).putExtra("TAB_CURRENT", "TAB_TIMELINE"));
                getActivity().finish();
            }
        });
    }
    @Override
    public void initViewsEvent() {
        vListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                isPullUp = false;
                if (mData != null) {
                    mData.runGetEndorsement();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉更多
                isPullUp = true;
                if (mData != null) {
                    mData.runGetEndorsementMore();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataUtils.getInstance().removeUI(this);
    }

    @Override
    public void runAction(String action, int actionCode, Object object) {

    }

    @Override
    public void onUIRefresh(String action, int state, Object entity) {

    }

    /**
     * @param flag true显示，false隐藏
     */
    private void setListViewState(boolean flag) {
        vListView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Set by each pull gesture and read in onDataTa; it stays false for the first load and for
     * retries.
     */
    boolean isPullUp = false;

    @Override
    public void onDataTa(String action, List<TaEntity> list) {
        vListView.onRefreshComplete();
        vUILoading.hide();
        // The adapter receives the data layer's own list, so both share one object.
        if (list != null && list.size() > 0){
            setListViewState(true);
            mAdapter.setData(list);
        }else {
            // 没有代言商品
            showEmptyView();
            setListViewState(false);
            // Only an empty result after a pull-up gets the no-more toast.
            if (isPullUp){
                ToastUtils.showToast(R.string.toast_no_more);
            }
        }
    }

    @Override
    public void onDataCheckEndorsProduct(TaProductEntity taProductEntity) {

    }

    @Override
    public void onDataTaList(String action, List<TaProductEntity> taProductEntityList) {

    }

    @Override
    public void onDataFailed(String action, int code) {
        ToastUtils.showToast(R.string.net_exception);
        // Tapping retry always restarts from the first page, even if the failure came from a
        // pull-up.
        vUILoading.setViewValue(UILoading.STATE_RETRY, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vUILoading.showRefresh();
                mData.runGetEndorsement();
            }
        });
        vListView.onRefreshComplete();
    }

    @Override
    public void refreshUI(String action, int state, Object object) {
        if ("cn.mivabex.KEY_TA_DELETE_ENDORS_PRODUCT".equals(action)) {
            // 刷新删除代言
            if (object instanceof Integer) {
                try {
                    // Deletion removes the first entry whose eid equals the Integer sent with the
                    // event. An empty or missing list ends here with no change. Exceptions are
                    // swallowed, leaving the list as it was at that point.
                    if (mData == null || mData.getTa() == null || mData.getTa().size() <= 0)
                        return;
                    Integer delEid = (Integer) object;
                    int size = mData.getTa().size();
                    TaEntity tmp;
                    for (int i = 0; i < size; i++) {
                        tmp = mData.getTa().get(i);
                        if (delEid == tmp.getEid()) {
                            mData.getTa().remove(i);// 移除
                            break;
                        }
                    }
                    // Both branches reset the adapter data; once the last entry is gone, the empty
                    // view replaces the list.
                    if (mData.getTa().size() > 0) {
                        mAdapter.setData(mData.getTa());
                    } else {
                        mAdapter.setData(mData.getTa());
                        showEmptyView();
                        setListViewState(false);
                    }
                }catch (Exception e){
                }
            }
        } else if ("cn.mivabex.KEY_TA_LIKE".equals(action)) {
            if (object instanceof TaEntity) {
                TaEntity entity = (TaEntity) object;
                if (mData == null || mData.getTa() == null)
                    return;
                int size = mData.getTa().size();
                TaEntity tmp;
                for (int i = 0; i < size; i++) {
                    tmp = mData.getTa().get(i);
                    if (tmp != null && tmp.getEid() == entity.getEid()) {
                        // The statistics event is sent before the fields are copied, so it records
                        // the entry's like state from before this event.
                        TCAgent.onEvent(getActivity(),"2.0.0+代言TAB_代言列表页面，点赞PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", ""+tmp.getEid()) , HiGoStatistics.addKey("是否喜欢",tmp.getIsLiked() == 1 ?"喜欢":"不喜欢")));
                        // Only the like flag, like count and head image list are copied from the
                        // event's entity; the rest of the entry stays as loaded.
                        tmp.setIsLiked(entity.getIsLiked());
                        tmp.setCount(entity.getCount());
                        tmp.setHeadImglist(entity.getHeadImglist());
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAddPublishImgListFinished() {

    }

    @Override
    public void onDataPublish(TaEntity taEntity) {

    }

    @Override
    public void onDataProduct(TaEntity taEntity) {

    }
    @Override
    public void refreshTheme(String value) {

    }

    @Override
    public void onDataTaLike(TaEntity taEntity) {

    }

    @Override
    public void onDataCheckCode(boolean flag, String id) {

    }
}
