/*
 * Shows the order list: a title bar fragment and an order list fragment, both set up with
 * KEY_ORDER_LIST and placed in the top and middle containers. refreshUI forwards cancel,
 * delete-order and delete-package actions to the list unchanged. The list can recolor the title
 * bar through KEY_SET_TITLE. The back key and the title bar's left button both leave through
 * runBack.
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

public class OrderActivity extends BaseHiGoFragmentActivity {

	private FListViewIn fLVIn;
	private FTitleBarIn fTBIn;
	private String mToPage;
	/**
	 * Read from the fromWhere extra and 0 when absent; runBack checks it against 13.
	 */
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
	}

	@Override
	public void initFindViews() {
		// Registers with the application's activity list here rather than in onCreate.
		HiGoApplication.getInstance().addActivity(this);
	}

	@Override
	public void initViewsValue() {
		mToPage = getIntent().getStringExtra("finish_to_page");
		from = this.getIntent().getIntExtra("fromWhere", 0);
		fTBIn = new TitleBarFragment();
		fLVIn = new OrderFragment();
		fTBIn.setData("cn.mivabex.KEY_ORDER_LIST", null);
		fLVIn.setData("cn.mivabex.KEY_ORDER_LIST", null);
		// Listeners are set before the fragments are added to their containers.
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
		boolean bRet = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// runBack always returns true, so super only handles keys other than back.
			bRet = runBack();
		}

		if (!bRet)
			bRet = super.onKeyDown(keyCode, event);
		return bRet;
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
		if (!TextUtils.isEmpty(action)) {
			// Each of the three actions passes action and obj straight to the list; any other
			// action is ignored.
			if ("cn.mivabex.KEY_ORDER_CANCEL".equals(action)) {
				// 取消订单
				fLVIn.runAction(action, obj);
			} else if ("cn.mivabex.KEY_ORDER_DELETE".equals(action)) {
				// 删除订单
				fLVIn.runAction(action, obj);
			} else if ("cn.mivabex.KEY_PACKAGE_DELETE".equals(action)) {
				// 删除包裹
				fLVIn.runAction(action, obj);
			}
		}
	}

	private FTitleBarOut eventTitleBarListener = new FTitleBarOut() {

		@Override
		public void onRightViewClick(View view) {
		}

		@Override
		public void onMiddleViewClick(View view) {
		}

		@Override
		public void onLeftViewClick(View view) {
			// 返回
			runBack();
		}
	};

	private FListViewOut eventLogisticsLitener = new FListViewOut() {

		@Override
		public void onItemClick(View view, int position, Object entity) {
		}

		@Override
		public void onUIRefresh(String action, Object obj) {
			// The Integer payload is used as the title bar's background color.
			if ("cn.mivabex.KEY_SET_TITLE".equals(action) && obj instanceof Integer) {
				fTBIn.setBackgroundColor((Integer) obj);
			}
		}

	};

	/**
	 * 返回
	 */
	private boolean runBack() {
		// When opened with fromWhere 13, the main action is started with requestCode
		// "cn.mivabex.ACTION_MAIN_MINE" before finishing. Every path finishes.
		if (13 == from) {
			Bundle b = new Bundle();
			b.putString("requestCode", "cn.mivabex.ACTION_MAIN_MINE");
			HiGoUtils.startActivity(this, "cn.mivabex.ACTION_MAIN", b);
		}
		finish();
		return true;
	}
}
