/*
 * Shows the splash screen while a login request runs, then either shows a cached loading image for
 * a second interval or goes straight to the main screen. initViewsValue starts the login post and
 * a Timer. Each tick reaches refreshUI's ACTION_PROGRESS case, which advances mProgress and reads
 * mState. onTaskFinished and onTaskError only set mState to STATE_LOADING or STATE_MAIN, and
 * refreshUI acts on that state once mProgress passes 10. Back, the final transition and onDestroy
 * each cancel the Timer so no later tick can open the main screen.
 */
package cn.mivabex.higo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.FileUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.parses.PSplash;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.HiGoFileUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.product.ProductParse;
import cn.mivabex.higo.app.utils.Utils;

import com.tendcloud.tenddata.TCAgent;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseHiGoActivity implements ITaskListener{
    private static final int ACTION_PROGRESS = 0;
    private static final int STATE_LOCAL = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_MAIN = 3;

    /**
     * Tick period factor: the timer fires every 100 * mWaitTime ms, so 3 gives 300 ms ticks and
     * about 3 seconds per 11-tick phase.
     */
    private int mWaitTime = 3;
    /**
     * Set once the loading image is displayed, and reported to analytics as shown or hidden.
     */
    private boolean isShow;

    private UserEntity mUserEntity;
    private ImageView vImgSplash;
    private ProgressBar vProSplash;
    private DisplayImageOptions displayUtil;

    private Timer mTimer;
    private int mProgress;
    /**
     * STATE_LOCAL means login has not answered yet; the task callbacks move it to STATE_LOADING or
     * STATE_MAIN.
     */
    private int mState = STATE_LOCAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending ticks from reaching refreshUI, which would otherwise start
        // the main screen from a destroyed splash.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        vImgSplash.setImageDrawable(null);
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initFindViews() {
        vImgSplash = (ImageView)findViewById(R.id.splash_img);
        vProSplash = (ProgressBar)findViewById(R.id.splash_pro);
        vProSplash.setVisibility(View.GONE);
        displayUtil = new DisplayImageOptionsUtil().setLoadingARGB8888Image();

        // The root height is stored in the application only when positive, so an unmeasured layout
        // leaves the previous value untouched.
        int vSplashHeightSize = 0;
        if(findViewById(R.id.splash_root_layout) != null)
            vSplashHeightSize = findViewById(R.id.splash_root_layout).getMeasuredHeight();
        if(vSplashHeightSize > 0){
            HiGoApplication.appViewHeight = findViewById(R.id.splash_root_layout).getMeasuredHeight();
        }
    }

    @Override
    public void initViewsValue() {
        // On first install the local "data" directory is wiped before the user entity is read.
        if(HiGoSharePerference.getInstance().getFirstInstall()){
            FileUtils.deleteDir(StringUtils.getLocalPath("data"));
        }
        mUserEntity = HiGoEntityUtils.getUserEntity();
        mState = STATE_LOCAL;
        // The reply is parsed by PSplash and delivered to this activity's task callbacks under the
        // same action string that refreshUI later cancels.
        TaskUtils.getInstance().runHttpClientPostUrl("cn.mivabex.ACTION_LOGIN", HiGoUrl.URL_LOGIN,
                StringUtils.getDevloginParams(getApplicationContext(), mUserEntity), this, null, new PSplash());
        runTimer();
    }

    @Override
    public void initViewsEvent() {

    }

    /**
     * Any running timer is cancelled first, so two timers never tick into the same mProgress.
     */
    private void runTimer(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        mProgress = 0;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runUIHandler(ACTION_PROGRESS);
            }
        }, 0, 100 * mWaitTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the timer before finishing so a later tick cannot still open the main
        // screen.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            if(mTimer != null){
                mTimer.cancel();
                mTimer = null;
            }
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onTaskBegin(String action) {

    }

    @Override
    public void onTaskProgress(String action, Object outEntity) {

    }

    @Override
    public void onTaskFinished(String action, Object outEntity) {
        if("cn.mivabex.ACTION_LOGIN".equals(action)){
            // Every finished login also fires a cart-count request, whether or not a user came
            // back.
            StringBuilder sb = new StringBuilder(HiGoUrl.URL_USER_SHOPPING_CART_COUNT);

            sb.append(Utils.getBaseParameter(this));
            TaskUtils.getInstance().runOpenGetUrl("shopping_cart_count", sb.toString(), null, null, new ProductParse());

            // A user result leads to STATE_LOADING when the loading file is already on disk, or
            // when the network is fast enough to start downloading it. Any other outcome,
            // including a non-user result, falls through to STATE_MAIN. A started download can
            // still be missing when the phase ends, and refreshUI handles that case.
            if(outEntity instanceof UserEntity){

                mUserEntity.reset((UserEntity)outEntity);
                HiGoEntityUtils.setUserEntity(mUserEntity);
                if(HiGoFileUtils.getLoadingFile(mUserEntity.getLoading()) != null){
                    mState = STATE_LOADING;
                    return;
                }else if(NetworkUtils.isHighNetwork()){
                    TaskUtils.getInstance().runDownloadFile("cn.mivabex.KEY_LOADING", HiGoFileUtils.getLoadingFileEntity(mUserEntity.getLoading()), null, null, null);
                    mState = STATE_LOADING;
                    return;
                }
            }

        }
        mState = STATE_MAIN;
    }

    @Override
    public void onTaskError(String action, int state) {
        // On any task error the choice depends only on whether a loading file was cached by an
        // earlier run.
        if(HiGoFileUtils.getLoadingFile(mUserEntity.getLoading()) != null){
            mState = STATE_LOADING;
        }else{
            mState = STATE_MAIN;
        }
    }

    @Override
    public void refreshUI(String action, int what, Object obj) {
        switch (what) {
            case ACTION_PROGRESS:
                mProgress ++;
                // With logging on and a recorded uncaught exception, each tick only shows a toast
                // and returns, so the splash never leaves.
                if(FrameworkConfig.getInstance().isLog() && HiGoSharePerference.getInstance().getUncaughtException()){
                    ToastUtils.showToast(R.string.uncaught_exception);
                    return;
                }
                // With 300 ms ticks, the 11th tick (about 3000 ms) makes mProgress 11. In
                // STATE_LOADING the counter restarts and the cached image stays for another 11
                // ticks before the else branch opens the main screen.
                if(mProgress > 10 && STATE_LOADING == mState){
                    mProgress = 0;
                    mState = STATE_MAIN;
                    if(mUserEntity != null && HiGoFileUtils.getLoadingFile(mUserEntity.getLoading()) != null){
                        ImageLoader.getInstance().displayImage("file://" + HiGoFileUtils.
                                getLoadingFile(mUserEntity.getLoading()).toString(), vImgSplash, displayUtil);
                        isShow =true;
                    }else{
                        // No file on disk yet, for instance while a download is still running:
                        // setting 10 with STATE_MAIN makes the next tick exceed 10, so the main
                        // screen opens one tick later.
                        mProgress = 10;
                        return;
                    }
                }else if(mProgress > 10){
                    TaskUtils.getInstance().cancelTask("cn.mivabex.ACTION_LOGIN");
                    TCAgent.setGlobalKV("用户UID", mUserEntity.getUid());
                    TCAgent.onEvent(this, "闪屏界面", "显示", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("用户网络",NetworkUtils.getNetworkType())
                     ,HiGoStatistics.addKey("Loading",isShow ? "显示" : "隐藏")}));
                    HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_MAIN");
                    if(mTimer != null){
                        mTimer.cancel();
                        mTimer = null;
                    }
                    finish();
                }

                break;
            default:
                break;
        }
    }
}
