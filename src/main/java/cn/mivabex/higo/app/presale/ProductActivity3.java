/*
 * Runs a product detail screen for presale items: a scrolling list fed by dataList through
 * ProductAdapter, an HTML detail page, and a bottom bar whose buttons depend on product type and
 * presale stage. ProductDataCenter2 loads data and reports back through onDataImp, onShowToast and
 * onNetException. These callbacks change dataList or the detail fields, then post numbered
 * messages to handler, which does the view work. Actions that need a signed-in user are stored in
 * actionLogin, sent through the login screen when no user name is stored, and then carried out by
 * fromAction. A one-second handler loop drives the presale countdown and reloads when it reaches
 * zero.
 */
package cn.mivabex.higo.app.presale;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.HiGoService;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.db.HiGoDB;
import cn.mivabex.higo.app.entitys.ResultObject;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.product.IListViewClickListener;
import cn.mivabex.higo.app.product.ProductAdapter;
import cn.mivabex.higo.app.product.ProductAnimationView;
import cn.mivabex.higo.app.product.ProductCommentEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductImpListener;
import cn.mivabex.higo.app.product.ProductPraise;
import cn.mivabex.higo.app.product.ProductRecommentItem;
import cn.mivabex.higo.app.product.ProductStanderView;
import cn.mivabex.higo.app.product.view.ProductBuyPopView;
import cn.mivabex.higo.app.product.view.ProductDetailView;
import cn.mivabex.higo.app.product.view.ProductListView;
import cn.mivabex.higo.app.product.view.ProductRemindView;
import cn.mivabex.higo.app.product.view.ProductScrollView;
import cn.mivabex.higo.app.product.view.ProductSendCommentView;
import cn.mivabex.higo.app.product.view.ProductWebView;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.share.ShareView;
import cn.mivabex.higo.app.user.UserLoginView;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.NotificationUtils;
import cn.mivabex.higo.app.utils.ToastUtil;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.BadgeView;
import cn.mivabex.higo.app.view.HiGoLoadingView;
import cn.mivabex.higo.app.view.OnRefreshListener;
import cn.mivabex.higo.meiqia.MeiQiaContanst;

import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implements the callbacks that feed this screen: the data center calls onDataImp and onShowToast,
 * and the specification panel calls onSpecSelect. The adapter's rows call onlistItemClick, the
 * loading view calls lodingStatus, and the scroll view calls goBack.
 */
