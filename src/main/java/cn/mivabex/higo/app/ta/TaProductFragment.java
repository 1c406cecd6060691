/*
 * Shows one TA's detail screen. initViewsValue registers the fragment with DataUtils and asks
 * TaData to load the entity; onDataProduct then rebuilds the middle column, or onDataFailed turns
 * the loader into a retry button. Sharing takes two steps: KEY_SHAREVIEW shows a loading dialog
 * and builds a UITaShareView, and onUIRefresh with KEY_SHAREVIEW dismisses the dialog and
 * continues into KEY_SHARE, which fills a ShareEntity and opens the ShareView. Like taps go
 * through TaData.runTaLike, and refreshUI with KEY_TA_LIKE writes the result back into the cached
 * entity.
 */
package cn.mivabex.higo.app.ta;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.evnofen.framework.impl.IRefreshUIListener;
import cn.evnofen.framework.utils.DataUtils;
import cn.evnofen.framework.utils.FileUtils;
import cn.evnofen.framework.utils.ImageUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.evnofen.framework.utils.ViewUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.layoutui.UIImageCover;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.share.ShareView;
import cn.mivabex.higo.app.ta.ui.UITaProductHeadIcon;
import cn.mivabex.higo.app.ta.ui.UITaProductList;
import cn.mivabex.higo.app.ta.ui.UITaProductTitle;
import cn.mivabex.higo.app.ta.ui.UITaShareView;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.HiGoFileUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.UILoading;
import cn.mivabex.higo.app.view.UIProductTitle2;
import cn.mivabex.higo.app.view.UIScrollView;

import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * TA详情
 * 
 */
public class TaProductFragment extends BaseHiGoFragment implements TaData.ITaListener, IRefreshUIListener {
    /**
     * Root layout, also used as the parent of the ShareView when the share panel is first created.
     */
    private RelativeLayout vLayout;
    private UIProductTitle2 vUITitle2;
    private UIScrollView vUIScrollView;
    private LinearLayout vLayoutMiddle;
    private UILoading vUILoading;
    private UITaProductTitle vUITitle;
    private UITaProductHeadIcon vUIHeadIcon;
    private UITaProductList vUIProductList;

    private ShareView mShareView;
    /**
     * Created once in initViewsValue and reused by later loads, retries, shares and likes; its
     * callbacks arrive through the ITaListener methods below.
     */
    private TaData mData;

    /**
     * View drawn into a bitmap for image shares; each KEY_SHAREVIEW request calls onDestory on the
     * old one and builds a new one.
     */
    private UITaShareView vUIShareView;
    /**
     * Logs each share-panel tap to TCAgent. The first switch runs when mData is null or its action
     * is not 1, and covers view types 0 to 4. The second switch covers only types 0 to 2, so with
     * action 1 a viewType of 3 or 4 logs nothing.
     */
    private ShareView.OnShareViewClickListener eventShareViewClick = new ShareView.OnShareViewClickListener() {
        @Override
        public void onShareViewClick(int viewType) {
            if (null == mData || 1 != mData.getAction()) {
                switch (viewType) {
                case 0:
                    // 代言详情_分享到微博
                    TCAgent.onEvent(getActivity(), "2.0.0+代言TAB_代言详情页面_分享到微博PVUV", null);
                    break;
                case 1:
                    // 代言详情_分享到微信
                    TCAgent.onEvent(getActivity(), "2.0.0+代言TAB_代言详情页面_分享到微信PVUV", null);
                    break;
                case 2:
                    // 代言详情_分享到朋友圈
                    TCAgent.onEvent(getActivity(), "2.0.0+代言TAB_代言详情页面_分享到朋友圈PVUV", null);
                    break;
                case 3:
                    // 代言详情_复制链接
                    TCAgent.onEvent(getActivity(), "2.0.0+代言TAB_代言详情页面_复制链接PVUV", null);
                    break;
                case 4:
                    // 代言详情_举报
                    TCAgent.onEvent(getActivity(), "2.0.0+代言TAB_代言详情页面_举报PVUV", null);
                    break;
                }
            } else {
                switch (viewType) {
                case 0:
                    // 写代言内容_分享到微博
                    TCAgent.onEvent(getActivity(), "2.0.0+代言TAB_写代言内容_分享到微博PVUV", null);
                    break;
                case 1:
                    // 写代言内容_分享到微信
                    TCAgent.onEvent(getActivity(), "2.0.0+代言TAB_写代言内容_分享到微信PVUV", null);
                    break;
                case 2:
                    // 写代言内容_分享到朋友圈
                    TCAgent.onEvent(getActivity(), "2.0.0+代言TAB_写代言内容_分享到朋友圈PVUV", null);
                    break;
                }
            }
        }
    };

