package cn.mivabex.higo;

import cn.evnofen.framework.activity.BaseActivity;

import com.tendcloud.tenddata.TCAgent;

/**
 * App screen base: the framework BaseActivity plus the TalkingData resume/pause calls.
 */
public abstract class BaseHiGoActivity extends BaseActivity {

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
