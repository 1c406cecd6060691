/*
 * Click listener that also builds the view for a CustomMenuItem from an inflater.
 */
package cn.mivabex.higo.app.user;

import android.view.LayoutInflater;
import android.view.View;

public interface MenuItemCallBack extends View.OnClickListener {
    public View Obtain(CustomMenuItem item , LayoutInflater inflater);
}
