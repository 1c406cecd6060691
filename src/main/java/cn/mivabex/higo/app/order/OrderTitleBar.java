/*
 * A custom header bar for the order screen that inflates its own layout and adds it as its only
 * child. Each constructor stores the context first and then calls initView, which also wires the
 * back button. setOrderInfo then fills it from an order: the background color from order type and
 * status, a title, and optional sections for love-message details and a payment deadline.
 */
package cn.mivabex.higo.app.order;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.R;

public class OrderTitleBar extends LinearLayout {

    private RelativeLayout mOrderBg;
    private TextView mOrderId;
    private TextView mOrderStatus;
    private LinearLayout mBack;
    private LinearLayout mLoveview;
    private TextView mLoveName;
    private TextView mLoveSpeck;
    private LayoutInflater mInflater;
    private LinearLayout mPaylastTime;
    private TextView mPayTime;
    private View mRootView;
    private Context mContext;

    /**
     * mContext must be set before initView, which uses it to get the inflater.
     */
    public OrderTitleBar(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        this.mContext = context;
        initView();
    }

    public OrderTitleBar(Context context, AttributeSet attrs){
        super(context,attrs);
        this.mContext = context;
        initView();
    }

    public OrderTitleBar(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView(){
        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then attached with addView, so this bar wraps the layout
        // root.
        mRootView = mInflater.inflate(R.layout.order_title_layout, null);
        mOrderBg = (RelativeLayout)mRootView.findViewById(R.id.order_bg);
        mOrderId = (TextView)mRootView.findViewById(R.id.order_id);
        mOrderStatus = (TextView)mRootView.findViewById(R.id.order_status);
        mBack = (LinearLayout)mRootView.findViewById(R.id.back);
        mLoveview = (LinearLayout) mRootView.findViewById(R.id.love_layout);
        mLoveName = (TextView) mRootView.findViewById(R.id.love_name);
        mLoveSpeck = (TextView) mRootView.findViewById(R.id.love_speck);
        mPaylastTime= (LinearLayout)mRootView.findViewById(R.id.pay_lastTime);
        mPayTime = (TextView)mRootView.findViewById(R.id.pay_time);

        setCliclListener();
        addView(mRootView);
    }

    /**
     * orderItem must be non-null, and its status must parse as an integer or NumberFormatException
     * is thrown.
     */
    public void setOrderInfo(OrderItem orderItem) {
        String orderId = orderItem.getOrderCode();
        String orderStatus =orderItem.getOrderStatus();
        String packageCount = orderItem.getOrderPackageCount();
        String orderType;
        // A null or empty type counts as "1", which falls to the default c1 background.
        if(orderItem.getOrderType() == null || orderItem.getOrderType().equals("")) {
            orderType = "1";
        }else {
            orderType = orderItem.getOrderType();
        }
        String orderTitle ;
        // An empty toast falls back to a fixed default title. Every branch below shows this same
        // title.
        if(orderItem.getOrderToast() == null || orderItem.getOrderToast().equals("")){
            orderTitle = "订单详情";
        }else {
            orderTitle = orderItem.getOrderToast();
        }
        LogUtils.hwp_e("hwp","订单展示标题栏="+orderTitle);


        mOrderId.setText(orderId);
        int status;
        status = Integer.parseInt(orderStatus);
        int orderTy = Integer.parseInt(orderType);
        // 背景色随订单类型变化
        switch (orderTy) {
            case 2:
                mOrderBg.setBackgroundColor(mContext.getResources().getColor(R.color.pink));
                mOrderStatus.setText(orderTitle);
                break;
            case 3:
                mOrderBg.setBackgroundColor(mContext.getResources().getColor(R.color.c10));
                mOrderStatus.setText(orderTitle);
                break;
            case 5:
                mOrderBg.setBackgroundColor(mContext.getResources().getColor(R.color.pink));
                mOrderStatus.setText(orderTitle);
                break;
            default:
                mOrderBg.setBackgroundColor(mContext.getResources().getColor(R.color.c1));
                mOrderStatus.setText(orderTitle);
                break;
        }

        // Runs after the type switch, so status 5 overrides the type color with c3.
        if (status ==5){
            mOrderBg.setBackgroundColor(mContext.getResources().getColor(R.color.c3));
            mOrderStatus.setText(orderTitle);
        }

        // The count is trimmed first, so " 2 " qualifies and "1", "0" and null do not.
        if (packageCount != null && !packageCount.trim().equals("1") && !packageCount.trim().equals("0")){//已拆包订单
            mOrderStatus.setText(orderTitle);
        }

        // Needs type "2" or "5" and a non-empty love-people name. These sections and the pay-time
        // row are only ever made visible, so a later call does not hide them again.
        if ((orderType.equals("2")||orderType.equals("5"))&&(!orderItem.getLovePeople().equals(""))){
            mLoveview.setVisibility(VISIBLE);
            mLoveName.setText(orderItem.getLovePeople());
            mLoveSpeck.setText(orderItem.getLoveSpeck());
        }

        if (orderItem.getPayTime() != null && !orderItem.getPayTime().trim().equals("")){//有最后支付时限的
            mPaylastTime.setVisibility(VISIBLE);
            mPayTime.setText(orderItem.getPayTime());
        }
    }

    /**
     * Gives callers the back view so they can attach their own click listener in place of the one
     * set in initView.
     */
    public View getBack(){
        return mBack;
    }

    private void setCliclListener(){
        // The click casts the context to Activity, so this bar must be created with an Activity
        // context or the tap throws ClassCastException.
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mContext).finish();
            }
        });
    }
}
