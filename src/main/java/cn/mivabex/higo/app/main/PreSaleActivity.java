/*
 * Shows a product detail page for one product id, taking one URL for pre-sale products (ptype 3)
 * and another for every other type. A load starts in runAction with KEY_PRESALE, which rebuilds
 * the middle views and sends a GET request. eventTaskListener.onTaskFinished stores the parsed
 * result in mListEntity and calls refreshUI with the same action key. refreshUI then picks the
 * parent and current items, fills the views and chains the comment and recommendation requests.
 * Opening another product pushes its id onto the mPids stack, and back pops it and reloads, so
 * mPid, mListEntity and the views always describe the top of that stack.
 */
package cn.mivabex.higo.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.impl.IData;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.product.ProductCommentEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductParse;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.share.ShareView;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.LayerUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.UIActionBar;
import cn.mivabex.higo.app.view.UILoading;
import cn.mivabex.higo.app.view.UIProductComment;
import cn.mivabex.higo.app.view.UIProductDetail;
import cn.mivabex.higo.app.view.UIProductImage;
import cn.mivabex.higo.app.view.UIProductRecommend;
import cn.mivabex.higo.app.view.UIProductTitle2;
import cn.mivabex.higo.app.view.UIScrollView;
import cn.mivabex.higo.app.view.UIScrollView.OnViewScrollListener;
import cn.mivabex.higo.app.view.UIWebView;
import cn.mivabex.higo.meiqia.MeiQiaContanst;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description:预售+WWW+商品详情
 */
public class PreSaleActivity extends BaseHiGoFragmentActivity implements IData
{
    /** tag:pid、ppid、eid 备货、预售 */
    public static final int STATE_TAPRODUCT = 1;

    private UIActionBar vUIActionBar;
    private UILoading vUILoading;
    private RelativeLayout vLayout;
    private UIProductTitle2 vUITitle2;
    private UIScrollView vUIScrollView;
    private LinearLayout vLayoutMiddle;
    /**
     * Together with the four fields below, this view is created anew by runResetAllViews on every
     * KEY_PRESALE load, so any earlier instance is no longer inside vLayoutMiddle.
     */
    private UIProductImage vUIImage;
    private UIProductDetail vUIDetail;
    private UIProductComment vUIComment;
    private UIWebView vUIWebView;
    private UIProductRecommend vUIRecommend;

    /** 当前现实的商品对象 */
    private ProductDetailItem mCurrentEntity;
    /** 当前根商品的对象 */
    private ProductDetailItem mListEntity;
    /** 当前父商品的对象 */
    private ProductDetailItem mParentEntity;

    /**
     * Created on the first share tap and reused afterwards; runBackClick hides it before any other
     * back handling.
     */
    private ShareView mShareView;
    /**
     * Next comment page to request. runResetAllViews resets it to 0, a response for page 0 clears
     * the stored list, and it only grows when a page returns at least one comment.
     */
    private int mCommentPage;
    /**
     * Read from the "pageState" extra, defaulting to 0; only STATE_TAPRODUCT changes behaviour, by
     * reading eid and forwarding both values to the comment list page.
     */
    private int mState;

    /** 商品的id,是变化的 */
    private String mPid;
    /** 商品的类型 */
    private int mType;
    /**
     * Editable taken from the comment dialog's EditText when send is tapped; a non-null value is
     * the pending draft, and it is set to null after a successful send.
     */
    private Editable mComment;
    /**
     * Action that goToLoginCenter runs straight away when a user name is already stored.
     */
    private String mAction;
    /**
     * Read from the "eid" extra only in the STATE_TAPRODUCT state; otherwise it stays 0.
     */
    private int mEid;
    /** 选择规格的回执code */
    public static final int PRODUCT_SPECITION_REQUEST_CODE = 1;

    /** 存储大商品ID的集合 */
    private List<String> mPids;

