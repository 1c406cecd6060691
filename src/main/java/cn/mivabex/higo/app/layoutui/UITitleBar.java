/*
 * Title bar that inflates one fixed layout into itself and offers setters that show, fill or hide
 * each slot: left image, centre icon, centre text, right image and right text. Both constructors
 * call initFindViews, so every child reference is ready before any setter runs. Each setter
 * follows the same pattern: a positive resource id or non-empty text shows the slot, and otherwise
 * the slot is hidden and cleared. Each call also replaces the click listener, and passing null
 * removes any earlier one.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.impl.IInitListener;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.evnofen.framework.utils.ViewUtils;
import cn.mivabex.higo.R;

public class UITitleBar extends RelativeLayout implements IInitListener {
	private View mView;
	
	private ImageView vImgLeft;
	private TextView vTxtTitle;
	private ImageView vImgRight;
	private TextView vTxtRight;
	private ImageView vImageTitle;
	
	public UITitleBar(Context context) {
		super(context);
		initFindViews();
	}
	
	public UITitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFindViews();
	}
	
	@Override
	public void initFindViews() {
		// The layout is inflated with no root, so its own root layout params are ignored; the
		// addView below sizes it to fill this bar.
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_titlebar, null);

		vImgLeft = (ImageView)mView.findViewById(R.id.ui_titlebar_left);
		vTxtTitle = (TextView)mView.findViewById(R.id.ui_titlebar_title);
		vImgRight = (ImageView)mView.findViewById(R.id.ui_titlebar_right);
		vTxtRight = (TextView)mView.findViewById(R.id.ui_titlebar_right_txt);
		vImageTitle = (ImageView)mView.findViewById(R.id.ui_titlebar_icon);
		
		addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public void initViewsValue() {

	}
	
	@Override
	public void initViewsEvent() {
		
	}

	/**
	 * The colors go on the inflated child rather than on this RelativeLayout; both color ids are
	 * passed through to ViewUtils.
	 */
	public void setBackground(int colorId, int colorId2) {
		ViewUtils.setBackgroundResetPadding(getContext(), mView, colorId, colorId2);
	}
	
	// 设置左边按钮
	public void setLeftImage(int iconResid, int bgResid, OnClickListener listener) {
		// The icon id wins over the background id. When both are positive, only the image is set,
		// and any background from an earlier call stays.
		if(iconResid > 0) {
			vImgLeft.setVisibility(View.VISIBLE);
			vImgLeft.setImageResource(iconResid);
		}else if(bgResid > 0) {
			vImgLeft.setVisibility(View.VISIBLE);
			vImgLeft.setBackgroundResource(bgResid);
		}else {
			// Both drawables are cleared as well as hidden, so a later call with new ids starts
			// from an empty view.
			vImgLeft.setVisibility(View.GONE);
			vImgLeft.setImageDrawable(null);
			// setBackground exists only from API 16 (Jelly Bean); older devices use the deprecated
			// setBackgroundDrawable instead.
			if(AndroidVersionUtils.hasJellyBean()) {
				vImgLeft.setBackground(null);
			}else {
				vImgLeft.setBackgroundDrawable(null);
			}
		}
		// Both branches set the listener, so a slot never keeps a click handler from an earlier
		// call.
		if(listener != null)
			vImgLeft.setOnClickListener(listener);
		else
			vImgLeft.setOnClickListener(null);
	}

	// 设置中间标题
	public void setTitle(int iconResid, OnClickListener listener) {
		// This overload uses the separate centre image view, so it does not touch the text title
		// set by the other overload.
		if(iconResid > 0) {
			vImageTitle.setImageResource(iconResid);
			vImageTitle.setVisibility(View.VISIBLE);
		}else {
			// Only the background is cleared here; the image from an earlier call remains but is
			// hidden by GONE.
			if(AndroidVersionUtils.hasJellyBean()) {
				vImageTitle.setBackground(null);
			}else {
				vImageTitle.setBackgroundDrawable(null);
			}
			vImageTitle.setVisibility(View.GONE);
		}
		if(listener != null)
			vImageTitle.setOnClickListener(listener);
		else
			vImageTitle.setOnClickListener(null);
	}
	
	public void setTitle(int textResid, String text, int textColorId, OnClickListener listener) {
		// The resource id takes priority over the string. A zero id together with null or empty
		// text hides the title.
		if(textResid > 0) {
			vTxtTitle.setVisibility(View.VISIBLE);
			vTxtTitle.setText(textResid);
		}else if(!TextUtils.isEmpty(text)) {
			vTxtTitle.setVisibility(View.VISIBLE);
			vTxtTitle.setText(text);
		}else {
			vTxtTitle.setVisibility(View.GONE);
			vTxtTitle.setText("");
		}
		
		// A zero or negative color id leaves the color from the previous call.
		if(textColorId > 0) {
			vTxtTitle.setTextColor(getResources().getColor(textColorId));
		}
		
		if(listener != null)
			vTxtTitle.setOnClickListener(listener);
		else
			vTxtTitle.setOnClickListener(null);
	}
	
	// 设置右边按钮
	public void setRightImage(int iconResid, int bgResid, OnClickListener listener) {
		// This follows the same order as the left button: icon first, then background, and
		// otherwise hidden with both drawables cleared.
		if(iconResid > 0) {
			vImgRight.setVisibility(View.VISIBLE);
			vImgRight.setImageResource(iconResid);
		}else if(bgResid > 0) {
			vImgRight.setVisibility(View.VISIBLE);
			vImgRight.setBackgroundResource(bgResid);
		}else {
			vImgRight.setVisibility(View.GONE);
			vImgRight.setImageDrawable(null);
			if(AndroidVersionUtils.hasJellyBean()) {
				vImgRight.setBackground(null);
			}else {
				vImgRight.setBackgroundDrawable(null);
			}
		}
		if(listener != null)
			vImgRight.setOnClickListener(listener);
		else
			vImgRight.setOnClickListener(null);
	}
	
	public void setRightTxt(int textResid, String text, int textColorId, OnClickListener listener) {
		// The resource id beats the string, and the text color changes only when textColorId is
		// positive.
		if(textResid > 0) {
			vTxtRight.setVisibility(View.VISIBLE);
			vTxtRight.setText(textResid);
		}else if(!TextUtils.isEmpty(text)) {
			vTxtRight.setVisibility(View.VISIBLE);
			vTxtRight.setText(text);
		}else {
			vTxtRight.setVisibility(View.GONE);
			vTxtRight.setText("");
		}
		if(textColorId > 0) {
			vTxtRight.setTextColor(getResources().getColor(textColorId));
		}
		if(listener != null)
			vTxtRight.setOnClickListener(listener);
		else
			vTxtRight.setOnClickListener(null);
	}
}
