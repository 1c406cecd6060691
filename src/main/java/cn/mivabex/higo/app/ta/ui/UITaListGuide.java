/*
 * List guide overlay that inflates ui_talistguide in either constructor, finds its OK text under
 * the same id as the other guide, and takes the confirm action through setViewsValues.
 */
package cn.mivabex.higo.app.ta.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.impl.IInitListener;
import cn.mivabex.higo.R;

/**
 * 列表指引
 */
public class UITaListGuide extends RelativeLayout implements IInitListener{
	
	private TextView vTxtOk;
	private View mView;

	public UITaListGuide(Context context){
		super(context);
		initFindViews();
		initViewsValue();
		initViewsEvent();
	}
	
	public UITaListGuide(Context context, AttributeSet attrs){
		super(context, attrs);
		initFindViews();
		initViewsValue();
		initViewsEvent();
	}

	public void initFindViews() {
		// A null parent means the added view's size comes from the addView call, not from the
		// layout's root attributes.
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_talistguide, null);
		vTxtOk = (TextView)mView.findViewById(R.id.ui_taguide_ok);
		addView(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public void initViewsValue() {
	}

	public void initViewsEvent() {
	}

	/**
	 * The OK text only becomes clickable once a listener is passed here.
	 */
	public void setViewsValues(OnClickListener okClick) {
		vTxtOk.setOnClickListener(okClick);
	}
	
}
