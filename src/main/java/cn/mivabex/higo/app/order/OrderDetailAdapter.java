/*
 * Feeds a `ListView` with `ProductDetailItem` rows, using each row's layout type as its view type.
 * `getView` builds a view through `ProductViewFactory` only when nothing is recycled. It then
 * passes the entity and a fresh `HiGoViewEntity` to the `ProductViewItem` kept in the view's tag.
 * Listeners and flags from the setters affect only rows bound after they are set.
 */
package cn.mivabex.higo.app.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.mivabex.higo.app.entitys.HiGoViewEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductViewFactory;
import cn.mivabex.higo.app.product.view.ProductViewItem;
import cn.mivabex.higo.app.shoppingcart.ProductShoppingView;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseAdapter {
	@Override
	public int getItemViewType(int position) {
		// Every layout type must lie in 0..20, because `getViewTypeCount` reports 21 and
		// `BaseAdapter` requires types below that count.
		return mData.get(position).getLayoutType();
	}

	@Override
	public int getViewTypeCount() {
		return 21;
	}

	private Context context;
	private boolean isShowEditView = false;
	private ArrayList<ProductDetailItem> mData = new ArrayList<ProductDetailItem>();
	private ProductShoppingView.ICheckSelectListener selectPay;
	private ProductShoppingView.ICountsListener countListener;
	private boolean isTaProduct;

	public OrderDetailAdapter(Context cx) {
		this.context = cx;
	}

	public void setData(ArrayList<ProductDetailItem> mDatas) {
		// Keeps a shallow copy of the list, so later changes to the caller's list don't reach the
		// adapter; a `null` argument leaves the old data in place.
		if (mDatas != null)
			this.mData = (ArrayList<ProductDetailItem>) mDatas.clone();
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setIsEditShoppingView(boolean isShow) {

		isShowEditView = isShow;
	}

	public void setSelectPay(ProductShoppingView.ICheckSelectListener select) {
		this.selectPay = select;
	}

	public void setICountsListener(ProductShoppingView.ICountsListener countListener) {
		this.countListener = countListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ProductEntity entity = (ProductEntity) getItem(position);

		if (convertView == null)
			convertView = ProductViewFactory.getContentView(type, context);
		// When the factory returns `null`, the row is returned as `null` without binding.
		if (convertView != null) {
			HiGoViewEntity itemEntity = new HiGoViewEntity();
			itemEntity.setPosition(position);
			itemEntity.setSelectListener(selectPay);
			itemEntity.setShowSelect(false);
			itemEntity.setmData(mData);
			itemEntity.setEditMode(isShowEditView);
			if (convertView.getTag() instanceof ProductShoppingView) {
				((ProductShoppingView) convertView.getTag()).setCountsNum(
						countListener, true);
				((ProductShoppingView) convertView.getTag()).setShowBottomLine(false);
				// A product row (layout 8) gets a bottom line only when the next row has type "1".
				// For example, row 3 with layout 8 followed by row 4 of type "1" draws the line,
				// while the last row never does.
				if (mData != null
						&& mData.size() > position + 1
						&& (mData.get(position + 1).getType() != null && mData
								.get(position + 1).getType().equals("1"))
						&& mData.get(position).getLayoutType() == 8) {
					((ProductShoppingView) convertView.getTag())
							.setShowBottomLine(true);
				}
				// Only layout-8 rows in a `ProductShoppingView` are marked, and only when
				// `setTaProduct(true)` was called before binding.
				if (isTaProduct && 8 == entity.getLayoutType())
					entity.setTaProduct(true);
			}
			// 这边把一些需要的信息 给预先放进去
			((ProductViewItem) convertView.getTag()).setItemEntity(itemEntity);
			((ProductViewItem) convertView.getTag()).appData(entity);

		}

		return convertView;
	}

	public void setTaProduct(boolean isTaProduct) {
		this.isTaProduct = isTaProduct;
	}
}
