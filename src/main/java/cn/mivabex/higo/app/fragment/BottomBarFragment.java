/*
 * Builds a configurable bottom bar. initFindViews caches its child views, and initViewsValue uses
 * the action string and host View stored by setData to pick the middle button's label and the bar
 * height. Clicks come to onClick, which matches the clicked view by identity and forwards it to
 * the matching FBottomBarOut callback. initViewsValue relies on the cached views, so it needs
 * initFindViews to have run first, and on mAction and mView, so it needs setData to have run
 * first. Several interface setters are empty and leave the bar unchanged.
 */
package cn.mivabex.higo.app.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.impl.FBottomBarIn;
import cn.mivabex.higo.app.impl.FBottomBarOut;

public class BottomBarFragment extends BaseHiGoFragment implements FBottomBarIn, View.OnClickListener {
	/**
	 * Null until setListener is called; onClick drops every click while it is null.
	 */
	private FBottomBarOut mListener;
	
	/**
	 * The view whose layout params setViewHeight resizes; it is only assigned when setData
	 * receives a View.
	 */
	private View mView;
	//--bar
	private RelativeLayout vLayout;
	private LinearLayout vLayout1;
	private RelativeLayout vLeftLayout;
	private ImageView vImgLeft;
	private TextView vTxtLeftTips;
	private RelativeLayout vLayoutLeftBtn;
	private Button vTxtMiddleBtn;
	private RelativeLayout vLayoutRightBtn;
	private RelativeLayout vRightLayout;
	private ImageView vImgRight;		
	private TextView vTxtRightTips;
	//--bar2
	private LinearLayout vLayout2;
	private TextView vTxtTips;
	private TextView vTxtChkTitle;
	private CheckBox vChkBtn;	

	public BottomBarFragment(){
		super(R.layout.fragment_bottombar);
	}

	@Override
	public void initFindViews() {
		vLayout = (RelativeLayout)findViewById(R.id.bottombar_layout);
		vLayout1 = (LinearLayout)findViewById(R.id.bottombar_layout1);
		vLeftLayout = (RelativeLayout)findViewById(R.id.bottombar_lefticon_layout);
		vImgLeft = (ImageView)findViewById(R.id.bottombar_lefticon);
		vTxtLeftTips = (TextView)findViewById(R.id.bottombar_lefticon_tips);
		vLayoutLeftBtn = (RelativeLayout)findViewById(R.id.bottombar_leftbtn_layout);
		vTxtMiddleBtn = (Button)findViewById(R.id.bottombar_middlebtn);
		vLayoutRightBtn = (RelativeLayout)findViewById(R.id.bottombar_rightbtn_layout);
		vRightLayout = (RelativeLayout)findViewById(R.id.bottombar_righticon_layout);
		vImgRight = (ImageView)findViewById(R.id.bottombar_righticon);
		vTxtRightTips = (TextView)findViewById(R.id.bottombar_righticon_tips);
		vLayout2 = (LinearLayout)findViewById(R.id.bottombar_layout2);
		vTxtTips = (TextView)findViewById(R.id.bottombar_tips);		
		vTxtChkTitle = (TextView)findViewById(R.id.bottombar_checkbox_title);
		vChkBtn = (CheckBox)findViewById(R.id.bottombar_checkbox);
	}

	@Override
	public void initViewsValue() {
		// Each known action sets the bar height type and the middle button. For example,
		// KEY_PRESALE_PREVIEW picks type 1 (80dp), shows the deposit button and adds a centered
		// tip line. The other four actions use type 0 (48dp). An unknown or null action changes
		// nothing here.
		if ("cn.mivabex.KEY_ADDRESS".equals(mAction)) {
			setViewHeight(0);
			setMiddleButton(R.drawable.selector_btn,getString(R.string.createaddress),R.color.c6);
		} else if ("cn.mivabex.KEY_ADDRESS_NEW".equals(mAction)) {
			setViewHeight(0);
			setMiddleButton(R.drawable.selector_btn,getString(R.string.saveanduse),R.color.c6);
		} else if ("cn.mivabex.KEY_PRESALE".equals(mAction)) {
			setViewHeight(0);
			setMiddleButton(R.drawable.selector_btn,getString(R.string.add_shoppingcart),R.color.c6);
		} else if ("cn.mivabex.KEY_PRESALE_PREVIEW".equals(mAction)) {
			setViewHeight(1);
			setMiddleButton(R.drawable.selector_btn,getString(R.string.paydeposit2),R.color.c6);			
			setTips(getString(R.string.all_priset_des),Gravity.CENTER);
		} else if ("cn.mivabex.KEY_PRESALE_DETAIL".equals(mAction)) {
			setViewHeight(0);
			setMiddleButton(R.drawable.selector_btn,getString(R.string.payfinalprice2),R.color.c6);
		}
	}

