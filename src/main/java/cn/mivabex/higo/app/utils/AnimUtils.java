/*
 * Static helpers that run view animations, most of them loaded from anim resources.
 * AnimationListener callbacks change visibility or start a follow-up animation when a phase ends.
 * Each helper calls clearAnimation on its target views before starting, so a new call replaces any
 * animation already running on them. animScaleBigOrSmall, animScaleToBigOrSmallOrNormal,
 * animRotate and the top/bottom helpers apply a passed Interpolator only when it is non-null.
 * Timing comes from start offsets, durations and end callbacks.
 */
package cn.mivabex.higo.app.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.mivabex.higo.R;

/**
 * 动画效果工具类
 * 
 * 
 */
public class AnimUtils {

	public static void animShowHide(Context context, final View view,boolean isTogetherAnim,Interpolator interPolator){
		// The set shares one interpolator across both children. The hide child is delayed 2000 ms
		// from the start of the set, so the view appears first and hides after that offset.
		AnimationSet animationSet=new AnimationSet(true);
		Animation animShow=AnimationUtils.loadAnimation(context, R.anim.anim_show);
		Animation animHide=AnimationUtils.loadAnimation(context, R.anim.anim_hide);
		animHide.setStartOffset(2000);
	
		// Fill-after keeps each child's end transform, so the view does not snap back between or
		// after the phases.
		animShow.setFillAfter(true);
		animHide.setFillAfter(true);
	
		animationSet.addAnimation(animShow);
		animationSet.addAnimation(animHide);
		
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The view turns visible when the set starts and GONE when it ends. The set ends
				// with its last child, no earlier than 2000 ms plus the hide duration.
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		view.clearAnimation();
		
		view.startAnimation(animationSet);
	}
	public static void animAddress(final Context context, final View view,float begin ,float to){
		 // Scales both axes from begin to to around the view's center (pivot at 0.5 of its own
		 // size). With begin 1 and to 0.8 the view shrinks to 80%, and fill-after keeps it there.
		 Animation animAddress=new ScaleAnimation(begin, to,begin,to,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		 animAddress.setDuration(300);
		 animAddress.setFillAfter(true);
		 view.clearAnimation();
		 view.startAnimation(animAddress);
	}

	

	/**
	 * 切换频道
	 * 
	 * @param context
	 * @param view
	 * @param height
	 */
	public static void animChannel(final Context context, final View view,
			int height, final boolean isShow) {
		Animation translateAnimation = null;
		// Offsets are fractions of the view's own height. Showing slides from -1 (one full height
		// above its place) down to 0, and hiding slides from 0 up to -1, so a 200 px view moves
		// 200 px either way.
		if (isShow) {
			translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
		} else {
			translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1);
		}
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(300);

		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Only a show makes the view visible at the start, so a hidden view can be drawn
				// while it slides in; a hide leaves visibility alone until the end.
				if (isShow) {
					view.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!isShow) {
					view.setVisibility(View.GONE);
				}
				// After the slide, the view's layout bounds are moved to match the animated end:
				// top 0 when shown, or top -height and bottom 0 when hidden.
				if (isShow) {
					view.layout(view.getLeft(), 0, view.getRight(),
							view.getHeight());
				} else {
					view.layout(view.getLeft(), -(view.getHeight()),
							view.getRight(), 0);
				}
			}
		});
		view.clearAnimation();
		view.setAnimation(translateAnimation);
		translateAnimation.startNow();
	}

	public static void animChannelTitleShow(final Context context,
			final View channelTitle, final View shopCartButton,
			boolean isTitleShow) {
		channelTitle.clearAnimation();
		shopCartButton.clearAnimation();
		// Swaps the title and the cart button. Showing the title grows it in while the cart slides
		// out at the bottom, and hiding reverses both. Final visibility is set only from the title
		// animation's end, so the cart animation's length does not change when the swap is
		// committed.
		if (isTitleShow) {
			Animation titleAnim = AnimationUtils.loadAnimation(context,
					R.anim.anim_small_to_normal_show);
			Animation cartAnim = AnimationUtils.loadAnimation(context,
					R.anim.anim_bottom_out);
			titleAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					channelTitle.setVisibility(View.VISIBLE);
					shopCartButton.setVisibility(View.GONE);
				}
			});
			channelTitle.startAnimation(titleAnim);
			shopCartButton.startAnimation(cartAnim);
		} else {
			Animation titleAnim = AnimationUtils.loadAnimation(context,
					R.anim.anim_normal_to_small_hide);
			Animation cartAnim = AnimationUtils.loadAnimation(context,
					R.anim.anim_bottom_in);
			titleAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					channelTitle.setVisibility(View.GONE);
					shopCartButton.setVisibility(View.VISIBLE);
				}
			});
			channelTitle.startAnimation(titleAnim);
			shopCartButton.startAnimation(cartAnim);
		}
	}

	/**
	 * 正常-大/小-正常
	 * 
	 * @param context
	 * @param view
	 * @param isBig
	 */
	public static void animScaleBigOrSmall(Context context,
			final View view, boolean isBig,Interpolator interPolator) {
		Animation normalToBigOrSmall;
		final Animation bigOrSmallToNormal;
		// isBig picks the grow-then-return pair, otherwise the shrink-then-return pair; both
		// halves get the passed interpolator when one is given.
		if (isBig) {
			normalToBigOrSmall = AnimationUtils.loadAnimation(context,
					R.anim.anim_normal_to_big);
			bigOrSmallToNormal = AnimationUtils.loadAnimation(context,
					R.anim.anim_big_to_normal);
		} else {
			normalToBigOrSmall = AnimationUtils.loadAnimation(context,
					R.anim.anim_normal_to_small);
			bigOrSmallToNormal = AnimationUtils.loadAnimation(context,
					R.anim.anim_small_to_normal);
		}
		if(interPolator!=null){
			normalToBigOrSmall.setInterpolator(interPolator);
			bigOrSmallToNormal.setInterpolator(interPolator);
		}
		normalToBigOrSmall.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The return half starts only from the first half's end callback, which chains the
				// two into one pulse on the same view.
				view.clearAnimation();
				view.startAnimation(bigOrSmallToNormal);
				
			}
		});

		

		view.clearAnimation();
		view.startAnimation(normalToBigOrSmall);
	}

	
	public static void animScaleToBigOrSmallOrNormal(Context context,
			final View view, boolean isBigOrSmall,boolean isFromBigOrSmallToNormal,long duration,Interpolator interPolator) {
		
		Animation anim = null;
		// The two flags pick the resource: (true,true) normal_to_big, (true,false)
		// small_to_normal, (false,true) normal_to_small, (false,false) big_to_normal.
		if (isBigOrSmall) {
			if (isFromBigOrSmallToNormal) {
				anim = AnimationUtils.loadAnimation(context,
						R.anim.anim_normal_to_big);
			}else{
				anim = AnimationUtils.loadAnimation(context,
						R.anim.anim_small_to_normal);
			}
			
		} else {
			if (isFromBigOrSmallToNormal) {
				anim = AnimationUtils.loadAnimation(context,
						R.anim.anim_normal_to_small);
			}else{
				anim = AnimationUtils.loadAnimation(context,
						R.anim.anim_big_to_normal);
			}
			
		}
		// Only a positive duration overrides the resource's; 0 or a negative value keeps the
		// duration defined in the resource.
		if(duration>0){
			anim.setDuration(duration);
		}
		if(interPolator!=null){
			anim.setInterpolator(interPolator);
		}
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		view.clearAnimation();
		view.startAnimation(anim);
	}
	
	public static void animRotate(Context context,
			final View view, boolean isRotateRight,Interpolator interPolator) {
		Animation rotateAnim = null;
		// isRotateRight picks the right or left rotation resource; angles and duration come from
		// the resource.
		if (isRotateRight) {
			 rotateAnim = AnimationUtils.loadAnimation(context,
					R.anim.anim_rotate_right);
		} else {
			rotateAnim = AnimationUtils.loadAnimation(context,
					R.anim.anim_rotate_left);
		}
		if(interPolator!=null){
			rotateAnim.setInterpolator(interPolator);
		}
		rotateAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		view.clearAnimation();
		view.startAnimation(rotateAnim);
	}

	/**
	 * 购物车飞入动画
	 * 
	 * @param cartContainer
	 * @param img
	 */
	public static void animCart(Context context, final View cartContainer,final View img) {
		final Animation titleAnim = AnimationUtils.loadAnimation(context,
				R.anim.anim_right_out);
		final Animation cartAnim = AnimationUtils.loadAnimation(context,
				R.anim.anim_left_in);
		Animation animImgToCart = AnimationUtils.loadAnimation(context,
				R.anim.anim_small_to_normal);
		// Anticipate pulls the container back before it leaves. Overshoot makes the returning
		// container and the growing image pass their end value and then settle.
		titleAnim.setInterpolator(new AnticipateInterpolator());
		cartAnim.setInterpolator(new OvershootInterpolator());
		animImgToCart.setInterpolator(new OvershootInterpolator());

		// The image starts growing 300 ms after both animations are started together below.
		animImgToCart.setStartOffset(300);

		titleAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The container's exit and re-entry are chained: the left-in animation starts on
				// the same view only when the right-out animation ends.
				cartContainer.clearAnimation();
				cartContainer.startAnimation(cartAnim);
			}
		});
		
		cartAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
		
		cartContainer.clearAnimation();
		
		img.clearAnimation();
		
		cartContainer.startAnimation(titleAnim);
		
		img.startAnimation(animImgToCart);
	}

	
	
	public static void animTopBottomOut(Context context,final View top,final View bottom,Interpolator interPolator){
		Animation animTopOut=AnimationUtils.loadAnimation(context, R.anim.anim_top_out);
		Animation animBottomOut=AnimationUtils.loadAnimation(context, R.anim.anim_bottom_out);
		if(interPolator!=null){
			animTopOut.setInterpolator(interPolator);
			animBottomOut.setInterpolator(interPolator);
		}
		animTopOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Both views are hidden when the top animation ends; the bottom animation has no
				// listener, so its own end is not waited for.
				top.setVisibility(View.GONE);
				bottom.setVisibility(View.GONE);
			}
		});
		
		
		top.clearAnimation();
		bottom.clearAnimation();
		top.startAnimation(animTopOut);
		bottom.startAnimation(animBottomOut);
	}
	
	
	public static void animTopBottomIn(Context context,final View top,final View bottom,Interpolator interPolator){
		Animation animTopIn=AnimationUtils.loadAnimation(context, R.anim.anim_top_in);
		Animation animBottomIn=AnimationUtils.loadAnimation(context, R.anim.anim_bottom_in);
		if(interPolator!=null){
			animTopIn.setInterpolator(interPolator);
			animBottomIn.setInterpolator(interPolator);
		}
		animTopIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// As in animTopBottomOut, both views change visibility only when the top animation
				// ends, here becoming VISIBLE.
				top.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.VISIBLE);
			}
		});
		
		
		top.clearAnimation();
		bottom.clearAnimation();
		top.startAnimation(animTopIn);
		bottom.startAnimation(animBottomIn);
	}

	public static void animRightInOut(Context context, 
			View parentView,
			final View toast,
			final ImageView toastImg,
			final int toastInId,
			final int toastOutId) {
		// Same show-hold-hide pattern as animShowHide, but the out animation is delayed 4000 ms.
		// The set runs on parentView while the listener changes toast.
		AnimationSet animSet = new AnimationSet(true);
		Animation animIn= AnimationUtils.loadAnimation(context, R.anim.anim_right_in_show);
		Animation animOut= AnimationUtils.loadAnimation(context, R.anim.anim_right_out_hide);
		animOut.setStartOffset(4000);
		animIn.setFillAfter(true);
		animOut.setFillAfter(true);
		animSet.addAnimation(animIn);
		animSet.addAnimation(animOut);
		
		animSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				toast.setVisibility(View.VISIBLE);
				// The image switches to toastInId at the start and to toastOutId at the end,
				// together with the toast's visibility.
				toastImg.setImageResource(toastInId);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				toast.setVisibility(View.GONE);
				toastImg.setImageResource(toastOutId);
			}
		});
		parentView.clearAnimation();
		parentView.startAnimation(animSet);
		
	}
}
