/*
 * Callback contract: implementers redraw themselves from the untyped object passed to refreshUI.
 */
package cn.mivabex.higo.app.product.view;

public interface IRefreshUI 
{
	public void refreshUI(Object object);
}
