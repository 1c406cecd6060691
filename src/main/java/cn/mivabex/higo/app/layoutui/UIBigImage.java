/*
 * Binds the first product of a ProductListEntity into a large-image card with a title, a current
 * price, a list price or deposit, a subtitle, an introduction block and a like counter.
 * initFindViews inflates and caches the views, and setViewData fills them for each bind. A ptype
 * of 3 turns the list-price slot into a deposit and the like counter into a people count with no
 * click action. For other ptypes the counter toggles the like state through ActionLike. Tapping
 * the row opens the product's link and logs a TCAgent event. setGuessViews restyles the card for
 * touch handling by the caller, and detaching clears the image drawables.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.view.UIBigIntroduction;
import cn.mivabex.higo.app.view.UIListBar;

import com.tendcloud.tenddata.TCAgent;

/**
 * 海购-大图模板
 */
public class UIBigImage extends UILayout {
    private UIListBar       vUIListBar;
    private ImageView       vImg;
    private UIBigIntroduction vUIBigIntroduction;
    private TextView        vTxtTitle;
    private TextView        vTxtRmbPrice;
    private TextView        vTxtListPrice;
    private TextView        vTxtListPriceDelete;
    private TextView        vTxtLine;
    private TextView        vTxtInfo;
    private TextView        vTxtCover;
    private TextView        vTxtLike2;

    private String mListPrice;
    
    /**
     * Built in initFindViews with bg_higo_big as the loading image, and reused for every
     * displayImage call.
     */
    private DisplayImageOptions displayUtil;

    public UIBigImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIBigImage(Context context) {
        super(context);
    }

    public UIBigImage(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void initFindViews() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bigimage, null);
        vUIListBar= (UIListBar) mView.findViewById(R.id.ui_listbar);
        vImg = (ImageView) mView.findViewById(R.id.bigimage_img);
        vTxtCover = (TextView) mView.findViewById(R.id.bigimage_img_cover);
        vUIBigIntroduction = (UIBigIntroduction) mView.findViewById(R.id.bigimage_introduction_layout);
        vTxtTitle = (TextView) mView.findViewById(R.id.bigimage_title);
        vTxtRmbPrice = (TextView) mView.findViewById(R.id.bigimage_price);
        vTxtListPrice = (TextView) mView.findViewById(R.id.bigimage_list_price);
        vTxtListPriceDelete = (TextView) mView.findViewById(R.id.bigimage_list_price_delete);
        vTxtLine = (TextView) mView.findViewById(R.id.bigimage_line);
        vTxtInfo = (TextView) mView.findViewById(R.id.bigimage_info);
        vTxtLike2= (TextView) mView.findViewById(R.id.bigimage_like2);
        mListPrice = getContext().getString(R.string.product_list_price);

