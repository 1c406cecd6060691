/*
 * Binds a TaEntity to a title block: a preview image scaled to the screen width, an optional badge
 * image, an optional round head icon, an optional user name and an indented remark. Each optional
 * part is hidden with GONE when its value is empty, so a rebound row never shows an earlier
 * entity's badge. The preview image is loaded with eventImageListener, which works out a height
 * from the loaded bitmap's aspect ratio.
 */
package cn.mivabex.higo.app.ta.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.imageloader.core.assist.FailReason;
import cn.evnofen.framework.imageloader.core.listener.ImageLoadingListener;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.ta.TaEntity;

public class UITaProductTitle extends UILayout
{
    private ImageView	vImg;

    private ImageView	vImgBadge2;

    private ImageView	vImgIcon2;

    private TextView	vTxtName2;

    private TextView	vTxtTitle;

    public UITaProductTitle(Context context)
    {
        super(context);
    }

    public UITaProductTitle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void initFindViews()
    {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_taproduct_title, null);
        vImg = (ImageView) mView.findViewById(R.id.ui_img);
        vImgBadge2 = (ImageView) mView.findViewById(R.id.shareview_badge2);
        vImgIcon2 = (ImageView) mView.findViewById(R.id.shareview_icon2);
        vTxtName2 = (TextView) mView.findViewById(R.id.shareview_name2);
        vTxtTitle = (TextView) mView.findViewById(R.id.ui_title);
        addView(mView, -1, -2);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position)
    {
        if (entity instanceof TaEntity)
        {
            final TaEntity tmp = (TaEntity) entity;

            // The listener runs only for this preview image; the badge and icon loads below have
            // no listener.
            ImageLoader.getInstance().displayImage(tmp.getPreImgPath(), vImg,
                    new DisplayImageOptionsUtil().getOptionsRGB888(0), eventImageListener);

            // A missing badge URL hides the view, and the view is made visible again on every bind
            // that has one, because rows are reused.
            if (TextUtils.isEmpty(tmp.getBadgeImgUrl()))
            {
                vImgBadge2.setVisibility(View.GONE);
            }
            else
            {
                vImgBadge2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(tmp.getBadgeImgUrl(), vImgBadge2,
                        new DisplayImageOptionsUtil().getOptionsRGB565());
            }

            if (TextUtils.isEmpty(tmp.getBadgeHeadUrl()))
            {
                vImgIcon2.setVisibility(View.GONE);
            }
            else
            {
                vImgIcon2.setVisibility(View.VISIBLE);
                // getCircleImage options are used so the head icon is displayed round.
                ImageLoader.getInstance().displayImage(tmp.getBadgeHeadUrl(), vImgIcon2,
                        new DisplayImageOptionsUtil().getCircleImage());
            }

            if (TextUtils.isEmpty(tmp.getBadgeUserName()))
            {
                vTxtName2.setVisibility(View.GONE);
            }
            else
            {
                vTxtName2.setVisibility(View.VISIBLE);
                vTxtName2.setText(tmp.getBadgeUserName());
            }

            // The six leading spaces push the first line of the remark to the right; the rest of
            // the text wraps from the left edge.
            vTxtTitle.setText("      " + tmp.getRemark());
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
        // All three image views are cleared so their loaded bitmaps are no longer referenced by
        // this layout before mView is dropped.
        vImg.setImageDrawable(null);
        vImgBadge2.setImageDrawable(null);
        vImgIcon2.setImageDrawable(null);
        mView = null;
    }

    @Override
    public void refreshUI(String action, int what, Object obj)
    {

    }

    /**
     * Resolves an HTML image source as an integer drawable resource id and sets the drawable's
     * bounds to its intrinsic size. A non-numeric source makes parseInt throw
     * NumberFormatException.
     */
    private Html.ImageGetter eventImageGetter = new Html.ImageGetter()
                                              {

                                                  @Override
                                                  public Drawable getDrawable(String source)
                                                  {
                                                      int id = Integer.parseInt(source);
                                                      Drawable d = getResources().getDrawable(id);

                                                      d.setBounds(0, 0, d.getIntrinsicWidth(),
                                                              d.getIntrinsicHeight());
                                                      return d;
                                                  }
                                              };

    /**
     * Only onLoadingComplete acts. Started, failed and cancelled loads leave the image view's size
     * as it was.
     */
    private ImageLoadingListener	 eventImageListener	= new ImageLoadingListener()
                                                       {

                                                          @Override
                                                          public void onLoadingStarted(
                                                                  String imageUri, View view)
                                                          {

                                                          }

                                                          @Override
                                                          public void onLoadingFailed(String imageUri,
                                                                  View view, FailReason failReason)
                                                          {

                                                          }

                                                          @Override
                                                          public void onLoadingComplete(
                                                                  String imageUri, View view,
                                                                  Bitmap loadedImage)
                                                          {
                                                              // 按屏幕宽度等比计算图片高度
                                                              int sw = DeviceUtils.getInstance(
                                                                      getContext())
                                                                      .getScreenWidthPixels();
                                                              // Height is scaled by screenWidth * height / width.
                                                              // For example, a 600x400 bitmap on a 1080-pixel-wide
                                                              // screen gives 1080 * 400 / 600 = 720. Multiplying
                                                              // before dividing keeps integer precision. A bitmap
                                                              // width of 0 would throw on the division.
                                                              int w = loadedImage.getWidth();
                                                              int h = loadedImage.getHeight();
                                                              h = sw * h / w;
                                                              // The cast requires the view's layout params to be
                                                              // RelativeLayout params. When the view has none, a
                                                              // MATCH_PARENT x WRAP_CONTENT params object is
                                                              // created instead.
                                                              RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view
                                                                      .getLayoutParams();
                                                              if (p == null)
                                                              {
                                                                  p = new RelativeLayout.LayoutParams(
                                                                          RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                          RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                              }
                                                              // The computed height is written into the params
                                                              // object p. When p was newly created here, it is not
                                                              // attached to the view.
                                                              p.height = h;

                                                          }

                                                          @Override
                                                          public void onLoadingCancelled(
                                                                  String imageUri, View view)
                                                          {

                                                          }
                                                      };
}
