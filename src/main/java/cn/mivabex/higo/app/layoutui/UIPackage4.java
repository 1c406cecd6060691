/*
 * Renders one package of an order as a row: an optional top bar with the package code, a
 * four-column grid of product cover images, and a status line with up to two action buttons.
 * setViewData stores the package and the order, rebuilds the grid through runAddGridView, resets
 * both buttons, and then picks text, style and click listener from the package status and the
 * order type. Each click listener reads the stored entities when tapped and logs a TCAgent event
 * keyed by mFrom. It then sends a broadcast, opens the order detail or logistics screen, or builds
 * a product list for the activity page. initFindViews must run before setViewData, because it
 * inflates the layout and finds every view that setViewData writes to.
 */
package cn.mivabex.higo.app.layoutui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.DeviceUtils;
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

/**
 * The click listeners below are fields, so one instance of each serves every call to setViewData
 * and always acts on the entities stored by the latest call.
 */
public class UIPackage4 extends UILayout {
    private TextView vTxtPackageBtn;
    private TextView vTxtPackageBtn2;
    private TextView vTxtPackageCode;
    private TextView vTxtPackageState;
    private TextView vTxtPackageToast;
    private RelativeLayout vLayoutTop;
    private GridLayout vLayoutGrid;

    /**
     * Package from the last successful setViewData call; listeners read its pack id, code and
     * status at click time, not when they are attached.
     */
    private PackageEntity mPackageEntity;
    private ProductInfoEntity mPackageListEntity;
    /**
     * Order holding the package; it supplies the order code, the order type and, through its list,
     * the entry count that decides between deleting a package and deleting the whole order.
     */
    private OrderEntity mOrderEntity;

    private DisplayImageOptions displayUtil;

    private int mPadding;
    /**
     * Read by initFindViews to show or hide the top bar, and refreshUI can change that later; only
     * the first constructor assigns it, so it is false unless set there.
     */
    private boolean isShowBar;
    /**
     * refreshUI compares msg only against SHOW, so HIDE and any other value both hide the top bar.
     */
    private static final int HIDE = 0;
    private static final int SHOW = 1;

    public UIPackage4(Context context, boolean isShow) {
        super(context);
        isShowBar = isShow;
    }

