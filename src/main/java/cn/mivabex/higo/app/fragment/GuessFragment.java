/*
 * Runs a card-swiping guess screen for a product list fetched over the network. setData must run
 * before initViewsValue, because initViewsValue reads mChannelEntity and then calls runAction,
 * which starts the request. eventTaskListener merges the parsed result into mChannelEntity and
 * calls runSetViewState and refreshUI, which put the head product on card vL1 and the next one on
 * vL2, scaled down behind it. Dragging a card with eventTouchListener either returns vL1 to its
 * home bounds or, when released near an edge, discards the head product through runSetView. When
 * the list is empty, a one-second Timer drives a countdown to the next deadline, and onDestroy
 * saves mChannelEntity back through HiGoEntityUtils.
 */
package cn.mivabex.higo.app.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.fragment.BaseFragmentActivity2;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.evnofen.framework.utils.EventUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.parses.PGuessList;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.view.CommonPointer;
import cn.mivabex.higo.app.view.UIGuessImage;
import cn.mivabex.higo.app.view.UILoading;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class GuessFragment extends BaseHiGoFragment implements FListViewIn, ViewSwitcher.ViewFactory {

	private String mAction;
	private String mTitle;

	/**
	 * Extra seconds added to the deadline in the countdown: 0 after fresh data, or the overdue
	 * seconds plus 43200 when the deadline has passed and no products are left.
	 */
	private long mWaitTime;
	/**
	 * vL2 rests at 0.9 and grows toward 1.0 while vL1 is dragged. It animates in from a visible
	 * 0.8 after a refresh.
	 */
	private float mScale08 = 0.8f;
	private float mScale09 = 0.9f;
	private float mScale10 = 1.0f;

	/**
	 * runSetViewState matches literals 1, 2 and 4 that have the same values as these constants.
	 */
	private static final int STATE_WAIT = 4;
	private static final int STATE_STARTTIMEER = 3;
	private static final int STATE_SHOWDATA = 2;
	private static final int STATE_GETDATA = 1;

	private CommonPointer mCP;
	private ChannelEntity mChannelEntity;
	private DecimalFormat mDF;
	/**
	 * Pixel height of 48dp plus the status bar. It is the vertical offset between raw screen
	 * coordinates and the card layout, used both when dragging and in the edge test.
	 */
	private int mHeight;
	private Timer mTimer;
	private FListViewOut mListener;
	private Animation animBig;
	private Animation animShow;
	private Animation animHide;

	public GuessFragment() {
		super(R.layout.fragment_guess);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Clears the data on all three cards.
		vL1.setViewData(null, 0);
		vL2.setViewData(null, 0);
		vL3.setViewData(null, 0);
		// Stores the current entity, including any products not yet swiped, under the list key at
		// index 0.
		HiGoEntityUtils.setChannelEntity("cn.mivabex.KEY_GUESS_LIST", 0, mChannelEntity);
	}

	@Override
	public void initFindViews() {
		vLocation = (RelativeLayout) findViewById(R.id.guess_location);
		vL1 = (UIGuessImage) findViewById(R.id.guess_img1);
		vL2 = (UIGuessImage) findViewById(R.id.guess_img2);
		vL3 = (UIGuessImage) findViewById(R.id.guess_img3);
		vImgShow = (ImageView) findViewById(R.id.guess_show);
		vTxtSwitcher = (TextSwitcher) findViewById(R.id.guess_textswitcher);
		vTxtCount = (TextView) findViewById(R.id.guess_count);
		vTxtSwitcher.setFactory(this);
		vLayoutNext = (LinearLayout) findViewById(R.id.guess_next);
		vImgNextIcon = (ImageView) findViewById(R.id.guess_next_icon);
		vTxtNextTitle = (TextView) findViewById(R.id.guess_next_title);
		vTxtNextTime = (TextView) findViewById(R.id.guess_next_time);
		vTxtNextTimeShow = (TextView) findViewById(R.id.guess_next_timeshow);
		vBtnNextLook = (TextView) findViewById(R.id.guess_next_look);
		vPointer = (RelativeLayout) findViewById(R.id.ui_pointer);
		vUILoading = (UILoading) findViewById(R.id.ui_loading);
	}

	@Override
	public void initViewsValue() {

		// Guarantees a non-null list, because refreshUI and the touch handler call size() on it
		// without a check.
		if (mChannelEntity.getProductList() == null) {
			mChannelEntity.setProductList(new LinkedList<ProductListEntity>());
		}

		mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, DeviceUtils.getInstance(getActivity()).getScreenMetrics())
				+ DeviceUtils.getInstance(getActivity()).getScreenStatusBarHeight();

		Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bottom_in);
		Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_top_out);

		animBig = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_to_big);
		animShow = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_show);
		animHide = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_hide);

		vTxtSwitcher.setInAnimation(in);
		vTxtSwitcher.setOutAnimation(out);

		// Underlines the refresh count by adding the flag to the paint's existing flags.
		vTxtCount.getPaint().setFlags(vTxtCount.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// Pads each countdown field to two digits, so 5 becomes "05".
		mDF = new DecimalFormat("00");

		// Starts loading only when mAction equals the guess-list key; any other action leaves the
		// screen unloaded.
		runAction(mAction, null);

		vL2.setScaleX(mScale09);
		vL2.setScaleY(mScale09);
	}

	@Override
	public void initViewsEvent() {

		// Both listeners share one handler, and that handler always moves vL1, whichever card was
		// touched.
		vL1.setOnTouchListener(eventTouchListener);
		vL2.setOnTouchListener(eventTouchListener);

		// When animBig ends, the next-round panel fades in and the countdown timer starts.
		animBig.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				vLayoutNext.setVisibility(View.VISIBLE);
				vLayoutNext.startAnimation(animShow);
				runStartTimer();
			}
		});

		vBtnNextLook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("requestCode", "cn.mivabex.ACTION_MAIN_TIMELINE");
				HiGoUtils.startActivity(getActivity(), "cn.mivabex.ACTION_MAIN", bundle);
			}
		});

		// Tapping the image discards the head product, just as a swipe off the edge does.
		vImgShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runSetView();
			}
		});
	}

	@Override
	public boolean isShow() {
		return isShow;
	}

	@Override
	public void setData(String action, Object obj) {
		mAction = action;
		if (obj instanceof ChannelEntity) {
			mChannelEntity = (ChannelEntity) obj;
		} else {
			mChannelEntity = new ChannelEntity();
		}
	}

	@Override
	public void runAction(String key, Object obj) {
		if ("cn.mivabex.KEY_GUESS_LIST".equals(key)) {
			vUILoading.showRefresh();
			// The response is parsed by PGuessList and delivered to eventTaskListener.
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_GUESS_LIST", StringUtils.getGuessListUrl(),
					eventTaskListener, null, new PGuessList());
		}
	}

	@SuppressWarnings("deprecation")
	private void runSetViewState(int state) {
		switch (state) {
		case 1:
			vUILoading.showRefresh();
			break;
		case 2:

			vUILoading.hide();

			vLayoutNext.setVisibility(View.GONE);
			vTxtSwitcher.setVisibility(View.VISIBLE);
			vTxtCount.setVisibility(View.VISIBLE);

			vImgShow.clearAnimation();
			break;
		case STATE_STARTTIMEER:
			vUILoading.hide();

			vLayoutNext.setVisibility(View.GONE);

			vTxtSwitcher.setVisibility(View.VISIBLE);
			vTxtCount.setVisibility(View.VISIBLE);

			vImgShow.startAnimation(animBig);
			break;
		case 4:
			vUILoading.hide();

			vLayoutNext.setVisibility(View.VISIBLE);
			vTxtSwitcher.setVisibility(View.GONE);
			vTxtCount.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshTheme(String action) {
	}

	@Override
	public void refreshUI(String action, int what, Object outEntity) {
		if ("cn.mivabex.KEY_GUESS_LIST".equals(action)) {
			// The refresh number goes in the underlined text and the remaining product count goes
			// in the switcher.
			vTxtCount.setText("" + mChannelEntity.getRefreshnum());
			int count = mChannelEntity.getProductList().size();
			vTxtSwitcher.setText("" + count);

			if (mChannelEntity.getProductList().size() > 0) {

				// Rebuilds the pointer with one dot per product and moves it to the last dot.
				runSetPointer(mChannelEntity.getProductList().size());

				// The card's tag becomes the head product's first ProductMetroEntity, which a tap
				// opens. A null tag makes a tap do nothing.
				vL1.setViewData(mChannelEntity.getProductList().get(0), 0);
				if (mChannelEntity.getProductList().get(0).getList() != null
						&& mChannelEntity.getProductList().get(0).getList().size() > 0) {
					vL1.setTag(mChannelEntity.getProductList().get(0).getList().get(0));
				} else {
					vL1.setTag(null);
				}

				vL1.setVisibility(View.VISIBLE);
			} else {
				// An empty list hides the counts and plays animBig, whose end shows the next panel
				// and starts the timer.
				vTxtSwitcher.setVisibility(View.GONE);
				vTxtCount.setVisibility(View.GONE);

				vImgShow.startAnimation(animBig);
				vTxtSwitcher.startAnimation(animHide);
				vTxtCount.startAnimation(animHide);
			}

			if (mChannelEntity.getProductList().size() > 1) {
				vL2.setVisibility(View.VISIBLE);
				vL2.setScaleX(mScale09);
				vL2.setScaleY(mScale09);
				vL2.setViewData(mChannelEntity.getProductList().get(1), 1);

				// Runs from 0.8/0.9 (about 0.889) to 1.0 on top of the view's own 0.9 scale, so
				// the visible size grows from 0.8 to 0.9. The end listener then fixes the scale at
				// 0.9.
				Animation ani2 = runGetScaleAni(mScale08 / mScale09, mScale10, 600l);
				ani2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						vL2.setScaleX(mScale09);
						vL2.setScaleY(mScale09);
					}
				});
				vL2.startAnimation(ani2);
			} else {
				// INVISIBLE keeps vL2's layout slot, so the drag math that reads its bounds still
				// works.
				vL2.setVisibility(View.INVISIBLE);
			}
		} else if ("cn.mivabex.KEY_GUESS_TIME".equals(action)) {

			// Seconds left, where getTime is in epoch seconds. For example, a deadline 3725 s away
			// with mWaitTime 0 gives 1 h, 2 min, 5 s, shown as "01：02：05".
			long time = mChannelEntity.getTime() - System.currentTimeMillis() / 1000 + mWaitTime;
			if (time > 0) {
				int hour = (int) (time / 60 / 60);
				int minute = (int) (time / 60 % 60);
				int second = (int) (time % 60);
				vTxtNextTime.setText(mDF.format(hour) + "：" + mDF.format(minute) + "：" + mDF.format(second));
			} else {
				// Once the countdown reaches zero or below, the timer stops and the list is
				// fetched again.
				runStopTimer();
				runAction("cn.mivabex.KEY_GUESS_LIST", null);
			}
		}
	}

	/**
	 * Any exception while building the pointer is swallowed, leaving the old pointer views or an
	 * empty container.
	 */
	private void runSetPointer(int size) {
		try {
			mCP = new CommonPointer(getActivity(), size, true);
			vPointer.removeAllViews();
			vPointer.addView(mCP.getPointView());
			mCP.movetoIndex(size - 1);
		} catch (Exception e) {
		}
	}

	/**
	 * Cancels any earlier timer first, so only one ticks at a time. The task fires immediately and
	 * then every 1000 ms.
	 */
	private void runStartTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The tick runs on the timer thread, so it hands work to the activity's UI handler
				// and never touches views itself. A failed cast or a null activity is swallowed.
				try {
					((BaseFragmentActivity2) getActivity()).runUIHandler(2);
				} catch (Exception e) {
				}
			}
		}, 0, 1000);
	}

	private void runStopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void setListener(FListViewOut listener) {
		mListener = listener;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Drops the head product, if there is one, and then asks the activity's UI handler to run step
	 * 1.
	 */
	private void runSetView() {

		if (mChannelEntity.getProductList() != null && mChannelEntity.getProductList().size() > 0) {
			mChannelEntity.getProductList().remove(0);
		}

		try {
			((BaseFragmentActivity2) getActivity()).runUIHandler(1);
		} catch (Exception e) {
		}
	}

	private RelativeLayout vLocation;
	private RelativeLayout vPointer;
	private TextView vTxtNextTitle;
	private TextView vTxtNextTime;
	private TextView vTxtNextTimeShow;
	private TextView vBtnNextLook;
	private ImageView vImgNextIcon;
	private TextSwitcher vTxtSwitcher;
	private TextView vTxtCount;
	private LinearLayout vLayoutNext;
	private ImageView vImgShow;
	private UIGuessImage vL1;
	private UIGuessImage vL2;
	private UIGuessImage vL3;
	private UILoading vUILoading;

	@Override
	public View makeView() {
		TextView tv = new TextView(getActivity());
		tv.setTextColor(getResources().getColor(R.color.c6));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, DeviceUtils.getInstance(getActivity()).getScreenMetrics()));
		return tv;
	}

	/**
	 * Fill is enabled but fill-after is not, so the listeners call layout() at the end to keep the
	 * view at its new place.
	 */
	private Animation runGetTranslateAni(float moveX, float moveY, long duration) {
		Animation ani = new TranslateAnimation(0, moveX, 0, moveY);
		ani.setInterpolator(new OvershootInterpolator());
		ani.setDuration(duration);
		ani.setFillEnabled(true);
		return ani;
	}

	/**
	 * Scales around the view's centre, relative to the scale the view already has.
	 */
	private Animation runGetScaleAni(float fromScale, float toScale, long duration) {
		Animation ani = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ani.setInterpolator(new LinearInterpolator());
		ani.setDuration(duration);
		ani.setFillEnabled(true);
		return ani;
	}

	private ITaskListener eventTaskListener = new ITaskListener() {

		@Override
		public void onTaskProgress(String action, Object outEntity) {
		}

		@Override
		public void onTaskFinished(String action, Object outEntity) {
			// Ignores null results, other actions and results that are not ChannelEntity.
			if (outEntity != null && "cn.mivabex.KEY_GUESS_LIST".equals(action)
					&& outEntity instanceof ChannelEntity) {

				ChannelEntity tmp = (ChannelEntity) outEntity;
				// A different deadline with a non-null list counts as a new round. It replaces the
				// counts, the deadline and the products, and resets mWaitTime.
				if (mChannelEntity.getTime() != tmp.getTime() && tmp.getProductList() != null) {

					mChannelEntity.setRefreshnum(tmp.getRefreshnum());
					mChannelEntity.setTime(tmp.getTime());
					mWaitTime = 0;
					// Clears the old list object before the new list takes its place.
					mChannelEntity.getProductList().clear();
					mChannelEntity.setProductList(tmp.getProductList());

					runSetViewState(STATE_SHOWDATA);
					refreshUI(mAction, 0, null);
				} else {

					// Same deadline, or no list in the result: any products still left locally
					// keep being shown.
					if (mChannelEntity.getProductList() != null && mChannelEntity.getProductList().size() > 0) {
						runSetViewState(STATE_SHOWDATA);
						refreshUI(mAction, 0, null);
					} else {
						// Nothing left to show. For example, a deadline 1000 s in the past gives
						// mWaitTime 44200, so the countdown reads -1000 + 44200 = 43200 s, shown
						// as 12:00:00.
						long time = mChannelEntity.getTime() - System.currentTimeMillis() / 1000;
						if (time < 0) {
							mWaitTime = Math.abs(time) + 43200;
						} else {
							mWaitTime = 0;
						}
						runSetViewState(STATE_WAIT);
						runStartTimer();
					}
				}
			}
		}

		@Override
		public void onTaskError(String action, int state) {
			// Any failure turns the loading view into a retry button that reruns the request.
			vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1, eventOnRetryListener);
		}

		@Override
		public void onTaskBegin(String action) {
		}
	};

	private View.OnClickListener eventOnRetryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			runAction("cn.mivabex.KEY_GUESS_LIST", null);
		}
	};

	private View.OnClickListener eventOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj instanceof ProductMetroEntity) {
				ProductMetroEntity entity = (ProductMetroEntity) obj;
				ProtocolUtil.jumpOperate(getActivity(), entity.getLinkurl(), null, 15);
			}
		}
	};

	/**
	 * Left, top, right and bottom home bounds of the card, captured on the first touch only and
	 * shared with the return animations.
	 */
	private int[] loc = new int[4];
	private View.OnTouchListener eventTouchListener = new View.OnTouchListener() {

		private TranslateAnimation aniReturn;
		private ScaleAnimation aniReturn2;
		private float lX;
		private float lY;
		private float lrx;
		private float lry;
		private float mx;
		private float my;
		private float sx;
		private float sy;
		private float s;
		private float cs;
		private long time;
		private boolean isLoc;
		// Set when a touch starts while a return animation runs, so the first move re-reads the
		// touch offset.
		private boolean isResetXY;
		// True while a return or slide animation runs. Moves are ignored then.
		private boolean isAni;
		private int w;
		private int move;
		private int lm;
		private ViewGroup.LayoutParams p;
		private float mrx;
		private float mry;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// Records the touch point inside the view, used as the drag offset, and the raw
				// start point, used to measure drag distance.
				lX = event.getX();
				lY = event.getY();
				lrx = event.getRawX();
				lry = event.getRawY();

				time = System.currentTimeMillis();
				EventUtils.getClickInterval();

				lm = 0;
				p = vL2.getLayoutParams();
				w = p.width;

				// Captured once, so every later drag returns the card to the bounds it had on the
				// first touch.
				if (!isLoc) {
					isLoc = true;
					loc[0] = v.getLeft();
					loc[1] = v.getTop();
					loc[2] = v.getRight();
					loc[3] = v.getBottom();
				}
				if (isAni) {
					isResetXY = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isAni) {

					if (isResetXY) {
						isResetXY = false;
						lX = event.getX();
						lY = event.getY();
					}

					// The new top-left equals the raw position minus the touch offset, with
					// mHeight also subtracted vertically.
					mx = event.getRawX() - lX;
					my = event.getRawY() - lY - mHeight;

					vL1.layout((int) mx, (int) my, (int) mx + v.getWidth(), (int) my + v.getHeight());

					mrx = Math.abs(event.getRawX() - lrx);
					mry = Math.abs(event.getRawY() - lry);

					// Past 10 px of travel, vL2 grows with the drag. For example, 300 px across a
					// 1000 px area gives s = 0.3/5 = 0.06 and cs = 0.96. s is capped at 0.1, so cs
					// never exceeds 1.0.
					if (Math.max(mrx, mry) > 10) {

						sx = mrx / vLocation.getWidth();
						sy = mry / vLocation.getHeight();

						s = Math.max(sx, sy) / 5f;
						if (s > mScale10 / 10) {
							s = mScale10 / 10;
						}
						cs = mScale09 + s;
						vL2.setScaleX(cs);
						vL2.setScaleY(cs);
					} else {
						// A tiny drag leaves cs at 0.9, so the release skips the shrink-back
						// animation.
						cs = mScale09;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				// Released near an edge: discard the current card
				if (event.getRawX() < vLocation.getLeft() + 200 || event.getRawX() > vLocation.getRight() - 200
						|| event.getRawY() < vLocation.getTop() + mHeight + 200
						|| event.getRawY() > vLocation.getBottom() + mHeight - 200) {

					// vL3 shows the discarded product at the drop offset and fades it out over 800
					// ms, then hides.
					if (mChannelEntity.getProductList().size() > 0) {
						vL3.setViewData(mChannelEntity.getProductList().get(0), 0);
						vL3.scrollTo((int) -mx, (int) -my);
						vL3.setVisibility(View.VISIBLE);

						AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
						alphaAnimation.setDuration(800l);
						alphaAnimation.setFillAfter(true);
						alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								vL3.setVisibility(View.GONE);
							}
						});
						vL3.setAnimation(alphaAnimation);
					}

					// vL2 slides to the home bounds. On end it is laid out there and the head
					// product is removed, with isAni blocking drags meanwhile.
					if (vL2.getVisibility() == View.VISIBLE) {
						Animation ani2 = runGetTranslateAni(loc[0] - vL2.getLeft(), loc[1] - vL2.getTop(), 600l);
						ani2.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								isAni = true;
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								vL2.layout(loc[0], loc[1], loc[2], loc[3]);
								runSetView();
								isAni = false;
							}
						});
						vL2.startAnimation(ani2);
					} else if (mChannelEntity.getProductList().size() == 1) {
						runSetView();
					}

					// vL1 hides at once, and the break skips the return animation below.
					vL1.setVisibility(View.GONE);
					break;
				}

				// When EventUtils.getClickInterval(100) returns true, the release is also treated
				// as a tap that opens the tagged product link.
				if (EventUtils.getClickInterval(100)) {
					Object obj = v.getTag();
					if (obj instanceof ProductMetroEntity) {
						ProductMetroEntity entity = (ProductMetroEntity) obj;
						ProtocolUtil.jumpOperate(getActivity(), entity.getLinkurl(), null, 15);
					}
				}

				// loc holds left, top, right, bottom of the card's home position
				Animation ani = runGetTranslateAni(loc[0] - vL1.getLeft(), loc[1] - vL1.getTop(), 600l);
				// Slides vL1 back, then lays it out exactly at the home bounds so it stays there
				// after the animation clears.
				ani.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						isAni = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						vL1.layout(loc[0], loc[1], loc[2], loc[3]);
						isAni = false;
					}
				});

				// cs above 0.9 means the drag enlarged vL2. It animates back from cs to 0.9 and is
				// then set to 0.9 explicitly.
				if (vL2.getVisibility() == View.VISIBLE && cs > mScale09) {
					// For example, cs 0.96 gives a to-scale of 0.9375, and 0.96 × 0.9375 = 0.9.
					Animation ani2 = runGetScaleAni(mScale10, mScale09 / cs, 600l);
					ani2.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							vL2.setScaleX(mScale09);
							vL2.setScaleY(mScale09);
						}
					});
					vL2.startAnimation(ani2);
				}

				vL1.startAnimation(ani);
				break;
			default:
				break;
			}
			// Consumes every event, so the cards never receive ordinary click handling.
			return true;
		}
	};
}
