/*
 * Binds one ProductListEntity to a large-image product card: an optional header strip shows its
 * title and/or date, and the first ProductMetroEntity in its list fills the picture, prices,
 * badges, discount label and like counter. initFindViews must run first, because it inflates the
 * layout and caches the child views, pixel sizes and the FinalBitmap loader that setViewData
 * relies on. The bound product is stored as a view tag, and the two click listeners read it back
 * to open its link or toggle its like state. onDetachedFromWindow releases the drawables.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.evnofen.framework.utils.OperatorUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;

import com.tendcloud.tenddata.TCAgent;

import net.tsz.afinal.FinalBitmap;

public class UIBigImage2 extends UILayout {

    private RelativeLayout vLayoutTop;
    private TextView vTxtTopTitle;
    private TextView vTxtTopDate;
    private ImageView vImg;
    private TextView vTxtCover;
    private ImageView vImgLeft;
    private ImageView vImgRight;
    private TextView vTxtTitle;
    private TextView vTxtRmbPrice;
    private TextView vTxtListPrice;
    private TextView vTxtListPriceDelete;
    private TextView vTxtInfo;
    private TextView vTxtDiscount;
    private ImageView vImgSoldOut;
    private TextView vTxtLike;

    /**
     * Overlay drawn over the card, shown only when the product has a card mask URL and cleared
     * again on detach.
     */
    private ImageView vImageMask;

    /**
     * Header heights in pixels, read once in initFindViews: 40 or 30 for a single header line, 56
     * or 44 when title and date are both shown, the larger value for position 0.
     */
    private int mDP30;
    private int mDP40;
    private int mDP44;
    private int mDP56;

    private String mListPrice;
    private FinalBitmap mFB;

    public UIBigImage2(Context context) {
        super(context);
    }

    public UIBigImage2(Context context, ViewGroup l) {
        super(context, l);
    }

    public UIBigImage2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initFindViews() {
        // Inflated without a parent, so the root's sizing comes only from the addView call below.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bigimage2, null);
        vLayoutTop = (RelativeLayout) mView.findViewById(R.id.bigimage_top);
        vTxtTopTitle = (TextView) mView.findViewById(R.id.bigimage_top_title);
        vTxtTopDate = (TextView) mView.findViewById(R.id.bigimage_top_date);
        vImg = (ImageView) mView.findViewById(R.id.bigimage_img);
        vTxtCover = (TextView) mView.findViewById(R.id.bigimage_img_cover);
        vImgLeft = (ImageView) mView.findViewById(R.id.bigimage_img_left);
        vImgRight = (ImageView) mView.findViewById(R.id.bigimage_img_right);
        vTxtTitle = (TextView) mView.findViewById(R.id.bigimage_title);
        vTxtRmbPrice = (TextView) mView.findViewById(R.id.bigimage_price);
        vTxtListPrice = (TextView) mView.findViewById(R.id.bigimage_list_price);
        vTxtListPriceDelete = (TextView) mView.findViewById(R.id.bigimage_list_price_delete);
        vTxtInfo = (TextView) mView.findViewById(R.id.bigimage_info);
        vTxtDiscount = (TextView) mView.findViewById(R.id.bigimage_discount);
        vImgSoldOut = (ImageView) mView.findViewById(R.id.bigimage_soldout);
        vTxtLike = (TextView) mView.findViewById(R.id.bigimage_like);

        mListPrice = getContext().getString(R.string.product_list_price);

        vImageMask = (ImageView) mView.findViewById(R.id.ui_image_mask);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the card fills the width and takes its
        // content's height.
        this.addView(mView, -1, -2);

        mDP30 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
        mDP40 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_40);
        mDP44 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_44);
        mDP56 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_56);

        mFB = FinalBitmap.create(getContext());
    }

    @Override
    public void setViewData(LayoutEntity entity, int position) {
        // Any other entity type, null included, leaves the view as the previous bind left it.
        if (entity != null && entity instanceof ProductListEntity) {
            ProductListEntity tmpEntity = (ProductListEntity) entity;

            // The header starts hidden and is turned back on by the title or the date branch; if
            // neither applies it stays GONE and p.height is not touched.
            vLayoutTop.setVisibility(View.GONE);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) vLayoutTop.getLayoutParams();

            if (OperatorUtils.checkAndValue(tmpEntity, 1)) {
                vLayoutTop.setVisibility(View.VISIBLE);
                vTxtTopTitle.setVisibility(View.VISIBLE);
                vTxtTopTitle.setText(tmpEntity.getStxt());
                if (position == 0) {
                    p.height = mDP40;
                } else {
                    p.height = mDP30;
                }
            } else {
                vTxtTopTitle.setVisibility(View.GONE);
            }

            // The date branch runs after the title branch and overrides its height. Example: title
            // and date at position 3 gives mDP44; date alone at position 0 gives mDP40.
            if (OperatorUtils.checkAndValue(tmpEntity, 2)) {
                vLayoutTop.setVisibility(View.VISIBLE);
                vTxtTopDate.setVisibility(View.VISIBLE);
                vTxtTopDate.setText(tmpEntity.getSdate());
                if (OperatorUtils.checkAndValue(tmpEntity, 1)) {
                    if (position == 0) {
                        p.height = mDP56;
                    } else {
                        p.height = mDP44;
                    }
                } else {
                    if (position == 0) {
                        p.height = mDP40;
                    } else {
                        p.height = mDP30;
                    }
                }
            } else {
                vTxtTopDate.setVisibility(View.GONE);
            }

            // Only the first product is shown; with an empty or null list the product views and
            // their tags keep what the previous bind set.
            if (tmpEntity.getList() != null && tmpEntity.getList().size() > 0) {
                ProductMetroEntity tmp = (ProductMetroEntity) tmpEntity.getList().get(0);

                mFB.displayRes(vImg, tmp.getImg(), R.drawable.bg_higo_big, R.drawable.bg_higo_big);

                vTxtTitle.setText(tmp.getTitle());
                vTxtRmbPrice.setText(tmp.getRmb_price());
                // ptype 3 shows the deposit with vTxtListPriceDelete hidden; otherwise the china
                // price and that companion view show when checkAndValue(tmp, 4) holds, and both
                // are hidden in every other case.
                if (3 == tmp.getPtype()) {
                    vTxtListPrice.setVisibility(View.VISIBLE);
                    vTxtListPrice.setText(tmp.getDeposit());
                    vTxtListPriceDelete.setVisibility(View.GONE);
                } else if (OperatorUtils.checkAndValue(tmp, 4)) {
                    vTxtListPrice.setVisibility(View.VISIBLE);
                    vTxtListPriceDelete.setVisibility(View.VISIBLE);
                    vTxtListPrice.setText(tmp.getChinaprice());
                } else {
                    vTxtListPrice.setVisibility(View.GONE);
                    vTxtListPriceDelete.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(tmp.getSubtitle())) {
                    vTxtInfo.setVisibility(View.GONE);
                } else {
                    vTxtInfo.setVisibility(View.VISIBLE);
                    vTxtInfo.setText(tmp.getSubtitle());
                }

                // The sold-out badge depends only on whether a ptype image URL is present, not on
                // ptype itself.
                if (TextUtils.isEmpty(tmp.getPtypeImg())) {
                    vImgSoldOut.setVisibility(View.GONE);
                } else {
                    vImgSoldOut.setVisibility(View.VISIBLE);
                    mFB.display(vImgSoldOut, tmp.getPtypeImg());
                }

                // 设置折扣
                if (OperatorUtils.checkAndValue(tmp, 8)) {
                    if (OperatorUtils.checkAndValue(tmp, 128)) {
                        vTxtDiscount.setVisibility(View.GONE);
                    } else if (OperatorUtils.checkAndValue(tmp, 16)) {
                        vTxtDiscount.setVisibility(View.VISIBLE);
                        vTxtDiscount.setText(tmp.getLovelydistinct() + getResources().getString(R.string.product_discount));
                    } else {
                        vTxtDiscount.setVisibility(View.GONE);
                    }
                } else if (OperatorUtils.checkAndValue(tmp, 16)) {
                    vTxtDiscount.setVisibility(View.VISIBLE);
                    vTxtDiscount.setText(tmp.getDiscount() + getResources().getString(R.string.product_discount));
                } else {
                    vTxtDiscount.setVisibility(View.GONE);
                }

                // 设置左上角图标
                if (OperatorUtils.checkAndValue(tmp, 32)) {
                    vImgLeft.setVisibility(View.VISIBLE);
                    mFB.display(vImgLeft, tmp.getTypimg(), null, null);
                } else {
                    vImgLeft.setVisibility(View.GONE);
                }

                // 设置右上角Icon
                if (OperatorUtils.checkAndValue(tmp, 64)) {
                    vImgRight.setVisibility(View.VISIBLE);
                    mFB.display(vImgRight, tmp.getNationalFlagImg(), null, null);
                } else {
                    vImgRight.setVisibility(View.GONE);
                }

                // For ptype 3 the like view shows getMancnt() with the people icon and is made
                // inert by clearing its tag and listener; the deposit lines repeat what the price
                // branch above already set.
                if (3 == tmp.getPtype()) {
                    vTxtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_people, 0, 0, 0);
                    vTxtLike.setText(tmp.getMancnt());
                    vTxtListPrice.setText(tmp.getDeposit());
                    vTxtListPriceDelete.setVisibility(View.GONE);
                    vTxtLike.setTag(null);
                    vTxtLike.setOnClickListener(null);
                } else {
                    // 设置喜欢个数
                    vTxtLike.setText("" + tmp.getNlikes());
                    if (tmp.getIs_like() == 0) {
                        vTxtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ta_like, 0, 0, 0);
                    } else {
                        vTxtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ta_like_p, 0, 0, 0);
                    }

                    vTxtLike.setTag(tmp);
                    vTxtLike.setOnClickListener(eventOnFavouriteClick);
                }

                if (TextUtils.isEmpty(tmp.getCardMask())) {
                    vImageMask.setVisibility(View.GONE);
                } else {
                    mFB.display(vImageMask, tmp.getCardMask());
                    vImageMask.setVisibility(View.VISIBLE);
                }

                // setGuessViews replaces this listener, so it has to be called after setViewData.
                mView.setTag(tmp);
                mView.setOnClickListener(eventOnClick);
            }
        }
    }

    /**
     * Opens the tagged product's link through ProtocolUtil with its fromWhere value, then records
     * a TCAgent event keyed by the product id; views tagged with anything else are ignored.
     */
    private OnClickListener eventOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof ProductMetroEntity) {
                ProductMetroEntity entity = (ProductMetroEntity) obj;
                ProtocolUtil.jumpOperate(getContext(), entity.getLinkurl(), null, entity.getFromWhere());

                TCAgent.onEvent(getContext(), "\u4e3b\u754c\u9762\uff08\u9891\u9053\u5217\u8868\uff09",
                        "\u70b9\u51fb",
                        HiGoStatistics.getMap(new String[][]{
                                HiGoStatistics.addKey("\u5927\u56fe\u6a21\u7248", entity.getPid())}));
            }
        }
    };

    /**
     * Flips is_like on the tagged entity, tells ActionLike the new state, then moves the count and
     * icon to match. Example: is_like 0 with 5 likes becomes is_like 1, actionLike(entity, true),
     * 6 likes and the pressed icon.
     */
    private OnClickListener eventOnFavouriteClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof ProductMetroEntity) {
                ProductMetroEntity entity = (ProductMetroEntity) obj;
                if (entity.getIs_like() == 0) {
                    entity.setIs_like(1);
                    ActionLike.getInstance().actionLike(entity, true);
                } else {
                    entity.setIs_like(0);
                    ActionLike.getInstance().actionLike(entity, false);
                }
                // This reads the state just written, and the change stays on the entity, so a
                // later setViewData shows the same count.
                if (entity.getIs_like() == 0) {
                    entity.setNlikes(entity.getNlikes() - 1);
                    vTxtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ta_like, 0, 0, 0);
                } else {
                    entity.setNlikes(entity.getNlikes() + 1);
                    vTxtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ta_like_p, 0, 0, 0);
                }
                vTxtLike.setText("" + entity.getNlikes());
            }
        }
    };

    /**
     * Must follow setViewData, which would otherwise restore the click listener in place of the
     * caller's touch listener and may show the subtitle again.
     */
    public void setGuessViews(OnTouchListener l) {
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_8);
        mView.setPadding(padding, padding, padding, padding);
        mView.setBackgroundResource(R.drawable.bg_guess_image);
        vTxtCover.setBackgroundDrawable(null);

        mView.setOnClickListener(null);
        mView.setOnTouchListener(l);

        vTxtInfo.setVisibility(View.GONE);
    }

    /**
     * The card takes all its state from setViewData, so these callbacks are empty.
     */
    @Override
    public void setFrom(int from) {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void refreshTheme(String action) {

    }

    @Override
    public void refreshUI(String action, int what, Object obj) {

    }

    /**
     * setBackground needs API 16, so older versions use setBackgroundDrawable. The picture comes
     * back only on the next setViewData; neither background is set again by this class.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        vImg.setImageDrawable(null);
        vImageMask.setImageDrawable(null);

        if (AndroidVersionUtils.hasJellyBean()) {
            vImg.setBackground(null);
            vTxtCover.setBackground(null);
        } else {
            vImg.setBackgroundDrawable(null);
            vTxtCover.setBackgroundDrawable(null);
        }
    }

}
