/*
 * Builds one cart row from two layouts, a normal cart layout and an edit layout, stacked in a
 * single RelativeLayout. Each bind shows one of them according to the item entity's edit mode.
 * initData copies the item's image, title, price, count and selection into the visible layout.
 * setClickListener then attaches toggles that flip the item's selected flag, the matching icon and
 * a per-view flag. Before binding, the adapter calls setCountsNum and setShowBottomLine; the
 * stored count listener reaches the count widget during initData.
 */
package cn.mivabex.higo.app.shoppingcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.view.ProductViewItem;
import cn.mivabex.higo.app.view.ShoppingCount;

public class ProductShoppingView extends ProductViewItem{
    
    private Holder holder;
    private DisplayImageOptions option;
    private RelativeLayout shoppingView;
    private RelativeLayout shoppingEditView;
    private boolean isShowEdit = false;//是否报编辑模式
    /**
     * Copies the bound item's selected flag for the normal layout and is flipped by its click
     * handler; isSelectedEdit holds the same state for the edit layout, so each icon toggles from
     * its own state.
     */
    private boolean isSelected = false;//是否被选择
    private boolean isSelectedEdit = false;//是否被选择
    /**
     * When true, setting the count in edit mode also calls setViewsValue on the widget. Only the
     * two-argument setCountsNum writes it, so the one-argument form keeps the earlier value, false
     * by default.
     */
    private boolean isSetView;
    
    public ProductShoppingView(Context context) {
	super(context);
    }

    @Override
    public void initView() {
	holder = new Holder();
	// Both layouts sit in one RelativeLayout and overlap, so visibility alone decides which one
	// shows; the edit group starts hidden.
	RelativeLayout rootView = new RelativeLayout(mContext);
	shoppingView = (RelativeLayout) mInflater.inflate(R.layout.shopping_item_view, null);
	holder.shoppingRootView=((ViewGroup) shoppingView.findViewById(R.id.shopping_root_layout));
	holder.img = ((ImageView) shoppingView.findViewById(R.id.img));
	holder.title = ((TextView) shoppingView.findViewById(R.id.title));
	holder.shoppingNum = ((TextView) shoppingView.findViewById(R.id.shoppingNum));
	holder.prise = ((TextView) shoppingView.findViewById(R.id.prise));
	holder.select = ((ImageView) shoppingView.findViewById(R.id.select));
	holder.select_layout = (LinearLayout)shoppingView.findViewById(R.id.select_layout);
	holder.bottomLine1 = ((LinearLayout) shoppingView.findViewById(R.id.bottom_line1));
	holder.bottomLine2 = ((LinearLayout) shoppingView.findViewById(R.id.bottom_line2));
	
	//edit layout
	shoppingEditView = (RelativeLayout) mInflater.inflate(R.layout.shopping_item_edit_view, null);
	holder.shoppingEditRootView=((ViewGroup) shoppingEditView.findViewById(R.id.shopping_edit_layout));
	holder.imgEdit = ((ImageView) shoppingEditView.findViewById(R.id.img_edit));
	holder.shoppingCount = ((ShoppingCount) shoppingEditView.findViewById(R.id.shopping_count_edit));
	holder.titleEdit= ((TextView) shoppingEditView.findViewById(R.id.title_edit));
	holder.priseEdit = ((TextView) shoppingEditView.findViewById(R.id.prise_edit));
	holder.selectEdit = ((ImageView) shoppingEditView.findViewById(R.id.select_edit));
	holder.select_layoutEdit = (LinearLayout)shoppingEditView.findViewById(R.id.select_layout_edit);
	// These three views come from the normal layout even though they are looked up after the edit
	// layout, so the love toast and spec row appear only in cart mode.
	holder.loveToast = ((TextView)shoppingView.findViewById(R.id.love_toast));
	holder.showSpec = (LinearLayout)shoppingView.findViewById(R.id.show_spec);
	holder.rule = (TextView)shoppingView.findViewById(R.id.rule);
	
	rootView.addView(shoppingView);
	rootView.addView(shoppingEditView);
	holder.shoppingEditRootView.setVisibility(View.GONE);
	mParentView = rootView;
	// One options object serves the images of both layouts and is built once per row view.
	option = new DisplayImageOptionsUtil().setLoadingImageDisplayer(R.drawable.bg_higo_metro);
    }
    
    
    /**
     * Replaces only the listener; isSetView keeps its previous value.
     */
    public void setCountsNum(ICountsListener countListener){
	this.countListener = countListener;
    }

