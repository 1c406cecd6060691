/*
 * Binds one grab-able product row: image, title, price, commission figures and an endorse badge
 * whose look and clickability depend on the product type. A tap on the row runs a network check,
 * records a tracking event and, only the first time, shows a guide dialog. It then asks TaData to
 * check the product, and the answer comes back through eventTaListener. That callback either opens
 * the publish page or switches the row to its full state. The row view's tag carries the bound
 * TaProductEntity, so the click listeners know which product was tapped.
 */
package cn.mivabex.higo.app.ta.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.layoutui.UIImageCover;
import cn.mivabex.higo.app.ta.TaData;
import cn.mivabex.higo.app.ta.TaEntity;
import cn.mivabex.higo.app.ta.TaProductEntity;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class UITaProduct extends UILayout
{
    private UIImageCover	vImg;

    private TextView		vTxtTitle;

    private TextView		vTxtProductPrice;

    private TextView		vTxtCommission;

    private TextView		vTxtCommissionAvg;

    private TextView		vTxtEndors;

    /**
     * Built once in initFindViews and reused for every image bind, so rebinding a row does not
     * build new options.
     */
    private DisplayImageOptions mOptions;

    public UITaProduct(Context context)
    {
        super(context);
    }

    public UITaProduct(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void initFindViews()
    {
        // Inflated without a parent, then attached by addView with width -1 (MATCH_PARENT) and
        // height -2 (WRAP_CONTENT), so the row fills the width and sizes its height to its
        // content.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_taproduct, null);
        vImg = (UIImageCover) mView.findViewById(R.id.ui_img);

        vTxtTitle = (TextView) mView.findViewById(R.id.taproduct_title);
        vTxtProductPrice = (TextView) mView.findViewById(R.id.taproduct_price);
        vTxtCommission = (TextView) mView.findViewById(R.id.taproduct_commission);
        vTxtCommissionAvg = (TextView) mView.findViewById(R.id.taproduct_commission_avg);
        vTxtEndors = (TextView) mView.findViewById(R.id.taproduct_endors);
        // The bg_higo_metro drawable is passed to the options helper, which uses it for the image
        // while it loads.
        mOptions = new DisplayImageOptionsUtil().getOptionsRGB565(R.drawable.bg_higo_metro);
        addView(mView, -1, -2);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position)
    {
        // Anything that is not a TaProductEntity leaves the row exactly as it was last bound.
        if (entity != null && entity instanceof TaProductEntity)
        {
            TaProductEntity tmp = (TaProductEntity) entity;
            vImg.setImageView(tmp.getListpic(), mOptions);
            vTxtTitle.setText(tmp.getTitle());
            // Concatenating with an empty string makes the value a String, so setText takes it as
            // text whatever type the getter returns, rather than as a resource id.
            vTxtProductPrice.setText("" + tmp.getRmb_price_no_symbol());
            vTxtCommission.setText(tmp.getEndorsementPrice());
            vTxtCommissionAvg.setText(tmp.getCommision());

            // Only types 1 and 2 make the whole row clickable. The entity is stored as the tag
            // because eventEndorsClick reads the product back from the clicked view.
            if (1 == tmp.getType() || 2 == tmp.getType())
            {
                vTxtEndors.setText("");
                vTxtEndors.setBackgroundResource(R.drawable.bg_compete);
                mView.setTag(tmp);
                mView.setOnClickListener(eventEndorsClick);
            }
            else
            {
                // Both branches reset the text, background, tag and listener because the same row
                // may be rebound to another product. A null tag makes eventEndorsClick's
                // instanceof check fail even if a stale listener fired.
                vTxtEndors.setText("");
                vTxtEndors.setBackgroundResource(R.drawable.bg_people_full);
                mView.setTag(null);
                mView.setOnClickListener(null);
            }

            // The image has its own tag and listener, so a tap on the picture opens the product
            // link instead of starting the endorse flow.
            vImg.setTag(tmp);
            vImg.setOnClickListener(eventViewClick);
        }
    }

    @Override
    public void refreshUI(String action, int what, Object obj)
    {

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
        // setBackground exists only from API 16 (Jelly Bean). Older devices need the deprecated
        // setBackgroundDrawable to clear the badge background. Once cleared, the badge stays blank
        // until setViewData runs again.
        if (AndroidVersionUtils.hasJellyBean())
        {
            vTxtEndors.setBackground(null);
        }
        else
        { // 向下兼容
            vTxtEndors.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onDestory()
    {

    }

    /**
     * Callback handed to each TaData created on a tap. Only onDataCheckEndorsProduct does
     * anything; every other callback is empty, so failures and other results produce no change on
     * this row.
     */
    private TaData.ITaListener eventTaListener = new TaData.ITaListener()
                                        {

                                            @Override
                                            public void onUIRefresh(String action, int what, Object obj)
                                            {

                                            }

                                            @Override
                                            public void runAction(String action, int what, Object obj)
                                            {

                                            }

                                            @Override
                                            public void onDataTaList(String action,
                                                    List<TaProductEntity> datas)
                                            {

                                            }

                                            @Override
                                            public void onDataTaLike(TaEntity entity)
                                            {

                                            }

                                            @Override
                                            public void onDataTa(String action, List<TaEntity> datas)
                                            {

                                            }

                                            @Override
                                            public void onDataPublish(TaEntity entity)
                                            {

                                            }

                                            @Override
                                            public void onDataFailed(String action, int type)
                                            {

                                            }

                                            @Override
                                            public void onDataCheckCode(boolean isSuccess, String msg)
                                            {

                                            }

                                            @Override
                                            public void onDataProduct(TaEntity entity)
                                            {

                                            }

                                            @Override
                                            public void onDataCheckEndorsProduct(TaProductEntity entity)
                                            {
                                                // A null result is ignored: no toast, no navigation
                                                // and no change to the row.
                                                if (entity != null)
                                                {
                                                    // 能背书
                                                    if (entity.getStatus() == 1)
                                                    {
                                                        // 人没满
                                                        if (entity.getIsfull() == 0)
                                                        {
                                                            // The publish page receives the product id, its
                                                            // title under TA_REMARK and its type under
                                                            // TA_SHARETYPE.
                                                            Bundle bundle = new Bundle();
                                                            bundle.putInt("pid",
                                                                    entity.getPid());
                                                            bundle.putString("TA_REMARK",
                                                                    entity.getTitle());
                                                            bundle.putInt("TA_SHARETYPE",
                                                                    entity.getType());

                                                            // Reached only when status is 1 and isfull is 0. For
                                                            // example, status 1 with isfull 0 opens the publish
                                                            // activity, while status 1 with isfull 1 takes the
                                                            // branch below.
                                                            ProtocolUtil.jumpOperate(
                                                                    getContext(),
                                                                    ProtocolList.ACTIVITY_TA_PRODUCT_PUBLISH,
                                                                    bundle, 39);
                                                        }
                                                        // 人满
                                                        else
                                                        {
                                                            // The server-provided subtitle is shown only when it
                                                            // is non-empty, so a full product with no subtitle
                                                            // changes the badge silently.
                                                            if (!TextUtils.isEmpty(entity
                                                                    .getSubtitle()))
                                                            {
                                                                ToastUtils.showToast(entity
                                                                        .getSubtitle());
                                                            }

                                                            // The badge switches to the empty-slots text and
                                                            // grey-corner background, and the row's tag and
                                                            // listener are cleared so further taps send no new
                                                            // check. This changes whatever product this row
                                                            // shows when the reply arrives.
                                                            vTxtEndors
                                                                    .setText(R.string.talist_endors_empty);
                                                            vTxtEndors
                                                                    .setBackgroundResource(R.drawable.shape_bg_corners_c5);
                                                            mView.setTag(null);
                                                            mView.setOnClickListener(null);
                                                        }
                                                    }
                                                    // 不能背书
                                                    else
                                                    {
                                                        // A status other than 1 leaves the row unchanged and
                                                        // only shows the subtitle, if there is one.
                                                        if (!TextUtils
                                                                .isEmpty(entity.getSubtitle()))
                                                        {
                                                            ToastUtils.showToast(entity
                                                                    .getSubtitle());
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onAddPublishImgListFinished()
                                            {

                                            }
                                        };

    /**
     * Handles taps on a row whose product type is 1 or 2. It runs the endorse check, inserting the
     * one-time guide dialog before the first check.
     */
    private OnClickListener	 eventEndorsClick	 = new OnClickListener()
                                                 {

                                                     @Override
                                                     public void onClick(View v)
                                                     {
                                                         // Without a connection the tap only shows the
                                                         // network error toast. No event is recorded and no
                                                         // request is sent.
                                                         if (!NetworkUtils
                                                                 .isNetworkConnected(getContext()))
                                                         {
                                                             ToastUtils
                                                                     .showToast(R.string.net_exception);
                                                             return;
                                                         }
                                                         Object object = v.getTag();
                                                         if (object instanceof TaProductEntity)
                                                         {
                                                             final TaProductEntity tmp = (TaProductEntity) object;

                                                             // The tracking event is recorded with the product id
                                                             // as ID on every connected tap, before the guide or
                                                             // the check runs.
                                                             TCAgent.onEvent(
                                                                     getContext(),
                                                                     "2.0.0+代言TAB_抢商品页面，点击抢按钮的PVUV，根据商品ID区分", null,
                                                                     HiGoStatistics.getMap(new String[][] { HiGoStatistics
                                                                             .addKey("ID", ""
                                                                                     + tmp.getPid()) }));

                                                             // When the guide has not yet been shown, the check
                                                             // is deferred until the user taps the dialog's
                                                             // button.
                                                             if (!HiGoSharePerference
                                                                     .getInstance()
                                                                     .isShowTaListGuide())
                                                             {
                                                                 // The flag is stored before the dialog appears, so
                                                                 // every later tap reads it as shown and goes
                                                                 // straight to the check, however this dialog ends.
                                                                 HiGoSharePerference
                                                                         .getInstance()
                                                                         .setShowTaListGuide(true);
                                                                 DialogUtils
                                                                         .showTaListGuide(
                                                                                 getContext(),
                                                                                 new OnClickListener()
                                                                                 {

                                                                                     @Override
                                                                                     public void onClick(
                                                                                             View v)
                                                                                     {
                                                                                         // The dialog is dismissed first, then the same check
                                                                                         // as the else branch runs for the product captured
                                                                                         // when the row was tapped.
                                                                                         DialogUtils
                                                                                                 .dismiss();
                                                                                         // Each tap creates a new TaData wired to
                                                                                         // eventTaListener, and the reply reaches
                                                                                         // onDataCheckEndorsProduct above.
                                                                                         TaData mData = new TaData(
                                                                                                 getContext(),
                                                                                                 eventTaListener,
                                                                                                 null);
                                                                                         mData.runCheckEndorsProduct(tmp
                                                                                                 .getPid());
                                                                                     }
                                                                                 });

                                                             }
                                                             else
                                                             {
                                                                 TaData mData = new TaData(
                                                                         getContext(),
                                                                         eventTaListener, null);
                                                                 mData.runCheckEndorsProduct(tmp
                                                                         .getPid());
                                                             }

                                                         }
                                                     }
                                                 };

    /**
     * Bound only to the image. It opens the product's link URL with no extra bundle.
     */
    private OnClickListener	 eventViewClick		 = new OnClickListener()
                                                 {

                                                     @Override
                                                     public void onClick(View v)
                                                     {
                                                         Object object = v.getTag();
                                                         if (object instanceof TaProductEntity)
                                                         {
                                                             TaProductEntity tmp = (TaProductEntity) object;
                                                             ProtocolUtil.jumpOperate(getContext(),
                                                                     tmp.getLinkUrl(), null,
                                                                     39);
                                                         }
                                                     }
                                                 };
}
