/*
 * Hosts the invite-friends fragment: onCreate sets a layout with a middle container, and
 * initViewsValue creates an InviationFragment and places it there through runFragment.
 */
package cn.mivabex.higo.app.invitation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;

public class InvitationActivity extends BaseHiGoFragmentActivity {

	private Fragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_middle);
	}

	@Override
	public void initFindViews() {
	}

	@Override
	public void initViewsValue() {
		// A new fragment is created on each call.
		mFragment = new InviationFragment();
		runFragment(R.id.fragment_middle, mFragment, 1, false);
	}

	@Override
	public void initViewsEvent() {
	}

	@Override
	public void refreshUI(String flag, int notiType, Object argsValue) {
	}

}
