/*
 * Builds a bottom popup holding a product specification panel over a blurred, dimmed backdrop. The
 * constructor inflates the layout, measures the status bar offset, sizes the popup from the anchor
 * view and shows it with an in animation. Clicks on the back and select controls go, tagged, to
 * the registered IShareViewListener. Tapping the blur view runs the out animation, and its end
 * posts a message to a main-looper handler that dismisses the popup. Height and y offset are kept
 * in fields, so every show call reuses the position computed once by getPopPosition.
 */
package cn.mivabex.higo.app.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.share.IShareViewListener;
import cn.mivabex.higo.app.view.UIBlurView;

public class AbsProductView extends PopupWindow {
	private Context mContext;
	private LayoutInflater mInflater;
	private RelativeLayout mRootView;
	private LinearLayout mSpecticationLayout;
	private LinearLayout mBack;
	public TextView mProductMoney;
	public TextView mProductTitle;
	public SpecitionView2 mSpecitionView;
	public ImageView mSelect;
	public TextView vToast;
	public boolean isShowPresaleView = false;
	private Animation animIn = null;
	private Animation animout = null;
	private IShareViewListener listener;
	private RelativeLayout blackBackground;
	private UIBlurView blurView;
	public LinearLayout specticationViewContain;
	private View positionView;
	private int height = 0;
	private int position = 0;
	public TextView vTips;
	private int top = 0;

