/*
 * Binds a TaEntity to a header showing its creation time, its like list, and the first product in
 * its product list as image and title. A tap on the click area records a tracking event with that
 * product's id. It then opens the product link with a bundle carrying pageState 1 and the entity's
 * eid.
 */
package cn.mivabex.higo.app.ta.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.layoutui.UIImageCover;
import cn.mivabex.higo.app.ta.TaEntity;
import cn.mivabex.higo.app.ta.TaProductEntity;
import cn.mivabex.higo.app.view.UILikeList;

import com.tendcloud.tenddata.TCAgent;

public class UITaProductHeadIcon extends UILayout
{
    private TextView		vTxtTime;

    private UILikeList		vUILikeList;

    private UIImageCover	vImg;

    private TextView		vTxtTitle;
    
    private RelativeLayout vLayoutClick;
    
    public UITaProductHeadIcon(Context context)
    {
        super(context);
    }

    public UITaProductHeadIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void initFindViews()
    {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_taproduct_headicon, null);
        vTxtTime = (TextView) mView.findViewById(R.id.ui_time);
        vUILikeList = (UILikeList) mView.findViewById(R.id.ui_likelist);
        vLayoutClick = (RelativeLayout) mView.findViewById(R.id.ui_click);
        vImg = (UIImageCover) mView.findViewById(R.id.ui_img);
        vTxtTitle = (TextView) mView.findViewById(R.id.ui_title);

        addView(mView, -1, -2);
    }

    @Override
    public void setViewData(LayoutEntity entity, final int position)
    {
        if (entity instanceof TaEntity)
        {
            final TaEntity tmp = (TaEntity) entity;

            vTxtTime.setText(tmp.getCreateTime());
            vUILikeList.setViewsValue(tmp);

            // Only the first product is shown. A null or empty list clears the title and removes
            // the click handler, but the image keeps whatever it last displayed.
            if (tmp.getProductList() != null && tmp.getProductList().size() > 0)
            {
                // tmp and tmpProduct are final so the click listener created below captures the
                // product bound at this moment.
                final TaProductEntity tmpProduct = (TaProductEntity) tmp.getProductList().get(0);
                vImg.setViewData(tmpProduct, position);
                vTxtTitle.setText(tmpProduct.getTitle());

                vLayoutClick.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        TCAgent.onEvent(getContext(),
                                "2.0.0+代言TAB_代言详情页面_点击去看看的PVUV", null,
                                HiGoStatistics.getMap(new String[][] { HiGoStatistics.addKey("ID",
                                        "" + tmpProduct.getPid()) }));
                        
                        // The opened page receives pageState 1 and the parent entity's eid
                        // together with the product's link URL.
                        Bundle bundle = new Bundle();
                        bundle.putInt("pageState", 1);
                        bundle.putInt("eid", tmp.getEid());
                        ProtocolUtil.jumpOperate(getContext(),
                                tmpProduct.getLinkUrl(), bundle, 40);
                    }
                });
            }
            else
            {
                vTxtTitle.setText("");
                vLayoutClick.setOnClickListener(null);
            }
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
    public void onDestory()
    {
        // Only the inflated view reference is dropped; the child view fields still point at their
        // views.
        mView = null;
    }

    @Override
    public void refreshUI(String action, int what, Object obj)
    {

    }

}
