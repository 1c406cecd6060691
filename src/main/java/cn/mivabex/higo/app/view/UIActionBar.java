/*
 * Drives the bottom action bar of a product detail screen: it inflates the bar, picks which icons,
 * countdown and middle button to show for the current product, and turns taps into cart,
 * wish-request, presale or direct-buy flows. Clicks reach the bar itself, because initFindViews
 * registers it as its own FBottomBarOut listener, so onClick forwards each tap to the matching
 * on*Click method. Those methods call runAction, which starts HTTP tasks whose results come back
 * through eventTaskListener and then refresh the cart badge or move on to payment. setDetailItem,
 * setTaProduct and setDataType should be called before setShowViewType, since the layout choice
 * and later clicks read mListEntity, mEid and mType.
 */
package cn.mivabex.higo.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoService;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.db.HiGoDB;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.impl.FBottomBarIn;
import cn.mivabex.higo.app.impl.FBottomBarOut;
import cn.mivabex.higo.app.layoutui.UIImageCover;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductParse;
import cn.mivabex.higo.app.product.ProductStanderView;
import cn.mivabex.higo.app.product.view.ProductBuyPopView;
import cn.mivabex.higo.app.utils.AnimUtils;
import cn.mivabex.higo.app.utils.NotificationUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * Bottom bar whose state is split between the product as a whole (mListEntity) and the item
 * currently shown or chosen (mCurrentEntity); most actions read mCurrentEntity, while stock totals
 * and the spec list come from mListEntity.
 */
