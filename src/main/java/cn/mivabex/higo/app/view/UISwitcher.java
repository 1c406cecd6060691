/*
 * Cycles five background drawables through a ViewSwitcher every 5 seconds. runSwitch posts a
 * delayed message. Each time the handler receives it, the handler shows the next image and posts
 * the message again, so the loop runs until stopSwitch removes the pending message. The handler
 * holds the view through a WeakReference.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import cn.mivabex.higo.R;

import java.lang.ref.WeakReference;

public class UISwitcher extends FrameLayout {

    private static final String TAG = UISwitcher.class.getSimpleName();

    private ViewSwitcher mSwitcher;
    private ImageView mImageViewOne;
    private int index;
    private int[] resId = new int[]{
            R.drawable.not_logged_in_bg_img_one,
            R.drawable.not_logged_in_bg_img_two,
            R.drawable.not_logged_in_bg_img_three,
            R.drawable.not_logged_in_bg_img_four,
            R.drawable.not_logged_in_bg_img_five
    };

    /**
     * The handler is created when the view is constructed, on that thread's Looper, so its
     * messages are handled on that thread.
     */
    private SwitchHandler handler = new SwitchHandler(this);

    public UISwitcher(Context context) {
        this(context, null);
    }

    public UISwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UISwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_ui_switcher, null);
        mSwitcher = (ViewSwitcher) root.findViewById(R.id.ui_swicther);
        mImageViewOne = (ImageView) root.findViewById(R.id.switcher_one);
        addView(root);
    }

    public void runSwitch() {
        // Message code 0 is the only code the handler posts or removes.
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * stop switch
     */
    public void stopSwitch() {
        handler.removeMessages(0);
    }

    /**
     * show next image
     */
    private void showNext() {
        // The index is incremented first and wraps to 0 at the array length; for example, index 4
        // becomes 5, which equals the length, so it resets to 0.
        index = ++index == resId.length ? 0 : index;
        // Only mImageViewOne gets the new drawable before the switcher flips to its other child.
        mImageViewOne.setImageResource(resId[index]);
        mSwitcher.showNext();
    }

    private static class SwitchHandler extends Handler {
        private final WeakReference<UISwitcher> mOuter;

        public SwitchHandler(UISwitcher outer) {
            mOuter = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UISwitcher switcher = mOuter.get();
            // If the view has been garbage-collected, the message is dropped and the loop ends.
            if (switcher == null) {
                return;
            }
            switcher.showNext();
            // The next step is scheduled only after this one has been shown, keeping a 5-second
            // gap between images.
            switcher.runSwitch();
        }
    }


}
