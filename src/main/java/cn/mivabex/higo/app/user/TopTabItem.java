/*
 * Wraps one inflated tab view and switches its look between selected and unselected through the
 * title's colour and opacity and an underline, with a separate red flag that can be shown or
 * removed.
 */
package cn.mivabex.higo.app.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivabex.higo.R;

public class TopTabItem {
	
	private final View rootView;
	
	private final  TextView title;
	
	private final  ImageView regFlag;
	
	private final View mScrollLine;
	
	private final Context mContext;
	
	TopTabItem(Context mContext) {
		rootView = LayoutInflater.from(mContext).inflate(R.layout.tab_bar_item, null);
		title = (TextView)rootView.findViewById(R.id.title);
		regFlag = (ImageView)rootView.findViewById(R.id.red_flag);
		mScrollLine = rootView.findViewById(R.id.scroll_line);
		this.mContext = mContext;
	}
	
	public View getRootView() {
		return rootView;
	}
	
	public void setSelected(boolean isSeclected) {
		if (isSeclected) {
			title.setAlpha(1.0f);
			title.setTextColor(mContext.getResources().getColor(R.color.c1));
			mScrollLine.setVisibility(View.VISIBLE);
		} else {
			title.setTextColor(mContext.getResources().getColor(R.color.c3));
			title.setAlpha(0.6f);
			// INVISIBLE keeps the underline's space in the layout when the tab is deselected,
			// while the red flag below uses GONE and gives up its space.
			mScrollLine.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setRedFlagVisible(boolean visible) {
		regFlag.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setTitle(String title){
		this.title.setText(title);
	}
}
