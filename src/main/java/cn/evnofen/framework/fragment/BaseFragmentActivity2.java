/*
 * Base fragment activity that registers itself with the shared DataUtils instance and forwards
 * delayed Handler messages to refreshUI. runFragment builds and commits one transaction per call
 * and keeps mFragmentMap in step. SHOW asks the FragmentManager what fills a container, while
 * HIDE, REMOVE and DETACH act only on fragments the map holds. onDestroy unregisters the activity,
 * drops pending messages and clears the map and manager references.
 */
package cn.evnofen.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.evnofen.framework.impl.IInitListener;
import cn.evnofen.framework.impl.IRefreshUIListener;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.DataUtils;
import cn.evnofen.framework.utils.PopupUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 基类activity
 */
public abstract class BaseFragmentActivity2 extends FragmentActivity implements IInitListener, IRefreshUIListener {

    private DataUtils mData;

    // fragment 启动类型
    protected static final int FRAGMENT_REMOVEALL = 0;      // 清空记录
    protected static final int FRAGMENT_SHOW = 1;           // 显示fragment
    protected static final int FRAGMENT_HIDE = 2;           // 隐藏fragment
    protected static final int FRAGMENT_REMOVE = 3;         // 删除fragment
    protected static final int FRAGMENT_DETACH = 4;         // 分离fragment

    protected Context mContext;
    private View mContentView;
    private int mContentResID;
    private FragmentManager mFragmentManager;
    /**
     * Last fragment shown per container id, and the only source for HIDE, REMOVE and DETACH. On
     * every onCreate it starts with the fragments the manager restored, each under its container
     * id.
     */
    private Map<Integer, Fragment> mFragmentMap;


    /**
     * 主线程Handler，将消息转发给refreshUI
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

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

        mFragmentManager = getSupportFragmentManager();
        mFragmentMap = new HashMap<Integer, Fragment>();
        for (Fragment fragment : mFragmentManager.getFragments()) {
            mFragmentMap.put(fragment.getId(), fragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mData.removeUI(this);
        // Keeps queued messages from reaching refreshUI after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);

        mContentView = null;
        mFragmentManager = null;
        mFragmentMap.clear();
        mFragmentMap = null;
        PopupUtils.getInstance().hide();
    }

    @Override
    public void setContentView(int layoutResID) {
        mContentResID = layoutResID;
        // Hooks run after the layout is set so that initFindViews can find its views.
        super.setContentView(layoutResID);
        // 自定义的查找UI资源方法
        initFindViews();
        // 自定义的初始化UI资源内容方法
        initViewsValue();
        // 自定义的初始化UI资源事件方法
        initViewsEvent();
    }

    /**
     * 启动Fragment
     * @param containerResId 容器布局ID
     * @param fragment
     * @param type 0:clear map; 1:show fragment; 2:hide fragment;
     *             3:remove fragment;
     *             4:detach fragment
     */
    public void runFragment(int containerResId, Fragment fragment, int type, boolean addToBackStack) {
        LogUtils.d(this, "runFragment", "layoutResId= " + containerResId + "  type= " + type);
        try {
            // REMOVEALL and any unknown type still commit this transaction, which is then empty.
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            switch (type) {
                case FRAGMENT_REMOVEALL:    // 清空map
                    mFragmentMap.clear();
                    break;

                case FRAGMENT_SHOW:

                    // Example: if the container is empty, the fragment is added; passing the same
                    // instance again shows it; passing a different instance replaces the current
                    // one.
                    Fragment tmp = mFragmentManager.findFragmentById(containerResId);
                    if (tmp == null) {      //fragment为空
                        ft.add(containerResId, fragment);
                    } else {
                        if (tmp != fragment) { //fragment不同
                            ft.replace(containerResId, fragment);
                        } else {            //fragment相同
                            // Here tmp is the passed fragment, so it is shown directly.
                            ft.show(fragment);
                        }
                    }
                    if (addToBackStack) {   //入栈管理
                        // Adds an unnamed back stack entry, so Back reverses this add, replace or
                        // show.
                        ft.addToBackStack(null);
                    }
                    break;

                case FRAGMENT_HIDE:

                    // A container with no recorded fragment yields an empty commit.
                    if (mFragmentMap.get(containerResId) != null) {
                        ft.hide(mFragmentMap.get(containerResId));
                    }
                    break;

                case FRAGMENT_REMOVE:

                    if (mFragmentMap.get(containerResId) != null) {
                        // Map.remove drops the entry and returns the fragment to remove. Later
                        // HIDE, REMOVE or DETACH calls on this container then do nothing until
                        // SHOW records a fragment again.
                        ft.remove(mFragmentMap.remove(containerResId));
                    }
                    break;

                case FRAGMENT_DETACH:

                    if (mFragmentMap.get(containerResId) != null) {
                        ft.detach(mFragmentMap.remove(containerResId));
                    }
                    break;
            }
            // commit only schedules the transaction, so getFragment called right after may still
            // return the previous fragment. If commit throws, SHOW leaves the map as it was.
            ft.commit();
            if (type == FRAGMENT_SHOW) {
                // Recorded only after commit succeeds.
                mFragmentMap.put(containerResId, fragment);
            }
        } catch (Exception e) {
            // Failures are only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 从fragmentManager中取出fragment
     *
     * @param containerResId
     * @return
     */
    public Fragment getFragment(int containerResId) {

        return mFragmentManager.findFragmentById(containerResId);
    }

    @Override
    public void refreshTheme(String action) {
        // Only logs the action; a theme change has no other effect here unless a subclass
        // overrides this method.
        LogUtils.d(this, "refreshTheme", "action= " + action);
    }

    /** 执行runUIHandler */
    public void runUIHandler(int what) {

        runUIHandler(what, 0);
    }

    public void runUIHandler(int what, long delayMillis) {

        // Removing queued messages with the same code keeps at most one pending per code, so a
        // repeat call restarts the delay.
        mHandler.removeMessages(what);
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void runUIHandler(Message msg) {

        runUIHandler(msg, 0);
    }

    public void runUIHandler(Message msg, long delayMillis) {
        // A null message is ignored.
        if (msg != null) {
            mHandler.removeMessages(msg.what);
            mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }
}
