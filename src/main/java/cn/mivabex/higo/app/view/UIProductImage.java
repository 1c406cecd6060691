/*
 * Shows one product image with an optional status label and a count badge over it. setViewData
 * loads the image through ImageLoader and sets the badge or label from the entity's ptype. It also
 * tags the image so that a tap starts WebImageActivity with the image URL. setShowType separately
 * resets both overlays and picks one from a ProductDetailItem's type, stock count and remaining
 * seconds. initFindViews must run before the other methods, since they all use the cached views.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.imageloader.core.assist.FailReason;
import cn.evnofen.framework.imageloader.core.listener.ImageLoadingListener;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.webimage.WebImageActivity;

import net.tsz.afinal.FinalBitmap;

public class UIProductImage extends UILayout {

    private ImageView vImg;
    private TextView vTxtShow;// 秒杀售罄、抢购中
    private LinearLayout vLayoutMancnt;
    private TextView vTxtMancnt;

    private FinalBitmap mFB;

    public UIProductImage(Context context) {
        super(context);
    }

    public UIProductImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initFindViews() {
        mView = LayoutInflater.from(getContext()).inflate(
                R.layout.ui_product_image, null);

        vImg = (ImageView) mView.findViewById(R.id.ui_img);
        vTxtShow = (TextView) mView.findViewById(R.id.ui_show);
        vLayoutMancnt = (LinearLayout) mView.findViewById(R.id.ui_mancnt_layout);
        vTxtMancnt = (TextView) mView.findViewById(R.id.ui_mancnt);
        vImg = (ImageView) mView.findViewById(R.id.ui_img);

        addView(mView, -1, -2);

        // A FinalBitmap instance is created for each view and given bg_higo_big as its loading
        // placeholder.
        mFB = FinalBitmap.create(getContext());
        mFB.configLoadingImage(R.drawable.bg_higo_big);
    }

    private ImageLoadingListener eventImageListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            // Computes the height that keeps the bitmap's aspect ratio at full screen width.
            // Example: a 1080 px screen and a 540x400 bitmap give 1080*400/540 = 800. Multiplying
            // before dividing keeps integer precision.
            int sw = DeviceUtils.getInstance(getContext())
                    .getScreenWidthPixels();
            int w = loadedImage.getWidth();
            int h = loadedImage.getHeight();
            h = (sw * h) / w;

            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            // Falls back to fresh MATCH_PARENT by WRAP_CONTENT params when the view has none.
            if (p == null) {
                p = new RelativeLayout.LayoutParams(-1, -2);
            }
            p.height = h;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    @Override
    public void setViewData(LayoutEntity entity, int position) {
        // Accepts only ProductMetroEntity; anything else leaves the view unchanged.
        if (entity == null || !(entity instanceof ProductMetroEntity)) {
            return;
        }

        ProductMetroEntity tmp = (ProductMetroEntity) entity;
        ImageLoader.getInstance().displayImage(tmp.getImg(), vImg,
                eventImageListener);
        // Type 3 shows the count badge and type 4 the status label; neither branch hides anything,
        // so other types keep whatever visibility the overlays already had.
        if (3 == tmp.getPtype()) {
            vLayoutMancnt.setVisibility(View.VISIBLE);
            vTxtMancnt.setText(tmp.getMancnt());
        } else if (4 == tmp.getPtype()) {
            vTxtShow.setVisibility(View.VISIBLE);
        }

        vImg.setTag(tmp);
        vImg.setOnClickListener(eventOnClick);
    }

    private OnClickListener eventOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof ProductMetroEntity) {
                ProductMetroEntity entity = (ProductMetroEntity) obj;
                Intent intent = new Intent();
                // The full image URL goes to WebImageActivity under the extra key "image".
                intent.putExtra("image", entity.getImg());
                intent.setClass(getContext(), WebImageActivity.class);
                getContext().startActivity(intent);
            }
        }
    };

    /**
     * Both arguments must be non-null: the type, count and seconds come from entity, while the
     * total stock count comes from listEntity.
     */
    public void setShowType(ProductDetailItem listEntity,
            ProductDetailItem entity) {
        // Both overlays are hidden first, so at most one is visible after the switch, and types
        // outside 1 to 4 show neither.
        vTxtShow.setVisibility(View.GONE);
        vLayoutMancnt.setVisibility(View.GONE);
        switch (entity.getProductType()) {
        case 1:
        case 2:
            // Types 1 and 2 show the sold-out label when the total count is empty or exactly "0".
            if (TextUtils.isEmpty(listEntity.getTotalProductCount())
                    || "0".equals(listEntity.getTotalProductCount())) {
                vTxtShow.setVisibility(View.VISIBLE);
                vTxtShow.setBackgroundResource(R.drawable.shape_bg_solid_c2_90);
                vTxtShow.setText(R.string.introduction_soldout);
            }
            break;
        case 3:
            vLayoutMancnt.setVisibility(View.VISIBLE);
            vTxtMancnt.setText(entity.getMancnt());
            break;
        case 4:
            String s2 = entity.getSeconds();
            // Any non-empty value other than "0" is parsed after trimming, so " 30 " gives 30 and
            // shows the timing label. A value that trims to 0 or is negative shows nothing, and a
            // parse failure is swallowed, leaving the label hidden. The sold-out check below runs
            // only for an empty or exact "0" value.
            if (!TextUtils.isEmpty(s2) && !"0".equals(s2)) {
                try {
                    if (Integer.parseInt(s2.trim()) > 0) {// 抢购中
                        vTxtShow.setVisibility(View.VISIBLE);
                        vTxtShow.setBackgroundResource(R.drawable.shape_bg_solid_c1_90);
                        vTxtShow.setText(R.string.introduction_timing);
                    }
                } catch (Exception ex) {

                }
            } else {
                if (TextUtils.isEmpty(listEntity.getTotalProductCount())
                        || "0".equals(listEntity.getTotalProductCount())) {
                    vTxtShow.setVisibility(View.VISIBLE);
                    vTxtShow.setBackgroundResource(R.drawable.shape_bg_solid_c2_90);
                    vTxtShow.setText(R.string.introduction_soldout);
                }
            }
            break;
        }
    }

    @Override
    public void refreshTheme(String action) {

    }

    @Override
    public void refreshUI(String action, int what, Object obj) {

    }

    @Override
    public void setFrom(int from) {

    }

    @Override
    public void onDestory() {
        // Releases the displayed drawable and drops the reference to the inflated layout.
        vImg.setImageDrawable(null);
        mView = null;
    }

}
