/*
 * Shows the comments on one product in a list that can be pulled down or up, and lets a logged-in
 * user post a new comment. The intent extras are checked first; a ProductCommentData object then
 * loads comments and reports back through onDataComment or onDataFailed, which fill the adapter
 * and stop the refresh and loading views. Pulling down reloads the list and pulling up asks for
 * more. A posted comment is kept as an Editable draft in mComment, added locally to the top of the
 * list when the send result arrives, and broadcast on EventBus.
 */
package cn.mivabex.higo.app.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.layoutui.UITitleBar;
import cn.mivabex.higo.app.product.ProductCommentAdapter;
import cn.mivabex.higo.app.product.ProductCommentData;
import cn.mivabex.higo.app.product.ProductCommentEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.utils.LayerUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.TitleBar;
import cn.mivabex.higo.app.view.UIActionBar;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductCommentActivity extends BaseHiGoFragmentActivity implements ProductCommentData.ICommentListener, TitleBar.ITiltleBarListener {

    private UITitleBar vTitleBar;
    private PullToRefreshListView vListView;
    private UILoading vUILoading;
    private ProductCommentData mData;
    private ProductCommentAdapter mAdapter;
    private Editable mComment;
    private UIActionBar vUIActionBar;
    /**
     * Read from the "ptype" extra and only passed on to the action bar.
     */
    private int mType;//数据类型
    private View mView;

    /**
     * Message code sent through runUIHandler and handled in refreshUI to end the pull-to-refresh
     * animation.
     */
    private static final int ACTION_REFRESH_COMPLETE = 1;
    /** 当前Activity所处状态  */
    private int mState;
    /** TA的商品状态  */
    public static final int STATE_TAPRODUCT = 1;

    /** TA商品的eid  */
    private int mEid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // Keeps the soft keyboard hidden when the page opens, even though the page has a comment
        // editor.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void initFindViews() {
        // Root view, used as the anchor for the comment editor layer and by the action bar.
        mView = findViewById(R.id.comment_list);
        vTitleBar = (UITitleBar) findViewById(R.id.ui_titlebar);
        vListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
        // 数据显示效果显示
        vUILoading = (UILoading) findViewById(R.id.ui_loading);
        vUIActionBar = (UIActionBar) findViewById(R.id.ui_actionbar);
        vTitleBar.setBackground(R.drawable.shape_bg_stroke_bottom_c6, 0);

        // 设置支持上拉和下拉刷新
        vListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initViewsValue() {
        // 好调用同一个入口,需要显示不同的状态的处理
        mState = getIntent().getIntExtra("pageState", 0);
        vTitleBar = (UITitleBar) findViewById(R.id.ui_titlebar);
        // 设置标题栏 二级页面
        vTitleBar.setTitle(R.string.comment, null, R.color.black_A, null);

        // The "product_list" extra is optional; when it is absent, null is passed to
        // ProductCommentData and the action bar.
        Serializable serializable = getIntent().getSerializableExtra("product_list");
        ProductDetailItem mPresaleItemList = null;
        if (null != serializable) {
            mPresaleItemList = (ProductDetailItem) serializable;
        }

        ProductDetailItem mPresaleItem = (ProductDetailItem) getIntent().getSerializableExtra("product_entity");
        mType = getIntent().getIntExtra("ptype", 0);// 获取点击商品的类型
        String productUrl = getIntent().getStringExtra("pid");
        // Both "pid" and "product_entity" are required; without either, the page shows a toast and
        // closes, and mData stays null.
        if (TextUtils.isEmpty(productUrl) || mPresaleItem == null) {
            ToastUtils.showToast(R.string.fetch_comment_failed);
            finish();
        } else {

            // Created only when missing, so a repeated call reuses the existing loader.
            if (mData == null) {
                mData = new ProductCommentData(this, mPresaleItemList, productUrl);
            }

            // 获取传过来的eid
            if (STATE_TAPRODUCT == mState) {
                // The eid is read only in the TA product state; otherwise mEid stays 0 and the
                // action bar is not told about it.
                mEid = getIntent().getIntExtra("eid", 0);
                vUIActionBar.setTaProduct(mEid);
            }

            vUIActionBar.setDataType(mView, mType);
            vUIActionBar.setDetailItem(mPresaleItemList);
            vUIActionBar.setShowViewType(mPresaleItem);

            if (mAdapter == null) {
                mAdapter = new ProductCommentAdapter(this);
            }

            vListView.setAdapter(mAdapter);
            // The loading view shown here is hidden again by onDataComment or onDataFailed.
            vUILoading.showRefresh();
            mData.runGetCommentList();

            vUIActionBar.updateCartNum();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the cart count when the user comes back from another screen, where the cart
        // may have changed.
        vUIActionBar.updateCartNum();
    }

    @Override
    public void initViewsEvent() {
        vTitleBar.setRightImage(R.drawable.edit_comment_icon, 0, mEditCommentListener);
        vTitleBar.setLeftImage(0, R.drawable.ic_back_black, mBackListener);
        vListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mData.runGetCommentList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When runGetCommentMore returns false, the pull-up indicator is closed 300 ms
                // later by ACTION_REFRESH_COMPLETE in refreshUI instead of by a data callback.
                boolean isMore = mData.runGetCommentMore();
                if (!isMore) {
                    runUIHandler(ACTION_REFRESH_COMPLETE, 300);
                }
            }
        });
    }

    private View.OnClickListener mEditCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkLogin()) {
                showEditLayer();
            }
        }
    };

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * An empty auth name counts as logged out: the login page is opened with a bundle asking for a
     * result with request code 291, and false stops the caller from opening the editor.
     */
    private boolean checkLogin() {
        boolean loginState = true;
        String token = HiGoSharePerference.getInstance().getAuthName();
        if(token.equals("")){
            loginState = false;
            Bundle bundle = new Bundle();
            bundle.putBoolean("startActity_for_result", true);
            bundle.putInt("requestCode", 291);
            ProtocolUtil.jumpOperate(mContext, ProtocolList.LOGIN_CENTER + "://", bundle ,19);
        }else{
            loginState = true;
        }
        return loginState;
    }
    /**
     * 弹出编辑评论输入
     */
    private void showEditLayer() {
        // The editor is prefilled with the last draft. The send handler copies the EditText text
        // into mComment and dismisses the layer only when runSendComment returns true, so a
        // rejected comment stays open with its text. Cancel dismisses the layer but keeps any
        // draft already captured.
        LayerUtils.showSendComment_V1_1_1(mContext,
                mComment == null ? "" : mComment.toString(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v instanceof EditText){
                            EditText editText = (EditText)v ;
                            mComment = editText.getText();
                        }

                        if (mData.runSendComment(mComment)) {
                            LayerUtils.dismiss(mContext);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LayerUtils.dismiss(mContext);
                    }
                }, mView);
    }

    @Override
    public void refreshUI(String action, int what, Object obj) {
        // Only ACTION_REFRESH_COMPLETE is acted on; other codes are ignored.
        switch (what) {
            case ACTION_REFRESH_COMPLETE:
                vListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUIRefresh(String action, int what, Object obj) {
    }

    @Override
    public void onTitleBarClick(Object object) {
    }

    @Override
    public void runAction(String action, int what, Object obj) {
    }

    @Override
    public void onDataFailed(String action, int state) {
        vListView.onRefreshComplete();
        vUILoading.hide();
    }

    @Override
    public void onDataComment(String action, ProductDetailItem item) {
        // A list load replaces the adapter data with the comment list carried by the item.
        if ("cn.mivabex.KEY_PRESALE_COMMENT".equals(action)) {

            ArrayList<ProductCommentEntity> listRange = item.getCommentList();
            mAdapter.setData(listRange);
        } else {
            // A send result adds the comment locally, and only when a draft is still held.
            if ("cn.mivabex.KEY_SENDCOMMENT".equals(action)) {

                if (mComment != null) {
                    String message = mComment.toString();
                    // A null item drops the draft and returns early, so the refresh and loading
                    // views below are not reset on this path.
                    if (item == null) {
                        mComment = null;
                        return;
                    }

                    ProductCommentEntity bean = new ProductCommentEntity();
                    bean.setContent(message);
                    bean.setNickname(HiGoSharePerference.getInstance().getAuthName());
                    bean.setHeadIcon(HiGoSharePerference.getInstance().getAuthHeadImg());
                    bean.setLayoutType(2);

                    ArrayList<ProductCommentEntity> listRange = item.getCommentList();

                    if (listRange == null) {
                        listRange = new ArrayList<ProductCommentEntity>();
                        item.setCommentList(listRange);
                    }

                    // The new entry is numbered one past the first entry. For example, a list
                    // whose head has ecount "5" gives the new comment "6", and an empty list gives
                    // "1".
                    int count = 1;
                    if (ListUtils.getCount(listRange) > 0) {
                        count = Integer.parseInt(listRange.get(0).getEcount()) + 1;
                    }

                    bean.setEcount("" + count);
                    // Inserted at index 0 so the new comment shows at the top.
                    listRange.add(0, bean);
                    mAdapter.notifyDataSetChanged();
                    // Clearing the draft makes the next editor open empty.
                    mComment = null;

                    // Posts the new comment entity on the default EventBus for any subscriber.
                    EventBus.getDefault().post(bean);
                }
            }
        }

        vListView.onRefreshComplete();
        vUILoading.hide();
    }
}
