/*
 * A title bar inflated from title_bar_layout, with a back button, a text title, an optional title
 * icon and an optional right-hand button. Back finishes the hosting Activity. The right button
 * reports its stored tag to an ITiltleBarListener, so one listener can tell different right
 * buttons apart.
 */
package cn.mivabex.higo.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;

public class TitleBar extends LinearLayout {

	private ImageView vIconTilte;
	private TextView title;
	private LinearLayout mBack;
	private LinearLayout right;
	private TextView otherText;
	/**
	 * The back handler casts this to Activity, so the bar must be created with an Activity context
	 * or the cast throws ClassCastException.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private View mRootView;
	private ITiltleBarListener listener;

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		initView();
	}

	public TitleBar(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = mInflater.inflate(R.layout.title_bar_layout, null);
		title = (TextView) mRootView.findViewById(R.id.title);
		mBack = (LinearLayout) mRootView.findViewById(R.id.back);
		right = (LinearLayout) mRootView.findViewById(R.id.other);
		otherText = (TextView) mRootView.findViewById(R.id.other_text);
		vIconTilte = (ImageView) mRootView.findViewById(R.id.title_icon);
		setCliclListener();
		addView(mRootView);
	}

	/**
	 * 
	 * @param icon
	 *            显示图片
	 */
	public void setTitle(int icon) {
		// Only positive resource ids show the icon; zero or a negative id leaves it as it was, so
		// this never hides an icon once shown.
		if (icon > 0) {
			vIconTilte.setVisibility(View.VISIBLE);
			vIconTilte.setImageResource(icon);
		}
	}

	/**
	 * 
	 * @param title
	 *            显示文字
	 */
	public void setTitle(String title) {
		this.title.setText(title);
	}

	/**
	 * 
	 * @param canBack
	 *            是否显示后退按钮
	 */
	public void setLeft(boolean canBack) {
		if (canBack) {
			mBack.setVisibility(View.VISIBLE);
		} else {
			mBack.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @param title
	 *            显示文字 设置右部按钮是否显示
	 * @param tag
	 *            设置不同的按钮唯一的标志
	 */
	public void setRight(String title, int tag) {
		// The tag is stored even when hidden; -1 means no right button, e.g. setRight("Edit", -1)
		// leaves the button gone.
		right.setVisibility(View.VISIBLE);
		otherText.setText(title);
		right.setTag(tag);
		if (tag == -1) {
			right.setVisibility(View.GONE);
		}
	}

	public View getLeftButton() {
		return mBack;
	}

	public interface ITiltleBarListener {
		void onTitleBarClick(Object tag);
	}

	public void setTitleBarListener(ITiltleBarListener listener) {
		this.listener = listener;
	}

	// 点击返回事件
	private void setCliclListener() {
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();
			}
		});
		// 点击右边按钮事件
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// With no listener set, taps on the right button do nothing; the tag passed is
					// the Integer that setRight last stored.
					listener.onTitleBarClick(v.getTag());
				}
			}
		});
	}
}
