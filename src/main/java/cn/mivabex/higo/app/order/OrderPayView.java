/*
 * Shows the payment-method choices for an order and keeps the user's pick in step with saved
 * preferences and a select listener. initView must run first because it fills the holder that
 * initData and setSelect use. initData wires every option row to setSelect, hides all method rows,
 * and then reveals only those whose codes the product lists. If a listener is attached, it
 * restores the saved pay way when its row is visible, otherwise resets it to 0, and reports the
 * result. setSelect redraws the check icons, reports an analytics event, tells the listener and
 * saves the chosen id.
 */
package cn.mivabex.higo.app.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.view.ProductViewItem;

import com.tendcloud.tenddata.TCAgent;

public class OrderPayView extends ProductViewItem {
	/**
	 * Filled once in initView; every later method reads its views, so it is null until initView
	 * has run.
	 */
	private Holder holder;

    public OrderPayView(Context mContext) {
        super(mContext);
    }

    @Override
    public void initView() {
        holder = new Holder();
        // Inflated without a parent; the base class is left to place mParentView.
        mParentView = mInflater.inflate(R.layout.order_pay_layout, null);
        holder.payway_wx =(LinearLayout)mParentView.findViewById(R.id.payway_weixin);
        holder.payway_wx_line =(TextView)mParentView.findViewById(R.id.payway_weixin_line);
        holder.select_wx = (ImageView)mParentView.findViewById(R.id.select_wx);
        holder.select_wx_pay = (LinearLayout)mParentView.findViewById(R.id.select_wx_pay);
        holder.payway_alipay = (LinearLayout)mParentView.findViewById(R.id.payway_alipay);
        holder.payway_alipay_line =(TextView)mParentView.findViewById(R.id.payway_alipay_line);
        holder.select_zhifu1 = (ImageView)mParentView.findViewById(R.id.select_zhifu_1);
        holder.select_zhifu1_pay = (LinearLayout)mParentView.findViewById(R.id.select_zhifu_1_pay);
        holder.payway_alipay_web = (LinearLayout)mParentView.findViewById(R.id.payway_alipay_web);
        holder.payway_alipay_web_line = (TextView)mParentView.findViewById(R.id.payway_alipay_web_line);
        holder.select_zhifu2 = (ImageView)mParentView.findViewById(R.id.select_zhifu_2);
        holder.select_zhifu2_pay = (LinearLayout)mParentView.findViewById(R.id.select_zhifu_2_pay);
        holder.select_zhifu3 = (ImageView)mParentView.findViewById(R.id.select_zhifu_3);
        holder.select_zhifu3_pay = (LinearLayout)mParentView.findViewById(R.id.select_zhifu_3_pay);
        
        holder.payway_alipay_international = (LinearLayout)mParentView.findViewById(R.id.payway_alipay_international);
        holder.select_zhifu4 = (ImageView)mParentView.findViewById(R.id.select_zhifu_4);
        holder.select_zhifu4_pay = (LinearLayout)mParentView.findViewById(R.id.select_zhifu_4_pay);
        
        holder.user_protocol = (TextView)mParentView.findViewById(R.id.user_protocol);
    }

