/*
 * Inflates a single-text row and, when bound to a ProductDetailItem, fills that text with the
 * item's logistics fee; any other entity leaves the text as it was.
 */
package cn.mivabex.higo.app.shoppingcart;

import android.content.Context;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.view.ProductViewItem;

public class ProductShoppingDesView extends ProductViewItem{
    private Holder holder;

    public ProductShoppingDesView(Context context) {
	super(context);
    }

    @Override
    public void initView() {
	// initData writes through this holder, so initView must run before any bind.
	holder = new Holder();
	mParentView = mInflater.inflate(R.layout.product_shopping_traffic_fee_layout, null);
	holder.des = (TextView) mParentView.findViewById(R.id.logisitc_des);
    }

    @Override
    public void initData(ProductEntity itemBean) {
	if (itemBean != null && itemBean instanceof ProductDetailItem) {
	    ProductDetailItem entity = (ProductDetailItem) itemBean;
	    holder.des.setText(entity.getLogisticsFee());
	}
    }
    
    
    private class Holder {
	TextView des;
    }

    @Override
    public void onDestoryItemView() {
	
    }

}