    public UIPackage4(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public UIPackage4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("InflateParams")
    @Override
    public void initFindViews() {
        // Inflated with a null root, which is why the lint warning is suppressed; width and height
        // come from the addView call below instead of the XML root.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_package4, null);
        vLayoutTop = (RelativeLayout) mView.findViewById(R.id.package_top);
        vTxtPackageCode = (TextView) mView.findViewById(R.id.package_top_title);
        vLayoutGrid = (GridLayout) mView.findViewById(R.id.package_middle);
        vTxtPackageState = (TextView) mView.findViewById(R.id.package_bottom_state);
        vTxtPackageBtn = (TextView) mView.findViewById(R.id.package_bottom_btn);
        vTxtPackageBtn2 = (TextView) mView.findViewById(R.id.package_bottom_btn2);
        vTxtPackageToast = (TextView) mView.findViewById(R.id.package_bottom_toast);
        displayUtil = new DisplayImageOptionsUtil().setLoadingImageDisplayer(R.drawable.bg_higo_metro);
        // The top bar holds the package code, so hiding it also hides the code text set in
        // setViewData.
        if (isShowBar) {
            vLayoutTop.setVisibility(View.VISIBLE);
        } else {
            vLayoutTop.setVisibility(View.GONE);
        }
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mPadding = getResources().getDimensionPixelSize(R.dimen.dp_1);
    }

    /**
     * The generic LayoutEntity overload does nothing; data arrives only through the PackageEntity
     * overload below.
     */
    @Override
    public void setViewData(LayoutEntity entity, int position) {}

    /**
     * The from argument is not stored here; click logging uses mFrom, which setFrom sets.
     */
    public void setViewData(PackageEntity entity,OrderEntity orderEntity,int from) {
        // With either entity null the call returns before storing anything, so the view keeps
        // showing whatever the previous call rendered.
        if(entity == null || orderEntity == null)return;
        mPackageEntity = entity;
        mOrderEntity = orderEntity;
        // A pack id that is empty or exactly "0" counts as not yet assigned: the processing text
        // is shown here, and the logistics button is hidden for statuses 1 and 2.
        if (!TextUtils.isEmpty(mPackageEntity.getPackId()) && !"0".equals(mPackageEntity.getPackId()) ) {
            vTxtPackageCode.setText(mPackageEntity.getPackageCode());
        } else {
            vTxtPackageCode.setText(getResources().getString(R.string.package_processing));
        }

        //数据必须要show出来
        // A null or empty list clears the grid, state text and buttons and stops here.
        if(mPackageEntity.getList() == null||mPackageEntity.getList().size()<=0){
            vLayoutGrid.removeAllViews();
            vTxtPackageState.setText("");
            vTxtPackageBtn.setVisibility(View.GONE);
            vTxtPackageBtn.setOnClickListener(null);
            vTxtPackageBtn2.setVisibility(View.GONE);
            vTxtPackageBtn2.setOnClickListener(null);
            vTxtPackageToast.setVisibility(View.GONE);
            return;
        }
        // The first product is kept for its pay time, which status 21 shows.
        mPackageListEntity=mPackageEntity.getList().get(0);
        //显示列数
        int vColNumber=4;
        //每个格子间隔
        int vSpaceNumber=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, DeviceUtils.getInstance(getContext()).getScreenMetrics());
        //屏幕宽度
        int vScreenWidth=DeviceUtils.getInstance(getContext()).getScreenWidthPixels()-(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, DeviceUtils.getInstance(getContext()).getScreenMetrics());
        //显示行数
        int vRowNumber=((mPackageEntity.getList().size()-1)/vColNumber)+1;
        //展示大小
        int vGridSize=vScreenWidth/vColNumber;
        // Each cell is a quarter of the screen width minus 8dp, and the row count is the list size
        // divided by four, rounded up. Example at density 3 on a 1080px screen: 8dp is 24px, so
        // vGridSize is 1056/4 = 264 and vSpaceNumber is 6; five products give ((5-1)/4)+1 = 2
        // rows. Old cells are removed first so repeated calls do not stack images.
        vLayoutGrid.removeAllViews();
        vLayoutGrid.setRowCount(vRowNumber);
        vLayoutGrid.setColumnCount(vColNumber);
        ViewGroup.LayoutParams vLayoutParams = vLayoutGrid.getLayoutParams();
        // The grid height is set explicitly rather than wrapped: rows times cell size plus eight
        // spacings, e.g. 264*2 + 4*6*2 = 576px for the example above.
        vLayoutParams.height=(vGridSize*vRowNumber)+(4*vSpaceNumber*2);
        int size = mPackageEntity.getList().size();
        // Every index is passed, nulls included, so a null product leaves its cell empty instead
        // of shifting later products left.
        for (int i = 0; i < size; i++) {
            runAddGridView(vLayoutGrid,i,mPackageEntity.getList().get(i),vGridSize,vSpaceNumber);
        }
        //重置按钮状态
        vTxtPackageBtn.setVisibility(View.VISIBLE);
        // Every status branch starts from these defaults, so text, colour and listeners from an
        // earlier call do not carry over; a status not handled below keeps a visible button with
        // no text and no listener.
        vTxtPackageBtn.setText("");
        vTxtPackageBtn.setTextColor(getResources().getColor(R.color.c3));
        vTxtPackageBtn.setBackgroundResource(R.drawable.shape_bg_btn_stroke_c6);
        vTxtPackageBtn.setOnClickListener(null);
        vTxtPackageBtn2.setVisibility(View.GONE);
        vTxtPackageBtn2.setText("");
        vTxtPackageBtn2.setOnClickListener(null);

        vTxtPackageToast.setVisibility(View.GONE);
        // The status picks the state text and button actions; for several statuses order type 3
        // switches to the presale wording.
        switch (mPackageEntity.getPackageStatus()) {
            case 0:
                vTxtPackageState.setText(getResources().getString(R.string.topay));
                vTxtPackageBtn.setTextColor(getResources().getColor(R.color.c6));
                // The unpaid state uses the filled c7 style and adds a second cancel button; the
                // order type then decides what the main button does.
                vTxtPackageBtn.setBackgroundResource(R.drawable.shape_bg_btn_solid_c7);

                vTxtPackageBtn2.setVisibility(View.VISIBLE);
                vTxtPackageBtn2.setText(getResources().getString(R.string.cancelorder));
                vTxtPackageBtn2.setOnClickListener(eventCancelOrder);

                // Order type 2 gets no pay action: the main button becomes cancel in the outline
                // style and the second cancel button is hidden again, leaving a single cancel
                // button.
                if (2 == mOrderEntity.getOrdertype()) {
                    vTxtPackageBtn.setTextColor(getResources().getColor(R.color.c3));
                    vTxtPackageBtn.setBackgroundResource(R.drawable.shape_bg_btn_stroke_c6);
                    vTxtPackageBtn.setText(getResources().getString(R.string.cancelorder));
                    vTxtPackageBtn.setOnClickListener(eventCancelOrder);

                    vTxtPackageBtn2.setVisibility(View.GONE);
                } else if (3 == mOrderEntity.getOrdertype()) {
                    // Order type 3 replaces the state text and pays the deposit through
                    // eventPreSalePayOrder, which logs the deposit event because the status is 0.
                    vTxtPackageState.setText(getResources().getString(R.string.site_depositpay));
                    vTxtPackageBtn.setText(getResources().getString(R.string.paydeposit2));
                    vTxtPackageBtn.setOnClickListener(eventPreSalePayOrder);
                } else if(5 == mOrderEntity.getOrdertype()){
                    vTxtPackageBtn.setText(getResources().getString(R.string.pay2));
                    vTxtPackageBtn.setOnClickListener(eventCoquetryPayOrder);
                }else {
                    vTxtPackageBtn.setText(getResources().getString(R.string.pay));
                    vTxtPackageBtn.setOnClickListener(eventPayOrder);
                }
                break;
            case 1:
                if (3 == mOrderEntity.getOrdertype()) {
                    vTxtPackageState.setText(getResources().getString(R.string.site_finalpay_finish));
                } else {
                    vTxtPackageState.setText(getResources().getString(R.string.site_send));
                }
                // Logistics needs an assigned pack id; without one the button is hidden rather
                // than left empty.
                if (!TextUtils.isEmpty(mPackageEntity.getPackId()) && !"0".equals(mPackageEntity.getPackId())) {
                    vTxtPackageBtn.setText(getResources().getString(R.string.user_logistics));
                    vTxtPackageBtn.setOnClickListener(eventLogistics);
                } else {
                    vTxtPackageBtn.setVisibility(View.GONE);
                    vTxtPackageBtn.setText("");
                    vTxtPackageBtn.setOnClickListener(null);
                }
                break;
            case 2:
                if (3 == mOrderEntity.getOrdertype()) {
                    vTxtPackageState.setText(getResources().getString(R.string.site_finalpay_sended));
                } else {
                    vTxtPackageState.setText(getResources().getString(R.string.site_sended));
                }
                if (!TextUtils.isEmpty(mPackageEntity.getPackId()) && !"0".equals(mPackageEntity.getPackId())) {
                    vTxtPackageBtn.setText(getResources().getString(R.string.user_logistics));
                    vTxtPackageBtn.setOnClickListener(eventLogistics);
                } else {
                    vTxtPackageBtn.setVisibility(View.GONE);
                    vTxtPackageBtn.setText("");
                    vTxtPackageBtn.setOnClickListener(null);
                }
                break;
            // Finished packages always offer logistics, without the pack id check used for
            // statuses 1 and 2, plus a delete button.
            case 3:
                if(3 == mOrderEntity.getOrdertype()){
                    vTxtPackageState.setText(getResources().getString(R.string.site_preorder_finish));
                }else{
                    vTxtPackageState.setText(getResources().getString(R.string.site_finish));
                }
                vTxtPackageBtn.setText(getResources().getString(R.string.user_logistics));
                vTxtPackageBtn.setOnClickListener(eventLogistics);

                vTxtPackageBtn2.setVisibility(View.VISIBLE);
                vTxtPackageBtn2.setText(getResources().getString(R.string.deleteorder));
                // With more than one entry in the order's list only this package is deleted; with
                // one, the whole order is. getList() must be non-null here.
                if(mOrderEntity.getList().size()>1){
                    vTxtPackageBtn2.setOnClickListener(eventDeletePackage);
                }else{
                    vTxtPackageBtn2.setOnClickListener(eventDeleteOrder);
                }
                break;
            case 5:
                vTxtPackageState.setText(getResources().getString(R.string.canceled));
                vTxtPackageBtn.setText(getResources().getString(R.string.deleteorder));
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
            // The toast line shows the pay time of the first product, stored above, and the action
            // button is hidden.
            case 21:
                vTxtPackageState.setText(getResources().getString(R.string.site_deposit_finish));
                vTxtPackageBtn.setVisibility(View.GONE);
                vTxtPackageToast.setVisibility(View.VISIBLE);
                vTxtPackageToast.setText(mPackageListEntity.getPaytime());
                break;
            // Final payment reuses eventPreSalePayOrder; status 22 makes it log the final-payment
            // event instead of the deposit one.
            case 22:
                vTxtPackageState.setText(getResources().getString(R.string.site_finalpay));
                vTxtPackageBtn.setText(getResources().getString(R.string.payfinalprice2));
                vTxtPackageBtn.setTextColor(getResources().getColor(R.color.c6));
                vTxtPackageBtn.setBackgroundResource(R.drawable.shape_bg_btn_solid_c7);
                vTxtPackageBtn.setOnClickListener(eventPreSalePayOrder);
                break;
            default:
                break;
        }
    }

