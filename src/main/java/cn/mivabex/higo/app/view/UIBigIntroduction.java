/*
 * Renders a product overlay in one of several states: a single banner label for the stock-empty,
 * presale and running-countdown cases, or a panel holding a source-site image or a bundled icon
 * with an optional discount title and info line. setViewValue first decides the state from the
 * ProductMetroEntity and hands the non-banner cases to runCheckState. It then calls setViewState
 * so that only the child views for that state are shown, and finally fills those views with image
 * and text. mState and isCoquetry are shared by these methods and are reset on each setViewValue
 * call.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;

public class UIBigIntroduction extends RelativeLayout {

    /**
     * Consecutive int codes from 0 to 8, matched by the switch statements in setViewState and
     * setViewValue; a new state needs a distinct value and its own case to show anything.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_EMPTY = STATE_DEFAULT + 1;
    public static final int STATE_IMAGE = STATE_DEFAULT + 2;
    public static final int STATE_IMAGE_TITLE = STATE_DEFAULT + 3;
    public static final int STATE_IMAGE_INFO = STATE_DEFAULT + 4;
    public static final int STATE_ALL = STATE_DEFAULT + 5;
    public static final int STATE_PRESALE = STATE_DEFAULT + 6;
    public static final int STATE_TIMING = STATE_DEFAULT + 7;
    public static final int STATE_COQUETRY = STATE_DEFAULT + 8;

    private LinearLayout vLayoutBg;
    private ImageView vImgFrom;
    private TextView vTxtInfo, vTxtLine, vTxtShow, vTxtTitle;


    /**
     * Built once with a loading placeholder and reused for every site-image load in setViewValue.
     */
    private DisplayImageOptions displayUtil;
    /**
     * True only when runCheckState saw ptype 2; the panel then uses the bundled icon and
     * getLovelydistinct instead of the site image and getDiscount.
     */
    private boolean isCoquetry;

    /**
     * Holds the state being worked out during setViewValue and, after setViewState, the state on
     * screen.
     */
    private int mState;

    public UIBigIntroduction(Context context) {
        this(context, null);
    }

    public UIBigIntroduction(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated without a parent, so the layout root's own params are ignored; addView below
        // attaches it with MATCH_PARENT params instead.
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ui_bigintroduction,
                null);

        vTxtShow = (TextView) v.findViewById(R.id.ui_introduction_show);
        vLayoutBg = (LinearLayout) v.findViewById(R.id.ui_introduction_bg);
        vTxtInfo = (TextView) v.findViewById(R.id.ui_introduction_info);
        vTxtLine = (TextView) v.findViewById(R.id.ui_introduction_line);
        vTxtTitle = (TextView) v.findViewById(R.id.ui_introduction_title);
        vImgFrom = (ImageView) v.findViewById(R.id.ui_introduction_from);

        displayUtil = new DisplayImageOptionsUtil().setLoadingImg();

        this.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setViewState(STATE_DEFAULT);
    }

    /**
     * Hides all six children first, so each case lists only what it shows and nothing from an
     * earlier state stays visible. The three banner states reuse vTxtShow with their own
     * background and text, and unknown values leave everything hidden.
     */
    private void setViewState(int state) {
        mState = state;
        vTxtShow.setVisibility(View.GONE);
        vLayoutBg.setVisibility(View.GONE);
        vTxtInfo.setVisibility(View.GONE);
        vTxtLine.setVisibility(View.GONE);
        vTxtTitle.setVisibility(View.GONE);
        vImgFrom.setVisibility(View.GONE);
        switch (state) {
            case STATE_DEFAULT:
                break;
            case STATE_EMPTY:
                vTxtShow.setBackgroundResource(R.drawable.shape_bg_solid_c2_90);
                vTxtShow.setText(R.string.introduction_soldout);
                vTxtShow.setVisibility(View.VISIBLE);
                break;
            case STATE_IMAGE:
                vLayoutBg.setVisibility(View.VISIBLE);
                vImgFrom.setVisibility(View.VISIBLE);
                break;
            case STATE_IMAGE_TITLE:
                vLayoutBg.setVisibility(View.VISIBLE);
                vImgFrom.setVisibility(View.VISIBLE);
                vTxtTitle.setVisibility(View.VISIBLE);
                break;
            case STATE_IMAGE_INFO:
                vLayoutBg.setVisibility(View.VISIBLE);
                vImgFrom.setVisibility(View.VISIBLE);
                vTxtInfo.setVisibility(View.VISIBLE);
                break;
            case STATE_ALL:
                vLayoutBg.setVisibility(View.VISIBLE);
                vImgFrom.setVisibility(View.VISIBLE);
                vTxtTitle.setVisibility(View.VISIBLE);
                vTxtLine.setVisibility(View.VISIBLE);
                vTxtInfo.setVisibility(View.VISIBLE);
                break;
            case STATE_PRESALE:
                vTxtShow.setBackgroundResource(R.drawable.shape_bg_solid_c10_90);
                vTxtShow.setText(R.string.introduction_presale);
                vTxtShow.setVisibility(View.VISIBLE);
                break;
            case STATE_TIMING:
                vTxtShow.setBackgroundResource(R.drawable.shape_bg_solid_c1_90);
                vTxtShow.setText(R.string.introduction_timing);
                vTxtShow.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing for a null entity, so the last display stays in place. For example, ptype 4
     * with getSeconds() 0 is not a countdown and goes through runCheckState like any other type,
     * while ptype 3 skips runCheckState entirely, so stock and image fields are never checked for
     * it.
     */
    public void setViewValue(ProductMetroEntity e) {

        if (null == e)
            return;

        // Reset on every call so that a state or flag from an earlier entity does not carry over
        // when nothing below matches.
        isCoquetry = false;
        mState = STATE_DEFAULT;

        if (3 ==(e.getPtype())) {// 预售
            mState = STATE_PRESALE;
        } else if (4 == (e.getPtype())) {// 活动倒计时
            if (e.getSeconds() > 0) {
                mState = STATE_TIMING;
            } else {
                runCheckState(e);
            }
        } else {
            runCheckState(e);
        }
        // Visibility is set before content; the switch below fills views only for the panel
        // states, because the banner states already got their text in setViewState.
        setViewState(mState);

        switch (mState) {
            case STATE_EMPTY:
                setViewState(STATE_EMPTY);
                break;
            case STATE_IMAGE:
                // The bundled icon replaces the site image, so the frame background is cleared;
                // setBackground exists from Jelly Bean on, and older versions need
                // setBackgroundDrawable.
                if (isCoquetry) {
                    if (AndroidVersionUtils.hasJellyBean()) {
                        vImgFrom.setBackground(null);
                    } else {
                        vImgFrom.setBackgroundDrawable(null);
                    }
                    vImgFrom.setImageResource(R.drawable.ic_coquetry);
                } else {
                    // Only the image-only state uses the from1 frame; the other panel states use
                    // from2.
                    vImgFrom.setBackgroundResource(R.drawable.bg_discount_from1);
                    // ImageLoader fills vImgFrom from the site image URL, using the loading
                    // placeholder in displayUtil.
                    ImageLoader.getInstance().displayImage(e.getFromsiteimg(), vImgFrom, displayUtil);
                }
                break;
            case STATE_IMAGE_TITLE:
                if (isCoquetry) {
                    if (AndroidVersionUtils.hasJellyBean()) {
                        vImgFrom.setBackground(null);
                    } else {
                        vImgFrom.setBackgroundDrawable(null);
                    }
                    vImgFrom.setImageResource(R.drawable.ic_coquetry);
                    // The title is the number followed by a string resource, so a lovelydistinct
                    // of 8 gives "8" plus that text; runCheckState picks a title state only for
                    // values strictly between 0 and 10.
                    vTxtTitle.setText(e.getLovelydistinct()
                            + getResources().getString(R.string.product_discount));
                } else {
                    vImgFrom.setBackgroundResource(R.drawable.bg_discount_from2);
                    ImageLoader.getInstance().displayImage(e.getFromsiteimg(), vImgFrom, displayUtil);
                    vTxtTitle.setText(e.getDiscount()
                            + getResources().getString(R.string.product_discount));
                }
                break;
            case STATE_IMAGE_INFO:
                if (isCoquetry) {
                    if (AndroidVersionUtils.hasJellyBean()) {
                        vImgFrom.setBackground(null);
                    } else {
                        vImgFrom.setBackgroundDrawable(null);
                    }
                    vImgFrom.setImageResource(R.drawable.ic_coquetry);
                } else {
                    vImgFrom.setBackgroundResource(R.drawable.bg_discount_from2);
                    ImageLoader.getInstance().displayImage(e.getFromsiteimg(), vImgFrom, displayUtil);
                }
                vTxtInfo.setText(e.getAdstr1());
                break;
            case STATE_ALL:
                if (isCoquetry) {
                    if (AndroidVersionUtils.hasJellyBean()) {
                        vImgFrom.setBackground(null);
                    } else {
                        vImgFrom.setBackgroundDrawable(null);
                    }
                    vImgFrom.setImageResource(R.drawable.ic_coquetry);
                    vTxtTitle.setText(e.getLovelydistinct()
                            + getResources().getString(R.string.product_discount));
                } else {
                    vImgFrom.setBackgroundResource(R.drawable.bg_discount_from2);
                    ImageLoader.getInstance().displayImage(e.getFromsiteimg(), vImgFrom, displayUtil);
                    vTxtTitle.setText(e.getDiscount()
                            + getResources().getString(R.string.product_discount));
                }
                vTxtInfo.setText(e.getAdstr1());
                break;
            default:
                break;
        }

    }

    /**
     * Later checks override earlier ones: a site image gives STATE_IMAGE, a value strictly between
     * 0 and 10 gives STATE_IMAGE_TITLE even without an image, non-empty adstr1 turns that into
     * STATE_ALL and anything else into STATE_IMAGE_INFO, and nstock "0" wins over all. When
     * nothing matches, mState stays STATE_DEFAULT as set by setViewValue.
     */
    private void runCheckState(ProductMetroEntity e) {
        if (!TextUtils.isEmpty(e.getFromsiteimg())) {
            mState = STATE_IMAGE;
        }

        // ptype 2 switches to the coquetry look: isCoquetry is set, the panel gets its own
        // background, and the title range check reads getLovelydistinct instead of getDiscount.
        if (2 == e.getPtype()) {
            isCoquetry = true;
            vLayoutBg.setBackgroundResource(R.drawable.shape_bg_solid_c11_90);

            if (e.getLovelydistinct() > 0 && e.getLovelydistinct() < 10) {
                mState = STATE_IMAGE_TITLE;
            }
        } else {
            vLayoutBg.setBackgroundResource(R.drawable.shape_bg_solid_c1_90);

            if (e.getDiscount() > 0 && e.getDiscount() < 10) {
                mState = STATE_IMAGE_TITLE;
            }
        }

        // Runs after the discount check so that a title state can become STATE_ALL: discount 8
        // with a non-empty adstr1 ends as STATE_ALL, while discount 0 with a non-empty adstr1
        // gives STATE_IMAGE_INFO even without a site image.
        if (!TextUtils.isEmpty(e.getAdstr1())) {
            if (STATE_IMAGE_TITLE == mState) {
                mState = STATE_ALL;
            } else {
                mState = STATE_IMAGE_INFO;
            }
        }
        // Checked last so it overrides every other result; calling equals on the literal also
        // copes with a null nstock.
        if ("0".equals(e.getNstock())) {
            mState = STATE_EMPTY;
        }
    }

    /**
     * Drops the image and the backgrounds of the banner text and image on detach; only a later
     * setViewValue restores them, so a view reattached without one shows neither.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        vImgFrom.setImageDrawable(null);

        if (AndroidVersionUtils.hasJellyBean()) {
            vTxtShow.setBackground(null);
            vImgFrom.setBackground(null);
        } else {
            vTxtShow.setBackgroundDrawable(null);
            vImgFrom.setBackgroundDrawable(null);
        }
    }

}
