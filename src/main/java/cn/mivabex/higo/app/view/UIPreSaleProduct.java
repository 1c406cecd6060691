/*
 * Wraps the tips layout and shows a single title line in it. The one-argument constructor
 * delegates to the two-argument one, which inflates the layout and adds it at full width.
 * setViewValue keeps the previous title when it is given null or empty text.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;

public class UIPreSaleProduct extends RelativeLayout {
	private RelativeLayout vLayout;
	private TextView vTxtTitle;
	public UIPreSaleProduct(Context context) {
		this(context,null);
	}

	public UIPreSaleProduct(Context context, AttributeSet attrs) {
		super(context, attrs);
		vLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ui_tips, null);
		vTxtTitle = (TextView) vLayout.findViewById(R.id.tips_title);
		this.addView(vLayout,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	}

	public void setViewValue(String txtTitle){
		if(!TextUtils.isEmpty(txtTitle)){
			vTxtTitle.setText(txtTitle);
		}
	}
}
