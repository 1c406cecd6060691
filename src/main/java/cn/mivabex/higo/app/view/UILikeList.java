/*
 * Shows a horizontal row of avatar images for the users who liked an item, next to a like button
 * carrying the like count, and toggles the like over the network. setViewsValue makes sure there
 * are enough avatar ImageViews and renders the button through setLikeClick. It then calls
 * checkHeadIconWidth, which hides avatars that would run under the button's reserved width and
 * loads the visible ones. The TaEntity is kept both in mEntity and as the button's tag. A click
 * sends a like or unlike through TaData, and onDataTaLike copies the result back onto that tagged
 * entity and redraws. Clicks and results do nothing until setViewsValue has run.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.imageloader.core.assist.FailReason;
import cn.evnofen.framework.imageloader.core.listener.ImageLoadingListener;
import cn.evnofen.framework.impl.IInitListener;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.ta.TaData;
import cn.mivabex.higo.app.ta.TaEntity;
import cn.mivabex.higo.app.ta.TaHeadIconEntity;
import cn.mivabex.higo.app.ta.TaProductEntity;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import java.util.List;

/**
 * 点赞的UI
 */
public class UILikeList extends RelativeLayout implements IInitListener {

    private View mView;
    private LinearLayout vLayoutLike;
    private TextView vTxtLike;

    /**
     * Screen width in pixels, read once at construction; the avatar row is fitted against it.
     */
    private int mSW;
    /**
     * Pixel sizes of dimension resources, used by the width-fitting rule in checkHeadIconWidth and
     * as the corner radius for loaded avatars.
     */
    private int dp4;
    private int dp12;
    private int dp16;
    private int dp32;
    private int dp36;

    /**
     * Entity from the last setViewsValue; onDataTaLike reads its head image list to refit the
     * avatars after the count changes.
     */
    private TaEntity mEntity;

    /**
     * Key under which each avatar stores the URL it was asked to load, so that a finished load can
     * be matched against the view's current URL.
     */
    private final static int KEY_URL = 100000000;




    /**
     * Both constructors run the three init steps in this order; only initFindViews does any work.
     */
    public UILikeList(Context context) {
        super(context);
        initFindViews();
        initViewsValue();
        initViewsEvent();
    }

