/*
 * Shows one presale order in a single detail fragment, either as a preview (pageState 1) or as a
 * detail (pageState 2), keyed by the orderCode extra; any other state shows a toast and closes. A
 * pay result reaches refreshUI as the end-of-payment action. It is turned into a PayEntity and
 * handed to the fragment, the screen is marked as having an order, and the presale page is closed
 * if it is still registered. That mark decides how leaving works: after payment, back broadcasts a
 * finish and opens the presale order list, and before it, a preview order brings up a confirm
 * dialog. The fragment's finish request uses the same back path.
 */
package cn.mivabex.higo.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.evnofen.framework.utils.DataUtils;
import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.fragment.PreSaleDetailFragment;
import cn.mivabex.higo.app.impl.FPreSaleDetailIn;
import cn.mivabex.higo.app.impl.FPreSaleDetailOut;
import cn.mivabex.higo.app.pay.PayCenter;
import cn.mivabex.higo.app.pay.PayEntity;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

public class PreSaleDetailActivity extends BaseHiGoFragmentActivity {	
	private FPreSaleDetailIn fPSIn;
	
	/**
	 * Page mode from pageState: 1 is preview, 2 is detail, and anything else is rejected in
	 * initViewsValue.
	 */
	private int mState;
	/**
	 * Set only in preview mode; a non-null value makes runGoBack show a confirm dialog before
	 * payment.
	 */
	private Object mOrderCode;
	
	/**
	 * Becomes true once a pay result has been handed to the fragment, which switches runGoBack to
	 * the post-payment path.
	 */
	private boolean isCreateOrder;
	
	private FPreSaleDetailOut eventPreSaleLitener = new FPreSaleDetailOut() {

		@Override
		public void refreshUI(String action, int code, Object oData) {
			if ("cn.mivabex.ACTION_FINISH".equals(action)) {
				// The fragment's finish request closes the screen only when runGoBack returns
				// true.
				if (runGoBack()) {
					finish();
				}
			}
		}

		@Override
		public void refreshTheme(String action) {
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_bottom);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		runUIHandler(4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 206 with RESULT_OK (-1) reloads the preview; cancelled or other results are
		// ignored.
		if (206 == requestCode && -1 == resultCode) {
			if (fPSIn != null) {
				fPSIn.refreshUI("cn.mivabex.KEY_PRESALE_PREVIEW", 0, null);
			}
		}
	}
	
	@Override
	public void initFindViews() {

	}

	@Override
	public void initViewsValue() {
		mState = getIntent().getIntExtra("pageState", 0);
		mOrderCode = null;
		fPSIn = new PreSaleDetailFragment();
		if (1 == mState) {
			mOrderCode = getIntent().getStringExtra("orderCode");
			fPSIn.setData("cn.mivabex.KEY_PRESALE_PREVIEW", getIntent().getStringExtra("orderCode"));
		} else if (2 == mState) {
			fPSIn.setData("cn.mivabex.KEY_PRESALE_DETAIL", getIntent().getStringExtra("orderCode"));
		} else {
			// With no valid mode there is nothing to show, so the screen closes and the return
			// skips setting the listener and attaching the fragment.
			ToastUtils.showToast(R.string.product_null).keepShowTime();
			finish();
			return;
		}
		fPSIn.setListener(eventPreSaleLitener);
		runFragment(R.id.fragment_middle, (Fragment) fPSIn, 1, false);
	}

	@Override
	public void initViewsEvent() {
		
	}

	@Override
	public void refreshUI(String action, int code, Object oData) {
		if (!TextUtils.isEmpty(action)) {
			if ("cn.mivabex.ACTION_PAY_END".equals(action)) {
				if (fPSIn != null) {
					// The broadcast's extras (PayCenter's keys) become the PayEntity the fragment acts on.
					if (oData instanceof Bundle) {
						PayEntity pay = new PayEntity();
						pay.setOrderId(((Bundle) oData).getString(PayCenter.PAY_ORDER_ID));
						pay.setOrderCode_Pay(((Bundle) oData).getString(PayCenter.PAY_ORDER_PAYCODE));
						pay.setPayStatus(((Bundle) oData).getInt(PayCenter.PAY_FINISH_CODE));
						oData = pay;
					}
					fPSIn.runAction("cn.mivabex.ACTION_PAY_END", oData);
					// The flag is set even when oData was not a Bundle and went to the fragment as
					// is.
					isCreateOrder = true;
					
					//关闭预售页
					if (null != HiGoApplication.getInstance().getActivity("PreSaleActivity")) {
						HiGoApplication.getInstance().getActivity("PreSaleActivity").finish();
						HiGoApplication.getInstance().removeActivity("PreSaleActivity");
					}
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The screen closes here only on the post-payment path; when runGoBack returns false,
			// the key goes to the default handling below.
			if (runGoBack()) {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean runGoBack() {
		if (isCreateOrder) {
			// Sends the finish action with code 211 through DataUtils, then opens the presale
			// order page with 23.
			DataUtils.getInstance().refreshUI("cn.mivabex.ACTION_FINISH", 211);
			ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_PRESALE_ORDER, null, 23);
			return true;
		} else {
			if (mOrderCode != null) {
				// In the confirm dialog, the first listener only dismisses it, while the second
				// dismisses it and closes the screen.
				DialogUtils.showOkCancel(mContext, getString(R.string.reminder),
						getString(R.string.dialog_product_goback), getString(R.string.dialog_product_buy),
						getString(R.string.dialog_product_cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtils.dismiss();
							}
						},
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtils.dismiss();
								finish();
							}
						});
			}
		}
		// Every path except the post-payment one returns false, including the one that shows the
		// dialog.
		return false;
	}
}
