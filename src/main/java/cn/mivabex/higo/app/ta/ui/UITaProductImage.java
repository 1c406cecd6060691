/*
 * Shows the preview image of a TaEntity in a full-width image view. Binding only loads the image
 * path; the badge and text views are found but left as inflated. onDestory clears the image and
 * drops the inflated view reference.
 */
package cn.mivabex.higo.app.ta.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.ta.TaEntity;

public class UITaProductImage extends UILayout
{
    private ImageView	vImg;

    private ImageView	vImgBadge;

    private TextView	vTxtShow;

    public UITaProductImage(Context context)
    {
        super(context);
    }

    public UITaProductImage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void initFindViews()
    {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_taproduct_image, null);
        vImg = (ImageView) mView.findViewById(R.id.ui_img);
        vImgBadge = (ImageView) mView.findViewById(R.id.ui_badge);
        vTxtShow = (TextView) mView.findViewById(R.id.ui_title);

        addView(mView, -1, -2);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position)
    {
        if (entity instanceof TaEntity)
        {
            TaEntity tmp = (TaEntity) entity;
            // A new options object is built on every bind. Entities of other types leave the
            // previous image in place.
            ImageLoader.getInstance().displayImage(tmp.getPreImgPath(), vImg,
                    new DisplayImageOptionsUtil().getOptionsRGB888(0));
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
    public void onDestory()
    {
        // Clearing the drawable releases the image view's reference to the loaded bitmap before
        // the view reference is dropped.
        vImg.setImageDrawable(null);
        mView = null;
    }

}
