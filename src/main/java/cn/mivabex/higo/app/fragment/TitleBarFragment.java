/*
 * Drives a reusable title bar: its views are bound once, the title and an optional right-hand text
 * are chosen from the action string passed to setData, and taps on the left image, the title and
 * the right image or text are forwarded to an FTitleBarOut listener. The setters let a host change
 * the background, icons and texts at run time. The view fields stay null until initFindViews runs,
 * so it must come before initViewsValue, initViewsEvent and every setter except setMiddleText,
 * which checks for null; setData must come before initViewsValue for the title to be chosen.
 */
package cn.mivabex.higo.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.impl.FTitleBarIn;
import cn.mivabex.higo.app.impl.FTitleBarOut;

public class TitleBarFragment extends BaseHiGoFragment implements FTitleBarIn,
		View.OnClickListener {
	private FTitleBarOut mListener;
	private RelativeLayout vLayout;
	private ImageView vImgLeft, vImgRight;
	private TextView vTxtTitle, vTxtRight;
	/**
	 * Last value read from the launching intent's "fromWhere" extra; 1 is the default when the
	 * extra is absent, and only 5 changes what the left image does.
	 */
	private int fromeWhere=1;
	public TitleBarFragment() {
		super(R.layout.fragment_titlebar);
	}

	@Override
	public void initFindViews() {
		vLayout = (RelativeLayout) findViewById(R.id.titlebar_layout);
		vImgLeft = (ImageView) findViewById(R.id.titlebar_left);
		vTxtTitle = (TextView) findViewById(R.id.titlebar_title);
		vImgRight = (ImageView) findViewById(R.id.titlebar_right);
		vTxtRight = (TextView) findViewById(R.id.titlebar_right_txt);
	}

	@Override
	public void initViewsValue() {
		// mAction is null until setData is called, in which case no branch matches and the title
		// keeps whatever the layout gives it. The address select, edit and new actions also show a
		// right text button, which setRightText makes visible.
		if ("cn.mivabex.KEY_HISTORY".equals(mAction)) {
			setMiddleText(getString(R.string.history));
		} else if ("cn.mivabex.KEY_FAVOURITE".equals(mAction)) {
			setMiddleText(getString(R.string.favourite));
		}else if ("cn.mivabex.KEY_GUESS_LIST".equals(mAction)) {
			setMiddleText(getString(R.string.guess));
			
		}else if("cn.mivabex.KEY_ADDRESS".equals(mAction)){
			setMiddleText(getString(R.string.user_address));
		}else if ("cn.mivabex.KEY_ADDRESS_SELECT".equals(mAction)) {
			setMiddleText(getString(R.string.user_address));
			setRightText(getString(R.string.edit));
		}else if ("cn.mivabex.KEY_ADDRESS_EDIT".equals(mAction)){
			setMiddleText(getString(R.string.edit_address));
			setRightText(getString(R.string.save));
		}else if ("cn.mivabex.KEY_ADDRESS_NEW".equals(mAction)) {
			setMiddleText(getString(R.string.new_address));
			setRightText(getString(R.string.save));
		}else if ("cn.mivabex.KEY_ORDER_LIST".equals(mAction)) {
			setMiddleText(getString(R.string.user_order));
		}else if ("cn.mivabex.KEY_LOGISTICS".equals(mAction)) {
			setMiddleText(getString(R.string.user_logistics));
		}else if ("cn.mivabex.KEY_COUPON_LIST".equals(mAction)) {//优惠券列表
			setMiddleText(getString(R.string.user_coupon));
		}else if ("cn.mivabex.KEY_PREORDER_LIST".equals(mAction)) {
			setMiddleText(getString(R.string.user_preorder));
		}else if ("cn.mivabex.KEY_PRESALE".equals(mAction)) {
			setMiddleText(getString(R.string.presale));
		}else if ("cn.mivabex.KEY_PRESALE_PREVIEW".equals(mAction)) {
			setMiddleText(getString(R.string.preorderpay));
		}else if("cn.mivabex.KEY_PRESALE_DETAIL".equals(mAction)){
			setMiddleText(getString(R.string.preorder));
		}
		
	}

	@Override
	public void initViewsEvent() {
		vImgLeft.setOnClickListener(this);
		vTxtTitle.setOnClickListener(this);
		vImgRight.setOnClickListener(this);
		vTxtRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The left image re-reads the intent on each tap. With fromWhere 5 and no activity
		// registered as "MainTabActivity" in the application, it first opens the given protocol
		// url with mode 2; the listener is still notified afterwards, so both happen.
		if (v == vImgLeft) {
			fromeWhere = getActivity().getIntent().getIntExtra("fromWhere",1);
			if(fromeWhere==5){
				if(HiGoApplication.getInstance().getActivity("MainTabActivity")==null){
					String url="pTi://";
					ProtocolUtil.jumpOperate(getActivity(), url, null, 2);
				}
			}
			if (null != mListener) {
				mListener.onLeftViewClick(v);
			}
		} else if (v == vTxtTitle) {
			if (null != mListener) {
				mListener.onMiddleViewClick(v);
			}
		} else if (v == vImgRight || v == vTxtRight) {
			if (null != mListener) {
				mListener.onRightViewClick(v);
			}
		}
	}

	@Override
	public void setListener(FTitleBarOut mListener) {
		this.mListener = mListener;
	}

	@Override
	public void setBackground(int resId) {
		// A resource id of zero or below leaves the current background unchanged.
		if (resId > 0)
			vLayout.setBackgroundResource(resId);
	}

	@Override
	public void setBackgroundColor(int resId) {
		// resId is a colour resource id resolved through getResources; zero or below is ignored.
		if (resId > 0)
			vLayout.setBackgroundColor(getResources().getColor(resId));
	}

	@Override
	public void setLeftImage(int resId) {
		// Zero or below hides the left image rather than clearing it; a positive id both sets and
		// shows it.
		if (resId > 0) {
			vImgLeft.setImageResource(resId);
			vImgLeft.setVisibility(View.VISIBLE);
		} else {
			vImgLeft.setVisibility(View.GONE);
		}
	}

	@Override
	public void setMiddleText(String name) {
		if (null != vTxtTitle) {
			vTxtTitle.setText(name);
		}
	}

	@Override
	public void setRightImage(int resId) {
		if (resId > 0) {
			vImgRight.setImageResource(resId);
			vImgRight.setVisibility(View.VISIBLE);
		} else {
			vImgRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void setRightText(String name) {
		// Null or empty text hides the right button, so passing an empty string is how it is
		// removed.
		if (!TextUtils.isEmpty(name)) {
			vTxtRight.setText(name);
			vTxtRight.setVisibility(View.VISIBLE);
		} else {
			vTxtRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void setRightVisibility(int value) {
		// Only View.VISIBLE shows the right text; INVISIBLE and any other value give GONE, so the
		// slot is freed. The right image is not touched.
		if (View.VISIBLE == value) {
			vTxtRight.setVisibility(View.VISIBLE);
		} else {
			vTxtRight.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isShow() {
		return isShow;
	}

	private String mAction;

	@Override
	public void setData(String action, Object obj) {
		// Only the action is kept and obj is ignored; the action takes effect at the next
		// initViewsValue.
		mAction = action;
	}

	@Override
	public void refreshUI(String action, int Code, Object obj) {

	}
	@Override
	public void refreshTheme(String action) {

	}

	@Override
	public void runAction(String action, Object extras) {

	}

}