public class UIActionBar extends UILayout implements FBottomBarIn,
		View.OnClickListener, FBottomBarOut {

	private RelativeLayout vLeftLayout, vRightLayout;
	private LinearLayout vLayoutBottom, vLayoutTop;
	private RelativeLayout vLayoutLeftBtn, vLayoutRightBtn;
	private ImageView vImgLeft, vImgRight, vImgLeftCover, vImgRightCover;
	private Button vTxtMiddleBtn;
	private TextView vTxtLeftTips, vTxtRightTips, vTxtTips, vTxtChkTitle;
	private CheckBox vChkBtn;
	private UITime vUITime;

	/**
	 * Action remembered by checkLogin so that onLoginBack can run it again once a login screen
	 * returns.
	 */
	private String mClickAction;
	private OnDataUpdate mCallback;
	private FBottomBarOut mListener;
	private ProductStanderView mStanderview;
	private ProductBuyPopView mBuyToast;

	/**
	 * Item the bar is laid out for; setShowViewType replaces it, so after a spec is picked, cart,
	 * petition and presale requests use the chosen item.
	 */
	private ProductDetailItem mCurrentEntity;
	/**
	 * Product passed in by setDetailItem; its total count decides between buy and wish buttons for
	 * types 2 and 4, and its shopping list feeds the spec picker.
	 */
	private ProductDetailItem mListEntity;
	private int mRemindTime;
	/**
	 * A value above 0 switches the bar to direct-buy mode: the cart icon is not shown for types 1,
	 * 2 and 4, the middle button reads buy_now, and a tap opens the order page with this id
	 * instead of adding to the cart.
	 */
	private int mEid;
	/**
	 * Anchor view handed to ProductStanderView when the spec picker is first created.
	 */
	private View mPosition;
	private int mType;// 调用actionbar的位置，3为预售
	/**
	 * Whether a start reminder is set for this product; it decides whether a bell tap adds or
	 * removes the reminder and which bell image is shown.
	 */
	private boolean isSetNotity;

	/**
	 * Shared handler for every request started by runAction; it tells results apart by the action
	 * key passed as the first task argument and by the parsed entity type.
	 */
	private ITaskListener eventTaskListener = new ITaskListener() {

		@Override
		public void onTaskProgress(String actionUrl, Object outEntity) {
		}

		@Override
		public void onTaskFinished(String actionUrl, Object outEntity) {

			if ("cn.mivabex.KEY_SHOPPING_CART_NEW".equals(actionUrl)
					&& outEntity instanceof ProductDetailItem) {
				ProductDetailItem tmp = (ProductDetailItem) outEntity;
				if (null != tmp) {
					try {
						// The new cart total is stored before the badge refresh below; an empty or
						// non-numeric total is ignored and the stored value stays as it was.
						HiGoSharePerference.getInstance().setBuyProduct( Integer.parseInt(tmp.getTotalCount()));
					} catch (Exception e) {
					}

					if (tmp.getStatus() != 1) {
						ToastUtils.showToast(tmp.getMsg());
					}
					// A failed add with status other than 1 still refreshes the badge, after its
					// message is shown.
					refreshUI("cn.mivabex.KEY_SHOPPING_CART_COUNT", 0, null);
				}
			}else if ("cn.mivabex.KEY_PETITION".equals(actionUrl)
					&& outEntity instanceof StateEntity) {
				StateEntity state = (StateEntity) outEntity;
				if (1 == state.getState()) {
					ToastUtils.showToast(R.string.hope_success);
				}else {
					ToastUtils.showToast(R.string.has_hope);
				}
			}
			else if ("cn.mivabex.KEY_PRESALE_CHECK_STAGE".equals(actionUrl)
					&& outEntity instanceof StateEntity) {
				// Status 1 means the presale stage check passed, so payment starts; any other
				// status shows the server's message and stops there.
				StateEntity state = (StateEntity) outEntity;
				if (1 == state.getState()) {
					preSalePay();
				} else {
					ToastUtils.showToast(state.getMsg());
				}

			} else if ("cn.mivabex.KEY_SHOPPING_CART_COUNT".equals(actionUrl)
					&& outEntity instanceof ProductEntity) {
				// The response body is not read here; the badge is redrawn from the stored
				// preference value.
				refreshUI("cn.mivabex.KEY_SHOPPING_CART_COUNT", 0, null);
			}
		}

		@Override
		public void onTaskError(String actionUrl, int error) {
			// Only failures of the add-to-cart request are handled; with a network the badge is
			// refreshed anyway, without one a network error toast is shown.
			if ("cn.mivabex.KEY_SHOPPING_CART_NEW".equals(actionUrl)) {
				if (NetworkUtils.isNetworkConnected(getContext())) {
					refreshUI("cn.mivabex.KEY_SHOPPING_CART_COUNT", 0, null);
				} else {
					ToastUtils.showToast(R.string.net_exception);
				}
			}
		}

		@Override
		public void onTaskBegin(String actionUrl) {
		}
	};

	/**
	 * Receives the item picked in the spec picker and then carries the purchase through for it.
	 */
	private ProductStanderView.IProductSpecSelect eventOnSepSelect = new ProductStanderView.IProductSpecSelect() {

		@Override
		public void onSpecSelect(ProductDetailItem item) {
			// The callback runs before setShowViewType and receives the newly selected item.
			if (null != item) {
				if (null != mCallback) {
					mCallback.onDataUpdate("", item);
				}
				setShowViewType(item);

				// Nothing is bought when the picker returns no quantity; type 3 goes through the
				// presale stage check, type 4 is added only once its countdown string is exactly
				// "0", and other types are added at once.
				if (!TextUtils.isEmpty(item.getCounts())) {
					if (3 == item.getProductType()) {
						// 预售
						runAction("cn.mivabex.KEY_PRESALE_CHECK_STAGE", null);
					} else if (4 == item.getProductType()) {
						// 抢购
						if ("0".equals(item.getSeconds())) {
							startLeftImgAnim();
							runAction("cn.mivabex.KEY_SHOPPING_CART_NEW", null);
						} else {
							ToastUtils.showToast(R.string.untiming);
						}
					} else {
						// 普通商品
						startLeftImgAnim();
						runAction("cn.mivabex.KEY_SHOPPING_CART_NEW", null);
					}
				}
			}

		}
	};

	public UIActionBar(Context context) {
		super(context);
	}

	public UIActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates the bar layout and wires every tappable view to this class; the bar also becomes
	 * its own FBottomBarOut listener, so calling setListener with another object later reroutes
	 * all clicks.
	 */
	@SuppressLint("InflateParams")
	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.ui_actionbar, null);
		vLayoutBottom = (LinearLayout) mView
				.findViewById(R.id.ui_actionbar_layoutbottom);
		vLeftLayout = (RelativeLayout) mView
				.findViewById(R.id.ui_actionbar_lefticon_layout);
		vImgLeft = (ImageView) mView.findViewById(R.id.ui_actionbar_lefticon);
		vImgLeftCover = (ImageView) mView
				.findViewById(R.id.ui_actionbar_lefticon_cover);
		vTxtLeftTips = (TextView) mView
				.findViewById(R.id.ui_actionbar_lefticon_tips);
		vLayoutLeftBtn = (RelativeLayout) mView
				.findViewById(R.id.ui_actionbar_leftbtn_layout);
		vTxtMiddleBtn = (Button) mView
				.findViewById(R.id.ui_actionbar_middlebtn);
		vLayoutRightBtn = (RelativeLayout) mView
				.findViewById(R.id.ui_actionbar_rightbtn_layout);
		vRightLayout = (RelativeLayout) mView
				.findViewById(R.id.ui_actionbar_righticon_layout);
		vImgRight = (ImageView) mView.findViewById(R.id.ui_actionbar_righticon);
		vImgRightCover = (ImageView) mView
				.findViewById(R.id.ui_actionbar_righticon_cover);
		vTxtRightTips = (TextView) mView
				.findViewById(R.id.ui_actionbar_righticon_tips);
		vLayoutTop = (LinearLayout) mView
				.findViewById(R.id.ui_actionbar_layouttop);
		vTxtTips = (TextView) mView.findViewById(R.id.ui_actionbar_tips);
		vTxtChkTitle = (TextView) mView
				.findViewById(R.id.ui_actionbar_checkbox_title);
		vChkBtn = (CheckBox) mView.findViewById(R.id.ui_actionbar_checkbox);

		// One countdown view is kept for the bar's lifetime and reused as the left button by both
		// the presale and the flash-sale layouts.
		vUITime = new UITime(getContext());

		vImgLeft.setOnClickListener(this);
		vLayoutLeftBtn.setOnClickListener(this);
		vTxtMiddleBtn.setOnClickListener(this);
		vLayoutRightBtn.setOnClickListener(this);
		vImgRight.setOnClickListener(this);
		vTxtTips.setOnClickListener(this);
		vTxtChkTitle.setOnClickListener(this);
		vChkBtn.setOnClickListener(this);

		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setListener(this);
	}

	/**
	 * Asks the server for the cart count; the answer only triggers a badge redraw from stored
	 * preferences.
	 */
	public void updateCartNum() {
		runAction("cn.mivabex.KEY_SHOPPING_CART_COUNT", null);
	}

	public void setUpdateCallback(OnDataUpdate callback) {
		mCallback = callback;
	}

	/**
	 * Stores the picker anchor and the calling screen's type; type 3 makes gotoSpeciationView open
	 * the picker in presale mode.
	 */
	public void setDataType(View view, int type) {
		mPosition = view;
		mType = type;
	}

	public void setDetailItem(ProductDetailItem detailEntity) {
		mListEntity = detailEntity;
	}

	public ProductDetailItem getData() {
		return mListEntity;
	}

	/**
	 * Clicks are dropped when no listener is set; the checkbox and its title both report the
	 * checkbox's current checked state.
	 */
	@Override
	public void onClick(View v) {
		if (mListener != null) {
			if (v == vImgLeft) {
				mListener.onLeftImageClick(v);
			} else if (v == vLayoutLeftBtn) {
				mListener.onLeftButtonClick(v);
			} else if (v == vTxtMiddleBtn) {
				mListener.onMiddleButtonClick(v);
			} else if (v == vLayoutRightBtn) {
				mListener.onRightButtonClick(v);
			} else if (v == vImgRight) {
				mListener.onRightImageClick(v);
			} else if (v == vTxtTips) {
				mListener.onTipsClick(v);
			} else if (v == vTxtChkTitle || v == vChkBtn) {
				mListener.onCheckBoxClick(v, vChkBtn.isChecked());
			}
		}
	}

	/**
	 * Rebuilds the bar for one item: resetViews first hides everything and removes earlier
	 * buttons, then the product type chooses the slots; a null item leaves the bar untouched and
	 * unknown types leave it empty.
	 */
	public void setShowViewType(ProductDetailItem detailItem) {
		if (null != detailItem) {

			mCurrentEntity = detailItem;
			resetViews();

			// Type 1 reads the total from the item itself, while types 2 and 4 read it from
			// mListEntity, which must already be set.
			switch (mCurrentEntity.getProductType()) {
			case 1:

				if (mEid <= 0) {
					setLeftImage(R.drawable.ic_cart, R.drawable.bg_cart_cover,
							0);
				}

				// A total that is missing or not a number falls into the catch and shows the wish
				// button, the same as a total of 0.
				try {
					int count = Integer.parseInt(mCurrentEntity
							.getTotalProductCount());
					if (count > 0) {
						if (mEid > 0) {
							setMiddleButton(R.drawable.selector_btn, getResources()
									.getString(R.string.buy_now), R.color.c6);
						}else {
							setMiddleButton(R.drawable.selector_btn, getResources()
									.getString(R.string.add_shoppingcart), R.color.c6);	
						}
					} else {
						setMiddleButton(R.drawable.selector_btn,
								getResources().getString(R.string.send_hope),
								R.color.c6);
					}

				} catch (Exception e) {
					setMiddleButton(R.drawable.selector_btn,
							getResources().getString(R.string.send_hope),
							R.color.c6);
				}
				break;
			case 2:

				if (mEid <= 0) {
					setLeftImage(R.drawable.ic_cart, R.drawable.bg_cart_cover,
							0);
				}

				// For example a total of "5" with stock "0" shows only the buy or add button,
				// while stock "3" also adds the discount banner on the left; a total of "" or "0"
				// shows only the wish button.
				if (!TextUtils.isEmpty(mListEntity.getTotalProductCount())
						&& !"0".equals(mListEntity.getTotalProductCount())) {

					if (TextUtils.isEmpty(mCurrentEntity.getStock())
							|| "0".equals(mCurrentEntity.getStock())) {

						if (mEid > 0) {
							setMiddleButton(R.drawable.selector_btn, getResources()
									.getString(R.string.buy_now), R.color.c6);
						}else {
							setMiddleButton(R.drawable.selector_btn, getResources()
									.getString(R.string.add_shoppingcart), R.color.c6);	
						}
					} else {

						// The banner is built anew each time; resetViews has already removed the
						// previous one from the left slot.
						UIImageCover ui = new UIImageCover(getContext());
						ui.setImageText(0, 0, mCurrentEntity
								.getDiscountActivityImage(), mCurrentEntity
								.getDiscountActivityName(), R.color.c6,
								R.dimen.font_5);
						setLeftButton(ui, 1);

						if (mEid > 0) {
							setMiddleButton(R.drawable.selector_btn, getResources()
									.getString(R.string.buy_now), R.color.c6);
						}else {
							setMiddleButton(R.drawable.selector_btn, getResources()
									.getString(R.string.add_shoppingcart), R.color.c6);	
						}

					}
				} else {
					setMiddleButton(R.drawable.selector_btn,
							getResources().getString(R.string.send_hope),
							R.color.c6);
				}
				break;
			case 3:
				// Presale layouts depend on stage: 1 shows a deposit countdown if seconds are
				// positive, 2 shows a deposit-closed button on the grey shape, 3 shows the
				// final-payment button, and any other stage shows the wish button.
				String s = mCurrentEntity.getSeconds();
				if (mCurrentEntity.getStage() == 1) {// 预售第一阶段
					if (!TextUtils.isEmpty(s) && !"0".equals(s)) {
						boolean b = false;
						try {
							// For example "120" starts a 120-second countdown, while "-3" or "abc"
							// sets b and falls back to the cart icon with the deposit button.
							mRemindTime = Integer.parseInt(s.trim());
							if (mRemindTime > 0) {
								// When the countdown ends, the screen is told through
								// onPreSaleCallBack so it can reload the product.
								vUITime.startRemindTimer(mRemindTime,
										3,
										new UITime.onTimeUpListener() {

											@Override
											public void onTimeUp() {
												if (null != mCallback) {
													mCallback
															.onPreSaleCallBack();
												}
											}
										});

								// Width 2 asks setLeftButton to set weight 2 on the left slot's
								// existing LinearLayout params, giving the countdown a wider share
								// of the bar.
								setLeftButton(vUITime, 2);
								setMiddleButton(R.drawable.selector_btn,
										getResources().getString(
												R.string.paydeposit2),
										R.color.c6);
							} else {
								b = true;
							}
						} catch (Exception e) {
							b = true;
						}

						if (b) {
							setLeftImage(R.drawable.ic_cart,
									R.drawable.bg_cart_cover, 0);
							setMiddleButton(R.drawable.selector_btn,
									getResources().getString(
											R.string.paydeposit2), R.color.c6);
						}
					} else {
						setLeftImage(R.drawable.ic_cart,
								R.drawable.bg_cart_cover, 0);
						setMiddleButton(R.drawable.selector_btn, getResources()
								.getString(R.string.paydeposit2), R.color.c6);
					}
				} else if (mCurrentEntity.getStage() == 2) {// 预售第二阶段
					// Stage 2 still shows a middle button, but tapping it does nothing in
					// onMiddleButtonClick.
					setLeftImage(R.drawable.ic_cart, R.drawable.bg_cart_cover, 0);
					setMiddleButton(R.drawable.shape_bg_corners_c3_60, getResources()
							.getString(R.string.deposit_pay_end), R.color.c6);
				} else if (mCurrentEntity.getStage() == 3) {// 预售第三阶段
					setLeftImage(R.drawable.ic_cart, R.drawable.bg_cart_cover, 0);
					setMiddleButton(R.drawable.selector_btn, getResources()
							.getString(R.string.payfinalprice2), R.color.c6);
				}else {
					setLeftImage(R.drawable.ic_cart, R.drawable.bg_cart_cover, 0);
					setMiddleButton(R.drawable.selector_btn, getResources()
							.getString(R.string.send_hope), R.color.c6);
				}

				break;

			case 4:

				if (mEid <= 0) {
					setLeftImage(R.drawable.ic_cart, R.drawable.bg_cart_cover,
							0);
				}

				// A flash-sale item with positive seconds shows the countdown and a reminder bell
				// with no middle button, since resetViews hid it; zero, empty, negative or
				// unparsable seconds show the buy, add or wish button instead.
				String string = mCurrentEntity.getSeconds();
				if (!TextUtils.isEmpty(string) && !"0".equals(string)) {

					boolean b = false;
					try {
						mRemindTime = Integer.parseInt(string.trim());
						if (mRemindTime > 0) {

							// The bell starts lit only when a stored reminder record exists with a
							// will-buy time above 0.
							isSetNotity = false;
							if (HiGoDB.getinstance(getContext()).getProductWillBuy(mCurrentEntity.getPid()) != null) {
								if (HiGoDB.getinstance(getContext()).getProductWillBuy(mCurrentEntity.getPid()).getWillBuyTime()>0) {
									isSetNotity = true;
									setRightImage(R.drawable.bell_hl, 0,0);
								}else {
									setRightImage(R.drawable.bell_normal, 0,0);
								}
							}else {
								setRightImage(R.drawable.bell_normal, 0,0);
							}

							vUITime.startRemindTimer(mRemindTime,
									1, new UITime.onTimeUpListener() {
										@Override
										public void onTimeUp() {
											if (null != mCallback) {
												mCallback.onPreSaleCallBack();
											}
										}
									});

							// Width 1 adds the countdown without changing the slot's weight.
							setLeftButton(vUITime, 1);

						} else {
							b = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						b = true;
					}

					// b is set when the seconds did not give a positive number, so the item is
					// treated as already on sale.
					if (b) {
						if (!TextUtils.isEmpty(mListEntity.getTotalProductCount())
								&& !"0".equals(mListEntity.getTotalProductCount())) {
							if (mEid > 0) {
								setMiddleButton(R.drawable.selector_btn, getResources()
										.getString(R.string.buy_now), R.color.c6);	
							}else{
								setMiddleButton(R.drawable.selector_btn, getResources()
										.getString(R.string.add_shoppingcart),R.color.c6);	
							}		
						} else {
							setMiddleButton(R.drawable.selector_btn, getResources()
									.getString(R.string.send_hope), R.color.c6);
						}
					}

				} else {
					if (!TextUtils.isEmpty(mListEntity.getTotalProductCount())
							&& !"0".equals(mListEntity.getTotalProductCount())) {
						if (mEid > 0) {
							setMiddleButton(R.drawable.selector_btn, getResources()
									.getString(R.string.buy_now), R.color.c6);	
						}else {
							setMiddleButton(R.drawable.selector_btn, getResources()
									.getString(R.string.add_shoppingcart),R.color.c6);
						}
					} else {
						setMiddleButton(R.drawable.selector_btn, getResources()
								.getString(R.string.send_hope), R.color.c6);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onTipsClick(View v) {
	}

	/**
	 * Toggles the start reminder: turning it off deletes the stored record and cancels the
	 * notification keyed by the item's link; turning it on starts HiGoService with the item and
	 * the remaining seconds, never below 0.
	 */
	@Override
	public void onRightImageClick(View v) {

		if (isSetNotity) {
			TCAgent.onEvent(getContext(), "1.1.0+商品页关闭开抢提醒PVUV", null, HiGoStatistics.getMap(
					HiGoStatistics.addKey("ID",
							mCurrentEntity.getPid())));
			isSetNotity = false;
			ToastUtils.showToast(R.string.timing_alert_cancel);
			setRightImage(R.drawable.bell_normal, 0, 0);
			HiGoDB.getinstance(getContext()).deleProductWillBuy(
					mCurrentEntity.getPid());
			NotificationUtils.cancleProductMessage(getContext(),
					mCurrentEntity.getLinkUrl());
		} else {
			TCAgent.onEvent(getContext(), "1.1.0+商品页开启开抢提醒PVUV", null,
					HiGoStatistics.getMap(HiGoStatistics.addKey("ID",
							mCurrentEntity.getPid())));
			isSetNotity = true;
			ToastUtils.showToast(R.string.timing_alert_set);
			setRightImage(R.drawable.bell_hl, 0, 0);

			// vUITime is created in initFindViews, so the service is started whenever the reminder
			// is turned on after the views exist.
			if (vUITime != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("product_entity",
						mCurrentEntity);
				Intent remindIntent = new Intent(getContext(),
						HiGoService.class);
				remindIntent
						.putExtra(
								"reimd_Time",
								vUITime.getSeconds() > 0 ? vUITime.getSeconds()
										: 0L);
				remindIntent.putExtra("entity_bundle", bundle);
				getContext().startService(remindIntent);
			}

		}

	}

	@Override
	public void onRightButtonClick(View v) {
	}

	/**
	 * Chooses the purchase path for the middle button; it relies on setShowViewType having set
	 * mCurrentEntity first.
	 */
	@Override
	public void onMiddleButtonClick(View v) {
		switch (mCurrentEntity.getProductType()) {

		case 1:
		case 2:
		case 4:
			try {
				// Any failure here, such as a missing or non-numeric total, falls to the catch and
				// sends a wish request, the same as a total of 0.
				int count = Integer.parseInt(mListEntity
						.getTotalProductCount());
				if (count > 0 && null != mListEntity
						&& null != mListEntity.getShoppingList()) {
					// Direct-buy mode needs a logged-in user, so the order page is reached through
					// checkLogin.
					if (mEid > 0) {
						checkLogin("cn.mivabex.KEY_TA_PRODUCT_BUY");
						return;
					}
					
					// With more than one spec the picker opens and eventOnSepSelect finishes the
					// purchase; with exactly one the item is added straight to the cart.
					if (mListEntity.getShoppingList().size() > 1) {
						// 多个规格时先选择规格
						gotoSpeciationView(1);
						return;
					}
					TCAgent.onEvent(getContext(), "商品详情界面",
							"商品页立即购买PVUV",
							HiGoStatistics.getMap(HiGoStatistics.addKey("ID",
									mCurrentEntity.getPid())));
					startLeftImgAnim();
					
					runAction("cn.mivabex.KEY_SHOPPING_CART_NEW", null);
					return;
				}
				// 直接去预约
				runAction("cn.mivabex.KEY_PETITION", null);

			} catch (Exception e) {
				runAction("cn.mivabex.KEY_PETITION", null);
			}

			break;

		case 3:
			// Stage 1 goes through login and then the analytics-keyed action, which opens the spec
			// picker; stage 3 goes through login and then the stage check, whose success calls
			// preSalePay.
			if (mCurrentEntity.getStage() == 1) {// 第一阶段
				// 直接去确认预售显示界面
				checkLogin("1.1.0+预售订金展示页点击确定PVUV");

			} else if (mCurrentEntity.getStage() == 2) {// 第二阶段

			} else if (mCurrentEntity.getStage() == 3) {// 第三阶段

				// 直接去校验第三阶段
				checkLogin("cn.mivabex.KEY_PRESALE_CHECK_STAGE");
			}else {
				runAction("cn.mivabex.KEY_PETITION", null);
			}
			break;

		}
	}

	/**
	 * Opens the cart page after closing the buy popup if it is showing.
	 */
	@Override
	public void onLeftImageClick(View v) {

		if (null != mBuyToast && mBuyToast.isShowing()) {
			mBuyToast.setVisiable(false);
			mBuyToast.destory();
		}

		TCAgent.onEvent(getContext(), "商品详情界面", "商品页购物车PVUV",
				HiGoStatistics.getMap(HiGoStatistics.addKey("ID",
						mCurrentEntity.getPid())));

		// 跳转购物车界面

		String url = ProtocolList.SHOPPING_CART;
		ProtocolUtil.jumpOperate(getContext(), url, null,
				2);
	}

	/**
	 * Only type 2 items react, opening the activity page for the item's pid.
	 */
	@Override
	public void onLeftButtonClick(View v) {

		if (2 == mCurrentEntity.getProductType()) {

			String url = ProtocolList.ACTIVITY_PAGE + "://pid="
					+ mCurrentEntity.getPid();
			ProtocolUtil
					.jumpOperate(getContext(), url, null,
							2);

		}
	}

	@Override
	public void onCheckBoxClick(View v, boolean isChecked) {
	}

	@Override
	public void setViewData(LayoutEntity node, int index) {
	}

	@Override
	public void setFrom(int index) {
	}

	@Override
	public void onDestory() {
	}

	@Override
	public void refreshTheme(String theme) {
	}

	/**
	 * Redraws the cart badge from the stored count, ignoring the count argument; for example 150
	 * is shown as 99, and 0 or less hides the badge.
	 */
	@Override
	public void refreshUI(String action, int count, Object object) {
		if ("cn.mivabex.KEY_SHOPPING_CART_COUNT".equals(action)) {
			count = HiGoSharePerference.getInstance().getBuyNum();
			if (count > 0) {
				if (count > 99) {
					count = 99;
				}
				setLeftImageCount(R.drawable.cart_dot, count, R.color.c6);
			} else {
				setLeftImageCount(0, 0, 0);
			}
		}
	}

	/**
	 * Earlier buttons must be removed because setLeftButton and setRightButton add views; without
	 * this, each call to setShowViewType would stack another copy.
	 */
	@Override
	public void resetViews() {

		vLayoutLeftBtn.removeAllViews();
		vLayoutRightBtn.removeAllViews();

		vLayoutBottom.setVisibility(View.VISIBLE);
		vLeftLayout.setVisibility(View.GONE);
		vLayoutLeftBtn.setVisibility(View.GONE);
		vTxtMiddleBtn.setVisibility(View.GONE);
		vLayoutRightBtn.setVisibility(View.GONE);
		vRightLayout.setVisibility(View.GONE);
		vLayoutTop.setVisibility(View.GONE);
	}

	/**
	 * Always reports the bar as not shown.
	 */
	@Override
	public boolean isShow() {
		return false;
	}

	@Override
	public void setData(String action, Object object) {
	}

	/**
	 * Runs one action by key; the object argument is not read by any branch, and unknown keys do
	 * nothing.
	 */
	@Override
	public void runAction(String action, Object object) {
		// Cart add, petition, stage check and cart count requests all build their parameters from
		// mCurrentEntity and report to eventTaskListener.
		if ("cn.mivabex.KEY_SHOPPING_CART_NEW".equals(action)) {
			// 去加购物车
			TaskUtils.getInstance().runHttpClientPostUrl(
					"cn.mivabex.KEY_SHOPPING_CART_NEW",
					HiGoUrl.URL_USER_SHOPPING_CART,
					StringUtils.getShoppingCartNewUrl(mCurrentEntity),
					eventTaskListener, null, new ProductParse());
		} else if ("cn.mivabex.KEY_PETITION".equals(action)) {
			// 赶去预约
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PETITION",
					StringUtils.getPetitionUrl(mCurrentEntity.getPid()),
					eventTaskListener, null, new PState());
		}else if ("1.1.0+预售订金展示页点击确定PVUV".equals(action)) {

			TCAgent.onEvent(getContext(), "1.1.0+预售订金展示页点击确定PVUV", null,
					HiGoStatistics.getMap(HiGoStatistics.addKey("ID",
							mCurrentEntity.getPid())));

			gotoSpeciationView(1);

		} else if ("cn.mivabex.KEY_PRESALE_CHECK_STAGE".equals(action)) {

			// 请求预售的状态校验
			TaskUtils.getInstance().runOpenGetUrl(
					"cn.mivabex.KEY_PRESALE_CHECK_STAGE",
					StringUtils.getCheckPresaleStatusUrl(
							mCurrentEntity.getPid(), mCurrentEntity.getStage()),
					eventTaskListener, null, new PState());

		} else if ("cn.mivabex.KEY_SHOPPING_CART_COUNT".equals(action)) {
			TaskUtils.getInstance().runOpenGetUrl(
					"cn.mivabex.KEY_SHOPPING_CART_COUNT",
					StringUtils.getShoppingCartCountUrl(), eventTaskListener,
					null, new ProductParse());

		} else if ("cn.mivabex.KEY_TA_PRODUCT_BUY".equals(action) && null != mCurrentEntity) {
			
			// The order holds one entry of the form pid_price_quantity with quantity fixed at 1;
			// for example pid 12 priced 99 gives "12_99_1".
			ArrayList<String> orderData = new ArrayList<String>();
			StringBuffer sb = new StringBuffer();
			sb.append(mCurrentEntity.getPid() + "_");
			sb.append(mCurrentEntity.getPriceNoSymbol() + "_");
			sb.append("1");

			orderData.add(sb.toString());

			Bundle bundle = new Bundle();
			bundle.putInt("eid", mEid);
			bundle.putStringArrayList("shopping_data",
					orderData);

			String url = ProtocolList.ORDER_DETAIL;
			ProtocolUtil.jumpOperate(getContext(), url, bundle, 2);
		}
	}

	@Override
	public void setListener(FBottomBarOut listener) {
		mListener = listener;
	}

	@Override
	public void setBackground(int resId) {
	}

	/**
	 * The image area is made visible even when resId is 0, which just clears the picture; a
	 * coverId or animation of 0 clears the cover or stops any animation.
	 */
	@Override
	public void setLeftImage(int resId, int coverId, int animation) {

		if (resId > 0) {
			vLeftLayout.setVisibility(View.VISIBLE);
			vImgLeft.setImageResource(resId);
		} else {
			vLeftLayout.setVisibility(View.VISIBLE);
			vImgLeft.setImageDrawable(null);
		}

		if (coverId > 0) {
			vImgLeftCover.setBackgroundResource(coverId);
		} else {
			// setBackground only exists from Jelly Bean on, so older versions use
			// setBackgroundDrawable to clear the cover.
			if (AndroidVersionUtils.hasJellyBean()) {
				vImgLeftCover.setBackground(null);
			} else {
				vImgLeftCover.setBackgroundDrawable(null);
			}
		}

		if (animation > 0) {
			vImgLeft.setAnimation(AnimationUtils.loadAnimation(getContext(),
					animation));
		} else {
			vImgLeft.clearAnimation();
		}
	}

	/**
	 * A resId above 0 shows the badge with the count as text; 0 hides it and clears its
	 * background.
	 */
	@Override
	public void setLeftImageCount(int resId, int count, int color) {

		if (resId > 0) {
			vTxtLeftTips.setVisibility(View.VISIBLE);
			vTxtLeftTips.setBackgroundResource(resId);
			vTxtLeftTips.setText("" + count);
			vTxtLeftTips.setTextColor(getResources().getColor(color));
		} else {
			vTxtLeftTips.setVisibility(View.GONE);
			if (AndroidVersionUtils.hasJellyBean()) {
				vTxtLeftTips.setBackground(null);
			} else {
				vTxtLeftTips.setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Adds the view to the left slot at a fixed 40dp height; a null view empties and hides the
	 * slot instead.
	 */
	@Override
	public void setLeftButton(View view, int width) {

		if (null != view) {
			vLayoutLeftBtn.setVisibility(View.VISIBLE);
			vLayoutLeftBtn.addView(view, LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.dp_40));
			if (width > 1) {
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) vLayoutLeftBtn
						.getLayoutParams();
				if (null == p) {
					p = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
				p.weight = width;
			}
		} else {
			vLayoutLeftBtn.removeAllViews();
			vLayoutLeftBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * The button is shown only when both a background id above 0 and non-empty text are given;
	 * otherwise it is hidden and keeps its old text.
	 */
	@Override
	public void setMiddleButton(int resId, String txt, int color) {

		if (resId > 0 && !TextUtils.isEmpty(txt)) {

			if (resId > 0) {
				vTxtMiddleBtn.setBackgroundResource(resId);
			}

			if (!TextUtils.isEmpty(txt)) {
				vTxtMiddleBtn.setText(txt);
				vTxtMiddleBtn.setTextColor(getResources().getColor(color));
			}

			vTxtMiddleBtn.setVisibility(View.VISIBLE);
		} else {
			vTxtMiddleBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void setRightButton(View view, int width) {

		if (null != view) {
			vLayoutRightBtn.setVisibility(View.VISIBLE);
			vLayoutRightBtn.addView(view, LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.dp_40));
			if (width > 1) {
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) vLayoutRightBtn
						.getLayoutParams();
				if (null == p) {
					p = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
				p.weight = width;
			}
		} else {
			vLayoutRightBtn.removeAllViews();
			vLayoutRightBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rules as setLeftImage, applied to the right image, where the reminder bell is shown.
	 */
	@Override
	public void setRightImage(int resId, int coverId, int animation) {

		if (resId > 0) {
			vRightLayout.setVisibility(View.VISIBLE);
			vImgRight.setImageResource(resId);
		} else {
			vRightLayout.setVisibility(View.VISIBLE);
			vImgRight.setImageDrawable(null);
		}

		if (coverId > 0) {
			vImgRightCover.setBackgroundResource(coverId);
		} else {
			if (AndroidVersionUtils.hasJellyBean()) {
				vImgRightCover.setBackground(null);
			} else {
				vImgRightCover.setBackgroundDrawable(null);
			}
		}

		if (animation > 0) {
			vImgRight.setAnimation(AnimationUtils.loadAnimation(getContext(),
					animation));
		} else {
			vImgRight.clearAnimation();
		}
	}

	@Override
	public void setRightImageCount(int resId, int count, int color) {

		if (resId > 0) {
			vTxtRightTips.setVisibility(View.VISIBLE);
			vTxtRightTips.setBackgroundResource(resId);
			vTxtRightTips.setText("" + count);
			vTxtRightTips.setTextColor(getResources().getColor(color));
		} else {
			vTxtRightTips.setVisibility(View.GONE);
			if (AndroidVersionUtils.hasJellyBean()) {
				vTxtRightTips.setBackground(null);
			} else {
				vTxtRightTips.setBackgroundDrawable(null);
			}
		}
	}

	@Override
	public void setTips(String txt, int underLine) {
	}

	@Override
	public void setCheckBox(int resId, String on, String off) {
	}

	@Override
	public void setViewHeight(int height) {
	}

	/**
	 * Plays the cart animation on the left icon and its cover, called just before an add-to-cart
	 * request starts.
	 */
	@Override
	public void startLeftImgAnim() {
		AnimUtils.animCart(getContext(), vImgLeft, vImgLeftCover);
	}

	@Override
	public void startRightImgAnim() {
	}

	/**
	 * The action is stored before the check so that onLoginBack can run it; an empty auth name
	 * opens the login page for a result with request code 291, otherwise the action runs at once.
	 */
	private void checkLogin(String action) {
		mClickAction = action;
		if (HiGoSharePerference.getInstance().getAuthName().equals("")) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("startActity_for_result", true);
			bundle.putInt("requestCode", 291);
			ProtocolUtil.jumpOperate(getContext(),
					ProtocolList.LOGIN_CENTER + "://", bundle, 19);
		} else {
			runAction(mClickAction, 0);
		}
	}

	/**
	 * Called only after a passed stage check; stage 1 opens the deposit preview with an order code
	 * of pid_fee_counts, and stage 3 opens the presale order page.
	 */
	private void preSalePay() {
		if (null != mCurrentEntity) {
			if (mCurrentEntity.getStage() == 1) {
				TCAgent.onEvent(getContext(), "1.1.0+预售商品页支付订金PVUV", null,
						HiGoStatistics.getMap(HiGoStatistics.addKey("ID",
								mCurrentEntity.getPid())));
				// 订金支付
				StringBuffer sb = new StringBuffer();
				// An empty count is written as "0"; for example pid 12 with fee 30 and no count
				// gives "12_30_0".
				sb.append(mCurrentEntity.getPid() + "_");
				sb.append(mCurrentEntity.getPay_fee() + "_");
				sb.append(TextUtils.isEmpty(mCurrentEntity.getCounts()) ? "0"
						: mCurrentEntity.getCounts());

				Bundle bundle = new Bundle();
				bundle.putInt("pageState", 1);
				bundle.putString("orderCode",
						sb.toString());
				ProtocolUtil.jumpOperate(getContext(),
						ProtocolList.ACTIVITY_PRESALE_PREVIEW, bundle,
						21);
			} else if (mCurrentEntity.getStage() == 3) {
				TCAgent.onEvent(getContext(), "1.1.0+预售商品页支付尾款PVUV", null,
						HiGoStatistics.getMap(HiGoStatistics.addKey("ID",
								mCurrentEntity.getPid())));
				// 尾款支付
				ProtocolUtil.jumpOperate(getContext(),
						ProtocolList.ACTIVITY_PRESALE_ORDER, null,
						21);
			}
		}
	}

	/**
	 * Re-runs the action saved by checkLogin; if none was saved, runAction matches no key and does
	 * nothing.
	 */
	public void onLoginBack() {
		runAction(mClickAction, null);
	}

	/**
	 * Lets the host screen follow spec changes and reload when a countdown ends.
	 */
	public interface OnDataUpdate {
		public void onDataUpdate(String imgeUrl, ProductDetailItem item);

		public void onPreSaleCallBack();
	}

	/**
	 * Returns true when the back press closed an open spec picker; the reference is dropped, so
	 * the next gotoSpeciationView creates a new picker.
	 */
	public boolean onBackClick() {
		boolean b = false;
		if (null != mStanderview && mStanderview.isShowing()) {
			mStanderview.setShareViewVisibility(false);
			mStanderview = null;
			b = true;
		}

		return b;
	}

	/**
	 * The first call creates the picker and later calls toggle its visibility; each call hands it
	 * the current shopping list, the display type and, for presale screens, the presale flags, and
	 * sets eventOnSepSelect as its listener.
	 */
	public void gotoSpeciationView(int type) {
		if (null == mStanderview) {
			mStanderview = new ProductStanderView(getContext(), mPosition);
		} else if (mStanderview.isShowing()) {
			mStanderview.setShareViewVisibility(false);
		} else {
			mStanderview.setShareViewVisibility(true);
		}

		Bundle data = new Bundle();
		data.putSerializable("products", mListEntity.getShoppingList());
		data.putInt("spec_show_count", type);
		// mType 3 comes from setDataType and marks the picker as opened from a presale screen.
		if (3 == mType) {// 预售
			data.putInt("spec_show_presale", 1);
			data.putBoolean("pre_sail_spec_from", true);
		}
		mStanderview.setInitDate(data);
		mStanderview.setSepSelectListener(eventOnSepSelect);
	}

	/**
	 * Sets mEid; call it before setShowViewType so the buttons reflect direct-buy mode.
	 */
	public void setTaProduct(int eid) {
		mEid = eid;
	}

}
