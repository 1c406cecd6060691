/*
 * Supplies cart rows to a list view. Each position's layout type picks a view from
 * ProductViewFactory. getView wraps the position, edit mode and select listener in a fresh
 * HiGoViewEntity and binds the item through the view's tag. Item rows also get the count listener
 * and a bottom-line style chosen from the row that follows them.
 */
package cn.mivabex.higo.app.shoppingcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.mivabex.higo.app.entitys.HiGoViewEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductViewFactory;
import cn.mivabex.higo.app.product.view.ProductViewItem;

import java.util.ArrayList;

public class ShoppingCartAdapter extends BaseAdapter{

    private ArrayList<ProductDetailItem> mData = new ArrayList<ProductDetailItem>();
    private Context context;
    private boolean isShowEditView =false;
    private boolean select = false;
    private ProductShoppingView.ICheckSelectListener selectListener;
    private ProductShoppingView.ICountsListener countListener;
    
    public ShoppingCartAdapter(Context c){
	context = c;
    }
    
    public void setData(ArrayList<ProductDetailItem> data){
	// A null argument keeps the current list. Otherwise ArrayList.clone makes a shallow copy:
	// later changes to the caller's list don't show here, but the item objects are shared, so
	// select toggles change the caller's items too.
	if(data!=null)
	mData = (ArrayList<ProductDetailItem>) data.clone();
    }
    
    public ArrayList<ProductDetailItem> getData(){
	return mData;
    }

    @Override
    public int getCount() {
	return mData!=null?mData.size():0;
    }

    @Override
    public Object getItem(int position) {
	return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }
    
    @Override  
    public int getItemViewType(int position){
    	return mData.get(position).getLayoutType();
    }
    
    
    @Override
    public int getViewTypeCount() {
    	// Android needs every getItemViewType result to be below this count, so layout types must
    	// stay within 0 to 20.
    	return 21;
    }
    
    public void setIsEditShoppingView(boolean isShow){
	this.isShowEditView = isShow;
    }
    
    public void setSelectListener(ProductShoppingView.ICheckSelectListener selectListener){
	this.selectListener = selectListener;
    }
    public void setICountsListener(ProductShoppingView.ICountsListener countListener){
	this.countListener = countListener;
    }
    
 

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	int type = getItemViewType(position);
	ProductEntity entity = (ProductEntity)getItem(position);
	if(convertView==null){
	    // Only new rows are created here; views from the factory carry their ProductViewItem as
	    // the tag, which the casts below rely on.
	    convertView = ProductViewFactory.getContentView(type,context);
	}
	
	if(convertView!=null){
	    HiGoViewEntity itemEntity = new HiGoViewEntity();
	    itemEntity.setPosition(position);
	    itemEntity.setEditMode(isShowEditView);
	    itemEntity.setSelectListener(selectListener);
	    if(convertView.getTag() instanceof ProductShoppingView){
	    ((ProductShoppingView)convertView.getTag()).setCountsNum(countListener);
	    ((ProductShoppingView)convertView.getTag()).setShowBottomLine(false);
	    // Example: if the row types are 1, 2, 2, 1, 2, then row 2 comes before a type "1" row and
	    // row 4 is last, so both get the full-width line, while row 1 keeps the default line.
	    if(mData.size()>(position+1)){
		if(  mData.get(position+1).getType().equals("1")){
		    ((ProductShoppingView)convertView.getTag()).setShowBottomLine(true);
		}
	    }else if(position == (mData.size()-1)){
		    ((ProductShoppingView)convertView.getTag()).setShowBottomLine(true);
	    }
	    }
	    ((ProductViewItem) convertView.getTag()).setItemEntity(itemEntity);
	    ((ProductViewItem) convertView.getTag()).appData(entity);
	}
	
	return convertView;
    }

}
