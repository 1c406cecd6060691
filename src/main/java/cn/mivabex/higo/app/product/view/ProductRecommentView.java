/*
 * Wraps the recommendation rows in a ProductViewItem so the product page can treat them like its
 * other sections. Callers create rows with initRecommentSize and then pass a ProductRecommentItem
 * to initData, which registers this item as the list's image loader and fills the rows.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductRecommentItem;

public class ProductRecommentView extends ProductViewItem {

	private Holder holder;

	private class Holder {
		public ProductRecommentListView list_view;
		public LinearLayout head;
	}

	public ProductRecommentView(Context context2) {
		super(context2);
	}

	/**
	 * Called from the ProductViewItem constructor, so holder is set before any other method here
	 * runs.
	 */
	@Override
	public void initView() {
		holder = new Holder();
		mParentView = mInflater.inflate(R.layout.product_recomment_layout,
				null);
		holder.list_view = (ProductRecommentListView) mParentView
				.findViewById(R.id.recomm_list_view);
		holder.head = (LinearLayout) mParentView.findViewById(R.id.head);

	}
	/**
	 * Rows are built before data arrives. Under three items no row is created, and the header is
	 * hidden as well.
	 */
	public void initRecommentSize(int size) {
		holder.list_view.initHeight(size);
		if(size < 3){
			holder.head.setVisibility(View.GONE);
		}

	}

	@Override
	public void initData(ProductEntity itemBean) {
		// Any other entity type is ignored. setProductItemView must come first because setImage
		// loads images through this item.
		if (itemBean != null && itemBean instanceof ProductRecommentItem) {
			ProductRecommentItem entity = (ProductRecommentItem) itemBean;
			holder.list_view.setProductItemView(this);
			holder.list_view.initData(entity);
		}

	}

	@Override
	public void onDestoryItemView() {

	}

}
