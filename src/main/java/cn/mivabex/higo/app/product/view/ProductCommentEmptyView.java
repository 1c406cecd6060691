/*
 * A ProductViewItem whose initView hands the base an empty RelativeLayout through mParentView.
 * initData and onDestoryItemView do nothing, so it only fills a slot.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.mivabex.higo.app.product.ProductEntity;

/**
 * 空的RelativeLayout占位view
 */
public class ProductCommentEmptyView extends ProductViewItem
{
	public ProductCommentEmptyView(Context context)
	{
		super(context);
	}

	@Override
	public void initView() 
	{
		RelativeLayout rela = new RelativeLayout(mContext);
		mParentView = rela;
	}

	@Override
	public void initData(ProductEntity itemBean) 
	{
		
	}

	@Override
	public void onDestoryItemView() 
	{
		
	}
}
