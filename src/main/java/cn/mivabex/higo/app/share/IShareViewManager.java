/*
 * Holds one nested callback interface that hands a touched View to its implementer.
 */
package cn.mivabex.higo.app.share;

import android.view.View;

public interface IShareViewManager {
	
	public interface IShareViewCallBack{
		public void onTouchListener(View v);
	}
}
