/*
 * A RelativeLayout base that inflates ui_base, holding an image and a title, and adds it to fill
 * itself. Both constructors run the IInitListener steps in order: find views, set values, attach
 * events. The last two steps are empty here.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.impl.IInitListener;
import cn.mivabex.higo.R;

public class UIBase extends RelativeLayout implements IInitListener {

	private View mView;
	private ImageView vImg;
	private TextView vTxtTitle;

	public UIBase(Context context) {
		super(context);
		initFindViews();
		initViewsValue();
		initViewsEvent();
	}

	public UIBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFindViews();
		initViewsValue();
		initViewsEvent();
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_base, null);
		vImg = (ImageView) mView.findViewById(R.id.ui_base_img);
		vTxtTitle = (TextView) mView.findViewById(R.id.ui_base_title);

		// Adding with MATCH_PARENT in both directions makes the inflated layout cover this view.
		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public void initViewsValue() {

	}

	@Override
	public void initViewsEvent() {

	}

}
