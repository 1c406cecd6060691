/*
 * Header for a product or order detail screen: a colored title bar with a back button and a lower
 * row for order state and date. setViewData picks the content. Position -1 gets the c1 color and a
 * fixed title string; any other position needs an order item, which supplies the color, code and
 * state. initFindViews must run first, since both setViewData and setOnBackClick use the fields it
 * caches.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductDetailItem;

public class UIProductTitle extends UILayout {

    private LinearLayout vLayout;
    private RelativeLayout vLayoutTop;
    private ImageView vImgBack;
    private TextView vTxtTitle;
    private RelativeLayout vLayoutBottom;
    private TextView vTxtState;
    private TextView vTxtDate;

    public UIProductTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initFindViews() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_product_title, null);
        vLayout = (LinearLayout) mView.findViewById(R.id.ui_product_layout);
        vLayoutTop = (RelativeLayout) mView.findViewById(R.id.ui_product_top);
        vImgBack = (ImageView) mView.findViewById(R.id.ui_product_back);
        vTxtTitle = (TextView) mView.findViewById(R.id.ui_product_title);
        vLayoutBottom = (RelativeLayout) mView.findViewById(R.id.ui_product_bottom);
        vTxtState = (TextView) mView.findViewById(R.id.ui_product_state);
        vTxtDate = (TextView) mView.findViewById(R.id.ui_product_date);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position) {

        if (entity == null || !(entity instanceof ProductDetailItem)) {
            return;
        }
        ProductDetailItem tmp = (ProductDetailItem) entity;
        if (position == -1) {
            // This branch leaves the bottom row's visibility untouched, so that row keeps whatever
            // the layout or an earlier call set.
            vLayout.setBackgroundColor(getResources().getColor(R.color.c1));
            vTxtTitle.setText(R.string.preorderbalance);
        } else if (tmp.getOrderItem() != null) {
            // The setBackgroundResource call below replaces this background, so the status check
            // decides the final color.
            vLayout.setBackgroundColor(getResources().getColor(R.color.c10));
            // Only an order status of exactly "5" selects c3; an empty or any other status selects
            // c10.
            if (!TextUtils.isEmpty(tmp.getOrderItem().getOrderStatus())
                    && "5".equals(tmp.getOrderItem().getOrderStatus())) {
                vLayout.setBackgroundResource(R.color.c3);
            } else {
                vLayout.setBackgroundResource(R.color.c10);
            }
            vTxtTitle.setText(tmp.getOrderItem().getOrderCode());
            vLayoutBottom.setVisibility(View.VISIBLE);
            vTxtState.setText(tmp.getOrderItem().getOrderToast());
            // The date comes from the item itself, not from its order item. When the order item is
            // null and position is not -1, no view changes.
            vTxtDate.setText(tmp.getDateAddTime());
        }
    }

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

    /**
     * vImgBack is only set by initFindViews, so this must be called after it.
     */
    public void setOnBackClick(OnClickListener l) {

        vImgBack.setOnClickListener(l);
    }
}