    public UILikeList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFindViews();
        initViewsValue();
        initViewsEvent();
    }

    @Override
    public void initFindViews() {
        // Inflating with a null parent leaves the layout params to addView below, where -1, -1
        // makes the inflated tree fill this layout.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_likelist, null);
        vLayoutLike = (LinearLayout) mView.findViewById(R.id.ui_likelist);
        vTxtLike = (TextView) mView.findViewById(R.id.ui_like);
        mSW = DeviceUtils.getInstance(getContext()).getScreenWidthPixels();
        dp4 = getResources().getDimensionPixelSize(R.dimen.dp_4);
        dp12 = getResources().getDimensionPixelSize(R.dimen.dp_12);
        dp16 = getResources().getDimensionPixelSize(R.dimen.dp_16);
        dp32 = getResources().getDimensionPixelSize(R.dimen.dp_32);
        dp36 = getResources().getDimensionPixelSize(R.dimen.dp_36);
        addView(mView, -1, -1);
    }

    @Override
    public void initViewsValue() {

    }

    @Override
    public void initViewsEvent() {

    }

    public void setViewsValue(TaEntity entity) {
        // Null input is ignored and the previous state stays in place.
        if (entity == null) {
            return;
        }
        mEntity = entity;
        int lSize = vLayoutLike.getChildCount();
        // With no head image list, ten placeholders are wanted. The row is rebuilt only when it
        // has fewer children than wanted. For example, 3 children and 5 images rebuilds 5
        // placeholders, while 8 children and 5 images keeps all 8 and checkHeadIconWidth hides the
        // last three.
        int size = entity.getHeadImglist() == null ? 10 : entity.getHeadImglist().size();
        if (lSize < size) {
            vLayoutLike.removeAllViews();
            int w = getResources().getDimensionPixelSize(R.dimen.dp_30);
            int right = getResources().getDimensionPixelSize(R.dimen.dp_6);
            // All placeholders share one params object: 30dp square with a 6dp gap on the right.
            LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(w, w);
            vParams.rightMargin = right;
            for (int i = 0; i < size; i++) {
                ImageView vItem = new ImageView(getContext());
                vItem.setImageResource(R.drawable.bg_headicon_girl);
                vLayoutLike.addView(vItem, vParams);
            }
        }
        // Passing 0 as the colour keeps the current text colour, so only the left icon shows
        // whether the item is liked.
        if (entity.getIsLiked() == 1) {
            setLikeClick(R.drawable.bg_ta_like, "" + entity.getCount(), 0, R.drawable.ic_ta_like_p);
        } else {
            setLikeClick(R.drawable.bg_ta_like, "" + entity.getCount(), 0, R.drawable.ic_ta_like);
        }
        // Runs after setLikeClick because the reserved width depends on the button text that was
        // just set.
        checkHeadIconWidth(entity.getHeadImglist());
        // The tag is the same object as mEntity, so the click handler and onDataTaLike update that
        // entity in place.
        vTxtLike.setTag(entity);
        vTxtLike.setOnClickListener(eventLikeClick);
    }

    /**
     * set the style and value for Like
     */
    public void setLikeClick(int bgId, String title, int colorId, int leftIconId) {
        // A zero or negative id clears the matching part (background or left icon); an empty title
        // blanks the text and leaves the colour unchanged.
        if (bgId > 0) {
            vTxtLike.setBackgroundResource(bgId);
        } else {
            // setBackground exists only from Jelly Bean on, so older versions clear the background
            // through the deprecated setBackgroundDrawable.
            if (AndroidVersionUtils.hasJellyBean()) {
                vTxtLike.setBackground(null);
            } else {
                vTxtLike.setBackgroundDrawable(null);
            }
        }

        if (!TextUtils.isEmpty(title)) {
            vTxtLike.setText(title);
            if (colorId > 0) {
                vTxtLike.setTextColor(getResources().getColor(colorId));
            }
        } else {
            vTxtLike.setText("");
        }

        if (leftIconId > 0) {
            vTxtLike.setCompoundDrawablesWithIntrinsicBounds(leftIconId, 0, 0, 0);
        } else {
            vTxtLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    /**
     * add head icon
     */
    private void runAddHeadIcon() {
        // Inserts the current user's avatar at the front of the row, tagged with their uid so that
        // runDeleteHeadIcon can find it; with no current user nothing changes.
        UserEntity entity = HiGoEntityUtils.getUserEntity();
        if (entity == null) {
            return;
        }

        int w = getResources().getDimensionPixelSize(R.dimen.dp_30);
        int right = getResources().getDimensionPixelSize(R.dimen.dp_4);
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(w, w);
        vParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_6);
        ImageView vItem = new ImageView(getContext());
        vItem.setTag(entity.getUid());
        if (TextUtils.isEmpty(entity.getHeadIcon())) {
            // With no head icon URL, the placeholder follows gender: 1 gets the boy image and any
            // other value gets the girl image.
            if (entity.getGender() == 1) {
                vItem.setImageResource(R.drawable.bg_headicon_boy);
            } else {
                vItem.setImageResource(R.drawable.bg_headicon_girl);
            }
        } else {
            // Loads with rounded corners of radius dp_4 (held in right) and shows the girl
            // placeholder meanwhile.
            ImageLoader.getInstance().displayImage(entity.getHeadIcon(), vItem,
                    new DisplayImageOptionsUtil().getRoundedImage(right,
                            R.drawable.bg_headicon_girl));
        }
        vLayoutLike.addView(vItem, 0, vParams);
        // Refits with the tag-based overload, because this path has no head image list.
        checkHeadIconWidth();
    }



    private void runDeleteHeadIcon() {
        UserEntity entity = HiGoEntityUtils.getUserEntity();
        if (entity == null) return;
        int size = vLayoutLike.getChildCount();
        // Removes only the first child whose plain tag equals the current uid. The break is needed
        // because removal shifts the later children and leaves size out of date.
        for (int i = 0; i < size; i++) {
            View v = vLayoutLike.getChildAt(i);
            Object object = v.getTag();
            if (object instanceof String) {
                String uid = (String) object;
                if (!TextUtils.isEmpty(entity.getUid()) && entity.getUid().equals(uid)) {
                    vLayoutLike.removeViewAt(i);
                    break;
                }
            }
        }
        checkHeadIconWidth();
    }

    /**
     * check head icon move the like text
     */
    private void checkHeadIconWidth(List<TaHeadIconEntity> entitys) {
        // The button reserves 2×dp12 + dp32, plus dp16 for each text character; each avatar takes
        // dp36 (30dp plus its 6dp margin), and any avatar whose right edge passes mSW minus that
        // reserve is hidden. Example at 1080px with dp12=36, dp32=96, dp16=48 and dp36=108: the
        // text "12" reserves 264, which leaves 816. Avatars 1 to 7 end by 756 and show, while the
        // 8th would end at 864 and is hidden.
        int start = 0;
        int end = 0;
        String str = (String) vTxtLike.getText();
        if (TextUtils.isEmpty(str)) {
            end = (dp12 << 1) + dp32;
        } else {
            end = (dp12 << 1) + dp32 + str.length() * dp16;
        }
        int size = vLayoutLike.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageView vImg = (ImageView) vLayoutLike.getChildAt(i);
            start += dp36;
            if (start > mSW - end) {
                vImg.setVisibility(INVISIBLE);
            } else {
                // An avatar that fits but has no matching list entry, or has no list at all, stays
                // hidden; the others record their URL under KEY_URL and load it.
                if (entitys == null || i >= entitys.size()) {
                    vImg.setVisibility(INVISIBLE);
                } else {
                    TaHeadIconEntity entity = entitys.get(i);
                    vImg.setVisibility(VISIBLE);
                    vImg.setTag(KEY_URL, entity.getHeadIcon());
                    ImageLoader.getInstance().displayImage(entity.getHeadIcon(), vImg,
                            new DisplayImageOptionsUtil().getRoundedImage(dp4,R.drawable.bg_headicon_girl));
                }
            }
        }
    }

    /**
     * check head icon move the like text
     */
    private void checkHeadIconWidth() {
        // Uses the same width rule, but visibility comes from the plain tag set by runAddHeadIcon.
        // The URL stored under KEY_URL is a keyed tag and does not count, so children without a
        // uid tag are hidden.
        int start = 0;
        int end = 0;
        String str = (String) vTxtLike.getText();
        if (TextUtils.isEmpty(str)) {
            end = (dp12 << 1) + dp32;
        } else {
            end = (dp12 << 1) + dp32 + str.length() * dp16;
        }
        int size = vLayoutLike.getChildCount();
        for (int i = 0; i < size; i++) {
            View vImg = vLayoutLike.getChildAt(i);
            start += dp36;
            if (start > mSW - end) {
                vImg.setVisibility(INVISIBLE);
            } else {
                if (vImg.getTag() == null) {
                    vImg.setVisibility(INVISIBLE);
                } else {
                    vImg.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * 加载图片的监听
     */
    private ImageLoadingListener eventImgListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Applies the bitmap only if the view still wants that URL, so a slow load cannot
            // overwrite a newer image on a reused view.
            Object object = view.getTag(KEY_URL);
            if (object instanceof String && object.equals(imageUri) && view instanceof ImageView) {
                ImageView vImg = (ImageView) view;
                vImg.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    private View.OnClickListener eventLikeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks made while offline show a network toast and send nothing.
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                ToastUtils.showToast(R.string.net_exception);
                return;
            }
            Object object = v.getTag();
            if (object instanceof TaEntity) {
                TaEntity entity = (TaEntity) object;
                // Creates a new TaData for each click, reporting back through eventTaDataListener;
                // an isLiked of 0 sends a like and any other value sends an unlike.
                TaData mData = new TaData(getContext(), eventTaDataListener, null);
                if (entity.getIsLiked() == 0) {
                    mData.runTaLike(entity.getEid(), true, entity);
                } else {
                    mData.runTaLike(entity.getEid(), false, entity);
                }
            }
        }
    };

    /**
     * Of these callbacks, only onDataTaLike does anything; the others are empty.
     */
    private TaData.ITaListener eventTaDataListener = new TaData.ITaListener() {
        @Override
        public void onUIRefresh(String from, int code, Object object) {

        }

        @Override
        public void onDataTa(String action, List<TaEntity> entitys) {

        }

        @Override
        public void onDataTaList(String action, List<TaProductEntity> entitys) {

        }

        @Override
        public void onDataProduct(TaEntity entity) {

        }

        @Override
        public void onDataPublish(TaEntity entity) {

        }

        @Override
        public void onAddPublishImgListFinished() {

        }

        @Override
        public void onDataCheckCode(boolean state, String msg) {

        }

        @Override
        public void onDataCheckEndorsProduct(TaProductEntity entity) {

        }

        @Override
        public void onDataTaLike(TaEntity entity) {
            // Ignored until setViewsValue has stored an entity. The returned liked flag and count
            // are copied onto the button's tagged entity and the button is redrawn. The avatar row
            // is then refitted, because the length of the count text changes the reserved width.
            if (entity != null && mEntity != null) {
                Object object = vTxtLike.getTag();
                if (object instanceof TaEntity) {
                    TaEntity likeEntity = (TaEntity) object;
                    likeEntity.setIsLiked(entity.getIsLiked());
                    likeEntity.setCount(entity.getCount());
                    if (likeEntity.getIsLiked() == 1) {
                        setLikeClick(R.drawable.bg_ta_like, "" + likeEntity.getCount(), 0, R.drawable.ic_ta_like_p);
                    } else {
                        setLikeClick(R.drawable.bg_ta_like, "" +  likeEntity.getCount(), 0, R.drawable.ic_ta_like);
                    }
                }
                checkHeadIconWidth(mEntity.getHeadImglist());
            }
        }

        @Override
        public void onDataFailed(String action, int code) {

        }

        @Override
        public void runAction(String action, int state, Object object) {

        }
    };


}
