/*
 * Runs three purchase-related view animations. A like icon grows and shrinks while swapping
 * images; a buy button slides out and back while a cart pops in beside it; and a copy of the buy
 * button flies in an arc inside an overlay added to the activity's decor view. Chained animations
 * hand off in their onAnimationEnd callbacks. The two buy sequences finish by calling the
 * IBuyNowListener set through setBuyListener, if one is set. The context passed to the constructor
 * must be an Activity, since the overlay is built on its window.
 */
package cn.mivabex.higo.app.product;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;

public class ProductAnimationView {
	private Context context;
	private static ProductAnimationView instance;
	private IBuyNowListener listener;
	private ViewGroup anim_mask_layout;

	public ProductAnimationView(Context context) {
		this.context = context;
	}

	public void setBuyListener(IBuyNowListener listener) {
		this.listener = listener;
	}

	/**
	 * in picks the image pair: the big phase shows detail_like_motion or ic_like_p, and the small
	 * phase ends on zan or unzan. It uses the application context, so it needs no activity and can
	 * be static.
	 */
	public static void animScaleBigOrSmall(final ImageView img, final boolean in) {
		final Context context = HiGoApplication.getInstance()
				.getApplicationContext();
		final Animation bigAnim = AnimationUtils.loadAnimation(context,
				R.anim.anim_zan_scale_big);
		final Animation smallAnim = AnimationUtils.loadAnimation(context,
				R.anim.anim_zan_scale_small);
		bigAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (in) {
					img.setImageResource(R.drawable.detail_like_motion);
				} else {
					img.setImageResource(R.drawable.ic_like_p);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing before starting the next phase drops the finished big animation, so the
				// small one starts from the view's untransformed state.
				img.clearAnimation();
				img.startAnimation(smallAnim);
			}
		});
		smallAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (in) {
					img.setImageResource(R.drawable.zan);
				} else {
					img.setImageResource(R.drawable.unzan);
				}
			}
		});
		img.clearAnimation();
		img.startAnimation(bigAnim);
	}

	/**
	 * The buy view slides out with an anticipate curve, then back in with an overshoot, and the
	 * listener fires after it lands. The cart view scales in at the same time, after a 300 ms
	 * delay.
	 */
	public void animCart(Context context, final View buyView, View cartView) {
		final Animation rightOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.anim_right_out);
		final Animation leftInAnim = AnimationUtils.loadAnimation(context,
				R.anim.anim_left_in);
		final Animation smallToNormalAnim = AnimationUtils.loadAnimation(
				context, R.anim.anim_small_to_normal);
		rightOutAnim.setInterpolator(new AnticipateInterpolator());
		leftInAnim.setInterpolator(new OvershootInterpolator());
		smallToNormalAnim.setInterpolator(new OvershootInterpolator());
		smallToNormalAnim.setStartOffset(300);
		rightOutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				buyView.clearAnimation();
				buyView.startAnimation(leftInAnim);
			}
		});
		leftInAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onBuyClick();
				}
			}
		});
		buyView.clearAnimation();
		cartView.clearAnimation();
		buyView.startAnimation(rightOutAnim);
		cartView.startAnimation(smallToNormalAnim);
	}

	/**
	 * buyNow must not already have a parent, because it is added to the new overlay. It is placed
	 * at start_location by margins, then moved horizontally to the overlay's left edge in two
	 * phases: 300 ms rising 200 px while covering a fifth of the distance, then 500 ms falling
	 * back while covering the rest. From x 600, endX is -600, so phase one ends at -120 and phase
	 * two runs from -120 to -600.
	 */
	public void setBuyNowAnimation(final ImageView buyNow,
			final ImageView shoppinCart, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(buyNow);
		final View view = addViewToAnimLayout(anim_mask_layout, buyNow,
				start_location);
		int[] end_location = new int[2];
		shoppinCart.getLocationInWindow(end_location);
		int endX = 0 - start_location[0];
		int endY = end_location[1] - start_location[1];
		TranslateAnimation translateAnimationX1 = new TranslateAnimation(0, endX / 5, 0, 0);
		translateAnimationX1.setInterpolator(new LinearInterpolator());
		translateAnimationX1.setRepeatCount(0);
		translateAnimationX1.setFillAfter(true);
		TranslateAnimation translateAnimationY1 = new TranslateAnimation(0, 0,
				0, -200);
		translateAnimationY1.setInterpolator(new AccelerateInterpolator());
		translateAnimationY1.setRepeatCount(0);
		translateAnimationX1.setFillAfter(true);
		TranslateAnimation translateAnimationX2 = new TranslateAnimation(
				endX / 5, endX, 0, 0);

		translateAnimationX2.setInterpolator(new LinearInterpolator());
		translateAnimationX2.setRepeatCount(0);
		translateAnimationX2.setFillAfter(true);
		TranslateAnimation translateAnimationY2 = new TranslateAnimation(0, 0,
				-200, 0);
		translateAnimationY2.setInterpolator(new AccelerateInterpolator());
		translateAnimationY2.setRepeatCount(0);
		translateAnimationX2.setFillAfter(true);

		AnimationSet set1 = new AnimationSet(false);
		set1.setFillAfter(false);
		set1.addAnimation(translateAnimationY1);
		set1.addAnimation(translateAnimationX1);
		set1.setDuration(300);
		view.startAnimation(set1);
		final AnimationSet set2 = new AnimationSet(false);
		set2.setFillAfter(false);
		set2.addAnimation(translateAnimationY2);
		set2.addAnimation(translateAnimationX2);
		set2.setDuration(500);

		// Phase two is started only from this callback, so the two sets run back to back rather
		// than together.
		set1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				buyNow.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(set2);
			}
		});

		set2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				buyNow.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// Hiding the copy at the end matters because the sets do not fill after, so it would
			// otherwise jump back to its start position.
			@Override
			public void onAnimationEnd(Animation animation) {
				buyNow.setVisibility(View.GONE);
				if (listener != null) {
					listener.onBuyClick();
				}
			}
		});
	}

	/**
	 * Creates a full-size transparent LinearLayout on top of the decor view, giving the flying
	 * view window-relative coordinates. Each call adds a new one.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Margins do the positioning because the overlay is a LinearLayout. With the view as its only
	 * child, leftMargin and topMargin equal location's x and y.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
	
	public void destory(){
	}

	/**
	 * Called when the buy animation in animCart or setBuyNowAnimation completes.
	 */
	public interface IBuyNowListener {
		public void onBuyClick();
	}
}
