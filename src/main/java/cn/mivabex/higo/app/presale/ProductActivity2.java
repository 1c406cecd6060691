/*
 * Shows a product detail screen whose bottom bar handles presale deposits, final payments,
 * petitions and timed flash sales. initData seeds dataList with placeholder rows and starts
 * ProductDataCenter2, which reports back through onDataImp, onShowToast and onNetException. These
 * callbacks mostly post numbered messages to the handler, which refreshes the adapter and rebuilds
 * the bottom bar on the handler's thread. detailEntity holds the product named by the intent's
 * "pid", and detailBuyEntity, once a spec is picked, takes over for buying. Actions that need a
 * logged-in user are stored in actionLogin and run by fromAction, either at once or after the
 * login screen returns a result.
 */
package cn.mivabex.higo.app.presale;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;

/**
 * Acts as the listener for its own adapter, scroll view, loading view, spec picker and data
 * center, so user taps and loaded results all funnel into this class and its handler.
 */
public class ProductActivity2 extends BaseFragmentActivity implements OnRefreshListener, ProductImpListener, IListViewClickListener, HiGoLoadingView.onLoadingListener, ProductAnimationView.IBuyNowListener, ProductStanderView.IProductSpecSelect, ProductScrollView.IScrollViewGoBack {
    private View rootView;
    /**
     * Rows for ProductAdapter. Index 0 holds the product row and comment rows start at index 1;
     * onDataImp, onSpecSelect and the comment send path all depend on these positions.
     */
    private ArrayList<ProductEntity> dataList = new ArrayList<ProductEntity>();
    private ProductScrollView mScrollView;
    private ProductListView mListView;
    private ProductWebView mWebView;
    private TextView mBuyNow;
    private ImageView mPraise;
    private ImageView mShoppingCart;
    private TextView mShoppingCartCount;
    private BadgeView badgeView;
    private RelativeLayout mExercise;
    private ImageView mExerciseImg;
    private TextView mExerciseTxt;
    private ShareView mShareView;
    private ProductAdapter mAdapter;
    private LinearLayout mBootmLayout;
    private HiGoLoadingView loadingView;
    /**
     * Set only when handler case 6 gets a successful like or unlike; updatePrise broadcasts
     * praiseEntity on leaving only when this is true.
     */
    private boolean likeAction = false;
    private ProductPraise praiseEntity;
    /**
     * Set by lodingStatus when the loading view's tag is not 0; onResume then reloads once,
     * provided the network is connected, and clears it.
     */
    private boolean setNet = false;
    private ProductStanderView mStanderview;
    private ImageView buyImage;
    /**
     * Read from the intent extra "fromWhere", default 1. The value 5 makes both exit paths open
     * the timeline protocol when no "MainActivity" is registered with the application.
     */
    private int fromeWhere = 1;
    private ProductSendCommentView commentView;
    private InputMethodManager mInput;
    private LinearLayout sendCommentLinear;
    private EditText mSendEdit;
    private TextView mSend, mCancleComment;
    private LinearLayout mRemindLayout;
    private ImageView mRemind;
    /**
     * Mirrors the bell icon: true after the user turns the reminder on, or when handler case 11 or
     * 12 finds a positive reminder time for the product in the database.
     */
    private boolean isSetNotity;
    /**
     * Bundle keys read by ProductStanderView; gotoSpeciationView fills them with the spec list,
     * the open type, the presale flag and the from flag.
     */
    public static final String PRODUCT_SPECITION_LIST_DATA = "products";// 商品规格
    public static final int PRODUCT_SPECITION_REQUEST_CODE = 1;
    public static final String PRODUCT_SPEC_TYPE = "spec_show_count";// 类型
    public static final String PRODUCT_SPEC_PRESALE = "spec_show_presale";// 类型
    public static final String PRE_SAIL_SPEC_FROM = "pre_sail_spec_from";
    private ProductRemindView mRemindView;
    private boolean isBuy = false;
    private RelativeLayout mCartLayout;
    private LinearLayout mPreSaleLayout;
    private TextView mPreSaleNow;
    private ProductRemindView mPreSaleRemindView;
    /**
     * Becomes true after handler case 9 reports a successful petition; both petition paths then
     * show a toast instead of calling petition again.
     */
    private boolean hasPetition = false;
    /**
     * The shopping list of the loaded product, passed whole to the spec picker; onlistItemClick
     * opens the picker from the spec row only when it has more than one entry.
     */
    private ArrayList<ProductDetailItem> products;
    /**
     * Countdown state. timeInit is the remaining seconds, split by countDown into hour, minute and
     * seconds; timeType is 1 when at least 24 hours remain. nowTime counts seconds since a pending
     * flash sale was loaded and is subtracted whenever a countdown starts.
     */
    private long hour = 0;
    private long minute = 0;
    private long seconds = 0;
    private int timeType = 0;
    private long timeInit = 0;
    private long nowTime = 0;
    private UserLoginView loginView;
    /**
     * Name of the action waiting for a logged-in user; fromAction recognizes "activityPage",
     * "comment", "meiqia" and "presale" and reads it after goToLoginCenter or onActivityResult.
     */
    private String actionLogin;
    /**
     * detailEntity is the product matched to the intent's "pid" in onDataImp; detailBuyEntity is
     * the item last picked in the spec view. Buying, counting down and event logging use
     * detailBuyEntity when it is set and fall back to detailEntity.
     */
    private ProductDetailItem detailEntity, detailBuyEntity;

