/*
 * Subclass of BaseFragmentActivity whose setListener, findView, initData and onFinishLoad hooks
 * are all empty. Its onCreateFragment just returns the superclass result, so it adds no behaviour
 * of its own.
 */
package cn.mivabex.higo.app.product;

import cn.mivabex.higo.app.BaseFragment;
import cn.mivabex.higo.app.BaseFragmentActivity;

public class ProductPaidActivity extends BaseFragmentActivity {

	@Override
	public BaseFragment onCreateFragment() {
		return super.onCreateFragment();

	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onFinishLoad(Object data) {

	}

}
