/*
 * Callback the fragment calls with its send view, tagged 1.
 */
package cn.mivabex.higo.app.activity;

public interface IActivityChangeListener {
	
	public void onFragmentChange(Object object);

}
