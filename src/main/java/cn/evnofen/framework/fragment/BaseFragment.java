package cn.evnofen.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evnofen.framework.impl.IInitListener;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.PopupUtils;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends Fragment implements IInitListener {

    /**layoutResID标签**/
    private static final String CONTENT_RESID = "layoutResID";

    protected String            mAction;    // 动作

    private View mContentView;      // 内容View
    private int mContentResID;      // 内容ID
    protected boolean isShow;


    public BaseFragment() {
        LogUtils.d("memory", "BaseFragment()", "默认构造方法");
    }

    /**
     * 业务窗体构造方法
     * @param layoutResID 业务窗体布局ID
     */
    public BaseFragment(int layoutResID) {
        // The layout id is also put into the arguments, so it survives when the system recreates
        // the fragment through the no-argument constructor.
        mContentResID = layoutResID;
        Bundle args = new Bundle();
        args.putInt(CONTENT_RESID, layoutResID);
        setArguments(args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // This overwrites any id set by setContentView before onCreate. If the key is absent,
            // the current id is kept. Without arguments the field keeps its value.
            mContentResID = args.getInt(CONTENT_RESID, mContentResID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("memory", "onCreateView", this);
        // isShow stays true until onDestroy, not onDestroyView.
        isShow = true;
        // With a null parent, the layout params of the XML root are not applied.
        mContentView = inflater.inflate(mContentResID, null);

        // 自定义的查找UI资源方法
        initFindViews();
        // 自定义的初始化UI资源内容方法
        initViewsValue();
        // 自定义的初始化UI资源事件方法
        initViewsEvent();

        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isShow = false;
        mContentView = null;
        PopupUtils.getInstance().hide();
        LogUtils.d("memory", "onDestroy", this);
    }

    /**
     * 设置布局资源
     * @param layoutResID
     */
    public void setContentView(int layoutResID) {
        mContentResID = layoutResID;
    }

    /**
     * 在内容View中查找控件
     * @param id id
     * @return View
     */
    public View findViewById(int id) {

        // Only valid from onCreateView until onDestroy; outside that window mContentView is null.
        return mContentView.findViewById(id);

    }
}
