/*
 * Keeps the user's paged list of endorsement entries and fetches its pages over the network.
 * Callers run runGetEndorsement for the first page and runGetEndorsementMore for later ones. Both
 * send a GET through TaskUtils, parsed by TaParser, and eventTaskListener merges each result into
 * mPageEntity. It then passes the whole list to the TaData.ITaListener. getTa returns that same
 * list object, which later responses clear or extend.
 */
package cn.mivabex.higo.app.user;

import android.content.Context;
import android.content.Intent;

import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.BaseData;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.PageEntity;
import cn.mivabex.higo.app.ta.TaData;
import cn.mivabex.higo.app.ta.TaEntity;
import cn.mivabex.higo.app.ta.TaParser;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的代言列表，负责数据处理，数据层
 */
public class EndorsementData extends BaseData{
    //日志的Tag
    private static final String TAG = "EndorsementData";

    // 上下文
    private Context mContext;
    private Intent intent;
    /**
     * One object holds the page counter used to build request URLs and all the loaded entries.
     */
    private PageEntity<TaEntity> mPageEntity;
    private TaEntity mTaEntity;
    // 接口回调对象
    private TaData.ITaListener mListener;

    public EndorsementData(Context context, TaData.ITaListener listener,Intent intent) {
        mContext = context;
        mListener = listener;
        this.intent = intent;
        startData(intent);
    }

    /**
     * Only creates the objects that are missing, so a repeat call keeps data already loaded.
     */
    @Override
    public void startData(Intent intent) {
        if (mPageEntity == null){
            mPageEntity = new PageEntity<TaEntity>();
        }
        if (mPageEntity.getPageList() == null) {
            mPageEntity.setPageList(new ArrayList<TaEntity>());
        }
        if (mTaEntity == null) {
            mTaEntity = new TaEntity();
        }
    }

    @Override
    public void stopData() {

    }

    // 刷新消息事件的监听器
    private ITaskListener eventTaskListener = new ITaskListener() {

        @Override
        public void onTaskProgress(String action, Object progress) {

        }

        @Override
        public void onTaskFinished(String action, Object outEntity) {
            // Any other action or result type is ignored, and the listener is not called.
            if (("cn.mivabex.KEY_TA".equals(action) || "cn.mivabex.KEY_TA_MORE".equals(action))
                    && outEntity instanceof PageEntity) {
                try {
                    PageEntity pageList = (PageEntity) outEntity;
                    // A first-page response replaces the list, while a "more" response appends to
                    // it.
                    if ("cn.mivabex.KEY_TA".equals(action)) {
                        // 第一页数据，先清空列表
                        mPageEntity.getPageList().clear();
                    }
                    if (pageList.getPageList() != null && pageList.getPageList().size() > 0) {
                        // Only a page with entries advances the index, so an empty page leaves it
                        // on the last page that had data.
                        mPageEntity.setPageIndex(mPageEntity.getPageIndex() + 1);
                        mPageEntity.getPageList().addAll(pageList.getPageList());
                    } else {
                        // 空数据
                        if ("cn.mivabex.KEY_TA_MORE".equals(action)) {
                            ToastUtils.showToast(R.string.toast_no_more);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "onTaskFinished", e.getMessage());
                }
                // The listener is still called after a parse exception, with whatever the list
                // holds at that point.
                if (mListener != null) {
                    mListener.onDataTa(action, mPageEntity.getPageList());
                }
            }
        }

        @Override
        public void onTaskError(String action, int code) {
            if (mListener != null) {
                mListener.onDataFailed(action, code);
            }
        }

        @Override
        public void onTaskBegin(String action) {

        }
    };


    public void runGetEndorsement() {
        // Starting at -1 means a non-empty first page lands the index at 0, and each later
        // non-empty page adds one.
        mPageEntity.setPageIndex(-1);
        TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_TA", StringUtils.getTaUrl(mPageEntity,false), eventTaskListener,
                210, new TaParser());
    }

    public List<TaEntity> getTa(){
        return mPageEntity.getPageList();
    }
    public void runGetEndorsementMore() {
        // With nothing loaded no request goes out, so no callback follows this call.
        if (mPageEntity.getPageList() == null)
            return;
        if (mPageEntity.getPageList().size() == 0) {
            return;
        }
        TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_TA_MORE", StringUtils.getTaUrl(mPageEntity,false),
                eventTaskListener, 210, new TaParser());
    }
}
