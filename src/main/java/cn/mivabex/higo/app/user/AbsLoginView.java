/*
 * Bottom-anchored popup with Weibo and Weixin login icons, a close icon and a dimmed background.
 * The constructor builds the views in initView, where getPopPosition sizes the window and picks
 * its vertical offset from the anchor view, then shows the popup and wires the clicks. A tap on a
 * login icon tags the view with WEIBO or WEIXIN and hands it to the registered IShareViewListener,
 * so a listener must be registered before such a tap. Every hide plays the out animation, and its
 * end posts FINISH_POPWINDOW to a main-looper handler that dismisses the popup.
 */
package cn.mivabex.higo.app.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.share.IShareViewListener;

public class AbsLoginView extends PopupWindow {

    public static final int WEIBO = 0;
    public static final int WEIXIN = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    private RelativeLayout mRootView;
    private LinearLayout mLoginLayout;
    public LinearLayout shareViewContain;
    private RelativeLayout blackBackground;
    private View positionView;
    /**
     * Created only below Honeycomb, where the content is placed inside this shared transparent
     * wrapper. On newer platforms it stays null and the popup gets its content from setContentView
     * alone.
     */
    private static RelativeLayout backView = null;
    private ImageView weixin;
    private ImageView weibo;
    private ImageView close;
    private IShareViewListener listener;
    private Animation animIn = null;
    private Animation animout = null;
    private int height = 0;
    private int position = 0;
    private static final int FINISH_POPWINDOW = 1;
    private int top = 0;

    /**
     * Dismissal arrives as a message instead of being called inside the animation callback, so it
     * runs on the main thread on a later pass of the loop.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FINISH_POPWINDOW) {
                dismiss();
            }
        };
    };

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            backView = new RelativeLayout(HiGoApplication.getInstance().getApplicationContext());
            backView.setBackgroundColor(0);
        }
    }

    /**
     * Order matters here. initView creates mRootView and the icon views before setContentView and
     * setListener use them, and it also sets position, the offset that showAtLocation uses below.
     */
    public AbsLoginView(Context context, View position) {
        super(backView);
        mContext = context;
        positionView = position;
        initView();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            backView.addView(mRootView);
        }
        setContentView(getRootView());
        if (positionView != null && !isShowing()) {
            this.showAtLocation(positionView, Gravity.BOTTOM, 0, this.position);
        }
        setListener();
    }

    private View getRootView() {
        return mRootView;
    }

    private void initView() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = (RelativeLayout) mInflater.inflate(R.layout.login_view_layout, null);
        shareViewContain = (LinearLayout) mRootView.findViewById(R.id.login_view_contain);
        blackBackground = (RelativeLayout) mRootView.findViewById(R.id.login_view_background);
        mLoginLayout = (LinearLayout) mInflater.inflate(R.layout.login_view, shareViewContain);
        animIn = AnimationUtils.loadAnimation(mContext, R.anim.menu_anim_in);
        animout = AnimationUtils.loadAnimation(mContext, R.anim.menu_anim_out);
        Rect frame = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // top is the visible frame's top edge and serves as the inset in getPopPosition. For this
        // one exact set of window flags it is reset to 0, so nothing is subtracted for it.
        top = frame.top;
        if (((Activity) mContext).getWindow().getAttributes().flags == 66816) {
            top = 0;
        }
        this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        this.setHeight(getPopPosition());
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setShareViewVisibility(true);
        addChildView();
    }

    public void regiestShareListener(IShareViewListener listener) {
        this.listener = listener;
    }

    public void unRegiestShareListener() {
        if (listener != null) {
            listener = null;
        }
    }

    public IShareViewListener getRegiestShareListener() {
        if (listener != null) {
            return listener;
        } else {
            return null;
        }
    }

    private void addChildView() {
        weibo = (ImageView) mLoginLayout.findViewById(R.id.login_weibo);
        weixin = (ImageView) mLoginLayout.findViewById(R.id.login_weixin);
        close = (ImageView) mLoginLayout.findViewById(R.id.login_close);
    }

    /**
     * Each icon click calls setShareViewVisibility(false) first, so the out animation and the
     * later dismissal start before the listener sees the tagged view.
     */
    private void setListener() {
        weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setShareViewVisibility(false);
                v.setTag(WEIBO);
                listener.onTouchItemListener(v);

            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setShareViewVisibility(false);
                v.setTag(WEIXIN);
                listener.onTouchItemListener(v);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setShareViewVisibility(false);
            }
        });
        blackBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setShareViewVisibility(false);
            }
        });

        // Consumes touches on the panel that no icon handles, so a tap on its blank area does not
        // fall through to views beneath it.
        mLoginLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * true shows both layers with the in animation and shows the popup at the stored offset. false
     * hides the background at once, animates both layers out with one shared animation, and hides
     * the panel and requests dismissal only when that animation ends.
     */
    public void setShareViewVisibility(boolean visiable) {
        if (visiable) {
            blackBackground.setVisibility(View.VISIBLE);
            shareViewContain.setVisibility(View.VISIBLE);
            shareViewContain.startAnimation(animIn);
            blackBackground.startAnimation(animIn);
            showAtLocation(positionView, Gravity.BOTTOM, 0, position);
        } else {
            blackBackground.setVisibility(View.GONE);
            animout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    shareViewContain.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(FINISH_POPWINDOW);
                }
            });
            blackBackground.startAnimation(animout);
            shareViewContain.startAnimation(animout);
        }
    }

    /**
     * Returns the popup height and sets position, with S the screen height, M the anchor's
     * measured height and t the top inset. If M equals S - t, the height is M and the offset 0. If
     * space S - M - t remains and M exceeds S/2, the height is M and the offset -(S - M - t). With
     * space left otherwise, the offset is M and the height is S - M - t, or appViewHeight - M when
     * appViewHeight is set. With no space left, only position changes and height keeps its
     * previous value, which is 0 on a new popup. Example: S 1920, t 60, M 800 and appViewHeight 0
     * give height 1060 and offset 800.
     */
    private int getPopPosition() {
        if (positionView.getMeasuredHeight() == HiGoApplication.getInstance().getScreenHeight() - top) {
            height = positionView.getMeasuredHeight();
            position = 0;
        } else if (HiGoApplication.getInstance().getScreenHeight() - positionView.getMeasuredHeight() - top > 0) {
            if (positionView.getMeasuredHeight() > HiGoApplication.getInstance().getScreenHeight() / 2) {
                int MeiZuContrallHeight = HiGoApplication.getInstance().getScreenHeight() - positionView.getMeasuredHeight() - top;
                height = positionView.getMeasuredHeight();
                position = -MeiZuContrallHeight;
            } else {
                if (HiGoApplication.appViewHeight == 0) {
                    height = HiGoApplication.getInstance().getScreenHeight() - positionView.getMeasuredHeight() - top;
                    position = positionView.getMeasuredHeight();
                } else {
                    int MeiZuContrallHeight = HiGoApplication.getInstance().getScreenHeight() - HiGoApplication.appViewHeight - top;
                    height = HiGoApplication.getInstance().getScreenHeight() - positionView.getMeasuredHeight() - MeiZuContrallHeight - top;
                    position = positionView.getMeasuredHeight();
                }
            }
        } else {
            position = positionView.getMeasuredHeight();
        }
        return height;
    }
}
