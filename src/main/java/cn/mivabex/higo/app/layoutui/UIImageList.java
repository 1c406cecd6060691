/*
 * Wraps an inflated layout that holds a LinearLayout container, at full width and wrapping height.
 * It lets callers set the background of the inflated root.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.evnofen.framework.impl.IInitListener;
import cn.mivabex.higo.R;

/**
 * 图片列表
 */
public class UIImageList extends RelativeLayout implements IInitListener {
	private LinearLayout vLayout;
	private View mView;
	
	public UIImageList(Context context) {
		super(context);
		initFindViews();
	}

	public UIImageList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFindViews();
	}
	
	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_imagelist, null);
		vLayout = (LinearLayout) mView.findViewById(R.id.ui_imagelist_layout);
		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void initViewsValue() {
	}

	@Override
	public void initViewsEvent() {
	}
	
	/**
	 * A drawable resource takes precedence over a colour resource, and each is used only when
	 * above 0; when neither is, the background is removed.
	 */
	public void setBackground(int resId,int colorId){
		if(resId > 0){
			mView.setBackgroundResource(resId);
		}else if(colorId > 0){
			mView.setBackgroundColor(getResources().getColor(colorId));
		}else{
			mView.setBackground(null);
		}
	}

}
