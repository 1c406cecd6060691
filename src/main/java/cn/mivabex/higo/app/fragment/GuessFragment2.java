/*
 * Shows a stack of product cards fetched from the guess-list URL, a two-digit card count and
 * refresh number, swipe-to-dismiss animations, and a countdown to the next batch when nothing is
 * left. setData stores the action and model, initViewsValue builds animations and the gesture
 * detector and then starts the download through runAction, and eventTaskListener chooses between
 * showing, reshowing or waiting. refreshUI rebuilds the cards, updates the countdown or applies
 * like changes. A fling on the top card runs runPassAnim and runPassBackAnim, and then runSetView
 * drops the first product and posts code 1 to the activity's UI handler. mChannelEntity is the
 * shared model, cached again in onDestroy.
 */
package cn.mivabex.higo.app.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.evnofen.framework.fragment.BaseFragmentActivity2;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.initchecker.InitCheckManager;
import cn.mivabex.higo.app.layoutui.UIBigImage;
import cn.mivabex.higo.app.parses.PGuessList;
import cn.mivabex.higo.app.product.ProductPraise;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.CommonPointer;
import cn.mivabex.higo.app.view.UILoading;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 猜你喜欢页面
 */
public class GuessFragment2 extends BaseHiGoFragment implements FListViewIn, ViewSwitcher.ViewFactory {
    /**
     * 加载数据的状态
     */
    private static final int STATE_GETDATA = 1;
    /**
     * 处理显示布局的状态
     */
    private static final int STATE_SHOWDATA = 2;
    /**
     * 处理启动定时器的状态
     */
    private static final int STATE_STARTTIMEER = 3;
    /**
     * 处理等待状态的状态
     */
    private static final int STATE_WAIT = 4;

    /**
     * mAction is set by setData, replayed by initViewsValue through runAction, and passed to
     * refreshUI after a download, so those redraws happen only when it equals the guess-list key.
     */
    private String mTitle, mAction;
    private FListViewOut mListener;
    /**
     * Shared model holding the product list, refresh number and batch time; the task listener,
     * like updates and runSetView all mutate it, and onDestroy writes it back to the cache under
     * the guess-list key.
     */
    private ChannelEntity mChannelEntity;
    private CommonPointer mCP;// 图片指示器

    // UI对象
    private TextSwitcher vTxtSwitcher;
    private TextView vTxtCount;
    private ImageView vImgShow;
    private RelativeLayout vImageLayout;

    /**
     * Views of the "next" panel shown while waiting for a new batch; vTxtNextTime carries the
     * hh:mm:ss countdown.
     */
    private TextView vTxtNextTitle, vTxtNextTimeShow, vTxtNextTime, vBtnNextLook;
    private ImageView vImgNextIcon;
    private LinearLayout vLayoutNext;
    private RelativeLayout vPointer;
    private UILoading vUILoading;

    // 变量对象
    private Timer mTimer;// 计时器
    /**
     * Fed only by eventTouch2Listener, which is attached to the top card alone, so only that card
     * reacts to taps and flings.
     */
    private GestureDetector mDetector;

    // 动画对象
    private Animation animBig, animShow, animHide;
    
    /**
     * Card views in product order, index 0 being the top card; mImage points at index 0, the card
     * animated away on a fling.
     */
    private List<UIBigImage> mImageList;
    private UIBigImage mImage;
    /**
     * 等待下一波数据的额外时间（秒）
     */
    private long mWaitTime;

    public GuessFragment2() {
        super(R.layout.fragment_guess2);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled here so no more ticks post to the activity after destruction.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mImage = null;
        if (mImageList != null) {
            mImageList.clear();
            mImageList = null;
        }
        // Caching the current model, including any cards already swiped away, lets a later
        // initViewsValue restore it when setData supplied nothing.
        HiGoEntityUtils.setChannelEntity("cn.mivabex.KEY_GUESS_LIST", 0, mChannelEntity);
    }

