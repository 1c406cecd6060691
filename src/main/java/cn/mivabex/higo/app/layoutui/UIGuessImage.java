/*
 * Shows one product card, filling a layout with the first product of a ProductListEntity: its
 * image, title, two prices, discount view and a like icon. The calls must come in order:
 * initFindViews inflates the layout and finds the child views, and only after that can setViewData
 * fill them. The shown product is stored in tmp and is also set as the tag of the card and of the
 * like icon. Tapping the card opens the product's link through ProtocolUtil. Tapping the icon
 * switches its liked state and reports the change to ActionLike.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.view.UIDiscount;

/**
 * 猜你喜欢
 * 
 * **/
public class UIGuessImage extends UILayout {

	public UIGuessImage(Context context, ViewGroup viewGroup) {
		super(context, viewGroup);
	}

	public UIGuessImage(Context context, AttributeSet attr) {
		super(context, attr);
	}

	private ImageView vImg;
	private ImageView vImgCover;
	private UIDiscount vUIDiscount;
	private TextView vTxtTitle;
	private TextView vTxtRmbPrice;
	private TextView vTxtListPrice;
	private ImageView vImgLike;

	/**
	 * Product currently shown; null until setViewData receives a non-empty list, and read by the
	 * favourite listener.
	 */
	private ProductMetroEntity tmp;

	private DisplayImageOptions displayUtil;

	@Override
	public void initFindViews() {
		// Inflated with no parent, so the card's size comes from the addView call below: full
		// width and wrap-content height.
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.ui_bigimage, null);

		vImg = (ImageView) mView.findViewById(R.id.ui_guess_img);
		vImgCover = (ImageView) mView.findViewById(R.id.ui_guess_img_cover);

		vUIDiscount = (UIDiscount) mView
				.findViewById(R.id.ui_guess_discount_layout);

		vTxtTitle = (TextView) mView.findViewById(R.id.ui_guess_title);
		vTxtRmbPrice = (TextView) mView.findViewById(R.id.ui_guess_price);
		vTxtListPrice = (TextView) mView.findViewById(R.id.ui_guess_list_price);

		vImgLike = (ImageView) mView.findViewById(R.id.ui_guess_like);

		displayUtil = new DisplayImageOptionsUtil().setLoadingImage(R.drawable.bg_higo_big);
		
		addView(mView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setViewData(LayoutEntity data) {
		// Null or other entity types are ignored, and so is an empty list below, so the card keeps
		// whatever it showed before.
		if (data == null || !(data instanceof ProductListEntity))
			return ;

		ProductListEntity tmpEntity = (ProductListEntity) data;
		if (tmpEntity.getList() != null && tmpEntity.getList().size() > 0) {
			// Only the first element is shown; the cast assumes list elements are
			// ProductMetroEntity.
			tmp = (ProductMetroEntity) tmpEntity.getList().get(0);
			
			ImageLoader.getInstance().displayImage(tmp.getImg(), vImg, displayUtil);
			vTxtTitle.setText(tmp.getTitle());
			vTxtRmbPrice.setText(tmp.getRmb_price());
			vTxtListPrice.setText(tmp.getList_price());
			vUIDiscount.setViewValue(tmp);

			// Zero means not liked and gets the plain icon; any other value gets the pressed icon.
			if (tmp.getIs_like() == 0) {//没有收藏
				vImgLike.setImageResource(R.drawable.ic_like);
			} else {				//有收藏
				vImgLike.setImageResource(R.drawable.ic_like_p);
			}

			// The tag carries the entity to the listeners, which read it back with getTag.
			mView.setTag(tmp);
			mView.setOnClickListener(eventOnClick);
			
			vImgLike.setTag(tmp);
			vImgLike.setOnClickListener(eventOnFavouriteClick);
		}
	}

	@Override
	public void onDestory() {
		vImg.setImageDrawable(null);
		vImgCover.setBackground(null);
	}

	private OnClickListener eventOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj instanceof ProductMetroEntity) {
				ProductMetroEntity entity = (ProductMetroEntity) obj;
				// Passes null as the second argument; the entity's origin goes last.
				ProtocolUtil.jumpOperate(getContext(), entity.getLinkurl(),
						null, entity.getFromWhere());
			}
		}
	};
	
	private OnClickListener eventOnFavouriteClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if(obj instanceof ProductMetroEntity){
				ProductMetroEntity entity = (ProductMetroEntity)obj;
				
				// Flips the flag: 0 becomes 1 and ActionLike is told true, while any nonzero value
				// becomes 0 and it is told false.
				if(entity.getIs_like() == 0){
					entity.setIs_like(1);
					ActionLike.getInstance().actionLike(tmp, true);
				}else{
					entity.setIs_like(0);
					ActionLike.getInstance().actionLike(tmp, false);
				}
				// tmp is the same object as the tagged entity, so this reads the value just
				// flipped.
				if(tmp.getIs_like() == 0){
					vImgLike.setImageResource(R.drawable.ic_like);
				}else{
					vImgLike.setImageResource(R.drawable.ic_like_p);
				}
			}
		}
	};

	@Override
	public void refreshUI(String action, int what, Object obj) { }

	@Override
	public void refreshTheme(String action) { }
}
