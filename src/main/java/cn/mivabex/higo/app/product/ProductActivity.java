/*
 * Drives a product detail screen: it shows the product, its comments and recommendations in one
 * list, and runs the cart, petition, like, share, comment and flash-sale reminder actions.
 * ProductDataCenter loads the data and reports back through the ProductImpListener callbacks
 * (onDataImp, onShowToast, onNetException). Those callbacks edit the shared dataList and post
 * numbered messages to the handler, which refreshes the adapter and the bottom buttons on the main
 * thread. detailEntity is the product the page opened on and detailBuyEntity is the specification
 * picked later; most actions prefer detailBuyEntity when it is set. A one-second handler loop
 * drives the flash-sale countdown.
 */
package cn.mivabex.higo.app.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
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
import cn.mivabex.higo.app.view.BadgeView;
import cn.mivabex.higo.app.view.HiGoLoadingView;
import cn.mivabex.higo.app.view.OnRefreshListener;
import cn.mivabex.higo.meiqia.MeiQiaContanst;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ProductActivity extends BaseFragmentActivity implements OnRefreshListener, ProductImpListener,
        IListViewClickListener, HiGoLoadingView.onLoadingListener, ProductAnimationView.IBuyNowListener,
        ProductStanderView.IProductSpecSelect, ProductScrollView.IScrollViewGoBack {

    private ProductAdapter mAdapter;
    private ProductListView mListView;
    private View rootView;
    private ImageView mPraise, mRemind;
    private TextView mCancleComment, mSend, mBuyNow;
    /**
     * likeAction becomes true only after the server confirms a like or unlike, so updatePrise
     * broadcasts only real changes; setNet marks that a reload is owed once the network returns.
     */
    private boolean likeAction = false, setNet = false;
    /**
     * Entry source read from the "fromWhere" extra, default 1; value 5 makes leaving the page open
     * the timeline when no MainActivity is alive.
     */
    private int fromeWhere = 1;
    private LinearLayout mBootmLayout, mRemindLayout;
    private ProductScrollView mScrollView;
    private ProductWebView mWebView;
    private LinearLayout sendCommentLinear;
    private ProductStanderView mStanderview;
    public static final String PRODUCT_SPECITION_LIST_DATA = "products";
    public static final String PRODUCT_SPEC_TYPE = "spec_show_count";
    public static final int PRODUCT_SPECITION_REQUEST_CODE = 1;
    /**
     * Rows handed to mAdapter. Index 0 always holds the product item, and comments start at index
     * 1. Recommendation rows are appended at the end.
     */
    private ArrayList<ProductEntity> dataList = new ArrayList<ProductEntity>();

    private ProductDataCenter mDataCenter;
    private HiGoLoadingView loadingView;
    private InputMethodManager mInput;
    private EditText mSendEdit;
    private ShareView mShareView;
    private UserLoginView loginView;
    private ImageView buyImage;
    private ProductSendCommentView commentView;
    private ImageView mShoppingCart;
    private BadgeView badgeView;
    private TextView mShoppingCartCount;
    /**
     * detailEntity is set only when a loaded product's pid matches the intent's "pid" extra.
     * detailBuyEntity is set only by a specification pick.
     */
    private ProductDetailItem detailEntity, detailBuyEntity;
    /**
     * Every specification variant from the last product response; its size decides whether the
     * spec picker is needed.
     */
    private ArrayList<ProductDetailItem> products;
    private ProductBuyPopView mBuyToast;
    private ProductPraise praiseEntity;
    /**
     * Set when a cart request is sent from onBuyClick; nothing shown here reads it.
     */
    private boolean isBuy = false;
    private RelativeLayout mExercise;
    private ImageView mExerciseImg;
    private TextView mExerciseTxt;
    private ProductRemindView mRemindView;
    /**
     * Set after a petition succeeds (message 9), so a second tap on the petition button shows a
     * toast instead of another request.
     */
    private boolean hasPetition = false;
    /**
     * Mirrors the bell icon: true while a flash-sale reminder is stored for this product.
     */
    private boolean isSetNotity;
    /**
     * Remembers what the user asked for ("activityPage", "comment" or "meiqia") so fromAction can
     * resume it after login.
     */
    private String actionLogin;
    /**
     * Current countdown split, filled by countDown and drawn by message 13.
     */
    private long hour = 0, minute = 0, seconds = 0;
    /**
     * 1 when the countdown is at least 24 hours, else 0; passed to mRemindView so it can pick its
     * layout.
     */
    private int timeType = 0;

    /**
     * timeInit is the seconds left until the sale opens. nowTime counts the seconds since the
     * product response, so it can be subtracted from the server's seconds value.
     */
    private long timeInit = 0, nowTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.produce_layout);
        mInput = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void findView() {
        // The list and the scroll view share one adapter, and list item taps come back through
        // onlistItemClick.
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
        // The badge overlays the cart cover view; setBuyNum sets its text and shows or hides it.
        badgeView = new BadgeView(this, this.findViewById(R.id.shopping_cart_cover));
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundResource(R.drawable.cart_dot);
        badgeView.setTextSize(10);
        mBuyNow = (TextView) findViewById(R.id.buy_now);
        // Tag 0 means "add to cart"; messages 11 and 12 switch it to 1 for "petition" when stock
        // is zero.
        mBuyNow.setTag(0);
        loadingView = mScrollView.getLoadingView();
        loadingView.setBackgroundResource(R.color.white);
        // The loading cover stays up until message 0 first fills the list.
        loadingView.setLoadinVisiable(true);
        sendCommentLinear = (LinearLayout) findViewById(R.id.comment_edit);
        mSendEdit = (EditText) findViewById(R.id.edit);
        mSend = (TextView) findViewById(R.id.send);
        mCancleComment = (TextView) findViewById(R.id.cancle_comment);
        mRemindLayout = (LinearLayout) findViewById(R.id.product_remind_layout);
        mRemind = (ImageView) findViewById(R.id.remind);
        mRemindView = (ProductRemindView) findViewById(R.id.product_remind_view);
    }

    private void initParams() {
        // Falls back to 1 when the extra is absent.
        fromeWhere = getIntent().getIntExtra("fromWhere", 1);
    }

    @Override
    protected void initData() {
        // Placeholder rows must be in place before the data center starts, because onDataImp
        // removes index 0 and checks index 1 as soon as results arrive.
        dataList.clear();
        initParams();
        initFalseData();
        initReceive();
        // Loading starts here; the results come back asynchronously through onDataImp, onShowToast
        // or onNetException.
        mDataCenter = new ProductDataCenter(this);
        mDataCenter.setProductImp(this);
        mDataCenter.setIntent(getIntent());
        mDataCenter.initData();
        mAdapter.setRootView(rootView);
        loadingView.setLoadingListener(this);
    }

    private void initReceive() {
    }

    /**
     * Seeds two placeholder rows. An empty detail item with layout 1 holds slot 0, and a comment
     * marked falseData with layout 15 holds slot 1. Real data later replaces them.
     */
    private void initFalseData() {
        ProductEntity detail = new ProductDetailItem();
        detail.setLayoutType(1);
        ProductCommentEntity comment = new ProductCommentEntity();
        comment.setLayoutType(15);
        comment.setName("");
        comment.falseData = true;
        dataList.add(detail);
        dataList.add(comment);
    }

    @Override
    protected void setListener() {
        // Cancel closes the comment box through goBack, which also restores the bottom bar and
        // list scrolling.
        mCancleComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only comments of 10 to 1000 characters are sent; for example 9 characters shows
                // the "too short" toast and nothing is sent.
                if (mSendEdit.getText().toString().length() < 10) {
                    ToastUtil.makeText(ProductActivity.this, ProductActivity.this.getString(R.string.comment_little),
                            Toast.LENGTH_SHORT);
                } else if (mSendEdit.getText().toString().length() > 1000) {
                    ToastUtil.makeText(ProductActivity.this, ProductActivity.this.getString(R.string.comment_more),
                            Toast.LENGTH_SHORT);
                } else {
                    // The request goes out and the comment is shown locally at once, without
                    // waiting for the server.
                    mDataCenter.sendComment(mSendEdit.getText().toString());
                    ProductCommentEntity userComment = new ProductCommentEntity();
                    userComment.setContent(mSendEdit.getText().toString());
                    userComment.setName(HiGoSharePerference.getInstance().getAuthName());// 转换到自己的用户名称
                    userComment.setHeadUrl(HiGoSharePerference.getInstance().getAuthHeadImg());// 转换到自己用户头像
                    userComment.setLayoutType(2);// 表示自己评论用户的标识
                    try {
                        // Scans from the end to find the last comment row. For [detail, c1, c2,
                        // recommendation] it stops at index 2 and inserts the new comment at 3. If
                        // that row is the layout-15 placeholder, it is replaced instead.
                        for (int i = dataList.size() - 1; i >= 0; --i) {
                            if (dataList.get(i) instanceof ProductCommentEntity) {
                                if (dataList.get(i).getLayoutType() == 15) {// 没有用户评论情况下
                                    dataList.remove(i);
                                    dataList.add(i, userComment);
                                } else {// 用户有评论的情况下
                                    dataList.add(i + 1, userComment);
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clears the box and closes it; goBack also pushes the edited dataList to the
                    // adapter.
                    mSendEdit.setText("");
                    goBack();
                }
            }
        });
        mBuyNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tag 1 is the petition mode that messages 11 and 12 set when total stock is "0".
                if ((Integer) v.getTag() == 1) {
                    if (hasPetition) {
                        ToastUtil.makeText(ProductActivity.this, getResources().getString(R.string.has_hope),
                                Toast.LENGTH_SHORT);
                    } else {
                        TCAgent.onEvent(ProductActivity.this, "商品详情界面", "商品页请愿PVUV",
                                HiGoStatistics.getMap(new String[][] {HiGoStatistics.addKey("ID",
                                        detailEntity != null ? detailEntity.getPid() : "")}));
                        // The reply comes through onShowToast; code 2 posts message 9, which sets
                        // hasPetition.
                        mDataCenter.petition(detailEntity.getPid());
                    }
                } else {
                    // A product with no specification text, or with a single variant, goes
                    // straight to the add-to-cart animation; otherwise the picker opens with type
                    // 1 and returns through onSpecSelect.
                    if (detailEntity.getSpecifications() == null || detailEntity.getSpecifications().equals("")) {
                        doBuyAnimation();
                    } else {
                        TCAgent.onEvent(ProductActivity.this, "商品详情界面", "商品页加入购物车弹出规格页面的PVUV",
                                HiGoStatistics.getMap(new String[][] {HiGoStatistics.addKey("ID",
                                        detailEntity != null ? detailEntity.getPid() : "")}));
                        if (products != null && products.size() == 1) {
                            doBuyAnimation();
                        } else {
                            gotoSpeciationView(1);
                        }
                    }
                }
            }
        });
        mScrollView.getBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {// 返回时关掉输入法面板
                // Hides the keyboard before finishing so it does not linger over the previous
                // screen.
                if (mInput.isActive() && mSendEdit != null)
                    mInput.hideSoftInputFromWindow(mSendEdit.getWindowToken(), 0);
                // A page opened from source 5 with no MainActivity alive would leave the user with
                // nothing behind it, so the timeline is opened first.
                if (fromeWhere == 5
                        && HiGoApplication.getInstance().getActivity("MainActivity") == null) {
                    String url = ProtocolList.PRODUCT_TIMELINE;
                    ProtocolUtil.jumpOperate(ProductActivity.this, url, null, 2);
                }
                // Broadcasts any like change before the activity goes away.
                updatePrise();
                finish();
            }
        });
        mShoppingCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the add-to-cart popup first so it is not left attached while the cart
                // screen opens.
                if (mBuyToast != null && mBuyToast.isShowing()) {
                    mBuyToast.setVisiable(false);
                    mBuyToast.destory();
                }
                TCAgent.onEvent(ProductActivity.this, "商品详情界面", "商品页购物车PVUV",
                        HiGoStatistics.getMap(new String[][] {HiGoStatistics.addKey("ID",
                                detailEntity != null ? detailEntity.getPid() : "")}));
                String url = ProtocolList.SHOPPING_CART;
                ProtocolUtil.jumpOperate(ProductActivity.this, url, null, 2);
            }
        });
        mExercise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TCAgent.onEvent(ProductActivity.this, "商品详情界面", "商品页撒娇PVUV",
                        HiGoStatistics.getMap(new String[][] {HiGoStatistics.addKey("ID",
                                detailEntity != null ? detailEntity.getPid() : "")}));
                TCAgent.onEvent(ProductActivity.this, "事件_商品详情点击撒娇", "事件_点击", HiGoStatistics.getMap(new String[][] {
                        HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
                // Records the intent so fromAction can open the activity page now or after login.
                actionLogin = "activityPage";
                goToLoginCenter();
            }
        });
        mRemind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning the reminder off deletes the stored record and cancels the scheduled
                // notification, which is keyed by the product link URL.
                if (isSetNotity) {
                    TCAgent.onEvent(ProductActivity.this, "1.1.0+商品页关闭开抢提醒PVUV", null,
                            HiGoStatistics.getMap(new String[][] {HiGoStatistics.addKey("ID",
                                    detailEntity.getPid())}));
                    mRemind.setImageResource(R.drawable.bell_normal);
                    ToastUtil.makeText(ProductActivity.this, "已取消开抢提醒", 3);
                    isSetNotity = false;
                    HiGoDB.getinstance(ProductActivity.this).deleProductWillBuy(detailEntity.getPid());
                    NotificationUtils.cancleProductMessage(ProductActivity.this, detailEntity.getLinkUrl());
                } else {
                    TCAgent.onEvent(ProductActivity.this, "1.1.0+商品页开启开抢提醒PVUV", null,
                            HiGoStatistics.getMap(new String[][] {HiGoStatistics.addKey("ID",
                                    detailEntity.getPid())}));
                    isSetNotity = true;
                    mRemind.setImageResource(R.drawable.bell_hl);
                    ToastUtil.makeText(ProductActivity.this, "开抢提醒设置成功", 3);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product_entity", detailEntity);
                    // Turning it on hands the product and the remaining seconds (timeInit) to
                    // HiGoService. Message 11 later restores the bell from the stored record.
                    Intent remindIntent = new Intent(ProductActivity.this, HiGoService.class);
                    remindIntent.putExtra("reimd_Time", timeInit);
                    remindIntent.putExtra("entity_bundle", bundle);
                    startService(remindIntent);
                }
            }
        });
        // Cart buttons and list scrolling stay off until product data arrives; message 11
        // re-enables the buttons and setpreData re-enables scrolling.
        mBuyNow.setClickable(false);
        mShoppingCart.setClickable(false);
        mScrollView.getListView().setScroll(false);
    }

    /**
     * Created on first use. On later calls the picker's visibility is set opposite to whether it
     * is showing. The variant list and the type are passed on every call: 1 from the buy button, 0
     * from a list row.
     */
    private void gotoSpeciationView(int type) {
        if (mStanderview == null)
            mStanderview = new ProductStanderView(this, this.rootView);
        else if (mStanderview.isShowing()) {
            mStanderview.setShareViewVisibility(false);
        } else {
            mStanderview.setShareViewVisibility(true);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(PRODUCT_SPECITION_LIST_DATA, products);
        bundle.putInt(PRODUCT_SPEC_TYPE, type);
        mStanderview.setInitDate(bundle);
        // Picks come back through onSpecSelect.
        mStanderview.setSepSelectListener(this);
    }

    @Override
    public void onSpecSelect(ProductDetailItem item) {
        // The chosen variant replaces slot 0, so the detail row shows the picked specification.
        dataList.remove(0);
        dataList.add(0, item);
        detailBuyEntity = item;
        LogUtils.hwp_e("hwp", "选择规格后的商品title==" + item.getTitle() + " 数量=" + item.getCounts());
        // Message 0 redraws the list and message 12 redraws the bottom buttons for the picked
        // variant.
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(12);
        // A null count ends the flow with no cart action. A flash-sale variant (type 4) whose
        // seconds are not "0" has not opened yet, so only a toast is shown.
        if (item.getCounts() != null) {
            if (item.getProductType() == 4 && !item.getSeconds().equals("0")) {
                ToastUtil.makeText(this, "当前商品未到开抢时间", 3);
            } else {
                doBuyAnimation();
            }
        }
    }

    /**
     * Plays the fly-to-cart animation toward the cart icon and badge. ProductAnimationView reports
     * back through the IBuyNowListener that this activity implements.
     */
    private void doBuyAnimation() {
        TCAgent.onEvent(ProductActivity.this, "事件_商品详情点击加入购物车", "事件_点击", HiGoStatistics.getMap(new String[][] {
                HiGoStatistics.addKey("ID", detailEntity != null ? detailEntity.getPid() : "")}));
        int[] start_location = new int[2];
        // start_location and buyImage are filled but not read anywhere in this method.
        mBuyNow.getLocationInWindow(start_location);
        buyImage = new ImageView(this);
        buyImage.setImageResource(R.drawable.loading_base_view_v1);
        ProductAnimationView animation = new ProductAnimationView(this);
        animation.setBuyListener(this);
        animation.animCart(this, mShoppingCart, badgeView);
        // Same toggle as the other popups: created on first use, otherwise shown or hidden
        // opposite to its current state, then given the product.
        if (mBuyToast == null) {
            mBuyToast = new ProductBuyPopView(this, mShoppingCart, new int[] {5, 10});
        } else if (mBuyToast.isShowing()) {
            mBuyToast.setVisiable(false);
        } else {
            mBuyToast.setVisiable(true);
        }
        mBuyToast.setProductEntity(detailEntity);
    }

    private void login(String action) {
    }

    private void goToLoginCenter() {
        // An empty stored user name means not logged in. The login screen is opened for a result
        // with request code 291, and the result returns to onActivityResult.
        if (HiGoSharePerference.getInstance().getAuthName().equals("")) {
            // 未登陆情况下
            Bundle bundle = new Bundle();
            bundle.putBoolean("startActity_for_result", true);
            bundle.putInt("requestCode", 291);
            ProtocolUtil.jumpOperate(this, ProtocolList.LOGIN_CENTER + "://", bundle, 19);
        } else
            fromAction();
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Switches on the result code, not the request code. Code 1 has no break and falls into
        // code 2, so both phone login and third-party login resume the pending action.
        switch (arg1) {
            case 1:// 手机号登陆或注册登陆
                LogUtils.hwp_e("hwp", "登录成功了，手机注册登录成功");
                // 继续执行登录后的操作
            case 2:// 第三方登录成功
                LogUtils.hwp_e("hwp", "登录成功了，第三方登录成功");
                fromAction();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:

                break;
            case KeyEvent.KEYCODE_HOME:

                break;
            case KeyEvent.KEYCODE_BACK:
                // Back first leaves the web detail pane if it is open, then closes any popup
                // through goBack. Only when neither applies does it broadcast likes, maybe open
                // the timeline, and let the platform finish the activity.
                if (((ProductWebView) mScrollView.getWebView()).getWebViewVisiable()) {
                    mScrollView.autoScroll(false);
                    return true;
                }
                if (goBack())
                    return true;
                updatePrise();
                if (fromeWhere == 5
                        && HiGoApplication.getInstance().getActivity("MainActivity") == null) {
                    String url = ProtocolList.PRODUCT_TIMELINE;
                    ProtocolUtil.jumpOperate(ProductActivity.this, url, null, 2);
                }
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回更新列表的点赞
     */
    private void updatePrise() {
        // Sends the latest like state to any list screen listening for the timeline-like action,
        // so it can update without reloading.
        if (likeAction) {
            Intent intent = new Intent("cn.mivabex.higo.product_timeline_like");
            Bundle bundle = new Bundle();
            bundle.putSerializable("praise", praiseEntity);
            intent.putExtras(bundle);
            sendBroadcast(intent);
        }
    }

    @Override
    public boolean goBack() {
        // Closes one layer per call, in this order: comment box, share panel, login panel, spec
        // picker. It returns true if something was closed.
        if (sendCommentLinear != null && sendCommentLinear.getVisibility() == View.VISIBLE) {
            mInput.hideSoftInputFromWindow(mSendEdit.getWindowToken(), 0);
            sendCommentLinear.setVisibility(View.GONE);// 关闭输入框
            mScrollView.getSrollCoverBg().setVisibility(View.GONE);
            mBootmLayout.setVisibility(View.VISIBLE);
            mScrollView.getListView().setScroll(true);
            // Pushes to the adapter any comment added while the box was open.
            mAdapter.setData(dataList);
            mAdapter.notifyDataSetChanged();
            mScrollView.onKeybordclose(false, this);
            return true;
        } else if (mShareView != null && mShareView.isShowing()) {
            mShareView.setShareViewVisibility(false);
            return true;
        } else if (loginView != null && loginView.isShowing()) {
            loginView.setShareViewVisibility(false);
            return true;
        } else if (mStanderview != null && mStanderview.isShowing()) {
            mStanderview.setShareViewVisibility(false);
            // The picker is dropped on close, so gotoSpeciationView builds a fresh one next time.
            mStanderview = null;
            return true;
        }
        return false;
    }

    @Override
    public void onPreRefresh() {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onRefreshUI() {

    }

    @Override
    public void onNetException() {
        // Shows the network toast and the retry state of the loading view.
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void onFinishLoad(Object object) {

    }

    @Override
    public void onShowToast(Object object) {// 商品详情接口错误的返回
        // Error replies from the data center. Code 1 gives the network toast, code 2 is a petition
        // success, and any other code shows the server message when it is not empty.
        if (object instanceof ResultObject) {
            switch (((ResultObject) object).getCode()) {
                case 1:
                    handler.sendEmptyMessage(8);
                    break;
                case 2:
                    handler.sendEmptyMessage(9);
                    break;
                default:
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

    private void setpreData(ProductDetailItem item) {
        // Loads the web detail, marks the product current, then posts message 11 to set the
        // buttons from it.
        mScrollView.setProductWebUrl(item.getHtml5Url());
        detailEntity = item;
        handler.sendEmptyMessage(11);
        HiGoEntityUtils.addHistoryProduct(item);
        // Scrolling is enabled only once a real product is shown.
        mScrollView.getListView().setScroll(true);
    }

    @Override
    public void onDataImp(Object entity) {// 商品接口成功的返回信息
        // Four reply kinds: a product variant list, a comment list, a ResultObject for an action,
        // or one recommendation row.
        if (entity != null && entity instanceof ProductEntity && ((ProductEntity) entity).getShoppingList() != null
                && ((ProductEntity) entity).getShoppingList().size() > 0) {
            products = ((ProductEntity) entity).getShoppingList();
            // If any variant is a flash sale that has not opened, message 15 starts the nowTime
            // ticker once.
            for (int i = 0; i < products.size(); i++) {// 开抢活动
                if (products.get(i).getProductType() == 4 && !products.get(i).getSeconds().equals("0")) {
                    handler.sendEmptyMessage(15);
                    break;
                }
            }
            // Each pass replaces slot 0, and the variant matching the "pid" extra ends the loop
            // early. With three variants and a match on the second, slot 0 ends as the second and
            // setpreData runs. With no match slot 0 ends as the last variant and detailEntity
            // stays unset.
            for (int i = 0; i < products.size(); i++) {
                ProductDetailItem item = products.get(i);
                if (products.size() == 1) {
                    item.setCurrentProduct(true);
                }
                dataList.remove(0);
                String pidShow = getIntent().getStringExtra("pid");
                if (pidShow != null && pidShow.equals(products.get(i).getPid())) {
                    setpreData(item);
                    products.get(i).setCurrentProduct(true);
                    if (products.size() == 1) {
                        // A single variant gets empty specification text, so the buy button skips
                        // the picker.
                        products.get(0).setSpecifications("");
                    }
                    dataList.add(0, products.get(i));
                    handler.sendEmptyMessage(0);
                    return;
                }
                products.get(i).setCurrentProduct(false);
                dataList.add(0, item);
            }
            handler.sendEmptyMessage(0);
        } else if (entity != null && entity instanceof ProductEntity
                && ((ProductEntity) entity).getCommentList() != null
                && ((ProductEntity) entity).getCommentList().size() > 0) {
            ArrayList<ProductCommentEntity> comment = ((ProductEntity) entity).getCommentList();
            // On the first comment load index 1 still holds the placeholder, which is removed
            // before the real comments go in at index 1.
            if (((ProductCommentEntity) dataList.get(1)).falseData == true)
                dataList.remove(1);
            dataList.addAll(1, comment);
            handler.sendEmptyMessage(0);
        } else if (entity != null && entity instanceof ResultObject) {
            try {
                // Action replies go through the handler as message 6, which reads the code to
                // update likes, the cart badge or toasts.
                Message msg = new Message();
                msg.obj = entity;
                msg.what = 6;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (entity != null && entity instanceof ProductRecommentItem) {
            // Recommendations are appended after all comments.
            dataList.add((ProductRecommentItem) entity);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Called by ProductAnimationView once the buy animation runs. It sends the picked variant if
     * there is one, else the page's product; the success reply arrives as code 6.
     */
    @Override
    public void onBuyClick() {
        TCAgent.onEvent(ProductActivity.this, "商品详情界面", "商品页立即购买PVUV",
                HiGoStatistics.getMap(new String[][] {HiGoStatistics.addKey("ID",
                        detailEntity != null ? detailEntity.getPid() : "")}));
        isBuy = true;
        if (detailBuyEntity != null) {
            mDataCenter.userShoppingCart(detailBuyEntity);
        } else
            mDataCenter.userShoppingCart(detailEntity);
    }

    /**
     * Runs UI work on the main thread. 0 redraws the list, 3 shows the network failure state, 6
     * handles action replies, 7 focuses a comment row, and 8 to 10 show toasts. 11 and 12 set the
     * buttons from detailEntity or detailBuyEntity, while 13 to 15 run the countdown and the
     * elapsed-seconds ticker. Any exception inside is caught and printed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        mAdapter.setData(dataList);
                        mAdapter.notifyDataSetChanged();
                        loadingView.setLoadinVisiable(false);
                        break;
                    case 3:
                        ToastUtil.makeText(ProductActivity.this, ProductActivity.this.getString(R.string.net_exception),
                                3);
                        loadingView.setLoadinVisiable(true);
                        loadingView.setLodaFaile(true);
                        break;
                    case 6:
                        ResultObject result = (ResultObject) msg.obj;
                        switch (result.getCode()) {
                            case 0:// 点赞
                                try {
                                    // The like tag follows the server: 1 after a like, 2 after an
                                    // unlike. onlistItemClick reads it to choose the next request.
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
                            case 1:// 取消点赞
                                mPraise.setTag(2);
                                likeAction = true;
                                praiseEntity = new ProductPraise();
                                praiseEntity.isLike = false;
                                praiseEntity.pid = detailEntity.getPid();
                                mAdapter.setPriseAction(0);
                                break;
                            case 6:
                                // A successful add-to-cart reply refreshes the badge from the
                                // stored count.
                                setBuyNum(0);
                                break;
                            case 4:
                                ToastUtil.makeText(ProductActivity.this, result.getAction(), Toast.LENGTH_SHORT);
                                break;
                            case 5:
                                ToastUtil.makeText(ProductActivity.this, result.getAction(), Toast.LENGTH_SHORT);
                                break;
                            case 7:
                                ToastUtil.makeText(ProductActivity.this,
                                        getResources().getString(R.string.no_stock), Toast.LENGTH_SHORT);
                                break;
                        }
                        break;
                    case 7:
                        // arg1 is the list position to scroll to before focusing the comment
                        // editor.
                        mListView.setSelection(msg.arg1);
                        mListView.clearFocus();
                        commentView.mEditText.setFocusable(true);
                        commentView.getView().requestFocusFromTouch();
                        commentView.mEditText.requestFocus();
                        break;
                    case 8:// 异常返回
                        ToastUtil.makeText(ProductActivity.this, ProductActivity.this.getString(R.string.net_exception),
                                Toast.LENGTH_LONG);
                        break;
                    case 9:// 请愿收到成功回复
                        hasPetition = true;
                        ToastUtil.makeText(ProductActivity.this, getResources().getString(R.string.hope_success),
                                Toast.LENGTH_SHORT);
                        break;
                    case 10:
                        ToastUtil.makeText(ProductActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                        break;
                    case 11: // 接收到商品详情接口时进行的按钮状态切换
                        // Product type 2 shows the activity banner only when the coquetry flag is
                        // "1" and stock is not "0". Type 4 with seconds above zero swaps the buy
                        // button for the reminder bar and starts the countdown.
                        switch (detailEntity.getProductType()) {
                            case 2:
                                if (detailEntity.getCoquetry() != null && detailEntity.getCoquetry().equals("1")
                                        && detailEntity.getStock() != null && !detailEntity.getStock().equals("0")) {
                                    mExercise.setVisibility(View.VISIBLE);
                                    mExerciseTxt.setText(detailEntity.getDiscountActivityName());
                                    ImageLoader.getInstance().displayImage(detailEntity.getDiscountActivityImage(),
                                            mExerciseImg, new DisplayImageOptionsUtil().getDisplayImageOption());
                                } else {
                                    mExercise.setVisibility(View.GONE);
                                }
                                break;
                            case 4:
                                String seconds = detailEntity.getSeconds();
                                if (seconds != null && Integer.parseInt(seconds.trim()) > 0) {
                                    mBuyNow.setVisibility(View.GONE);
                                    mExercise.setVisibility(View.GONE);
                                    mRemindLayout.setVisibility(View.VISIBLE);
                                    isSetNotity = false;
                                    mRemind.setImageResource(R.drawable.bell_normal);
                                    // The bell is lit only if a stored reminder for this pid has a
                                    // will-buy time above zero.
                                    if (HiGoDB.getinstance(ProductActivity.this).getProductWillBuy(
                                            detailEntity.getPid()) != null
                                            && HiGoDB.getinstance(ProductActivity.this).getProductWillBuy(
                                                    detailEntity.getPid()).getWillBuyTime() > 0) {
                                        isSetNotity = true;
                                        mRemind.setImageResource(R.drawable.bell_hl);
                                    }
                                    setStartTime();
                                } else {// 开抢时间结束
                                    mBuyNow.setVisibility(View.VISIBLE);
                                    mRemindLayout.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                mExercise.setVisibility(View.GONE);
                                mBuyNow.setVisibility(View.VISIBLE);
                                mRemindLayout.setVisibility(View.GONE);
                                break;
                        }
                        // Zero total stock turns the buy button into the petition button (tag 1)
                        // and hides the banner; the tag is read by the buy click handler.
                        if (detailEntity.getTotalProductCount() != null
                                && detailEntity.getTotalProductCount().equals("0")) {
                            mBuyNow.setHint(getResources().getString(R.string.send_hope));
                            mBuyNow.setTag(1);
                            mExercise.setVisibility(View.GONE);
                        } else {
                            mBuyNow.setHint(getResources().getString(R.string.add_shoppingcart));
                            mBuyNow.setTag(0);
                        }
                        // This is where the buttons disabled in setListener become usable.
                        mBuyNow.setClickable(true);
                        mShoppingCart.setClickable(true);
                        break;
                    case 12:
                        // Same button rules as message 11 but for the picked variant. Zero stock
                        // here does not hide the banner, and the buttons' clickable state is left
                        // unchanged.
                        switch (detailBuyEntity.getProductType()) {
                            case 2:
                                if (detailBuyEntity.getCoquetry() != null && detailBuyEntity.getCoquetry().equals("1")
                                        && detailBuyEntity.getStock() != null && !detailBuyEntity.getStock().equals("0")) {
                                    mExercise.setVisibility(View.VISIBLE);
                                    mExerciseTxt.setText(detailBuyEntity.getDiscountActivityName());
                                    ImageLoader.getInstance().displayImage(detailBuyEntity.getDiscountActivityImage(),
                                            mExerciseImg, new DisplayImageOptionsUtil().getDisplayImageOption());
                                } else {
                                    mExercise.setVisibility(View.GONE);
                                }
                                break;
                            case 4:
                                String seconds = detailBuyEntity.getSeconds();
                                if (seconds != null && Integer.parseInt(seconds.trim()) > 0) {
                                    mBuyNow.setVisibility(View.GONE);
                                    mExercise.setVisibility(View.GONE);
                                    mRemindLayout.setVisibility(View.VISIBLE);
                                    isSetNotity = false;
                                    mRemind.setImageResource(R.drawable.bell_normal);
                                    if (HiGoDB.getinstance(ProductActivity.this).getProductWillBuy(
                                            detailBuyEntity.getPid()) != null
                                            && HiGoDB.getinstance(ProductActivity.this).getProductWillBuy(
                                                    detailBuyEntity.getPid()).getWillBuyTime() > 0) {
                                        isSetNotity = true;
                                        mRemind.setImageResource(R.drawable.bell_hl);
                                    }
                                    setStartTime();
                                } else {// 开抢时间结束
                                    mBuyNow.setVisibility(View.VISIBLE);
                                    mRemindLayout.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                mExercise.setVisibility(View.GONE);
                                mBuyNow.setVisibility(View.VISIBLE);
                                mRemindLayout.setVisibility(View.GONE);
                                break;
                        }
                        if (detailBuyEntity.getTotalProductCount() != null
                                && detailBuyEntity.getTotalProductCount().equals("0")) {
                            mBuyNow.setHint(getResources().getString(R.string.send_hope));
                            mBuyNow.setTag(1);
                        } else {
                            mBuyNow.setHint(getResources().getString(R.string.add_shoppingcart));
                            mBuyNow.setTag(0);
                        }
                        break;
                    case 13:
                        // Draws the current split, takes one second off and schedules message 14
                        // after 1000 ms. Message 14 calls countDown, which posts 13 again, so the
                        // loop ticks once a second.
                        mRemindView.initData(timeType, hour, minute, seconds);
                        timeInit--;
                        sendEmptyMessageDelayed(14, 1000);
                        break;
                    case 14:
                        countDown();
                        break;
                    case 15:
                        // Counts the seconds since the product reply; setStartTime subtracts it so
                        // a later countdown start stays accurate.
                        nowTime++;
                        sendEmptyMessageDelayed(15, 1000);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void setBuyNum(int count) {
        String num = "";
        // Shows at most "99": a stored count of 120 gives "99", while 5 with count 0 gives "5".
        // The badge is shown only when the stored count is above zero.
        if (HiGoSharePerference.getInstance().getBuyNum() >= 99) {
            num = 99 + "";
        } else
            num = (HiGoSharePerference.getInstance().getBuyNum() + count) + "";
        LogUtils.hwp_e("hwp", "商品详情页中购物车数据===" + num);
        badgeView.setBadgePosition(2);
        if (HiGoSharePerference.getInstance().getBuyNum() > 0) {
            badgeView.setText(num);
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    private void setStartTime() {
        // Uses the picked variant's seconds when there is one. Server seconds 600 with nowTime 15
        // give timeInit 585.
        if (detailBuyEntity != null)
            timeInit = Long.parseLong(detailBuyEntity.getSeconds()) - nowTime;
        else
            timeInit = Long.parseLong(detailEntity.getSeconds()) - nowTime;
        // Pending countdown messages are cleared first so two loops never run at once.
        handler.removeMessages(13);
        handler.removeMessages(14);
        countDown();
    }

    /**
     * At zero or less reload() is called instead of drawing. For example, timeInit 90061 gives
     * hour 25, minute 1, seconds 1, and timeType 1 because hour is 24 or more.
     */
    private void countDown() {
        if (timeInit <= 0) {
            reload();
        } else {
            // For timeInit 3725: hour 1, minute (3725 - 3600) / 60 = 2, seconds 3725 - 3600 - 120
            // = 5, and timeType 0.
            hour = timeInit / 3600;
            minute = (timeInit - hour * 3600) / 60;
            seconds = timeInit - hour * 3600 - minute * 60;
            if (hour >= 24) {
                timeType = 1;
            } else
                timeType = 0;
            handler.sendEmptyMessage(13);
        }
    }

    @Override
    public void onlistItemClick(Object object) {
        // The view's tag and id pick the action. Tag 0 shares, the praise id likes, and tags 2 to
        // 5 open the web detail, the spec picker, the comment box or customer service.
        View view = (View) object;
        if ((Integer) view.getTag() == 0) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                handler.sendEmptyMessage(3);
            } else {
                if (detailEntity == null) {
                    return;
                }
                ShareEntity entity = new ShareEntity();

                ShareEntity appShare = HiGoSharePerference.getInstance().getShare();// 应用的分享

                // Each share field uses the app-wide share setting when it is not empty, and
                // otherwise the product's own value; the image falls back to the first product
                // image or null.
                if (!appShare.getShareurl().equals("")) {
                    entity.setShareurl(appShare.getShareurl());
                } else
                    entity.setShareurl(detailEntity.getShareUrl());
                if (!appShare.getShareContent().equals("")) {
                    entity.setShareContent(appShare.getShareContent());
                } else
                    entity.setShareContent(detailEntity.getSubtitle());
                if (!appShare.getShareimg().equals("")) {
                    entity.setShareimg(appShare.getShareimg());
                } else
                    entity
                            .setShareimg(
                                    detailEntity.getImgList() != null && detailEntity.getImgList().size() > 0 ? (String) detailEntity
                                            .getImgList().get(0) : null);
                if (!appShare.getSharetitle().equals("")) {
                    entity.setSharetitle(appShare.getSharetitle());
                } else
                    entity.setSharetitle(detailEntity.getTitle());
                entity.setSharePID(detailEntity.getPid());
                if (mShareView == null) {
                    mShareView = new ShareView(this, rootView);
                } else if (mShareView.isShowing()) {
                    mShareView.setShareViewVisibility(false);
                } else {
                    mShareView.setShareViewVisibility(true);
                }
                mShareView.initShare(entity);
            }
        } else if (Integer.valueOf(view.getId()) == R.id.praise) {// 点赞
            mPraise = (ImageView) view;
            // Offline, only the icon animation and tag flip locally; no request is sent.
            if (!NetworkUtils.isNetworkConnected(this)) {
                if ((Integer) mPraise.getTag() == 1) {
                    ProductAnimationView.animScaleBigOrSmall(mPraise, false);
                    mPraise.setTag(2);
                } else {
                    ProductAnimationView.animScaleBigOrSmall(mPraise, true);
                    mPraise.setTag(1);
                }
            } else if ((Integer) view.getTag() == 1) {
                // Online, the tag is left as it is here; message 6 sets it once the server
                // replies.
                mDataCenter.userLike(false);
                ProductAnimationView.animScaleBigOrSmall(mPraise, false);
            } else {
                mDataCenter.userLike(true);
                ProductAnimationView.animScaleBigOrSmall(mPraise, true);
            }
        } else if ((Integer) view.getTag() == 2) {// 图文详情
            mScrollView.gotoWebView();
        } else if ((Integer) view.getTag() == 3) {
            // The picker opens from the list only when there is more than one variant.
            if (products != null && products.size() > 1)
                gotoSpeciationView(0);
        } else if ((Integer) view.getTag() == 4) {// 评论
            TCAgent.onEvent(ProductActivity.this, "商品详情界面", "商品页写评论PVUV",
                    HiGoStatistics.getMap(new String[][] {HiGoStatistics.addKey("ID",
                            detailEntity != null ? detailEntity.getPid() : "")}));
            actionLogin = "comment";
            goToLoginCenter();
        } else if ((Integer) view.getTag() == 5) {
            try {
                // Initialises the customer-service module on first use, then passes it the current
                // product.
                if (!MeiQiaContanst.isInit) {
                    HiGoApplication.getInstance().initMeiQia();
                }
                MeiQiaContanst metiQia = new MeiQiaContanst(this);
                metiQia.initInfo(detailEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        // Hides the keyboard if the comment editor has one open.
        if (mInput != null && mInput.isActive())
            if (commentView != null && commentView.mEditText != null)
                mInput.hideSoftInputFromWindow(commentView.mEditText.getWindowToken(), 0);
        // The share panel and buy popup are released and set to null, so they are rebuilt on next
        // use.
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
        // Stops the countdown and the elapsed-seconds ticker so the handler keeps no delayed work
        // after the screen is gone.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Builds the first row's view and refreshes it through its ProductDetailView tag, so the
        // detail row updates on return.
        if (mAdapter.getCount() > 0) {
            View oneView = mAdapter.getView(0, null, null);
            ((ProductDetailView) oneView.getTag()).refreshUI(null);
        }
        // A reload owed from lodingStatus runs only once the network is back; setNet is cleared
        // first so it runs only once.
        if (setNet && NetworkUtils.isNetworkConnected(this)) {
            setNet = false;
            loadingView.setLoadinVisiable(true);
            mDataCenter.initData();
        }
        // Refreshes the cart badge, since the cart may have changed on another screen.
        setBuyNum(0);
    }

    @Override
    public void lodingStatus(View view) {
        // Tag 0 on the loading view retries at once; any other tag defers the reload to the next
        // onResume with a connection.
        if ((Integer) view.getTag() == 0)
            mDataCenter.initData();
        else
            setNet = true;
    }

    private void fromAction() {
        // Resumes the action stored in actionLogin; it is called directly when already logged in,
        // or from onActivityResult after login.
        if (actionLogin != null && !actionLogin.equals(""))
            if (actionLogin.equals("activityPage")) {
                // Builds the activity link from the picked variant's pid if there is one, else the
                // page product's pid.
                String linkUrl = ProtocolList.ACTIVITY_PAGE + "://pid=";
                if (detailBuyEntity != null)
                    linkUrl = linkUrl + detailBuyEntity.getPid();
                else
                    linkUrl = linkUrl + detailEntity.getPid();
                ProtocolUtil.jumpOperate(ProductActivity.this, linkUrl, null, 2);
            } else if (actionLogin.equals("comment")) {
                // Opening the comment box hides the bottom bar, shows the dimming cover, stops
                // list scrolling and raises the keyboard. The list then jumps to the row the
                // adapter reports for comments, and goBack undoes all of this.
                mBootmLayout.setVisibility(View.GONE);
                sendCommentLinear.setVisibility(View.VISIBLE);
                mScrollView.getSrollCoverBg().setVisibility(View.VISIBLE);
                mSendEdit.requestFocus();
                mSendEdit.setFocusable(true);
                mScrollView.getListView().setScroll(false);
                mInput.showSoftInput(mSendEdit, InputMethodManager.HIDE_IMPLICIT_ONLY);
                mListView.requestFocusFromTouch();
                mListView.setSelection(mAdapter.setScrollListView());
                mSendEdit.requestFocusFromTouch();
                mScrollView.onKeybordclose(true, this);// 关闭键盘的回调； 对焦 并且弹起输入法
            } else if (actionLogin.equals("meiqia")) {
                try {
                    if (!MeiQiaContanst.isInit) {
                        HiGoApplication.getInstance().initMeiQia();
                    }
                    MeiQiaContanst metiQia = new MeiQiaContanst(this);
                    metiQia.initInfo(detailEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }
}
