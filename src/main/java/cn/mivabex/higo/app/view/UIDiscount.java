/*
 * Shows a product's discount badge: a source-site image, a discount number, ad text and an
 * out-of-stock mark, all inside a layout inflated once in the constructor. setViewValue reads a
 * ProductMetroEntity, picks one of the STATE_ constants and decides whether the "lovely" styling
 * applies, then calls setViewState to set visibility and backgrounds before filling the visible
 * views with images and text. setViewState reads isCoquetry, so setViewValue must assign that flag
 * before calling it. The view starts in STATE_DEFAULT, which hides the whole badge.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;

/**
 * 查看折扣信息ui
 *
 */
public class UIDiscount extends RelativeLayout {


	/** 默认状态,隐藏 */
	public static final int STATE_DEFAULT = 0;
	/** 无库存 */
	public static final int STATE_EMPTY = 1;
	/** 仅来源图片 */
	public static final int STATE_IMAGE = 2;
	/** 来源图片和折扣 */
	public static final int STATE_IMAGE_TITLE = 3;
	/** 来源图片和广告信息 */
	public static final int STATE_IMAGE_INFO = 4;
	/** 所有 */
	public static final int STATE_ALL = 5;

	private LinearLayout vLayout;
	private TextView vTxtInfo;
	private TextView vTxtLine;
	private RelativeLayout vLayout2;
	private TextView vTxtTitle;
	private ImageView vImgFrom;
	private ImageView vImgEmpty;

	/**
	 * Holds the last state chosen by setViewValue or applied by setViewState, one of the STATE_
	 * values; any value the switch does not list hides the badge.
	 */
	private int mState;// 此为页面UI的状态

	/**
	 * True when the entity is flagged lovely. It swaps the badge background and replaces the
	 * remote source image with the ic_coquetry icon.
	 */
	private boolean isCoquetry;

	/**图片加载配置*/
	private DisplayImageOptions displayUtil;

	public  UIDiscount(Context context)
	{
		this(context,null);
	}

	public  UIDiscount(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater mInflater = LayoutInflater.from(context);

		// Inflated with no parent, so the XML root's layout params are dropped; the MATCH_PARENT
		// params passed to addView below take their place.
		RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.ui_discount, null);

		vLayout= (LinearLayout) view.findViewById(R.id.discount_layout);
		vTxtInfo= (TextView) view.findViewById(R.id.discount_info);
		vTxtLine= (TextView) view.findViewById(R.id.discount_line);
		vLayout2= (RelativeLayout) view.findViewById(R.id.discount_layout2);
		vTxtTitle= (TextView) view.findViewById(R.id.discount_title);
		vImgFrom= (ImageView) view.findViewById(R.id.discount_from);
		vImgEmpty= (ImageView) view.findViewById(R.id.discount_empty);

		displayUtil= new DisplayImageOptionsUtil().setLoadingImg();

		addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));

		// Starts hidden, because STATE_DEFAULT falls to the default branch, which sets the outer
		// layout to GONE.
		setViewState(STATE_DEFAULT);
	}

	/**
	 * 设置当前视图状态
	 *
	 * @param state
	 *            视图状态
	 */
	private void setViewState(int state) {
		mState = state;

      if(isCoquetry)
	  {
		  vLayout.setBackgroundResource(R.drawable.bg_discount_coquetry);
	  }
		else
	  {
           vLayout.setBackgroundResource(R.drawable.bg_discount);
	  }
		// Every child is reset to GONE first, so nothing shown by an earlier state stays visible;
		// the switch then turns on only what the new state needs.
		vLayout.setVisibility(View.VISIBLE);
		vTxtInfo.setVisibility(View.GONE);
		vTxtLine.setVisibility(View.GONE);
		vLayout2.setVisibility(View.GONE);
		vImgFrom.setVisibility(View.GONE);
		vImgEmpty.setVisibility(View.GONE);

		switch (state) {
		case STATE_EMPTY:// 空白
			// The out-of-stock background replaces the one chosen above.
			vLayout.setBackgroundResource(R.drawable.bg_discount_empty);
			vImgEmpty.setVisibility(View.VISIBLE);
			break;
		case STATE_IMAGE:
			vImgFrom.setVisibility(View.VISIBLE);
			break;
		case STATE_IMAGE_TITLE:
			vLayout2.setVisibility(View.VISIBLE);
			vImgFrom.setVisibility(View.VISIBLE);
			break;
		case STATE_IMAGE_INFO:
			vTxtInfo.setVisibility(View.VISIBLE);
			vImgFrom.setVisibility(View.VISIBLE);
			break;
		case STATE_ALL:
			vTxtInfo.setVisibility(View.VISIBLE);
			vTxtLine.setVisibility(View.VISIBLE);
			vLayout2.setVisibility(View.VISIBLE);
			vImgFrom.setVisibility(View.VISIBLE);
			break;
		default:
			vLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**从新设置view的显示  此方法及复杂  如果需要修改需看详情*/
    public void setViewValue(ProductMetroEntity entity)
	{
		if(entity!=null)
{
    // The state is built up in steps, and each step can raise the one before it. Example: a source
    // image gives STATE_IMAGE, discount 8 raises it to STATE_IMAGE_TITLE, a non-empty adstr1 then
    // gives STATE_ALL, and nstock "0" would replace all of that with STATE_EMPTY.
    mState=STATE_DEFAULT;
    if(!TextUtils.isEmpty(entity.getFromsiteimg()))
    {
		mState=STATE_IMAGE;
	}
	if(entity.getIslovely()==1)
{
	isCoquetry=true;
	// Only values strictly between 0 and 10 count; 0 or 10 leave the state as it was. This check
	// can set STATE_IMAGE_TITLE even when there is no source image URL.
	if(entity.getLovelydistinct()>0&&entity.getLovelydistinct()<10)
	{
		mState=STATE_IMAGE_TITLE;
	}
}
	else
{
		isCoquetry=false;
	if(entity.getDiscount()>0&&entity.getDiscount()<10)
	{
		mState=STATE_IMAGE_TITLE;
	}
}
	// Ad text raises a title state to STATE_ALL; any other state, STATE_DEFAULT included, becomes
	// STATE_IMAGE_INFO.
	if(!TextUtils.isEmpty(entity.getAdstr1()))
{
	if(STATE_IMAGE_TITLE==mState)
	{
		mState=STATE_ALL;
	}
    else
	{
		mState=STATE_IMAGE_INFO;
	}
}
	// Stock is compared as the string "0"; null or any other value keeps the state built above.
	if("0".equals(entity.getNstock()))
{
	mState=STATE_EMPTY;
}

	// Applies visibility for the chosen state, so the switch below only has to fill content for
	// the views that are now visible.
	setViewState(mState);
	switch (mState)
	{
		case STATE_EMPTY :
			setViewState(STATE_EMPTY);
			break;
		case STATE_IMAGE :
		    if(isCoquetry) {
				// setBackground exists only from API 16, so older versions use
				// setBackgroundDrawable to clear the frame behind the icon.
				if (AndroidVersionUtils.hasJellyBean()) { //版本号大于等于16
					vImgFrom.setBackground(null);
				} else {
					vImgFrom.setBackgroundDrawable(null);
				}
				vImgFrom.setImageResource(R.drawable.ic_coquetry);
			}
		    else
			{
				vImgFrom.setBackgroundResource(R.drawable.bg_discount_from1);
				ImageLoader.getInstance().displayImage(entity.getFromsiteimg(), vImgFrom, displayUtil);
			}
			break;
		case STATE_IMAGE_TITLE:
			if(isCoquetry) {
				if (AndroidVersionUtils.hasJellyBean()) { //版本号大于等于16
					vImgFrom.setBackground(null);
				} else {
					vImgFrom.setBackgroundDrawable(null);
				}
				vImgFrom.setImageResource(R.drawable.ic_coquetry);
				// Lovely entities show lovelydistinct as the badge number and others show
				// discount; the number is concatenated into a string.
				vTxtTitle.setText(""+entity.getLovelydistinct());
			}
			else
			{
				vImgFrom.setBackgroundResource(R.drawable.bg_discount_from2);
				ImageLoader.getInstance().displayImage(entity.getFromsiteimg(), vImgFrom, displayUtil);
				vTxtTitle.setText(""+entity.getDiscount());
			}
			break;
		case STATE_IMAGE_INFO:
			if(isCoquetry) {
				if (AndroidVersionUtils.hasJellyBean()) { //版本号大于等于16
					vImgFrom.setBackground(null);
				} else {
					vImgFrom.setBackgroundDrawable(null);
				}
				vImgFrom.setImageResource(R.drawable.ic_coquetry);
			}
			else
			{
				vImgFrom.setBackgroundResource(R.drawable.bg_discount_from2);
				ImageLoader.getInstance().displayImage(entity.getFromsiteimg(), vImgFrom, displayUtil);
			}
			vTxtInfo.setText(entity.getAdstr1());
			break;
		case STATE_ALL:
			if(isCoquetry) {
				if (AndroidVersionUtils.hasJellyBean()) { //版本号大于等于16
					vImgFrom.setBackground(null);
				} else {
					vImgFrom.setBackgroundDrawable(null);
				}
				vImgFrom.setImageResource(R.drawable.ic_coquetry);
				vTxtTitle.setText(""+entity.getLovelydistinct());
			}
			else
			{
				vImgFrom.setBackgroundResource(R.drawable.bg_discount_from2);
				ImageLoader.getInstance().displayImage(entity.getFromsiteimg(), vImgFrom, displayUtil);
				vTxtTitle.setText(""+entity.getDiscount());
			}
			vTxtInfo.setText(entity.getAdstr1());
		break;
		default :

			break;
    }
}
}

}
