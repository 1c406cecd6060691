/*
 * Builds and shows a bottom-anchored menu dialog. For each item, the callback's Obtain makes the
 * row view, which then gets the item's id, a fixed row height and a click listener. A tap closes
 * the dialog and then passes the tapped row to the callback's onClick, so the callback tells rows
 * apart by view id. setMenuList must come before show, because show reads the list when it builds
 * the dialog.
 */
package cn.mivabex.higo.app.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Menu shown at the bottom of the screen. The callback builds each row's view; the row gets its
 * item's id, and a tap closes the menu and hands the row to the callback's onClick.
 */
public class CustomMenu {

	/**
	 * The row height in density-independent pixels; show turns it into physical pixels.
	 */
	private static final int ROW_DP = 48;

	private final Context mContext;
	private final MenuItemCallBack mCallBack;
	private List<CustomMenuItem> mMenuList;

	public CustomMenu(Context context, MenuItemCallBack callBack) {
		mContext = context;
		mCallBack = callBack;
	}

	public void setMenuList(List<CustomMenuItem> list) {
		mMenuList = list;
	}

	public void show() {
		// Each show call builds a new dialog and new rows from the list as it stands at that
		// moment.
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The value is truncated toward zero: 48 × 1.5 gives 72 px, and 48 × 2.0 gives 96 px.
		int rowHeight = (int) (ROW_DP * mContext.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// With no list set, the dialog is still shown, but with an empty layout.
		if (mMenuList != null) {
			for (CustomMenuItem item : mMenuList) {
				View row = mCallBack.Obtain(item, inflater);
				// This replaces any id the callback gave the row, so onClick always sees the
				// item's id.
				row.setId(item.getId());
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The menu is dismissed first, so it is already closing whenever the
						// callback's onClick runs.
						dialog.dismiss();
						mCallBack.onClick(v);
					}
				});
				layout.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
			}
		}
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setGravity(Gravity.BOTTOM);
		// The window fills the screen width and takes only the height its rows need.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
}