        displayUtil = new DisplayImageOptionsUtil().setLoadingImageDisplayer(R.drawable.bg_higo_big);
        // The height wraps its content, so the card grows or shrinks with the text bound in
        // setViewData.
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position) {
        if (null == entity)
            return;

        if (entity instanceof ProductListEntity) {
            ProductListEntity tmpEntity = (ProductListEntity) entity;
            // The title bar is updated before the list check, so it changes even when the product
            // list is empty.
            boolean titleflat = vUIListBar.setViewValue(tmpEntity.getSectionPic(), tmpEntity.getStxt(), tmpEntity.getSdate(), position);
            if(titleflat){
                vUIListBar.setVisibility(View.VISIBLE);
            }else {
                vUIListBar.setVisibility(View.GONE);
            }
            // A null or empty list leaves every product view, tag and listener as the previous
            // bind set them.
            if (tmpEntity.getList() != null && tmpEntity.getList().size() > 0) {
                ProductMetroEntity tmp = (ProductMetroEntity) tmpEntity.getList().get(0);
                ImageLoader.getInstance().displayImage(tmp.getImg(), vImg, displayUtil);
                vTxtTitle.setText(tmp.getTitle());
                vTxtRmbPrice.setText(tmp.getRmb_price());
                // Deposit products show the deposit in the list-price slot and hide the
                // strike-through view.
                if (3 == tmp.getPtype()) {
                    vTxtListPrice.setVisibility(View.VISIBLE);
                    vTxtListPrice.setText(tmp.getDeposit());
                    vTxtListPriceDelete.setVisibility(View.GONE);
                }else {
                    // A list price that is empty or exactly "0" hides the price line. Otherwise
                    // the text shown comes from getChinaprice, and the strike-through view is made
                    // visible.
                    if (TextUtils.isEmpty(tmp.getList_price())|| "0".equals(tmp.getList_price())) {
                        vTxtListPrice.setVisibility(View.GONE);
                    } else {
                        vTxtListPrice.setVisibility(View.VISIBLE);
                        vTxtListPriceDelete.setVisibility(View.VISIBLE);
                        vTxtListPrice.setText(tmp.getChinaprice());
                    }
                }
                
                if (TextUtils.isEmpty(tmp.getSubtitle())) {
                    vTxtInfo.setVisibility(View.GONE);
                    // INVISIBLE keeps the separator's space while the subtitle itself is removed
                    // with GONE.
                    vTxtLine.setVisibility(View.INVISIBLE);
                } else {
                    vTxtInfo.setVisibility(View.VISIBLE);
                    vTxtLine.setVisibility(View.VISIBLE);
                    vTxtInfo.setText(tmp.getSubtitle());
                }
                vUIBigIntroduction.setViewValue(tmp);

                // The ptype check is repeated for the like counter. Clearing the tag and listener
                // matters because a recycled row may still carry eventOnFavouriteClick from an
                // earlier non-deposit product.
                if (3 == tmp.getPtype()) {
                    vTxtLike2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_people, 0, 0, 0);
                    vTxtLike2.setText(tmp.getMancnt());
                    
                    vTxtListPrice.setText(tmp.getDeposit());
                    vTxtListPriceDelete.setVisibility(View.GONE);
                    
                    vTxtLike2.setTag(null);
                    vTxtLike2.setOnClickListener(null);
                }else {
                    // Concatenating with "" passes a String. setText(int) would treat the count as
                    // a string resource id.
                    vTxtLike2.setText(""+tmp.getNlikes());
                    if (tmp.getIs_like()==0) {
                        vTxtLike2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ta_like, 0, 0, 0);
                    }else{
                        vTxtLike2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ta_like_p, 0, 0, 0);
                    }
                    // The tag gives eventOnFavouriteClick the product whose like state it flips.
                    vTxtLike2.setTag(tmp);
                    vTxtLike2.setOnClickListener(eventOnFavouriteClick);
                }
                // The row's tag and click listener are set again on every bind, which undoes an
                // earlier setGuessViews call.
                mView.setTag(tmp);
                mView.setOnClickListener(eventOnClick);
            } 
        }
    }

    /**
     * 猜你喜欢设置view样式
     */
    public void setGuessViews(OnTouchListener l) {
        // Adds an 8dp padding on every side with the guess-style background. Call this after
        // setViewData, because binding again restores the click listener and the subtitle and line
        // visibility.
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_8);
        mView.setPadding(padding, padding, padding, padding);
        mView.setBackgroundResource(R.drawable.bg_guess_image);
        
        vTxtCover.setBackgroundDrawable(null);
        
        // Row clicks are disabled, and touches go to the caller's listener instead.
        mView.setOnClickListener(null);
        mView.setOnTouchListener(l);
        vTxtLine.setVisibility(View.GONE);
        vTxtInfo.setVisibility(View.GONE);
    }
    
    @Override
    public void setFrom(int from) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the image and background drawables when the row leaves the window. The next
        // setViewData reloads the image through ImageLoader.
        vImg.setImageDrawable(null);
        // View.setBackground exists only from API 16. Older devices use the deprecated
        // setBackgroundDrawable.
        if (AndroidVersionUtils.hasJellyBean()) {
            vImg.setBackground(null);
            vTxtCover.setBackground(null);
        } else {
            vImg.setBackgroundDrawable(null);
            vTxtCover.setBackgroundDrawable(null);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestory() {
        // After this, setViewData would fail on the nulled title bar, so the row must not be bound
        // again.
        vUIListBar = null;
        vUIBigIntroduction = null;
    }

    @Override
    public void refreshUI(String strAction, int wParam, Object lParam) {
    }

    @Override
    public void refreshTheme(String strAction) {
    }

    /**
     * Row click listener: it reads the product from the root view's tag, opens its link and logs
     * the click with the product's pid.
     */
    private OnClickListener eventOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            
            Object obj = v.getTag();
            if(obj instanceof ProductMetroEntity){
                ProductMetroEntity entity = (ProductMetroEntity)obj;
                ProtocolUtil.jumpOperate(UIBigImage.this.getContext(), 
                        entity.getLinkurl(), null, entity.getFromWhere());
                TCAgent.onEvent(UIBigImage.this.getContext(), 
                        "\u4e3b\u754c\u9762\uff08\u9891\u9053\u5217\u8868\uff09", "\u70b9\u51fb",
                        HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey(
                                "\u5927\u56fe\u6a21\u7248", entity.getPid())}));
            }
        }
    };
    
    private OnClickListener eventOnFavouriteClick = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof ProductMetroEntity) {
                ProductMetroEntity entity = (ProductMetroEntity) obj;
                // Flips the like state first, then reports the new state to ActionLike. For
                // example, is_like 0 and nlikes 5 become is_like 1, a call to actionLike(entity,
                // true), and nlikes 6 with the filled icon.
                if (entity.getIs_like() == 0) {
                    entity.setIs_like(1);
                    ActionLike.getInstance().actionLike(entity,true);
                }else {
                    entity.setIs_like(0);
                    ActionLike.getInstance().actionLike(entity,false);
                }
                
                if (entity.getIs_like()==0) {
                    entity.setNlikes(entity.getNlikes()-1);
                    // The counter is adjusted locally rather than reloaded. The update goes to
                    // vTxtLike2, which is the clicked view, since this listener is attached only
                    // there.
                    vTxtLike2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ta_like, 0, 0, 0);
                }else {
                    entity.setNlikes(entity.getNlikes()+1);
                    vTxtLike2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ta_like_p, 0, 0, 0);
                }
                // Concatenating with "" keeps setText from reading the count as a resource id.
                vTxtLike2.setText(""+entity.getNlikes());
            }
        }
    };

}
