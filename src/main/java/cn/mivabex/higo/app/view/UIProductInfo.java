/*
 * Renders the price summary for a product: deposit and final price, an optional bottom box with
 * subtitle and remark, and a middle row built by UIProductInfoItem from the first entry of the
 * product's shopping list. setViewData does all the work and does nothing unless the item has at
 * least one shopping-list entry. The position argument chooses both where the prices come from and
 * which price is highlighted in colour c1.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductDetailItem;

public class UIProductInfo extends UILayout {

    private LinearLayout vLayoutMiddle;

    private RelativeLayout vLayoutBottom;
    private TextView vTxtBottomTitle;
    private TextView vTxtBottomInfo;

    private TextView vTxtFinalPrice;
    private TextView vTxtDeposit;
    private TextView vTxtTitle;

    public UIProductInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initFindViews() {
        mView = LayoutInflater.from(getContext()).inflate(
                R.layout.ui_product_info, null);

        vTxtTitle = (TextView) mView.findViewById(R.id.product_top_title);
        vTxtFinalPrice = (TextView) mView.findViewById(R.id.product_finalprice);
        vTxtDeposit = (TextView) mView.findViewById(R.id.product_deposit);
        vLayoutMiddle = (LinearLayout) mView.findViewById(R.id.product_middle);
        vLayoutBottom = (RelativeLayout) mView
                .findViewById(R.id.product_bottom);
        vTxtBottomTitle = (TextView) mView
                .findViewById(R.id.product_bottom_title);
        vTxtBottomInfo = (TextView) mView.findViewById(R.id.product_bottom_info);

        // The layout was inflated without a parent, so addView gives its root MATCH_PARENT width
        // and WRAP_CONTENT height.
        addView(mView, -1, -2);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position) {
        if (entity instanceof ProductDetailItem) {
            ProductDetailItem tmp = (ProductDetailItem) entity;
            if (tmp.getShoppingList() != null
                    && tmp.getShoppingList().size() > 0) {
                // Both prices start in colour c2, and the branches below switch at most one of
                // them to c1.
                vTxtDeposit.setTextColor(getResources().getColor(R.color.c2));
                vTxtFinalPrice.setTextColor(getResources().getColor(R.color.c2));
                // position -1 shows the prices of the first shopping list item
                if (position == -1) {
                    // The bottom box appears when the first entry has a subtitle or a remark, and
                    // that entry's prices are shown with the deposit highlighted.
                    if (TextUtils.isEmpty(tmp.getShoppingList().get(0)
                            .getRtitle())
                            && TextUtils.isEmpty(tmp.getShoppingList().get(0)
                                    .getRemark())) {
                        vLayoutBottom.setVisibility(View.GONE);
                    } else {
                        vLayoutBottom.setVisibility(View.VISIBLE);
                    }
                    vTxtDeposit.setTextColor(getResources().getColor(R.color.c1));
                    vTxtFinalPrice.setText(tmp.getShoppingList().get(0)
                            .getFinalpay());
                    vTxtDeposit.setText(tmp.getShoppingList().get(0)
                            .getDeposit());
                    vTxtBottomTitle.setText(tmp.getShoppingList().get(0)
                            .getRtitle());
                    vTxtBottomInfo.setText(tmp.getShoppingList().get(0)
                            .getRemark());
                } else {
                    // Any other position hides the bottom box and uses the product's own prices.
                    // Positions 0 or 21 highlight the deposit, 22 highlights the final price, and
                    // every other value leaves both in c2.
                    vLayoutBottom.setVisibility(LinearLayout.GONE);
                    if (position == 0 || position == 21) {
                        vTxtDeposit.setTextColor(getResources().getColor(R.color.c1));
                    } else if (position == 22) {
                        vTxtFinalPrice.setTextColor(getResources().getColor(R.color.c1));
                    }
                    vTxtFinalPrice.setText(tmp.getFinalpay());
                    vTxtDeposit.setText(tmp.getDeposit());
                }

                // Clearing first keeps repeated calls from stacking rows; each call builds a new
                // UIProductInfoItem for the first entry only.
                vLayoutMiddle.removeAllViews();
                UIProductInfoItem it = new UIProductInfoItem(getContext());
                it.setViewData(tmp.getShoppingList().get(0), 0);
                vLayoutMiddle.addView(it);
            }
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

    }

}
