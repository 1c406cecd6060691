/*
 * Single-method callback that receives a changed-data object of any type.
 */
package cn.mivabex.higo.app.activity;

public interface IActivityDataChange {
	public void onDataChange(Object object);
}
