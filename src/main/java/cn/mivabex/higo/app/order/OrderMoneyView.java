/*
 * Shows the money section of an order page: item price, domestic and international shipping,
 * tariff, consumption tax, total, the coupon discount, the count of usable coupons and the order
 * total line. initView inflates the layout and caches its child views in a Holder. initData then
 * fills those views from a ProductDetailItem, so initView must run first or the holder is null.
 * initData ends by wiring the coupon row so a tap opens the coupon picker page with the current
 * order's product ids and price.
 */
package cn.mivabex.higo.app.order;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.view.ProductViewItem;

/**
 * 订单中对金额控制的view对象
 * 
 * @ClassName: OrderMoneyView
 */
public class OrderMoneyView extends ProductViewItem
{
    /**
     * Created in initView and read by initData and the click listener; null until initView runs.
     */
    private Holder holder;
    public OrderMoneyView(Context context)
    {
        super(context);
    }
    @Override
    public void initView()
    {
        holder = new Holder();
        mParentView = mInflater.inflate(R.layout.order_money_layout, null);
       holder.prise=(TextView) mParentView.findViewById(R.id.prise);
       holder.china_tran_prise=(TextView) mParentView.findViewById(R.id.chian_tran_prise);
       holder.internation_tran_prise=(TextView) mParentView.findViewById(R.id.internation_tran_prise);
       holder.tariff_prise=(TextView) mParentView.findViewById(R.id.tariff_prise);
       holder.comsume_tariff=(TextView) mParentView.findViewById(R.id.comsume_prise);
       holder.all_money=(TextView) mParentView.findViewById(R.id.all_money);
       holder.all_money_layout=(LinearLayout) mParentView.findViewById(R.id.all_money_layout);
       holder.couponType=(LinearLayout) mParentView.findViewById(R.id.couponType);
       holder.couponFee=(TextView) mParentView.findViewById(R.id.couponfee);
       holder.couponLayout=(LinearLayout) mParentView.findViewById(R.id.couponLayout);
       holder.couponCount=(TextView) mParentView.findViewById(R.id.couponCount);
       holder.orderMoney=(TextView) mParentView.findViewById(R.id.order_money);
       holder.orderOriginalPrice=(LinearLayout) mParentView.findViewById(R.id.order_original_price);
       holder.originalPrice=(TextView) mParentView.findViewById(R.id.original_prise);
       
       
       
       
    }
    @Override
    public void initData(ProductEntity itemBean)
    {
        // A null item or one that is not a ProductDetailItem leaves every view as it was.
        if(itemBean!=null&&itemBean instanceof ProductDetailItem)
        {
            ProductDetailItem entity=(ProductDetailItem) itemBean;
            // A null goods or domestic fee shows as empty text rather than failing.
            holder.prise.setText(entity.getGoogs_fee()!=null?entity.getGoogs_fee():"");
            holder.china_tran_prise.setText(entity.getDomestic_fee()!=null?entity.getDomestic_fee():"");
            holder.internation_tran_prise.setText(entity.getForeignfee()+"");
            holder.tariff_prise.setText(entity.getTariff_fee()+"");
            holder.comsume_tariff.setText(entity.getCost_fee()+"");
            // A missing total hides the whole total row instead of showing an empty value.
            if(entity.getTotalMoney()!=null)
            {
                holder.all_money.setText(entity.getTotalMoney());
            }
            else 
            {
                holder.all_money_layout.setVisibility(View.GONE);
            }
            // The discount row appears when there is a nonzero coupon fee or a nonempty coupon
            // text; the fee wins when both are set.
            if((entity.getCouponFee()!=null&&!entity.getCouponFee().trim().equals("0"))
                   ||( entity.getCoupon()!=null&&!entity.getCoupon().equals("")))
            {
                holder.couponType.setVisibility(View.VISIBLE);
                // Coupon types "3" and "4" show the value as is; every other type gets a "减"
                // prefix styled by getText.
                if(entity!=null&&(entity.getCouponType().equals("3")||entity.getCouponType().equals("4")))
                {
                    holder.couponFee.setText(entity.getCouponFee()!=null?entity.getCouponFee():entity.getCoupon());
                }
                else 
                {
                    SpannableStringBuilder builder = getText("减"+(entity.getCouponFee()!=null?entity.getCouponFee():entity.getCoupon()),getString("减"+(entity.getCouponFee()!=null?entity.getCouponFee():entity.getCoupon())).indexOf("减"));
                    setTextContent(holder.couponFee,builder); 
                }
            }
            // A fee of "0" (after trimming) still shows the discount row with "0", overwriting any
            // text the block above set from the coupon field.
            if(entity.getCouponFee()!=null&&entity.getCouponFee().trim().equals("0"))
            {
                holder.couponType.setVisibility(View.VISIBLE);
                holder.couponFee.setText(entity.getCouponFee()!=null?entity.getCouponFee():entity.getCoupon());
            }
            // Positive counts show the coupon text when it is not blank, otherwise a count such as
            // "3张可用" for 3; zero shows "无可用"; negative counts hide the row.
            if(entity.getCouponCount()>0)
            {
                holder.couponLayout.setVisibility(View.VISIBLE);
                 
                 if(entity.getCoupon()!=null&&!entity.getCoupon().trim().equals(""))
                 {
                     holder.couponCount.setText(entity.getCoupon());
                 }
                 else 
                 {
                     holder.couponCount.setText(entity.getCouponCount()+"张可用");
                 }
                 
            }
            else if(entity.getCouponCount()==0)
            {
                holder.couponLayout.setVisibility(View.VISIBLE);
                holder.couponCount.setText("无可用");
            }
            else if(entity.getCouponCount()<0)
            {
                holder.couponLayout.setVisibility(View.GONE);
            }
            // Order types "5" and "2" also show the original fee, and the total line uses the
            // order item's own label with both label and amount in red_A.
            if(entity.getOrderItem()!=null&&entity.getOrderItem().getOrderType()!=null&&(entity.getOrderItem().getOrderType().equals("5")||entity.getOrderItem().getOrderType().equals("2")))
            {
                holder.orderOriginalPrice.setVisibility(View.VISIBLE);
                holder.originalPrice.setText(entity.getOrderItem().getOrderOriginalFee());
                setTextContent(holder.orderMoney,getText2(entity.getOrderItem().getToast()+":"+entity.getTotalMoney(),getString(entity.getOrderItem().getToast()+":"+entity.getTotalMoney()).indexOf(":")));
            }
            else 
            {
                // Other orders use the fixed "订单总价:" label, coloured c2, with the amount after it
                // in red_A.
                setTextContent(holder.orderMoney,getText("订单总价:"+entity.getTotalMoney(),getString("订单总价:"+entity.getTotalMoney()).indexOf(":")));
            }
            setListener(entity);
        }
        

    }
    @Override
    public void onDestoryItemView()
    {

    }
    /**
     * Installs the coupon row click handler; the entity is captured, so a tap uses the data from
     * the last initData call.
     */
    private void setListener(final ProductDetailItem entity)
    {
        holder.couponLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                // The receiving page is asked to return a result under request code 100.
                bundle.putBoolean("startActity_for_result", true);
                bundle.putInt("requestCode", 100);
                StringBuffer sb=new StringBuffer();
                if(entity.getShoppingList()!=null&&entity.getShoppingList().size()>0)
                {
                    int c=entity.getShoppingList().size();
                    for(int i=0;i<c;i++)
                    {
                        // Only shopping entries with layout type 8 add their pid.
                        if(8==entity.getShoppingList().get(i).getLayoutType())
                        {
                            sb.append(",").append(entity.getShoppingList().get(i).getPid());
                        }
                    }
                    if(sb.length()>0)
                    {
                        // Each pid was appended with a leading comma, so substring(1) drops the
                        // first one; pids A and B give ",A,B" and then "A,B".
                        bundle.putString("pidStr", sb.substring(1));
                    }
                   
                }
                String id = entity.getCouponId();
                String linkUrl = ProtocolList.ACTIVITY_COUPON + "://pageState=" + "1" 
                + "&couponId=" + id+"&price="+entity.getMoney()+"&STATE=1";
                // Clears the pay activity's static reload flag before leaving for the coupon page.
                OrderDetailPayActivity.reload = false;
                ProtocolUtil.jumpOperate(mContext, linkUrl, bundle, 8);
            }
        });
        
    }
    /**
     * Caches the views found in initView.
     */
    private class Holder
    {
       TextView prise;
       TextView china_tran_prise;
       TextView internation_tran_prise;
       TextView tariff_prise;
       TextView comsume_tariff; 
       TextView all_money;
       LinearLayout all_money_layout;
       LinearLayout couponType;
       TextView couponFee;
       LinearLayout couponLayout;
       TextView couponCount;
       TextView orderMoney;
       LinearLayout backlogDes;
       TextView backlogPrise;
       TextView backlogTime;
       LinearLayout orderOriginalPrice;
       TextView originalPrice;
    }
    /**
     * Sets the styled text and makes the view visible; the other branch hides the view.
     */
    private void setTextContent(TextView textview, SpannableStringBuilder str)

    {
        if (str.equals("") || str.equals("null"))
        {
            textview.setVisibility(View.GONE);
        }
        else
        {
            textview.setText(str);
            textview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colours the characters from 0 through end (the marker itself included) with c2 and the rest
     * with red_A. For "订单总价:99" with end 4, "订单总价:" is c2 and "99" is red_A. An end of -1 leaves
     * the first span empty, so the whole string is red_A.
     */
    private SpannableStringBuilder getText(String str, int end)
    {

        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c2)), 0, end + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_A)), end + 1, str.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }
    
    /**
     * Same split as getText, but both spans use red_A, so the whole string is red.
     */
    private SpannableStringBuilder getText2(String str, int end)
    {

        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_A)), 0, end + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_A)), end + 1, str.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }
    
    
}
