/*
 * Card for a recommended product, showing its image, title, both prices, a discount badge and a
 * like button. initFindViews builds the layout and the image options. setViewData takes a
 * ProductListEntity, shows only the first product in its list and passes that product on to the
 * UIDiscount badge. The product is stored as the like button's tag so the click listener can read
 * it back, flip its like flag, adjust its like count and report the change through ActionLike.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import cn.mivabex.higo.app.layoutui.ActionLike;
import cn.mivabex.higo.app.utils.AnimUtils;

public class UIGuessImage extends UILayout {

	public static final int STATE_DEFAULT = 0;
	public static final int STATE_EMPTY = 1;
	public static final int STATE_IMAGE = 2;
	public static final int STATE_IMAGE_TITLE = 3;
	public static final int STATE_IMAGE_INFO = 4;
	/** 所有 */
	public static final int STATE_ALL = 5;
	
	private ImageView vImg;
	private ImageView vImgCover;
	private UIDiscount vUIDiscount;
	private TextView vTxtTitle;
	private TextView vTxtRmbPrice;
	private TextView vTxtListPrice;
	private ImageView vImgLike;
	
	/**图片加载配置*/
	private DisplayImageOptions displayUtil;
	
	public UIGuessImage(Context context) {
		this(context, null);
	}

	public UIGuessImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = LayoutInflater.from(context);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_guess, null);

		vImg = (ImageView) mView.findViewById(R.id.ui_guess_img);
		// The layout must declare a UIDiscount with this id, or the cast fails.
		vUIDiscount = (UIDiscount) mView.findViewById(R.id.ui_guess_discount_layout);
		vTxtTitle = (TextView) mView.findViewById(R.id.ui_guess_title);
		vTxtRmbPrice = (TextView) mView.findViewById(R.id.ui_guess_price);
		vTxtListPrice = (TextView) mView.findViewById(R.id.ui_guess_list_price);
		vImgLike = (ImageView) mView.findViewById(R.id.ui_guess_like);

		// Product images show bg_higo_big while they load.
		displayUtil = new DisplayImageOptionsUtil().setLoadingImg(R.drawable.bg_higo_big);

		addView(mView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}
	@Override
	public void setViewData(LayoutEntity entity, int position) {
		if(entity!=null&&entity instanceof ProductListEntity)
		{
			ProductListEntity tmpEntity=(ProductListEntity)entity;
		    // A null or empty list leaves every view as it was.
		    if(tmpEntity.getList()!=null&&tmpEntity.getList().size()>0) {
				// The list element is cast directly, so it must be a ProductMetroEntity.
				ProductMetroEntity tmp=(ProductMetroEntity)tmpEntity.getList().get(0);
				ImageLoader.getInstance().displayImage(tmp.getImg(), vImg, displayUtil);
				vTxtTitle.setText(tmp.getTitle());
			    vTxtRmbPrice.setText(tmp.getRmb_price());
				vTxtListPrice.setText(tmp.getList_price());
				vUIDiscount.setViewValue(tmp);

				// Unliked items drop any running animation, so a reused view does not keep
				// pulsing; liked items play the scale animation over 1000 ms.
				if(tmp.getIs_like()==0)
				{
					vImgLike.clearAnimation();
					vImgLike.setImageResource(R.drawable.ic_like);

				}
				else
				{
					vImgLike.setImageResource(R.drawable.ic_like_p);
				    AnimUtils.animScaleToBigOrSmallOrNormal(getContext(), vImgLike, true, false, 1000l, new DecelerateInterpolator());
				}
				vImgLike.setTag(tmp);
				vImgLike.setOnClickListener(eventOnFavouriteClick);
			}
		}
		else {
			// Only the image is cleared; the title, prices and badge keep the previous item's
			// values.
			vImg.setImageDrawable(null);
	    }
	}

	@Override
	public void onDestory() {
		vImg.setImageDrawable(null);
	}

	@Override
	public void setFrom(int from) {

	}

	private View.OnClickListener eventOnClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj=v.getTag();
			if(obj instanceof ProductMetroEntity) {
				ProductMetroEntity entity = (ProductMetroEntity) obj;
				ProtocolUtil.jumpOperate(getContext(), entity.getLinkurl(), null, 15);
			}
		}
	};

	private View.OnClickListener eventOnFavouriteClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object object=v.getTag();
			if(object instanceof ProductMetroEntity)
			{
				ProductMetroEntity tmp=(ProductMetroEntity)object;
				// The flag is toggled before the count is adjusted. Example: is_like 0 and nlikes
				// 4 become is_like 1 and nlikes 5, with ic_like_p shown; a second click returns
				// them to 0 and 4.
				if(tmp.getIs_like()==0)
				{
					tmp.setIs_like(1);
					ActionLike.getInstance().actionLike(tmp, true);
				}
				else
				{
					tmp.setIs_like(0);
					ActionLike.getInstance().actionLike(tmp,false);
				}
				if(tmp.getIs_like()==0)
				{
					tmp.setNlikes(tmp.getNlikes()-1);
					vImgLike.setImageResource(R.drawable.ic_like);
				}
				else
				{
					tmp.setNlikes(tmp.getNlikes()+1);
					vImgLike.setImageResource(R.drawable.ic_like_p);
				}
				AnimUtils.animScaleBigOrSmall(getContext(), vImgLike, true, null);
			}
		}
	};

	@Override
	public void refreshTheme(String theme) {

	}

	@Override
	public void refreshUI(String action, int what, Object obj) {

	}
}
