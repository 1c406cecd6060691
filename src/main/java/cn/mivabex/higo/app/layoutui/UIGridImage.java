/*
 * Shows one product image in a grid cell and opens its link when the image is tapped. setViewData
 * loads the ProductDetailItem's image URL into the image view and stores the item as the view's
 * tag. The click listener reads that tag back and passes the link URL to ProtocolUtil.jumpOperate,
 * and onDestory clears the drawable.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;

public class UIGridImage extends UILayout {

	private ImageView vImg;
	
	public UIGridImage(Context context) {
		super(context);
	}

	public UIGridImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDestory() {
		// Drops the drawable so the cell no longer holds the image after teardown.
		vImg.setImageDrawable(null);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_gridimage, null);
		vImg = (ImageView) mView.findViewById(R.id.gridimage_img);
		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public void refreshTheme(String action) {
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
	}

	@Override
	public void setFrom(int from) {
	}
	
	@Override
	public void setViewData(LayoutEntity entity, int position) {
		if(entity == null) return;
		if(!(entity instanceof ProductDetailItem))return;
		ProductDetailItem tmp = (ProductDetailItem)entity;
		ImageLoader.getInstance().displayImage(tmp.getImgUrl(), vImg);
		// The tag carries the item to the listener, so one listener instance serves every bind of
		// this cell.
		vImg.setTag(tmp);
        vImg.setOnClickListener(eventOnClickListener);
		
	}
	
	private OnClickListener eventOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			// The type check ignores taps when no ProductDetailItem has been stored in the tag.
			if(obj instanceof ProductDetailItem){
				ProductDetailItem tmp = (ProductDetailItem)obj;
				ProtocolUtil.jumpOperate(getContext(),tmp.getLinkUrl(), null, 21);
			}
		}
	};

}
