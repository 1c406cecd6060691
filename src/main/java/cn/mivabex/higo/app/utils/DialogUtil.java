/*
 * Shows a two-button alert built with DialogView.AlertDlgBuilder. showConfigDialog forwards its
 * arguments to a private helper that builds and shows the dialog at once and returns nothing, so
 * the caller keeps no handle to dismiss it.
 */
package cn.mivabex.higo.app.utils;

import android.content.Context;

import cn.mivabex.higo.app.view.DialogView;

public class DialogUtil {

	public static void showConfigDialog(Context context, String title,
			String message, String leftButtonName, String rightButtonName,
			IDialogClick listener) {
		showDialog(context, title, message, leftButtonName, rightButtonName,
				listener);
	}

	private static void showDialog(Context context, String title,
			String message, String leftButtonName, String rightButtonName,
			IDialogClick listener) {
		DialogView.AlertDlgBuilder builder = new DialogView.AlertDlgBuilder(
				context);
		builder.initView(title, message, leftButtonName, rightButtonName,
				listener);
		DialogView dialog = builder.create();
		dialog.show();
	}

	public interface IDialogClick {

		void onDialogClick(Object obj);
	}
}
