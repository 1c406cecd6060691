/*
 * Callback that receives the tapped share button, tagged with an AbsShareView item constant.
 */
package cn.mivabex.higo.app.share;

import android.view.View;

public interface IShareViewListener {
	public void onTouchItemListener(View v);
}
