/*
 * Builds the app's custom dialogs: each show method fills one custom view, puts it in a new Dialog
 * with the ui_dialog style and shows it. Every show method overwrites the single static mDialog,
 * so dismiss, isShowing and getDialog act on the most recently shown dialog. An older dialog still
 * on screen can no longer be reached through this class. Whether an outside tap closes a dialog is
 * set in each method, and is often tied to whether a back listener was passed.
 */
package cn.mivabex.higo.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ta.ui.UITaGuide;
import cn.mivabex.higo.app.ta.ui.UITaListGuide;
import cn.mivabex.higo.app.view.UIChannelTips;
import cn.mivabex.higo.app.view.UIDialog;
import cn.mivabex.higo.app.view.UIDialog_V2_0_0;
import cn.mivabex.higo.app.view.UIDialog_V4;

public class DialogUtils {

    /**
     * Holds the last dialog shown, which keeps its Context reachable until the next show method
     * replaces it.
     */
    private static Dialog mDialog;

    /**
     * Does nothing if no dialog has been shown yet; the field is not cleared, so isShowing then
     * reports the dismissed dialog's state.
     */
    public static void dismiss() {
        if(mDialog != null) {
            mDialog.dismiss();
        }
    }

    public static boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public static Dialog getDialog() {
        return mDialog;
    }

    /**
     * Shows nothing on a null context or a non-positive resource id; otherwise the reminder string
     * becomes the title and resid's string the content.
     */
    public static void showOkCancel(Context context, int resid, View.OnClickListener onOk) {
        if(context == null || resid <= 0) {
            return;
        }

        showOkCancel(context
                , context.getString(R.string.reminder)
                , context.getString(resid)
                , onOk);
    }
	
    /**
     * Uses the ok and cancel strings as button labels and passes no cancel listener, so the left
     * button only dismisses.
     */
    public static void showOkCancel(Context context, String title
        , String content, View.OnClickListener onOk) {
        showOkCancel(context, title, content, context.getString(R.string.ok)
            , context.getString(R.string.cancel), onOk, null);
    }

