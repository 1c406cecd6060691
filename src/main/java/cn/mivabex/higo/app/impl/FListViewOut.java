/*
 * List callbacks: an item tap with its position and data, and a refresh result with its data map.
 */
package cn.mivabex.higo.app.impl;

import android.view.View;

public interface FListViewOut {

	public void onItemClick(View v, int position, Object data);
	
	public void onUIRefresh(String result, Object dataMap);
	
	
}
