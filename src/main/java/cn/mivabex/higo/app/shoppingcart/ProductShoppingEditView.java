/*
 * Binds a ProductDetailItem into an editing row. initView inflates the layout, caches its child
 * views in Holder and builds the main image's display options once. initData then loads the first
 * listed image and the origin icon, and sets the title, China price and origin text. The path,
 * select and layout views are looked up but never written, so they keep whatever the layout gives
 * them.
 */
package cn.mivabex.higo.app.shoppingcart;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.view.ProductViewItem;
import cn.mivabex.higo.app.view.ShoppingCount;

public class ProductShoppingEditView extends ProductViewItem{

    private Holder holder;
    private DisplayImageOptions option;
    public ProductShoppingEditView(Context context) {
	super(context);
    }

    @Override
    public void initView() {
	holder = new Holder();
	mParentView = mInflater.inflate(R.layout.shopping_item_edit_view, null);
	holder.img = (ImageView) mParentView.findViewById(R.id.img);
	holder.title = (TextView) mParentView.findViewById(R.id.title);
	holder.prise = (TextView) mParentView.findViewById(R.id.prise);
	holder.select = ((ImageView) mParentView.findViewById(R.id.select));
	holder.from =  ((TextView) mParentView.findViewById(R.id.from_text));
	holder.fromImg =  ((ImageView) mParentView.findViewById(R.id.from_img));
	holder.fromPath=  ((TextView) mParentView.findViewById(R.id.from_path));
	holder.toPath =  ((TextView) mParentView.findViewById(R.id.to_path));
	holder.select_layout = (LinearLayout)mParentView.findViewById(R.id.select_layout);
	// The options are built once per row view and reused on every bind of the main image; the
	// origin icon uses the loader's defaults instead.
	option = new DisplayImageOptionsUtil().getDisplayImageOption();
    }

    @Override
    public void initData(ProductEntity itemBean) {
	if (itemBean != null && itemBean instanceof ProductDetailItem) {
	    ProductDetailItem item = (ProductDetailItem) itemBean;
	    // Reads entry 0 of the image list, so the list needs at least one element, and that entry
	    // is cast to a String.
	    ImageLoader.getInstance().displayImage((String) item.getImgList().get(0), holder.img, option);
	    ImageLoader.getInstance().displayImage(item.getFromImg(), holder.fromImg);
	    holder.title.setText(item.getTitle());
	    holder.prise.setText(item.getChinaPrice());
	    holder.from.setText(item.getFrom());
	}
    }
    
    public class Holder {
	ImageView img;
	ImageView fromImg;
	TextView from;
	TextView fromPath;
	TextView toPath;
	ImageView select;
	TextView title;
	TextView prise;
	ShoppingCount add_delete;
	LinearLayout select_layout;
    }

    @Override
    public void onDestoryItemView() {

    }

}