    /**
     * Registers with EventBus so onEventMainThread can receive ProductCommentEntity events;
     * onDestroy unregisters the same instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presale);
        // Keeps the soft keyboard hidden when the page opens, even though the layout can host
        // comment input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        EventBus.getDefault().register(this);
    }

    /**
     * Reuses this activity for a new product without reading pageState or eid again. An empty pid
     * closes the page; otherwise the id is pushed on the stack and the page reloads.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        mPid = intent.getStringExtra("pid");
        mType = intent.getIntExtra("ptype", 0);
        if (TextUtils.isEmpty(mPid))
        {
            ToastUtils.showTips(R.string.product_null).keepShowTime();
            finish();
        }
        else
        {
            // For a non-empty pid runResetEntity always returns true, so this reload always
            // happens.
            if (runResetEntity(mPid))
            {
                runAction("cn.mivabex.KEY_PRESALE", null);
            }
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Updates the cart count whenever the user comes back to this page.
        vUIActionBar.updateCartNum();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: a result of 1 or 2 refreshes the
        // login-dependent parts of the action bar and the comment header, and any other value is
        // ignored.
        switch (resultCode)
        {
            case 1:
            case 2:
                vUIActionBar.onLoginBack();
                vUIComment.updateHeader();
                break;

            default:
                break;
        }
    }

    @Override
    public void initFindViews()
    {
        // Only the fixed parts of the layout are found here; the five middle views are built in
        // code by runResetAllViews.
        vLayout = (RelativeLayout) findViewById(R.id.presale_layout);
        vUITitle2 = (UIProductTitle2) findViewById(R.id.ui_title2);
        vUIScrollView = (UIScrollView) findViewById(R.id.presale_scrollview);
        vLayoutMiddle = (LinearLayout) findViewById(R.id.presale_middle);
        vUIActionBar = (UIActionBar) findViewById(R.id.ui_actionbar);
        vUILoading = (UILoading) findViewById(R.id.ui_loading);
    }

    @Override
    public void initViewsValue()
    {
        // Defaults when extras are missing: pageState and ptype become 0, and pid becomes null,
        // which is caught just below.
        mState = this.getIntent().getIntExtra("pageState", 0);
        mPid = this.getIntent().getStringExtra("pid");
        mType = this.getIntent().getIntExtra("ptype", 0);

        if (TextUtils.isEmpty(mPid))
        {
            ToastUtils.showTips(R.string.product_null).keepShowTime();
            finish();
            return;
        }

        // mPids and mListEntity must exist before runResetEntity stores the pid into mListEntity,
        // so both are created here if they are still null.
        if (null == mPids)
        {
            mPids = new LinkedList<String>();
        }
        if (null == mListEntity)
        {
            mListEntity = new ProductDetailItem();
        }
        // Pushes the first id onto the stack; the boolean result is ignored because a non-empty
        // pid always returns true.
        runResetEntity(mPid);

        vUIActionBar.setDataType(vLayout, mType);
        // The action bar gets the same mListEntity instance; onTaskFinished and onTaskError pass
        // it a new one whenever mListEntity is replaced.
        vUIActionBar.setDetailItem(mListEntity);
        runAction("cn.mivabex.KEY_PRESALE", null);
        vUIActionBar.updateCartNum();

        // 显示TA的商品购物车图片
        if (STATE_TAPRODUCT == mState)
        {
            mEid = this.getIntent().getIntExtra("eid", 0);
            vUIActionBar.setTaProduct(mEid);
        }
    }

    @Override
    public void initViewsEvent()
    {
        vUITitle2.setOnBackClick(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                runBackClick();
            }
        });
        vUITitle2.setOnFavouriteClick(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                runAction("cn.mivabex.KEY_USER_LIKE", null);
            }
        });
        vUITitle2.setOnShareClick(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                runAction("cn.mivabex.KEY_SHARE", null);
            }
        });
        vUITitle2.setOnCustomerClick(mCustomerClickListener);

        // 滑动事件
        vUIScrollView.setOnViewScrollListener(new OnViewScrollListener()
        {
            @Override
            public void onViewScroll(int l, int t, int oldl, int oldt)
            {
                // Fades the title bar by the vertical offset t against the current image height;
                // vUIImage is read on each scroll, so a rebuilt image view is used.
                vUITitle2.setViewAlpha(t, vUIImage.getHeight());
            }
        });
        vUIActionBar.setUpdateCallback(mActionBarUpdate);
    }

    @Override
    public boolean isShow()
    {
        return false;
    }

    @Override
    public void setData(String action, Object obj)
    {

    }

    /**
     * Dispatcher keyed by action string. Each branch has its own guard, such as a non-empty mPid
     * or a loaded mParentEntity, and an action that matches no branch or fails its guard does
     * nothing.
     */
    @Override
    public void runAction(final String action, Object obj)
    {
        // 进入并刷新商品详情&预售商品
        if ("cn.mivabex.KEY_PRESALE".equals(action) && !TextUtils.isEmpty(mPid))
        {
            // Shows the refresh state and throws away every middle view before the request, so no
            // data from the previous product stays on screen while loading.
            vUILoading.showRefresh();
            runResetAllViews();

            // 预售商品
            if (3 == mType)
            {
                // Type 3 uses the pre-sale URL under the key KEY_PRESALE, and every other type
                // uses KEY_PRODUCT. Both results are parsed by ProductParse and take the same path
                // in onTaskFinished, refreshUI and onTaskError.
                TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PRESALE", StringUtils.getPreSaleUrl(mPid),
                        eventTaskListener, null, new ProductParse());
            }
            // WWW三种商品
            else
            {
                TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PRODUCT", StringUtils.getProductUrl(mPid),
                        eventTaskListener, null, new ProductParse());
            }
        }
        // 加载评论列表
        else if ("cn.mivabex.KEY_PRESALE_COMMENT".equals(action) && !TextUtils.isEmpty(mPid))
        {
            // Requests the page held in mCommentPage, so right after a reload this is page 0.
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PRESALE_COMMENT",
                    StringUtils.getProductDetailTAUrl(mPid, mCommentPage, true), eventTaskListener, null,
                    new ProductParse());
        }
        // 加载推荐列表
        else if ("cn.mivabex.KEY_PRESALE_RECOMMEND".equals(action) && !TextUtils.isEmpty(mPid))
        {
            TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PRESALE_RECOMMEND",
                    StringUtils.getProductRecommendUrl(mPid), eventTaskListener, null, new ProductParse());
        }
        // 收藏 取消收藏
        else if ("cn.mivabex.KEY_USER_LIKE".equals(action) && null != mParentEntity)
        {
            // An isLike of 1 sends an unlike request under its own key KEY_USER_UNLIKE; any other
            // value sends a like. Both use the parent item's pid, not the current spec's pid.
            if (mParentEntity.getIsLike() == 1)
            {
                TaskUtils.getInstance().runHttpClientPostUrl("cn.mivabex.KEY_USER_UNLIKE",
                        HiGoUrl.URL_PRODUCT_UNLIKE, StringUtils.getProductLikeParams(mParentEntity.getPid()),
                        eventTaskListener, null, new PState());
            }
            else
            {
                TaskUtils.getInstance().runHttpClientPostUrl("cn.mivabex.KEY_USER_LIKE", HiGoUrl.URL_PRODUCT_LIKE,
                        StringUtils.getProductLikeParams(mParentEntity.getPid()), eventTaskListener, null,
                        new PState());
            }
        }
        // 分享页调起
        else if ("cn.mivabex.KEY_SHARE".equals(action) && null != mParentEntity)
        {
            // 设置分享的内容数据
            ShareEntity entity = new ShareEntity();
            // Each share field comes from the stored share settings when that field is non-empty,
            // and otherwise from the parent product. For example, an empty stored URL gives
            // mParentEntity.getShareUrl().
            ShareEntity entity2 = HiGoSharePerference.getInstance().getShare();
            if (!entity2.getShareurl().equals(""))
            {
                entity.setShareurl(entity2.getShareurl());
            }
            else
            {
                entity.setShareurl(mParentEntity.getShareUrl());
            }
            if (!entity2.getShareContent().equals(""))
            {
                entity.setShareContent(entity2.getShareContent());
            }
            else
            {
                entity.setShareContent(mParentEntity.getSubtitle());
            }
            if (!entity2.getShareimg().equals(""))
            {
                entity.setShareimg(entity2.getShareimg());
            }
            else
            {
                // Uses the parent's first image, or null when its image list is missing or empty.
                entity.setShareimg(mParentEntity.getImgList() == null || mParentEntity.getImgList().size() <= 0 ? null
                        : mParentEntity.getImgList().get(0));
            }
            if (!entity2.getSharetitle().equals(""))
            {
                entity.setSharetitle(entity2.getSharetitle());
            }
            else
            {
                entity.setSharetitle(mParentEntity.getTitle());
            }
            entity.setSharePID(mParentEntity.getPid());
            // 分享页UI是否存在
            if (null == mShareView)
            {
                mShareView = new ShareView(mContext, vLayout);
            }
            else
            {
                if (mShareView.isShowing())
                {
                    mShareView.setShareViewVisibility(false);
                }
                else
                {
                    mShareView.setShareViewVisibility(true);
                }
            }
            mShareView.initShare(entity);
        }
        // 发送评论
        else if ("cn.mivabex.KEY_SENDCOMMENT".equals(action) && null != mComment)
        {
            String msg = mComment.toString();
            // The accepted length is 10 to 1000 characters inclusive. A 9-character draft shows
            // comment_little and a 1001-character one shows comment_more. In both cases the dialog
            // stays open, because it is dismissed only for a valid length.
            if (null != msg && msg.length() >= 10)
            {
                if (msg.length() > 1000)
                {
                    ToastUtils.showToast(R.string.comment_more);
                }
                else
                {
                    LayerUtils.dismiss(mContext);
                    // The guard above checks only mComment, so this relies on mParentEntity having
                    // been set by an earlier successful product load.
                    TaskUtils.getInstance().runHttpClientPostUrl("cn.mivabex.KEY_SENDCOMMENT",
                            HiGoUrl.URL_PRODUCT_SEND_COMMENT,
                            StringUtils.getSendCommentParams(mParentEntity.getPid(), msg), eventTaskListener, null,
                            new PState());
                }
            }
            else
            {
                ToastUtils.showToast(R.string.comment_little);
            }
        }
        // 弹出输入框
        else if ("cn.mivabex.KEY_SHOW_COMMENT".equals(action))
        {
            // Opens the input dialog with the current draft. Send captures the EditText's Editable
            // into mComment before running KEY_SENDCOMMENT, and cancel only dismisses the dialog,
            // so the earlier draft is kept.
            LayerUtils.showSendComment_V1_1_1(mContext, (mComment == null) ? "" : mComment.toString(),
                    new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (v instanceof EditText)
                            {
                                EditText tmp = (EditText) v;
                                mComment = tmp.getText();
                            }
                            runAction("cn.mivabex.KEY_SENDCOMMENT", null);
                        }
                    }, new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            LayerUtils.dismiss(mContext);
                        }
                    }, vLayout);
        }
    }

    /**
     * Second half of each request: onTaskFinished and onTaskError call it with the same action key
     * once the data is stored in mListEntity or mParentEntity.
     */
    @Override
    public void refreshUI(String action, int what, Object obj)
    {
        // 加载商品详情,走相同逻辑
        if (("cn.mivabex.KEY_PRODUCT".equals(action) || "cn.mivabex.KEY_PRESALE".equals(action)) && null != mListEntity)
        {
            ArrayList<ProductDetailItem> list = mListEntity.getShoppingList();
            // With a null or empty shopping list nothing is updated, so the loading state from
            // runAction stays on screen.
            if (null != list && list.size() != 0)
            {
                int listSize = list.size();

                // The parent is the item whose pid equals its own ppid; the current item is the
                // one whose pid equals mPid. When no item is the parent, mParentEntity keeps its
                // earlier value; when none matches mPid, a retry is offered.
                mCurrentEntity = null;
                // Example: list [X pid 5 ppid 5, Y pid 6 ppid 5] with mPid 6 gives parent X and
                // current Y. If two items match, the later one wins.
                for (int i = 0; i < listSize; i++)
                {
                    ProductDetailItem tmp = list.get(i);
                    if (!TextUtils.isEmpty(tmp.getPid()) && tmp.getPid().equals(tmp.getPpid()))
                    {
                        mParentEntity = tmp;
                    }

                    // 当前pid对应的商品
                    if (!TextUtils.isEmpty(mPid) && mPid.equals(tmp.getPid()))
                    {
                        mCurrentEntity = tmp;
                    }
                }

                if (mParentEntity != null)
                {
                    vUITitle2.setViewLike(mParentEntity.getIsLike() == 1 ? true : false);
                }
                // Retry sends a fresh KEY_PRESALE load, which also rebuilds every middle view.
                if (null == mCurrentEntity)
                {
                    vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1, new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            runAction("cn.mivabex.KEY_PRESALE", null);
                        }
                    });
                    return;
                }
                // 加载介绍数据
                vUIWebView.loadUrl(mCurrentEntity.getHtml5Url());

                // 刷新UI
                vUIActionBar.setShowViewType(mCurrentEntity);
                // Fills the image, description and spec row from the current item and hides the
                // loading view. After that the comment and recommendation requests go out and the
                // item is added to the history.
                runRefreshPreSaleEntity(mCurrentEntity);

                // 刷新头部滑动
                vUIScrollView.fullScroll(View.FOCUS_UP);

                // 请求评论列表数据
                runAction("cn.mivabex.KEY_PRESALE_COMMENT", obj);
                // 请求推荐商品数据
                runAction("cn.mivabex.KEY_PRESALE_RECOMMEND", obj);

                // 插入浏览记录
                HiGoEntityUtils.addHistoryProduct(mCurrentEntity);
            }

        }
        // 加载评论列表
        else if ("cn.mivabex.KEY_PRESALE_COMMENT".equals(action) && null != mListEntity)
        {
            // The comment and recommendation views start as GONE and only become visible when
            // their own response arrives, so a failed request leaves them hidden.
            vUIComment.setViewData(mListEntity, 0);
            vUIComment.setVisibility(View.VISIBLE);
        }
        // 加载推荐列表
        else if ("cn.mivabex.KEY_PRESALE_RECOMMEND".equals(action) && null != mListEntity)
        {
            vUIRecommend.setViewData(mListEntity, 0);
            vUIRecommend.setVisibility(View.VISIBLE);
        }
        // 刷新当前商品
        else if ("cn.mivabex.ACTION_REFRESH".equals(action) && obj instanceof ProductDetailItem)
        {
            // The given item becomes mCurrentEntity inside runRefreshPreSaleEntity.
            runRefreshPreSaleEntity((ProductDetailItem) obj);
        }
        // 收藏
        else if ("cn.mivabex.KEY_USER_LIKE".equals(action))
        {
            // Only redraws the heart icon from mParentEntity.isLike, which onTaskFinished has
            // already updated.
            if (null != mParentEntity)
            {
                vUITitle2.setViewLike(mParentEntity.getIsLike() == 1 ? true : false);
            }
        }
        // 发送评论
        else if ("cn.mivabex.KEY_SENDCOMMENT".equals(action) && null != mComment)
        {
            // 评论发送成功回调
            String msg = mComment.toString();
            if (null != mListEntity)
            {
                // Builds the sent comment on the client from the stored user name and avatar, and
                // puts it at the top of the list through onEventMainThread, without fetching the
                // comments again.
                ProductCommentEntity userComment = new ProductCommentEntity();
                userComment.setContent(msg);
                userComment.setNickname(HiGoSharePerference.getInstance().getAuthName());
                userComment.setHeadIcon(HiGoSharePerference.getInstance().getAuthHeadImg());
                userComment.setLayoutType(2);
                onEventMainThread(userComment);
            }
            // 清空已发送的评论
            mComment = null;
        }
        // 关闭当前页面
        else if ("cn.mivabex.ACTION_FINISH".equals(action) && obj instanceof Integer
                && 211 == ((Integer) obj).intValue())
        {
            // Closes the page only when obj is the Integer 211.
            finish();
        }
    }

    /** Event总线返回的评论初始化完毕 */
    public void onEventMainThread(ProductCommentEntity userComment)
    {
        // Inserts the comment at index 0 with ecount set to the first entry's ecount plus 1, or to
        // 1 when the list is empty. For example, a top entry of "7" gives "8". A non-numeric or
        // null ecount makes Integer.parseInt throw NumberFormatException, and this also needs
        // mListEntity to be non-null.
        if (userComment != null)
        {
            ArrayList<ProductCommentEntity> commentList = mListEntity.getCommentList();
            if (commentList == null)
            {
                commentList = new ArrayList<ProductCommentEntity>();
                mListEntity.setCommentList(commentList);
            }
            int count = 1;
            if (ListUtils.getCount(commentList) > 0)
            {
                count = Integer.parseInt(commentList.get(0).getEcount()) + 1;
            }
            userComment.setEcount(String.valueOf(count));
            commentList.add(0, userComment);
            vUIComment.setViewData(mListEntity, 0);
        }
    }

    /**
     * @Title: runRefreshPreSaleEntity
     * @Description: 刷新UI
     */
    private void runRefreshPreSaleEntity(ProductDetailItem entity)
    {
        // A null item only hides the loading view and keeps the previous mCurrentEntity.
        if (null == entity)
        {
            vUILoading.hide();
        }
        else
        {
            mCurrentEntity = entity;

            // 刷新中间图片
            if (entity.getImgList() != null && entity.getImgList().size() > 0)
            {
                ProductMetroEntity tmp = new ProductMetroEntity();
                tmp.setImg(entity.getImgList().get(0));
                vUIImage.setViewData(tmp, 0);
            }
            vUIImage.setShowType(mListEntity, entity);

            // 刷新商品描述
            vUIDetail.setViewData(entity, 0);

            // 商品规格
            if (null != mListEntity.getShoppingList() && mListEntity.getShoppingList().size() > 1)
            {
                vUIDetail.setOnSpecClick(entity, eventOnSpecClick);
            }
            else
            {
                vUIDetail.setOnSpecClick(entity, null);
            }

            vUILoading.hide();
        }
    }

    /**
     * @Title: runResetAllViews
     * @Description: 重新初始化所有Views
     */
    private void runResetAllViews()
    {
        // Resetting the page here makes the next comment response clear the old product's
        // comments.
        mCommentPage = 0;
        vLayoutMiddle.removeAllViews();

        vUIImage = null;
        vUIDetail = null;
        vUIComment = null;
        vUIWebView = null;
        vUIRecommend = null;

        vUIImage = new UIProductImage(mContext);
        vUIDetail = new UIProductDetail(mContext);
        vUIComment = new UIProductComment(mContext);
        vUIWebView = new UIWebView(mContext);
        vUIRecommend = new UIProductRecommend(mContext);
        vUIComment.setVisibility(View.GONE);
        vUIRecommend.setVisibility(View.GONE);

        // Detail, comment and web views share this layout with a dp_12 bottom margin; the image
        // and recommendation views are added without a margin.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_12));

        vLayoutMiddle.addView(vUIImage, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vLayoutMiddle.addView(vUIDetail, p);
        vLayoutMiddle.addView(vUIComment, p);
        vLayoutMiddle.addView(vUIWebView, p);
        vLayoutMiddle.addView(vUIRecommend, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The listeners are attached again because the comment view was just recreated.
        vUIComment.setOnSendComment(eventOnSendComment);
        vUIComment.setAllCommentListener(mAllCommentLisitener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed only when runBackClick returns true. When it returns false the page is
        // already finishing and the key also reaches super.
        return (KeyEvent.KEYCODE_BACK == keyCode && runBackClick()) ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * @Title: runResetEntity
     * @Description: 返回栈控制
     */
    private boolean runResetEntity(String pid)
    {
        // mPids is a stack with its top at index 0. An empty pid pops the top only when more than
        // one id is left, and returns false otherwise. A non-empty pid is pushed unless it equals
        // the top, and then returns true. Example: [B, A] pops to [A] with mPid A and true; a
        // second back finds size 1 and returns false. Ids can repeat in the stack, but not next to
        // each other.
        boolean result = false;

        if (null == mPids)
        {
            mPids = new LinkedList<String>();
        }

        // 返回事件 && 栈中大于1个
        if (TextUtils.isEmpty(pid))
        {
            int pidsSize = mPids.size();
            if (pidsSize > 1)
            {
                mPids.remove(0);
                mListEntity.setPid(mPids.get(0));
                mPid = mListEntity.getPid();
                result = true;
            }
        }
        // 传值动作 && 栈首无值 || 栈首有值 && 栈首和传值不一样
        else
        {
            if (mPids.size() > 0 && (null != mPids.get(0) && mPids.get(0).equals(pid)))
            {
                // 恢复界面
            }
            else
            {
                mPids.add(0, pid);
            }
            mListEntity.setPid(mPids.get(0));
            mPid = mListEntity.getPid();
            result = true;
        }

        return result;
    }

    /**
     * @Title: runBackClick
     * @Description: 返回事件
     */
    private boolean runBackClick()
    {
        // Back is handled in a fixed order: an open share view closes first, then the action bar
        // gets its own back step, and only then is the product stack popped.
        runUIHandler(3);

        // 分享页面动作
        if (null != mShareView && mShareView.isShowing())
        {
            mShareView.setShareViewVisibility(false);
        }
        // 购物车栈动作
        else if (!vUIActionBar.onBackClick())
        {
            if (runResetEntity(null))
            {
                runAction("cn.mivabex.KEY_PRESALE", null);
                return true;
            }
            else
            {
                // Once the stack cannot pop, the page finishes and returns false, so onKeyDown
                // also passes the key on.
                finish();
                return false;
            }
        }
        return true;
    }

    /**
     * 跳转到统一用户中心
     */
    private void goToLoginCenter()
    {
        // An empty stored user name opens the login center with requestCode 291. Otherwise mAction
        // runs at once; for a comment tap that opens the input dialog.
        if (HiGoSharePerference.getInstance().getAuthName().equals(""))
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean("startActity_for_result", true);
            bundle.putInt("requestCode", 291);
            ProtocolUtil.jumpOperate(mContext, ProtocolList.LOGIN_CENTER + "://", bundle, 19);
        }
        else
        {
            runAction(mAction, null);
        }
    }

    /** Callback,状态通知 */
    private UIActionBar.OnDataUpdate mActionBarUpdate = new UIActionBar.OnDataUpdate()
    {

        @Override
        public void onDataUpdate(String action, ProductDetailItem entity)
        {
            // A null entity from the action bar only hides the loading view.
            runRefreshPreSaleEntity(entity);
        }

        @Override
        public void onPreSaleCallBack()
        {
            // Reloads the whole product through the same KEY_PRESALE path.
            runAction("cn.mivabex.KEY_PRESALE", null);
        }
    };

    /** 发表评论事件 */
    private OnClickListener eventOnSendComment = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // mAction has to be set before goToLoginCenter, because that method runs it when the
            // user is already logged in.
            mAction = "cn.mivabex.KEY_SHOW_COMMENT";
            goToLoginCenter();
        }
    };

    private OnClickListener mCustomerClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                // If the init flag is false, init is tried once and the flag checked again. A
                // second failure shows an error toast, and nothing opens until a product item has
                // loaded. Any exception is printed and swallowed.
                if (!MeiQiaContanst.isInit)
                {
                    HiGoApplication.getInstance().initMeiQia();
                }

                if (!MeiQiaContanst.isInit)
                {
                    ToastUtils.showToast(R.string.meiqia_init_error);
                }
                else if (mCurrentEntity != null)
                {
                    MeiQiaContanst target = new MeiQiaContanst(mContext);
                    target.initInfo(mCurrentEntity);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /** 全部评论按钮监听器*/
    private OnClickListener mAllCommentLisitener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Passes the whole product list and the current item as Serializable; the TA extras
            // are added only in the STATE_TAPRODUCT state.
            Bundle bundle = new Bundle();
            bundle.putSerializable("product_list", mListEntity);
            bundle.putSerializable("product_entity", mCurrentEntity);
            bundle.putInt("ptype", mType);
			bundle.putString("pid", mPid);

            // TA进入界面需要2个附加参数
            if (STATE_TAPRODUCT == mState)
            {
                bundle.putInt("pageState", mState);
                bundle.putInt("eid", mEid);
            }

            // 跳转商品评论列表界面
            ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_COMMENT_LIST, bundle, 2);
        }
    };

    /** 规则选项 */
    private OnClickListener eventOnSpecClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // 打开规格选择
            vUIActionBar.gotoSpeciationView(0);
        }
    };

    /** HTTP事件通知 */
    private ITaskListener eventTaskListener = new ITaskListener()
    {

        @Override
        public void onTaskBegin(String action)
        {

        }

        @Override
        public void onTaskProgress(String action, Object outEntity)
        {

        }

        // A null obj is ignored completely, so a request that returns nothing shows no error or
        // retry.
        @Override
        public void onTaskFinished(final String action, Object obj)
        {
            // 对象不为空,执行成功
            if (null != obj)
            {
                // 加载商品详情,走相同逻辑
                if ((("cn.mivabex.KEY_PRODUCT".equals(action) || "cn.mivabex.KEY_PRESALE".equals(action)) && obj instanceof ProductDetailItem))
                {
                    ProductDetailItem tmp = ((ProductDetailItem) obj);
                    // Only status 1 is accepted. It replaces mListEntity, updates the action bar,
                    // caches the item under mPid for onTaskError and builds the UI. Any other
                    // status goes to onTaskError, which falls back to that cache.
                    if (null != tmp && 1 == tmp.getStatus())
                    {
                        mListEntity = tmp;
                        vUIActionBar.setDetailItem(mListEntity);
                        HiGoEntityUtils.setProductDetailEntity(mPid, mListEntity);
                        refreshUI(action, 0, null);
                    }
                    else
                    {
                        onTaskError(action, tmp.getStatus());
                    }
                }
                // 加载评论列表
                else if ("cn.mivabex.KEY_PRESALE_COMMENT".equals(action) && obj instanceof ProductEntity)
                {
                    ProductEntity tmp = ((ProductEntity) obj);
                    if (null != tmp && null != mListEntity)
                    {
                        if (null == mListEntity.getCommentList())
                        {
                            mListEntity.setCommentList(new ArrayList<ProductCommentEntity>());
                        }
                        // Example: a first response with 10 comments at page 0 clears the list,
                        // adds 10 and moves mCommentPage to 1. An empty page adds nothing and
                        // leaves the counter as it was.
                        if (0 == mCommentPage)
                        {
                            mListEntity.getCommentList().clear();
                        }
                        if (null != tmp.getCommentList() && tmp.getCommentList().size() > 0)
                        {
                            ++mCommentPage;
                            mListEntity.getCommentList().addAll(tmp.getCommentList());
                        }
                        refreshUI(action, 0, null);
                    }
                }
                // 加载推荐列表
                else if ("cn.mivabex.KEY_PRESALE_RECOMMEND".equals(action) && obj instanceof ProductDetailItem)
                {
                    ProductDetailItem tmp = ((ProductDetailItem) obj);
                    if (null != tmp && 1 == tmp.getStatus() && null != mListEntity)
                    {
                        // Only the recommendation list is copied; every other field of mListEntity
                        // stays from the detail load.
                        mListEntity.setRecommList(tmp.getRecommList());
                        refreshUI(action, 0, null);
                    }
                }
                // 收藏商品
                else if ("cn.mivabex.KEY_USER_LIKE".equals(action) && obj instanceof StateEntity)
                {
                    StateEntity tmp = ((StateEntity) obj);
                    // A like with state 1 sets isLike to 1 and shows the success toast; any other
                    // state sets 0 and shows the failure toast. This relies on mParentEntity,
                    // which runAction required to be non-null when sending.
                    if (1 == tmp.getState())
                    {
                        mParentEntity.setIsLike(1);
                        ToastUtils.showToast(R.string.userlike_success);
                    }
                    else
                    {
                        mParentEntity.setIsLike(0);
                        ToastUtils.showToast(R.string.userlike_failed);
                    }
                    refreshUI("cn.mivabex.KEY_USER_LIKE", 0, null);
                }
                // 取消收藏商品
                else if ("cn.mivabex.KEY_USER_UNLIKE".equals(action) && obj instanceof StateEntity)
                {
                    StateEntity tmp = ((StateEntity) obj);
                    // An unlike changes isLike only when state is 1. Both results redraw the heart
                    // through the KEY_USER_LIKE branch of refreshUI.
                    if (1 == tmp.getState())
                    {
                        mParentEntity.setIsLike(0);
                    }
                    refreshUI("cn.mivabex.KEY_USER_LIKE", 0, null);
                }
                // 发送评论广播事件
                else if ("cn.mivabex.KEY_SENDCOMMENT".equals(action) && obj instanceof StateEntity)
                {
                    StateEntity tmp = ((StateEntity) obj);
                    // On success the comment is added locally. On failure the server message is
                    // shown when present, and a generic string otherwise.
                    if (1 == tmp.getState())
                    {
                        ToastUtils.showToast(R.string.comment_success);
                        refreshUI("cn.mivabex.KEY_SENDCOMMENT", 0, null);
                    }
                    else if (TextUtils.isEmpty(tmp.getMsg()))
                    {
                        ToastUtils.showToast(R.string.comment_faile);
                    }
                    else
                    {
                        ToastUtils.showToast(tmp.getMsg());
                    }
                }
            }
        }

        @Override
        public void onTaskError(final String action, int state)
        {
            // Only detail loads have error handling: the item cached by onTaskFinished for mPid is
            // used if there is one, otherwise a retry button appears. Errors for other actions are
            // ignored.
            if ("cn.mivabex.KEY_PRODUCT".equals(action) || "cn.mivabex.KEY_PRESALE".equals(action))
            {
                ProductDetailItem cached = HiGoEntityUtils.getProductDetailEntity(mPid);
                vUIActionBar.setDetailItem(cached);
                if (null == cached)
                {
                    vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1, new OnClickListener(){

                        @Override
                        public void onClick(View v)
                        {
                            runAction("cn.mivabex.KEY_PRESALE", null);
                        }
                    });
                }
                else
                {
                    mListEntity = cached;
                    refreshUI(action, 0, null);
                }
            }
        }
    };
}