    public static void showOkCancel(Context context, String title 
            , String content, String ok, String cancel, View.OnClickListener onOk
            , View.OnClickListener onCancel) {
        UIDialog ui = new UIDialog(context);
        
        ui.setTitle(title);
        ui.setContent(content);
        
        // Without a cancel listener, the left button closes whatever dialog mDialog holds at the
        // time of the click.
        if(onCancel == null) {
            ui.setLeftBtn(cancel, new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    DialogUtils.dismiss();
                }
            });
        } else {
            ui.setLeftBtn(cancel, onCancel);
        }
        
        ui.setRightBtn(ok, onOk);
        
        mDialog = new Dialog(context, R.style.ui_dialog);
        mDialog.setContentView(ui);
        mDialog.show();
    }

    /**
     * The icon runs the caller's listener, while a tap anywhere on the layout closes the dialog.
     */
    public static void showBaiduTips(Context context, View.OnClickListener onIcon) {
        UIChannelTips ui = new UIChannelTips(context);
        ui.setIconClick(onIcon);
        ui.setLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mDialog = new Dialog(context, R.style.ui_dialog);
        mDialog.setContentView(ui);
        // Anchors the tips popup to the top right corner of the screen.
        mDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        mDialog.show();
    }


    /**
     * isCloseOutSide alone decides whether an outside tap cancels this loading dialog.
     */
    public static void showLoading_V4(
            Context context,
            String title,
            String cancel,
            View.OnClickListener onCancel,
            View.OnClickListener onBack,
            boolean isCloseOutSide) {

        UIDialog_V4 ui = new UIDialog_V4(context);
        ui.setTitle(title);
        ui.setOnKeyBack(onBack);
        ui.setLoadingViews(cancel, onCancel);

        mDialog = new Dialog(context, R.style.ui_dialog);
        mDialog.setContentView(ui);

        if (isCloseOutSide) {
            mDialog.setCanceledOnTouchOutside(true);
        } else {
            mDialog.setCanceledOnTouchOutside(false);
        }

        mDialog.show();
    }

    public static void showLoading2_v4(Context context, View.OnClickListener onBack,  boolean isCloseOutSide) {

        UIDialog_V4 ui = new UIDialog_V4(context);
        ui.setOnKeyBack(onBack);
        // onBack is handed to both setOnKeyBack and setLoadingViews2.
        ui.setLoadingViews2(onBack);

        mDialog = new Dialog(context, R.style.ui_dialog);
        mDialog.setContentView(ui);

        if (isCloseOutSide) {
            mDialog.setCanceledOnTouchOutside(true);
        } else {
            mDialog.setCanceledOnTouchOutside(false);
        }

        mDialog.show();
    }

    public static void showOkCancel_V4(Context context, String title
            , String content, String ok, String cancel, View.OnClickListener onOk
            , View.OnClickListener onCancel,View.OnClickListener onBack) {
        UIDialog_V4 ui = new UIDialog_V4(context);
        ui.setTitle(title);
        ui.setOnKeyBack(onBack);
        ui.setOkCancelViews(content, ok, cancel, onOk, onCancel);

        mDialog = new Dialog(context, R.style.ui_dialog);
        mDialog.setContentView(ui);

        // A non-null onBack also lets an outside tap cancel the dialog; with null, outside taps
        // are ignored.
        if (onBack == null) {
            mDialog.setCanceledOnTouchOutside(false);
        } else {
            mDialog.setCanceledOnTouchOutside(true);
        }

        mDialog.show();
    }

    public static void showCoupon_V4(Context context
            , String title, String title2, String price, String price2
            , String ok, String cancel
            , View.OnClickListener onOk, View.OnClickListener onCancel, View.OnClickListener onBack) {
        UIDialog_V4 ui = new UIDialog_V4(context);
        ui.setTitle(title);
        ui.setOnKeyBack(onBack);
        ui.setCouponViews(title2, price, price2, ok, cancel, onOk, onCancel);

        mDialog = new Dialog(context, R.style.ui_dialog);
        mDialog.setContentView(ui);

        // Same rule as showOkCancel_V4: a non-null onBack turns on cancelling by an outside tap.
        if (onBack == null) {
            mDialog.setCanceledOnTouchOutside(false);
        } else {
            mDialog.setCanceledOnTouchOutside(true);
        }

        mDialog.show();
    }

    public static void showOkCancel_V2_0_0(Context context
            , String title, String content, boolean isShowEdit, String label, String ok
            , String cancel, View.OnClickListener onOk, View.OnClickListener onCancel
            , View.OnClickListener onBack, View.OnClickListener onNoticeIcon) {
        // All text, buttons and listeners go to the view in one setViewsValues call; isShowEdit
        // also changes the window's focus and keyboard flags below.
        UIDialog_V2_0_0 ui = new UIDialog_V2_0_0(context);

        ui.setViewsValues(title, content, isShowEdit, label, ok, cancel, onOk
                , onCancel, onNoticeIcon);
        ui.setOnKeyBack(onBack);

        mDialog = new Dialog(context, R.style.ui_dialog);
        mDialog.setContentView(ui);
        if (onBack == null) {
            mDialog.setCanceledOnTouchOutside(false);
        } else {
            mDialog.setCanceledOnTouchOutside(true);
        }

        if (isShowEdit) {
            // let the edit field take focus and bring up the soft keyboard
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // SOFT_INPUT_ADJUST_PAN pans the window so the focused field stays visible above the
            // keyboard instead of resizing the layout.
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        mDialog.show();
    }

    /**
     * Centered guide dialog that an outside tap closes; onClose reaches the view through
     * setViewsValues.
     */
    public static void showTaGuide(Context context, View.OnClickListener onClose) {
        UITaGuide ui = new UITaGuide(context);

        ui.setViewsValues(onClose);

        mDialog = new Dialog(context, R.style.ui_dialog);
        mDialog.setContentView(ui);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.show();
    }

    /**
     * Same as showTaGuide but with the UITaListGuide view.
     */
    public static void showTaListGuide(Context context, View.OnClickListener onClose) {
        UITaListGuide ui = new UITaListGuide(context);

        ui.setViewsValues(onClose);

        mDialog = new Dialog(context, R.style.ui_dialog);
        mDialog.setContentView(ui);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.show();
    }

}
