/*
 * Single-method callback that receives an object for a share action.
 */
package cn.mivabex.higo.app.activity;

public interface IActivityPageListener {

	public void onShareAction(Object object);
}
