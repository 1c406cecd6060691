/*
 * Shows one search history row whose title is the stxt of a ProductListEntity. initFindViews
 * inflates the layout and adds it without explicit size. setViewData sets the title for that
 * entity type only. The lifecycle, theme and refresh callbacks do nothing.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductListEntity;

/**
 * @ClassName: UISearchHistory
 */
public class UISearchHistory extends UILayout {

	private TextView mTitle;

	public UISearchHistory(Context context, ViewGroup parent) {
		super(context, parent);
	}

	public UISearchHistory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public UISearchHistory(Context context) {
		super(context);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_searchhistory, null);
		mTitle = (TextView) mView.findViewById(R.id.searchhistory_title);

		// No width or height is passed, so the container's default layout params apply, unlike the
		// rows that give explicit sizes.
		addView(mView);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		// instanceof is false for null, so null and other entity types leave the title unchanged.
		if (entity instanceof ProductListEntity) {
			ProductListEntity tmp = (ProductListEntity) entity;
			mTitle.setText(tmp.getStxt());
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
	public void refreshUI(String action, int what, Object obj) {

	}
}
