/*
 * An item view for the comment section header. initView inflates the title layout and keeps its
 * TextView in a Hodler, and initData writes the comment count into it. A null entity, or one that
 * is not a ProductCommentEntity, leaves the text as the layout set it.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.widget.TextView;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductCommentEntity;
import cn.mivabex.higo.app.product.ProductEntity;

public class ProductCommentTitleBar extends ProductViewItem 
{
	private Hodler holder;
	public ProductCommentTitleBar(Context context) 
	{
		super(context);
	}

	@Override
	public void initView() 
	{
		holder = new Hodler();
		mParentView = mInflater.inflate(R.layout.product_comment_title_view, null);
		holder.title = (TextView) mParentView.findViewById(R.id.comment_replay_num);
	}

	@Override
	public void initData(ProductEntity itemBean)
	{
		if (itemBean != null) 
		{
			if (itemBean instanceof ProductCommentEntity)
			{
				ProductCommentEntity entity = (ProductCommentEntity) itemBean;
				LogUtils.hwp_i("hwp", "num=="+ entity.getCommentNum());
				holder.title.setText("宝贝评价(" + entity.getCommentNum() + ")");
			}
		}
	}

	@Override
	public void onDestoryItemView() {
		
	}
	
	private class Hodler
	{
		TextView title;
	}
}
