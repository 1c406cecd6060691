/*
 * Draws a product badge that can take one of six display states. setViewState first hides every
 * part of the badge, then shows only the parts that belong to the requested state. setViewValue
 * derives that state from a product entity's image, discount, info text and stock fields, applies
 * it through setViewState, and fills the visible parts. The source image is fetched through
 * ImageLoader. A new badge starts hidden, because the constructor applies the default state.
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

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;

public class UIDiscount2 extends RelativeLayout {

	/** 默认 */
	public static final int STATE_DEFAULT = 0;
	/** 空性 */
	public static final int STATE_EMPTY = 1;
	/** 标识 */
	public static final int STATE_IMAGE = 2;
	/** 标题5折+标识 */
	public static final int STATE_IMAGE_TITLE = 3;
	/** 标识+提示信息 */
	public static final int STATE_IMAGE_INFO = 4;
	/** 标识+ 标题+提示信息 */
	public static final int STATE_ALL = 5;

	private LinearLayout vLayout;
	private TextView vTxtInfo;
	private TextView vTxtLine;
	private RelativeLayout vLayout2;
	private TextView vTxtTitle;
	private ImageView vImgFrom;
	private ImageView vImgEmpty;

	/**
	 * The state most recently applied by setViewState or chosen by setViewValue.
	 */
	private int mState;

	public UIDiscount2(Context context) {
		this(context, null);
	}

	public UIDiscount2(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflated without a parent and then added with match-parent params, so the badge fills
		// this layout.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.ui_discount2, null);
		vLayout = (LinearLayout) view.findViewById(R.id.discount_layout);
		vTxtInfo = (TextView) view.findViewById(R.id.discount_info);
		vTxtLine = (TextView) view.findViewById(R.id.discount_line);
		vLayout2 = (RelativeLayout) view.findViewById(R.id.discount_layout2);
		vTxtTitle = (TextView) view.findViewById(R.id.discount_title);
		vImgFrom = (ImageView) view.findViewById(R.id.discount_from);
		vImgEmpty = (ImageView) view.findViewById(R.id.discount_empty);
		addView(view, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		setViewState(STATE_DEFAULT);
	}

	public void setViewState(int state) {
		this.mState = state;
		// The background is reset on every call because the empty state replaces it; otherwise it
		// would persist into later states.
		vLayout.setBackgroundResource(R.drawable.bg_discount);
		vLayout.setVisibility(View.VISIBLE);
		// Every optional part is hidden first, so moving from one state to another never leaves a
		// part from the old state visible.
		vTxtInfo.setVisibility(View.GONE);
		vTxtLine.setVisibility(View.GONE);
		vLayout2.setVisibility(View.GONE);
		vImgFrom.setVisibility(View.GONE);
		vImgEmpty.setVisibility(View.GONE);
		switch (state) {
		case STATE_IMAGE:
			vImgFrom.setVisibility(View.VISIBLE);
			break;
		case STATE_IMAGE_TITLE:
			vLayout2.setVisibility(View.VISIBLE);
			vImgFrom.setVisibility(View.VISIBLE);
			break;
		case STATE_IMAGE_INFO:
			vTxtInfo.setVisibility(View.VISIBLE);
			vTxtLine.setVisibility(View.VISIBLE);
			vImgFrom.setVisibility(View.VISIBLE);
			break;
		case STATE_ALL:
			vTxtInfo.setVisibility(View.VISIBLE);
			vTxtLine.setVisibility(View.VISIBLE);
			vLayout2.setVisibility(View.VISIBLE);
			vImgFrom.setVisibility(View.VISIBLE);
			break;
		case STATE_EMPTY:
			vLayout.setBackgroundResource(R.drawable.bg_discount_empty);
			vImgEmpty.setVisibility(View.VISIBLE);
			break;
		// STATE_DEFAULT and any unknown value hide the whole badge.
		default:
			vLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The checks run in order and later ones override earlier ones: image, then discount, then
	 * info text, then stock. mState is reset to STATE_DEFAULT first, so when no field matches, the
	 * badge is hidden. A null entity changes nothing.
	 */
	public void setViewValue(ProductMetroEntity entity) {
		if (entity != null) {
			mState = STATE_DEFAULT;
			if (!TextUtils.isEmpty(entity.getFromsiteimg())) {
				mState = STATE_IMAGE;
			}
			float discount = 0;
			// A missing discount is 0 and does not count.
			try {
				discount = (float) entity.getDiscount();
			} catch (Exception e) {
			}
			// Only values strictly between 0 and 10 count: 5 selects the title state even when no
			// image is present, while 0 or 10 leave the state unchanged.
			if (discount > 0 && discount < 10) {
				mState = STATE_IMAGE_TITLE;
			}
			if (!TextUtils.isEmpty(entity.getAdstr1())) {
				// An entity with an image, a discount of 5 and info text therefore ends in
				// STATE_ALL; info text alone gives STATE_IMAGE_INFO.
				if (STATE_IMAGE_TITLE == mState) {
					mState = STATE_ALL;
				} else {
					mState = STATE_IMAGE_INFO;
				}
			}
			// Stock is compared as the string "0", and a match overrides every earlier result.
			if ("0".equals(entity.getNstock())) {
				mState = STATE_EMPTY;
			}
			setViewState(mState);
			// STATE_EMPTY and STATE_DEFAULT need no content, so they fall through without filling
			// anything.
			switch (mState) {
			case STATE_ALL:
				vImgFrom.setBackgroundResource(R.drawable.bg_discount_from2);
				ImageLoader.getInstance().displayImage(entity.getFromsiteimg(),
						vImgFrom);
				vTxtTitle.setText(entity.getDiscount() + "");
				vTxtInfo.setText(entity.getAdstr1());
				break;
			case STATE_IMAGE:
				// The image-only state uses the first background; every state that also shows text
				// uses the second.
				vImgFrom.setBackgroundResource(R.drawable.bg_discount_from1);
				ImageLoader.getInstance().displayImage(entity.getFromsiteimg(),
						vImgFrom);
				break;
			case STATE_IMAGE_TITLE:
				vImgFrom.setBackgroundResource(R.drawable.bg_discount_from2);
				ImageLoader.getInstance().displayImage(entity.getFromsiteimg(),
						vImgFrom);
				// The discount number is turned into text by concatenation, so its formatting
				// follows Java's default conversion of the value.
				vTxtTitle.setText("" + entity.getDiscount());
				break;
			case STATE_IMAGE_INFO:
				vImgFrom.setBackgroundResource(R.drawable.bg_discount_from2);
				ImageLoader.getInstance().displayImage(entity.getFromsiteimg(),
						vImgFrom);
				vTxtInfo.setText(entity.getAdstr1());
				break;
			default:
				break;
			}
		}
	}
}