    @Override
    public void initFindViews() {
        // initViewsValue and the event setup use these fields without null checks, so this lookup
        // must have run first.
        vImageLayout = (RelativeLayout) findViewById(R.id.guess_img_layout);
        // 大图
        vImgShow = (ImageView) findViewById(R.id.guess_show);

        // 跳动的数字
        vTxtSwitcher = (TextSwitcher) findViewById(R.id.guess_textswitcher);
        vTxtCount = (TextView) findViewById(R.id.guess_count);
        // The switcher calls makeView to create its TextViews, so the factory must be set before
        // any setText on it.
        vTxtSwitcher.setFactory(this);

        // 下一个
        vLayoutNext = (LinearLayout) findViewById(R.id.guess_next);
        vImgNextIcon = (ImageView) findViewById(R.id.guess_next_icon);
        vTxtNextTitle = (TextView) findViewById(R.id.guess_next_title);
        vTxtNextTime = (TextView) findViewById(R.id.guess_next_time);
        vTxtNextTimeShow = (TextView) findViewById(R.id.guess_next_timeshow);
        vBtnNextLook = (TextView) findViewById(R.id.guess_next_look);

        vPointer = (RelativeLayout) findViewById(R.id.ui_pointer);
        vUILoading = (UILoading) findViewById(R.id.ui_loading);
    }

