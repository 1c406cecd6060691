/*
 * Fills the product detail card from a ProductDetailItem. initFindViews inflates the layout and
 * caches every child view, then setViewData writes the item's texts and images and shows or hides
 * each row based on the item's fields. Clickable rows carry the item as their view tag; three
 * shared listeners read that tag on click, log an analytics event keyed by the product id, and
 * pass the row's URL to ProtocolUtil.jumpOperate. The specifications row is driven separately
 * through setOnSpecClick. initFindViews must run before setViewData or setOnSpecClick, since both
 * use the cached views.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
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
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;

import com.tendcloud.tenddata.TCAgent;

public class UIProductDetail extends UILayout {

    private TextView vTxtTitle;
    private TextView vTxtPrice;
    private TextView vTxtDepositTips;
    private TextView vTxtDeposit;
    private TextView vTxtDepositDelete;
    private ImageView vImgCountry;
    private TextView vTxtDiscount;
    private RelativeLayout vLayoutTop3;// 1.顶三框
    private TextView vTxtSubTitle;// 2.副标题
    private TextView vTxtRemark;// 3.备注
    private TextView vTxtInfo;// 7.介绍
    private RelativeLayout vLayoutSpecifications;// 根据需求来判断是否需要显示
    private TextView vTxtSpecifications;// 规格
    private RelativeLayout vLayoutFromSite;// 4.商品官网
    private TextView vTxtFromSite;
    private ImageView vImgFromSite;
    private ImageView vImgFromSiteArrow;
    private RelativeLayout vLayoutLogistics;
    private TextView vTxtLogistics;// 5.物流
    private TextView vTxtLogisticsFree;
    private TextView vTxtWeight;// 6.重量
    private ImageView vImgWeightArrow;
    private RelativeLayout vLayoutStock;
    private TextView vTxtStock;// 8.库存
    private ImageView vImgGenuine;// 9.正品

    public UIProductDetail(Context context) {
        super(context);
    }

    public UIProductDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initFindViews() {
        mView = LayoutInflater.from(getContext()).inflate(
                R.layout.ui_product_detail, null);
        vTxtTitle = (TextView) mView.findViewById(R.id.ui_title);
        vTxtPrice = (TextView) mView.findViewById(R.id.ui_price);
        vTxtDepositTips = (TextView) mView.findViewById(R.id.ui_deposit_tips);
        vTxtDeposit = (TextView) mView.findViewById(R.id.ui_deposit);
        vTxtDepositDelete = (TextView) mView
                .findViewById(R.id.ui_deposit_delete);
        vImgCountry = (ImageView) mView.findViewById(R.id.ui_country);
        vTxtDiscount = (TextView) mView.findViewById(R.id.ui_discount);
        vLayoutTop3 = (RelativeLayout) mView
                .findViewById(R.id.ui_productdetail_top3);
        vTxtSubTitle = (TextView) mView.findViewById(R.id.ui_subtitle);
        vTxtRemark = (TextView) mView.findViewById(R.id.ui_remark);
        vTxtInfo = (TextView) mView.findViewById(R.id.ui_info);
        vLayoutSpecifications = (RelativeLayout) mView
                .findViewById(R.id.ui_productdetail_specifications);
        vTxtSpecifications = (TextView) mView
                .findViewById(R.id.ui_specifications);
        vLayoutFromSite = (RelativeLayout) mView
                .findViewById(R.id.ui_fromsite_layout);
        vTxtFromSite = (TextView) mView.findViewById(R.id.ui_fromsite);
        vImgFromSite = (ImageView) mView.findViewById(R.id.ui_fromsite_img);
        vImgFromSiteArrow = (ImageView) mView
                .findViewById(R.id.ui_fromsite_arrow);
        vLayoutLogistics = (RelativeLayout) mView
                .findViewById(R.id.ui_logistics_layout);
        vTxtLogistics = (TextView) mView.findViewById(R.id.ui_logistics);
        vTxtLogisticsFree = (TextView) mView
                .findViewById(R.id.ui_logistics_free);
        vTxtWeight = (TextView) mView.findViewById(R.id.ui_weight);
        vImgWeightArrow = (ImageView) mView.findViewById(R.id.ui_weight_arrow);
        vLayoutStock = (RelativeLayout) mView
                .findViewById(R.id.ui_stock_layout);
        vTxtStock = (TextView) mView.findViewById(R.id.ui_stock);
        vImgGenuine = (ImageView) mView.findViewById(R.id.ui_genuine);

        // The layout was inflated with a null parent, so its root's own layout params are dropped;
        // this call supplies MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
        addView(mView, -1, -2);
    }

    /**
     * Resizes the guarantee image after it loads so it fills the view's measured width while
     * keeping the bitmap's aspect ratio.
     */
    private ImageLoadingListener mGenuineImageCallBack = new ImageLoadingListener() {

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
            if (loadedImage == null) {
                return;
            }
            int maxWidth = vImgGenuine.getMeasuredWidth();
            float width = loadedImage.getWidth();
            float height = loadedImage.getHeight();
            // Skips resizing when the view has not been measured yet (width 0) or the bitmap is
            // empty, which also keeps the division below from dividing by zero.
            if (width <= 0 || maxWidth <= 0 || height <= 0) {
                return;
            }
            // Example: a view measured at 720 px and a 360x120 bitmap give scale 2.0 and a new
            // height of 240 px; any fraction is truncated by the int cast.
            float scale = maxWidth / width;
            height = scale * height;
            // The cast requires the image's parent to be a LinearLayout; any other parent type
            // throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vImgGenuine
                    .getLayoutParams();
            layoutParams.height = (int) (height);
            vImgGenuine.setLayoutParams(layoutParams);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * Turns an Html img source into a drawable by reading it as a decimal resource id, so a
     * non-numeric source throws NumberFormatException; bounds are set to the intrinsic size so the
     * image keeps its natural dimensions.
     */
    private Html.ImageGetter eventImageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);

            Drawable d = UIProductDetail.this.getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    public void setViewData(LayoutEntity entity, int position) {
        // Any entity that is not a ProductDetailItem, including null, leaves every view as it was.
        if (entity == null || !(entity instanceof ProductDetailItem)) {
            return;
        }
        ProductDetailItem tmp = (ProductDetailItem) entity;

        // Type 3 shows the deposit amount beside the deposit label and hides the deposit-delete
        // view; every other type puts the China price into the label view and shows the
        // deposit-delete view instead.
        switch (tmp.getProductType()) {
        case 3: // 无中国价
            vTxtDeposit.setVisibility(View.VISIBLE);
            vTxtDepositDelete.setVisibility(View.GONE);
            vTxtDepositTips.setText(R.string.deposit);
            vTxtDeposit.setText(tmp.getDeposit());
            break;
        default:
            vTxtDeposit.setVisibility(View.GONE);
            vTxtDepositDelete.setVisibility(View.VISIBLE);
            vTxtDepositTips.setText(tmp.getChinaPrice());
            break;
        }

        vTxtTitle.setText(tmp.getTitle());
        vTxtPrice.setText(tmp.getPriceNoSymbol());
        // An empty or null flag URL hides the flag; otherwise it is loaded with the options
        // returned by DisplayImageOptionsUtil.getCircleImage.
        if (TextUtils.isEmpty(tmp.getNationalFlagImg())) {
            vImgCountry.setVisibility(View.GONE);
        } else {
            vImgCountry.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tmp.getNationalFlagImg(),
                    vImgCountry,
                    new DisplayImageOptionsUtil().getCircleImage(getContext()));
        }
        // A discount is shown only strictly between 0 and 10. For type 3 inside that range, the
        // view is hidden.
        if (tmp.getDiscount() > 0 && tmp.getDiscount() < 10) {
            if (3 != tmp.getProductType()) {
                vTxtDiscount.setVisibility(View.VISIBLE);
                vTxtDiscount.setText(tmp.getDiscount() + " "
                        + getResources().getString(R.string.product_discount));
            } else {
                vTxtDiscount.setVisibility(View.GONE);
            }
        } else {
            vTxtDiscount.setVisibility(View.GONE);
        }

        // The top box starts hidden and becomes visible if either the subtitle or the remark is
        // non-empty. Each inner view is shown only when its own text is non-empty.
        vLayoutTop3.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tmp.getRtitle())) {
            vLayoutTop3.setVisibility(View.VISIBLE);
            vTxtSubTitle.setVisibility(View.VISIBLE);
            vTxtSubTitle.setText(tmp.getRtitle());
        } else {
            vTxtSubTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tmp.getRemark())) {
            vLayoutTop3.setVisibility(View.VISIBLE);
            vTxtRemark.setVisibility(View.VISIBLE);
            vTxtRemark.setText(tmp.getRemark());
        } else {
            vTxtRemark.setVisibility(View.GONE);
        }
        // The item's subtitle field feeds the info text, not the subtitle view, and gets six
        // leading spaces as an indent.
        vTxtInfo.setText("      " + tmp.getSubtitle());
        // Only with an external URL does the arrow show and the row get the item as its tag plus
        // the shared site listener.
        if (TextUtils.isEmpty(tmp.getExturl())) {
            vImgFromSiteArrow.setVisibility(View.GONE);
        } else {
            vImgFromSiteArrow.setVisibility(View.VISIBLE);
            vLayoutFromSite.setTag(tmp);
            vLayoutFromSite.setOnClickListener(eventFromSite);
        }
        vTxtFromSite.setText(tmp.getFrom());
        // The source-site logo is loaded on every call, whether or not the site row is clickable.
        ImageLoader.getInstance().displayImage(tmp.getFromImg(), vImgFromSite);
        if (tmp.isShowlogistics()) {// 控制物流显隐性
            vLayoutLogistics.setVisibility(View.VISIBLE);

            // The logistics row is clickable only when a logistics URL exists; otherwise its tag
            // and listener are cleared so a reused view does not keep the previous item's jump.
            // The weight arrow shows only in the clickable case.
            if (TextUtils.isEmpty(tmp.getShowLogisticsUrl())) {
                vImgWeightArrow.setVisibility(View.GONE);
                vLayoutLogistics.setTag(null);
                vLayoutLogistics.setOnClickListener(null);
            } else {
                vImgWeightArrow.setVisibility(View.VISIBLE);
                vLayoutLogistics.setTag(tmp);
                vLayoutLogistics.setOnClickListener(eventLogistics);
            }
        } else {
            vLayoutLogistics.setVisibility(GONE);
        }
        // These texts are written even while the logistics row is hidden, so they are already
        // current if a later call shows it.
        vTxtLogistics.setText(tmp.getLogisticsDesc());
        vTxtLogisticsFree.setText(tmp.getLogisticsFee());
        vTxtWeight.setText(tmp.getWeight());
        // Only the exact value 1 shows the stock row; any other value, including 0, hides it.
        if (tmp.getShowStockCount() == 1) {// 判断库存量的显示隐藏
            vLayoutStock.setVisibility(View.VISIBLE);
            vTxtStock.setText(tmp.getStock());
        } else {
            vLayoutStock.setVisibility(View.GONE);

        }
        // The tag lets eventGenuine find the item on click, and mGenuineImageCallBack resizes the
        // image once the promise picture has loaded.
        vImgGenuine.setTag(tmp);
        vImgGenuine.setOnClickListener(eventGenuine);
        ImageLoader.getInstance().displayImage(tmp.getPromisePic(),
                vImgGenuine, mGenuineImageCallBack);
    }

    /**
     * A null listener hides the row and also clears any earlier listener, because
     * setOnClickListener runs in both branches; a null entity with a listener shows the row with
     * empty text.
     */
    public void setOnSpecClick(ProductDetailItem entity, OnClickListener l) {
        if (l == null) {
            vLayoutSpecifications.setVisibility(View.GONE);
        } else {
            vLayoutSpecifications.setVisibility(View.VISIBLE);
            vTxtSpecifications.setText(entity != null ? entity
                    .getSpecifications() : "");
        }

        vLayoutSpecifications.setOnClickListener(l);
    }

    /**
     * Opens the item's external site. The URL is checked again at click time, and the analytics
     * event is sent before the jump with the product id under key ID; an empty Bundle is passed to
     * jumpOperate.
     */
    private OnClickListener eventFromSite = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof ProductDetailItem) {
                ProductDetailItem tmp = (ProductDetailItem) obj;
                if (!TextUtils.isEmpty(tmp.getExturl())) {
                    TCAgent.onEvent(
                            getContext(),
                            "商品详情界面",
                            "商品页官网链接PVUV",
                            HiGoStatistics.getMap(HiGoStatistics.addKey("ID",
                                    tmp.getPid())));
                    Bundle bundle = new Bundle();
                    ProtocolUtil.jumpOperate(getContext(), tmp.getExturl(),
                            bundle, 2);
                }
            }
        }
    };

    /**
     * Opens the logistics URL from the tagged item and then logs the click with the product id;
     * setViewData attaches this listener only when that URL is non-empty.
     */
    private OnClickListener eventLogistics = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof ProductDetailItem) {
                ProductDetailItem tmp = (ProductDetailItem) obj;
                ProtocolUtil.jumpOperate(getContext(),
                        tmp.getShowLogisticsUrl(), null, 2);
                TCAgent.onEvent(
                        getContext(),
                        "1.1.0商品页点击物流PVUV",
                        null,
                        HiGoStatistics.getMap(HiGoStatistics.addKey("ID",
                                tmp.getPid())));
            }
        }
    };

    /**
     * Passes the item's promise URL to jumpOperate as it is, then logs the click with the product
     * id.
     */
    private OnClickListener eventGenuine = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof ProductDetailItem) {
                ProductDetailItem tmp = (ProductDetailItem) obj;
                ProtocolUtil.jumpOperate(getContext(), tmp.getPromiseUrl(),
                        null, 2);
                TCAgent.onEvent(
                        getContext(),
                        "商品详情界面",
                        "商品页服务承诺PVUV",
                        HiGoStatistics.getMap(HiGoStatistics.addKey("ID",
                                tmp.getPid())));
            }
        }
    };

    /**
     * This card has no work for the framework hooks below, so they and resetViews are left empty.
     */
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

    }

    public void resetViews() {

    }

}
