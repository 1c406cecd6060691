/*
 * Dialog body with an optional notice icon, title, message, text input and OK and cancel buttons,
 * all filled from one call to setViewsValues. Each constructor runs the three IInitListener steps
 * in order. initFindViews inflates the layout, adds it at full width and binds the fields; the
 * value and event steps that follow are empty, so everything else depends on initFindViews having
 * run. setOnKeyBack makes the inflated root focusable so that a back-key release can be reported
 * to a listener.
 */
package cn.mivabex.higo.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.impl.IInitListener;
import cn.mivabex.higo.R;

@SuppressLint("InflateParams")
public class UIDialog_V2_0_0 extends RelativeLayout implements IInitListener {

    private View mView;
    private ImageView vImgNotice;
    private TextView vTxtTitle;
    private TextView vTxtContent;
    private EditText vEdit;
    private TextView vTxtOk;
    private TextView vTxtCancel;

    public UIDialog_V2_0_0(Context context) {
        super(context);
        initFindViews();
        initViewsValue();
        initViewsEvent();
    }

    public UIDialog_V2_0_0(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFindViews();
        initViewsValue();
        initViewsEvent();
    }

    /*
     * 绑定view
     */
    @Override
    public void initFindViews() {
        // Inflated without a parent, then added with match-parent width and wrap-content height;
        // every other method relies on the fields bound here.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_dialog_v2_0_0, null);
        vImgNotice = (ImageView) mView.findViewById(R.id.ui_dialog_notice);
        vTxtTitle = (TextView) mView.findViewById(R.id.ui_dialog_title);
        vTxtContent = (TextView) mView.findViewById(R.id.ui_dialog_content);
        vEdit = (EditText) mView.findViewById(R.id.ui_dialog_edit);
        vTxtOk = (TextView) mView.findViewById(R.id.ui_dialog_ok);
        vTxtCancel = (TextView) mView.findViewById(R.id.ui_dialog_cancel);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /*
     * 给view赋值
     */
    @Override
    public void initViewsValue() {

    }

    /*
     * 给view绑定事件
     */
    @Override
    public void initViewsEvent() {

    }

    /**
     * 设置dialog的值和事件
     * 
     * @param title标题
     * @param content内容
     * @param isShowEdit是否显示输入框
     * @param editHint输入框提示
     * @param ok确定提示
     * @param cancel取消提示
     * @param actionOk确定事件
     * @param actionCancel取消事件
     * @param actionNotice提示事件
     */
    public void setViewsValues(String title, String content, boolean isShowEdit, String editHint, String ok, String cancel, final OnClickListener actionOk,
        OnClickListener actionCancel, OnClickListener actionNotice) {
        // Each text part is shown only when its text is non-empty and hidden otherwise, and every
        // part is set on each call, so one call fully resets a reused dialog.
        if (!TextUtils.isEmpty(title)) {
            vTxtTitle.setVisibility(View.VISIBLE);
            vTxtTitle.setText(title);
        } else {
            vTxtTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            vTxtContent.setVisibility(View.VISIBLE);
            vTxtContent.setText(content);
        } else {
            vTxtContent.setVisibility(View.GONE);
        }
        // The input is cleared on every call so text from an earlier use does not remain; it is
        // then given the hint and focus.
        if (isShowEdit) {
            vEdit.setVisibility(View.VISIBLE);
            vEdit.setText("");
            vEdit.setHint(editHint);
            vEdit.requestFocus();
        } else {
            vEdit.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ok)) {
            vTxtOk.setVisibility(View.VISIBLE);
            vTxtOk.setText(ok);
            // The wrapper passes the EditText, not the clicked button, to actionOk, so the
            // listener can cast its argument to read the typed text. A null actionOk leaves the
            // button shown but inert.
            vTxtOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionOk != null) {
                        actionOk.onClick(vEdit);
                    }
                }
            });
        } else {
            vTxtOk.setVisibility(View.GONE);
            vTxtOk.setOnClickListener(null);
        }
        if (!TextUtils.isEmpty(cancel)) {
            vTxtCancel.setVisibility(View.VISIBLE);
            vTxtCancel.setText(cancel);
            // Unlike OK, the cancel listener is attached directly and receives the cancel button
            // itself.
            vTxtCancel.setOnClickListener(actionCancel);
        } else {
            vTxtCancel.setVisibility(View.GONE);
            vTxtCancel.setOnClickListener(null);
        }
        // The notice icon is shown only when it has a click action.
        if (actionNotice != null) {
            vImgNotice.setVisibility(View.VISIBLE);
            vImgNotice.setOnClickListener(actionNotice);
        } else {
            vImgNotice.setVisibility(View.GONE);
            vImgNotice.setOnClickListener(null);
        }
    }

    public void setOnKeyBack(final OnClickListener listener) {
        // The root must be focusable, also in touch mode, to receive key events at all.
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key calls the listener, with the root view as
                // argument; the missing break has no effect because this is the last case.
                switch (event.getAction()) {
                case KeyEvent.ACTION_UP:
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                }
                // Returning true consumes every key event delivered to the root, down and up, for
                // any key, even when listener is null.
                return true;
            }
        });
    }

}
