/*
 * Binds a CouponEntity to a coupon card. initFindViews inflates the layout and builds the image
 * options once; setViewData first restores default colours and backgrounds and hides the optional
 * views, then restyles the card for its show type or checked state, then shows the coupon value as
 * sized text or as a loaded image depending on flg. Resetting before each branch lets a reused
 * view drop the previous coupon's styling.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.CouponEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.impl.ILayoutType;

public class UICoupon extends UILayout {

    private RelativeLayout vLayoutLeft;
    private RelativeLayout vLayoutRight;
    private ImageView vImgIcon;
    private TextView vTxtSymbol;
    private TextView vTxtPrice;
    private TextView vTxtType;
    private TextView vTxtTitle;
    private TextView vTxtDescription;
    private TextView vTxtInfo;
    private TextView vTxtValiddate;
    private TextView vTxtLine;

    /**
     * Options with the bg_higo_metro loading image, reused for every coupon picture.
     */
    private DisplayImageOptions displayUtil;

    public UICoupon(Context context, ViewGroup l) {
        super(context, l);
    }

    public UICoupon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initFindViews() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_coupon, null);

        vLayoutLeft = (RelativeLayout) mView.findViewById(R.id.coupon_layout_left);
        vLayoutRight = (RelativeLayout) mView.findViewById(R.id.coupon_layout_right);
        vImgIcon = (ImageView) mView.findViewById(R.id.coupon_icon);
        vTxtSymbol = (TextView) mView.findViewById(R.id.coupon_symbol);
        vTxtPrice = (TextView) mView.findViewById(R.id.coupon_price);
        vTxtType = (TextView) mView.findViewById(R.id.coupon_type);
        vTxtTitle = (TextView) mView.findViewById(R.id.coupon_title);
        vTxtDescription = (TextView) mView.findViewById(R.id.coupon_description);
        vTxtInfo = (TextView) mView.findViewById(R.id.coupon_info);
        vTxtValiddate = (TextView) mView.findViewById(R.id.coupon_validdate);
        vTxtLine = (TextView) mView.findViewById(R.id.coupon_line);

        displayUtil = new DisplayImageOptionsUtil().setLoadingImageDisplayer(R.drawable.bg_higo_metro);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        addView(mView, -1, -2);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position) {
        // Any other entity type, null included, leaves the view unchanged.
        if (entity != null && entity instanceof CouponEntity) {
            CouponEntity tmp = (CouponEntity) entity;
            // Defaults first: the optional views are hidden, default colours and _d backgrounds
            // restored, and the branches below only override them.
            vImgIcon.setVisibility(View.GONE);
            vTxtSymbol.setVisibility(View.GONE);
            vTxtPrice.setVisibility(View.GONE);
            vTxtInfo.setVisibility(View.GONE);

            vTxtSymbol.setTextColor(getResources().getColor(R.color.c2));
            vTxtPrice.setTextColor(getResources().getColor(R.color.c1));
            vTxtTitle.setTextColor(getResources().getColor(R.color.c2));
            vTxtDescription.setTextColor(getResources().getColor(R.color.c3));
            vTxtType.setTextColor(getResources().getColor(R.color.c3));
            vTxtInfo.setTextColor(getResources().getColor(R.color.c3));
            vTxtValiddate.setTextColor(getResources().getColor(R.color.c3));

            vLayoutLeft.setBackgroundResource(R.drawable.bg_coupon_left_d);
            vLayoutRight.setBackgroundResource(R.drawable.bg_coupon_right_d);
            vTxtLine.setBackgroundResource(R.drawable.bg_coupon_middle_d);

            // The value text is set even when flg later selects the image, in which case vTxtPrice
            // stays hidden.
            vTxtPrice.setText(tmp.getCoupontxt());
            vTxtType.setText(tmp.getType());
            vTxtTitle.setText(tmp.getTitle());
            vTxtDescription.setText(tmp.getDescription());
            vTxtValiddate.setText(tmp.getValiddate());

            // SHOW_TYPE[5] greys every text to c3 and shows the coupon_unuse note; SHOW_TYPE[6]
            // uses c5 for the main texts, c3_60 for the rest, and replaces the valid date with the
            // coupon_validdate string.
            if (ILayoutType.SHOW_TYPE[5] == tmp.getShowType()) {
                vTxtSymbol.setTextColor(getResources().getColor(R.color.c3));
                vTxtPrice.setTextColor(getResources().getColor(R.color.c3));
                vTxtTitle.setTextColor(getResources().getColor(R.color.c3));
                vTxtDescription.setTextColor(getResources().getColor(R.color.c3));

                vTxtInfo.setVisibility(View.VISIBLE);
                vTxtInfo.setText(R.string.coupon_unuse);
            } else if (ILayoutType.SHOW_TYPE[6] == tmp.getShowType()) {
                vTxtSymbol.setTextColor(getResources().getColor(R.color.c5));
                vTxtPrice.setTextColor(getResources().getColor(R.color.c5));
                vTxtTitle.setTextColor(getResources().getColor(R.color.c5));
                vTxtDescription.setTextColor(getResources().getColor(R.color.c5));
                vTxtType.setTextColor(getResources().getColor(R.color.c3_60));
                vTxtInfo.setTextColor(getResources().getColor(R.color.c3_60));
                vTxtValiddate.setTextColor(getResources().getColor(R.color.c3_60));
                vTxtValiddate.setText(R.string.coupon_validdate);
            } else {
                // 是否已选择使用
                if (tmp.isCheck()) {
                    vTxtType.setTextColor(getResources().getColor(R.color.c6));
                    vTxtInfo.setTextColor(getResources().getColor(R.color.c6));
                    vTxtValiddate.setTextColor(getResources().getColor(R.color.c6));

                    vLayoutLeft.setBackgroundResource(R.drawable.bg_coupon_left_p);
                    vLayoutRight.setBackgroundResource(R.drawable.bg_coupon_right_p);
                    vTxtLine.setBackgroundResource(R.drawable.bg_coupon_middle_p);
                    vTxtInfo.setVisibility(View.VISIBLE);
                    vTxtInfo.setText(R.string.coupon_using);
                }
            }

            // 抵用券类型标示（1:显示文字，其他:显示图片）
            if (1 == tmp.getFlg()) {
                vTxtSymbol.setVisibility(View.VISIBLE);
                vTxtPrice.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(tmp.getCoupontxt())) {
                    if (tmp.getCoupontxt().length() <= 2) {
                        vTxtPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 62);
                    } else {
                        vTxtPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                    }
                } else {
                    vTxtPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 62);
                }
            } else {
                vImgIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(tmp.getCouponpic(), vImgIcon, displayUtil);
            }
        }
    }

    /**
     * The card depends only on the entity passed to setViewData, so these callbacks are empty.
     */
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
    public void refreshUI(String action, int what, Object obj) {

    }

}
