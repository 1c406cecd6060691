/*
 * Declares an empty class with no fields or methods, only Java's default constructor.
 */
package cn.mivabex.higo.app.product;

public class ProductPaidActionFragment{

}
