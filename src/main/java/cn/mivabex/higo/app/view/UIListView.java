/*
 * List section built on UILayout. It inflates a pull-to-refresh list together with a loading view,
 * attaches an order adapter, and shows the loading view straight away. All three are exposed
 * through getters so the holder can fill the adapter and drive the refresh. The layout's other
 * hooks take no action here.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.OrderEntity;
import cn.mivabex.higo.app.layoutui.adapter.UIAdapter;
import cn.mivabex.higo.app.product.ProductDetailItem;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class UIListView extends UILayout {

    private PullToRefreshListView mListView;
    private UILoading mLoading;

    private UIAdapter<OrderEntity> mAdapter;

    public UIListView(Context context) {
        super(context);
    }

    public UIListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIAdapter<OrderEntity> getAdapter() {
        return mAdapter;
    }

    public PullToRefreshListView getListView() {
        return mListView;
    }

    public UILoading getLoading() {
        return mLoading;
    }

    @Override
    public void setFrom(int from) {

    }

    @Override
    public void initFindViews() {
        // Assigns the inherited mView; the tree is added below at full width and wrap-content
        // height.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_singlelistview, null);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.ui_listview);
        mLoading = (UILoading) mView.findViewById(R.id.ui_loading);
        mAdapter = new UIAdapter<OrderEntity>(getContext());
        // The adapter is attached before any data arrives, so later updates only need to go
        // through getAdapter.
        mListView.setAdapter(mAdapter);

        // Nothing in this class hides the loading view again; that is left to whoever holds it
        // through getLoading.
        mLoading.showRefresh();
        addView(mView, -1, -2);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position) {
        // A null entity returns early; a ProductDetailItem is cast, but no view is changed for any
        // entity.
        if (entity == null) return;
        if (entity instanceof ProductDetailItem) {
            ProductDetailItem mDetailItem = (ProductDetailItem) entity;
        }
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void refreshUI(String action, int what, final Object object) {
    }
    @Override
    public void refreshTheme(String theme) {

    }

}
