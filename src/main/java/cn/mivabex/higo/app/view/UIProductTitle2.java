/*
 * Title bar that cross-fades between two sets of images. Each icon has a base image and a "Show"
 * twin stacked over it; a black background fades out while a white background and the twins fade
 * in. setViewAlpha maps a value against a total to an alpha from 0 to 255 and remembers it in
 * mAlpha. setViewLike pins the heart twin to full red while liked, and when unliked it restores
 * the twin to mAlpha so it matches the rest of the bar. The click setters show or hide each icon
 * pair and attach the listener.
 */
package cn.mivabex.higo.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;

public class UIProductTitle2 extends UILayout {

    private ImageView vImgBgBlack;
    private ImageView vImgBgWhite;
    private ImageView vImgBack;
    private ImageView vImgBackShow;
    private ImageView vImgHeart;
    private ImageView vImgHeartShow;
    private ImageView vImgShare;
    private ImageView vImgShareShow;
    private ImageView vImageCustomer;
    private ImageView vImageCustomerShow;

    /**
     * While true, setViewAlpha skips the heart twin, so it stays at the 255 set by setViewLike.
     */
    private boolean mIsLike;

    /**
     * Last alpha applied by setViewAlpha, always 0, 255 or a value between them.
     */
    private int mAlpha;

    public UIProductTitle2(Context context) {
        super(context);
    }

    public UIProductTitle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("InflateParams")
    @Override
    public void initFindViews() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_product_title2, null);
        vImgBgBlack = (ImageView) mView.findViewById(R.id.ui_title2_bg_black);
        vImgBgWhite = (ImageView) mView.findViewById(R.id.ui_title2_bg_white);
        vImgBack = (ImageView) mView.findViewById(R.id.ui_title2_back);
        vImgBackShow = (ImageView) mView.findViewById(R.id.ui_title2_back_show);
        vImgHeart = (ImageView) mView.findViewById(R.id.ui_title2_heart);
        vImgHeartShow = (ImageView) mView.findViewById(R.id.ui_title2_heart_show);
        vImgShare = (ImageView) mView.findViewById(R.id.ui_title2_share);
        vImgShareShow = (ImageView) mView.findViewById(R.id.ui_title2_share_show);
        vImageCustomer = (ImageView) mView.findViewById(R.id.ui_title2_customer);
        vImageCustomerShow = (ImageView) mView.findViewById(R.id.ui_title2_customer_show);
        // Starts in the same state as a setViewAlpha call with a value of 0 or less: black
        // background and no twins visible.
        vImgBgBlack.setAlpha(255);
        vImgBgWhite.setAlpha(0);
        vImgBackShow.setAlpha(0);
        vImgHeartShow.setAlpha(0);
        vImgShareShow.setAlpha(0);
        vImageCustomerShow.setAlpha(0);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position) {
    }

    /**
     * 设置透明度，用来切换图片用的
     */
    public void setViewAlpha(int value, int totalValue) {

        // Zero and negative values both snap to the starting state.
        if (value <= 0) {
            vImgBgBlack.setAlpha(255);
            vImgBgWhite.setAlpha(0);
            vImgBackShow.setAlpha(0);
            vImageCustomerShow.setAlpha(0);
            if (!mIsLike) {
                vImgHeartShow.setAlpha(0);
            }
            vImgShareShow.setAlpha(0);
            mAlpha = 0;
        } else if (value < totalValue) {
            // Integer math truncates. For example, value 50 and total 200 give 12750 / 200 = 63,
            // so black gets 192 and white and the twins get 63.
            int a = value * 255 / totalValue;
            vImgBgBlack.setAlpha(255 - a);
            vImgBgWhite.setAlpha(a);
            vImgBackShow.setAlpha(a);
            vImageCustomerShow.setAlpha(a);
            if (!mIsLike) {
                vImgHeartShow.setAlpha(a);
            }
            vImgShareShow.setAlpha(a);
            mAlpha = a;
        } else {
            // A value at or above the total clamps to full white. If totalValue is 0 or less, any
            // positive value lands here, so the division above never runs with a zero divisor.
            vImgBgBlack.setAlpha(0);
            vImgBgWhite.setAlpha(255);
            vImgBackShow.setAlpha(255);
            vImageCustomerShow.setAlpha(255);
            if (!mIsLike) {
                vImgHeartShow.setAlpha(255);
            }
            vImgShareShow.setAlpha(255);
            mAlpha = 255;
        }
    }

    /**
     * 设置喜欢的颜色
     */
    public void setViewLike(boolean isLike) {

        mIsLike = isLike;
        if (mIsLike) {
            vImgHeartShow.setAlpha(255);
            // The liked heart is fully opaque and the base heart is made invisible, so only the
            // red heart shows whatever the bar's alpha is.
            vImgHeartShow.setImageResource(R.drawable.ic_heart_red);
            vImgHeart.setVisibility(View.INVISIBLE);
        } else {
            // Unliking restores the twin to the bar's current alpha, so it blends with the other
            // icons again.
            vImgHeartShow.setAlpha(mAlpha);
            vImgHeartShow.setImageResource(R.drawable.selector_heart_black);
            vImgHeart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFrom(int from) {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void refreshTheme(String action) {
    }

    @Override
    public void refreshUI(String action, int what, Object o) {
    }

    /**
     * Resets only the two backgrounds. The twins and mAlpha keep their values, so a later
     * setViewLike(false) still uses the old mAlpha.
     */
    public void resetViews() {

        vImgBgBlack.setAlpha(255);
        vImgBgWhite.setAlpha(0);
    }

    /**
     * A null listener hides both back images. The listener is attached to the twin image only.
     */
    public void setOnBackClick(OnClickListener l) {
        if (l == null) {
            vImgBack.setVisibility(View.GONE);
            vImgBackShow.setVisibility(View.GONE);
        } else {
            vImgBack.setVisibility(View.VISIBLE);
            vImgBackShow.setVisibility(View.VISIBLE);
        }
        vImgBackShow.setOnClickListener(l);
    }

    public void setOnFavouriteClick(OnClickListener l) {
        if (l == null) {
            vImgHeart.setVisibility(View.GONE);
            vImgHeartShow.setVisibility(View.GONE);
        } else {
            vImgHeart.setVisibility(View.VISIBLE);
            vImgHeartShow.setVisibility(View.VISIBLE);
        }
        vImgHeartShow.setOnClickListener(l);
    }

    public void setOnShareClick(OnClickListener l) {
        if (l == null) {
            vImgShare.setVisibility(View.GONE);
            vImgShareShow.setVisibility(View.GONE);
        } else {
            vImgShare.setVisibility(View.VISIBLE);
            vImgShareShow.setVisibility(View.VISIBLE);
        }
        vImgShareShow.setOnClickListener(l);
    }

    /**
     * Unlike the back, favourite and share setters, this one attaches the listener to the base
     * customer image, not its twin.
     */
    public void setOnCustomerClick(OnClickListener l) {
        if (l == null) {
            vImageCustomer.setVisibility(View.GONE);
            vImageCustomerShow.setVisibility(View.GONE);
        } else {
            vImageCustomer.setVisibility(View.VISIBLE);
            vImageCustomerShow.setVisibility(View.VISIBLE);
        }
        vImageCustomer.setOnClickListener(l);
    }
}