    /**
     * mFrom selects which analytics event the cancel, delete-order, presale-pay and logistics
     * listeners log; only 26 and 11 have events there, and any other value skips logging.
     */
    @Override
    public void setFrom(int from) {
        mFrom = from;
    }

    /**
     * Places one cover image at row i/4 and column i%4, e.g. index 5 goes to row 1, column 1. The
     * square image is vGridSize minus a margin on each side, and the margins add that back, so
     * each cell spans vGridSize. A null entity adds nothing. The column count 4 is fixed here and
     * must match vColNumber in setViewData.
     */
    @SuppressWarnings("deprecation")
    private void runAddGridView(GridLayout view,int i,ProductInfoEntity entity,int vGridSize,int vSpaceNumber) {
        if (entity != null){

            UIImageCover iv = new UIImageCover(getContext());

            // layout params
            GridLayout.Spec st1 = GridLayout.spec(i / 4);
            GridLayout.Spec st2 = GridLayout.spec(i % 4);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(st1, st2);
            lp.width = vGridSize - (2 * vSpaceNumber);
            lp.height = vGridSize - (2 * vSpaceNumber);
            lp.leftMargin = vSpaceNumber;
            lp.topMargin = vSpaceNumber;
            lp.rightMargin = vSpaceNumber;
            lp.bottomMargin = vSpaceNumber;
            iv.setImageView(entity.getListpic());
            
            view.addView(iv , lp);
        }
    }

