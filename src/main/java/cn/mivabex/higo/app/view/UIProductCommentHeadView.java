/*
 * Header line showing a product's comment count. initFindViews inflates the layout and starts the
 * text at a count of 0. setViewData replaces it with the count string carried on a
 * ProductCommentEntity and ignores any other input. The constructor taking a ViewGroup passes that
 * parent straight to the UILayout base.
 */
package cn.mivabex.higo.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductCommentEntity;

public class UIProductCommentHeadView extends UILayout {
	
	private TextView vCommentNum;

	public UIProductCommentHeadView(Context context) {
		super(context);
	}
	public UIProductCommentHeadView(Context context,ViewGroup v) {
		super(context,v);
	}
	
	public UIProductCommentHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@SuppressLint("InflateParams")
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_comment_header_view, null);
		this.vCommentNum=(TextView) mView.findViewById(R.id.ui_comment_title);
		addView(mView);
		// Sets the starting text after the layout is added, so the header never shows the bare
		// layout text.
		vCommentNum.setText(getContext().getResources().getString(R.string.product_comment_ta, 0));
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		// Null or an entity of another type keeps the current count text.
		if(entity!=null && entity instanceof ProductCommentEntity) {
			ProductCommentEntity tmp=(ProductCommentEntity) entity;
			vCommentNum.setText(getContext().getResources().getString(R.string.product_comment_ta, tmp.getEcount()));
		}
		
	}

	@Override
	public void setFrom(int from) {
		
	}

	@Override
	public void onDestory() {
		
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
		
	}

	@Override
	public void refreshTheme(String action) {
		
	}

}