    private ProductDataCenter2 mDataCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.produce_layout);
        mInput = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void findView() {
        // One ProductAdapter backs both the scroll view and its inner list view, and item taps
        // inside it come back to onlistItemClick.
        mAdapter = new ProductAdapter(this);
        mAdapter.setListItemClick(this);
        rootView = findViewById(R.id.product_layout);// 根布局
        mBootmLayout = (LinearLayout) findViewById(R.id.bottom);// 底部容器布局

        mScrollView = (ProductScrollView) findViewById(R.id.product_scroll_view);
        mScrollView.setAdapter(mAdapter);
        mListView = mScrollView.getListView();
        // The list view and web view forward their touch scrolling to mScrollView, which moves
        // between the product list and the web detail page.
        mListView.setOnTouchScrollEvent(mScrollView);
        mListView.setAdapter(mAdapter);

        mWebView = (ProductWebView) mScrollView.getWebView();
        mWebView.setTouchScrollerEvent(mScrollView);// 触摸Webview的监听

        mExercise = (RelativeLayout) findViewById(R.id.exercise);
        mExerciseTxt = (TextView) findViewById(R.id.exercise_txt);
        mExerciseImg = (ImageView) findViewById(R.id.exercise_img);

        mShoppingCart = (ImageView) findViewById(R.id.shopping_cart);
        mShoppingCartCount = (TextView) findViewById(R.id.shopping_cart_count);
        // 图标上红色数字控件
        badgeView = new BadgeView(this, findViewById(R.id.shopping_cart_cover));
        // The badge is anchored on the cart cover view and styled here; setBuyNum sets its text
        // and visibility.
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundResource(R.drawable.cart_dot);
        badgeView.setTextSize(10);

        mBuyNow = (TextView) findViewById(R.id.buy_now);
        // The tag marks the buy button state: 0 by default, 1 when handler case 11 finds a total
        // count of "0", and 10 when runSetBottomView offers the deposit.
        mBuyNow.setTag(0);// 默认为未请愿状态

        loadingView = mScrollView.getLoadingView();
        loadingView.setBackgroundResource(R.color.white);
        // The loading view stays up until handler case 0 hands rows to the adapter; case 3 turns
        // it into the failure state.
        loadingView.setLoadinVisiable(true);
        //评论输入框布局...
        sendCommentLinear = (LinearLayout) findViewById(R.id.comment_edit);
        mSendEdit = (EditText) findViewById(R.id.edit);
        mSend = (TextView) findViewById(R.id.send);
        mCancleComment = (TextView) findViewById(R.id.cancle_comment);

        mRemindLayout = (LinearLayout) findViewById(R.id.product_remind_layout);
        mRemind = (ImageView) findViewById(R.id.remind);
        mRemindView = (ProductRemindView) findViewById(R.id.product_remind_view);

        mCartLayout = (RelativeLayout) findViewById(R.id.product_shopping_cart);

        mPreSaleLayout = (LinearLayout) findViewById(R.id.product_presale_layout);
        mPreSaleRemindView = (ProductRemindView) findViewById(R.id.presale_remind_view);
        mPreSaleNow = (TextView) findViewById(R.id.presale_now);
    }

    private void initParams() {
        // fromeWhere only changes behaviour on exit, when it equals 5.
        fromeWhere = getIntent().getIntExtra("fromWhere", 1);
    }

    /**
     * Builds the bottom bar for a presale product (type 3) from its stage and remaining seconds.
     * Stage 1 with positive seconds shows the presale layout with the deposit button and a
     * countdown; stage 1 with no time left shows the normal buy bar offering the deposit. Stage 2
     * shows a closed deposit, stage 3 asks for the final payment through login, and any other
     * stage offers a petition.
     */
    private void runSetBottomView(ProductDetailItem tmp) {
        String cost = tmp.getSeconds();
        if (tmp.getStage() == 1) {
            // An empty string or "0" counts as no remaining time. Otherwise the trimmed text is
            // parsed as an int, so "3600" starts the countdown and "-5" shows the deposit-closed
            // text with no click action.
            if (!TextUtils.isEmpty(cost) && !("0".equals(cost))) {
                // 处理定金支付剩余时间
                // 显示定金支付剩余时间布局
                if (Integer.parseInt(cost.trim()) > 0) {
                    mCartLayout.setVisibility(View.GONE);
                    mBuyNow.setVisibility(View.GONE);
                    mExercise.setVisibility(View.GONE);
                    mRemindLayout.setVisibility(View.GONE);
                    mPreSaleLayout.setVisibility(View.VISIBLE);
                    mPreSaleNow.setText(R.string.paydeposit2);
                    mPreSaleNow.setOnClickListener(eventBuyClick);
                    // setStartTime takes its seconds from detailBuyEntity when one is set,
                    // otherwise from detailEntity, rather than from tmp.
                    setStartTime();
                } else {
                    mPreSaleNow.setText(R.string.deposit_pay_end);
                    mPreSaleNow.setOnClickListener(null);
                }

            } else {
                // 没有剩余时间，隐藏定金支付剩余时间布局
                mCartLayout.setVisibility(View.VISIBLE);
                mBuyNow.setVisibility(View.VISIBLE);
                mRemindLayout.setVisibility(View.GONE);
                mPreSaleLayout.setVisibility(View.GONE);

                //设置底部购买按钮的情况
                mBuyNow.setTag(10);//支付定金
                mBuyNow.setText(R.string.paydeposit2);
                mBuyNow.setTextColor(getResources().getColor(R.color.c6));
            }

        } else {
            mCartLayout.setVisibility(View.GONE);
            mBuyNow.setVisibility(View.GONE);
            mExercise.setVisibility(View.GONE);
            mRemindLayout.setVisibility(View.GONE);
            // All other stages share the presale layout without the countdown view; only the
            // button text, background and click action differ per stage.
            mPreSaleRemindView.setVisibility(View.GONE);
            mPreSaleLayout.setVisibility(View.VISIBLE);

            if (tmp.getStage() == 2) {
                mPreSaleNow.setBackgroundResource(R.drawable.shape_bg_corners_c3_60);
                mPreSaleNow.setText(R.string.deposit_pay_end);
            } else if (tmp.getStage() == 3) {
                mPreSaleNow.setText(R.string.payfinalprice2);
                // Stage 3 routes through goToLoginCenter with action "presale", so fromAction
                // calls checkPreSaleStage once a user is logged in.
                mPreSaleNow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        actionLogin = "presale";
                        goToLoginCenter();
                    }
                });
            } else {
                mPreSaleNow.setText(R.string.send_hope);
                mPreSaleNow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Once handler case 9 has set hasPetition, further taps only show the
                        // already-petitioned toast.
                        if (hasPetition) {
                            ToastUtil.makeText(ProductActivity2.this, getResources().getString(R.string.has_hope), Toast.LENGTH_SHORT);
                        } else {
                            TCAgent.onEvent(ProductActivity2.this, "商品详情界面", "商品页请愿PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
                            // onShowToast turns result code 2 into handler case 9, which sets
                            // hasPetition.
                            mDataCenter.petition(detailEntity.getPid());
                        }
                    }
                });
            }
        }
    }

    /**
     * Order matters: the placeholder rows must be in dataList before the data center starts,
     * because onDataImp replaces index 0 and checks index 1; the data center is also given the
     * activity's intent before initData is called.
     */
    @Override
    protected void initData() {
        dataList.clear();
        initParams();
        // 首先加载一个假数据
        initFalseData();
        initReceive();
        mDataCenter = new ProductDataCenter2(this);
        mDataCenter.setProductImp(this);
        mDataCenter.setIntent(getIntent());
        mDataCenter.initData();
        mAdapter.setRootView(rootView);// 设置跟布局
        loadingView.setLoadingListener(this);
    }

    private void initReceive() {
    }

    /**
     * 初始化假数据
     */
    private void initFalseData() {
        // Two placeholder rows: a ProductDetailItem of layout type 1 at index 0 and a
        // ProductCommentEntity of layout type 15 with falseData set at index 1. Loaded products
        // replace the first; loaded comments or the user's own first comment replace the second.
        ProductEntity prdouctEntity = new ProductDetailItem();
        prdouctEntity.setLayoutType(1);
        ProductCommentEntity commentEntity = new ProductCommentEntity();
        commentEntity.setLayoutType(15);
        commentEntity.setName("");
        commentEntity.falseData = true;
        dataList.add(prdouctEntity);
        dataList.add(commentEntity);
    }

    @Override
    protected void setListener() {
        // Cancel reuses goBack, which closes the comment panel because that panel is checked
        // first.
        mCancleComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked on the raw text: 9 characters are rejected as too short, 10
                // through 1000 are sent, and 1001 are rejected as too long.
                if (mSendEdit.getText().toString().length() < 10) {
                    ToastUtil.makeText(ProductActivity2.this, getString(R.string.comment_little), Toast.LENGTH_SHORT);
                    return;
                } else if (mSendEdit.getText().toString().length() > 1000) {
                    ToastUtil.makeText(ProductActivity2.this, getString(R.string.comment_more), Toast.LENGTH_SHORT);
                    return;
                }
                // The comment is sent and also shown at once as a local row of layout type 2 with
                // the stored user name and avatar, without waiting for the server.
                mDataCenter.sendComment(mSendEdit.getText().toString());
                // 添加用户评论到集合中
                ProductCommentEntity userComment = new ProductCommentEntity();
                userComment.setContent(mSendEdit.getText().toString());
                userComment.setName(HiGoSharePerference.getInstance().getAuthName());
                userComment.setHeadUrl(HiGoSharePerference.getInstance().getAuthHeadImg());
                userComment.setLayoutType(2);
                try {
                    // 首先判断当前是否为假数据，如果为假数据直接替换，如果不是，添加在最后一条评论之后
                    for (int i = dataList.size() - 1; i >= 0; i--) {
                        if (dataList.get(i) instanceof ProductCommentEntity) {
                            if (((ProductCommentEntity) dataList.get(i)).getLayoutType() == 15) {// 假数据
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
                // goBack hides the panel and keyboard and re-sets the adapter data, which is what
                // makes the inserted comment visible.
                goBack();
            }
        });
        // 立即购买
        mBuyNow.setOnClickListener(eventBuyClick);
        // Title-bar back: hides the keyboard, opens the timeline first when fromeWhere is 5 and no
        // "MainActivity" exists, broadcasts any like change, then finishes.
        mScrollView.getBack().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInput.isActive()) {
                    if (null != mSendEdit) {
                        mInput.hideSoftInputFromWindow(mSendEdit.getWindowToken(), 0);
                    }
                }
                if (fromeWhere == 5 && HiGoApplication.getInstance().getActivity("MainActivity") == null) {
                    String url = ProtocolList.PRODUCT_TIMELINE;
                    ProtocolUtil.jumpOperate(ProductActivity2.this, url, null, 2);
                }
                updatePrise();
                finish();
            }
        });

        mShoppingCart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An open buy popup is dismissed before leaving for the cart screen.
                if (null != mBuyToast && mBuyToast.isShowing()) {
                    mBuyToast.setVisiable(false);
                    mBuyToast.destory();
                }
                TCAgent.onEvent(ProductActivity2.this, "商品详情界面", "商品页购物车PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
                String url = ProtocolList.SHOPPING_CART;
                ProtocolUtil.jumpOperate(ProductActivity2.this, url, null, 2);
            }
        });
        mExercise.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TCAgent.onEvent(ProductActivity2.this, "商品详情界面", "商品页撒娇PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
                TCAgent.onEvent(ProductActivity2.this, "事件_商品详情点击撒娇", "事件_点击", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
                actionLogin = "activityPage";
                goToLoginCenter();

            }
        });
        // Toggles the sale reminder. Turning it off deletes the stored product row and cancels its
        // notification by link URL; turning it on starts HiGoService with the current remaining
        // seconds (timeInit) and the serialized detailEntity.
        mRemind.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSetNotity) {
                    TCAgent.onEvent(ProductActivity2.this, "1.1.0+商品页关闭开抢提醒PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity.getPid())}));
                    mRemind.setImageResource(R.drawable.bell_normal);
                    ToastUtil.makeText(ProductActivity2.this, "已取消开抢提醒", 3);
                    isSetNotity = false;
                    HiGoDB.getinstance(ProductActivity2.this).deleProductWillBuy(detailEntity.getPid());
                    NotificationUtils.cancleProductMessage(ProductActivity2.this, detailEntity.getLinkUrl());
                } else {
                    TCAgent.onEvent(ProductActivity2.this, "1.1.0+商品页开启开抢提醒PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity.getPid())}));
                    isSetNotity = true;
                    mRemind.setImageResource(R.drawable.bell_hl);
                    ToastUtil.makeText(ProductActivity2.this, "开抢提醒设置成功", 3);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product_entity", detailEntity);
                    Intent i = new Intent(ProductActivity2.this, HiGoService.class);
                    i.putExtra("reimd_Time", timeInit);
                    i.putExtra("entity_bundle", bundle);
                    startService(i);
                }

            }
        });
        // Buying, the cart and list scrolling start disabled: setpreData re-enables scrolling once
        // the product is matched, and handler case 11 makes both buttons clickable.
        mBuyNow.setClickable(false);
        mShoppingCart.setClickable(false);
        mScrollView.getListView().setScroll(false);
    }


    /**
     * Shared by the buy button and the presale deposit button. Logs the deposit event for a
     * presale product in stage 1, preferring detailBuyEntity, then opens the spec picker with type
     * 1.
     */
    private OnClickListener eventBuyClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (detailBuyEntity != null) {
                if (detailBuyEntity.getProductType() == 3 && detailBuyEntity.getStage() == 1) {
                    TCAgent.onEvent(ProductActivity2.this, "1.1.0+预售商品页支付订金PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailBuyEntity.getPid())}));
                }
            } else {
                if (detailEntity.getProductType() == 3 && detailEntity.getStage() == 1) {
                    TCAgent.onEvent(ProductActivity2.this, "1.1.0+预售商品页支付订金PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity.getPid())}));
                }
            }
            gotoSpeciationView(1);
        }
    };

    /**
     * Creates the spec picker on first use and toggles its visibility on later calls. Either way
     * it is reinitialized with the full spec list, the type (1 from a buy tap, 0 from the spec
     * row) and the presale flags, and reports picks to onSpecSelect.
     */
    private void gotoSpeciationView(int type) {
        if (mStanderview == null) {

            mStanderview = new ProductStanderView(ProductActivity2.this, rootView);
        } else {
            if (mStanderview != null && mStanderview.isShowing()) {
                mStanderview.setShareViewVisibility(false);
            } else {
                mStanderview.setShareViewVisibility(true);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(PRODUCT_SPECITION_LIST_DATA, products);
        bundle.putInt(PRODUCT_SPEC_TYPE, type);
        bundle.putInt(PRODUCT_SPEC_PRESALE, 1);
        bundle.putBoolean(PRE_SAIL_SPEC_FROM, true);
        mStanderview.setInitDate(bundle);
        mStanderview.setSepSelectListener(this);
    }

    /**
     * 规格选择成功之后的回调
     */
    @Override
    public void onSpecSelect(ProductDetailItem item) {
        // Puts the picked item in row 0 and makes it detailBuyEntity. Pending ticks 13 and 14 are
        // dropped so the previous item's countdown stops; case 12 restarts one for the new item
        // when needed, and case 0 redraws the list.
        dataList.remove(0);
        dataList.add(0, item);
        detailBuyEntity = item;
        LogUtils.hwp_e("hwp", "选择规格后的商品title==" + item.getTitle() + " 数量=" + item.getCounts());
        handler.removeMessages(13);
        handler.removeMessages(14);
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(12);
        // A pick with counts set goes on to buy: a flash-sale item (type 4) whose seconds are not
        // "0" only shows a not-started toast, anything else proceeds through login with action
        // "presale".
        if (item.getCounts() != null) {
            // 抢购商品未到开抢时间时不能购买
            if (item.getProductType() == 4 && !item.getSeconds().equals("0")) {
                ToastUtil.makeText(this, "当前商品未到开抢时间", 3);
            } else {
                doBuyAnimation();
            }
        }
    }

    private void doBuyAnimation() {
        // Queues the "presale" action and hands it to goToLoginCenter.
        actionLogin = "presale";
        goToLoginCenter();
    }


    private ProductBuyPopView mBuyToast;

    private void login(String action) {
    }


    /**
     * An empty stored auth name means no user: the login screen is opened for a result with bundle
     * request code 291, and onActivityResult later calls fromAction. Otherwise fromAction runs at
     * once.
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
        // Switches on the result code, not the request code. Case 1 has no break, so it logs and
        // falls into case 2; both codes run fromAction, and other codes do nothing.
        switch (resultCode) {
            case 1:// 手机号注册登录成功
                LogUtils.hwp_e("hwp", "登录成功了，手机注册登录成功");
            case 2://第三方注册登录成功
                LogUtils.hwp_e("hwp", "登录成功了，第三方登录成功");
                fromAction();
                break;
            default:
                break;
        }
    }

    /**
     * Back is handled in layers: the web detail page scrolls back to the list, then any open panel
     * is closed by goBack; only when neither applies do the like broadcast and timeline jump run
     * before the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (((ProductWebView) mScrollView.getWebView()).getWebViewVisiable()) {
                    mScrollView.autoScroll(false);
                    return true;
                }
                // 当前页面有弹出的视图时，逐层返回
                if (goBack()) {
                    return true;
                }
                updatePrise();

                if (fromeWhere == 5 && HiGoApplication.getInstance().getActivity("MainActivity") == null) {
                    ProtocolUtil.jumpOperate(ProductActivity2.this, ProtocolList.PRODUCT_TIMELINE, null, 2);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    };

    /**
     * Sends the "cn.mivabex.higo.product_timeline_like" broadcast with the last ProductPraise
     * under "praise", only after a like or unlike succeeded.
     */
    private void updatePrise() {
        if (likeAction) {
            Intent intent = new Intent("cn.mivabex.higo.product_timeline_like");
            Bundle bundle = new Bundle();
            bundle.putSerializable("praise", praiseEntity);
            intent.putExtras(bundle);
            sendBroadcast(intent);
        }
    };

    /**
     * Closes the topmost panel in fixed order: comment input, share, login, spec picker. Returns
     * true when one was closed so the back key is consumed. The spec picker is also set to null,
     * so gotoSpeciationView builds a fresh one next time.
     */
    @Override
    public boolean goBack() {
        if (null != sendCommentLinear && sendCommentLinear.getVisibility() == View.VISIBLE) {// 退出评论
            mInput.hideSoftInputFromWindow(mSendEdit.getWindowToken(), 0);
            sendCommentLinear.setVisibility(View.GONE);
            mScrollView.getSrollCoverBg().setVisibility(View.GONE);
            mBootmLayout.setVisibility(View.VISIBLE);
            mScrollView.getListView().setScroll(true);
            // Re-setting the rows here makes locally added comments appear, and list scrolling
            // turned off by fromAction comes back on.
            mAdapter.setData(dataList);
            mAdapter.notifyDataSetChanged();
            mScrollView.onKeybordclose(false, this);
            return true;
        } else if (null != mShareView && mShareView.isShowing()) {// 退出分享
            mShareView.setShareViewVisibility(false);
            return true;
        } else if (null != loginView && loginView.isShowing()) {// 退出登录页面
            loginView.setShareViewVisibility(false);
            return true;
        } else if (null != mStanderview && mStanderview.isShowing()) {// 退出商品规格页面
            mStanderview.setShareViewVisibility(false);
            mStanderview = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Goes through the handler so the toast and the loading failure state run on the handler's
     * thread.
     */
    @Override
    public void onNetException() {
        handler.sendEmptyMessage(3);
    }

    /**
     * 展示数据层传递过来的结果
     */
    @Override
    public void onShowToast(Object object) {
        // Maps a ResultObject code to a handler message: 1 to case 8 (network toast), 2 to case 9
        // (petition success), any other code to case 10 carrying its message, skipped when that
        // message is null or empty. Other object types are ignored.
        if (object instanceof ResultObject) {
            switch (((ResultObject) object).getCode()) {
                case 1:// 请愿网络连接错误
                    handler.sendEmptyMessage(8);
                    break;
                case 2:// 请愿成功
                    handler.sendEmptyMessage(9);
                    break;
                default:// 其他的情况
                    if (((ResultObject) object).getMsg() != null && !((ResultObject) object).getMsg().equals("")) {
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
     * 根据数据层返回的实体类型展示不同的数据
     */
    @Override
    public void onDataImp(Object entity) {
        // Dispatches on what the data center delivered: a product with a shopping list, a product
        // with comments, a ResultObject, a recommendation row, or a StateEntity. Only the first
        // matching branch runs, so a product carrying both lists is handled as a shopping list
        // only.
        if (null != entity && entity instanceof ProductEntity && ((ProductEntity) entity).getShoppingList() != null && ((ProductEntity) entity).getShoppingList().size() > 0) {
            products = ((ProductEntity) entity).getShoppingList();
            // 有未开抢的抢购商品时，开始累计已过去的秒数
            for (int i = 0; i < products.size(); i++) {
                // Starts the elapsed-seconds counter (handler case 15) once if any flash-sale item
                // has seconds other than "0". setStartTime subtracts nowTime, so an item with
                // "120" picked 30 seconds after loading counts down from 90.
                if (products.get(i).getProductType() == 4) {// 抢购活动
                    if (!products.get(i).getSeconds().equals("0")) {
                        handler.sendEmptyMessage(15);
                        break;
                    }
                }
            }

            // 用加载的商品替换列表首项的假数据，优先展示指定的商品
            for (int i = 0; i < products.size(); i++) {
                ProductDetailItem item = products.get(i);
                // A single item needs no spec choice and is marked current up front.
                if (products.size() == 1) {
                    // 如果集合个数为1，不需要选择规格
                    item.setCurrentProduct(true);
                }

                // Each pass swaps row 0 for the current item, so row 0 ends as the matching
                // product or, with no match, the last one. For [A, B, C] and pid "B": A replaces
                // the placeholder, then B replaces A and the method returns. Without a match
                // setpreData is not called, so detailEntity stays unset and case 11 is not sent.
                dataList.remove(0);
                String pidShow = getIntent().getStringExtra("pid"); // 需要展示的商品
                if (null != pidShow && pidShow.equals(products.get(i).getPid())) {// 如果是需要展示的商品
                    setpreData(item);
                    products.get(i).setCurrentProduct(true);
                    if (products.size() == 1) {
                        // 如果集合个数为1，不需要显示商品规格型号
                        products.get(0).setSpecifications("");
                    }
                    dataList.add(0, products.get(i));
                    handler.sendEmptyMessage(0);
                    return;
                } else {
                    products.get(i).setCurrentProduct(false);
                }
                dataList.add(0, item);
            }
            handler.sendEmptyMessage(0);
        } else if (null != entity && entity instanceof ProductEntity && ((ProductEntity) entity).getCommentList() != null && ((ProductEntity) entity).getCommentList().size() > 0) {// 商品评论
            // Removes the placeholder comment row if it is still at index 1, then inserts the
            // loaded comments starting at index 1, ahead of any later rows.
            ArrayList<ProductCommentEntity> comment = ((ProductEntity) entity).getCommentList();
            // 需要判断当前是否有假数据，如果有，需要移除
            if (((ProductCommentEntity) dataList.get(1)).falseData) {
                dataList.remove(1);
            }
            dataList.addAll(1, comment);
            handler.sendEmptyMessage(0);
        } else if (null != entity && entity instanceof ResultObject) {// 点赞取消点赞
            try {
                Message msg = new Message();
                msg.obj = entity;
                msg.what = 6;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (null != entity && entity instanceof ProductRecommentItem) {// 商品的推荐
            dataList.add((ProductRecommentItem) entity);
            handler.sendEmptyMessage(0);
        } else if (entity instanceof StateEntity) {
            StateEntity state = (StateEntity) entity;
            // Only state 1 proceeds to navigation; any other state shows the entity's message as a
            // toast.
            if (1 == state.getState()) {
                // The orderCode joins pid, pay fee and count with "_", using "0" for an empty count.
                // For example, pid "88", fee 0 and count "2" give "88_0.0_2".
                StringBuffer sb = new StringBuffer();
                if (null != detailBuyEntity) {
                    // Stage 1 opens the presale preview with pageState 1 and the orderCode; stage
                    // 3 opens the presale order screen; stage 2 does nothing; any other stage
                    // resets the presale button text to the petition label.
                    if (detailBuyEntity.getStage() == 1) {// 预售定金展示页面
                        sb.append(detailBuyEntity.getPid()).append("_");// 商品id
                        sb.append(detailBuyEntity.getPay_fee()).append("_");// 商品价格
                        sb.append(TextUtils.isEmpty(detailBuyEntity.getCounts()) ? "0" : detailBuyEntity.getCounts());// 商品数量
                        Bundle bundle = new Bundle();
                        bundle.putInt("pageState", 1);
                        bundle.putString("orderCode", sb.toString());
                        ProtocolUtil.jumpOperate(this, ProtocolList.ACTIVITY_PRESALE_PREVIEW, bundle, 21);
                    } else if (detailBuyEntity.getStage() == 2) {// 商品进入倒计时中
                        // 不做任何的处理
                    } else if (detailBuyEntity.getStage() == 3) {// 预售尾款进入确认订单页面
                        ProtocolUtil.jumpOperate(this, ProtocolList.ACTIVITY_PRESALE_ORDER, null, 21);
                    } else {
                        mPreSaleNow.setText(R.string.send_hope);
                    }
                } else {
                    if (detailEntity.getStage() == 1) {// 预售定金展示页面
                        sb.append(detailEntity.getPid()).append("_");// 商品id
                        sb.append(detailEntity.getPay_fee()).append("_");// 商品价格
                        sb.append(TextUtils.isEmpty(detailEntity.getCounts()) ? "0" : detailEntity.getCounts());// 商品数量
                        Bundle bundle = new Bundle();
                        bundle.putInt("pageState", 1);
                        bundle.putString("orderCode", sb.toString());
                        ProtocolUtil.jumpOperate(this, ProtocolList.ACTIVITY_PRESALE_PREVIEW, bundle, 21);
                    } else if (detailEntity.getStage() == 2) {// 商品进入倒计时中
                        // 不做任何的处理
                    } else if (detailEntity.getStage() == 3) {// 预售尾款进入确认订单页面
                        ProtocolUtil.jumpOperate(this, ProtocolList.ACTIVITY_PRESALE_ORDER, null, 21);
                    } else {
                        mPreSaleNow.setText(R.string.send_hope);
                    }
                }
            } else {
                ToastUtils.showToast(state.getMsg());
            }
        }
    }

    /**
     * Called once the intended product is found: loads its web detail URL, makes it detailEntity,
     * builds the bottom bar through case 11, passes it to HiGoEntityUtils.addHistoryProduct and
     * enables list scrolling.
     */
    private void setpreData(ProductDetailItem item) {
        mScrollView.setProductWebUrl(item.getHtml5Url());// 商品详情
        detailEntity = item;
        handler.sendEmptyMessage(11);
        HiGoEntityUtils.addHistoryProduct(item);
        mScrollView.getListView().setScroll(true);

    }

    /**
     * Adds detailBuyEntity, or detailEntity when no spec was picked, to the cart through the data
     * center; a code-6 ResultObject then refreshes the badge in handler case 6.
     */
    @Override
    public void onBuyClick() {
        TCAgent.onEvent(ProductActivity2.this, "商品详情界面", "商品页立即购买PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
        isBuy = true;
        if (detailBuyEntity != null) {
            mDataCenter.userShoppingCart(detailBuyEntity);
        } else {
            // 将商品加入购物车
            mDataCenter.userShoppingCart(detailEntity);
        }
    }

    /**
     * 设置购物车中数量的变化
     */
    private void setBuyNum(int count) {
        // Badge text is the stored cart count plus count, shown as "99" once the stored count
        // reaches 99; the badge hides when the stored count is 0 or less. With count 0, stored 5
        // shows "5" and stored 120 shows "99". The callers here all pass 0.
        String num;
        if (HiGoSharePerference.getInstance().getBuyNum() >= 99) {
            num = "99";
        } else {
            num = (HiGoSharePerference.getInstance().getBuyNum() + count) + "";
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
     * 开始计时
     */
    private void setStartTime() {
        // Remaining time is the item's seconds parsed as a long minus nowTime: "3600" with nowTime
        // 60 gives 3540. Old ticks are removed first so only one countdown chain runs.
        if (detailBuyEntity != null) {
            timeInit = Long.parseLong(detailBuyEntity.getSeconds()) - nowTime;
        } else {
            timeInit = Long.parseLong(detailEntity.getSeconds()) - nowTime;
        }
        handler.removeMessages(13);
        handler.removeMessages(14);
        countDown();
    }

    /**
     * 倒计时显示
     */
    private void countDown() {
        // Splits timeInit seconds into hours, minutes and seconds. For 90061 that gives 25 h, 1
        // min and 1 s, and since hour is 24 or more, timeType becomes 1. When timeInit is 0 or
        // less, reload() runs and no further tick is posted.
        if (timeInit <= 0) {
            reload();
        } else {
            hour = timeInit / (60 * 60);
            minute = (timeInit - hour * 60 * 60) / 60;
            seconds = timeInit - hour * 60 * 60 - minute * 60;
            if (hour >= 24) {
                timeType = 1;
            } else {
                timeType = 0;
            }
            // Case 13 shows the split time, decrements timeInit and posts 14 a second later, which
            // calls countDown again; the loop repeats once per second until timeInit reaches 0.
            handler.sendEmptyMessage(13);
        }
    }

    /**
     * Created on the activity's thread, so every message runs there. Each case runs inside one try
     * block, and an exception only prints its stack trace and ends that message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Pushes dataList to the adapter and hides the loading view; most data changes
                    // end by sending this message.
                    case 0:// 更新数据
                        mAdapter.setData(dataList);
                        mAdapter.notifyDataSetChanged();
                        loadingView.setLoadinVisiable(false);
                        break;
                    case 3:// 网络异常
                        ToastUtil.makeText(ProductActivity2.this, getString(R.string.net_exception), 3);
                        loadingView.setLoadinVisiable(true);
                        loadingView.setLodaFaile(true);
                        break;
                    // Result codes: 0 marks liked (tag 1, adapter action 1) and 1 marks unliked
                    // (tag 2, action 0), both arming the exit broadcast; 4 and 5 toast the action
                    // text; 6 refreshes the cart badge; 7 toasts out of stock.
                    case 6:// 用户点赞完成
                        ResultObject result = (ResultObject) msg.obj;
                        switch (result.getCode()) {
                            case 0:// 点赞成功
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
                            case 1:// 取消点赞成功
                                mPraise.setTag(2);
                                likeAction = true;
                                praiseEntity = new ProductPraise();
                                praiseEntity.isLike = false;
                                praiseEntity.pid = detailEntity.getPid();
                                mAdapter.setPriseAction(0);
                                break;
                            case 4:
                                ToastUtil.makeText(ProductActivity2.this, result.getAction(), Toast.LENGTH_SHORT);
                                break;
                            case 5:// 评论重复
                                ToastUtil.makeText(ProductActivity2.this, result.getAction(), Toast.LENGTH_SHORT);
                                break;
                            case 6:// 购物车添加成功
                                setBuyNum(0);
                                break;
                            case 7:// 库存不足
                                ToastUtil.makeText(ProductActivity2.this, getResources().getString(R.string.no_stock), Toast.LENGTH_SHORT);
                                break;
                        }
                        break;
                    case 7:// 评论框,输入框
                        mListView.setSelection(msg.arg1);
                        mListView.clearFocus();
                        commentView.mEditText.setFocusable(true);
                        commentView.getView().requestFocusFromTouch();
                        commentView.mEditText.requestFocus();
                        break;
                    case 8:// 网络异常
                        ToastUtil.makeText(ProductActivity2.this, getString(R.string.net_exception), Toast.LENGTH_LONG);
                        break;
                    case 9:
                        hasPetition = true;
                        ToastUtil.makeText(ProductActivity2.this, getResources().getString(R.string.hope_success), Toast.LENGTH_SHORT);
                        break;
                    case 10:
                        ToastUtil.makeText(ProductActivity2.this, (String) msg.obj, Toast.LENGTH_SHORT);
                        break;
                    // Builds the bottom bar for detailEntity. The promotion area shows only when
                    // coquetry is "1" and stock is not "0"; a total count of "0" switches the buy
                    // button to the petition hint with tag 1. Then the product type picks flash
                    // sale (4), presale (3) or the normal bar, and buy and cart become clickable
                    // at the end.
                    case 11:
                        if (null != detailEntity.getCoquetry() && detailEntity.getCoquetry().equals("1")) {
                            if (null != detailEntity.getStock() && !detailEntity.getStock().equals("0")) {// 如果有抢购商品
                                mExercise.setVisibility(View.VISIBLE);
                                mExerciseTxt.setText(detailEntity.getDiscountActivityName());
                                ImageLoader.getInstance().displayImage(detailEntity.getDiscountActivityImage(), mExerciseImg, new DisplayImageOptionsUtil().getDisplayImageOption());
                            } else {
                                mExercise.setVisibility(View.GONE);
                            }

                        } else {
                            mExercise.setVisibility(View.GONE);
                        }
                        if (detailEntity.getTotalProductCount() != null && detailEntity.getTotalProductCount().equals("0")) {
                            mBuyNow.setHint(getResources().getString(R.string.send_hope));
                            mBuyNow.setTag(1);
                            mExercise.setVisibility(View.GONE);
                        } else {
                            mBuyNow.setTag(0);//状态回退
                        }
                        if (detailEntity.getProductType() == 4) {// 抢购活动
                            String cost = detailEntity.getSeconds();
                            // A flash sale still in the future hides buy, shows the reminder bell,
                            // restores the bell state from the database, and starts the countdown.
                            if (cost != null && Integer.parseInt(cost.trim()) > 0) {
                                mBuyNow.setVisibility(View.GONE);
                                mExercise.setVisibility(View.GONE);
                                mRemindLayout.setVisibility(View.VISIBLE);
                                // 已设置过开抢提醒时显示高亮铃铛
                                isSetNotity = false;
                                mRemind.setImageResource(R.drawable.bell_normal);
                                if (HiGoDB.getinstance(ProductActivity2.this).getProductWillBuy(detailEntity.getPid()) != null && HiGoDB.getinstance(ProductActivity2.this).getProductWillBuy(detailEntity.getPid()).getWillBuyTime() > 0) {
                                    isSetNotity = true;
                                    mRemind.setImageResource(R.drawable.bell_hl);
                                }
                                setStartTime();
                            } else {// 正常购买
                                mBuyNow.setVisibility(View.VISIBLE);
                                mRemindLayout.setVisibility(View.GONE);
                            }
                        } else if (detailEntity.getProductType() == 3) {
                            // 这是预售商品详情
                            runSetBottomView(detailEntity);
                        } else {
                            mCartLayout.setVisibility(View.VISIBLE);
                            mBuyNow.setVisibility(View.VISIBLE);
                            mExercise.setVisibility(View.VISIBLE);
                            mRemindLayout.setVisibility(View.GONE);
                            mPreSaleLayout.setVisibility(View.GONE);
                        }
                        mBuyNow.setClickable(true);
                        mShoppingCart.setClickable(true);
                        break;
                    // Same layout decision as case 11, made for the picked item, but the buy tag
                    // and clickability are left as case 11 set them.
                    case 12:// 选择规格后的商品
                        if (null != detailBuyEntity.getCoquetry() && detailBuyEntity.getCoquetry().equals("1")) {
                            if (null != detailBuyEntity.getStock() && !detailBuyEntity.getStock().equals("0")) {// 如果有抢购商品
                                mExercise.setVisibility(View.VISIBLE);
                                mExerciseTxt.setText(detailBuyEntity.getDiscountActivityName());
                                ImageLoader.getInstance().displayImage(detailBuyEntity.getDiscountActivityImage(), mExerciseImg, new DisplayImageOptionsUtil().getDisplayImageOption());
                            } else {
                                mExercise.setVisibility(View.GONE);
                            }
                        } else {
                            mExercise.setVisibility(View.GONE);
                        }
                        if (detailBuyEntity.getProductType() == 4) {// 抢购活动
                            String cost = detailBuyEntity.getSeconds();
                            if (cost != null && Integer.parseInt(cost.trim()) > 0) {
                                mBuyNow.setVisibility(View.GONE);
                                mExercise.setVisibility(View.GONE);
                                mRemindLayout.setVisibility(View.VISIBLE);
                                // 已设置过开抢提醒时显示高亮铃铛
                                isSetNotity = false;
                                mRemind.setImageResource(R.drawable.bell_normal);
                                if (HiGoDB.getinstance(ProductActivity2.this).getProductWillBuy(detailBuyEntity.getPid()) != null && HiGoDB.getinstance(ProductActivity2.this).getProductWillBuy(detailBuyEntity.getPid()).getWillBuyTime() > 0) {
                                    isSetNotity = true;
                                    mRemind.setImageResource(R.drawable.bell_hl);
                                }
                                setStartTime();
                            } else {// 正常购买
                                mBuyNow.setVisibility(View.VISIBLE);
                                mRemindLayout.setVisibility(View.GONE);
                            }
                        } else if (detailBuyEntity.getProductType() == 3) {
                            // 这是预售商品详情
                            runSetBottomView(detailBuyEntity);
                        } else {
                            mCartLayout.setVisibility(View.VISIBLE);
                            mBuyNow.setVisibility(View.VISIBLE);
                            mExercise.setVisibility(View.VISIBLE);
                            mRemindLayout.setVisibility(View.GONE);
                            mPreSaleLayout.setVisibility(View.GONE);
                        }
                        break;
                    // Both remind views receive the same split time on each tick, and
                    // mPreSaleRemindView is also set to type 3.
                    case 13:
                        mRemindView.initData(timeType, hour, minute, seconds);
                        mPreSaleRemindView.initData(timeType, hour, minute, seconds);
                        mPreSaleRemindView.setProductType(3);
                        timeInit--;
                        sendEmptyMessageDelayed(14, 1000);
                        break;
                    case 14:
                        countDown();
                        break;
                    // Counts one second and reschedules itself; onDestroy removes it.
                    case 15:// 累计已过去的秒数
                        nowTime++;
                        sendEmptyMessageDelayed(15, 1000);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Dispatches adapter taps by tag and id: tag 0 share, the praise view by id, tag 2 web detail,
     * tag 3 spec picker, tag 4 write a comment after login, tag 5 customer service. The tag-0 test
     * comes first, so only a view with another tag reaches the praise id check.
     */
    @Override
    public void onlistItemClick(Object object) {
        View view = (View) object;
        if ((Integer) view.getTag() == 0) {

            if (NetworkUtils.isNetworkConnected(this)) {

                if (detailEntity != null) {
                    ShareEntity entity = new ShareEntity();
                    ShareEntity appShare = HiGoSharePerference.getInstance().getShare();
                    // Each share field uses the app-wide share setting when it is non-empty and
                    // otherwise the product's own value; the image falls back to the first product
                    // image, or null when there is none.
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
                        entity.setShareimg(detailEntity.getImgList() == null || detailEntity.getImgList() != null && detailEntity.getImgList().size() <= 0 ? null : detailEntity.getImgList().get(0));
                    }
                    if (!appShare.getSharetitle().equals("")) {
                        entity.setSharetitle(appShare.getSharetitle());
                    } else {
                        entity.setSharetitle(detailEntity.getTitle());
                    }
                    entity.setSharePID(detailEntity.getPid());
                    // The share view is made on first use and toggled afterwards; onStop destroys
                    // it, so it is rebuilt on the first share tap after the screen returns.
                    if (null == mShareView) {
                        mShareView = new ShareView(this, rootView);
                    } else {
                        if (mShareView.isShowing()) {
                            mShareView.setShareViewVisibility(false);
                        } else {
                            mShareView.setShareViewVisibility(true);
                        }
                    }
                    mShareView.initShare(entity);
                }
            } else {
                handler.sendEmptyMessage(3);
            }
        } else if (Integer.valueOf(view.getId()) == R.id.praise) {// 用户点赞
            mPraise = (ImageView) view;
            // Online, a tag of 1 (set after a successful like) sends unlike, and the icon animates
            // at once; the tag itself is updated when handler case 6 gets the result. Offline,
            // only the animation and a local tag flip happen, and nothing is sent.
            if (NetworkUtils.isNetworkConnected(this)) {
                if ((Integer) view.getTag() == 1) {
                    mDataCenter.userLike(false);
                    ProductAnimationView.animScaleBigOrSmall(mPraise, false);
                } else {
                    mDataCenter.userLike(true);
                    ProductAnimationView.animScaleBigOrSmall(mPraise, true);
                }

            } else {
                if ((Integer) mPraise.getTag() == 1) {
                    ProductAnimationView.animScaleBigOrSmall(mPraise, false);
                    mPraise.setTag(2);
                } else {
                    ProductAnimationView.animScaleBigOrSmall(mPraise, true);
                    mPraise.setTag(1);
                }
            }
        } else if ((Integer) view.getTag() == 2) { // 查看图文详情
            mScrollView.gotoWebView();
        } else if ((Integer) view.getTag() == 3) {// 商品规格型号
            if (products != null && products.size() > 1) {
                gotoSpeciationView(0);
            }
        } else if ((Integer) view.getTag() == 4) {// 商品添加评论
            TCAgent.onEvent(ProductActivity2.this, "商品详情界面", "商品页写评论PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
            actionLogin = "comment";
            goToLoginCenter();
        } else if ((Integer) view.getTag() == 5) {// 客服
            try {
                // Calls HiGoApplication.initMeiQia only while MeiQiaContanst.isInit is false, then
                // passes detailEntity to MeiQiaContanst.initInfo.
                if (!MeiQiaContanst.isInit) {
                    HiGoApplication.getInstance().initMeiQia();
                }
                new MeiQiaContanst(this).initInfo(detailEntity);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Hides the keyboard, destroys the share view and buy popup and calls the adapter's onDestory
     * whenever the screen stops; the share view is recreated on the next share tap.
     */
    @Override
    protected void onStop() {
        if (null != mInput && mInput.isActive()) {
            if (null != commentView && null != commentView.mEditText) {
                mInput.hideSoftInputFromWindow(commentView.mEditText.getWindowToken(), 0);
            }
        }
        if (null != mShareView) {
            mShareView.onDestoryView();
            mShareView = null;
        }
        if (null != mBuyToast) {
            mBuyToast.destory();
            mBuyToast = null;
        }
        mAdapter.onDestory();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown and elapsed-time ticks, so neither runs after teardown.
        handler.removeMessages(14);
        handler.removeMessages(15);
        loadingView.removeAllViews();
        mScrollView.onDestory();
        mDataCenter.onDestory();
        mAdapter = null;
        mDataCenter = null;
        mInput = null;
        dataList.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Re-renders the first row through its ProductDetailView tag, reloads once when lodingStatus
     * marked a failed load and the network is back, and refreshes the cart badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter.getCount() > 0) {
            ((ProductDetailView) mAdapter.getView(0, null, null).getTag()).refreshUI(null);
        }

        if (setNet && NetworkUtils.isNetworkConnected(this)) {
            setNet = false;
            loadingView.setLoadinVisiable(true);
            mDataCenter.initData();
        }
        setBuyNum(0);
    }

    /**
     * 加载进度条带点击的状态
     */
    @Override
    public void lodingStatus(View view) {
        // Tag 0 reloads at once; any other tag sets setNet so the reload waits for onResume with a
        // connection.
        if ((Integer) view.getTag() == 0) {
            mDataCenter.initData();
        } else {
            setNet = true;
        }
    }

    /**
     * 登录完成后执行对应的操作
     */

    private void fromAction() {
        // Runs the action stored in actionLogin once a user is known; a null, empty or
        // unrecognized action does nothing.
        if (actionLogin != null && !(actionLogin.equals(""))) {

            if (actionLogin.equals("activityPage")) {// 活动页
                // The link appends the pid: for pid "88" it is ACTIVITY_PAGE followed by
                // "://pid=88".
                String linkUrl = ProtocolList.ACTIVITY_PAGE + "://pid=";
                if (detailBuyEntity != null) {
                    linkUrl = linkUrl + detailBuyEntity.getPid();
                } else {
                    linkUrl = linkUrl + detailEntity.getPid();
                }
                ProtocolUtil.jumpOperate(ProductActivity2.this, linkUrl, null, 2);
            } else if (actionLogin.equals("comment")) {//评论
                // Opens the comment panel: hides the bottom bar, shows the input and a cover,
                // locks list scrolling, raises the keyboard and scrolls the list to the row given
                // by the adapter. goBack undoes each of these.
                mBootmLayout.setVisibility(View.GONE);
                sendCommentLinear.setVisibility(View.VISIBLE);
                mScrollView.getSrollCoverBg().setVisibility(View.VISIBLE);
                mSendEdit.requestFocus();
                mSendEdit.setFocusable(true);
                mScrollView.getListView().setScroll(false);
                mInput.showSoftInput(mSendEdit, InputMethodManager.SHOW_IMPLICIT);
                mListView.requestFocusFromTouch();
                mListView.setSelection(mAdapter.setScrollListView());
                mSendEdit.requestFocusFromTouch();
                mScrollView.onKeybordclose(true, this);
            } else if (actionLogin.equals("meiqia")) {//客服
                try {
                    if (!MeiQiaContanst.isInit) {
                        HiGoApplication.getInstance().initMeiQia();
                    }
                    new MeiQiaContanst(this).initInfo(detailEntity);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (actionLogin.equals("presale")) {//预售
                String pid;
                int state;
                if (detailBuyEntity != null) {
                    pid = detailBuyEntity.getPid();
                    state = detailBuyEntity.getStage();
                } else {
                    pid = detailEntity.getPid();
                    state = detailEntity.getStage();
                }
                // The pid and state come from detailBuyEntity when set, while the branch follows
                // detailEntity's stage. Stages 1 and 3 ask the data center to check the presale
                // stage; stage 2 does nothing; other stages send a petition unless one already
                // succeeded.
                if (detailEntity.getStage() == 1 || detailEntity.getStage() == 3) {
                    TCAgent.onEvent(this, "1.1.0+预售订金展示页点击确定PVUV", null, HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", pid)}));
                    mDataCenter.checkPreSaleStage(pid, state);
                } else if (detailEntity.getStage() == 2) {
                    // 不做任何的处理
                } else {
                    if (hasPetition) {
                        ToastUtil.makeText(this, getResources().getString(R.string.has_hope), Toast.LENGTH_SHORT);
                    } else {
                        TCAgent.onEvent(ProductActivity2.this, "商品详情界面", "商品页请愿PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
                        mDataCenter.petition(detailEntity.getPid());
                    }
                }
            }
        }
    }


    @Override
    protected void onFinishLoad(Object object) {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onRefreshUI() {

    }

    @Override
    public void onPreRefresh() {

    }
}
