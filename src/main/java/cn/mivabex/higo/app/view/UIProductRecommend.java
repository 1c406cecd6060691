/*
 * Shows up to three recommended-product covers in one LinearLayout. initFindViews fixes each
 * cover's side length and margin once, so it must run before setViewData. setViewData clears the
 * container and builds a new UIImageCover for each recommendation it shows.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.layoutui.UIImageCover;
import cn.mivabex.higo.app.product.ProductDetailItem;

import java.util.List;

public class UIProductRecommend extends UILayout {

    private LinearLayout vLayoutView;
    private int mW;
    private int mP;

    private List<UIImageCover> mList;

    public UIProductRecommend(Context context) {
        super(context);
    }

    public UIProductRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initFindViews() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_product_recommend, null);
        vLayoutView = (LinearLayout) mView.findViewById(R.id.ui_recommend_list);
        // Each cover's side is a third of the screen width; for example, a 1080-pixel-wide screen
        // gives 360-pixel covers.
        mW = DeviceUtils.getInstance(getContext()).getScreenWidthPixels() / 3;
        mP = getResources().getDimensionPixelSize(R.dimen.dp_4);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position) {
        if (entity == null || !(entity instanceof ProductDetailItem)) {
            return;
        }
        ProductDetailItem tmp = (ProductDetailItem) entity;
        // The clearing happens before the emptiness check, so an item with no recommendations
        // leaves the container empty instead of keeping the old covers.
        vLayoutView.removeAllViews();
        if (tmp.getRecommList() == null || tmp.getRecommList().size() <= 0) {
            return;
        }

        // 最多显示三个推荐
        int c = tmp.getRecommList().size();
        // The i <= 2 bound caps the loop at three; with five recommendations only indices 0, 1 and
        // 2 are built.
        for (int i = 0; i < c && i <= 2; i++) {
            UIImageCover ui = new UIImageCover(getContext());
            // Each recommendation entry is cast to LayoutEntity and handed to its cover with
            // position 0.
            ui.setViewData((LayoutEntity) tmp.getRecommList().get(i), 0);
            // Square params of mW by mW with weight 1, plus the dp_4 margin on every side.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(mW, mW, 1);
            p.setMargins(mP, mP, mP, mP);
            // Covers from an earlier call are cleared above before these are added to the row.
            vLayoutView.addView(ui, p);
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
     * Does nothing.
     */
    public void resetViews() {
    }
}
