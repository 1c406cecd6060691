/*
 * Hosts a TaListFragment in the activity_fragment_middle container and closes itself when a
 * refreshUI broadcast satisfies HiGoUtils.finishActivity with code 209.
 */
package cn.mivabex.higo.app.ta;

import android.os.Bundle;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.utils.HiGoUtils;

/**
 * 我的潮品
 * 
 */
public class TaListActivity extends BaseHiGoFragmentActivity{
	
	private TaListFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_middle);
	}

	@Override
	public void initFindViews() {}

	@Override
	public void initViewsValue() {
		mFragment = new TaListFragment();
		runFragment(R.id.fragment_middle, mFragment, 1, false);
	}

	@Override
	public void initViewsEvent() {}

	@Override
	public void refreshUI(String action, int what, Object obj) {
		if(HiGoUtils.finishActivity(action, obj, 209)){
			finish();
		}
	}
}
