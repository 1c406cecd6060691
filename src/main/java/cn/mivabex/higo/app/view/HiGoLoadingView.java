/*
 * Shows one of three overlay states over its parent: a spinning loading image, a retry panel after
 * a failed load, or a network-error image. Each constructor inflates loading_layout and adds it at
 * full size. If no network is connected at that moment, the error state is shown first. Callers
 * switch states with setLoadinVisiable and setLodaFaile. Taps on the retry panel or the error
 * image reach an onLoadingListener, with the view tagged 0 for retry and 1 for the network error.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.utils.Utils;

public class HiGoLoadingView extends RelativeLayout {
	private Context mContext;
	private LayoutInflater mInflater;
	private View mRootView;

	private ImageView mRefershing;
	private LinearLayout mAgainRefersh;
	private ImageView mRefershNetError;
	private Animation operatingAnim;

	private onLoadingListener listener;

	/**
	 * Names the three mutually exclusive child states that setShow toggles.
	 */
	private enum showEnum {
		refersh, again, error;
	}

	private void initView() {

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = mInflater.inflate(R.layout.loading_layout, null);
		mRefershing = (ImageView) mRootView.findViewById(R.id.loadin_image);
		mAgainRefersh = (LinearLayout) mRootView.findViewById(R.id.defeate);
		mRefershNetError = (ImageView) mRootView.findViewById(R.id.check_net);

		if (!NetworkUtils.isNetworkConnected(mContext)) {
			setShow(showEnum.error);
		}

		// The rotation is loaded once and reused; a linear interpolator keeps the spin at constant
		// speed.
		operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_anim);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mRootView.setBackgroundColor(Color.TRANSPARENT);
		addView(mRootView, params);

	}

	/**
	 * Exactly one of the three child views stays visible for each state; a null value matches no
	 * branch and leaves visibility unchanged.
	 */
	private void setShow(showEnum show) {
		if (show == showEnum.refersh) {
			mRefershing.setVisibility(View.VISIBLE);
			mAgainRefersh.setVisibility(View.GONE);
			mRefershNetError.setVisibility(View.GONE);
		} else if (show == showEnum.again) {
			mRefershing.setVisibility(View.GONE);
			mAgainRefersh.setVisibility(View.VISIBLE);
			mRefershNetError.setVisibility(View.GONE);
		} else if (show == showEnum.error) {
			mRefershing.setVisibility(View.GONE);
			mAgainRefersh.setVisibility(View.GONE);
			mRefershNetError.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * true shows the retry panel and false shows the network-error image; both stop the spinner.
	 */
	public void setLodaFaile(boolean isfail) {
		if (isfail) {
			setShow(showEnum.again);
		} else {
			setShow(showEnum.error);
		}
		mRefershing.clearAnimation();
	}

	public void setLoadinVisiable(boolean isLoading) {
		if (isLoading) {
			setVisibility(View.VISIBLE);
			setShow(showEnum.refersh);
			// Re-attaches the shared animation each time loading becomes visible; hiding clears
			// it, so the view stops animating while gone.
			mRefershing.setAnimation(operatingAnim);
		} else {
			mRefershing.clearAnimation();
			setVisibility(View.GONE);
		}
	}

	public HiGoLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	public HiGoLoadingView(Context context, AttributeSet set) {
		super(context, set);
		this.mContext = context;
		initView();
		// Only this constructor wires the click handlers, so the retry and error views react to
		// taps only when the view is built from XML attributes.
		setListener();
	}

	public HiGoLoadingView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public interface onLoadingListener {
		void lodingStatus(View v);
	}

	private void setListener() {
		mAgainRefersh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry restarts loading and tags the view 0 before notifying; the network-error
				// tap calls Utils.setNetState, then tags 1, leaving the shown state unchanged.
				if (v.getVisibility() == View.VISIBLE) {
					v.setTag(0);
					setLoadinVisiable(true);
					listener.lodingStatus(v);
				}
			}
		});

		mRefershNetError.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.setNetState(mContext);
				v.setTag(1);
				listener.lodingStatus(v);
			}
		});

	}

	public void setLoadingListener(onLoadingListener listener) {
		this.listener = listener;
	}
}
