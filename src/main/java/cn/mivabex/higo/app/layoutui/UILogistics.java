/*
 * Shows one logistics trace row: a remark and a date text, colored by the entity's show type.
 * initFindViews inflates the row and adds it at full width and content height. setViewData fills
 * it from a ProductInfoEntity and ignores every other entity type. The lifecycle, theme and
 * refresh callbacks do nothing.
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
import cn.mivabex.higo.app.entitys.ProductInfoEntity;
import cn.mivabex.higo.app.impl.ILayoutType;

/**
 * @ClassName: UILogistics
 */
public class UILogistics extends UILayout {

	private TextView vTxtRemark;
	private TextView vTxtDatetime;

	public UILogistics(Context context, ViewGroup parent) {
		super(context, parent);
	}

	public UILogistics(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_logistics, null);
		vTxtRemark = (TextView) mView.findViewById(R.id.logistics_remark);
		vTxtDatetime = (TextView) mView.findViewById(R.id.logistics_datetime);
		addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setFrom(int from) {

	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		// Any other input, including null, leaves both texts and their colors as they were.
		if (entity != null && entity instanceof ProductInfoEntity) {
			ProductInfoEntity tmp = (ProductInfoEntity) entity;
			// Show type equal to the third entry of SHOW_TYPE gives color c2, and any other type
			// gives c3. Both branches set both views, so a row filled again never keeps an earlier
			// color.
			if (ILayoutType.SHOW_TYPE[2] == tmp.getShowType()) {
				vTxtRemark.setTextColor(getResources().getColor(R.color.c2));
				vTxtDatetime.setTextColor(getResources().getColor(R.color.c2));
			} else {
				vTxtRemark.setTextColor(getResources().getColor(R.color.c3));
				vTxtDatetime.setTextColor(getResources().getColor(R.color.c3));
			}
			vTxtRemark.setText(tmp.getRemark());
			vTxtDatetime.setText(tmp.getDate_txt());
		}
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
