/*
 * Shows logistics for one package under a title bar, taking the package id and code from the
 * launching intent. initViewsValue wraps them in a PackageEntity and hands it to LogisticsFragment
 * inside the shared activity_fragment layout. The fragment's KEY_SET_TITLE callback sets the title
 * bar's background colour and shows the package code.
 */
package cn.mivabex.higo.app.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.PackageEntity;
import cn.mivabex.higo.app.fragment.LogisticsFragment;
import cn.mivabex.higo.app.fragment.TitleBarFragment;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.FTitleBarIn;
import cn.mivabex.higo.app.impl.FTitleBarOut;

public class LogisticsActivity extends BaseHiGoFragmentActivity {

	private FTitleBarIn fTBIn;
	private FListViewIn fLVIn;
	private PackageEntity mEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
	}

	@Override
	public void initFindViews() {

	}

	@Override
	public void initViewsValue() {

		// getStringExtra returns null for a missing extra, so either field of mEntity can be null.
		String packId = getIntent().getStringExtra("packId");
		String packCode = getIntent().getStringExtra("packCode");
		
		mEntity = new PackageEntity();
		mEntity.setPackId(packId);
		mEntity.setPackageCode(packCode);
		
		fTBIn = new TitleBarFragment();
		fLVIn = new LogisticsFragment();

		fTBIn.setData("cn.mivabex.KEY_LOGISTICS", null);
		fLVIn.setData("cn.mivabex.KEY_LOGISTICS", mEntity);

		fTBIn.setListener(eventTitleBarListener);
		fLVIn.setListener(eventLogisticsLitener);

		runFragment(R.id.fragment_top, (Fragment) fTBIn, 1, false);
		runFragment(R.id.fragment_middle, (Fragment) fLVIn, 1, false);

	}

	@Override
	public void initViewsEvent() {

	}

	@Override
	public void refreshUI(String action, int what, Object obj) {

	}

	private FTitleBarOut eventTitleBarListener = new FTitleBarOut() {
		@Override
		public void onLeftViewClick(View v) {
			finish();
		}

		@Override
		public void onMiddleViewClick(View v) {

		}

		@Override
		public void onRightViewClick(View v) {

		}
	};

	private FListViewOut eventLogisticsLitener = new FListViewOut() {
		@Override
		public void onUIRefresh(String action, Object obj) {
			if ("cn.mivabex.KEY_SET_TITLE".equals(action)) {
				// The payload must be an Integer, which is passed to setBackgroundColor. Nothing
				// changes while the title bar reports isShow() as false, and the title falls back
				// to an empty string if mEntity is null.
				if (obj instanceof Integer) {
					if (fTBIn.isShow()) {
						fTBIn.setBackgroundColor((Integer) obj);
						fTBIn.setMiddleText(mEntity==null?"":mEntity.getPackageCode());
					}
				}
			}
		}

		@Override
		public void onItemClick(View v, int position, Object obj) {

		}

	};
}
