/*
 * Binds a TaProductEntity to a product list row: two tip texts carrying the endorsement price,
 * plus title, price and list image. The row's tag holds the entity, so the shared click listener
 * can open that product's link. On detach the image and its background are cleared.
 */
package cn.mivabex.higo.app.ta.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.ta.TaProductEntity;

public class UITaProductList extends UILayout
{
    private TextView	vTxtLeft;

    private TextView	vTxtRight;

    private ImageView	vImg;

    private TextView	vTxtTitle;

    private TextView	vTxtPrice;

    public UITaProductList(Context context)
    {
        super(context);
    }

    public UITaProductList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void initFindViews()
    {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ta_productlist, null);
        vTxtLeft = (TextView) mView.findViewById(R.id.ui_left);
        vTxtRight = (TextView) mView.findViewById(R.id.ui_right);
        vImg = (ImageView) mView.findViewById(R.id.ui_img);
        vTxtTitle = (TextView) mView.findViewById(R.id.ui_title);
        vTxtPrice = (TextView) mView.findViewById(R.id.ui_rmb_price);
        addView(mView, -1, -2);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position)
    {
        if (entity != null && entity instanceof TaProductEntity)
        {
            TaProductEntity tmp = (TaProductEntity) entity;
            // The resource string is a template whose first "?" is replaced by the endorsement
            // price. replaceFirst takes a regular expression, so "?" must be escaped as "\\?". A
            // template with two "?" marks keeps the second one.
            vTxtLeft.setText(getResources().getString(R.string.taproduct_endorsprice_tips)
                    .replaceFirst("\\?", "" + tmp.getEndorsementPrice()));

            // The right-hand tip also substitutes getEndorsementPrice, not the product price, into
            // its template's first "?".
            vTxtRight.setText(getResources().getString(R.string.taproduct_price_tips)
                    .replaceFirst("\\?", "" + tmp.getEndorsementPrice()));
            vTxtTitle.setText(tmp.getTitle());
            vTxtPrice.setText("" + tmp.getRmb_price_no_symbol());

            // With an empty list picture no load starts, so the image keeps whatever the row last
            // showed, or stays empty after a detach.
            if (!TextUtils.isEmpty(tmp.getListpic()))
            {
                ImageLoader.getInstance().displayImage(tmp.getListpic(), vImg,
                        new DisplayImageOptionsUtil().getOptionsRGB565(R.drawable.bg_higo_metro));
            }

            // eventClick reads the product from this tag, so the tag must be set before any tap
            // can reach the listener.
            mView.setTag(tmp);
            mView.setOnClickListener(eventClick);
        }
    }

    @Override
    public void setFrom(int from)
    {

    }

    @Override
    public void refreshTheme(String action)
    {

    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Both the drawable and the background are cleared. Clearing the background uses the
        // API-level branch because setBackground only exists from API 16 (Jelly Bean).
        vImg.setImageDrawable(null);
        if (AndroidVersionUtils.hasJellyBean())
        {
            vImg.setBackground(null);
        }
        else
        { // 向下兼容
            vImg.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onDestory()
    {

    }

    @Override
    public void refreshUI(String action, int what, Object obj)
    {

    }

    private OnClickListener eventClick	= new OnClickListener()
                                        {

                                            @Override
                                            public void onClick(View v)
                                            {
                                                Object tag = v.getTag();
                                                if (tag instanceof TaProductEntity)
                                                {
                                                    TaProductEntity tmp = (TaProductEntity) tag;
                                                    ProtocolUtil.jumpOperate(getContext(),
                                                            tmp.getLinkUrl(), null,
                                                            40);
                                                }
                                            }
                                        };

}
