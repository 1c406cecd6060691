/*
 * Draws a shipment progress strip: a row of stage labels above a denser row of dot images, with a
 * marker animated along the dots up to the current stage. setViewState picks the background color
 * and the stage set, rebuilds both rows and restarts a Timer. The Timer thread only posts message
 * 0 to the Handler, which moves the marker on the thread that created the view. The timer cancels
 * itself once the marker reaches the target dot or the second-to-last dot.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;

import java.util.Timer;
import java.util.TimerTask;

public class UILogisticsSite extends RelativeLayout {
	/**
	 * Number of dots drawn per label slot; both rows use equal weights, so each label sits over
	 * SCALE dots.
	 */
	private static final int SCALE = 3;
	/**
	 * Each state value is also its stage count, and the layout arithmetic uses it that way.
	 */
	private static final int STATE_PACKAGE = 6;
	private static final int STATE_ORDER = 3;
	private static final int[] SITE_PACKAGE = { R.string.site_handle,
			R.string.site_order, R.string.site_international,
			R.string.site_clearance, R.string.site_internal,
			R.string.site_finish };
	private static final int[] SITE_ORDER = { R.string.site_send,
			R.string.site_sended, R.string.site_finish };

	private RelativeLayout mView;
	private TextView vTxtTitle;
	private LinearLayout vLayoutPoint;
	private LinearLayout vLayoutSite;
	/**
	 * Number of blank label slots between neighboring named stages: 0 for the package set, 1 for
	 * the order set.
	 */
	private int mHideSpace;
	private int mState = STATE_ORDER;
	private int mSite;
	/**
	 * Index of the dot holding the marker; the Handler increments it and the timer thread reads
	 * it.
	 */
	private int mRocket;
	private Timer mTimer;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				runSetRocket();
				break;
			}
		}
	};

	public UILogisticsSite(Context context) {
		this(context, null);
	}

	public UILogisticsSite(Context context, AttributeSet attrs) {
		super(context, attrs);
		mView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.ui_logistics, null);

		vTxtTitle = (TextView) mView.findViewById(R.id.ui_logistics_title);
		vLayoutPoint = (LinearLayout) mView
				.findViewById(R.id.ui_logistics_point);
		vLayoutSite = (LinearLayout) mView.findViewById(R.id.ui_logistics_site);

		addView(mView, new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.dp_128)));
	}

	/**
	 * Returns the background color resource id, or 0 for a state other than 1, 2 or 3; in that
	 * case nothing is rebuilt and any running timer continues. For order states, site is shifted
	 * down by 10 and clamped at 0.
	 */
	public int setViewState(int orderType, int state, int site, String title) {
		vTxtTitle.setText(R.string.user_logistics);
		int backRes = R.color.c1;
		if (3 == orderType) {
			backRes = R.color.c10;
		} else if (2 == orderType || 5 == orderType) {
			backRes = R.color.c11;
		} else {
			backRes = R.color.c1;
		}
		if (1 == state) {
			mState = STATE_PACKAGE;
			mHideSpace = 0;
		} else if (2 == state || 3 == state) {
			mState = STATE_ORDER;
			mHideSpace = SCALE - 2;
			site -= 10;
			if (site < 0) {
				site = 0;
			}
		} else {
			return 0;
		}
		// Package: 6 labels. Order: 3 + 3 × 1 − 1 = 5 labels, named at i = 0, 2 and 4 and blank at
		// 1 and 3.
		int textCount = mState;
		if (mHideSpace > 0) {
			textCount += mState * mHideSpace - 1;
		}
		vLayoutSite.removeAllViews();
		vLayoutPoint.removeAllViews();
		for (int i = 0; i < textCount; i++) {
			TextView vtxt = new TextView(getContext());
			vtxt.setTextAppearance(getContext(), R.style.style_c6_f2);
			vtxt.setSingleLine();
			vtxt.setGravity(Gravity.CENTER);
			if (i % (mHideSpace + 1) == 0) {
				if (STATE_PACKAGE == mState) {
					vtxt.setText(getContext().getString(
							SITE_PACKAGE[i / (mHideSpace + 1)]));
				} else if (STATE_ORDER == mState) {
					vtxt.setText(getContext().getString(
							SITE_ORDER[i / (mHideSpace + 1)]));
				}
			}
			vLayoutSite.addView(vtxt, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}

		// Package: 6 × 3 = 18 dots; order: 9 + 3 × 2 × 1 = 15. Either way this is three dots per
		// label slot.
		int pointCount = mState * SCALE;
		if (mHideSpace > 0) {
			pointCount += SCALE * (mState - 1) * mHideSpace;
		}
		for (int i = 0; i < pointCount; i++) {
			ImageView vPoint = new ImageView(getContext());
			vPoint.setScaleType(ImageView.ScaleType.CENTER);
			// The end dots get no image. The center dot of each slot (i % 3 == 1) gets the larger
			// image only under a named stage. In the order set, i = 1, 7 and 13 qualify, while i =
			// 4 and 10 do not.
			if (i == 0 || i == pointCount - 1) {
				// the two end points stay without an image
			} else if (i % SCALE == 1) {
				if (mHideSpace <= 0 || (i % (SCALE * (mHideSpace + 1)) == 1)) {
					vPoint.setImageResource(R.drawable.bg_site50);
				} else {
					vPoint.setImageResource(R.drawable.bg_site10);
				}
			} else {
				vPoint.setImageResource(R.drawable.bg_site10);
			}
			vLayoutPoint.addView(vPoint, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		mView.setBackgroundColor(getResources().getColor(backRes));
		mSite = site;
		runStartTimer();
		return backRes;
	}

	/**
	 * Any earlier timer is cancelled, so only one runs. The first tick comes after 200 ms, then
	 * one every 150 ms.
	 */
	private void runStartTimer() {
		runStopTimer();
		mRocket = 0;
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				int curSite = mRocket;
				// Target dot is the center of the site's slot. Order with site 2: (2 + 2) × 3 + 1
				// = 13. Package with site 3: 3 × 3 + 1 = 10.
				int maxSite = (mSite + (mHideSpace > 0 ? mHideSpace * (mSite > 0 ? mSite : 0) : 0))
						* SCALE + 1;
				if (curSite < maxSite
						&& mRocket < vLayoutPoint.getChildCount() - 1) {
					mHandler.sendEmptyMessage(0);
				} else {
					runStopTimer();
				}
			}
		}, 200, 150);
	}

	private void runStopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Moves the marker one dot forward and gives the dot it left the trail image. The first and
	 * last dots are never changed.
	 */
	private void runSetRocket() {
		mRocket++;
		if (mRocket > 0 && mRocket < vLayoutPoint.getChildCount() - 1) {
			ImageView rocket = (ImageView) vLayoutPoint.getChildAt(mRocket);
			rocket.setImageResource(R.drawable.bg_site_rocket);
		}
		if (mRocket > 1 && mRocket < vLayoutPoint.getChildCount() - 1) {
			ImageView rocket = (ImageView) vLayoutPoint.getChildAt(mRocket - 1);
			rocket.setImageResource(R.drawable.bg_site100);
		}
	}
}
