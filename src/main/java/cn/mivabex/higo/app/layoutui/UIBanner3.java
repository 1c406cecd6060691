/*
 * Shows a product banner backed by a UIViewPager and UIBannerAdapter2, with a header bar and an
 * optional page indicator. initFindViews inflates ui_banner3 and attaches the adapter once. On
 * every bind with a non-empty list, setViewData updates the header, rebuilds the indicator and
 * hands the list, pager and indicator to the adapter's setData, without checking whether the data
 * changed. A null or empty list leaves the header, indicator and adapter as they were.
 */
package cn.mivabex.higo.app.layoutui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.layoutui.adapter.UIBannerAdapter2;
import cn.mivabex.higo.app.view.CommonPointer;
import cn.mivabex.higo.app.view.UIListBar;

import java.util.List;

/**
 * 滚动条控件，使用ViewPager
 */
public class UIBanner3 extends UILayout {
	
	private UIViewPager vViewPager;
	private UIListBar vUIListBar;
	private RelativeLayout vPointer;
	
	private UIBannerAdapter2 mAdapter;
	
	private CommonPointer mCP;
	private int mCount;

	public UIBanner3(Context context) {
		super(context);
	}

	public UIBanner3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@SuppressLint("InflateParams") 
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_banner3, null);
		vUIListBar = (UIListBar) mView.findViewById(R.id.ui_listbar);
		vViewPager = (UIViewPager) mView.findViewById(R.id.ui_viewpager);
		vPointer = (RelativeLayout) mView.findViewById(R.id.ui_productbanner_pointer);
		
		mAdapter = new UIBannerAdapter2(getContext());
		vViewPager.setAdapter(mAdapter);
		addView(mView, -1, -2);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		if (entity != null && entity instanceof ProductListEntity) {
			ProductListEntity tmpEntity = (ProductListEntity) entity;
			List<ProductMetroEntity> list = tmpEntity.getList();
			
			// The header update and the rebind are both skipped for a null or empty list.
			if (list!=null && list.size()>0) {
				if (vUIListBar.setViewValue(tmpEntity.getSectionPic(), tmpEntity.getStxt(),tmpEntity.getSdate(), position)) {
					vUIListBar.setVisibility(View.VISIBLE);
				} else {
					vUIListBar.setVisibility(View.GONE);
				}
				mCount = list.size();
				// A pointer is built only for two or more items. With one item, mCP is null
				// and vPointer is empty.
				mCP = null;
				vPointer.removeAllViews();
				if(mCount>1){
					mCP= new CommonPointer(getContext(), mCount, true);
					vPointer.addView(mCP.getPointView());
				}
				// The adapter receives the pager and the indicator together with the list, and mCP
				// is null when there is a single item.
				mAdapter.setData(list, vViewPager, mCP);
			}
		}
	}

	@Override
	public void setFrom(int from) {
	}

	@Override
	public void refreshTheme(String requestFrom) {
	}

	/**
	 * Drops the pager and header references and clears the indicator views; the adapter field is
	 * kept.
	 */
	@Override
	public void onDestory() {
		vViewPager = null;
		vUIListBar = null;
		vPointer.removeAllViews();
	}

	@Override
	public void refreshUI(String from, int type, Object object) {
	}
}