	public final static int GO_BACK = 0;
	public final static int SELECT = 1;
	/**
	 * Shared by every instance. On platforms below Honeycomb each new popup first clears it and
	 * re-adds its own root; on other platforms it stays null.
	 */
	private static RelativeLayout backView = null;
	// Older platforms need a host container for the popup content
	static {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			backView = new RelativeLayout(HiGoApplication.getInstance()
					.getApplicationContext());
			backView.setBackgroundColor(Color.TRANSPARENT);

		}
	}

	/**
	 * Order matters: initView must run before setListener, because the clicked views are only
	 * looked up in addChildView. The explicit show is skipped when initView has already shown the
	 * popup through setShareViewVisibility.
	 */
	public AbsProductView(Context context, View positionView) {
		super(backView);
		mContext = context;
		this.positionView = positionView;
		initView();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			backView.removeAllViews();
			backView.addView(this.mRootView);
		}
		setContentView(getRootView());
		if (this.positionView != null && !isShowing()) {
			showAtLocation(this.positionView, Gravity.BOTTOM, 0, position);
		}
		setListener();
	}

	private View getRootView() {
		return mRootView;
	}

	private void initView() {
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mRootView = (RelativeLayout) mInflater.inflate(
				R.layout.share_view_layout, null);

		specticationViewContain = (LinearLayout) mRootView
				.findViewById(R.id.share_view_contain);

		blackBackground = (RelativeLayout) mRootView
				.findViewById(R.id.share_view_background);
		blurView = (UIBlurView) mRootView.findViewById(R.id.blur_view);
		mSpecticationLayout = (LinearLayout) mInflater.inflate(
				R.layout.product_standard_contain, specticationViewContain);
		animIn = AnimationUtils.loadAnimation(mContext, R.anim.menu_anim_in);
		animout = AnimationUtils.loadAnimation(mContext, R.anim.menu_anim_out);
		// top becomes the height above the visible display frame, which getPopPosition subtracts
		// from the screen height, so it must be set before setHeight below.
		Rect frame = new Rect();
		((Activity) mContext).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		top = frame.top;
		// Full-screen window: no status bar offset
		if (((Activity) mContext).getWindow().getAttributes().flags == 66816) {
			top = 0;
		}
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(getPopPosition());
		addChildView();
		setTouchable(true);
		setOutsideTouchable(true);
		setShareViewVisibility(true);
	}

	public void regiestShareListener(IShareViewListener listener) {
		this.listener = listener;
	}

	public void unRegiestShareListener() {
		if (listener != null) {
			listener = null;
		}
	}

	public IShareViewListener getRegiestShareListener() {
		return listener != null ? listener : null;
	}

	private void addChildView() {
		mBack = (LinearLayout) mSpecticationLayout.findViewById(R.id.right_back);
		mProductMoney = (TextView) mSpecticationLayout
				.findViewById(R.id.money);
		mProductTitle = (TextView) mSpecticationLayout
				.findViewById(R.id.standard_title);
		vTips = (TextView) mSpecticationLayout.findViewById(R.id.tips);
		mSpecitionView = (SpecitionView2) mSpecticationLayout
				.findViewById(R.id.standard_view);
		vToast = (TextView) mSpecticationLayout.findViewById(R.id.toast);
		mSelect = (ImageView) mSpecticationLayout.findViewById(R.id.select);

	}

	private void setListener() {
		// The tag lets a single listener callback tell back from select by reading v.getTag().
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(GO_BACK);
				listener.onTouchItemListener(v);

			}
		});
		// Consuming every touch on the panel keeps taps inside it from falling through to the blur
		// view, whose click would close the popup.
		mSpecticationLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(SELECT);
				listener.onTouchItemListener(v);
			}
		});
		blurView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setShareViewVisibility(false);
			}
		});
	}

	/**
	 * Showing restarts the in animation and re-blurs the anchor each time. Hiding removes the
	 * backdrop at once, animates the panel out, and only dismisses the window after that animation
	 * ends.
	 */
	public void setShareViewVisibility(boolean visible) {
		if (visible) {
			blackBackground.setVisibility(View.VISIBLE);
			blurView.setVisibility(View.VISIBLE);
			blurView.blurView(positionView);
			specticationViewContain.setVisibility(View.VISIBLE);
			specticationViewContain.startAnimation(animIn);
			blackBackground.startAnimation(animIn);
			showAtLocation(positionView, Gravity.BOTTOM, 0, position);
		} else {
			blackBackground.setVisibility(View.GONE);
			blurView.setVisibility(View.GONE);
			animout.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					specticationViewContain.setVisibility(View.GONE);
					mHandler.sendEmptyMessage(FINISH_POPWINDOW);
				};
			});
			blackBackground.startAnimation(animout);
			specticationViewContain.startAnimation(animout);
		}
	}

	/**
	 * Returns the popup height and sets position, the y offset from the bottom used by
	 * showAtLocation. With screen height 1920 and top 50: an anchor of 1870 fills the space,
	 * giving height 1870 and position 0. An anchor of 1200 leaves 670 and is over half the screen,
	 * giving height 1200 and position -670. An anchor of 800 with appViewHeight 0 gives height
	 * 1070 and position 800.
	 */
	private int getPopPosition() {

		if (positionView.getMeasuredHeight() == HiGoApplication.getInstance()
				.getScreenHeight() - top) {
			height = positionView.getMeasuredHeight();
			position = 0;
			return height;
		}

		if (HiGoApplication.getInstance().getScreenHeight()
				- positionView.getMeasuredHeight() - top > 0) {
				if (positionView.getMeasuredHeight() > HiGoApplication
						.getInstance().getScreenHeight() / 2) {
					int MeiZuContrallHeight = HiGoApplication.getInstance()
							.getScreenHeight()
							- positionView.getMeasuredHeight() - top;
					height = positionView.getMeasuredHeight();
					position = -MeiZuContrallHeight;
					return height;
				}
				if (HiGoApplication.appViewHeight == 0) {
					height = HiGoApplication.getInstance().getScreenHeight()
							- positionView.getMeasuredHeight() - top;
					position = positionView.getMeasuredHeight();
					return height;
				} else {
					// With appViewHeight 1800 the reserved band is 1920-1800-50 = 70, so an 800
					// anchor gives height 1920-800-70-50 = 1000.
					int MeiZuContrallHeight = HiGoApplication.getInstance()
							.getScreenHeight()
							- HiGoApplication.appViewHeight - top;
					height = HiGoApplication.getInstance().getScreenHeight()
							- positionView.getMeasuredHeight()
							- MeiZuContrallHeight - top;
					position = positionView.getMeasuredHeight();
				}
			
		} else {
			// When the anchor leaves no room, only position changes and height keeps its last
			// value, which is 0 on the first call.
			position = positionView.getMeasuredHeight();
		}

		return height;
	}

	/**
	 * Bound to the main looper, so the dismiss triggered at the end of the out animation runs on
	 * the UI thread in a later message, outside the animation callback.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FINISH_POPWINDOW) {
				dismiss();
			}
		};
	};
	private final static int FINISH_POPWINDOW = 1;

}
