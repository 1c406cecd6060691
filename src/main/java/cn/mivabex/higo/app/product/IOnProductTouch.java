/*
 * Callback receiving the ProductDetailItem a user touched.
 */
package cn.mivabex.higo.app.product;

public interface IOnProductTouch {
	public void onTouchProduct(ProductDetailItem item);
}