    @Override
    public void initData(ProductEntity itemBean) {
    	// All five option rows share setSelect, which tells them apart only by view id.
    	holder.select_wx_pay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			setSelect(v);
    		}
    	});
    	
    	holder.select_zhifu1_pay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			setSelect(v);
    		}
    	});
    	
    	holder.select_zhifu2_pay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			setSelect(v);
    		}
    	});
    	
    	holder.select_zhifu3_pay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			setSelect(v);
    		}
    	});
    	
    	holder.select_zhifu4_pay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			setSelect(v);
    		}
    	});
    	
    	// The link comes from shared preferences when tapped, and it is followed only when it is
    	// non-null and non-empty.
    	holder.user_protocol.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			String linkUrl = HiGoSharePerference.getInstance().getUserProtocol();
    			if(linkUrl != null && !linkUrl.equals("")){
    				ProtocolUtil.jumpOperate(mContext, linkUrl, null,14);
    			}
    		}
    	});
    	
    	// Every method row starts hidden, so only codes present in the product's list show a row;
    	// the select_zhifu2 row is not switched here.
    	holder.payway_wx.setVisibility(View.GONE);
		holder.payway_wx_line.setVisibility(View.GONE);
   	 
		holder.payway_alipay.setVisibility(View.GONE);
		holder.payway_alipay_line.setVisibility(View.GONE);
		
		holder.payway_alipay_web.setVisibility(View.GONE);
		holder.payway_alipay_web_line.setVisibility(View.GONE);
		
		holder.payway_alipay_international.setVisibility(View.GONE);
		
   	 // Only a ProductDetailItem carries payment types; any other entity leaves every method row
   	 // hidden.
   	 if(itemBean instanceof ProductDetailItem){
   		 ProductDetailItem bean = (ProductDetailItem)itemBean;
   		 if(bean.getHgPaymentType()!=null){
   			 int size = bean.getHgPaymentType().size();
   			 for(int i = 0; i < size; i++){
   				 // Type codes map to rows: 0 weixin, 1 alipay, 2 alipay_web, 3 international. For
   				 // example, a list of [0, 2] shows the weixin and web rows. Codes outside 0 to 3
   				 // are ignored.
   				 switch (bean.getHgPaymentType().get(i)){
					case 0:
						holder.payway_wx.setVisibility(View.VISIBLE);
						holder.payway_wx_line.setVisibility(View.VISIBLE);
						break;
					case 1:
						holder.payway_alipay.setVisibility(View.VISIBLE);
						holder.payway_alipay_line.setVisibility(View.VISIBLE);
						break;
					case 2:
						holder.payway_alipay_web.setVisibility(View.VISIBLE);
						holder.payway_alipay_web_line.setVisibility(View.VISIBLE);
						break;
					case 3:
						holder.payway_alipay_international.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
   			 }
   		 }
   	 }
    	
        // Restoring runs only when a listener is attached. A saved pay way is kept only if its row
        // was made visible above.
        if ( mItemEntity.getSelectListener() != null) {
        	switch (HiGoSharePerference.getInstance().getPagWay()) {
			case 1:
				if(holder.payway_wx.getVisibility() == View.VISIBLE){
					setSelect(holder.select_wx_pay);
				}else{
					HiGoSharePerference.getInstance().setPayWay(0);
				}
				break;
			case 2:
				if(holder.payway_alipay.getVisibility() == View.VISIBLE){
					setSelect(holder.select_zhifu1_pay);
				}else{
					HiGoSharePerference.getInstance().setPayWay(0);
				}
				break;
			// Saved id 4 belongs to the web row (type code 2), because setSelect stores 4 for
			// select_zhifu_3_pay.
			case 4:
				if(holder.payway_alipay_web.getVisibility() == View.VISIBLE){
					setSelect(holder.select_zhifu3_pay);
				}else{
					HiGoSharePerference.getInstance().setPayWay(0);
				}
				break;
			case 6:
				if(holder.payway_alipay_international.getVisibility() == View.VISIBLE){
					setSelect(holder.select_zhifu4_pay);
				}else{
					HiGoSharePerference.getInstance().setPayWay(0);
				}
				break;
			// Any other saved value, including 3 (which setSelect stores for select_zhifu_2_pay),
			// is cleared to 0.
			default:
				HiGoSharePerference.getInstance().setPayWay(0);
				break;
			}
            // Reports the value after restoring. For example, saved 2 with no code 1 in the list
            // becomes 0 and 0 is sent. When setSelect ran, this is a second call with the same id.
            mItemEntity.getSelectListener().setSelectData(HiGoSharePerference.getInstance().getPagWay());
        }
    }
    
    /**
     * Unchecks all five icons and then checks only the tapped one, so at most one method shows as
     * selected. The ids stored are 1, 2, 3, 4 and 6 for the five rows, in order.
     */
    private void setSelect(View view) {
    	holder.select_wx.setImageResource(R.drawable.cart_unchecked_v1);
    	holder.select_zhifu1.setImageResource(R.drawable.cart_unchecked_v1);
    	holder.select_zhifu2.setImageResource(R.drawable.cart_unchecked_v1);
    	holder.select_zhifu3.setImageResource(R.drawable.cart_unchecked_v1);
    	holder.select_zhifu4.setImageResource(R.drawable.cart_unchecked_v1);
    	// Stays 0 when the id matches no row: every icon stays unchecked, and 0 is reported and
    	// saved.
    	int payId = 0;
    	switch (view.getId()) {
		case R.id.select_wx_pay:
			holder.select_wx.setImageResource(R.drawable.cart_checked_v1);
			payId = 1;
			// 统计
			TCAgent.onEvent(mContext, "订单详情界面", "订单页支付方式选择", HiGoStatistics.getMap(HiGoStatistics.addKey("订单页支付方式选择", "微信支付")));
			break;
		case R.id.select_zhifu_1_pay:
			holder.select_zhifu1.setImageResource(R.drawable.cart_checked_v1);
			payId = 2;
			// 统计
			TCAgent.onEvent(mContext, "订单详情界面", "订单页支付方式选择", HiGoStatistics.getMap(HiGoStatistics.addKey("订单页支付方式选择", "支付宝快捷支付")));
			break;
		case R.id.select_zhifu_2_pay:
			holder.select_zhifu2.setImageResource(R.drawable.cart_checked_v1);
			payId = 3;
			// 统计
			TCAgent.onEvent(mContext, "订单详情界面", "订单页支付方式选择", HiGoStatistics.getMap(HiGoStatistics.addKey("订单页支付方式选择", "支付宝客户端支付")));
			break;
		case R.id.select_zhifu_3_pay:
			holder.select_zhifu3.setImageResource(R.drawable.cart_checked_v1);
			payId = 4;
			// 统计
			TCAgent.onEvent(mContext, "订单详情界面", "订单页支付方式选择", HiGoStatistics.getMap(HiGoStatistics.addKey("订单页支付方式选择", "支付宝网页支付")));
			break;
		case R.id.select_zhifu_4_pay:
			holder.select_zhifu4.setImageResource(R.drawable.cart_checked_v1);
			payId = 6;
			// 统计
			TCAgent.onEvent(mContext, "订单详情界面", "订单页支付方式选择", HiGoStatistics.getMap(HiGoStatistics.addKey("订单页支付方式选择", "支付宝国际支付")));
			break;
		default:
			break;
		}
        // The listener is told before the preference is written, and the preference is written
        // even when no listener exists.
        if (mItemEntity.getSelectListener() != null) {
            mItemEntity.getSelectListener().setSelectData(payId);
        }
        HiGoSharePerference.getInstance().setPayWay(payId);
    }
    
    @Override
    public void onDestoryItemView() {
    }

    /**
     * Each method has a tappable select row and a check icon; most also have an outer row and a
     * divider line whose visibility initData drives.
     */
    private class Holder {
        LinearLayout select_wx_pay,payway_wx;
        ImageView select_wx;
        TextView payway_wx_line;
        
        LinearLayout select_zhifu1_pay,payway_alipay;
        ImageView select_zhifu1;
        TextView payway_alipay_line;
        
        LinearLayout select_zhifu2_pay;
        ImageView select_zhifu2;
        
        LinearLayout select_zhifu3_pay,payway_alipay_web;
        ImageView select_zhifu3;
        TextView payway_alipay_web_line;
        
        LinearLayout select_zhifu4_pay,payway_alipay_international;
        ImageView select_zhifu4;
        
        TextView user_protocol;
    }
}
