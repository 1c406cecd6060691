/*
 * A LinearLayout that inflates a description layout into itself and shows a title and remark from
 * a ProductDetailItem. Every constructor runs initView, which inflates the layout, finds the two
 * text views and adds the root as a child. setRemarkValue then fills them, and makes the view
 * visible only when a title is present.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductDetailItem;

public class ProductDescView extends LinearLayout {

	private View rootView;

	private TextView desc1, desc2, desc3, desc4;

	private Context context;
	private LinearLayout part1, part2;

	public ProductDescView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ProductDescView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProductDescView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.product_shopping_des_layout,
				null);

		desc1 = (TextView) rootView.findViewById(R.id.desc1);
		desc2 = (TextView) rootView.findViewById(R.id.desc2);
		addView(rootView);
	}

	public void setRemarkValue(ProductDetailItem item) {

		// A null or blank title returns early and leaves the texts and visibility untouched; a
		// title of only spaces counts as blank.
		if (null == item.getRtitle() || item.getRtitle().trim().length() <= 0) {
			return;
		}
		desc1.setText(item.getRtitle());

		if (null != item.getRemark() && item.getRemark().length() > 0) {
			desc2.setText(item.getRemark());
		} else {
			desc2.setVisibility(View.GONE);
		}
		this.setVisibility(View.VISIBLE);
	}
}
