/*
 * An item view that only inflates the drag layout into mParentView. It binds no data and needs no
 * cleanup, so it looks the same for any entity.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductEntity;

/**用来显示拖拉UI的item**/
public class ProductDragView extends ProductViewItem 
{
	public ProductDragView(Context context) 
	{
		super(context);
	}

	@Override
	public void initView()
	{
		mParentView = mInflater.inflate(R.layout.product_drag_view, null);
	}

	@Override
	public void initData(ProductEntity itemBean) 
	{
		
	}

	@Override
	public void onDestoryItemView() {
		
	}
}
