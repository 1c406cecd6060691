/*
 * Shows the pre-order list: a title bar fragment on top and an order list fragment in the middle,
 * both set up with the pre-order list key. The activity relays between them and the outside. Title
 * bar taps become list actions or a back step, a list callback can recolor the title bar, and
 * refreshUI passes a refresh code or a named order action on to the list. Each return after the
 * screen was stopped asks for a list reload. Leaving may first start a page named by the intent
 * and, from source 23, the main screen.
 */
package cn.mivabex.higo.app.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.fragment.OrderFragment;
import cn.mivabex.higo.app.fragment.TitleBarFragment;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.FTitleBarIn;
import cn.mivabex.higo.app.impl.FTitleBarOut;
import cn.mivabex.higo.app.utils.HiGoUtils;

public class PreOrderActivity extends BaseHiGoFragmentActivity{
	
	/**
	 * Target page name from the finish_to_page extra; when it is not empty, runBack starts it on
	 * the way out.
	 */
	private String mToPage;
	private int from;
	private FTitleBarIn fTBIn;
	private FListViewIn fLVIn;
	
	private FTitleBarOut eventTitleBarListener = new FTitleBarOut() {
		
		@Override
		public void onRightViewClick(View v) {
		}
		
		@Override
		public void onMiddleViewClick(View v) {
			if(fLVIn != null){
				// A tap on the title scrolls the list back to its top, but only once the list
				// fragment exists.
				fLVIn.runAction("cn.mivabex.ACTION_TO_TOP", null);
			}
		}
		
		@Override
		public void onLeftViewClick(View v) {
			runBack();
		}
	};
	
	private FListViewOut eventLogisticsLitener = new FListViewOut() {
		
		@Override
		public void onItemClick(View view, int position, Object oData) {

		}

		@Override
		public void onUIRefresh(String action, Object oData) {
			if ("cn.mivabex.KEY_SET_TITLE".equals(action) && oData instanceof Integer) {
				// Only an Integer payload recolors the title bar; other payloads and actions are
				// ignored.
				fTBIn.setBackgroundColor(Integer.valueOf(oData.toString()));
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs when the screen comes back after being stopped, so posting code 1 here
		// reloads the list each time the user returns.
		runUIHandler(1);
	}
	
	@Override
	public void initFindViews() {
		HiGoApplication.getInstance().addActivity(this);
	}

	@Override
	public void initViewsValue() {
		mToPage = getIntent().getStringExtra("finish_to_page");
		from=getIntent().getIntExtra("fromWhere", 0);
		fTBIn = new TitleBarFragment();
		fLVIn = new OrderFragment();
		
		fTBIn.setData("cn.mivabex.KEY_PREORDER_LIST", null);
		fLVIn.setData("cn.mivabex.KEY_PREORDER_LIST", null);
		fTBIn.setListener(eventTitleBarListener);
		fLVIn.setListener(eventLogisticsLitener);
		runFragment(R.id.fragment_top, (Fragment) fTBIn, 1, false);
		runFragment(R.id.fragment_middle, (Fragment) fLVIn, 1, false);
	}

	@Override
	public void initViewsEvent() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (runBack()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void refreshUI(String action, int code, Object oData) {
		if (TextUtils.isEmpty(action)) {
			switch (code) {
			case 1://刷新列表
				if (fLVIn != null) {
					// Code 1 reloads by sending the pre-order list key itself, unlike
					// OrderActivity2, which sends the refresh action.
					fLVIn.runAction("cn.mivabex.KEY_ORDER_LIST", null);
				}
				break;
			default:
				break;
			}
		} else {
			// Cancel, order delete and package delete go to the list with their payload; other
			// named actions are dropped.
			if ("cn.mivabex.KEY_ORDER_CANCEL".equals(action)) {
				fLVIn.runAction(action, oData);
			}else if ("cn.mivabex.KEY_ORDER_DELETE".equals(action)) {
				fLVIn.runAction(action, oData);
			}else if ("cn.mivabex.KEY_PACKAGE_DELETE".equals(action)) {
				fLVIn.runAction(action, oData);
			}
		}
	}
	
	private boolean runBack() {
		// Both targets can be started: a non-empty mToPage together with a source of 23 starts two
		// screens before finish closes this one.
		if (!TextUtils.isEmpty(mToPage)) {
			HiGoUtils.startActivity(mContext, mToPage);
		}
		// When opened from source 23, the main screen is started on its mine section.
		if (from==23) {
			Bundle bundle=new Bundle();
			bundle.putString("requestCode", "cn.mivabex.ACTION_MAIN_MINE");
			HiGoUtils.startActivity(PreOrderActivity.this, "cn.mivabex.ACTION_MAIN",bundle);
		}
		finish();
		return true;
	}
}
