/*
 * Previews a presale product before payment using three fragments, a title bar, the presale detail
 * and a bottom bar, each placed in its own container. Only pageState 0 gives the fragments the
 * preview key, the product id from the datastr extra and the bottom bar container view. Other
 * states still attach the fragments, but without that data. The bottom bar's middle button starts
 * the pay check in the detail fragment, and back, from either the key or the title bar, goes
 * through runBackClick.
 */
package cn.mivabex.higo.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.fragment.BottomBarFragment;
import cn.mivabex.higo.app.fragment.PreSaleDetailFragment;
import cn.mivabex.higo.app.fragment.TitleBarFragment;
import cn.mivabex.higo.app.impl.FBottomBarIn;
import cn.mivabex.higo.app.impl.FBottomBarOut;
import cn.mivabex.higo.app.impl.FPreSaleDetailIn;
import cn.mivabex.higo.app.impl.FPreSaleDetailOut;
import cn.mivabex.higo.app.impl.FTitleBarIn;
import cn.mivabex.higo.app.impl.FTitleBarOut;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;

public class PreSalePreviewActivity extends BaseHiGoFragmentActivity {

	private int mState;
	/**
	 * Product handed to the detail fragment; when none is set, a ProductDetailItem is created that
	 * carries only the pid.
	 */
	private ProductEntity mEntity;
	
	private FTitleBarIn fTBIn;
	private FPreSaleDetailIn fPSIn;
	private FBottomBarIn fBBIn;
	
	/**
	 * Bottom container view; it must be found in initFindViews before initViewsValue hands it to
	 * the bottom bar fragment and makes it visible.
	 */
	private View vBottomBar;
	
	private FTitleBarOut eventTitleBarListener = new FTitleBarOut() {
		
		@Override
		public void onRightViewClick(View v) {
		}
		
		@Override
		public void onMiddleViewClick(View v) { 
			
		}
		
		@Override
		public void onLeftViewClick(View v) {
			
			runBackClick();
		}
	};
	
	private FPreSaleDetailOut eventPreSaleLitener = new FPreSaleDetailOut() {
		
		@Override
		public void refreshUI(String action, int code, Object oData) {	
			
		}
		
		@Override
		public void refreshTheme(String action) {
			
		}
	};
	
	private FBottomBarOut eventBottomBarListener = new FBottomBarOut() {
		
		@Override
		public void onTipsClick(View v) {
			
		}
		
		@Override
		public void onRightImageClick(View v) {

		}
		
		@Override
		public void onRightButtonClick(View v) {
		
		}
		
		@Override
		public void onMiddleButtonClick(View v) {
			// The pay check runs only in state 0, the only state whose detail fragment was given a
			// product.
			if (mState == 0 && fPSIn != null) {
				fPSIn.runAction("cn.mivabex.KEY_PRESALE_PAY_CHECK", null);
			}
		}
		
		@Override
		public void onLeftImageClick(View v) {

		}
		
		@Override
		public void onLeftButtonClick(View v) {
			
		}

		@Override
		public void onCheckBoxClick(View v, boolean state) {

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		runUIHandler(4);
	}
	
	@Override
	public void initFindViews() {
		vBottomBar = findViewById(R.id.fragment_bottom);
	}

	@Override
	public void initViewsValue() {
		mState = getIntent().getIntExtra("pageState", 0);
		
		// An entity that is already set is kept, so a repeated call reuses the same object.
		if (null == mEntity) {
			mEntity = new ProductDetailItem();
		}
		
		fTBIn = new TitleBarFragment();
		fPSIn = new PreSaleDetailFragment();
		fBBIn = new BottomBarFragment();
		
		if (mState == 0) {
			// In state 0 the datastr extra holds the product id.
			String pid = getIntent().getStringExtra("datastr");
			mEntity.setPid(pid);
			fTBIn.setData("cn.mivabex.KEY_PRESALE_PREVIEW", null);
			fPSIn.setData("cn.mivabex.KEY_PRESALE_PREVIEW", mEntity);
			fBBIn.setData("cn.mivabex.KEY_PRESALE_PREVIEW", vBottomBar);
		}
		
		fTBIn.setListener(eventTitleBarListener);
		fPSIn.setListener(eventPreSaleLitener);
		fBBIn.setListener(eventBottomBarListener);
		
		runFragment(R.id.fragment_top, (Fragment) fTBIn, 1, false);
		runFragment(R.id.fragment_middle, (Fragment) fPSIn, 1, false);
		runFragment(R.id.fragment_bottom, (Fragment) fBBIn, 1, false);
		// The bottom container is shown explicitly once its fragment has been attached.
		vBottomBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void initViewsEvent() {
		
	}

	@Override
	public void refreshUI(String action, int code, Object oData) {
		if (TextUtils.isEmpty(action)) {
			
		} else {
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// State 1 consumes the key. States 0 and 2 finish but return false, so the key still
			// reaches the default handling.
			if (runBackClick()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean runBackClick() {
		// State 1 does not close the screen; it posts UI code 2 instead.
		if (1 == mState) {
			runUIHandler(2);
			return true;
		} else if (mState == 0 || 2 == mState) {
			finish();
		}
		return false;
	}

}
