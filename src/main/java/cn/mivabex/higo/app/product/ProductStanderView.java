/*
 * Shows the spec-selection sheet for a product. setInitDate reads the spec list and display flags
 * from a Bundle, fills the title and price, or deposit and toast in presale mode, from the current
 * product, and hands the list to the spec view with this object as its touch listener.
 * onTouchProduct refreshes the header for a touched item, and onTouchItemListener closes the sheet
 * or checks stock and quantity before reporting the chosen item to the IProductSpecSelect
 * listener. The share listener registered in the constructor is released in onDestoryView.
 */
package cn.mivabex.higo.app.product;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.share.IShareViewListener;
import cn.mivabex.higo.app.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 商品详情-规格显示的View；
 */
public class ProductStanderView extends AbsProductView implements IShareViewListener,IOnProductTouch {

    /**
     * Bundle keys read by setInitDate: the serialized spec list, the presale flag (1 means
     * presale), the count flag (1 shows a quantity) and a boolean marking entry from a presale
     * page.
     */
    public static final String PRODUCT_SPECITION_LIST_DATA = "products";

    public static final String PRODUCT_SPEC_PRESALE = "spec_show_presale";

    public static final String PRODUCT_SPEC_TYPE = "spec_show_count";

    public static final String PRE_SAIL_SPEC_FROM  = "pre_sail_spec_from";

    private ArrayList<ProductDetailItem> products = null;

    private Context mContext;

    private Bundle bundle;

    private IProductSpecSelect listener;

    private int showCount;

    public interface IProductSpecSelect{

        public void onSpecSelect(ProductDetailItem detailItem);
    }

    public ProductStanderView(Context context, View inView) {
        super(context, inView);

        mContext = context;

        regiestShareListener(this);
    }


    /**
     * Must run before any touch callback, since products and bundle are used there; a Bundle
     * without the products key leaves products null and the loop throws. Missing int flags read as
     * 0, so the plain layout without a quantity is the default.
     */
    public void setInitDate(Bundle args){

        bundle = args;

        products = (ArrayList<ProductDetailItem>)args.getSerializable(PRODUCT_SPECITION_LIST_DATA);

        ArrayList<ProductDetailItem> productDetailItems = new ArrayList<ProductDetailItem>();

        products.addAll(productDetailItems);

        if(args.getInt(PRODUCT_SPEC_PRESALE) == 1){
            isShowPresaleView = true;
            vTips.setVisibility(View.VISIBLE);
            vToast.setVisibility(View.VISIBLE);
        }

        // Every product flagged current writes the header, so if several are flagged the last one
        // wins.
        for(int i=0;i < products.size();i++){
            if(products.get(i).isCurrentProduct()){
                mProductTitle.setText(products.get(i).getTitle());
                if(isShowPresaleView){
                    mProductMoney.setText(products.get(i).getDeposit());
                    vToast.setText(products.get(i).getToast());
                }
                else
                    mProductMoney.setText(products.get(i).getPrice());
            }
        }

        if(args.getBoolean(PRE_SAIL_SPEC_FROM,false))
            mSpecitionView.setFromPreSail();

        mSpecitionView.setViewData(products);

        mSpecitionView.setOnTouchListener(this);

        if(args.getInt(PRODUCT_SPEC_TYPE)==1){
            mSpecitionView.setSpecCount(true);
        }else
            mSpecitionView.setSpecCount(false);
    }

    public void setSepSelectListener(IProductSpecSelect listener){

        this.listener = listener;
    }

    /**
     * The view tag must be an Integer: 0 closes the sheet without a selection, 1 confirms the
     * current spec.
     */
    @Override
    public void onTouchItemListener(View view) {
        if((Integer)view.getTag()==0){
            setShareViewVisibility(false);
        }else if ((Integer)view.getTag() == 1){
            for(int i=0;i < products.size();i++){
                if(products.get(i).isCurrentProduct()){

                    // With the count flag set, a current product whose stock trims to "0" shows
                    // the sold-out toast and returns, leaving the sheet open and the listener
                    // uncalled.
                    if(products.get(i).getStock()!=null && products.get(i).getStock().trim().equals("0") && bundle.getInt(PRODUCT_SPEC_TYPE)==1){
                        ToastUtils.showToast(R.string.product_soldout);
                        return ;
                    }

                    // With the count flag set, an unset quantity defaults to "1"; with the flag at
                    // 0 the quantity is cleared. The listener must already be set through
                    // setSepSelectListener when this runs.
                    if(bundle.getInt(PRODUCT_SPEC_TYPE)==1 &&  products.get(i).getCounts()==null){
                        products.get(i).setCounts("1");
                    }else if(bundle.getInt(PRODUCT_SPEC_TYPE) == 0){
                        products.get(i).setCounts(null);
                    }

                    setShareViewVisibility(false);
                    listener.onSpecSelect(products.get(i));
                }
            }
        }

    }

    /**
     * Applies the same presale rule as setInitDate to the touched item: deposit and toast in
     * presale mode, price otherwise.
     */
    @Override
    public void onTouchProduct(ProductDetailItem detailItem) {

        mProductTitle.setText(detailItem.getTitle());
        if(isShowPresaleView) {
            vToast.setText(detailItem.getToast());
            mProductMoney.setText(detailItem.getDeposit());
        }
        else
            mProductMoney.setText(detailItem.getPrice());

    }

    /**
     * Undoes the constructor's share-listener registration; call when the view is torn down.
     */
    public void onDestoryView(){

        dismiss();

        unRegiestShareListener();
    }
}