public class ProductActivity3 extends BaseFragmentActivity implements OnRefreshListener, ProductImpListener,
IListViewClickListener, HiGoLoadingView.onLoadingListener, ProductAnimationView.IBuyNowListener,
ProductStanderView.IProductSpecSelect, ProductScrollView.IScrollViewGoBack {
    private ProductListView mListView;
    /**
     * Positions matter. Index 0 holds the product header item (first a placeholder, later a
     * shopping-list item), comments start at index 1, and recommendation items are appended at the
     * end. onDataImp and onSpecSelect remove and insert at 0 and 1 directly, so this order must
     * hold.
     */
    private ArrayList<ProductEntity> dataList = new ArrayList<ProductEntity>();
    private ProductAdapter mAdapter;
    private ProductDataCenter2 mDataCenter;
    private ProductScrollView mScrollView;
    private ProductWebView mWebView;
    private ProductStanderView mStanderview;
    private HiGoLoadingView loadingView;
    private InputMethodManager input;
    /**
     * Becomes true only after the server confirms a like or unlike in message 6. updatePrise then
     * broadcasts praiseEntity when the user leaves; with no confirmed change, nothing is
     * broadcast.
     */
    private boolean likeAction = false;
    private View rootView;
    private ProductPraise praiseEntity;
    private TextView mStartTime;
    /**
     * Set by lodingStatus when the loading view reports a non-zero tag. onResume reloads once a
     * network is connected and clears the flag, so the reload happens only once.
     */
    private boolean setNet = false;
    /**
     * Its tag is 0 at start, 1 when message 11 sees a total product count of "0", and 10 when
     * runSetBottomView shows the deposit button.
     */
    private TextView mBuyNow;
    /**
     * 预售横幅个控件初始化 开始
     */
    private RelativeLayout mExercise;
    private TextView mExerciseTxt;
    private ImageView mExerciseImg;
    private ImageView mShoppingCart;
    private TextView mShoppingCartCount;
    private TextView mSend;
    private LinearLayout sendCommentLinear;
    private EditText mSendEdit;
    private TextView mCancleComment;
    /**
     * Pads to two digits, so 7 formats as "07".
     */
    private DecimalFormat mDF;
    private UserLoginView loginView;
    private ProductBuyPopView mBuyToast;
    private BadgeView badgeView;
    private ProductSendCommentView commentView;
    private ImageView buyImage;
    /**
     * Read from the intent extra "fromWhere", defaulting to 1. Only the value 5 matters here:
     * together with a missing "MainActivity" it makes leaving this screen jump to the product
     * timeline.
     */
    private int fromeWhere = 1;
    /**
     * The product this screen was opened for. setpreData sets it when a shopping-list item matches
     * the intent's "pid", and message 11, the countdown and the share and remind actions read it.
     */
    private ProductDetailItem detailEntity;
    /**
     * The specification chosen in the specification panel, set by onSpecSelect. When non-null it
     * takes precedence over detailEntity for buying, activity links and presale checks.
     */
    private ProductDetailItem detailBuyEntity;
    private ImageView mPraise;
    private ShareView mShareView;
    private ImageView mRemind;
    /**
     * Mirrors the bell icon. Message 11 sets it from the local database, and each click on mRemind
     * flips it and adds or removes the reminder.
     */
    private boolean isSetNotity;
    private LinearLayout mBootmLayout;
    private boolean isBuy = false;
    private ProductRemindView mRemindView;
    private RelativeLayout mCartLayout;
    private LinearLayout mPreSaleLayout;
    private LinearLayout mRemindLayout;
    private TextView mPreSaleNow;
    private ProductRemindView mPreSaleRemindView;
    /**
     * Bundle keys that gotoSpeciationView fills for the specification panel: the product list, the
     * display type, a presale flag and a source flag.
     */
    public static final String PRODUCT_SPECITION_LIST_DATA = "products";
    public static final String PRODUCT_SPEC_TYPE = "spec_show_count";
    public static final String PRODUCT_SPEC_PRESALE = "spec_show_presale";
    public static final String PRE_SAIL_SPEC_FROM = "pre_sail_spec_from";
    public static final int PRODUCT_SPECITION_REQUEST_CODE = 1;
    /**
     * Names the action to run after login: "activityPage", "comment", "meiqia" or "presale".
     * fromAction does nothing when it is null or empty.
     */
    private String actionLogin;
    /**
     * The specification list from the first shopping-list response. It is passed to the
     * specification panel, and the list's tag-3 click needs it to be non-empty.
     */
    private ArrayList<ProductDetailItem> products;
    /**
     * Set by message 9, which follows server code 2 in onShowToast. After that, petition buttons
     * show a toast instead of sending again during this screen's lifetime.
     */
    private boolean hasPetition = false;
    
    /**
     * Split from timeInit by countDown on each tick, for example 3725 s gives 1 h, 2 min, 5 s.
     */
    private long hour = 0, minute = 0, seconds = 0;
    private int timeType = 0; // 0表示 时-分-秒，1表示天-时-分
    /**
     * Remaining countdown seconds. setStartTime loads it from detailEntity, message 13 lowers it
     * by one per tick, and the bell click passes it to the reminder service.
     */
    private long timeInit = 0l;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity, which is the UI thread. Codes: 0 refreshes the list, 3 reports a
     * network failure, 6 handles ResultObject codes, 7 scrolls to the comment editor, 8 to 10 show
     * toasts, 11 and 12 set up the bottom bar, and 13 and 14 run the countdown. The outer
     * try/catch prints and drops any exception, so a failure stops only the rest of that one
     * message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        // Pushes the current dataList to the adapter and hides the loading view.
                        // Every dataList change in onDataImp and onSpecSelect ends by posting this
                        // code.
                        mAdapter.setData(dataList);
                        mAdapter.notifyDataSetChanged();
                        loadingView.setLoadinVisiable(false);
                        break;
                    case 3:
                        ToastUtil.makeText(ProductActivity3.this,
                                getString(R.string.net_exception), 3);
                        // Keeps the loading view visible in its failed state, so its retry control
                        // can call lodingStatus.
                        loadingView.setLoadinVisiable(true);
                        loadingView.setLodaFaile(true);
                        break;
                    case 6:
                        ResultObject result = (ResultObject) msg.obj;
                        // Code 0 records a like (tag 1, isLike true, adapter action 1) and code 1
                        // records an unlike (tag 2, adapter action 0). Both set likeAction so the
                        // change is broadcast on exit. Codes 4 and 5 show the server's action
                        // text, 6 refreshes the cart badge, and 7 shows the no-stock message.
                        switch (result.getCode()) {
                            case 0:
                                try {
                                    mPraise.setTag(1);
                                    likeAction = true;
                                    praiseEntity = new ProductPraise();
                                    praiseEntity.isLike = true;
                                    praiseEntity.pid = detailEntity != null ? detailEntity.getPid() : "";
                                    mAdapter.setPriseAction(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                mPraise.setTag(2);
                                likeAction = true;
                                praiseEntity = new ProductPraise();
                                praiseEntity.isLike = false;
                                praiseEntity.pid = detailEntity.getPid();
                                mAdapter.setPriseAction(0);
                                break;
                            case 4:
                                ToastUtil.makeText(ProductActivity3.this, result.getAction(), 0);
                                break;
                            case 5:
                                ToastUtil.makeText(ProductActivity3.this, result.getAction(), 0);
                                break;
                            case 6:
                                setBuyNum(0);
                                break;
                            case 7:
                                ToastUtil.makeText(ProductActivity3.this,
                                        getResources().getString(R.string.no_stock), 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 7:
                        // Scrolls to the row given in arg1, then moves focus from the list to the
                        // comment editor so the keyboard targets it.
                        mListView.setSelection(msg.arg1);
                        mListView.clearFocus();
                        commentView.mEditText.setFocusable(true);
                        commentView.getView().requestFocusFromTouch();
                        commentView.mEditText.requestFocus();
                        break;
                    case 8:
                        ToastUtil.makeText(ProductActivity3.this,
                                getString(R.string.net_exception), 1);
                        break;
                    case 9:
                        hasPetition = true;
                        ToastUtil.makeText(ProductActivity3.this, getResources()
                                .getString(R.string.hope_success), 0);
                        break;
                    case 10:
                        ToastUtil.makeText(ProductActivity3.this, (String) msg.obj,
                                0);
                        break;
                    case 11: // 预售
                        // Shows the promotion banner only when the coquetry flag is exactly "1"
                        // and stock is present and not "0". These are string comparisons, so null,
                        // "0" or any other text hides the banner.
                        if (detailEntity.getCoquetry() != null
                                && detailEntity.getCoquetry().equals("1")
                                && detailEntity.getStock() != null
                                && !detailEntity.getStock().equals("0")) {
                            mExercise.setVisibility(View.VISIBLE);
                            mExerciseTxt.setText(detailEntity.getDiscountActivityName());
                            ImageLoader.getInstance().displayImage(
                                    detailEntity.getDiscountActivityImage(), mExerciseImg,
                                    new DisplayImageOptionsUtil().getDisplayImageOption());
                        } else {
                            mExercise.setVisibility(View.GONE);
                        }
                        // A total product count of "0" overrides the banner check: the buy button
                        // gets the petition hint and tag 1, and the banner is hidden even if the
                        // check above showed it.
                        if (detailEntity.getTotalProductCount() != null
                                && detailEntity.getTotalProductCount().equals("0")) {
                            mBuyNow.setHint(getResources().getString(R.string.send_hope));
                            mBuyNow.setTag(1);
                            mExercise.setVisibility(View.GONE);
                        } else {
                            mBuyNow.setTag(0);
                        }

                        // For type 4, the bottom bar changes only when the seconds text parses to
                        // a positive number. Zero or a negative value leaves the bar as it is, and
                        // non-numeric text throws inside parseInt, so the outer catch skips the
                        // rest of the message.
                        if (detailEntity.getProductType() == 4) { // 开抢
                            String seconds = detailEntity.getSeconds();
                            if (seconds != null && Integer.parseInt(seconds.trim()) > 0) {
                                mBuyNow.setVisibility(View.GONE);
                                mExercise.setVisibility(View.GONE);
                                mRemindLayout.setVisibility(View.VISIBLE);
                                isSetNotity = false;
                                mRemind.setImageResource(R.drawable.bell_normal);
                                // The bell starts lit when the local database holds a record for
                                // this pid with a positive willBuyTime, matching what the bell
                                // click stores through the service.
                                if (HiGoDB
                                        .getinstance(ProductActivity3.this)
                                        .getProductWillBuy(detailEntity.getPid()) != null
                                        && HiGoDB
                                                .getinstance(ProductActivity3.this)
                                                .getProductWillBuy(detailEntity.getPid())
                                                .getWillBuyTime() > 0) {
                                    isSetNotity = true;
                                    mRemind.setImageResource(R.drawable.bell_hl);
                                }
                                // Starts the per-second countdown from detailEntity's seconds.
                                setStartTime();
                            }
                        } else if (detailEntity.getProductType() == 3) { // 预售
                            runSetBottomView(detailEntity);
                        } else { //普通商品页面显示
                            mCartLayout.setVisibility(View.VISIBLE);
                            mBuyNow.setVisibility(View.VISIBLE);
                            mExercise.setVisibility(View.VISIBLE);
                            mRemindLayout.setVisibility(View.GONE);
                            mPreSaleLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 12:
                    	// Posted by onSpecSelect after detailBuyEntity is set. Presale
                    	// specifications rebuild the bottom bar; other types only recheck the
                    	// promotion banner against the chosen specification.
                    	if(detailBuyEntity.getProductType() == 3) { // 预售
	                        runSetBottomView(detailBuyEntity);
                    	} else {
                    		// 修改规格后的促销活动和购物车显示
                    		if (detailBuyEntity.getCoquetry() != null
                                    && detailBuyEntity.getCoquetry().equals("1")
                                    && detailBuyEntity.getStock() != null
                                    && !detailBuyEntity.getStock().equals("0")) {
                                mExercise.setVisibility(View.VISIBLE);
                                mExerciseTxt.setText(detailBuyEntity.getDiscountActivityName());
                                ImageLoader.getInstance().displayImage(
                                        detailBuyEntity.getDiscountActivityImage(), mExerciseImg,
                                        new DisplayImageOptionsUtil().getDisplayImageOption());
                            } else {
                                mExercise.setVisibility(View.GONE);
                            }
                    	}
                        break;
                    case 13: // 计时器
                    	// One tick: draws the current split, lowers timeInit, and schedules code
                    	// 14 one second later. Code 14 splits the new value again, so timeInit 2
                    	// shows 0:0:2, then 0:0:1, and at 0 countDown reloads instead of drawing.
                    	mPreSaleRemindView.initData(timeType, hour, minute, seconds);
                    	timeInit--;
                    	handler.sendEmptyMessageDelayed(14, 1000);
                        break;
                    case 14: // 计时器
                    	countDown();
                    	break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

		// Sets up the bottom bar for a presale item by stage. In stage 1 with positive seconds it
		// shows the presale bar with a countdown and a deposit button. Stage 1 with empty or "0"
		// seconds falls back to the cart and buy buttons. Stage 2, 3 and any other stage show the
		// presale bar without a countdown.
		private void runSetBottomView(ProductDetailItem tmp) {
			String seconds = tmp.getSeconds();
			if (tmp.getStage() == 1) { // 支付定金
			    // 判断这个定金支付时间还有几秒
			    if (!TextUtils.isEmpty(seconds) && !"0".equals(seconds) ) {
			        // 显示倒计时
			        if (Integer.parseInt(seconds.trim()) > 0) {
			            mCartLayout.setVisibility(View.GONE);
			            mBuyNow.setVisibility(View.GONE);
			            mExercise.setVisibility(View.GONE);
			            mRemindLayout.setVisibility(View.GONE);
			            mPreSaleLayout.setVisibility(View.VISIBLE);
			            mPreSaleNow.setText(R.string.paydeposit2);
			            mPreSaleNow.setOnClickListener(eventBuyClick);
			            // Uses detailEntity's seconds, not those of the item passed in, because
			            // setStartTime reads detailEntity directly.
			            setStartTime();
			        } else {
			            // 显示支付定金结束
			            mPreSaleNow.setText(R.string.deposit_pay_end);
			            mPreSaleNow.setOnClickListener(null);
			        }
			    } else {
			        mCartLayout.setVisibility(View.VISIBLE);
			        mBuyNow.setVisibility(View.VISIBLE);
			        mRemindLayout.setVisibility(View.GONE);
			        mPreSaleLayout.setVisibility(View.GONE);
			        // Tag 10 marks the buy button as the deposit action. Its click stays
			        // eventBuyClick, set in setListener, which opens the specification panel.
			        mBuyNow.setTag(10);
			        mBuyNow.setText(R.string.paydeposit2);
			        mBuyNow.setTextColor(getResources().getColor(R.color.c6));
			    }
			} else { // 支出尾款 请愿规格
			    mCartLayout.setVisibility(View.GONE);
			    mBuyNow.setVisibility(View.GONE);
			    mExercise.setVisibility(View.GONE);
			    mRemindLayout.setVisibility(View.GONE);
			    mPreSaleRemindView.setVisibility(View.GONE);
			    mPreSaleLayout.setVisibility(View.VISIBLE);
			    // In stage 2 the button gets its background and text but keeps any click listener
			    // set earlier.
			    if (tmp.getStage() == 2) { // 支付定金结束
			        mPreSaleNow.setBackgroundResource(R.drawable.shape_bg_corners_c3_60);
			        mPreSaleNow.setText(R.string.deposit_pay_end);
			    } else if (tmp.getStage() == 3) { // 支出尾款
			        mPreSaleNow.setText(R.string.payfinalprice2);
			        mPreSaleNow.setOnClickListener(new OnClickListener() {
			            @Override
			            public void onClick(View v) {
			                // Stage 3 sends the user through login; fromAction then asks the data
			                // center to check the presale stage, and its StateEntity reply in
			                // onDataImp opens the order screen.
			                actionLogin = "presale";
			                goToLoginCenter();
			            }
			        });
			    } else { // 都不是就是请愿规格
			        mPreSaleNow.setText(R.string.send_hope);
			        mPreSaleNow.setOnClickListener(new OnClickListener() {
			            @Override
			            public void onClick(View v) {
			                // Petitions at most once per hasPetition cycle. The flag turns true
			                // only when the server answers with code 2, so a failed petition can
			                // be retried.
			                if (hasPetition)
			                    ToastUtil.makeText(ProductActivity3.this, getResources()
			                            .getString(R.string.has_hope), 0);
			                else {
			                    TCAgent.onEvent(ProductActivity3.this, "商品详情界面","商品页请愿PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
			                    mDataCenter.petition(detailEntity.getPid());
			                }
			            }
			        });
			    }
			}
		};
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before setContentView, otherwise Android throws an
        // exception.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.produce_layout);
        input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void findView() {
        mAdapter = new ProductAdapter(this);
        mAdapter.setListItemClick(this);
        rootView = findViewById(R.id.product_layout);
        mBootmLayout = (LinearLayout) findViewById(R.id.bottom);
        mScrollView = (ProductScrollView) findViewById(R.id.product_scroll_view);
        mScrollView.setAdapter(mAdapter);
        mListView = mScrollView.getListView();
        mListView.setOnTouchScrollEvent(mScrollView);
        mListView.setAdapter(mAdapter);
        mWebView = (ProductWebView) mScrollView.getWebView();
        mWebView.setTouchScrollerEvent(mScrollView);

        mExercise = (RelativeLayout) findViewById(R.id.exercise);
        mExerciseTxt = (TextView) findViewById(R.id.exercise_txt);
        mExerciseImg = (ImageView) findViewById(R.id.exercise_img);

        mShoppingCart = (ImageView) findViewById(R.id.shopping_cart);
        mShoppingCartCount = (TextView) findViewById(R.id.shopping_cart_count);
        // The badge is attached to the cart cover view. setBuyNum sets its text and shows or hides
        // it.
        badgeView = new BadgeView(this, findViewById(R.id.shopping_cart_cover));
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundResource(R.drawable.cart_dot);
        badgeView.setTextSize(10);

        mBuyNow = (TextView) findViewById(R.id.buy_now);

        mBuyNow.setTag(0);
        // 初始化底部布局控件结束
        loadingView = mScrollView.getLoadingView();
        loadingView.setBackgroundResource(R.color.white);
        // Stays visible with a white background until message 0 hides it, or until message 3
        // switches it to its failed state.
        loadingView.setLoadinVisiable(true);

        sendCommentLinear = (LinearLayout) findViewById(R.id.comment_edit);
        mSendEdit = (EditText) findViewById(R.id.edit);
        mSend = (TextView) findViewById(R.id.send);
        
        mRemindLayout = (LinearLayout) findViewById(R.id.product_remind_layout);
        mRemind = (ImageView) findViewById(R.id.remind);
        mRemindView = (ProductRemindView) findViewById(R.id.product_remind_view);
        
        mCartLayout = (RelativeLayout) findViewById(R.id.product_shopping_cart);
        mPreSaleLayout = (LinearLayout) findViewById(R.id.product_presale_layout);
        
        mPreSaleRemindView = (ProductRemindView) findViewById(R.id.presale_remind_view);
        mPreSaleNow = (TextView) findViewById(R.id.presale_now);
    }

    private void initParams() {
        // Defaults to 1 when the extra is absent.
        fromeWhere = getIntent().getIntExtra("fromWhere", 1);
    }

    @Override
    protected void initData() {
        dataList.clear();
        initParams();
        initFalseData();
        this.initReceive();
        mDataCenter = new ProductDataCenter2(this);
        mDataCenter.setProductImp(this);
        mDataCenter.setIntent(getIntent());
        mDataCenter.initData();
        mAdapter.setRootView(rootView);
        loadingView.setLoadingListener(this);
    }

    private void initReceive() {
    }

    private void initFalseData() {
        // The header placeholder (layout type 1) and a comment placeholder (layout type 15,
        // falseData) give the adapter rows to draw before any data arrives. onDataImp replaces
        // them when real data comes in.
        ProductEntity detail = new ProductDetailItem();
        detail.setLayoutType(1);
        ProductCommentEntity comment = new ProductCommentEntity();
        comment.setLayoutType(15);
        comment.setName("");
        comment.falseData = true;
        dataList.add(detail);
        dataList.add(comment);
        mDF = new DecimalFormat("00");
    }

    @Override
    protected void setListener() {
        mSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Lengths from 10 to 1000 characters are sent. For example, 9 characters show the
                // too-short toast and 1001 the too-long toast.
                if (mSendEdit.getText().toString().length() < 10) {
                    ToastUtil.makeText(ProductActivity3.this,
                            getString(R.string.comment_little), 0);
                } else if (mSendEdit.getText().toString().length() > 1000) {
                    ToastUtil.makeText(ProductActivity3.this,
                            getString(R.string.comment_more), 0);
                } else {
                    mDataCenter.sendComment(mSendEdit.getText().toString());
                    // Adds a local copy of the comment (layout type 2) built from the stored user
                    // name and avatar, without waiting for the server.
                    ProductCommentEntity userComment = new ProductCommentEntity();
                    userComment.setContent(mSendEdit.getText().toString());
                    userComment.setName(HiGoSharePerference.getInstance().getAuthName());
                    userComment.setHeadUrl(HiGoSharePerference.getInstance().getAuthHeadImg());
                    userComment.setLayoutType(2);
                    try {
                        // Scans from the end to find the last comment row. A placeholder (type 15)
                        // is replaced in place; otherwise the new comment goes right after it.
                        // With [header, c1, c2, recommendation], c2 is found at index 2 and the
                        // new comment is inserted at index 3. If no comment row exists, nothing is
                        // added.
                        for (int i = dataList.size() - 1; i >= 0; i--) {
                            if (dataList.get(i) instanceof ProductCommentEntity) {
                                if (dataList.get(i).getLayoutType() == 15) {
                                    dataList.remove(i);
                                    dataList.add(i, userComment);
                                } else {
                                    dataList.add(i + 1, userComment);
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mSendEdit.setText("");
                    // Closes the comment bar. goBack also reloads the adapter from dataList, which
                    // shows the added comment.
                    goBack();
                }
            }
        });
        mBuyNow.setOnClickListener(eventBuyClick);
        mScrollView.getBack().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.isActive() && mSendEdit != null)
                    input.hideSoftInputFromWindow(mSendEdit.getWindowToken(), 0);
                // When opened with fromWhere 5 and no "MainActivity" is registered, the timeline
                // screen is opened before finishing, so the user does not leave the app.
                if (fromeWhere == 5
                        && HiGoApplication.getInstance().getActivity("MainActivity") == null) {
                    String url = ProtocolList.PRODUCT_TIMELINE;
                    ProtocolUtil.jumpOperate(ProductActivity3.this, url, null, 2);
                }
                // Broadcasts any confirmed like change before the activity finishes.
                updatePrise();
                finish();
            }
        });
        mShoppingCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes a visible buy popup before leaving for the cart.
                if (mBuyToast != null && mBuyToast.isShowing()) {
                    mBuyToast.setVisiable(false);
                    mBuyToast.destory();
                }
                TCAgent.onEvent(ProductActivity3.this, "商品详情界面","商品页购物车PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
                String url = ProtocolList.SHOPPING_CART;
                ProtocolUtil.jumpOperate(ProductActivity3.this, url, null, 2);
            }
        });
        
        mExercise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(ProductActivity3.this, "商品详情界面","商品页撒娇PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
                TCAgent.onEvent(ProductActivity3.this, "事件_商品详情点击撒娇","事件_点击", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
                // The activity page needs a signed-in user, so the target is stored and run by
                // fromAction after login.
                actionLogin = "activityPage";
                goToLoginCenter();
            }
        });

        mRemind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the reminder off removes the local record and cancels the scheduled
                // notification by link URL. Turning it on gives HiGoService the product and the
                // current timeInit. The icon and toast change before either call completes.
                if (isSetNotity) {
                    mRemind.setImageResource(R.drawable.bell_normal);
                    ToastUtil.makeText(ProductActivity3.this, "取消通知设置成功", 3);
                    isSetNotity = false;
                    HiGoDB.getinstance(ProductActivity3.this).deleProductWillBuy(
                            detailEntity.getPid());
                    NotificationUtils.cancleProductMessage(ProductActivity3.this,
                            detailEntity.getLinkUrl());
                } else {
                	isSetNotity = true;
                	mRemind.setImageResource(R.drawable.bell_hl);
                	ToastUtil.makeText(ProductActivity3.this, "开抢通知设置成功", 3);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product_entity", detailEntity);
                    Intent remindIntent = new Intent(ProductActivity3.this, HiGoService.class);
                    remindIntent.putExtra("reimd_Time", timeInit);
                    remindIntent.putExtra("entity_bundle", bundle);
                    startService(remindIntent);
                }
            }
        });
    }

    /**
     * Creates the specification panel on first use. Later calls toggle its visibility and then
     * pass it the data again, so a second call while it is showing hides it. type is 1 from the
     * buy button and 0 from the list's tag-3 row.
     */
    private void gotoSpeciationView(int type) {
        if (mStanderview == null) {
            mStanderview = new ProductStanderView(ProductActivity3.this, rootView);
        } else {
            if (mStanderview.isShowing()) {
                mStanderview.setShareViewVisibility(false);
            } else {
                mStanderview.setShareViewVisibility(true);
            }
        }
        TCAgent.onEvent(ProductActivity3.this, "1.1.0+预售订金展示页PVUV", "显示");
        Bundle bundle = new Bundle();
        // Passes the shopping-list specifications received in onDataImp. This is null if that
        // response has not arrived.
        bundle.putSerializable(PRODUCT_SPECITION_LIST_DATA, products);// 这个是购物车上获取规格列表
        bundle.putInt(PRODUCT_SPEC_TYPE, type);
        bundle.putInt(PRODUCT_SPEC_PRESALE, 1);
        bundle.putBoolean(PRE_SAIL_SPEC_FROM, true);
        mStanderview.setInitDate(bundle);
        mStanderview.setSepSelectListener(this);
    }

	/**
	 * Replaces the header row with the chosen specification and makes it the buy target. Message 0
	 * redraws the list and message 12 redraws the bottom bar. A non-null count means the user
	 * confirmed a quantity, so the presale action starts.
	 */
	@Override
	public void onSpecSelect(ProductDetailItem item) {
		/*************************** 把商品放到第一个显示 **************************/
	    // 去除原本的预售商品
	    dataList.remove(0);
	    dataList.add(0, item);
	    detailBuyEntity = item;
	    LogUtils.hwp_e("hwp", "选择规格后的商品title=="+item.getTitle()+" 数量="+item.getCounts());
	    handler.sendEmptyMessage(0);
	    
	    handler.sendEmptyMessage(12);
	    if(item.getCounts()!= null) {
	        doBuyAnimation();
	    }
	}
    
	/**
	 * Queues the presale action and goes through the login check.
	 */
	private void doBuyAnimation() {
	    actionLogin = "presale";
	    goToLoginCenter();
	}
    
    /**
     * Runs the presale action without the login check; the action argument is not read.
     */
    private void login(String action) {
        actionLogin = "presale";
        fromAction();
    }

    /**
     * An empty stored user name counts as not signed in: the login screen opens for a result and
     * onActivityResult resumes the pending action. Otherwise fromAction runs at once.
     */
    private void goToLoginCenter() {
        if (HiGoSharePerference.getInstance().getAuthName().equals("")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("startActity_for_result", true);
            bundle.putInt("requestCode", 291);
            ProtocolUtil.jumpOperate(this, ProtocolList.LOGIN_CENTER + "://", bundle, 19);
        } else {
            fromAction();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 has no break and falls into case 2, so both login results run fromAction.
        // Any other result leaves the pending action unrun.
        switch (resultCode) {
            case 1:
                LogUtils.hwp_e("hwp", "登录成功了，手机注册登录成功");
            case 2:
                LogUtils.hwp_e("hwp", "登录成功了，第三方登录成功");
                fromAction();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                break;
            case KeyEvent.KEYCODE_BACK:
                // While the HTML detail page is showing, Back scrolls back to the list and the
                // event is consumed.
                if (((ProductWebView) mScrollView.getWebView()).getWebViewVisiable()) {
                    // 向底部滚动
                    mScrollView.autoScroll(false);
                    return true;
                } else {
                    // If goBack closed an overlay, Back stops there. Otherwise the like change is
                    // broadcast and, when needed, the timeline opens before the default back
                    // handling finishes the activity.
                    if (goBack()) {
                        return true;
                    }
                    updatePrise();
                    if (fromeWhere == 5
                            && HiGoApplication.getInstance().getActivity("MainActivity") == null) {
                        ProtocolUtil.jumpOperate(ProductActivity3.this,
                                ProtocolList.PRODUCT_TIMELINE, null, 2);
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the praise entity only when a like or unlike was confirmed during this visit.
     */
    private void updatePrise() {
        if (likeAction != false) {
            Intent intent = new Intent(
                    "cn.mivabex.higo.product_timeline_like");
            Bundle bundle = new Bundle();
            bundle.putSerializable("praise", praiseEntity);
            intent.putExtras(bundle);
            sendBroadcast(intent);
        }
    }

    /**
     * Closes only the topmost overlay, in this order: comment bar, share view, login view,
     * specification panel. Returns true if one was closed. The specification panel is also set to
     * null, so the next open builds a new one.
     */
    @Override
    public boolean goBack() {
        boolean goback = true;
        if (sendCommentLinear != null && sendCommentLinear.getVisibility() == View.VISIBLE) {
            input.hideSoftInputFromWindow(mSendEdit.getWindowToken(), 0);
            sendCommentLinear.setVisibility(View.GONE);
            mBootmLayout.setVisibility(View.VISIBLE);
            // Scrolling was turned off when the comment bar opened in fromAction, so it is turned
            // back on here.
            mScrollView.getListView().setScroll(true);
            mAdapter.setData(dataList);
            mAdapter.notifyDataSetChanged();
            mScrollView.onKeybordclose(false, this);
        } else if (mShareView != null && mShareView.isShowing()) {
            mShareView.setShareViewVisibility(false);
        } else if (loginView != null && loginView.isShowing()) {
            loginView.setShareViewVisibility(false);
        } else if (mStanderview != null && mStanderview.isShowing()) {
            mStanderview.setShareViewVisibility(false);
            mStanderview = null;
        } else {
            goback = false;
        }
        return goback;
    }

    @Override
    protected void onFinishLoad(Object object) {
    }

    @Override
    public void onNetException() {
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onShowToast(Object object) {
        // Code 1 shows the network error toast, code 2 marks the petition as sent, and any other
        // code shows the server message only when it is non-empty.
        if (object instanceof ResultObject) {
            switch (((ResultObject) object).getCode()) {
                case 1:
                    handler.sendEmptyMessage(8);
                    break;
                case 2:
                    handler.sendEmptyMessage(9);
                    break;
                default:
                	if(((ResultObject) object).getMsg() != null && !((ResultObject) object).getMsg().equals("")) {
	                    Message msg = new Message();
	                    msg.what = 10;
	                    msg.obj = ((ResultObject) object).getMsg();
	                    handler.sendMessage(msg);
                	}
                    break;
            }
        }
    }
    
    /**
     * Binds the screen to the chosen product: loads its HTML page, sets detailEntity, posts
     * message 11 to build the bottom bar, and records it in the browsing history.
     */
    private void setpreData(ProductDetailItem item) {
        mScrollView.setProductWebUrl(item.getHtml5Url());
    	detailEntity = item;
    	handler.sendEmptyMessage(11);
        // 历史记录表添加商品缓存
        HiGoEntityUtils.addHistoryProduct(item);
    }
    
    @Override
    public void onDataImp(Object entity) {
    	if (entity != null && entity instanceof ProductEntity
    	        && ((ProductEntity) entity).getShoppingList() != null
        	        && ((ProductEntity) entity).getShoppingList().size() > 0) {
    	    products = ((ProductEntity) entity).getShoppingList();
        	// Each pass marks the item as presale (type 3), removes the current header and inserts
        	// the item at index 0, so the list length stays the same. For [A, B, C] with intent
        	// pid "B", A briefly becomes the header, then B replaces it, is bound by setpreData,
        	// and the method returns. With no match, C ends as the header and setpreData is not
        	// called.
        	for(int i=0;i<products.size();i++) {
        	    ProductDetailItem item = products.get(i);
        	    item.setProductType(3);
        	    // A single specification is marked current here, but the else branch below clears
        	    // the flag again when its pid does not match.
        	    if(products.size() == 1) item.setCurrentProduct(true);
        	    dataList.remove(0);
        	    // 去除原本的预售商品
        	    String pidShow = getIntent().getStringExtra("pid"); //这个是预售界面顶部展示的商品，也是默认选择的规格商品
        	    if(pidShow != null && pidShow.equals(products.get(i).getPid())) {
        	        setpreData(item);
        	        products.get(i).setCurrentProduct(true);
        	        dataList.add(0, products.get(i));
        	        handler.sendEmptyMessage(0);
        		    return;
        	    } else {
        	        products.get(i).setCurrentProduct(false);
                    dataList.add(0, item);
        	    }
        	}
    	    handler.sendEmptyMessage(0);
        } else if (entity != null && entity instanceof ProductEntity
                && ((ProductEntity) entity).getCommentList() != null
                && ((ProductEntity) entity).getCommentList().size() > 0) {
            ArrayList<ProductCommentEntity> comment = ((ProductEntity) entity)
                    .getCommentList();
            // Assumes index 1 is a comment entity. It removes only the placeholder, so real
            // comments already there stay, and the new list is inserted ahead of them.
            if (((ProductCommentEntity) dataList.get(1)).falseData) {
                dataList.remove(1);
            }
            dataList.addAll(1, comment);
            handler.sendEmptyMessage(0);
        } else if (entity != null && entity instanceof ResultObject) {
            try {
                Message msg = new Message();
                msg.obj = entity;
                msg.what = 6;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (entity != null && entity instanceof ProductRecommentItem) {
            dataList.add((ProductRecommentItem) entity);
            handler.sendEmptyMessage(0);
        } else if (entity instanceof StateEntity) {
        	StateEntity state = (StateEntity) entity;
            // State 1 means the presale check passed and the flow continues by stage; any other
            // state shows the server message.
            if(1 == state.getState()) {
    	        StringBuffer sb = new StringBuffer();
    			if (detailBuyEntity != null) {
    				// For the chosen specification: stage 1 opens the presale preview with
    				// pageState 1 and an orderCode, stage 2 does nothing, stage 3 opens the
    				// presale order screen, and any other stage resets the button to the petition
    				// text.
    				if (detailBuyEntity.getStage() == 1) {
    					// orderCode has the form pid_fee_count, with an empty count written
    					// as 0, e.g. pid "A1", fee 0 and 2 items gives "A1_0.0_2".
    					sb.append(detailBuyEntity.getPid()).append("_");
    					sb.append(detailBuyEntity.getPay_fee()).append("_");
    					sb.append(TextUtils.isEmpty(detailBuyEntity.getCounts()) ? "0" : detailBuyEntity.getCounts());
    					Bundle bundle = new Bundle();
    					bundle.putInt("pageState", 1);
    					bundle.putString("orderCode", sb.toString());
    					ProtocolUtil.jumpOperate(ProductActivity3.this,
    							ProtocolList.ACTIVITY_PRESALE_PREVIEW, bundle, 21);
    				} else if (detailBuyEntity.getStage() == 2) {
    				} else if (detailBuyEntity.getStage() == 3) {
    					ProtocolUtil.jumpOperate(this, ProtocolList.ACTIVITY_PRESALE_ORDER, null, 21);
    				} else { // 请愿
    					mPreSaleNow.setText(R.string.send_hope);
    				}
    			} else {
    				// Applies the same stage handling to detailEntity when no specification has
    				// been chosen.
    				if (detailEntity.getStage() == 1) {
    					sb.append(detailEntity.getPid()).append("_");
    					sb.append(detailEntity.getPay_fee()).append("_");
    					sb.append(TextUtils.isEmpty(detailEntity.getCounts()) ? "0" : detailEntity.getCounts());
    					Bundle bundle = new Bundle();
    					bundle.putInt("pageState", 1);
    					bundle.putString("orderCode", sb.toString());
    					ProtocolUtil.jumpOperate(ProductActivity3.this,
    							ProtocolList.ACTIVITY_PRESALE_PREVIEW, bundle, 21);
    				} else if (detailEntity.getStage() == 2) {
    				} else if (detailEntity.getStage() == 3) {
    					ProtocolUtil.jumpOperate(this, ProtocolList.ACTIVITY_PRESALE_ORDER, null, 21);
    				} else { // 请愿
    					mPreSaleNow.setText(R.string.send_hope);
    				}
    			}
            } else {
                ToastUtils.showToast(state.getMsg());
            }
        }
    }

     /**
      * Records that a buy started and adds the chosen specification to the cart, or the shown
      * product if none was chosen. The result returns as a ResultObject through message 6.
      */
     @Override
     public void onBuyClick() {
    	 TCAgent.onEvent(this, "商品详情界面","商品页立即购买PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
         isBuy = true;
         if (detailBuyEntity != null) {
        	 mDataCenter.userShoppingCart(detailBuyEntity); // 加入购物车方法
         } else {
        	 mDataCenter.userShoppingCart(detailEntity);
         }
     }

    /**
     * Shows "99" once the stored count reaches 99; below that it shows the stored count plus
     * count. Every call here passes 0, so a stored 5 shows "5" and 120 shows "99". The badge is
     * hidden when the stored count is 0 or less.
     */
    private void setBuyNum(int count) {
        String num = null;
        if(HiGoSharePerference.getInstance().getBuyNum() >= 99) {
        	num = "99";
        }else{
        	num = (HiGoSharePerference.getInstance().getBuyNum() + count)+"";
        }
        LogUtils.hwp_e("hwp", "商品详情页中购物车数据===" + num);
        badgeView.setBadgePosition(2);
        if (HiGoSharePerference.getInstance().getBuyNum() > 0) {
            badgeView.setText(num);
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }
    
    /**
     * Removes pending ticks first, so restarting never runs two one-second loops at once. It then
     * starts from detailEntity's seconds, which must be a plain integer or parseLong throws.
     */
    private void setStartTime() {
    	handler.removeMessages(13);
    	handler.removeMessages(14);
    	timeInit = Long.parseLong(detailEntity.getSeconds());
    	countDown();
    }
    
    private void countDown() {
    	// At zero the page reloads to fetch the next state instead of drawing 0:0:0.
    	if(timeInit == 0l) { // 刷新页面
    		reload();
    	} else {
    		hour = timeInit / 3600;
            minute = (timeInit - hour * 3600) / 60;
            seconds = timeInit - hour * 3600 - minute * 60;
            // More than 24 whole hours switches the display type to 1. For example, 90000 s gives
            // hour 25 and type 1, while exactly 24 hours keeps type 0. The values passed on are
            // still hours, minutes and seconds.
            if(hour>24) {
            	timeType = 1;
            } else {
            	timeType = 0;
            }
            handler.sendEmptyMessage(13);
    	}
    }

    @Override
    public void onlistItemClick(Object object) {
        View view = (View) object;
        if ((Integer) view.getTag() == 0) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                handler.sendEmptyMessage(3);
            } else {
                if (detailEntity != null) {
                    ShareEntity entity = new ShareEntity();
                    ShareEntity appShare = HiGoSharePerference.getInstance().getShare();
                    // Each share field uses the app-wide share setting when it is non-empty and
                    // falls back to the product's own value. For example, an empty app title uses
                    // detailEntity's title.
                    if (!appShare.getShareurl().equals("")) {
                        entity.setShareurl(appShare.getShareurl());
                    } else {
                        entity.setShareurl(detailEntity.getShareUrl());
                    }
                    if (!appShare.getShareContent().equals("")) {
                        entity.setShareContent(appShare.getShareContent());
                    } else {
                        entity.setShareContent(detailEntity.getSubtitle());
                    }
                    if (!appShare.getShareimg().equals("")) {
                        entity.setShareimg(appShare.getShareimg());
                    } else {
                        entity.setShareimg(detailEntity.getImgList() != null
                                && detailEntity.getImgList().size() > 0 ? detailEntity
                                .getImgList().get(0) : null);
                    }
                    if (!appShare.getSharetitle().equals("")) {
                        entity.setSharetitle(appShare.getSharetitle());
                    } else {
                        entity.setSharetitle(detailEntity.getTitle());
                    }
                    entity.setSharePID(detailEntity.getPid());
                    if (mShareView == null) {
                        mShareView = new ShareView(ProductActivity3.this, rootView);
                    } else {
                        if (mShareView.isShowing()) {
                            mShareView.setShareViewVisibility(false);
                        } else {
                            mShareView.setShareViewVisibility(true);
                        }
                    }
                    mShareView.initShare(entity);
                }
            }
        } else if ((Integer) view.getId() == R.id.praise) {
            mPraise = (ImageView) view;
            // With no network, praise only flips the icon and tag locally. No request is sent and
            // likeAction is not set, so nothing is broadcast.
            if (!NetworkUtils.isNetworkConnected(this)) {
                if ((Integer) mPraise.getTag() == 1) {
                    ProductAnimationView.animScaleBigOrSmall(mPraise, false);
                    mPraise.setTag(2);
                } else {
                    ProductAnimationView.animScaleBigOrSmall(mPraise, true);
                    mPraise.setTag(1);
                }
            } else {
                // With a network, tag 1 (liked) sends an unlike and any other tag sends a like.
                // The tag itself is updated only when message 6 confirms.
                if ((Integer) view.getTag() == 1) {
                    mDataCenter.userLike(false);
                    ProductAnimationView.animScaleBigOrSmall(mPraise, false);
                } else {
                    mDataCenter.userLike(true);
                    ProductAnimationView.animScaleBigOrSmall(mPraise, true);
                }
            }
        } else if ((Integer) view.getTag() == 2) {
            mScrollView.gotoWebView();
        } else if ((Integer) view.getTag() == 3) {
            if(products != null && products.size() >= 1) {
                gotoSpeciationView(0);
            }
        } else if ((Integer) view.getTag() == 4) {
        	TCAgent.onEvent(this, "商品详情界面","商品页写评论PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
            actionLogin = "comment";
            goToLoginCenter();
        } else if ((Integer) view.getTag() == 5) {
            actionLogin = "meiqia";
            goToLoginCenter();
        }
    }

    @Override
    protected void onStop() {
        if (input != null && input.isActive() && commentView != null
                && commentView.mEditText != null)
            input.hideSoftInputFromWindow(commentView.mEditText.getWindowToken(), 0);
        if (mShareView != null) {
            mShareView.onDestoryView();
            mShareView = null;
        }
        if (mBuyToast != null) {
            mBuyToast.destory();
            mBuyToast = null;
        }
        mAdapter.onDestory();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so countDown does not run after teardown. The data center and
        // adapter references are then cleared.
        handler.removeMessages(14);
        loadingView.removeAllViews();
        mScrollView.onDestory();
        mDataCenter.onDestory();
        mAdapter = null;
        mDataCenter = null;
        input = null;
        dataList.clear();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mAdapter.getCount() > 0) {
        	((ProductDetailView)mAdapter.getView(0, null, null).getTag()).refreshUI(null);
        }
        if (setNet && NetworkUtils.isNetworkConnected(this)) {
            setNet = false;
            loadingView.setLoadinVisiable(true);
            mDataCenter.initData();
        }
        // Refreshes the cart badge, which may have changed on the cart screen.
        setBuyNum(0);
    }

    @Override
    public void lodingStatus(View view) {
        if ((Integer) view.getTag() == 0) {
            mDataCenter.initData();
        } else {
            setNet = true;
        }
    }

    /**
     * Runs the action stored in actionLogin. It does not clear the action, so a later login result
     * repeats the last one.
     */
    private void fromAction() {
    	if(actionLogin != null && !actionLogin.equals("")) {
    		if( actionLogin.equals("activityPage")) {
    			// Builds "<activity page>://pid=<pid>" from the chosen specification, or from the
    			// shown product if none was chosen.
    			String linkUrl = ProtocolList.ACTIVITY_PAGE+"://pid=";
    			if(detailBuyEntity != null) {
    				linkUrl += detailBuyEntity.getPid();
    			} else {
    				linkUrl += detailEntity.getPid();
    			}
    			ProtocolUtil.jumpOperate(ProductActivity3.this, linkUrl, null, 2);
    		} else if (actionLogin.equals("comment")) {
            // Opening the comment bar hides the bottom bar and stops list scrolling so the
            // keyboard does not move rows. It then scrolls to the row the adapter returns for
            // comments. goBack undoes each of these steps.
            mBootmLayout.setVisibility(View.GONE);
            sendCommentLinear.setVisibility(View.VISIBLE);
            mSendEdit.requestFocus();
            mSendEdit.setFocusable(true);
            mScrollView.getListView().setScroll(false);
            input.showSoftInput(mSendEdit, 1);
            mListView.requestFocusFromTouch();
            mListView.setSelection(mAdapter.setScrollListView());
            mSendEdit.requestFocusFromTouch();
            mScrollView.onKeybordclose(true, this);
    		} else if (actionLogin.equals("meiqia")) {
    			try {
    				// Sets up the chat library once per process before building the session from
    				// detailEntity. Errors are printed and skipped.
    				if (!MeiQiaContanst.isInit) {
    	                HiGoApplication.getInstance().initMeiQia();
    	            }
    	            new MeiQiaContanst(this).initInfo(detailEntity);
    			} catch(Exception e) {
    				e.printStackTrace();
    			}
    		} else if (actionLogin.equals("presale")) {
    			// pid and stage come from the chosen specification when present; stage defaults to
    			// 1 only until one of the branches sets it.
    			String pid = "";
                int stage = 1;
    			if (detailBuyEntity != null) {
    				pid = detailBuyEntity.getPid();
    	             stage = detailBuyEntity.getStage();
    			} else {
    				pid = detailEntity.getPid();
   	             stage = detailEntity.getStage();
    			}
				 // The branch follows detailEntity's stage while the values sent come from the
				 // chosen specification. Stages 1 and 3 ask the data center to check the stage,
				 // and its StateEntity reply is handled in onDataImp.
				 if (detailEntity.getStage() == 1||detailEntity.getStage() == 3) {
					 TCAgent.onEvent(this, "1.1.0+预售订金展示页点击确定PVUV", null, HiGoStatistics.getMap(new String[][] { HiGoStatistics.addKey("ID", pid) }));
					 mDataCenter.checkPreSaleStage(pid, stage);
				 } else if (detailEntity.getStage() == 2) {
					 // 关闭状态
					
				 } else {
					if (hasPetition)
						ToastUtil.makeText(ProductActivity3.this, getResources().getString(R.string.has_hope), 0);
					else {
						TCAgent.onEvent(ProductActivity3.this, "商品详情界面", "商品页请愿PVUV",HiGoStatistics.getMap(new String[][] {HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity .getPid() : "") }));
						mDataCenter.petition(detailEntity .getPid());
					}
				}

    		}
    	}
    }
    
    /**
     * Shared by the buy button and the stage-1 presale button. It logs the deposit event only for
     * presale items in stage 1, then opens the specification panel with type 1, where choosing a
     * quantity continues the purchase.
     */
    private OnClickListener eventBuyClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (detailBuyEntity != null) {
                if (detailBuyEntity.getProductType() == 3 && detailBuyEntity.getStage() == 1) {
                    TCAgent.onEvent(ProductActivity3.this, "1.1.0+预售商品页支付订金PVUV", null, HiGoStatistics.getMap(new String[][] { HiGoStatistics.addKey("ID",
                            detailBuyEntity.getPid()) }));
                }
            } else if (detailEntity.getProductType() == 3 && detailEntity.getStage() == 1) {
                TCAgent.onEvent(ProductActivity3.this, "1.1.0+预售商品页支付订金PVUV", null, HiGoStatistics.getMap(new String[][] { HiGoStatistics.addKey("ID",
                        detailEntity.getPid()) }));
            }
            gotoSpeciationView(1);
        }
    };

    @Override
    public void onPreRefresh() {
    }

    @Override
    public void onRefreshData() {
    }

    @Override
    public void onRefreshUI() {
    }
}