    public TaProductFragment() {
        super(R.layout.fragment_taproduct);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addUI registration made in initViewsValue.
        DataUtils.getInstance().removeUI(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initFindViews() {
        vLayout = (RelativeLayout) findViewById(R.id.taproduct_layout);
        vUITitle2 = (UIProductTitle2) findViewById(R.id.ui_title2);
        vUIScrollView = (UIScrollView) findViewById(R.id.ui_scrollview);
        vLayoutMiddle = (LinearLayout) findViewById(R.id.taproduct_middle);
        vUILoading = (UILoading) findViewById(R.id.ui_loading);
        // 居中显示
        vLayoutMiddle.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void initViewsValue() {
        // Registers this fragment with DataUtils as an IRefreshUIListener; onDestroy removes it
        // again.
        DataUtils.getInstance().addUI(this);
        // The null check keeps one TaData across repeated calls, but the product request is sent
        // on every call.
        if (mData == null) {
            mData = new TaData(getActivity(), this, getActivity().getIntent());
        }
        mData.runGetTaProduct();
    }

    @Override
    public void initViewsEvent() {
        vUITitle2.setOnBackClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vUITitle2.setOnShareClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline, a share tap only shows a toast; no loading dialog or share view is
                // created.
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.showToast(R.string.net_exception);
                    return;
                }
                runAction("cn.mivabex.KEY_SHAREVIEW", 0, null);
            }
        });
        vUITitle2.setOnFavouriteClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline, a like tap only shows a toast and sends no request.
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.showToast(R.string.net_exception);
                    return;
                }
                runAction("cn.mivabex.KEY_USER_LIKE", 0, null);
            }
        });
        vUIScrollView.setOnViewScrollListener(new UIScrollView.OnViewScrollListener() {

            @Override
            public void onViewScroll(int l, int t, int oldl, int oldt) {
                // Passes the vertical offset together with the height of the title view that
                // onDataProduct created.
                vUITitle2.setViewAlpha(t, vUITitle.getHeight());
            }
        });
    }

    /**
     * Returns false after hiding a visible share panel, so one back press only closes the panel.
     * It returns true when no panel exists or the panel is hidden.
     */
    public boolean canBack() {
        boolean flag = false;
        if (mShareView != null && mShareView.isShowing()) {
            mShareView.setShareViewVisibility(false);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void runAction(String action, int what, Object t) {
        if ("cn.mivabex.KEY_SHAREVIEW".equals(action)) {
            // Clicking the loading dialog only dismisses it. onUIRefresh also dismisses it before
            // continuing into KEY_SHARE.
            DialogUtils.showLoading2_v4(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.dismiss();
                }
            }, false);
            if (vUIShareView != null) {
                vUIShareView.onDestory();
            }
            vUIShareView = new UITaShareView(getActivity());
            // The fragment is passed as the callback together with the current entity.
            vUIShareView.setViewsValue(mData.getTaEntity(), this);
        } else if ("cn.mivabex.KEY_SHARE".equals(action)) {
            // Does nothing until KEY_SHAREVIEW has built a share view.
            if (vUIShareView != null) {
                DialogUtils.dismiss();
                TaEntity tmp = mData.getTaEntity();
                ShareEntity entity = new ShareEntity();
                ShareEntity appShare = HiGoSharePerference.getInstance().getShare();
                // Each text field prefers the entity's own value and falls back to the app-wide
                // share settings when it is null or empty. ShareContent2 falls back to the app's
                // share content. For example, an empty remark gives ShareContent2 =
                // appShare.getShareContent().
                if(!TextUtils.isEmpty(tmp.getH5pushURL())){
                    entity.setShareurl(tmp.getH5pushURL());
                }else{
                    entity.setShareurl(appShare.getShareurl());
                }
                if(!TextUtils.isEmpty(tmp.getShareTitle())){
                    entity.setSharetitle(tmp.getShareTitle());
                }else{
                    entity.setSharetitle(appShare.getSharetitle());
                }
                if(!TextUtils.isEmpty(tmp.getShareDescription())){
                    entity.setShareContent(tmp.getShareDescription());
                }else{
                    entity.setShareContent(appShare.getShareContent());
                }
                if(!TextUtils.isEmpty(tmp.getRemark())){
                    entity.setShareContent2(tmp.getRemark());
                }else{
                    entity.setShareContent2(appShare.getShareContent());
                }
                // The first call creates the panel in state 2 for a self endorsement and state 1
                // otherwise. Later calls only toggle visibility, so a KEY_SHARE while the panel is
                // showing hides it. initShare still runs afterwards in both cases.
                if (mShareView == null) {
                    mShareView = new ShareView(getActivity(), vLayout);
                    if (mData.isSelfEndors()) {
                        mShareView.setState(2);
                    } else {
                        mShareView.setState(1);
                    }
                } else {
                    if (mShareView.isShowing()) {
                        mShareView.setShareViewVisibility(false);
                    } else {
                        mShareView.setShareViewVisibility(true);
                    }

                }
                entity.setShareimg(tmp.getPreImgPath());
                // Share types 2 and 3 also share a rendered image. The share view is drawn into an
                // RGB_565 bitmap, saved to the fixed path tmp/tmp.jpg, and that path becomes
                // shareimg2. Each such share overwrites the previous file.
                if (2 == tmp.getShareType() || 3 == tmp.getShareType()) {
                    String filePath = "tmp/tmp.jpg";
                    File file = HiGoFileUtils.getHiGoFile(filePath);
                    try {
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        // The parent directories are created and any old file is replaced by an
                        // empty one. An IOException is only printed, and saving the bitmap is
                        // still attempted.
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Bitmap bitmap = ImageUtils.createBitmapFromView(getActivity(), vUIShareView.getShareView(),
                            Bitmap.Config.RGB_565, false, false);
                    // When rendering fails, the method returns before initShare, so the panel does
                    // not get this request's entity.
                    if(bitmap == null){
                        // The bitmap is recycled once it has been written, because only the file
                        // path is passed on.
                        return;
                    }
                    FileUtils.saveBitmap(bitmap, file.getPath());
                    if(bitmap != null){
                        try{
                            bitmap.recycle();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    if (file != null) {
                        entity.setShareimg2(file.getPath());
                    }
                    mShareView.setShareType(1);
                }
                // The entity's share type is set to 1 for every share type; only the panel's type
                // is set separately for image shares.
                entity.setShareType(1);
                // Passing eventShareViewClick makes every tap on the panel go through the TCAgent
                // logging above.
                mShareView.initShare(entity, eventShareViewClick);
            }
        } else if ("cn.mivabex.KEY_USER_LIKE".equals(action)) {
            if (mData != null) {
                TaEntity taEntity = mData.getTaEntity();
                // The second argument is true when isLiked is 0, so the request depends on the
                // entity's current like state.
                if (taEntity != null)
                    mData.runTaLike(taEntity.getEid(), taEntity.getIsLiked() == 0, taEntity);
            }
        }
    }

    @Override
    public void onUIRefresh(String action, int what, Object t) {
        if ("cn.mivabex.KEY_SHAREVIEW".equals(action)) {
            DialogUtils.dismiss();
            runAction("cn.mivabex.KEY_SHARE", what, t);
        }
    }

    @Override
    public void refreshUI(String action, int what, Object t) {
        if ("cn.mivabex.KEY_TA_LIKE".equals(action)) {
            if (t instanceof TaEntity) {
                TaEntity tmpEntity = (TaEntity) t;
                if (mData.getTaEntity() != null && mData.getTaEntity().getEid() == tmpEntity.getEid()) {
                    mData.getTaEntity().setIsLiked(tmpEntity.getIsLiked());
                    mData.getTaEntity().setCount(tmpEntity.getCount());
                    mData.getTaEntity().setHeadImglist(tmpEntity.getHeadImglist());
                    vUIHeadIcon.setViewData(mData.getTaEntity(), 0);
                    vUITitle2.setViewLike(tmpEntity.getIsLiked() == 1 ? true : false);
                }
            }
        }
    }

    @Override
    public void onDataTa(String action, List<TaEntity> rs) {
    }

    @Override
    public void onDataTaList(String action, List<TaProductEntity> rs) {
    }

    @Override
    public void onDataProduct(TaEntity entity) {
        if (entity != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.dp_300),
                    getResources().getDimensionPixelSize(R.dimen.dp_336));
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_12);
            // Each image cover is sized by ViewUtils from itemWidth (dp_336), the image's own
            // width and height, and itemMargin (dp_12).
            int itemWidth = getResources().getDimensionPixelSize(R.dimen.dp_336);
            int itemMargin = getResources().getDimensionPixelSize(R.dimen.dp_12);

            vLayoutMiddle.removeAllViews();
            vUITitle = null;
            vUIHeadIcon = null;
            vUIProductList = null;
            vUITitle = new UITaProductTitle(getActivity());
            vUIHeadIcon = new UITaProductHeadIcon(getActivity());
            vUIProductList = new UITaProductList(getActivity());
            vUITitle.setViewData(entity, 0);
            vUIHeadIcon.setViewData(entity, 0);
            vUIProductList.setViewData(entity, 0);
            vUITitle2.setViewLike(entity.getIsLiked() == 1 ? true : false);
            vLayoutMiddle.addView(vUITitle, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The children are added in this order: title, one cover per image in list order, then
            // the head icon. A null image list adds no covers.
            if (entity.getImglist() != null) {
                int count = entity.getImglist().size();
                for (int i = 0; i < count; i++) {
                    TaImageEntity tmp = (TaImageEntity) entity.getImglist().get(i);
                    UIImageCover imageCover = new UIImageCover(getActivity());
                    imageCover.setImageView(tmp.getImgPath());
                    vLayoutMiddle.addView(imageCover, ViewUtils.getLinearLayoutParams(getActivity(), itemWidth,
                            tmp.getWidth(), tmp.getHeight(), 0, itemMargin, 0, 0));
                }
            }
            vLayoutMiddle.addView(vUIHeadIcon, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The loader is hidden only for a non-null entity; a null entity leaves it as it was.
            vUILoading.hide();
        }
    }

    @Override
    public void onDataTaLike(TaEntity entity) {
    }

    @Override
    public void onDataPublish(TaEntity entity) {
    }

    @Override
    public void onDataFailed(String action, int reason) {
        // Ignores action and reason. It shows a toast and puts the loader into retry state; a
        // click shows the refresh spinner and resends the same request, whose outcome comes back
        // through onDataProduct or onDataFailed.
        vUILoading.hide();
        ToastUtils.showToast(R.string.net_exception);
        vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                vUILoading.showRefresh();
                mData.runGetTaProduct();
            }
        });
    }

    @Override
    public void refreshTheme(String themeName) {
    }

    @Override
    public void onDataCheckCode(boolean match, String imgStr) {
    }

    @Override
    public void onDataCheckEndorsProduct(TaProductEntity entity) {
    }

    @Override
    public void onAddPublishImgListFinished() {
    }
}
