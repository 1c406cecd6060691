package cn.mivabex.higo.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small count badge drawn over a corner of a target view. The target is moved into a
 * FrameLayout that takes its place and layout params in its parent; the badge sits on top.
 * Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre.
 */
public class BadgeView extends TextView {

	private int mPosition = 2;
	private int mMargin;

	public BadgeView(Context context, View target) {
		super(context);
		init();
		setVisibility(View.GONE);
		if (target != null) {
			attach(context, target);
		}
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
	}

	private void attach(Context context, View target) {
		FrameLayout container = new FrameLayout(context);
		ViewParent parent = target.getParent();
		if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			group.removeView(target);
			group.addView(container, index, lp);
		}
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		applyLayout();
	}

	public void setBadgePosition(int position) {
		mPosition = position;
		applyLayout();
	}

	/** Margin in pixels from the corner's two edges. */
	public void setBadgeMargin(int margin) {
		mMargin = margin;
		applyLayout();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void applyLayout() {
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		switch (mPosition) {
			case 1:
				lp.gravity = Gravity.LEFT | Gravity.TOP;
				break;
			case 3:
				lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
				break;
			case 4:
				lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				break;
			case 5:
				lp.gravity = Gravity.CENTER;
				break;
			default:
				lp.gravity = Gravity.RIGHT | Gravity.TOP;
				break;
		}
		lp.setMargins(mMargin, mMargin, mMargin, mMargin);
		setLayoutParams(lp);
	}
}
