/*
 * Interface of three void methods: one takes a result Object, one a toast Object, and one has no
 * argument for network exceptions.
 */
package cn.mivabex.higo.app.product;

public interface ProductImpListener {
	public void onDataImp(Object result);

	public void onShowToast(Object type);

	public void onNetException();
}
