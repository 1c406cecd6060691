/*
 * Shows one full-screen dialog layer at a time, built from a shared frame layout with a
 * type-specific middle: a coupon-code entry box, a comment entry box, or a caller-supplied view.
 * The static field mInstance holds the current layer. Each static show method first closes the
 * previous layer, then constructs a new instance that inflates and wires the views. It then
 * optionally blurs a given background view, fills in text and listeners, moves focus and the soft
 * keyboard to the edit box, and finally shows the dialog. The static listeners and both dismiss
 * methods act on whatever mInstance holds when they run, and closing also hides the keyboard and
 * resets mType.
 */
package cn.mivabex.higo.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.view.UIBlurView;

public class LayerUtils {
    /**
     * The layer currently built or shown, replaced by each show method and never cleared. After
     * dismissal it still points at the closed layer, whose dialog reports that it is not showing.
     */
    private static LayerUtils mInstance;

    private boolean isImgCancelVisiable = true;

    /**
     * Passing mInstance's own context makes the context check in dismiss(Context) pass, so this
     * closes the current layer if it is showing.
     */
    private static View.OnClickListener eventOnCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LayerUtils.dismiss(mInstance.mContext);
        }
    };

    /**
     * Reads mInstance at click time and hides the keyboard before closing. The comment layer
     * attaches it to taps on the frame and on its cancel button.
     */
    private static View.OnClickListener eventOnEditCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mInstance.vEdtContent != null) {
                InputMethodManager imm = (InputMethodManager) mInstance.mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mInstance.vEdtContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            LayerUtils.dismiss(mInstance.mContext);
        }
    };

    /**
     * Layer kinds chosen in initLayerView, with consecutive values 0 to 3. TYPE_ALERT has no
     * branch of its own and falls to the default, custom-view layout.
     */
    private static final int TYPE_CUSTOM = 0;
    private static final int TYPE_ALERT = TYPE_CUSTOM + 1;
    private static final int TYPE_COUPONEXCHANGE = TYPE_ALERT + 1;

    private static final int TYPE_SENDCOMMENT = TYPE_COUPONEXCHANGE + 1;


    private Context mContext;
    private Dialog mDialog;
    /**
     * Root of the shared frame, set as the dialog's content; each type's own content goes into
     * vLayoutMiddle.
     */
    private View vLayout;
    private UIBlurView vLayoutBlur;
    private RelativeLayout vLayoutMiddle;

    private RelativeLayout vLayoutMain;
    private ImageView vImgBack;
    /**
     * Set only by the layer types whose layout contains these views; for other types they stay
     * null.
     */
    private TextView vTxtTitle;
    private TextView vTxtCancel;
    private TextView vTxtOk;
    private EditText vEdtContent;
    private ImageView vImgOk;

    /**
     * Moment construction finished; Back presses within 500 ms of it are ignored.
     */
    private long mCreateTime;

    private int mColCount;
    private int mType;

    /**
     * Builds the views but neither shows the dialog nor sets mInstance; the static show methods do
     * both.
     */
    public LayerUtils(Context context, int type, final View view, final View.OnClickListener closeListener) {
        mContext = context;
        mType = type;
        initLayerView(context, type, view, closeListener);
    }


    /**
     * Inflates the frame, adds the middle content for the given type, wires Back handling, then
     * sets the animation and content view. view is used only by the custom type. closeListener
     * runs after the layer closes from Back or the back image.
     */
    private void initLayerView(Context context, int type, final View view, final View.OnClickListener closeListener) {
        mDialog = new Dialog(context, R.style.layer);
        vLayout = LayoutInflater.from(context).inflate(R.layout.layout_layer, null);
        vLayoutMain = (RelativeLayout) vLayout.findViewById(R.id.layer_layout_main);
        vLayoutBlur = (UIBlurView) vLayout.findViewById(R.id.layer_layout_blur);
        vLayoutMiddle = (RelativeLayout) vLayout.findViewById(R.id.layer_layout_middle);
        vImgBack = (ImageView) vLayout.findViewById(R.id.layer_back);

        // Making the root focusable lets it receive key events, so this Back listener can fire
        // when no child holds focus.
        vLayoutMain.setFocusable(true);
        vLayoutMain.setFocusableInTouchMode(true);
        vLayoutMain.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is ignored for 500 ms after creation. With mCreateTime 1000 and a press at
                // 1300, 1000 < 800 is false, so the event is not consumed and passes on. dismiss()
                // here is the static one and closes whatever mInstance holds.
                if (KeyEvent.KEYCODE_BACK == keyCode && mCreateTime < System.currentTimeMillis() - 500) {
                    dismiss();

                    if (closeListener != null)
                        closeListener.onClick(v);
                    return true;
                }
                return false;
            }
        });

        // Back from a layer's edit box closes the layer and hides the keyboard.
        View.OnKeyListener backCloses = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode && mCreateTime < System.currentTimeMillis() - 500) {
                    dismiss();
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // Uses this instance's vEdtContent, which both types that attach this listener
                    // set before attaching it.
                    imm.hideSoftInputFromWindow(vEdtContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (closeListener != null)
                        closeListener.onClick(v);
                    return true;
                }
                return false;
            }
        };

        RelativeLayout rl = null;
        switch (type) {
            case TYPE_COUPONEXCHANGE:
                rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layer_coupon, null);
                vTxtTitle = (TextView) rl.findViewById(R.id.layer_coupon_title);
                vEdtContent = (EditText) rl.findViewById(R.id.layer_coupon_edit);
                vImgOk = (ImageView) rl.findViewById(R.id.layer_coupon_ok);

                // Clearing these flags makes the dialog window focusable and lets it use the soft
                // keyboard. SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window gains
                // focus.
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                // The back image hides the keyboard itself before closing, then calls
                // closeListener.
                vImgBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(vEdtContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        dismiss();
                        if (closeListener != null)
                            closeListener.onClick(view);

                    }
                });

                // The edit box holds focus, so it gets Back first. Without this listener,
                // vLayoutMain's handler would not close the coupon layer.
                vEdtContent.setOnKeyListener(backCloses);
                break;
            case TYPE_SENDCOMMENT:
                // This type darkens the frame with a translucent black and hides the back image.
                // It is closed by a frame tap, cancel, or Back.
                vLayoutMain.setBackgroundColor(context.getResources().getColor(R.color.c_80000000));
                rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layer_sendcomment, null);
                vTxtCancel = (TextView) rl.findViewById(R.id.layer_cancel);
                vTxtOk = (TextView) rl.findViewById(R.id.layer_ok);
                vEdtContent = (EditText) rl.findViewById(R.id.layer_edit);

                vImgBack.setVisibility(View.GONE);

                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                // ADJUST_RESIZE resizes the window to the space left above the keyboard while it
                // is shown.
                mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                // A tap on the frame root closes the layer the same way as the cancel button;
                // neither calls closeListener.
                vLayout.setOnClickListener(eventOnEditCancel);

                vTxtCancel.setOnClickListener(eventOnEditCancel);


                vEdtContent.setOnKeyListener(backCloses);
                break;
            case TYPE_CUSTOM:
            default:
                // The caller's view is wrapped at its own size. As with any View added to a
                // parent, it must not already have one, or addView throws.
                rl = new RelativeLayout(context);
                rl.addView(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


                vImgBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if (closeListener != null)
                            closeListener.onClick(view);
                    }
                });
                break;
        }

        if (rl != null)
            vLayoutMiddle.addView(rl, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Stamped after all wiring, so the 500 ms Back guard counts from the end of construction.
        mCreateTime = System.currentTimeMillis();

        mDialog.getWindow().setWindowAnimations(R.style.anim_show_hide);
        mDialog.setContentView(vLayout);
    }

    /**
     * Closes the current layer only if it was built with this same Context object, compared by
     * reference, and is showing. Returns true when it closed it, so an activity's call leaves a
     * layer built for another context alone.
     */
    public static boolean dismiss(Context context) {
        if (mInstance != null && mInstance.mContext == context &&
                mInstance.mDialog != null && mInstance.mDialog.isShowing()) {
            if (mInstance.vEdtContent != null) {
                InputMethodManager imm = (InputMethodManager) mInstance.mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mInstance.vEdtContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            mInstance.mDialog.dismiss();
            mInstance.mType = TYPE_CUSTOM;
            return true;
        }
        return false;
    }

    /**
     * Closes the current layer whatever its context. It runs before a new layer replaces
     * mInstance, and from the Back and back-image handlers.
     */
    private static boolean dismiss() {
        if (mInstance != null && mInstance.mDialog != null && mInstance.mDialog.isShowing()) {
            if (mInstance.vEdtContent != null) {
                InputMethodManager imm = (InputMethodManager) mInstance.mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mInstance.vEdtContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            mInstance.mDialog.dismiss();
            mInstance.mType = TYPE_CUSTOM;


            return true;
        }
        return false;
    }


    /**
     * Must run after mInstance is set. With a null view, the blur layer is left as the layout
     * defines it.
     */
    private static void runBlurLayout(View view) {
        if (view != null) {
            mInstance.vLayoutBlur.blurView(view);

            mInstance.vLayoutBlur.setVisibility(View.VISIBLE);
        }
    }

    /**
     * okListener receives the edit box on an OK-image tap or the keyboard Done action. Neither
     * closes the layer, so the listener decides when to call dismiss(Context). closeListener runs
     * after Back or the back image closes it.
     */
    public static void showCouponExchange(Context context, String title, final View.OnClickListener okListener,
                                          final View.OnClickListener closeListener, View view) {
        // Closing first keeps a single layer on screen, since mInstance is about to be
        // overwritten.
        LayerUtils.dismiss();

        mInstance = new LayerUtils(context, TYPE_COUPONEXCHANGE, null, closeListener);
        runBlurLayout(view);

        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(title)) {
            mInstance.vTxtTitle.setVisibility(View.GONE);
        } else {
            mInstance.vTxtTitle.setText(title);
        }

        mInstance.vEdtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId && null != okListener) {
                    okListener.onClick(mInstance.vEdtContent);
                    return true;
                }
                return false;
            }
        });

        mInstance.vImgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != okListener)
                    okListener.onClick(mInstance.vEdtContent);
            }
        });

        //设置编辑框获取焦点
        mInstance.vEdtContent.requestFocus();
        //设置光标位置
        mInstance.vEdtContent.setSelection(0);
        //设置软键盘打开
        InputMethodManager imm = (InputMethodManager) mInstance.mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // SHOW_FORCED requests the keyboard even before the dialog is shown. The
        // SOFT_INPUT_STATE_VISIBLE mode set in initLayerView also asks for it once the window
        // gains focus.
        imm.showSoftInput(mInstance.vEdtContent, InputMethodManager.SHOW_FORCED);

        // Showing comes last, after text, listeners and focus are all in place.
        mInstance.mDialog.show();

    }

    /**
     * The edit box starts with text. okListener receives the edit box on the OK text or Done and
     * does not close the layer. closeListener runs only when Back closes it; frame taps and cancel
     * close it without calling closeListener.
     */
    public static void showSendComment_V1_1_1(Context context, String text, final View.OnClickListener okListener,
                                              final View.OnClickListener closeListener, final View view) {
        LayerUtils.dismiss();

        mInstance = new LayerUtils(context, TYPE_SENDCOMMENT, null, closeListener);
        runBlurLayout(view);

        // A prefilled box puts the caret after its last character, so typing appends; null or
        // empty text leaves the box empty.
        if (!TextUtils.isEmpty(text)) {
            mInstance.vEdtContent.setText(text);
            mInstance.vEdtContent.setSelection(mInstance.vEdtContent.getText().length());
        }


        mInstance.vEdtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId && null != okListener) {
                    okListener.onClick(mInstance.vEdtContent);
                    return true;
                }
                return false;
            }
        });

        mInstance.vTxtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != okListener)
                    okListener.onClick(mInstance.vEdtContent);
            }
        });

        //设置编辑框获取焦点
        mInstance.vEdtContent.requestFocus();
        //设置光标位置
        mInstance.vEdtContent.setSelection(mInstance.vEdtContent.getText().length());
        //设置软键盘打开
        InputMethodManager imm = (InputMethodManager) mInstance.mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInstance.vEdtContent, InputMethodManager.SHOW_FORCED);

        mInstance.mDialog.show();

    }
}
