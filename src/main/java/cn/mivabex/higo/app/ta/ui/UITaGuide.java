/*
 * Guide overlay that inflates the ui_taguide layout in either constructor, wraps it at its own
 * size, and leaves the close action to the caller through setViewsValues, which attaches it to the
 * OK text.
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

public class UITaGuide extends RelativeLayout implements IInitListener{
	
	private TextView vTxtOk;
	private View mView;

	public UITaGuide(Context context){
		super(context);
		initFindViews();
		initViewsValue();
		initViewsEvent();
	}
	
	public UITaGuide(Context context, AttributeSet attrs){
		super(context, attrs);
		initFindViews();
		initViewsValue();
		initViewsEvent();
	}

	public void initFindViews() {
		// Inflating with a null parent means the child's size comes from the addView call below,
		// not from the layout's root attributes.
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_taguide, null);
		vTxtOk = (TextView)mView.findViewById(R.id.ui_taguide_ok);
		addView(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public void initViewsValue() {
	}

	public void initViewsEvent() {
	}

	/**
	 * Until this is called, the OK text has no click listener, so the guide cannot be closed from
	 * it.
	 */
	public void setViewsValues(OnClickListener closeClick) {
		vTxtOk.setOnClickListener(closeClick);
	}
	
}
