/*
 * Header row with an icon, title, arrow, red reminder dot and bottom divider. Both constructors
 * inflate the layout through initFindViews before anything else, so the view fields are ready as
 * soon as construction ends. setViewsValue then fills the row, and showRedFlag toggles the dot.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.impl.IInitListener;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.mivabex.higo.R;

/**
 * icon类型头部
 */
public class UIIconTitleArrow extends RelativeLayout implements IInitListener {
	
	private View mView;
	
	private ImageView vImgIcon;
	private TextView vTxtTitle;
	private ImageView vImgArrow;
	private ImageView vImgRedFlag;
	private View VBottomLine;
	
	public UIIconTitleArrow(Context context) {
		super(context);
		
		initFindViews();
		initViewsValue();
		initViewsEvent();
	}

	public UIIconTitleArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initFindViews();
		initViewsValue();
		initViewsEvent();
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_icontitlearrow, null);

		vImgIcon = (ImageView) mView.findViewById(R.id.ui_icon);
		vTxtTitle = (TextView) mView.findViewById(R.id.ui_title);
		vImgArrow = (ImageView) mView.findViewById(R.id.ui_arrow);
		vImgRedFlag = (ImageView) mView.findViewById(R.id.ui_redflag);
		VBottomLine = (View) mView.findViewById(R.id.bottom_line);

		addView(mView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);		
	}

	/**
	 * 设置View的值
	 * @param iconBgId
	 * @param title
	 * @param colorId
	 * @param bottomLineAllLength
	 * @param listener
	 */
	@SuppressWarnings({"deprecation", "NewApi"})
	public void setViewsValue(int iconBgId, String title, int colorId, boolean bottomLineAllLength, View.OnClickListener listener) {
		// An id of 0 or below clears the icon background. setBackground exists only from API 16,
		// hence the version check.
		if (iconBgId > 0) {
			vImgIcon.setBackgroundResource(iconBgId);
		} else {//版本16以前没有setBackground
			if (AndroidVersionUtils.hasJellyBean()) { //版本号大于等于16
				vImgIcon.setBackground(null);
			} else {
				vImgIcon.setBackgroundDrawable(null);
			}
		}
		if (!TextUtils.isEmpty(title)) {
			vTxtTitle.setText(title);

			// A color is applied only with a non-empty title and an id above 0; otherwise the
			// current text color stays.
			if (colorId > 0) {
				vTxtTitle.setTextColor(getResources().getColorStateList(colorId));
			}
		} else {
			// Clears the text so a reused row shows no leftover title.
			vTxtTitle.setText("");
		}
		
		// The listener goes on the inflated child, which fills this view; a null argument removes
		// any earlier listener.
		mView.setOnClickListener(listener);
		
		// Adds ALIGN_PARENT_LEFT so the divider starts at the left edge. Passing false later does
		// not remove a rule added by an earlier call.
		if (bottomLineAllLength) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) VBottomLine.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			VBottomLine.setLayoutParams(layoutParams);
		}
	}
	
	@Override
	public void initViewsValue() {
		
	}

	@Override
	public void initViewsEvent() {
		
	}
	
	/**
	 * 设置右上角红点提醒的状态
	 * @param isShow true:显示 false:隐藏
	 */
	public void showRedFlag(boolean isShow) {
		vImgRedFlag.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
