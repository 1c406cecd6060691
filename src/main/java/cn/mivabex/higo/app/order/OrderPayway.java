/*
 * Shows how a finished order was paid and offers a button that opens the phone dialer for customer
 * service. initData reads the order's pay-way code, picks a matching icon and label, and hides the
 * four detail parts when the code is not recognised.
 */
package cn.mivabex.higo.app.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.view.ProductViewItem;

public class OrderPayway extends ProductViewItem {
    private Holder holder;

    public OrderPayway(Context mContext) {
        super(mContext);
    }

    @Override
    public void initView() {
        holder = new Holder();
        mParentView = mInflater.inflate(R.layout.order_detail_pay_layout, null);
        holder.payWayImg = (ImageView)mParentView.findViewById(R.id.pay_way_img);
        holder.payWayText = (TextView)mParentView.findViewById(R.id.pay_way_text);
        holder.callService = (ImageView)mParentView.findViewById(R.id.call_service);
        holder.part1 = (TextView)mParentView.findViewById(R.id.part1);
        holder.part2 = (TextView)mParentView.findViewById(R.id.part2);
        holder.part3 = (LinearLayout)mParentView.findViewById(R.id.part3);
        holder.part4 = (TextView)mParentView.findViewById(R.id.part4);
    }

    @Override
    public void initData(ProductEntity itemBean) {
        // Other entity types and null leave the views untouched and attach no dial listener.
        if(itemBean != null && itemBean instanceof ProductDetailItem){
            OrderItem order = ((ProductDetailItem)itemBean).getOrderItem();
            // Integer.parseInt throws NumberFormatException when the pay-way string is null or not
            // numeric.
            int payWay = Integer.parseInt(order.getOrderPayWay());
            // Codes 10 and 11 both show weixin. For example, 20 shows the quick alipay label and
            // 21 shows the web alipay label.
            switch (payWay) {
                case 10:
                case 11:
                    holder.payWayImg.setImageResource(R.drawable.wxpay);
                    holder.payWayText.setText("微信支付");
                    break;
                case 20:
                    holder.payWayImg.setImageResource(R.drawable.alipay);
                    holder.payWayText.setText("支付宝快捷支付");
                    break;
                case 21:
                    holder.payWayImg.setImageResource(R.drawable.alipayweb);
                    holder.payWayText.setText("支付宝网页支付");
                    break;
                default:
                    // An unrecognised code hides all four parts, and the icon and label keep
                    // whatever the layout gave them.
                    holder.part1.setVisibility(View.GONE);
                    holder.part2.setVisibility(View.GONE);
                    holder.part3.setVisibility(View.GONE);
                    holder.part4.setVisibility(View.GONE);
                    break;
            }
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            holder.callService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("tel:4000000000");
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    mContext.startActivity(it);
                }
            });
        }
    }

    @Override
    public void onDestoryItemView() {
    }

    private class Holder {
        ImageView payWayImg;
        TextView payWayText;
        ImageView callService;
        TextView part1;
        TextView part2;
        LinearLayout part3;
        TextView part4;
    }

}
