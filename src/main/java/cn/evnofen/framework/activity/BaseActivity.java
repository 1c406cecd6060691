/*
 * Base activity that registers itself with the shared DataUtils instance and routes delayed UI
 * work through one Handler into refreshUI. setContentView sets the layout and then runs the three
 * init hooks in order. onDestroy unregisters the activity, drops every pending message and hides
 * the shared popup.
 */
package cn.evnofen.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.evnofen.framework.impl.IInitListener;
import cn.evnofen.framework.impl.IRefreshUIListener;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.DataUtils;
import cn.evnofen.framework.utils.PopupUtils;

public abstract class BaseActivity extends Activity implements IInitListener, IRefreshUIListener {

    private DataUtils   mData;
    private View        mContentView;
    protected Context   mContext;
    private int mContentResID;      // 内容ID


    /** 主线程Handler，将消息转发给refreshUI更新UI */
    protected Handler   mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            // Runs on the thread that created the activity, because the Handler takes that
            // thread's Looper; refreshUI always gets null as its first argument.
            refreshUI(null, msg.what, msg.obj);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mData = DataUtils.getInstance();
        mData.addUI(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mData.removeUI(this);
        // Without this, a delayed message could call refreshUI after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        PopupUtils.getInstance().hide();
        mContentView = null;
    }


    @Override
    public void setContentView(int layoutResID) {
        mContentResID = layoutResID;
        // The layout is set first so that initFindViews can look up its views.
        super.setContentView(layoutResID);
        // 自定义的查找UI资源方法
        initFindViews();
        // 自定义的初始化UI资源内容方法
        initViewsValue();
        // 自定义的初始化UI资源事件方法
        initViewsEvent();
    }

    @Override
    public void refreshTheme(String action) {
        LogUtils.d(this, "refreshTheme", "action= " + action);
    }

    /** 执行runUIHandler */
    public void runUIHandler(int what) {

        runUIHandler(what, 0);
    }

    public void runUIHandler(int what, long delayMillis) {

        // Removing queued messages with the same code keeps at most one pending per code. For
        // example, calling runUIHandler(5, 300) twice 100 ms apart gives one delivery, about 300
        // ms after the second call.
        mHandler.removeMessages(what);
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void runUIHandler(Message msg) {

        runUIHandler(msg, 0);
    }

    public void runUIHandler(Message msg, long delayMillis) {
        if (msg != null) {
            mHandler.removeMessages(msg.what);
            mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }
}
