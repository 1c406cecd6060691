/*
 * Shows a swiping product banner with a section header bar and a page indicator, built on
 * UIViewFlow. initFindViews inflates layout_banner and attaches a UIBannerAdapter to the flow.
 * setViewData rebinds only when checkData reports that the list differs from the adapter's, then
 * rebuilds the CommonPointer, passes the item count with setCount and wires the switch listener.
 * The indicator is moved only from the switch callbacks, which map a raw position to an item index
 * with position % mCount.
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
import cn.mivabex.higo.app.view.UIViewFlow;

import org.taptwo.android.widget.ViewFlow;

/**
 * 滚动条控件，使用自定义的UIViewFlow
 */
public class UIBanner2 extends UILayout  {
	
	private UIViewFlow vViewFlow;
	private UIListBar vUIListBar;
	private RelativeLayout vPointer;
	
	private UIBannerAdapter<ProductMetroEntity> mAdapter;
	
	private CommonPointer mCP;
	private int mCount;

	public UIBanner2(Context context, ViewGroup parent) {
		super(context, parent);
	}

	public UIBanner2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_banner, null);
		vUIListBar = (UIListBar) mView.findViewById(R.id.ui_listbar);
		// The cast requires banner_viewflow in layout_banner to be a UIViewFlow.
		vViewFlow = (UIViewFlow) mView.findViewById(R.id.banner_viewflow);
		vPointer = (RelativeLayout) mView.findViewById(R.id.ui_pointer);
		
		mAdapter = new UIBannerAdapter<ProductMetroEntity>(getContext());
		vViewFlow.setAdapter(mAdapter);
		addView(mView, -1, -2);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		
		if (entity != null && entity instanceof ProductListEntity) {
			ProductListEntity tmpEntity = (ProductListEntity) entity;
			// The header bar is shown only when setViewValue returns true.
			if (vUIListBar.setViewValue(
					tmpEntity.getSectionPic(), tmpEntity.getStxt(),
					tmpEntity.getSdate(), position)) {
				vUIListBar.setVisibility(View.VISIBLE);
			} else {
				vUIListBar.setVisibility(View.GONE);
			}
			
			try {
				// Rebinding is skipped for a null or empty list, or when checkData matches the
				// adapter's data, so repeated binds of the same entity keep the current page.
				if (tmpEntity.getList() != null && tmpEntity.getList().size() > 0 && !mAdapter.checkData(tmpEntity.getList())) {
					// The adapter is detached before setData and attached again afterward, so the
					// flow sees it only with the new list.
					vViewFlow.setAdapter(null);
					mAdapter.setData(tmpEntity.getList(), ILayoutType.UI_LIST[1]);
					
					mCount = tmpEntity.getList().size();
					mCP = new CommonPointer(getContext(), mCount, true);
					
					vPointer.removeAllViews();
					vPointer.addView(mCP.getPointView());
					vViewFlow.setAdapter(mAdapter);
					// setCount hands the item count to UIViewFlow; no setSelection or initial
					// movetoIndex follows here.
					vViewFlow.setCount(mCount);
					vViewFlow.setOnViewSwitchListener(eventOnViewSwitchListener);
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
	 * Releases the flow reference and empties the indicator container; the adapter and mCP are
	 * kept.
	 */
	@Override
	public void onDestory() {
		vViewFlow = null;
		vPointer.removeAllViews();
	}

	@Override
	public void refreshUI(String from, int type, Object object) {
	}
	
	
	/**
	 * Both callbacks reduce the raw position modulo mCount, e.g. position 7 with 3 items moves the
	 * indicator to 1; mCP is null until the first rebind.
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
