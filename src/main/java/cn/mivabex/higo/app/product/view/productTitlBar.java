/*
 * Inflates the product title bar layout and adds it as the only child, at full width and content
 * height. All three constructors go through initView, so the bar is built whether the view comes
 * from XML or from code.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.mivabex.higo.R;

public class productTitlBar extends RelativeLayout {
	private Context context;
	private View rootView;
	private LayoutInflater inflater;
	public productTitlBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public productTitlBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public productTitlBar(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.product_title_bar, null);
		// The params are set here because inflating with a null parent drops the root's layout
		// params from XML.
		rootView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(rootView);
	}

}
