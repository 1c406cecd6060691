/*
 * Callback handing a clicked list item's object to its handler.
 */
package cn.mivabex.higo.app.product;

public interface IListViewClickListener {
	public void onlistItemClick(Object listItemClickObj);
}
