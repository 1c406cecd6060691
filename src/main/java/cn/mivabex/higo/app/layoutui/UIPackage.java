/*
 * Shows one package of an order as a list row and connects its buttons to navigation, broadcasts
 * or analytics events. initFindViews inflates the row and sets the top bar from isShowBar.
 * setViewData(PackageEntity, OrderEntity) stores both entities in fields and fills the views. It
 * resets both buttons, then picks their labels, styles and listeners from the package status and
 * the order type. The listeners read those stored fields when clicked, so setViewData must run
 * first; a later call points them at the newer entities.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.activity.ActivityProductEntity;
import cn.mivabex.higo.app.entitys.OrderEntity;
import cn.mivabex.higo.app.entitys.PackageEntity;
import cn.mivabex.higo.app.entitys.ProductInfoEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class UIPackage extends UILayout {

    /**
     * Image options built once in initFindViews; R.drawable.bg_higo_big is shown while the product
     * picture loads.
     */
    private DisplayImageOptions displayUtil;

    /**
     * Top bar with the package code. isShowBar sets its visibility when the row is inflated, and
     * refreshUI can change it later.
     */
    private RelativeLayout vLayoutTop;
    private TextView vTxtPackageCode;

    private ImageView vImgPackageIcon;
    private TextView vTxtPackageTitle;
    private TextView vTxtPackageTitle3;
    private TextView vTxtPackageTitle4;
    /**
     * Title5 and Title6 are shown or hidden as a pair, depending on whether the first product has
     * a specification; only Title6 gets the text.
     */
    private TextView vTxtPackageTitle5;
    private TextView vTxtPackageTitle6;

    private TextView vTxtPackageState;
    /**
     * Primary action button. Before each status branch, setViewData makes it visible and empty,
     * gives it the stroke style and removes its listener, so a reused row keeps nothing from the
     * package it showed before.
     */
    private TextView vTxtPackageBtn;
    /**
     * Secondary button, reset to hidden with no listener before each binding; only statuses 0 and
     * 3 show it again.
     */
    private TextView vTxtPackageBtn2;
    /**
     * Extra line below the buttons, shown only for status 21, where it carries the first product's
     * pay time.
     */
    private TextView vTxtPackageToast;

    /**
     * Result codes compared in refreshUI: only SHOW makes the top bar visible, and any other code,
     * HIDE included, hides it.
     */
    private static final int HIDE = 0;
    private static final int SHOW = 1;

    /**
     * Set only by the (Context, boolean) constructor; the other two constructors leave it at its
     * default of false.
     */
    private boolean isShowBar;

    /** 订单信息实体 */
    private OrderEntity mOrderEntity;

    /** 包裹实体 */
    private PackageEntity mPackageEntity;

    /** 商品清单实体 */
    private ProductInfoEntity mPackageListEntity;


    public UIPackage(Context context, boolean isShow) {
        super(context);
        isShowBar = isShow;
    }

    public UIPackage(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public UIPackage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initFindViews() {
        // Inflated with a null parent, so the layout's root params are not applied; the view is
        // added below with full width and wrap-content height.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_package, null);
        vLayoutTop = (RelativeLayout) mView.findViewById(R.id.package_top);
        vTxtPackageCode = (TextView) mView.findViewById(R.id.package_top_title);
        vImgPackageIcon = (ImageView) mView.findViewById(R.id.package_middle_icon);
        vTxtPackageTitle = (TextView) mView.findViewById(R.id.package_middle_title);
        vTxtPackageTitle3 = (TextView) mView.findViewById(R.id.package_middle_title3);
        vTxtPackageTitle4 = (TextView) mView.findViewById(R.id.package_middle_title4);
        vTxtPackageTitle5 = (TextView) mView.findViewById(R.id.package_middle_title5);
        vTxtPackageTitle6 = (TextView) mView.findViewById(R.id.package_middle_title6);
        vTxtPackageState = (TextView) mView.findViewById(R.id.package_bottom_state);
        vTxtPackageBtn = (TextView) mView.findViewById(R.id.package_bottom_btn);
        vTxtPackageBtn2 = (TextView) mView.findViewById(R.id.package_bottom_btn2);
        vTxtPackageToast = (TextView) mView.findViewById(R.id.package_bottom_toast);

        displayUtil = new DisplayImageOptionsUtil().setLoadingImageDisplayer(R.drawable.bg_higo_big);

        // GONE removes the top bar's space from the row instead of leaving a blank gap.
        if(isShowBar) {
            vLayoutTop.setVisibility(View.VISIBLE);
        }
        else {
            vLayoutTop.setVisibility(View.GONE);
        }

        addView(mView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The generic LayoutEntity entry point does nothing; this row is filled through the overload
     * that takes a package and its order.
     */
    @Override
    public void setViewData(LayoutEntity entity, int position) {

    }

    /**
     * Returns without touching any view when either entity is null, so the row keeps what it
     * showed before. Product views and buttons are filled only when the package has at least one
     * product. With a null or empty list, only the package code line is updated, and the buttons
     * and state text stay as before.
     */
    public void setViewData(PackageEntity entity, OrderEntity orderEntity) {

        if(entity == null || orderEntity == null) return;
        mPackageEntity = entity;
        mOrderEntity = orderEntity;
        
        // 包裹号
        if(TextUtils.isEmpty(mPackageEntity.getPackId()) || "0".equals(mPackageEntity.getPackId())) {
            // An empty or "0" pack id is treated as no package, so a fixed processing string
            // replaces the package code.
            vTxtPackageCode.setText(getResources().getString(R.string.package_processing));
        }
        else {
            vTxtPackageCode.setText(mPackageEntity.getPackageCode());
        }

        // 商品信息
        if(mPackageEntity.getList() != null && mPackageEntity.getList().size() > 0) {

            // Only the first product stands for the whole package; status 21 reads this same field
            // again for the pay time.
            mPackageListEntity = mPackageEntity.getList().get(0);

            //商品图片
            ImageLoader.getInstance().displayImage(mPackageListEntity.getListpic(), vImgPackageIcon, displayUtil);
            //商品名称
            vTxtPackageTitle.setText(mPackageListEntity.getTitle());
            //商品数量
            vTxtPackageTitle4.setText("" + mPackageListEntity.getCounts());
            //商品规格
            if(!TextUtils.isEmpty(mPackageListEntity.getSpecifications())) {
                vTxtPackageTitle5.setVisibility(View.VISIBLE);
                vTxtPackageTitle6.setVisibility(View.VISIBLE);
                vTxtPackageTitle6.setText(mPackageListEntity.getSpecifications());
            }
            else {
                vTxtPackageTitle5.setVisibility(View.GONE);
                vTxtPackageTitle6.setVisibility(View.GONE);
            }
            
            // 状态
            vTxtPackageBtn.setVisibility(View.VISIBLE);
            // Reset first so every status branch starts from the same neutral button; the branches
            // override only what they need.
            vTxtPackageBtn.setText("");
            vTxtPackageBtn.setTextColor(getResources().getColor(R.color.c3));
            vTxtPackageBtn.setBackgroundResource(R.drawable.shape_bg_btn_stroke_c6);
            vTxtPackageBtn.setOnClickListener(null);

            vTxtPackageBtn2.setVisibility(View.GONE);
            vTxtPackageBtn2.setText("");
            vTxtPackageBtn2.setOnClickListener(null);

            vTxtPackageToast.setVisibility(View.GONE);

            // A status with no case, for example 4, keeps the reset state. That means a visible
            // empty stroke button with no listener, no second button, and the state text left from
            // the previous binding.
            switch(mPackageEntity.getPackageStatus()) {
                case 0:
                    vTxtPackageState.setText(getResources().getString(R.string.topay));
                    //支付
                    vTxtPackageBtn.setTextColor(getResources().getColor(R.color.c6));
                    vTxtPackageBtn.setBackgroundResource(R.drawable.shape_bg_btn_solid_c7);

                    vTxtPackageBtn2.setVisibility(View.VISIBLE);
                    vTxtPackageBtn2.setText(getResources().getString(R.string.cancelorder));
                    vTxtPackageBtn2.setOnClickListener(eventCancelOrder);

                    // In status 0 the order type picks the primary button. Type 2 makes it the
                    // cancel button and hides the second one. Type 3 opens the presale page, type
                    // 5 goes through goToActivityView, and any other type opens the order detail.
                    // Example: order type 5 gives the pay2 text in the solid c7 style, with cancel
                    // still on the second button.
                    if(2 == mOrderEntity.getOrdertype()) {
                        vTxtPackageBtn.setTextColor(getResources().getColor(R.color.c3));
                        vTxtPackageBtn.setBackgroundResource(R.drawable.shape_bg_btn_stroke_c6);

                        vTxtPackageBtn.setText(getResources().getString(R.string.cancelorder));
                        vTxtPackageBtn.setOnClickListener(eventCancelOrder);

                        vTxtPackageBtn2.setVisibility(View.GONE);
                    }
                    else if(3 == mOrderEntity.getOrdertype()) {
                        vTxtPackageState.setText(getResources().getString(R.string.site_depositpay));

                        vTxtPackageBtn.setText(getResources().getString(R.string.paydeposit2));
                        vTxtPackageBtn.setOnClickListener(eventPreSalePayOrder);
                    }
                    else if(5 == mOrderEntity.getOrdertype()) {
                        vTxtPackageBtn.setText(getResources().getString(R.string.pay2));
                        vTxtPackageBtn.setOnClickListener(eventCoquetryPayOrder);
                    }
                    else {
                        vTxtPackageBtn.setText(getResources().getString(R.string.pay));
                        vTxtPackageBtn.setOnClickListener(eventPayOrder);
                    }

                    break;

                case 1:
                    if(3 == mOrderEntity.getOrdertype()) {
                        vTxtPackageState.setText(getResources().getString(R.string.site_finalpay_finish));
                    }
                    else {
                        vTxtPackageState.setText(getResources().getString(R.string.site_send));
                    }

                    //无物流
                    if(!TextUtils.isEmpty(mPackageEntity.getPackId()) && !"0".equals(mPackageEntity.getPackId())) {
                        vTxtPackageBtn.setText(getResources().getString(R.string.user_logistics));
                        vTxtPackageBtn.setOnClickListener(eventLogistics);
                    }
                    else {
                        vTxtPackageBtn.setVisibility(View.GONE);
                        vTxtPackageBtn.setText("");
                        vTxtPackageBtn.setOnClickListener(null);
                    }
                    break;

                case 2:
                    if(3 == mOrderEntity.getOrdertype()) {
                        vTxtPackageState.setText(getResources().getString(R.string.site_finalpay_sended));
                    }
                    else {
                        vTxtPackageState.setText(getResources().getString(R.string.site_sended));
                    }

                    //无物流
                    if(!TextUtils.isEmpty(mPackageEntity.getPackId()) && !"0".equals(mPackageEntity.getPackId())) {
                        vTxtPackageBtn.setText(getResources().getString(R.string.user_logistics));
                        vTxtPackageBtn.setOnClickListener(eventLogistics);
                    }
                    else {
                        vTxtPackageBtn.setVisibility(View.GONE);
                        vTxtPackageBtn.setText("");
                        vTxtPackageBtn.setOnClickListener(null);
                    }
                    break;

                case 3:
                    if(3 == mOrderEntity.getOrdertype()) {
                        vTxtPackageState.setText(getResources().getString(R.string.site_preorder_finish));
                    }
                    else {
                        vTxtPackageState.setText(getResources().getString(R.string.site_finish));
                    }
                    // Unlike statuses 1 and 2, status 3 offers logistics without checking the pack
                    // id.
                    vTxtPackageBtn.setText(getResources().getString(R.string.user_logistics));
                    vTxtPackageBtn.setOnClickListener(eventLogistics);

                    vTxtPackageBtn2.setVisibility(View.VISIBLE);
                    vTxtPackageBtn2.setText(getResources().getString(R.string.deleteorder));
                    // The delete button matches what the order holds. With two or more packages,
                    // only this package is deleted; with one, the whole order is. Example: an
                    // order list of size 2 binds eventDeletePackage.
                    if(mOrderEntity.getList().size() > 1) {
                        vTxtPackageBtn2.setOnClickListener(eventDeletePackage);
                    }
                    else {
                        vTxtPackageBtn2.setOnClickListener(eventDeleteOrder);
                    }
                    break;

                case 5:
                    vTxtPackageState.setText(getResources().getString(R.string.canceled));
                    vTxtPackageBtn.setText(getResources().getString(R.string.deleteorder));
                    // Cancelled and refunded rows (statuses 5 and 15) both offer only deleting the
                    // whole order.
                    vTxtPackageBtn.setOnClickListener(eventDeleteOrder);
                    break;

                case 15:
                    vTxtPackageState.setText(getResources().getString(R.string.site_refund));
                    vTxtPackageBtn.setText(getResources().getString(R.string.deleteorder));
                    vTxtPackageBtn.setOnClickListener(eventDeleteOrder);
                    break;

                case 16:
                    vTxtPackageState.setText(getResources().getString(R.string.finalpay_failed));
                    vTxtPackageBtn.setVisibility(View.GONE);
                    break;

                case 21:
                    vTxtPackageState.setText(getResources().getString(R.string.site_deposit_finish));
                    vTxtPackageBtn.setVisibility(View.GONE);

                    vTxtPackageToast.setVisibility(View.VISIBLE);
                    // Here the pay time of the first product fills the extra line, and the primary
                    // button is hidden.
                    vTxtPackageToast.setText(mPackageListEntity.getPaytime());
                    break;

                case 22:
                    vTxtPackageState.setText(getResources().getString(R.string.site_finalpay));
                    //支付
                    vTxtPackageBtn.setText(getResources().getString(R.string.payfinalprice2));
                    vTxtPackageBtn.setTextColor(getResources().getColor(R.color.c6));
                    vTxtPackageBtn.setBackgroundResource(R.drawable.shape_bg_btn_solid_c7);
                    // Statuses 0 and 22 share this listener; it reads the status again when
                    // clicked to pick which analytics event to log.
                    vTxtPackageBtn.setOnClickListener(eventPreSalePayOrder);
                    break;
            }
            
        }
    }

    /**
     * Left empty. The listeners still branch on the inherited mFrom field, comparing it with 26
     * and 11.
     */
    @Override
    public void setFrom(int from) {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void refreshTheme(String taskId) {

    }

    @Override
    public void refreshUI(String taskId, int resultCode, Object outputEntity) {
        // Only the top bar reacts to the result code; taskId and outputEntity are ignored.
        if(SHOW == resultCode) {
            vLayoutTop.setVisibility(View.VISIBLE);
        }
        else {
            vLayoutTop.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * Collects every product of the order's first package for the activity page. Requires the
     * order to have at least one package; that package's product list may be null or empty.
     */
    private void goToActivityView(){
        // The first product's pid is appended to this prefix below.
        String url = ProtocolList.ACTIVITY_PAGE + "://pid=";
        Bundle bundle = new Bundle();
        ArrayList<ActivityProductEntity> products = new ArrayList<ActivityProductEntity>();
        // Reads the order's first package, not mPackageEntity, so this row's own package is used
        // only when it is the first in the order.
        List<ProductInfoEntity> packageProducts = mOrderEntity.getList().get(0).getList();
        
        if(packageProducts != null) {
            for(int i = 0; i < packageProducts.size(); i++) {
                ProductInfoEntity product = packageProducts.get(i);

                ActivityProductEntity entity = new ActivityProductEntity();
                // An RMB price that is null or empty becomes "0", and a count of zero or less
                // becomes "0". Example: price null and count 2 give prices "0" and count "2".
                entity.setPrices(product.getRmbprice() != null && !product.getRmbprice().equals("") ? product.getRmbprice() : "0");
                entity.setCount(product.getCounts() > 0 ? "" + product.getCounts() : "0");
                entity.setPid(product.getPid());

                products.add(entity);
            }
        }
        // With no products or a null first pid, the URL ends in "pid=" with nothing after it.
        String pid = products.isEmpty() || products.get(0).getPid() == null ? "" : products.get(0).getPid();
        
        bundle.putSerializable("products", products);
        bundle.putInt("from", 3);
        bundle.putString("order_code", mOrderEntity.getOrdercode());
        // The product list, the from value 3 and the order code go in the bundle; a receiving page
        // reads them under these keys.
        ProtocolUtil.jumpOperate(getContext(), url + pid, bundle, 6);
    }
    
    /**
     * 取消订单
     */
    private OnClickListener eventCancelOrder = new OnClickListener() {

        @Override
        public void onClick(View v) {
            
            // mFrom picks the analytics event, with the pack id as ID. For values other than 26
            // and 11 no event is logged, but the broadcast below is still sent.
            if(26 == mFrom) {
                TCAgent.onEvent(getContext(), "1.1.0+\u9884\u552e\u5217\u8868\u9879\u53d6\u6d88\u8ba2\u5355PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mPackageEntity.getPackId())}));
            }
            else if(11 == mFrom) {
                if(3 == mOrderEntity.getOrdertype()) {
                    TCAgent.onEvent(getContext(), "1.1.0+\u6211\u7684\u8ba2\u5355\u5217\u8868\u9884\u552e\u8ba2\u5355\u53d6\u6d88\u8ba2\u5355PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mPackageEntity.getPackId())}));
                }
                else {
                    TCAgent.onEvent(getContext(), "1.1.0+\u6211\u7684\u8ba2\u5355\u5217\u8868\u666e\u901a\u8ba2\u5355\u53d6\u6d88\u8ba2\u5355PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mPackageEntity.getPackId())}));
                }
            }
            
            // The order is not cancelled here. A broadcast carrying the order code hands that to
            // whatever receiver listens for this action.
            Intent intent = new Intent("cn.mivabex.KEY_ORDER_CANCEL");
            intent.putExtra("order_code", mOrderEntity.getOrdercode());
            getContext().sendBroadcast(intent);
        }
    };

    /**
     * 删除订单
     */
    private OnClickListener eventDeleteOrder = new OnClickListener() {

        @Override
        public void onClick(View v) {
            
            if(26 == mFrom) {
                // The delete events use the order code as ID, while the cancel events use the pack
                // id.
                TCAgent.onEvent(getContext(), "1.1.0+\u9884\u552e\u5217\u8868\u9879\u5220\u9664\u8ba2\u5355PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())}));
            }
            else if(11 == mFrom) {
                if(3 == mOrderEntity.getOrdertype()) {
                    TCAgent.onEvent(getContext(), "1.1.0+\u6211\u7684\u8ba2\u5355\u5217\u8868\u9884\u552e\u8ba2\u5355\u5220\u9664\u8ba2\u5355PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())}));
                }
                else {
                    TCAgent.onEvent(getContext(), "1.1.0+\u6211\u7684\u8ba2\u5355\u5217\u8868\u666e\u901a\u8ba2\u5355\u5220\u9664\u8ba2\u5355PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())}));
                }
            }
            
            // Like cancel, deletion is only announced by a broadcast carrying the order code.
            Intent intent = new Intent("cn.mivabex.KEY_ORDER_DELETE");
            intent.putExtra("order_code", mOrderEntity.getOrdercode());
            getContext().sendBroadcast(intent);
        }
    };

    /**
     * 删除包裹
     */
    private OnClickListener eventDeletePackage = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent("cn.mivabex.KEY_PACKAGE_DELETE");
            // The extra is a two-element array, order code first and pack id second, so a receiver
            // must read it as a String array in that order.
            intent.putExtra("packId", new String[] {
                    mOrderEntity.getOrdercode(), 
                    mPackageEntity.getPackId()
                });
            getContext().sendBroadcast(intent);
        }
    };

    /**
     * 购买
     */
    private OnClickListener eventPayOrder = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // This event is logged for every mFrom value, unlike the other listeners, which check
            // 26 and 11.
            TCAgent.onEvent(getContext(), "1.1.0+\u6211\u7684\u8ba2\u5355\u5217\u8868\u666e\u901a\u8ba2\u5355\u652f\u4ed8PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())}));
            
            Bundle bundle = new Bundle();
            bundle.putString("orderCode", mOrderEntity.getOrdercode());
            String url = ProtocolList.ORDER_DETAIL;
            ProtocolUtil.jumpOperate(getContext(), url, bundle, 11);
        }
    };

    /**
     * 预售/尾款购买
     */
    private OnClickListener eventPreSalePayOrder = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if(26 == mFrom) {
                // Statuses 0 and 22 log different events. Any other status logs nothing but still
                // opens the page below.
                if(mPackageEntity.getPackageStatus() == 0) {
                    TCAgent.onEvent(getContext(), "1.1.0+\u9884\u552e\u5217\u8868\u9879\u652f\u4ed8\u8ba2\u91d1PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())}));
                }
                else if(22 == mPackageEntity.getPackageStatus()) {
                    TCAgent.onEvent(getContext(), "1.1.0+\u9884\u552e\u5217\u8868\u9879\u652f\u4ed8\u5c3e\u6b3ePVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())}));
                }
            }
            else if(11 == mFrom) {
                if(mPackageEntity.getPackageStatus() == 0) {
                    TCAgent.onEvent(getContext(), "1.1.0+\u6211\u7684\u8ba2\u5355\u5217\u8868\u9884\u552e\u8ba2\u5355\u652f\u4ed8\u8ba2\u91d1PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())}));
                }
                else if(22 == mPackageEntity.getPackageStatus()) {
                    TCAgent.onEvent(getContext(), "1.1.0+\u6211\u7684\u8ba2\u5355\u5217\u8868\u9884\u552e\u8ba2\u5355\u652f\u4ed8\u5c3e\u6b3ePVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())}));
                }
                
            }
            
            
            // For both statuses the same presale detail page opens, keyed by the order code.
            Bundle bundle = new Bundle();
            bundle.putString("orderCode", mOrderEntity.getOrdercode());
            String url = ProtocolList.ACTIVITY_PRESALE_DETAIL;
            ProtocolUtil.jumpOperate(getContext(), url, bundle, 11);
        }
    };

    /**
     * 撒娇购买
     */
    private OnClickListener eventCoquetryPayOrder = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Logs the event with the pack id as ID, then hands off to goToActivityView.
            TCAgent.onEvent(getContext(), "1.1.0+\u6492\u5a07\u7ed3\u7b97\u518d\u6b21\u6492\u5a07\u6309\u94aePVUV(\u6211\u7684\u8ba2\u5355\u5217\u8868)", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mPackageEntity.getPackId())}));
            goToActivityView();
        }
    };
    
    /**
     * 物流
     */
    private OnClickListener eventLogistics = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same mFrom and order-type branching as cancel, with the pack id as ID.
            if(26 == mFrom) {
                TCAgent.onEvent(getContext(), "1.1.0+\u9884\u552e\u5217\u8868\u9879\u7269\u6d41\u8be6\u60c5PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mPackageEntity.getPackId())}));
            }
            else if(11 == mFrom) {
                if(3 == mOrderEntity.getOrdertype()) {
                    TCAgent.onEvent(getContext(), "1.1.0+\u6211\u7684\u8ba2\u5355\u5217\u8868\u9884\u552e\u8ba2\u5355\u7269\u6d41\u8be6\u60c5PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mPackageEntity.getPackId())}));
                }
                else {
                    TCAgent.onEvent(getContext(), "1.1.0+\u6211\u7684\u8ba2\u5355\u5217\u8868\u666e\u901a\u8ba2\u5355\u7269\u6d41\u8be6\u60c5PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", mPackageEntity.getPackId())}));
                }
            }
            
            // Opens the logistics screen through an intent action, passing both the pack id and
            // the package code.
            Bundle b = new Bundle();
            b.putString("packId", mPackageEntity.getPackId());
            b.putString("packCode", mPackageEntity.getPackageCode());
            HiGoUtils.startActivity(getContext(), "cn.mivabex.ACTION_LOGISTICS", b);
        }
    };

    /**
     * Handles two task ids the same way. A non-null result is shown as a toast when it is a
     * non-empty string, and then the order detail page opens. A null result, or any other task id,
     * does nothing.
     */
    private ITaskListener eventTaskListener = new ITaskListener() {

        @Override
        public void onTaskProgress(String taskId, Object outputEntity) {
            
        }

        @Override
        public void onTaskFinished(String taskId, Object outputEntity) {
            // Created before the task id check and filled only in the two matching branches.
            Bundle bundle = new Bundle();

            //购买
            if("cn.mivabex.KEY_PRODUCT_CHECK".equals(taskId)) {
                if(outputEntity != null) {
                    // The result must be a String, since it is cast directly.
                    String msg = (String) outputEntity;
                    if(!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }

                    bundle.putString("orderCode", mOrderEntity.getOrdercode());
                    String url = ProtocolList.ORDER_DETAIL;
                    ProtocolUtil.jumpOperate(getContext(), url, bundle, 11);
                }
            }
            //尾款购买
            else if("cn.mivabex.KEY_PAY_AGAIN_CHECK".equals(taskId)) {
                if(outputEntity != null) {
                    String msg = (String) outputEntity;
                    if(!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }

                    bundle.putString("orderCode", mOrderEntity.getOrdercode());
                    String url = ProtocolList.ORDER_DETAIL;
                    ProtocolUtil.jumpOperate(getContext(), url, bundle, 11);
                }
            }
        }

        @Override
        public void onTaskError(String taskId, int errorCode) {
            // Every error shows the same network message, whatever the task id or error code.
            ToastUtils.showToast(R.string.net_exception);
        }

        @Override
        public void onTaskBegin(String taskId) {

        }

    };
}
