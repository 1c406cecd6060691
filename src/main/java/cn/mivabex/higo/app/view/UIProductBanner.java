/*
 * Product image banner made of a pager fed by an adapter and a row of indicator dots.
 * initFindViews builds the pager and attaches the adapter. setViewData then takes a
 * ProductListEntity, records its item count, builds the dots when there are two or more items, and
 * hands the list, pager and indicator to the adapter. mCount and mCP are shared with the switch
 * listener, which maps a page position onto a dot.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.layoutui.UIViewPager;
import cn.mivabex.higo.app.layoutui.adapter.UIBannerAdapter2;

import org.taptwo.android.widget.ViewFlow;

/**
 * Description: <br>
 * 商品banner组件<br>
 */
public class UIProductBanner extends UILayout {

    private UIViewPager vViewPager;

    private RelativeLayout vPointer;

    private UIBannerAdapter2 mAdapter;

    private CommonPointer mCP;

    private int mCount;

    public UIProductBanner(Context context) {
        super(context);
    }

    public UIProductBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initFindViews() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_product_banner, null);
        vViewPager = (UIViewPager) mView.findViewById(R.id.ui_viewpager);
        vPointer = (RelativeLayout) mView.findViewById(R.id.ui_productbanner_pointer);
        mAdapter = new UIBannerAdapter2(getContext());
        vViewPager.setAdapter(mAdapter);
        addView(mView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position) {
        // Null or any other entity type returns at once and leaves the banner as it was.
        if (entity == null || !(entity instanceof ProductListEntity)) {
            return;
        }
        ProductListEntity tmpEntity = (ProductListEntity) entity;
        // A null or empty list skips the adapter and the dots entirely, so the previous banner
        // content and mCount remain.
        if (tmpEntity.getList() != null && tmpEntity.getList().size() > 0) {
        	mCount = tmpEntity.getList().size();
        	// Indicator dots are built only for two or more items. With one item none are created,
        	// and mCP is passed on as null.
        	vPointer.removeAllViews();
        	mCP = null;
        	if (mCount > 1) {
	            mCP = new CommonPointer(getContext(), mCount, true);
	            vPointer.removeAllViews();
	            vPointer.addView(mCP.getPointView());
        	}

            mAdapter.setData(tmpEntity.getList(), vViewPager, mCP);
        }

    }

    @Override
    public void refreshTheme(String action) {

    }

    @Override
    public void onDestory() {
        // After this runs, resetViews can no longer be used, because it dereferences the pager
        // reference cleared here.
        vViewPager = null;
        vPointer.removeAllViews();
    }

    @Override
    public void refreshUI(String action, int what, Object obj) {

    }

    @Override
    public void setFrom(int from) {

    }
    
    
    /**
     * A page position is mapped to a dot with position % mCount; with 3 items, position 7 selects
     * dot 1. mCP is non-null only after setViewData has set mCount above 1, so the null check also
     * keeps the modulo from running while mCount is still zero.
     */
    private ViewFlow.ViewSwitchListener eventOnViewSwitchListener = new ViewFlow.ViewSwitchListener() {

        @Override
        public void onSwitched(View view, int position) {
        	if (mCP != null) {
        		mCP.movetoIndex(position % mCount);
        	}
        }

		@Override
		public void onSwitching(int position) {
			// Same mapping as onSwitched, applied while a switch is still in progress.
			if (mCP != null) {
        		mCP.movetoIndex(position % mCount);
        	}
		}
    };


	/**
	 * Clears the pages and the dots, but mCP and mCount keep their values until the next
	 * setViewData.
	 */
	public void resetViews() {
		vViewPager.removeAllViews();
		vPointer.removeAllViews();
	}

}
