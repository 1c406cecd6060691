/*
 * Hosts a ShoppingCartFragment and forwards work to it. A receiver registered in initData calls
 * fromLogin when a login broadcast names the cart as its source, and activity results are passed
 * on unchanged. onDestroy unregisters the receiver and asks the application to remove the entry
 * named "ShoppingCartActivity".
 */
package cn.mivabex.higo.app.shoppingcart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.app.BaseFragment;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.product.ProductDetailItem;

import java.util.ArrayList;

public class ShoppingCartActivity extends BaseFragmentActivity {

	private ShoppingCartFragment cartFragment;
	private ArrayList<ProductDetailItem> mData;

	@Override
	public BaseFragment onCreateFragment() {

		// A typed reference is kept so that the receiver and onActivityResult can call methods
		// specific to the fragment.
		mContentFragment = cartFragment = new ShoppingCartFragment();
		return mContentFragment;
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void initData() {
		initReceive();
	}

	private void initReceive() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.mivabex.higo.login");
		registerReceiver(loginSuccess, intentFilter);
	}

	public BroadcastReceiver loginSuccess = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String from = intent.getStringExtra("from");
			// Only broadcasts whose "from" extra equals "shoppingCart" reach the fragment; any
			// other source is ignored.
			if (from.equals("shoppingCart")) {
				cartFragment.fromLogin();
			}
		}
	};

	@Override
	protected void setListener() {

	}

	@Override
	protected void onFinishLoad(Object object) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		cartFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field after unregistering means a repeated call cannot unregister the
		// receiver twice.
		if (loginSuccess != null) {
			unregisterReceiver(loginSuccess);
			loginSuccess = null;
		}
		HiGoApplication.getInstance().removeActivity("ShoppingCartActivity");
	}
}
