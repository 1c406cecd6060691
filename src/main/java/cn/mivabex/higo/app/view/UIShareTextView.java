/*
 * Lets the TextView pop on touch: a press scales it to 1.05 over 50 ms, and a release or cancel
 * scales it back to 1.0 over 100 ms. Each animation first ends any running set, so the next one
 * starts from a settled scale.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 *  点击有缩放效果的控件
 */
public class UIShareTextView extends TextView {

    private ObjectAnimator mAnimatorX;
    private ObjectAnimator mAnimatorY;
    /**
     * This starting set is never started, so the first isRunning check is false.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    public UIShareTextView(Context context) {
        super(context);
    }

    public UIShareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIShareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // ACTION_MASK strips the pointer-index bits, so only the action type is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                scaleDown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scaleUp();
                break;
        }
        // Touch handling still goes to TextView, so clicks and the returned consume flag work as
        // usual.
        return super.onTouchEvent(event);
    }

    private void scaleUp() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            // end() jumps the running set to its final values. On a quick tap, the press animation
            // is cut to 1.05, and the release then animates from 1.05 to 1.0.
            mAnimatorSet.end();
        }
        mAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.05f, 1.0f);
        mAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.05f, 1.0f);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mAnimatorX, mAnimatorY);
        mAnimatorSet.setDuration(100);
        mAnimatorSet.start();
    }

    private void scaleDown() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.end();
        }
        mAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.05f);
        mAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.05f);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mAnimatorX, mAnimatorY);
        mAnimatorSet.setDuration(50);
        mAnimatorSet.start();
    }
}
