/*
 * Renders a payment-detail card for a ProductDetailItem. The card has a top row and an optional
 * bottom row, and each row holds a title, a price label, an amount and a time. initFindViews
 * inflates the layout and caches the row views, so it must run before setViewData, which uses
 * those fields. setViewData uses the position argument to pick whether the top row shows deposit
 * or final-payment figures and whether the bottom row adds the final-payment figures. A final-pay
 * value of "0" hides the final-payment part.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductDetailItem;

public class UIProductPayDetail extends UILayout {

    private LinearLayout vLayoutTop;
    private TextView vTxtTopTitle;
    private TextView vTxtTopPriceTips;
    private TextView vTxtTopPrice;
    private TextView vTxtTopDate;

    private LinearLayout vLayoutBottom;
    private TextView vTxtBottomTitle;
    private TextView vTxtBottomPriceTips;
    private TextView vTxtBottomPrice;
    private TextView vTxtBottomDate;

    public UIProductPayDetail(Context context) {
        super(context);
    }

    public UIProductPayDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initFindViews() {
        // The layout is inflated without a parent, so its root's own size attributes are not
        // applied; the addView call below sets MATCH_PARENT width and WRAP_CONTENT height instead.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_product_pay_detail, null);
        vLayoutTop = (LinearLayout) mView.findViewById(R.id.product_top);
        vTxtTopTitle = (TextView) mView.findViewById(R.id.product_top_title);
        vTxtTopPriceTips = (TextView) mView.findViewById(R.id.product_top_price_tips);
        vTxtTopPrice = (TextView) mView.findViewById(R.id.product_top_price);
        vTxtTopDate = (TextView) mView.findViewById(R.id.product_top_date);
        vLayoutBottom = (LinearLayout) mView.findViewById(R.id.product_bottom);
        vTxtBottomTitle = (TextView) mView.findViewById(R.id.product_bottom_title);
        vTxtBottomPriceTips = (TextView) mView.findViewById(R.id.product_bottom_price_tips);
        vTxtBottomPrice = (TextView) mView.findViewById(R.id.product_bottom_price);
        vTxtBottomDate = (TextView) mView.findViewById(R.id.product_bottom_date);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position) {

        // When the entity is rejected here or has an empty or null shopping list, the method
        // returns before touching any view, so the card keeps whatever visibility and text an
        // earlier call left.
        if (entity == null || !(entity instanceof ProductDetailItem)) {
            return;
        }
        ProductDetailItem tmp = (ProductDetailItem) entity;
        if (tmp.getShoppingList() == null || tmp.getShoppingList().size() <= 0) {
            return;
        }

        // Visibility is reset on every call because an earlier call may have hidden the whole
        // card. The bottom row starts hidden, and only the final else branch can show it again.
        mView.setVisibility(View.VISIBLE);
        vLayoutBottom.setVisibility(View.GONE);

        // Position -1 reads its figures from the first shopping-list element instead of the item
        // itself. The cast requires that element to be a ProductDetailItem.
        if (position == -1) {
            // 购物清单中第一件商品的尾款详情
            if ("0".equals(((ProductDetailItem) tmp.getShoppingList().get(0)).getFinal_pay())) {
                // Hiding the root view collapses the whole card when the first shopping-list item
                // has no final payment.
                mView.setVisibility(View.GONE);
                return;
            }
            mView.setVisibility(View.VISIBLE);
            vTxtTopTitle.setText(getContext().getString(R.string.finalpay_detail));
            vTxtTopPriceTips.setText(getContext().getString(R.string.finalpay_price));
            // The "0" test above reads getFinal_pay, but the amount shown here comes from
            // getFinalpay and the time from getPaytim.
            vTxtTopPrice.setText(((ProductDetailItem) tmp.getShoppingList().get(0)).getFinalpay());
            vTxtTopDate.setText(((ProductDetailItem) tmp.getShoppingList().get(0)).getPaytim());

        } else if (position == 0 || position == 5 || position == 16 || position == 21) {
            // 只显示尾款详情
            if ("0".equals(tmp.getFinal_pay())) {
                // Same rule as the position -1 case, applied to the item itself: a final pay of
                // "0" hides the card.
                mView.setVisibility(View.GONE);
                return;
            }
            mView.setVisibility(View.VISIBLE);
            vTxtTopTitle.setText(getContext().getString(R.string.finalpay_detail));
            vTxtTopPriceTips.setText(getContext().getString(R.string.finalpay_price));
            vTxtTopPrice.setText(tmp.getFinalpay());
            vTxtTopDate.setText(tmp.getFinalPayTime());
        } else if (position == 22) {
            // 只显示订金详情
            vTxtTopTitle.setText(getContext().getString(R.string.deposit_detail));
            // This branch has no "0" check, so the deposit row is always shown.
            vTxtTopPriceTips.setText(getContext().getString(R.string.deposit_price));
            vTxtTopPrice.setText(tmp.getDeposit());
            vTxtTopDate.setText(tmp.getDepositPayTime());
        } else {
            // 订金详情和尾款详情
            vTxtTopTitle.setText(getContext().getString(R.string.deposit_detail));
            vTxtTopPriceTips.setText(getContext().getString(R.string.deposit_price));
            vTxtTopPrice.setText(tmp.getDeposit());
            vTxtTopDate.setText(tmp.getDepositPayTime());

            // For example, position 3 with a final pay of "0" shows only the deposit row on top
            // and leaves the bottom row gone. Any other final pay fills the bottom row with the
            // final-payment amount and time.
            if ("0".equals(tmp.getFinal_pay())) {
                vLayoutBottom.setVisibility(View.GONE);
            } else {
                vLayoutBottom.setVisibility(View.VISIBLE);
                vTxtBottomTitle.setText(getContext().getString(R.string.finalpay_detail));
                vTxtBottomPriceTips.setText(getContext().getString(R.string.finalpay_price));
                vTxtBottomPrice.setText(tmp.getFinalpay());
                vTxtBottomDate.setText(tmp.getFinalPayTime());
            }
        }
    }

    /**
     * This callback and the three after it do nothing for this card.
     */
    @Override
    public void setFrom(int from) {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void refreshTheme(String action) {
    }

    @Override
    public void refreshUI(String action, int what, Object o) {
    }
}
