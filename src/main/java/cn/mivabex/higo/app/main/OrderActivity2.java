/*
 * Hosts an order list screen made of two fragments: a title bar in the top container and an order
 * list in the middle one, both set up with the order-list key. The activity sits between them.
 * Title bar taps become list actions or a back step, and list callbacks can recolor the title bar.
 * Outside requests arrive through refreshUI as either a numeric code with no action, where code 1
 * refreshes the list, or a named order or package action that is passed to the list with its data.
 * The fragment fields are set in initViewsValue, so the listeners depend on it having run.
 */
package cn.mivabex.higo.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.fragment.OrderFragment2;
import cn.mivabex.higo.app.fragment.TitleBarFragment;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.FTitleBarIn;
import cn.mivabex.higo.app.impl.FTitleBarOut;
import cn.mivabex.higo.app.utils.HiGoUtils;

public class OrderActivity2 extends BaseHiGoFragmentActivity{
			
	/**
	 * Where the screen was opened from, read from the fromWhere extra (default 0); runBack checks
	 * it for 13.
	 */
	private int from;
	private FTitleBarIn fTBIn;
	private FListViewIn fLVIn;
	private String mToPage;
	
	private FTitleBarOut eventTitleBarListener = new FTitleBarOut() {
		
		@Override
		public void onRightViewClick(View v) {
		}
		
		@Override
		public void onMiddleViewClick(View v) {
			if(fLVIn != null){
				// A tap on the title scrolls the list back to its top; nothing happens while the
				// list fragment does not exist yet.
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
			// Only an Integer payload is taken as the new title bar color; any other payload type
			// or action is ignored.
			if ("cn.mivabex.KEY_SET_TITLE".equals(action) && oData instanceof Integer) {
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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-entry through a new intent posts UI code 1, the same code refreshUI treats as a list
		// refresh.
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
		if (getIntent().getBooleanExtra("refersh_orderlist",false)) {
			
		}
		fTBIn = new TitleBarFragment();
		fLVIn = new OrderFragment2();
		fTBIn.setData("cn.mivabex.KEY_ORDER_LIST", null);
		fLVIn.setData("cn.mivabex.KEY_ORDER_LIST", null);
		fTBIn.setListener(eventTitleBarListener);
		fLVIn.setListener(eventLogisticsLitener);
		// The fragments are attached only after their data and listeners are set, so they start
		// with both.
		runFragment(R.id.fragment_top, (Fragment) fTBIn, 1, false);
		runFragment(R.id.fragment_middle, (Fragment) fLVIn, 1, false);
	}

	@Override
	public void initViewsEvent() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// runBack always returns true, so the back key is always consumed here and the default
		// handling below never runs for it.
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
					fLVIn.runAction("cn.mivabex.ACTION_REFRESH", null);
				}
				break;
			default:
				break;
			}
		} else {
			if ("cn.mivabex.KEY_ORDER_CANCEL".equals(action)) {
				// Cancel, order delete and package delete are forwarded unchanged with their
				// payload; any other named action is dropped.
				fLVIn.runAction(action, oData);
			}else if ("cn.mivabex.KEY_ORDER_DELETE".equals(action)) {
				fLVIn.runAction(action, oData);
			}else if ("cn.mivabex.KEY_PACKAGE_DELETE".equals(action)) {
				fLVIn.runAction(action, oData);
			}
		}
	}
	
	private boolean runBack() {
		// When opened from source 13, the main screen is started on its mine section before this
		// screen closes.
		if (from==13) {
			Bundle bundle=new Bundle();
			bundle.putString("requestCode", "cn.mivabex.ACTION_MAIN_MINE");
			HiGoUtils.startActivity(OrderActivity2.this, "cn.mivabex.ACTION_MAIN",bundle);
		}
		finish();
		return true;
	}
}
