/*
 * Placeholder panel for empty screens, whose image and summary children come from XML. The child
 * references are looked up in onFinishInflate, so the setters only work once inflation has
 * finished. Each setter ignores its "no value" input (a -1 id, null or an empty string) and leaves
 * the current content in place.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;

/**
 * 空白界面ControlView
 *
 *
 */
public class UIEmptyView extends LinearLayout {

	/** 空白界面提示图片 */
	private ImageView mEmptyImageView;
	/** 空白界面摘要 */
	private TextView mEmptySummary;

	public UIEmptyView(Context context) {
		this(context, null);
	}

	public UIEmptyView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public UIEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The search covers this view's own children, so the XML must nest views with these ids
		// inside this layout.
		mEmptyImageView = (ImageView) findViewById(R.id.empty_img);
		mEmptySummary = (TextView) findViewById(R.id.empty_summary);
	}

	/**
	 * 设置空白界面提示图片
	 *
	 * @param resid
	 */
	public void setEmptyImageResource(int resid) {
		// -1 means no image. The resource is set as the background, not the image content, so it
		// can sit under a bitmap or drawable set by the other setters.
		if (resid != -1) {
			mEmptyImageView.setBackgroundResource(resid);
		}
	}

	/**
	 * 设置空白界面提示图片
	 *
	 * @param bitmap
	 */
	public void setEmptyImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			mEmptyImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 设置空白界面提示图片
	 *
	 * @param drawable
	 */
	public void setEmptyImageDrawable(Drawable drawable) {
		if (drawable != null) {
			mEmptyImageView.setImageDrawable(drawable);
		}
	}

	/**
	 * 设置空白界面摘要
	 *
	 * @param resid
	 */
	public void setEmptySummary(int resid) {
		if (resid != -1) {
			mEmptySummary.setText(getResources().getString(resid));
		}
	}

	/**
	 * 设置空白界面摘要
	 *
	 * @param string
	 */
	public void setEmptySummary(String string) {
		if (!TextUtils.isEmpty(string)) {
			mEmptySummary.setText(string);
		}
	}

	/**
	 * 设置点击事件
	 *
	 * @param click
	 */
	public void setEmptyViewClickListener(OnClickListener click) {
		if (click != null) {
			// Only the summary text is clickable, not the whole panel. A null listener is ignored,
			// so an existing listener cannot be removed here.
			mEmptySummary.setOnClickListener(click);
		}
	}

	/**
	 * 设置 字符串是否可见
	 *
	 * @param visible
	 */
	public void setEmptyViewTextVisible(boolean visible) {
		mEmptySummary.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
