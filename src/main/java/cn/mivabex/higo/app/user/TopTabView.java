/*
 * Lays out a horizontal row of equally weighted TopTabItem views and keeps one of them
 * highlighted. setItemCount rebuilds the row and gives each item its index as view id. A tap reads
 * that id back, highlights that tab and reports the index to the listener.
 */
package cn.mivabex.higo.app.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.initchecker.InitCheckManager;

import java.util.ArrayList;
import java.util.List;

public class TopTabView extends LinearLayout {
	
	
	public interface onCheckedChangeListener {
		void onCheckedChange(int position);
	}
	
	private onCheckedChangeListener checkedChangeListener;
	
	/**
	 * Count set by the last setItemCount; the index checks in setRedFlagShown and setItemCheck are
	 * made against it.
	 */
	private int itemCount = 0;
	
	private final List<TopTabItem> tabitems = new ArrayList<TopTabItem>();
	
	public TopTabView(Context context) {
		super(context);
		initUi();
	}
	
	public TopTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi();
	}
	
	public TopTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUi();
	}
	
	public void setCheckedChangeListener(onCheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}
	
	public void setItemCount(int itemCount) {
		removeAllViews();
		tabitems.clear();
		
		for (int i = 0; i < itemCount; i++) {
			tabitems.add(new TopTabItem(getContext()));
		}
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// All tabs share these params with weight 1, so they split the row's width equally.
		lp.weight = 1.0f;
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		
		for (int i = 0; i < itemCount; i++) {
			addView(tabitems.get(i).getRootView(), lp);
			tabitems.get(i).getRootView().setId(i);
			tabitems.get(i).getRootView().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int id = v.getId();
					setItemCheck(id);
					// The listener is called without a null check, so setCheckedChangeListener
					// must run before any tab can be tapped.
					checkedChangeListener.onCheckedChange(id);
				}
			});
		}
		this.itemCount = itemCount;
	}
	
	private void initUi() {
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public void setRedFlagShown(int position, boolean visible) {
		if (position >= 0 && position < itemCount) {
			tabitems.get(position).setRedFlagVisible(visible);
		}
	}
	
	public void setItemCheck(int position) {
		// Only the upper bound is checked; a negative position leaves every tab unselected.
		if (position <= itemCount -1) {
			for (int i = 0; i < itemCount; i++) {
				if (i == position) {
					tabitems.get(i).setSelected(true);
				} else {
					tabitems.get(i).setSelected(false);
				}
			}
			// selecting the second tab clears its red flag
			if (position == 1) {
				// This runs on every selection of index 1, whether or not the flag is currently
				// shown.
				InitCheckManager.getInstance().broadCastUIbyType(1, false);
				HiGoSharePerference.getInstance().setRedFlag(false);
			}
		}
	}
	
	public void setButtonText(int index,String text){
		// Has no bounds check: index must be below the count passed to the last setItemCount.
		tabitems.get(index).setTitle(text);
	}
}