	@Override
	public void initViewsEvent() {
		vImgLeft.setOnClickListener(this);
		vLayoutLeftBtn.setOnClickListener(this);
		vTxtMiddleBtn.setOnClickListener(this);
		vLayoutRightBtn.setOnClickListener(this);
		vImgRight.setOnClickListener(this);
		vTxtTips.setOnClickListener(this);
		vTxtChkTitle.setOnClickListener(this);
		vChkBtn.setOnClickListener(this);
	}
	@Override
	public void resetViews() {
	}
	@Override
	public void onClick(View v) {
		// Clicks that arrive before a listener is set are ignored rather than queued.
		if (mListener==null) {
			return;
		}
		if (v==vImgLeft) {
			mListener.onLeftImageClick(v);
		} else if (v==vLayoutLeftBtn) {
			mListener.onLeftButtonClick(v);
		} else if (v==vTxtMiddleBtn) {
			mListener.onMiddleButtonClick(v);
		} else if (v==vLayoutRightBtn) {
			mListener.onRightButtonClick(v);
		} else if (v==vImgRight) {
			mListener.onRightImageClick(v);
		} else if (v==vTxtTips) {
			mListener.onTipsClick(v);
		} else if (v==vTxtChkTitle || v==vChkBtn) {
			mListener.onCheckBoxClick(v,vChkBtn.isChecked());
		}
	}

	@Override
	public void setListener(FBottomBarOut obj) {
		mListener = obj;
	}

	@Override
	public void setBackground(int resId) {
		// A resId of 0 or below keeps the current background.
		if (resId>0) {
			vLayout.setBackgroundResource(resId);
		}
	}

	@Override
	public void setLeftImage(int resId, int type, int effect) {
		if (resId>0) {
			vImgLeft.setImageResource(resId);
		}
	}
	@Override
	public void setLeftImageCount(int count, int visibility, int resId) {
	}

	@Override
	public void setLeftButton(View left, int countOfBtn) {
	}
	@Override
	public void setMiddleButton(int resId,String title,int color) {
		// The button is shown only when it has both a drawable and a non-empty title. If either is
		// missing, it becomes INVISIBLE, so it keeps its space in the layout.
		if (resId>0 && !TextUtils.isEmpty(title)) {
			if (resId>0) {
				vTxtMiddleBtn.setBackgroundResource(resId);
			}
			if (!TextUtils.isEmpty(title)) {
				vTxtMiddleBtn.setText(title);
				// color is a color resource id, not an ARGB value; it is resolved through
				// getResources.
				vTxtMiddleBtn.setTextColor(getResources().getColor(color));
			}
			vTxtMiddleBtn.setVisibility(View.VISIBLE);
		} else {
			vTxtMiddleBtn.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void setRightButton(View middle, int countOfBtn) {
	}
	@Override
	public void setRightImage(int resId, int type, int effect) {
	}
	@Override
	public void setRightImageCount(int count, int visibility, int resId) {
	}

	@Override
	public void setTips(String txt, int gravity) {
		// Empty or null text leaves both the previous text and the previous gravity in place.
		if (!TextUtils.isEmpty(txt)) {
			vTxtTips.setText(txt);
			vTxtTips.setGravity(gravity);
		}
	}	
	@Override
	public void setCheckBox(int resId,String checkedTitle,String unCheckTitle) {
		if (resId>0) {			
			vChkBtn.setVisibility(View.VISIBLE);
			vChkBtn.setBackgroundResource(resId);
		} else {
			vChkBtn.setVisibility(View.GONE);
		}
		// The title is picked once from the box's current state, so calling this while the box is
		// unchecked shows unCheckTitle. When both titles are empty, the title view keeps whatever
		// visibility it already had.
		String title = vChkBtn.isChecked() ? checkedTitle : unCheckTitle;
		if (!TextUtils.isEmpty(title)) {
			vTxtChkTitle.setVisibility(View.VISIBLE);
			vTxtChkTitle.setText(title);
		}
	}
	@Override
	public void startLeftImgAnim() {
	}

	@Override
	public void startRightImgAnim() {
	}

	@Override
	public boolean isShow() {				
		// Always returns false, whatever the bar's state.
		return false;
	}

	/**
	 * 0: bar height 48dp, 1: bar height 80dp
	 */
	@Override
	public void setViewHeight(int type) {		
		// Does nothing when setData received no View. Type values other than 0 and 1 are ignored.
		// The existing LayoutParams object is changed in place rather than replaced.
		if (mView!=null) {
			if (type==0) {
				ViewGroup.LayoutParams param = mView.getLayoutParams();
				param.height = getResources().getDimensionPixelSize(R.dimen.dp_48);
			} else if (1==type) {
				ViewGroup.LayoutParams param = mView.getLayoutParams();
				param.height = getResources().getDimensionPixelSize(R.dimen.dp_80);
			}
		}
	}
	
	@Override
	public void setData(String action, Object data) {
		// The action is stored even when data is not a View; in that case the previous mView is
		// kept.
		mAction = action;
		if (data instanceof View) {
			mView = (View)data;
		}
	}
	@Override
	public void refreshTheme(String theme) {
	}
	@Override
	public void refreshUI(String action, int resultCode, Object object) {
	}
	@Override
	public void runAction(String action, Object object) {
	}
}
