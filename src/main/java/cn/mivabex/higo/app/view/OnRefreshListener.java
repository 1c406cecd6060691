/*
 * Three refresh callbacks: before refreshing, for loading data, and for updating the UI.
 */
package cn.mivabex.higo.app.view;

public interface OnRefreshListener {

	/**
	 * loading
	 */
	public void onPreRefresh();

	/**
	 * load data
	 */
	public void onRefreshData();

	/**
	 * reFresh
	 */
	public void onRefreshUI();

}