    @Override
    public void initViewsValue() {
        // The cache is read only when setData was never called, because setData always assigns a
        // non-null entity.
        if (mChannelEntity == null) {
            mChannelEntity = HiGoEntityUtils.getChannleEntity("cn.mivabex.KEY_GUESS_LIST", 0);
        }
        // Later code calls size() on the product list without a null check, so an empty list is
        // put in place here.
        if (mChannelEntity.getProductList() == null) {
            mChannelEntity.setProductList(new LinkedList<>());
        }
        // 动画对象
        Animation ainNum_in = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bottom_in);
        Animation ainNum_out = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_top_out);
        // animBig runs on vImgShow; its end listener reveals the next panel and starts the
        // countdown, so every path that plays animBig ends by starting the timer.
        animBig = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_to_big);
        animShow = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_show);
        animHide = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_hide);
        // 设置动画监听
        animBig.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                vLayoutNext.setVisibility(View.VISIBLE);
                vLayoutNext.startAnimation(animShow);
                //启动倒计时
                runStartTimer();
            }
        });
        vTxtSwitcher.setInAnimation(ainNum_in);
        vTxtSwitcher.setOutAnimation(ainNum_out);

        // OR-ing keeps the existing paint flags and only adds the underline.
        vTxtCount.getPaint().setFlags(vTxtCount.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Pads to at least two digits: 7 gives "07", 123 stays "123".
        mDF = new DecimalFormat("00");

        mDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Opens the link of the first metro entry of the first product and reports the tap
                // as handled only when such an entry exists.
                boolean ret = false;
                if (mChannelEntity.getProductList() != null && mChannelEntity.getProductList().size()>0 ) {
                    if ( mChannelEntity.getProductList().get(0).getList() != null && mChannelEntity.getProductList().get(0).getList().size()>0) {
                        ProductMetroEntity mEntity = mChannelEntity.getProductList().get(0).getList().get(0);
                        ProtocolUtil.jumpOperate(getActivity(), mEntity.getLinkurl(), null, 15);
                        ret = true;
                    }
                }
                return ret;
            }

            @Override
            public void onShowPress(MotionEvent e) {}

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {}

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts only when the end event is ACTION_UP and the finger moved more
                // than 100 pixels on either axis; for dx = -150 and dy = 20 the maximum is 150, so
                // the card leaves to the left because dx is negative.
                if (e2 != null && MotionEvent.ACTION_UP == e2.getAction()) {
                    float x = Math.abs(e1.getX() - e2.getX());
                    float y = Math.abs(e1.getY() - e2.getY());
                    float max = Math.max(x, y);
                    boolean moved = max > 100;
                    if (moved) {
                        runPassAnim(e2.getX() - e1.getX() > 0 ? true : false);
                    }
                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        
        if (mImageList == null) {
            mImageList = new LinkedList<UIBigImage>();
        }
        // Starts the download only when mAction equals the guess-list key; any other action leaves
        // the view empty.
        runAction(mAction, null);
    }

    @Override
    public void initViewsEvent() {
        // 点击立即查看按钮
        vBtnNextLook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the main activity with a request code in the bundle rather than navigating
                // inside this fragment.
                Bundle bundle = new Bundle();
                bundle.putString("requestCode", "cn.mivabex.ACTION_MAIN_TIMELINE");
                HiGoUtils.startActivity(getActivity(), "cn.mivabex.ACTION_MAIN", bundle);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InitCheckManager.getInstance().broadCastUIbyType(4, false);
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    @Override
    public void setData(final String action, final Object entity) {
        // Any entity that is not a ChannelEntity, null included, gives a fresh empty model, so
        // mChannelEntity is never null afterwards.
        mAction = action;
        if (entity instanceof ChannelEntity) {
            mChannelEntity = (ChannelEntity) entity;
        } else {
            mChannelEntity = new ChannelEntity();
        }
    }

    @Override
    public void runAction(final String action, final Object entity) {
        // 猜你喜欢初始化
        if ("cn.mivabex.KEY_GUESS_LIST".equals(action)) {
            // The loading view shows first; the parsed result or error comes back through
            // eventTaskListener.
            vUILoading.showRefresh();
            // 下载数据
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_GUESS_LIST", StringUtils.getGuessListUrl(), eventTaskListener, null,
                    new PGuessList());
        }
    }

    /**
     * Switches which of the loading view, the counters and the next panel are visible; STATE_WAIT
     * only changes visibility, so its caller starts the timer itself.
     */
    private void runSetViewState(final int state) {
        switch (state) {
        case STATE_GETDATA:
            vUILoading.showRefresh();
            break;
        case STATE_SHOWDATA: {
            vUILoading.hide();
            vLayoutNext.setVisibility(View.GONE);
            vTxtSwitcher.setVisibility(View.VISIBLE);
            vTxtCount.setVisibility(View.VISIBLE);
            // Stops any running animBig on the big image so the next panel and countdown do not
            // appear over fresh cards.
            vImgShow.clearAnimation();
        }
            break;
        case STATE_STARTTIMEER: {
            vUILoading.hide();
            vLayoutNext.setVisibility(View.GONE);
            vTxtSwitcher.setVisibility(View.VISIBLE);
            vTxtCount.setVisibility(View.VISIBLE);
            // Playing animBig here leads to the timer through its end listener.
            vImgShow.startAnimation(animBig);
        }
            break;
        case STATE_WAIT:{
            vUILoading.hide();
            vLayoutNext.setVisibility(View.VISIBLE);
            vTxtSwitcher.setVisibility(View.GONE);
            vTxtCount.setVisibility(View.GONE);
        }
            break;
        }
    }
    
    @Override
    public void refreshTheme(String action) {

    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public void refreshUI(final String action, final int what, final Object entity) {
        // Three actions: the guess-list key rebuilds the cards, the time key updates the
        // countdown, and the like key patches like state and then rebuilds the cards.
        if ("cn.mivabex.KEY_GUESS_LIST".equals(action)) {
            // 更新显示vTxtCount的值
            vTxtCount.setText(mDF.format(mChannelEntity.getRefreshnum()));
            // 更新vTxtSwitcher
            int count = mChannelEntity.getProductList().size();
            // The tag remembers the last count as a string, so the switcher text and pointer are
            // redone only on a real change; for example, a tag of "5" and a count of 4 after a
            // swipe animate the switcher to "04" and rebuild the pointer with 4 dots.
            String tmpcount = (String) vTxtSwitcher.getTag();
            if (TextUtils.isEmpty(tmpcount) || !tmpcount.equals(count + "")) {
                vTxtSwitcher.setText(mDF.format(count));
                vTxtSwitcher.setTag(count + "");
            }

            // 更新显示
            vImageLayout.removeAllViews();
            if (mChannelEntity.getProductList().size() > 0) {
                if (TextUtils.isEmpty(tmpcount) || !tmpcount.equals(count + "")) {
                    runSetPointer(mChannelEntity.getProductList().size());
                }
                mImageList.clear();
                UIBigImage tmp = null;
                RelativeLayout.LayoutParams p = null;
                // Each later card sits 3 dp higher and 1/50 narrower: i = 0 uses the base margin
                // and scale 1.0, and i = 2 uses the base minus 6 dp and scale 0.96. Adding each
                // card at child index 0 puts card 0 on top.
                int c = mChannelEntity.getProductList().size();
                for (int i = 0; i < c; i++) {
                    tmp = new UIBigImage(getActivity());
                    tmp.setTag("UIGuessImage==" + i);
                    p = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.widget_guess), RelativeLayout.LayoutParams.WRAP_CONTENT);
                    p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    p.topMargin = getResources().getDimensionPixelSize(R.dimen.height_guess_topMargin) - (int)(i*DeviceUtils.getInstance(getActivity()).getScreenDensity()*3);
                    tmp.setLayoutParams(p);
                    tmp.setScaleX(1 - i*1.0f/50);
                    
                    // Only the top two cards get product data, and only the top one gets the touch
                    // listener and becomes mImage.
                    if(i == 0) {
                        tmp.setViewData(mChannelEntity.getProductList().get(i),0);
                        tmp.setGuessViews(eventTouch2Listener);
                        mImage = tmp;
                    }else if(i ==1) {
                        tmp.setViewData(mChannelEntity.getProductList().get(i),1);
                        tmp.setGuessViews(null);
                    }
                    else{
                        tmp.setGuessViews(null);
                    }
                    mImageList.add(tmp);
                    vImageLayout.addView(tmp,0, p);
                }
            } else {
                // With no products the counters fade out, and animBig ends by showing the next
                // panel and starting the countdown.
                vTxtSwitcher.setVisibility(View.GONE);
                vTxtCount.setVisibility(View.GONE);
                vImgShow.startAnimation(animBig);
                vTxtSwitcher.startAnimation(animHide);
                vTxtCount.startAnimation(animHide);
            }
        } else if ("cn.mivabex.KEY_GUESS_TIME".equals(action)) {
            // 更新时间
            long time = mChannelEntity.getTime() - (System.currentTimeMillis() / 1000) + mWaitTime;
            
            if (time > 0) {// 倒计时
                int hour = (int) (time / 60 / 60);
                int minute = (int) (time / 60 % 60);
                int second = (int) (time % 60);
                vTxtNextTime.setText(mDF.format(hour) + "：" + mDF.format(minute) + "：" + mDF.format(second));
            } else {
                // At zero or below the ticking stops and the list is fetched again; if the batch
                // time has not changed and the list is empty, the listener falls back into waiting
                // with a new extra wait.
                runStopTimer();
                // 再次获取数据
                runAction("cn.mivabex.KEY_GUESS_LIST", null);
            }
        } else if ("cn.mivabex.higo.product_timeline_like".equals(action)) {
            // 猜你喜欢图片喜欢点击事件
            if (entity instanceof ProductPraise) {
                ProductPraise product = (ProductPraise) entity;
                if (!TextUtils.isEmpty(product.pid)) {

                    // 更新猜你喜欢模块图片喜欢状态
                    List<ProductMetroEntity> lMetroEntity = null;
                    // Every product whose first metro entry has the matching pid is updated:
                    // is_like is set and nlikes moves by one up or down.
                    int c = mChannelEntity.getProductList().size();
                    for (int i = 0; i < c; i++) {
                        lMetroEntity = mChannelEntity.getProductList().get(i).getList();
                        if (lMetroEntity != null && lMetroEntity.size() > 0
                                && product.pid.equals(lMetroEntity.get(0).getPid())) {
                            if (product.isLike) {
                                lMetroEntity.get(0).setIs_like(1);
                                lMetroEntity.get(0).setNlikes(lMetroEntity.get(0).getNlikes() + 1);
                            } else {
                                lMetroEntity.get(0).setIs_like(0);
                                lMetroEntity.get(0).setNlikes(lMetroEntity.get(0).getNlikes() - 1);
                            }
                        }
                    }

                    // The cards are rebuilt so the like state shown on them follows the model.
                    refreshUI("cn.mivabex.KEY_GUESS_LIST", 0, null);
                }
            }
        }
    }

    /**
     * 设置定位器
     */
    private void runSetPointer(final int size) {
        try {
            // The indicator gets one dot per product and moves to the last index; any exception is
            // swallowed so card building still goes on.
            mCP = new CommonPointer(getActivity(), size, true);
            vPointer.removeAllViews();
            vPointer.addView(mCP.getPointView());
            mCP.movetoIndex(size-1);
        } catch (Exception e) {}
    }

    private void runStartTimer() {
        // Any running timer is cancelled first, so only one ever ticks.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // Fires at once and then every 1000 ms on the Timer thread, so it posts code 2 to the
        // activity's handler instead of touching views; exceptions after detachment are swallowed.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                try {
                    ((BaseFragmentActivity2) getActivity()).runUIHandler(2);
                } catch (Exception e) {}
            }
        }, 0, 1000);
    }

    private void runStopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Created in initViewsValue; refreshUI uses it without a null check.
     */
    private DecimalFormat mDF;// 格式化数据

    // 解析的最终回调
    private ITaskListener eventTaskListener = new ITaskListener() {
        @Override
        public void onTaskFinished(String action, Object entity) {
            // Only guess-list results that parsed to a ChannelEntity are handled; anything else is
            // ignored.
            if ("cn.mivabex.KEY_GUESS_LIST".equals(action) && entity instanceof ChannelEntity) {
                ChannelEntity tmpModel = (ChannelEntity) entity;// 临时变量
                
              // 如果time不相同，说明是第一次拿到的数据或者是下一波来了一次
              if (mChannelEntity.getTime() != tmpModel.getTime() && tmpModel.getProductList() != null) {
                  mChannelEntity.setRefreshnum(tmpModel.getRefreshnum());
                  mChannelEntity.setTime(tmpModel.getTime());
                  mWaitTime = 0;
                  // The old items are cleared before the new list replaces them in the model.
                  mChannelEntity.getProductList().clear();
                  mChannelEntity.setProductList(tmpModel.getProductList());
                  runSetViewState(STATE_SHOWDATA);
                  refreshUI(mAction, 0, null);
              } else if (mChannelEntity.getProductList() != null && mChannelEntity.getProductList().size()>0){
                  runSetViewState(STATE_SHOWDATA);
                  refreshUI(mAction, 0, null);
              } else {
                  //等下一波
                  long time = mChannelEntity.getTime() - (System.currentTimeMillis() / 1000);
                  if(time < 0) {
                      mWaitTime = Math.abs(time) + 12 * 60 * 60;
                  }else{
                      mWaitTime = 0;
                  }
                  //设置等待时间
                  runSetViewState(STATE_WAIT);
                  //启动定时器
                  runStartTimer();
              }
            }
        }

        @Override
        public void onTaskError(String action, int state) {
            // 提示没有网络
            vUILoading.setViewValue(UILoading.STATE_RETRY, R.drawable.ic_null_network, R.string.gohomepage,
                    eventOnRetryListener);
        }

        @Override
        public void onTaskBegin(String action) {
            // An offline check only shows a toast; the task still proceeds.
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                ToastUtils.showToast(R.string.net_exception);
            }
        }

        @Override
        public void onTaskProgress(String action, Object entity) {
            
        }
    };
    
    // 点击重试事件
    private View.OnClickListener eventOnRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //下载数据
            runAction("cn.mivabex.KEY_GUESS_LIST", null);
        }
    };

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

    // 点击详情事件
    private View.OnClickListener eventOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only tags holding a ProductMetroEntity lead to a jump; other tags are ignored.
            Object tag = v.getTag();
            if (tag instanceof ProductMetroEntity) {
                ProductMetroEntity mEntity = (ProductMetroEntity) tag;
                ProtocolUtil.jumpOperate(getActivity(), mEntity.getLinkurl(), null, 15);
            }
        }
    };


    private View.OnTouchListener  eventTouch2Listener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch on the top card goes to the detector and is consumed by returning true,
            // whatever the detector decides.
            mDetector.onTouchEvent(event);
            return true;
        }
    };
    
    /**
     * Runs when the dismissal animation ends: dropping the first product makes the next one the
     * top card, then code 1 goes to the activity's handler and any failure is swallowed.
     */
    private void runSetView() {
        // 移除已划走的第一张
        if(mChannelEntity.getProductList() != null && mChannelEntity.getProductList().size() > 0) {
            mChannelEntity.getProductList().remove(0);
        }
        try {
            ((BaseFragmentActivity2) getActivity()).runUIHandler(1);
        } catch (Exception e) {}
    }
    
    @Override
    public View makeView() {
        // Called by the TextSwitcher for each of its views: right-aligned text at 32 dp in colour
        // c6.
        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.RIGHT);
        tv.setTextColor(getResources().getColor(R.color.c6));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        return tv;
    }
    
    //获取缩放动画
    private Animation runGetScaleAni(float scalefrom, float scaleto, long duration) {
        // Scales both axes by the same factors around the view's centre at a constant rate.
        Animation ani = new ScaleAnimation(scalefrom, scaleto, scalefrom, scaleto, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ani.setInterpolator(new LinearInterpolator());
        ani.setDuration(duration);
        ani.setFillEnabled(true);
        return ani;
    }
    
    private void runPassAnim(boolean isRight) {
        AnimationSet as1 = new AnimationSet(true);
        Animation a1,a2,a3;// 旋转、下移、渐隐动画
        // Right-hand flings tilt the card 10° around a point near its lower-left, left-hand flings
        // tilt it -10° around its lower-right, over 100 ms.
        if (isRight) {
            a1 = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.2f,
                    Animation.RELATIVE_TO_SELF, 0.8f);
        } else {
            a1 = new RotateAnimation(0, -10, Animation.RELATIVE_TO_SELF, 0.8f,
                    Animation.RELATIVE_TO_SELF, 0.8f);
        }
        // The card drops 500 dp from 200 ms to 700 ms and fades from 300 ms to 500 ms, so the end
        // listener fires at about 700 ms.
        a2 = new TranslateAnimation(0, 0, 0, 500 * DeviceUtils.getInstance(getActivity()).getScreenDensity());
        a3 = new AlphaAnimation(1, 0);
        a1.setInterpolator(new DecelerateInterpolator());
        a1.setDuration(100);
        a2.setDuration(500);
        a3.setDuration(200);
        a2.setStartOffset(200);
        a3.setStartOffset(300);
        a1.setFillAfter(true);
        a2.setFillAfter(true);
        as1.addAnimation(a1);
        as1.addAnimation(a2);
        as1.addAnimation(a3);

        as1.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {}
            
            @Override
            public void onAnimationRepeat(Animation animation) {}
            
            @Override
            public void onAnimationEnd(Animation animation) {
                runSetView();
            }
        });
        
        // The cards below start stepping up while the top card is still leaving, beginning at
        // index 1.
        if(mImageList != null && mImageList.size() > 1) {
            runPassBackAnim(1);
        }
        
        // mImage is set whenever cards exist, and flings come only from its listener, so it is
        // present here.
        mImage.startAnimation(as1);
    }
    
    private void runPassBackAnim(final int index) {
        // Index 0 and indexes past the end stop the chain, so the top card is never shifted here.
        if(index <=0 || index >= mImageList.size()) {
            return ;
        }
        
        UIBigImage tmp = mImageList.get(index);
        // Moves the card 3 dp down and widens it to the scale of the card one place above it. The
        // animation starts from 0.98 of that width and 3 dp higher, so it appears to slide from
        // about its old place.
        tmp.offsetTopAndBottom((int)(3 * DeviceUtils.getInstance(getActivity()).getScreenDensity()));
        tmp.setScaleX(1- (index-1)*1.0f/50);
        
        AnimationSet as2  = new AnimationSet(true);
        Animation a4 , a5;
        a4 = new ScaleAnimation(0.98f, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a5 = new TranslateAnimation(0, 0, -3 * DeviceUtils.getInstance(getActivity()).getScreenDensity(),0);
        a4.setDuration(50);
        a5.setDuration(50);
        a4.setFillAfter(true);
        a5.setFillAfter(true);
        as2.addAnimation(a4);
        as2.addAnimation(a5);
        as2.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {}
            
            @Override
            public void onAnimationRepeat(Animation animation) {}
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // Each card starts after the one before finishes, 50 ms apiece; with four cards,
                // indexes 1 to 3 take about 150 ms.
                runPassBackAnim(index+1);
            }
        });
        tmp.startAnimation(as2);
    }
    
}
