/*
 * Renders one shopping-cart row from two inflated layouts stacked in a single RelativeLayout: a
 * display row, and an edit row with a ShoppingCount quantity control. Visibility decides which one
 * shows. initView must run first because it creates the Holder that setShowBottomLine and initData
 * use. setCountsNum should be called before initData so the counter receives the listener.
 * initData reads edit mode and select visibility from the inherited mItemEntity, fills the visible
 * layout from a ProductDetailItem, and copies the item's selected state into a per-layout flag. It
 * then rebinds click handlers: a row tap opens the item's link, and a check-area tap flips both
 * the flag and the item before telling the entity's select listener.
 */
package cn.mivabex.higo.app.presale;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.view.ProductViewItem;
import cn.mivabex.higo.app.shoppingcart.ProductShoppingView;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.ShoppingCount;

import com.tendcloud.tenddata.TCAgent;

public class PreSaleView2 extends ProductViewItem {
    private RelativeLayout shoppingView;
    private RelativeLayout shoppingEditView;
    private DisplayImageOptions option;
    /**
     * Edit mode as read from mItemEntity on the last initData call.
     */
    private boolean isShowEdit = false;
    /**
     * Checkbox state of the display layout, reset from item.isSelected() on every display-mode
     * bind; the click handler toggles from this flag.
     */
    private boolean isSelected = false;
    /**
     * Same as isSelected but for the edit layout; the two flags are tracked separately and only
     * resynchronised by initData.
     */
    private boolean isSelectedEdit = false;
    /**
     * Stored here and handed to the ShoppingCount in initData, so it must be set before binding to
     * take effect.
     */
    private ProductShoppingView.ICountsListener countListener;

    /**
     * Null until initView runs.
     */
    private Holder holder;

    public PreSaleView2(Context mContext) {
        super(mContext);
    }

    @Override
    public void initView() {
        holder = new Holder();
        RelativeLayout rootView = new RelativeLayout(mContext);
        // Inflated with a null parent, so the layout root's own layout_* attributes are not
        // applied; addView below gives it default parameters instead.
        shoppingView = (RelativeLayout) mInflater.inflate(R.layout.shopping_item_view, null);
        holder.shoppingRootView = (ViewGroup) shoppingView.findViewById(R.id.shopping_root_layout);
        holder.img = (ImageView) shoppingView.findViewById(R.id.img);
        holder.title = (TextView) shoppingView.findViewById(R.id.title);
        holder.shoppingNum = (TextView) shoppingView.findViewById(R.id.shoppingNum);
        holder.prise = (TextView) shoppingView.findViewById(R.id.prise);
        holder.select = (ImageView) shoppingView.findViewById(R.id.select);
        holder.select_layout = (LinearLayout) shoppingView.findViewById(R.id.select_layout);
        holder.bottomLine1 = (LinearLayout) shoppingView.findViewById(R.id.bottom_line1);
        holder.bottomLine2 = (LinearLayout) shoppingView.findViewById(R.id.bottom_line2);

        shoppingEditView = (RelativeLayout) mInflater.inflate(R.layout.shopping_item_edit_view, null);
        holder.shoppingEditRootView = (ViewGroup) shoppingEditView.findViewById(R.id.shopping_edit_layout);
        holder.imgEdit = (ImageView) shoppingEditView.findViewById(R.id.img_edit);
        holder.shoppingCount = (ShoppingCount) shoppingEditView.findViewById(R.id.shopping_count_edit);
        holder.titleEdit = (TextView) shoppingEditView.findViewById(R.id.title_edit);
        holder.priseEdit = (TextView) shoppingEditView.findViewById(R.id.prise_edit);
        holder.selectEdit = (ImageView) shoppingEditView.findViewById(R.id.select_edit);
        holder.select_layoutEdit = (LinearLayout) shoppingEditView.findViewById(R.id.select_layout_edit);
        // loveToast, showSpec and rule are looked up in the display layout, so they appear only in
        // display mode.
        holder.loveToast = (TextView) shoppingView.findViewById(R.id.love_toast);

        holder.showSpec = (LinearLayout)shoppingView.findViewById(R.id.show_spec);
        holder.rule = (TextView) shoppingView.findViewById(R.id.rule);

        // Both layouts occupy the same RelativeLayout and overlap; only their visibility
        // determines which one is seen.
        rootView.addView(shoppingView);
        rootView.addView(shoppingEditView);
        // 默认隐藏编辑视图
        holder.shoppingEditRootView.setVisibility(View.GONE);
        // The combined root becomes the inherited mParentView for this item.
        mParentView = rootView;

        // Images loaded with this option show the bg_higo_metro drawable while loading.
        option = (new DisplayImageOptionsUtil()).setLoadingImageDisplayer(R.drawable.bg_higo_metro);
    }

