/*
 * Shows one search recommendation row with a title and description from a ProductListEntity.
 * initFindViews inflates the layout and adds it at full width and the fixed height of the dp_66
 * dimension. setViewData copies the entity's title and text and ignores other types. The
 * lifecycle, theme and refresh callbacks do nothing.
 */
package cn.mivabex.higo.app.layoutui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductListEntity;

/**
 * @ClassName: UISearchRecommend
 */
public class UISearchRecommend extends UILayout {

	private TextView vTitle;
	private TextView vDesc;

	public UISearchRecommend(Context context, ViewGroup parent) {
		super(context, parent);
	}

	public UISearchRecommend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public UISearchRecommend(Context context) {
		super(context);
	}

	/**
	 * The lint warning for inflating with a null parent is silenced. The size comes from the
	 * params given to addView instead.
	 */
	@SuppressLint("InflateParams")
	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_search_recommend, null);
		vTitle = (TextView) mView.findViewById(R.id.ui_title);
		vDesc = (TextView) mView.findViewById(R.id.ui_desc);

		// getDimension returns a float in pixels for the current screen density, and the cast
		// drops any fraction.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.dp_66));
		addView(mView, params);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		// Null and non-ProductListEntity input leave both texts unchanged.
		if (entity instanceof ProductListEntity) {
			ProductListEntity tmp = (ProductListEntity) entity;
			vTitle.setText(tmp.getTitle());
			vDesc.setText(tmp.getText());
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
