/*
 * Overlay that shows one of three inflated panels (progress, no-data or retry) or hides itself,
 * keyed by one state value. Every show or hide method calls setViewState, which hides all panels
 * and then reveals the one for the state. setViewValue also fills the no-data text and button and
 * wires the button handlers. A retry click switches back to the progress panel before passing the
 * click on.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.R;

public class UILoading extends RelativeLayout {
	/**
	 * Any other value passed to setViewState falls into the hide case.
	 */
	public static final int STATE_HIDE = 0;
	public static final int STATE_REFRESH = 1;
	public static final int STATE_NODATA = 2;
	public static final int STATE_RETRY = 3;
	private RelativeLayout mView;
	private int mState = STATE_HIDE;
	private RelativeLayout vLayout1;
	private ProgressBar vProRefresh;

	private RelativeLayout vLayout2;
	private ImageView vImgNodata;
	private TextView vNodataSummary;
	private Button vNodataBtn;

	private RelativeLayout vLayout3;
	private ImageView vImgRetry;
	private Button vRetryButton;

	public UILoading(Context context) {
		this(context, null);
	}

	public UILoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated without a parent, so the layout root's own layout params are not applied;
		// addView below gives it match-parent size instead.
		mView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.ui_loading, null);

		vLayout1 = (RelativeLayout) mView
				.findViewById(R.id.loading_refresh_layout);
		vProRefresh = (ProgressBar) mView.findViewById(R.id.loading_refresh);

		vLayout2 = (RelativeLayout) mView
				.findViewById(R.id.loading_nodata_layout);
		vImgNodata = (ImageView) mView.findViewById(R.id.loading_nodata);
		vNodataSummary = (TextView) mView
				.findViewById(R.id.loading_nodata_summary);
		vNodataBtn = (Button) mView.findViewById(R.id.loading_nodata_btn);

		vLayout3 = (RelativeLayout) mView
				.findViewById(R.id.loading_retry_layout);
		vImgRetry = (ImageView) mView.findViewById(R.id.loading_retry);
		vRetryButton = (Button) mView.findViewById(R.id.loading_retry_btn);

		addView(mView, new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void showRefresh() {
		setViewState(STATE_REFRESH);
	}

	public void showNodata() {
		setViewState(STATE_NODATA);
	}

	public void showRetry() {
		setViewState(STATE_RETRY);
	}

	public void hide() {
		setViewState(STATE_HIDE);
		LogUtils.d(this, "STATE_HIDE", "STATE_HIDE");
	}

	/**
	 * Hiding all three panels first ensures at most one is visible. STATE_HIDE hides the inflated
	 * root, not this view.
	 */
	public void setViewState(int state) {
		this.mState = state;
		vLayout1.setVisibility(View.GONE);
		vLayout2.setVisibility(View.GONE);
		vLayout3.setVisibility(View.GONE);
		switch (mState) {
		case STATE_REFRESH:
			mView.setVisibility(View.VISIBLE);
			vLayout1.setVisibility(View.VISIBLE);
			break;
		case STATE_NODATA:
			mView.setVisibility(View.VISIBLE);
			vLayout2.setVisibility(View.VISIBLE);
			break;
		case STATE_RETRY:
			mView.setVisibility(View.VISIBLE);
			vLayout3.setVisibility(View.VISIBLE);
			break;
		case STATE_HIDE:
		default:
			mView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * A resource id of 0 or less keeps the current summary text or hides the button. For
	 * STATE_RETRY the ids are ignored and only the listener is wrapped; other states only change
	 * visibility. A null listener clears the handler.
	 */
	public void setViewValue(int state, int summaryResId, int btnTextResId,
			final OnClickListener listener) {
		setViewState(state);
		switch (state) {
		case STATE_NODATA:
			if (summaryResId > 0) {
				vNodataSummary.setText(getResources().getString(summaryResId));
			}
			if (btnTextResId > 0) {
				vNodataBtn.setText(getResources().getString(btnTextResId));
				vNodataBtn.setVisibility(View.VISIBLE);
			} else {
				vNodataBtn.setVisibility(View.GONE);
			}
			if (listener == null) {
				vNodataBtn.setOnClickListener(null);
			} else {
				vNodataBtn.setOnClickListener(listener);
			}
			break;
		case STATE_RETRY:
			if (listener == null) {
				vRetryButton.setOnClickListener(null);
			} else {
				vRetryButton.setOnClickListener(eventOnRetryClick(listener));
			}
			break;
		}
	}

	/**
	 * The state changes before the listener runs, so a listener that sets another state, for
	 * example hide, overrides the progress panel.
	 */
	private OnClickListener eventOnRetryClick(final OnClickListener listener) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				setViewState(STATE_REFRESH);
				if (listener != null) {
					listener.onClick(v);
				}
			}
		};
	}
}