    /**
     * Alternative status renderer that also colours the state text. Unlike setViewData it offers
     * logistics for any status whenever the pack id is assigned, always resets the second button,
     * and leaves the state text unchanged for statuses other than 1, 2, 3 and 15.
     */
    @SuppressLint("ResourceAsColor")
    private void runSetState(PackageEntity tmp, OrderEntity orderEntity) {

        if (!TextUtils.isEmpty(tmp.getPackId()) && !"0".equals(tmp.getPackId())) {
            vTxtPackageBtn.setText(getResources().getString(R.string.user_logistics));
            vTxtPackageBtn.setTextColor(getResources().getColor(R.color.c3));
            vTxtPackageBtn.setBackgroundResource(R.drawable.shape_bg_btn_stroke_c6);
            vTxtPackageBtn.setOnClickListener(eventLogistics);
        } else {
            vTxtPackageBtn.setVisibility(View.GONE);
            vTxtPackageBtn.setText("");
            vTxtPackageBtn.setOnClickListener(null);
        }
        vTxtPackageBtn2.setVisibility(View.GONE);
        vTxtPackageBtn2.setText("");
        vTxtPackageBtn2.setOnClickListener(null);
        switch (tmp.getPackageStatus()) {
            case 1:
                vTxtPackageState.setText(getResources().getString(R.string.site_send));
                vTxtPackageState.setTextColor(getResources().getColor(R.color.c9));
                break;
            case 2:
                vTxtPackageState.setText(getResources().getString(R.string.site_sended));
                vTxtPackageState.setTextColor(getResources().getColor(R.color.c8));
                break;
            case 3:
                vTxtPackageState.setText(getResources().getString(R.string.site_finish));
                vTxtPackageState.setTextColor(getResources().getColor(R.color.c10));

                vTxtPackageBtn2.setVisibility(View.VISIBLE);
                vTxtPackageBtn2.setText(getResources().getString(R.string.deleteorder));
                // Same rule as in setViewData: more than one entry in the order's list deletes
                // only this package.
                if(orderEntity.getList().size()>1){
                    vTxtPackageBtn2.setOnClickListener(eventDeletePackage);
                }else{
                    vTxtPackageBtn2.setOnClickListener(eventDeleteOrder);
                }
                break;
            case 15:
                vTxtPackageState.setText(getResources().getString(R.string.site_refund));
                vTxtPackageState.setTextColor(getResources().getColor(R.color.c10));
                break;
            default:
                break;
        }
    }


