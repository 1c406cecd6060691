package cn.mivabex.higo;

import cn.evnofen.framework.fragment.BaseFragmentActivity2;

import com.tendcloud.tenddata.TCAgent;

/**
 * App fragment screen base: the framework BaseFragmentActivity2 plus the TalkingData
 * resume/pause calls.
 */
public abstract class BaseHiGoFragmentActivity extends BaseFragmentActivity2 {

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
