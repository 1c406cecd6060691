/*
 * Shows a toggle for paying with wallet balance. initData binds the order entity to the toggle
 * row. Each tap flips the entity's wallet flag, recomputes how much of the wallet is applied,
 * redraws the views, logs an analytics event and hands the changed entity to the select listener.
 */
package cn.mivabex.higo.app.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.view.ProductViewItem;

import com.tendcloud.tenddata.TCAgent;

public class OrderPayWalletView extends ProductViewItem {
    private Holder holder;
    private int mPayWay;

    public OrderPayWalletView(Context mContext) {
        super(mContext);
    }

    @Override
    public void initView() {
        holder = new Holder();
        mParentView = mInflater.inflate(R.layout.order_pay_wallet_layout, null);
        holder.wallet_free = (TextView)mParentView.findViewById(R.id.wallet_free);
        holder.wallet_balance = (TextView)mParentView.findViewById(R.id.wallet_balance);
        holder.select_wallet_pay = (LinearLayout)mParentView.findViewById(R.id.select_wallet_pay);
        holder.select_wallet = (ImageView)mParentView.findViewById(R.id.select_wallet);
    }

    @Override
    public void initData(ProductEntity itemBean) {
        if(itemBean != null) {
            setViewsValue(itemBean);
            // The entity rides on the view tag so the shared click listener changes this same
            // bean. A null bean gets no listener, and the views keep their layout defaults.
            holder.select_wallet_pay.setTag(itemBean);
            holder.select_wallet_pay.setOnClickListener(eventClickListener);
        }
    }

    private View.OnClickListener eventClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Anything other than a ProductEntity on the tag is ignored, with no toggle and no
            // callback.
            if(!(tag instanceof ProductEntity))
                return;
            ProductEntity entity = (ProductEntity) tag;
            entity.setUserWallet(!entity.isUserWallet());
            //统计
            TCAgent.onEvent(mContext, "2.0.0+订单结果_点击钱包勾选的PVUV", null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", entity.getPid()+""), HiGoStatistics.addKey("是否勾选",entity.isUserWallet()?"选中":"未选中")));
            setViewsValue(entity);
            // Unlike the pay-method view, the listener receives the whole entity, whose wallet fee
            // setViewsValue has just updated.
            if(mItemEntity.getSelectListener() != null){
                //设置值
                mItemEntity.getSelectListener().setSelectData(entity);
            }
        }
    };

    /**
     * Writes the wallet fee back into the entity as well as showing it, so callers read the
     * applied amount from the entity itself.
     */
    private void setViewsValue(ProductEntity entity) {
        if(entity == null)
            return;
        //设置钱包金额为交易金额
        if(entity.isUserWallet()){
            // The applied fee is the smaller of balance and order total. Balance 30 with total 50
            // applies 30; balance 80 with total 50 applies 50. When the wallet is off, the fee is
            // 0.00.
            if(entity.getWalletBalance() >= entity.getTotalMonetNoSymbo())
                entity.setWalletFee(entity.getTotalMonetNoSymbo());
            else
                entity.setWalletFee(entity.getWalletBalance());
            holder.wallet_free.setText(mContext.getString(R.string.symbol_rmb)+entity.getWalletFee());
        }else{
            entity.setWalletFee(0.00);
            holder.wallet_free.setText(mContext.getString(R.string.symbol_rmb)+entity.getWalletFee());
        }

        // Only the first literal '?' in the balance string is replaced, with the currency symbol
        // plus the balance.
        holder.wallet_balance.setText(mContext.getString(R.string.balance).replaceFirst("\\?",mContext.getString(R.string.symbol_rmb)+entity.getWalletBalance()));
        if(entity.isUserWallet()){
            holder.select_wallet.setImageResource(R.drawable.cart_checked_v1);
        }else{
            holder.select_wallet.setImageResource(R.drawable.cart_unchecked_v1);
        }
    }

    @Override
    public void onDestoryItemView() {
    }

    private class Holder {
        TextView wallet_free,wallet_balance;
        ImageView select_wallet;
        LinearLayout select_wallet_pay;
    }
}
