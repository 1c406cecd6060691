/*
 * Screen that shows an incoming customer-service message in a dialog view with look and cancel
 * actions. The avatar URL, sender name and text come from the intent extras "csHeadUrl",
 * "csFromName" and "csContent". They are read when the screen is first set up, and again when it
 * is relaunched through onNewIntent. Both actions close the screen with the anim_hide exit
 * animation.
 */
package cn.mivabex.higo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.view.UIMeiQiaMessageView;
import cn.mivabex.higo.meiqia.MeiQiaContanst;

public class ActivityMeiQiaNewMessage extends BaseHiGoFragmentActivity {
	
	UIMeiQiaMessageView mView;
    
    private String mHeaderUrl;
    private String mCustomerName;
    private String mMessage;
    
    private View.OnClickListener mOnLookListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Initializes MeiQia through the application first if MeiQiaContanst.isInit says it
			// has not run, then calls initInfo on a fresh MeiQiaContanst.
			if(!MeiQiaContanst.isInit) {
				HiGoApplication.getInstance().initMeiQia();
			}
			new MeiQiaContanst(HiGoApplication.getInstance()
					.getApplicationContext()).initInfo(null);
			finish();
		}
	};
	
	private View.OnClickListener mOnCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meiqia_new_message);
	}
    
    @Override
    public void initFindViews() {
        mView = (UIMeiQiaMessageView)findViewById(R.id.ui_message_dialog);
        mView.setOnLookListener(mOnLookListener);
        mView.setOnCancelListener(mOnCancelListener);
    }

	@Override
	public void initViewsValue() {
		initIntent(getIntent());
	}

	@Override
	public void initViewsEvent() {
		
		
	}

	@Override
	public void refreshUI(String action, int code, Object entity) {
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initIntent(intent);
	}
     
	/**
	 * Dereferences mView, so it relies on initFindViews having run first. An intent without extras
	 * leaves the view untouched.
	 */
	private void initIntent(Intent intent) {
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				mHeaderUrl = bundle.getString("csHeadUrl");
				mCustomerName = bundle.getString("csFromName");
				mMessage = bundle.getString("csContent");
				mView.setViewData(mHeaderUrl, mCustomerName, mMessage);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.anim_hide);
	}
    
}