    public void setCountsNum(ICountsListener countListener,boolean setView){
    	this.countListener = countListener;
    	isSetView = setView;
    }
    
    private ICountsListener countListener;
    
    /**
     * Handed to the edit layout's count widget together with the bound item on every bind.
     */
    public interface ICountsListener{
	public void countChange(ProductDetailItem item);
	public void delete(ProductDetailItem item);
    }
    
    /**
     * true shows the full-width second line; false restores the layout's default inset first line.
     */
    public void setShowBottomLine(boolean show){
	if(show){
	    holder.bottomLine1.setVisibility(View.GONE);
	    holder.bottomLine2.setVisibility(View.VISIBLE);
	}else{
	    holder.bottomLine1.setVisibility(View.VISIBLE);
	    holder.bottomLine2.setVisibility(View.GONE);
	}
    }
    
    @Override
    public void initData(ProductEntity itemBean) {
	if (itemBean != null && itemBean instanceof ProductDetailItem) {
	    // Edit mode is read from the item entity, so setItemEntity must run before this bind; the
	    // adapter builds a fresh entity in every getView.
	    isShowEdit = mItemEntity.isEditMode();
	    final ProductDetailItem item = (ProductDetailItem) itemBean;
	    // Passes whatever setCountsNum stored last, which is null if the adapter was never given a
	    // count listener.
	    holder.shoppingCount.setListener(countListener, item);
	    // Select icons follow isShowSelect on every bind.
	    if(!mItemEntity.isShowSelect()){
		holder.select.setVisibility(View.GONE);
		holder.selectEdit.setVisibility(View.GONE);
	    }else{
		holder.select.setVisibility(View.VISIBLE);
		holder.selectEdit.setVisibility(View.VISIBLE);
	    }
	    if(isShowEdit){
		//显示编辑界面
		holder.shoppingEditRootView.setVisibility(View.VISIBLE);
		// Raw pixel padding on the left and right only.
		holder.shoppingEditRootView.setPadding(12, 0, 12, 0);
		holder.shoppingRootView.setVisibility(View.GONE);
		// As in the cart branch below, entry 0 of the image list must exist and be a String.
		loadImage((String) item.getImgList().get(0), holder.imgEdit, option);
		holder.titleEdit.setText(item.getTitle());
		holder.priseEdit.setText(item.getPrice());
		// Counts is a string: null or empty leaves the widget's number untouched, and a
		// non-numeric value makes parseInt throw NumberFormatException.
		if(item.getCounts()!=null&&item.getCounts().length()>0){
		    holder.shoppingCount.setShoppingNum((Integer.parseInt(item.getCounts())));
		    if(isSetView){
		    	holder.shoppingCount.setViewsValue();
		    }
		}
		// The flag is copied into isSelectedEdit so the first tap on the edit select area flips
		// from the state shown; for example, a selected item becomes unselected.
		if (item.isSelected()) {
		    holder.selectEdit.setImageResource(R.drawable.cart_deletechecked_v1);
		    item.setSelected(true);
		    isSelectedEdit = true;
		} else {
		    item.setSelected(false);
		    isSelectedEdit = false;
		    holder.selectEdit.setImageResource(R.drawable.cart_unchecked_v1);
		}
	    }else{
		//显示购物车界面
		holder.shoppingEditRootView.setVisibility(View.GONE);
		holder.shoppingRootView.setVisibility(View.VISIBLE);
		loadImage((String) item.getImgList().get(0), holder.img, option);
		holder.title.setText(item.getTitle());
		// The count is shown as the raw string, with no parsing in this branch.
		holder.shoppingNum.setText(item.getCounts());
		holder.prise.setText(item.getPrice());  
		//购物车需要显示规则，编辑界面不需要显示
		if(item.getSpecifications()==null||item.getSpecifications().trim().equals("")){
		// Blank or whitespace-only specifications hide the spec row. Other items show it again.
		holder.showSpec.setVisibility(View.GONE);
		}else{
		holder.showSpec.setVisibility(View.VISIBLE);
		holder.rule.setText(item.getSpecifications());
		}
		
		// The same sync for the normal layout: isSelected tracks the item so that the click
		// handler's toggle starts from what is displayed.
		if (item.isSelected()) {
		    item.setSelected(true);
		    isSelected = true;
		    holder.select.setImageResource(R.drawable.cart_checked_v1);
		} else {
		    item.setSelected(false);
		    isSelected = false;
		    holder.select.setImageResource(R.drawable.cart_unchecked_v1);
		}
		
		// The love toast is shown when the item has one and hidden otherwise.
		if(item.getLoveToast()!=null&&!item.getLoveToast().equals("")){
		    holder.loveToast.setVisibility(View.VISIBLE);
		    holder.loveToast.setText(item.getLoveToast());
		}else{
		    holder.loveToast.setVisibility(View.GONE);
		}
	    }
	    
	    // Listeners are attached again on each bind because a recycled view may now show a
	    // different item, and the handlers capture this one.
	    setClickListener(item);
	}
    }
    
