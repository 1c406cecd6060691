/*
 * A tab cell that inflates the ui_tab layout and shows an icon, a title and a badge. The badge is
 * one TextView used two ways: setDot turns it into a square, empty, sized marker, and setCount
 * turns it into wrap-content text. Whichever of the two runs last decides the badge's text, size,
 * background and margins, because both write the same view's layout params. Both methods hide the
 * badge when their gating argument is not positive.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.impl.IInitListener;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.mivabex.higo.R;

public class UITab extends RelativeLayout implements IInitListener {
  private View mView;
  private ImageView vImg;
  private TextView vTxtDot, vTxtTitle;

  /**
   * Both constructors run the three init steps in the same order, so the child views exist before
   * any setter can be called.
   */
  public UITab(Context context) {
    super(context);
    initFindViews();
    initViewsValue();
    initViewsEvent();
  }

  public UITab(Context context, AttributeSet attrs) {
    super(context, attrs);
    initFindViews();
    initViewsValue();
    initViewsEvent();
  }

  @Override
  public void initFindViews() {
    mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_tab, null);
    vImg = (ImageView) mView.findViewById(R.id.ui_tab_img);
    vTxtDot = (TextView) mView.findViewById(R.id.ui_tab_dot);
    vTxtTitle = (TextView) mView.findViewById(R.id.ui_tab_title);
    addView(mView, -1, -1);
  }

  @Override
  public void initViewsValue() {

  }

  @Override
  public void initViewsEvent() {

  }

  /**
   * 设置数据
   */
  public void setViews(int iconBg, String title, int titleColor) {
    // A resource id of zero or less clears the icon background instead of setting one.
    if (iconBg > 0) {
      vImg.setBackgroundResource(iconBg);
    } else {
      // setBackground exists only from Jelly Bean on, so older platforms fall back to
      // setBackgroundDrawable to clear the background.
      if (AndroidVersionUtils.hasJellyBean()) {
        vImg.setBackground(null);
      } else {
        vImg.setBackgroundDrawable(null);
      }
    }
    // A null or empty title still overwrites the text with "", so an old title never stays behind.
    if (!TextUtils.isEmpty(title)) {
      vTxtTitle.setText(title);
    } else {
      vTxtTitle.setText("");
    }
  }

  /**
   * 设置数据
   *
   * @param bgResId 　背景ID
   * @param width   宽度居有Dimen中的ID
   * @param topMar  上边距Dimen中的ID
   * @param rightMar 右边距Dimen中的ID
   */
  public void setDot(int bgResId, int width, int topMar, int rightMar) {
    // width is a dimen resource id, not pixels; a missing background or width hides the badge
    // instead.
    if (bgResId > 0 && width > 0) {
      vTxtDot.setText("");
      vTxtDot.setBackgroundResource(bgResId);
      // The cast requires the badge's parent in ui_tab to be a RelativeLayout, or a
      // ClassCastException follows.
      RelativeLayout.LayoutParams params = (LayoutParams) vTxtDot.getLayoutParams();
      // The height copies the width, so the dot is a square sized by the one dimen, e.g. a dimen
      // of 8 px gives an 8×8 badge.
      params.width = getResources().getDimensionPixelSize(width);
      params.height = params.width;

      // Margins given as zero or less reset to 0, so values left by an earlier setDot or setCount
      // call do not carry over.
      if (topMar > 0) {
        params.topMargin = getResources().getDimensionPixelSize(topMar);
      } else {
        params.topMargin = 0;
      }
      if (rightMar > 0) {
        params.rightMargin = getResources().getDimensionPixelSize(rightMar);
      } else {
        params.rightMargin = 0;
      }
      vTxtDot.setVisibility(View.VISIBLE);
    } else {
      vTxtDot.setVisibility(View.GONE);
    }
  }

  /**
   * 设置数据
   *
   * @param textSize 字体大小Dimen中的ID
   * @param text    内容
   * @param textColor 字体色
   * @param bgResId 　背景ID
   * @param topMar  上边距Dimen中的ID
   * @param rightMar 右边距Dimen中的ID
   */
  public void setCount(int textSize, String text, int textColor, int bgResId, int topMar, int rightMar) {
    // textSize is a dimen id and also gates the whole call: zero or less hides the badge and
    // ignores all other arguments.
    if (textSize > 0) {
      vTxtDot.setText(text);
      // textColor is a color resource id; a value of zero or less leaves whatever text color the
      // badge had before.
      if (textColor > 0) {
        vTxtDot.setTextColor(getResources().getColor(textColor));
      }
      // The dimen is read in pixels, so the size is set with COMPLEX_UNIT_PX to stop a second
      // scaling as sp.
      vTxtDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSize));
      if (bgResId > 0) {
        vTxtDot.setBackgroundResource(bgResId);
      } else {
        if (AndroidVersionUtils.hasJellyBean()) {
          vTxtDot.setBackground(null);
        } else {
          vTxtDot.setBackgroundDrawable(null);
        }
      }
      RelativeLayout.LayoutParams params = (LayoutParams) vTxtDot.getLayoutParams();
      // Wrap-content undoes any square size left by setDot, so the badge grows with its text.
      params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

      if (topMar > 0) {
        params.topMargin = getResources().getDimensionPixelSize(topMar);
      } else {
        params.topMargin = 0;
      }
      if (rightMar > 0) {
        params.rightMargin = getResources().getDimensionPixelSize(rightMar);
      } else {
        params.rightMargin = 0;
      }
      vTxtDot.setVisibility(View.VISIBLE);
    } else {
      vTxtDot.setVisibility(View.GONE);
    }
  }

}