    /**
     * Cancels by broadcast only, with the order code under "order_code"; the logged ID is the pack
     * id, while the delete-order listener logs the order code.
     */
    private OnClickListener eventCancelOrder = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (26 == mFrom) {
                TCAgent.onEvent(getContext(), "1.1.0+预售列表项取消订单PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mPackageEntity.getPackId())));
            }else if (11 == mFrom) {
                if(3 == mOrderEntity.getOrdertype()){
                    TCAgent.onEvent(getContext(), "1.1.0+我的订单列表预售订单取消订单PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mPackageEntity.getPackId())));
                }else{
                    TCAgent.onEvent(getContext(), "1.1.0+我的订单列表普通订单取消订单PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mPackageEntity.getPackId())));
                }
            }

            Intent intent = new Intent("cn.mivabex.KEY_ORDER_CANCEL");
            intent.putExtra("order_code", mOrderEntity.getOrdercode());
            getContext().sendBroadcast(intent);
        }
    };
    
    /**
     * Same broadcast pattern with the delete action; attached for canceled and refunded states and
     * for finished packages of single-entry orders.
     */
    private OnClickListener eventDeleteOrder = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if(26 == mFrom){
                TCAgent.onEvent(getContext(), "1.1.0+预售列表项删除订单PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())));
            }else if(11 == mFrom){
                if(3 == mOrderEntity.getOrdertype()){
                    TCAgent.onEvent(getContext(), "1.1.0+我的订单列表预售订单删除订单PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())));
                }else{
                    TCAgent.onEvent(getContext(), "1.1.0+我的订单列表普通订单删除订单PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())));
                }
            }
            Intent intent = new Intent("cn.mivabex.KEY_ORDER_DELETE");
            intent.putExtra("order_code", mOrderEntity.getOrdercode());
            getContext().sendBroadcast(intent);
        }
    };
    
    /**
     * Sends both identifiers in one two-element String array under "packId": index 0 is the order
     * code, index 1 the pack id, so receivers must read a String array. No analytics event is
     * logged.
     */
    private OnClickListener eventDeletePackage = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent("cn.mivabex.KEY_PACKAGE_DELETE");
            String [] packId = new String[2];
            packId[0] = mOrderEntity.getOrdercode();
            packId[1] = mPackageEntity.getPackId();
            intent.putExtra("packId", packId);
            getContext().sendBroadcast(intent);
        }
    };