    /**
     * The adapter passes this to the item entity, and both click handlers report the toggled item
     * through it.
     */
    public interface ICheckSelectListener{
	public void setSelectData(Object item);
    }
    
    private void setClickListener(final ProductDetailItem item) {
	holder.select_layout.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		// Toggles from the per-view flag set at bind time, not from item.isSelected().
		if (isSelected == false) {
		    item.setSelected(true);
		    isSelected = true;
		    holder.select.setImageResource(R.drawable.cart_checked_v1);
		} else {
		    item.setSelected(false);
		    isSelected = false;
		    holder.select.setImageResource(R.drawable.cart_unchecked_v1);
		}
		// Reporting is skipped when there is no entity or listener, but the item's flag has
		// already changed by then.
		if(mItemEntity!=null && mItemEntity.getSelectListener()!=null){
		    mItemEntity.getSelectListener().setSelectData(item);
		}
	    }
	});  
	holder.select_layoutEdit.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		// Edit mode uses the delete-checked icon rather than the cart check icon, so the two modes
		// look different when selected.
		if (isSelectedEdit == false) {
		    item.setSelected(true);
		    isSelectedEdit = true;
		    holder.selectEdit.setImageResource(R.drawable.cart_deletechecked_v1);
		} else {
		    item.setSelected(false);
		    isSelectedEdit = false;
		    holder.selectEdit.setImageResource(R.drawable.cart_unchecked_v1);
		}
		mItemEntity.getSelectListener().setSelectData(item);
	    } 
	});
    }
    /**
     * View references for both layouts, filled once in initView and reused by every bind.
     */
    public class Holder {
	ImageView img;
	ImageView imgEdit;
	ImageView select;
	ImageView selectEdit;
	TextView title;
	TextView titleEdit;
	TextView prise;
	TextView priseEdit;
	TextView rule;
	LinearLayout select_layout;
	LinearLayout select_layoutEdit;
	
	ViewGroup shoppingRootView;
	ViewGroup shoppingEditRootView;
	TextView shoppingNum;
	ShoppingCount shoppingCount;
	LinearLayout bottomLine1;
	LinearLayout bottomLine2;
	TextView  loveToast;
	LinearLayout showSpec;
    }

    @Override
    public void onDestoryItemView() {
	
    }

}