    public void setCountsNum(ProductShoppingView.ICountsListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Acts only when isShow is true; passing false leaves whichever bottom line was visible
     * unchanged.
     */
    public void setShowBottomLine(boolean isShow) {
        if (isShow) {
            holder.bottomLine1.setVisibility(View.GONE);
            holder.bottomLine2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData(ProductEntity itemBean) {
        // A null item, or one that is not a ProductDetailItem, leaves every view and listener as
        // it was from the previous bind.
        if (itemBean != null && (itemBean instanceof ProductDetailItem)) {
            isShowEdit = mItemEntity.isEditMode();
            final ProductDetailItem item = (ProductDetailItem) itemBean;
            // The item is rebound on every call, so count changes from the counter refer to the
            // currently shown product.
            holder.shoppingCount.setListener(countListener, item);
            // Select icons are shown or hidden in both layouts, whichever mode is active.
            if (!mItemEntity.isShowSelect()) {
                holder.select.setVisibility(View.GONE);
                holder.selectEdit.setVisibility(View.GONE);
            } else {
                holder.select.setVisibility(View.VISIBLE);
                holder.selectEdit.setVisibility(View.VISIBLE);
            }

            if (isShowEdit) {
                holder.shoppingEditRootView.setVisibility(View.VISIBLE);
                // setPadding takes raw pixels, so this is 12 px on the left and right, not dp.
                holder.shoppingEditRootView.setPadding(12, 0, 12, 0);
                holder.shoppingRootView.setVisibility(View.GONE);
                // getImgList() must contain at least one entry; only the first image is shown.
                loadImage(item.getImgList().get(0), holder.imgEdit, option);
                holder.titleEdit.setText(item.getTitle());
                holder.priseEdit.setText(item.getPrice());
                // counts is a string; it is parsed only when non-empty and must then be a decimal
                // integer, e.g. "2" sets the counter to 2.
                if (item.getCounts() != null && item.getCounts().length() > 0) {
                    holder.shoppingCount.setShoppingNum(Integer.parseInt(item.getCounts()));
                }
                // The flag is reinitialised from the model so the next tap toggles from the item's
                // real state; edit mode uses the delete-checked drawable.
                if (item.isSelected()) {
                    holder.selectEdit.setImageResource(R.drawable.cart_deletechecked_v1);
                    item.setSelected(true);
                    isSelectedEdit = true;
                } else {
                    item.setSelected(false);
                    isSelectedEdit = false;
                    holder.selectEdit.setImageResource(R.drawable.cart_unchecked_v1);
                }
            } else {
                holder.shoppingEditRootView.setVisibility(View.GONE);
                holder.shoppingRootView.setVisibility(View.VISIBLE);
                loadImage(item.getImgList().get(0), holder.img, option);
                holder.title.setText(item.getTitle());
                holder.shoppingNum.setText(item.getCounts());
                holder.prise.setText(item.getPrice());

                // Whitespace-only specifications are treated as empty, e.g. "  " hides the spec
                // row.
                if(item.getSpecifications() == null || item.getSpecifications().trim().equals("")){
                    holder.showSpec.setVisibility(View.GONE);
                }else{
                    holder.showSpec.setVisibility(View.VISIBLE);
                    holder.rule.setText(item.getSpecifications());
                }


                if (item.isSelected()) {
                    item.setSelected(true);
                    isSelected = true;
                    holder.select.setImageResource(R.drawable.cart_checked_v1);
                } else {
                    item.setSelected(false);
                    isSelected = false;
                    holder.select.setImageResource(R.drawable.cart_unchecked_v1);
                }
                // Unlike specifications this text is not trimmed, so a string of spaces still
                // makes the toast visible.
                if (item.getLoveToast() != null && !item.getLoveToast().equals("")) {
                    holder.loveToast.setVisibility(View.VISIBLE);
                    holder.loveToast.setText(item.getLoveToast());
                } else {
                    holder.loveToast.setVisibility(View.GONE);
                }
            }
            // Listeners are replaced on every bind so their closures capture the current item, not
            // one from an earlier bind of this row.
            setClickListener(item);
        }
    }

    private void setClickListener(final ProductDetailItem item) {
        holder.shoppingRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Coupon items (isCoupon "1" after trimming) only show a toast; they log no
                // analytics event and do not navigate.
                if (item.getIsCoupon() != null && item.getIsCoupon().trim().equals("1")) {// 优惠券
                    ToastUtils.showToast(R.string.coupon_product_nullsee);
                } else {
                    // Records a TCAgent event keyed by the product id before navigating to the
                    // item's link.
                    TCAgent.onEvent(mContext, "购物车界面", "购物车商品PVUV", HiGoStatistics.getMap(HiGoStatistics.addKey("ID", item.getPid())));
                    ProtocolUtil.jumpOperate(mContext, item.getLinkUrl(), null, 8);
                }
            }
        });

        holder.select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Toggling uses the local flag, which initData and this handler keep equal to
                // item.isSelected().
                if (!isSelected) {
                    item.setSelected(true);
                    isSelected = true;
                    holder.select.setImageResource(R.drawable.cart_checked_v1);
                } else {
                    item.setSelected(false);
                    isSelected = false;
                    holder.select.setImageResource(R.drawable.cart_unchecked_v1);
                }
                // The listener runs after both the item and the icon are updated, so it sees the
                // new selected state.
                if (mItemEntity != null && mItemEntity.getSelectListener() != null) {
                    mItemEntity.getSelectListener().setSelectData(item);
                }
            }
        });

        holder.select_layoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Mirrors the display-mode toggle, but for the edit layout's flag and its
                // delete-checked icon.
                if (!isSelectedEdit) {
                    item.setSelected(true);
                    isSelectedEdit = true;
                    holder.selectEdit.setImageResource(R.drawable.cart_deletechecked_v1);
                } else {
                    item.setSelected(false);
                    isSelectedEdit = false;
                    holder.selectEdit.setImageResource(R.drawable.cart_unchecked_v1);
                }
                if (mItemEntity != null && mItemEntity.getSelectListener() != null) {
                    mItemEntity.getSelectListener().setSelectData(item);
                }
            }
        });
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override
    public void onDestoryItemView() {

    }

    /**
     * View references for both layouts, filled once by initView; the fields are package-private.
     */
    public class Holder {
        ViewGroup shoppingRootView;
        ImageView img;
        TextView title;
        TextView shoppingNum;
        TextView prise;
        ImageView select;
        LinearLayout select_layout;
        LinearLayout bottomLine1;
        LinearLayout bottomLine2;
        TextView loveToast;

        LinearLayout showSpec;
        TextView rule;

        ViewGroup shoppingEditRootView;
        ImageView imgEdit;
        ShoppingCount shoppingCount;
        TextView titleEdit;
        TextView priseEdit;
        ImageView selectEdit;
        LinearLayout select_layoutEdit;
    }

    /**
     * Single-method callback whose setSelectData receives the selected object untyped.
     */
    public interface ICheckSelectListener {
        void setSelectData(Object object);
    }
}
