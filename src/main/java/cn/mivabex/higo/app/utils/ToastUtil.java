/*
 * Builds a toast around a custom text layout and shows it as soon as it is made. The static
 * makeText methods create the instance, set the text and duration, and call show; the int-id
 * version resolves the string first. The toast is centred and shifted down by a fixed
 * density-independent distance.
 */
package cn.mivabex.higo.app.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivabex.higo.R;

public class ToastUtil {
	public static final int TOAST_TIME = 3;

	private Toast toast;
	private TextView textView;

	private View view;
	private static final int paddingBottom = 68;
	private int type;

	/**
	 * Only type 0 inflates the layout and finds the text view that makeText writes to.
	 */
	private ToastUtil(Context context, int type) {
		this.type = type;
		switch (type) {
		case 0:
			view = LayoutInflater.from(context).inflate(R.layout.toast_layout,
					null);
			textView = (TextView) view.findViewById(R.id.toast_textview);
			break;
		default:
			break;
		}
		toast = new Toast(context);
		int gravity = toast.getGravity();
		// Converts the 68 dp distance to pixels, e.g. 204 px on a screen with density 3.0; it is
		// passed as the toast's y offset.
		int xOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, paddingBottom, context
						.getResources().getDisplayMetrics());
		// CENTER is OR-ed into the toast's default gravity rather than replacing it.
		toast.setGravity(gravity | Gravity.CENTER, 0, xOffset);
		toast.setView(view);
	}

	public static ToastUtil makeText(Context context, String str, int duration) {
		ToastUtil makeText = new ToastUtil(context, 0);
		makeText.textView.setText(str);
		makeText.toast.setDuration(duration);
		makeText.toast.show();
		return makeText;
	}

	public static ToastUtil makeText(Context context, int id, int duration) {
		return makeText(context, context.getString(id), duration);
	}
}
