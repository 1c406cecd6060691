/*
 * An item view that inflates a load-more row, keeps its container in a Holder and tags the root
 * view with this item. initData adds a click listener to that container only when the entity is
 * non-null. The click only writes a log line.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductEntity;

/**加载更多的view-主要用来加载商品评论**/
public class ProductCommentMoreView extends ProductViewItem
{
	private Holder holder;
	public final static int ADD_MORE_COMMENT = 1;
	
	public ProductCommentMoreView(Context context)
	{
		super(context);
	}
	
	@Override
	public void initView() 
	{
		holder = new Holder();
		mParentView = mInflater.inflate(R.layout.product_comment_add_more, null);
		holder.linear = (LinearLayout) mParentView.findViewById(R.id.add_more);
		// The root's tag is this item, so code that holds only the view can get back to it.
		mParentView.setTag(this);
	}

	@Override
	public void initData(ProductEntity itemBean) 
	{
		if(itemBean != null)
		{
			holder.linear.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					LogUtils.hwp_e("hwp","加载更多评论");
				}
			});
		}
	}

	@Override
	public void onDestoryItemView() 
	{
	}
	
	private class Holder
	{
		LinearLayout linear;
	}
}
