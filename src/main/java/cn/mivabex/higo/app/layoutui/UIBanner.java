/*
 * Shows a swiping product banner with a section header bar and a page indicator. initFindViews
 * inflates layout_banner and attaches a UIBannerAdapter to the ViewFlow. setViewData rebinds the
 * adapter, rebuilds the CommonPointer and wires the switch listener only when checkData reports
 * that the list differs from the adapter's. The switch listener maps a raw flow position back to
 * an item index with position % mCount, which is why the flow is started at a multiple of mCount.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.layoutui.adapter.UIBannerAdapter;
import cn.mivabex.higo.app.view.CommonPointer;
import cn.mivabex.higo.app.view.UIListBar;

import org.taptwo.android.widget.ViewFlow;

public class UIBanner extends UILayout  {
	
	private ViewFlow vViewFlow;
	private UIListBar vUIListBar;
	private RelativeLayout vPointer;
	
	private UIBannerAdapter<ProductMetroEntity> mAdapter;
	
	private CommonPointer mCP;
	private int mCount;

	public UIBanner(Context context, ViewGroup parent) {
		super(context, parent);
	}

	public UIBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_banner, null);
		vUIListBar = (UIListBar) mView.findViewById(R.id.ui_listbar);
		vViewFlow = (ViewFlow) mView.findViewById(R.id.banner_viewflow);
		vPointer = (RelativeLayout) mView.findViewById(R.id.ui_pointer);
		
		mAdapter = new UIBannerAdapter<ProductMetroEntity>(getContext());
		vViewFlow.setAdapter(mAdapter);
		addView(mView, -1, -2);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		
		if (entity != null && entity instanceof ProductListEntity) {
			ProductListEntity tmpEntity = (ProductListEntity) entity;
			// The header bar is shown only when setViewValue returns true for this section's
			// picture, text and date.
			if (vUIListBar.setViewValue(
					tmpEntity.getSectionPic(), tmpEntity.getStxt(),
					tmpEntity.getSdate(), position)) {
				vUIListBar.setVisibility(View.VISIBLE);
			} else {
				vUIListBar.setVisibility(View.GONE);
			}
			
			try {
				// Rebinding is skipped for a null or empty list, or when checkData matches the
				// adapter's data, so binding the same entity again keeps the current page.
				if (tmpEntity.getList() != null && tmpEntity.getList().size() > 0 && !mAdapter.checkData(tmpEntity.getList())) {
					// The adapter is detached, refilled and attached again, so the flow gets it
					// back only once the new list and count are in place.
					vViewFlow.setAdapter(null);
					mAdapter.setData(tmpEntity.getList(), ILayoutType.UI_LIST[1]);
					
					mCount = tmpEntity.getList().size();
					mCP = new CommonPointer(getContext(), mCount, true);
					
					vPointer.removeAllViews();
					vPointer.addView(mCP.getPointView());
					vViewFlow.setAdapter(mAdapter);
					vViewFlow.setListSizeAdapter(mCount);
					vViewFlow.setOnViewSwitchListener(eventOnViewSwitchListener);
					// Syncs the indicator with the flow's current selection before any jump.
					mCP.movetoIndex(vViewFlow.getSelectedItemPosition());
					// With several items the selection moves to mCount * 100; for 4 items that is
					// 400, and 400 % 4 = 0, so the indicator still reads the first item. A single
					// item stays where it is.
					if(tmpEntity.getList().size()>1){
						vViewFlow.setSelection(mCount * 100);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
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
	 * Clears the flow and indicator views and drops the adapter; mCP and the switch listener
	 * remain.
	 */
	@Override
	public void onDestory() {
		vViewFlow.removeAllViews();
		vPointer.removeAllViews();
		mAdapter = null;
	}

	@Override
	public void refreshUI(String from, int type, Object object) {
	}
	
	
	/**
	 * Both callbacks reduce the raw position modulo mCount, e.g. position 402 with 4 items moves
	 * the indicator to 2. mCP stays null until the first successful rebind, which also sets
	 * mCount.
	 */
	private ViewFlow.ViewSwitchListener eventOnViewSwitchListener = new ViewFlow.ViewSwitchListener() {
		@Override
		public void onSwitched(View view, int position) {
			if(mCP!= null){
				mCP.movetoIndex(position%mCount);
			}
		}

		@Override
		public void onSwitching(int position) {
			if(mCP!= null){
				mCP.movetoIndex(position%mCount);
			}
		}
	};
}