    /**
     * Logs every time, unlike the presale listener, then opens order detail for the stored order
     * code; no payment is started in this class.
     */
    private OnClickListener eventPayOrder = new OnClickListener() {

        @Override
        public void onClick(View v) {
            TCAgent.onEvent(getContext(), "1.1.0+我的订单列表普通订单支付PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())));
            Bundle bundle = new Bundle();
            bundle.putString("orderCode", mOrderEntity.getOrdercode());
            String linkUrl = ProtocolList.ORDER_DETAIL;
            ProtocolUtil.jumpOperate(getContext(), linkUrl, bundle, 11);
        }
    };

    /**
     * Shared by the deposit (status 0, order type 3) and final payment (status 22) buttons; the
     * status read at click time picks the event, and both open the same order detail screen.
     */
    private OnClickListener eventPreSalePayOrder = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if(26 == mFrom){
                if (mPackageEntity.getPackageStatus() == 0) {
                    TCAgent.onEvent(getContext(), "1.1.0+预售列表项支付订金PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())));
                } else if (22 == mPackageEntity.getPackageStatus()) {
                    TCAgent.onEvent(getContext(), "1.1.0+预售列表项支付尾款PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())));
                }
            } else if (11 == mFrom) {
                if (mPackageEntity.getPackageStatus() == 0) {
                    TCAgent.onEvent(getContext(), "1.1.0+我的订单列表预售订单支付订金PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())));
                } else if (22 == mPackageEntity.getPackageStatus()) {
                    TCAgent.onEvent(getContext(), "1.1.0+我的订单列表预售订单支付尾款PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mOrderEntity.getOrdercode())));
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("orderCode", mOrderEntity.getOrdercode());
            String linkUrl = ProtocolList.ORDER_DETAIL;
            ProtocolUtil.jumpOperate(getContext(), linkUrl, bundle, 11);
        }
    };

    /**
     * Logs with the pack id, then hands off to goToActivityView.
     */
    private OnClickListener eventCoquetryPayOrder = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TCAgent.onEvent(getContext(), "1.1.0+撒娇结算再次撒娇按钮PVUV(我的订单列表)", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mPackageEntity.getPackId())));
            goToActivityView();
        }
    };

    /**
     * Opens the logistics screen by intent action with both the pack id and the package code;
     * attached for statuses 1, 2 and 3.
     */
    private OnClickListener eventLogistics = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if(26 == mFrom){
                TCAgent.onEvent(getContext(), "1.1.0+预售列表项物流详情PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mPackageEntity.getPackId())));
            } else if (11 == mFrom) {
                if(3 == mOrderEntity.getOrdertype()){
                    TCAgent.onEvent(getContext(), "1.1.0+我的订单列表预售订单物流详情PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mPackageEntity.getPackId())));
                }else{
                    TCAgent.onEvent(getContext(), "1.1.0+我的订单列表普通订单物流详情PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", mPackageEntity.getPackId())));
                }
            }

            Bundle b = new Bundle();
            b.putString("packId", mPackageEntity.getPackId());
            b.putString("packCode", mPackageEntity.getPackageCode());
            HiGoUtils.startActivity(getContext(), "cn.mivabex.ACTION_LOGISTICS", b);
        }
    };
    
    

    @Override
    public void onDestory() {
        
    }

    @Override
    public void refreshTheme(String mFileLocal) {
        
    }

    /**
     * Only the top bar reacts; mFlag and obj are ignored. A msg equal to SHOW (1) shows it, and
     * any other value hides it.
     */
    @Override
    public void refreshUI(String mFlag, int msg, Object obj) {
        if (msg == SHOW) {
            vLayoutTop.setVisibility(View.VISIBLE);
        } else {
            vLayoutTop.setVisibility(View.GONE);
        }
    }

    /**
     * Handles results of two check tasks told apart by key; any non-null result must be a String,
     * since it is cast before use.
     */
    private ITaskListener eventTaskListener = new ITaskListener() {

        @Override
        public void onTaskBegin(String key) {
            
        }

        @Override
        public void onTaskProgress(String key, Object res) {
            
        }

        @Override
        public void onTaskFinished(String key, Object res) {
            // For either key a non-null result is shown as a toast when non-empty, and order
            // detail then opens; a null result does nothing, and other keys are ignored.
            Bundle bundle = new Bundle();
            if ("cn.mivabex.KEY_PRODUCT_CHECK".equals(key)) {
                if(res!=null){
                    String msg = (String)res;
                    if(!TextUtils.isEmpty(msg)){
                        ToastUtils.showToast(msg);
                    }
                    bundle.putString("orderCode", mOrderEntity.getOrdercode());
                    String linkUrl = ProtocolList.ORDER_DETAIL;
                    ProtocolUtil.jumpOperate(getContext(), linkUrl, bundle, 11);
                }
            } else if ("cn.mivabex.KEY_PAY_AGAIN_CHECK".equals(key)) {
                if (res != null) {
                    String msg = (String) res;
                    if(!TextUtils.isEmpty(msg)){
                        ToastUtils.showToast(msg);
                    }
                    bundle.putString("orderCode", mOrderEntity.getOrdercode());
                    String linkUrl = ProtocolList.ORDER_DETAIL;
                    ProtocolUtil.jumpOperate(getContext(), linkUrl, bundle, 11);
                }
            }
        }

        // Every task error shows the same network-exception toast, whatever the key or error
        // state.
        @Override
        public void onTaskError(String key, int errorState) {
            ToastUtils.showToast(R.string.net_exception);
        }
    };

    /**
     * 进入活动页面
     */
    private void goToActivityView() {
        // The pid of the first product is appended after "://pid=", so the link ends with an empty
        // pid when there are no products or the first pid is null.
        String linkUrl = ProtocolList.ACTIVITY_PAGE + "://pid=";
        Bundle bundle = new Bundle();
        ArrayList<ActivityProductEntity> products = new ArrayList<ActivityProductEntity>();
        ActivityProductEntity entity = null;
        // Products come from the first entry of the order's list, not from mPackageEntity; the
        // order list must hold at least one entry or get(0) throws.
        List<ProductInfoEntity> packageProducts = mOrderEntity.getList().get(0).getList();
        if (packageProducts != null) {
            for (int i = 0; i < packageProducts.size(); i++) {
                ProductInfoEntity product = packageProducts.get(i);
                entity = new ActivityProductEntity();
                // A null or empty price becomes "0" and a count of zero or less becomes "0"; e.g.
                // a product with a null price and 2 items becomes price "0", count "2".
                entity.setPrices(product.getRmbprice() == null || product.getRmbprice().equals("") ? "0" : product.getRmbprice());
                entity.setCount(product.getCounts() > 0 ? product.getCounts() + "" : "0");
                entity.setPid(product.getPid());
                products.add(entity);
            }
        }
        String pid = products.isEmpty() || products.get(0).getPid() == null ? "" : products.get(0).getPid();
        // The whole product list travels serialized with the order code and a from value of 3;
        // jumpOperate gets 6 here, while the order-detail jumps pass 11.
        bundle.putSerializable("products", products);
        bundle.putInt("from", 3);
        bundle.putString("order_code", mOrderEntity.getOrdercode());
        ProtocolUtil.jumpOperate(getContext(), linkUrl + pid, bundle, 6);
    }
}
