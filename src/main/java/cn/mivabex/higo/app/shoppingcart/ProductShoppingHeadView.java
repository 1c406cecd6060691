/*
 * Renders the group header shown above cart items from one origin: the origin name and icon, the
 * two route labels, and whether a separator strip shows above the header. The separator is settled
 * in three steps that use list position, then earlier type "1" entries in the shared list held by
 * the item entity, then edit mode; because edit mode runs last it overrides the others. Edit mode
 * also switches the row's colours and padding.
 */
package cn.mivabex.higo.app.shoppingcart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.view.ProductViewItem;

public class ProductShoppingHeadView extends ProductViewItem {

    private Holder holder;
    private DisplayImageOptions option;

    public ProductShoppingHeadView(Context context) {
	super(context);
    }

    @Override
    public void initView() {
	holder = new Holder();
	mParentView = mInflater.inflate(R.layout.shopping_head_bar, null);

	holder.from = ((TextView) mParentView.findViewById(R.id.from_text));
	holder.fromImg = ((ImageView) mParentView.findViewById(R.id.from_img));
	holder.fromPath = ((TextView) mParentView.findViewById(R.id.from_path));
	holder.toPath = ((TextView) mParentView.findViewById(R.id.to_path));
	holder.partLine = ((LinearLayout) mParentView.findViewById(R.id.part));
	holder.head1 = (RelativeLayout) mParentView.findViewById(R.id.head1);
	holder.head2 = (RelativeLayout) mParentView.findViewById(R.id.head2);
	holder.backlogMoney = (TextView) mParentView.findViewById(R.id.backlog_money);
	holder.orderMoney = (TextView) mParentView.findViewById(R.id.order_money);
	option = new DisplayImageOptionsUtil().getDisplayImageOption();
    }

    @Override
    public void initData(ProductEntity itemBean) {
	if (itemBean != null && itemBean instanceof ProductDetailItem) {
	    ProductDetailItem item = (ProductDetailItem) itemBean;
	    // The first row has nothing above it, so it starts hidden; every other row starts visible
	    // before the backward scan.
	    if (mItemEntity.getPosition() == 0) {
		holder.partLine.setVisibility(View.GONE);
	    } else {
		holder.partLine.setVisibility(View.VISIBLE);
	    }

	    // hide the separator when an earlier head already shows the same origin
	    if (mItemEntity.getmData() != null && mItemEntity.getmData().size() > 0) {
		// Walks upward from the row just above and skips any entry that is not type "1". The first
		// earlier head whose trimmed origin matches hides the strip and stops the walk. Example:
		// this head is at 4 with origin A, and there are heads at 2 (origin B) and 0 (origin A).
		// Row 2 sets the strip visible and the walk goes on; row 0 matches and hides it.
		for (int i = mItemEntity.getPosition() - 1; i >= 0; i--) {
		    if (((ProductDetailItem) mItemEntity.getmData().get(i)).getType() != null
			    && ((ProductDetailItem) mItemEntity.getmData().get(i)).getType().equals("1")) {
			if (((ProductDetailItem) mItemEntity.getmData().get(i)).getFrom().trim()
				.equals(item.getFrom().trim())) {
			    holder.partLine.setVisibility(View.GONE);
			    break;
			} else {
			    holder.partLine.setVisibility(View.VISIBLE);
			}
		    }
		}
	    }

	    // The else branch restores product_bg and zero padding, which a recycled view needs if it
	    // was last bound in edit mode. setPadding takes raw pixels.
	    if (mItemEntity.isEditMode()) {
		holder.partLine.setVisibility(View.VISIBLE);
		holder.partLine.setBackgroundColor(mContext.getResources().getColor(R.color.c4));
		mParentView.setPadding(12, 10, 12, 0);
		mParentView.setBackgroundColor(mContext.getResources().getColor(R.color.c4));
	    } else {
		holder.partLine.setBackgroundColor(mContext.getResources().getColor(R.color.product_bg));
		mParentView.setPadding(0, 0, 0, 0);
		mParentView.setBackgroundColor(mContext.getResources().getColor(R.color.product_bg));
	    }
	    ImageLoader.getInstance().displayImage(item.getFromImg(), holder.fromImg);
	    holder.from.setText(item.getFrom());
	    String[] ss = null;
	    // A remark such as "A_B" splits into the from and to labels; an empty remark or one
	    // without "_" uses the fixed pair. "A_" splits to one part because split drops trailing
	    // empty strings, so the labels keep their old text.
	    if (item.getWayremark() != null && !item.getWayremark().equals("")
		    && item.getWayremark().contains("_")) {
		ss = item.getWayremark().split("_");
	    } else {
		ss = new String[] { "美国", "中国" };
	    }
	    if (ss.length > 1) {
		holder.fromPath.setText(ss[0]);
		holder.toPath.setText(ss[1]);
	    }
	}
    }

    public class Holder {
	LinearLayout partLine;
	TextView from;
	ImageView fromImg;
	TextView fromPath;
	TextView toPath;
	RelativeLayout head1;
	RelativeLayout head2;
	TextView orderMoney;
	TextView backlogMoney;
    }

    @Override
    public void onDestoryItemView() {

    }

}
