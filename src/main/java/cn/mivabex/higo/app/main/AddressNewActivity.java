/*
 * Shows the add or edit address form as a title bar fragment over an address-form fragment, with a
 * city picker view that can sit on top. The launch extra pageState, default 3, is kept in mState.
 * It decides whether a stored address is loaded and which action the title's right button sends to
 * the form fragment. The form reports back through eventAddressLitener: finishing, deleting,
 * uploading an ID card, or asking to show or hide the picker. Picker requests travel as Messages
 * through runUIHandler into refreshUI. Album picks returned to onActivityResult are passed into
 * the form, sorted by request code.
 */
package cn.mivabex.higo.app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.entitys.CityEntity;
import cn.mivabex.higo.app.fragment.AddressNewFragment;
import cn.mivabex.higo.app.fragment.TitleBarFragment;
import cn.mivabex.higo.app.impl.FAddressViewIn;
import cn.mivabex.higo.app.impl.FBottomBarOut;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.FTitleBarIn;
import cn.mivabex.higo.app.impl.FTitleBarOut;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.view.UICity;

import java.util.ArrayList;

public class AddressNewActivity extends BaseHiGoFragmentActivity {

    // 地址
    private AddressEntity mAddressEntity;

    private int mState;

    /**
     * Message codes read by refreshUI to show or hide the city picker.
     */
    private static final int SHOW_UICITY = 1;
    private static final int HIDE_UICITY = 0;

    private FTitleBarIn fTBIn;
    private FAddressViewIn fAVIn;

    private View vBottomBar;
    private UICity vUICity;

    private FTitleBarOut eventTitleBarListener = new FTitleBarOut() {

        @Override
        public void onLeftViewClick(View view) {
            runBackClick();
        }

        @Override
        public void onMiddleViewClick(View view) {

        }

        @Override
        public void onRightViewClick(View view) {
            // Maps the state to a form action: 1 edits, 5 edits with ID card, 6 adds in the
            // selection flow, and any other value, such as the default 3, adds a new address.
            // Example: pageState 5 sends KEY_ADDRESS_EDIT_IDCARD.
            if (1 == mState) {
                fAVIn.runAction("cn.mivabex.KEY_ADDRESS_EDIT", null);
            } else if(5==mState){
            	fAVIn.runAction("cn.mivabex.KEY_ADDRESS_EDIT_IDCARD", null);
            }else if(6==mState){
            	fAVIn.runAction("cn.mivabex.KEY_ADDRESS_NEW_SELECT", null);
            } 
            else {
                fAVIn.runAction("cn.mivabex.KEY_ADDRESS_NEW", null);
            }
        }

    };

    private FListViewOut eventAddressLitener = new FListViewOut() {

        @Override
        public void onUIRefresh(String action, Object obj) {
            if ("cn.mivabex.ACTION_FINISH".equals(action)) {
            	// This check covers only the next statement, so states 5 and 6 skip reopening the
            	// address list. Every state still runs the rest of the block.
            	if(5!=mState&&6!=mState)
                HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_ADDRESS");
                fAVIn.refreshUI("cn.mivabex.ACTION_FINISH", 0, null);
                if(getIntent()!=null&&getIntent().getExtras()!=null){
                	// A launch extras int requestCode of 100 is echoed back as result code 100.
                	// getInt gives 0 when the key is absent, so no result is set then.
                	if(getIntent().getExtras().getInt("requestCode")==100){
                		AddressNewActivity.this.setResult(100);
                	}
                }
                finish();
            } else if ("cn.mivabex.KEY_ADDRESS_DEL".equals(action)) {
                HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_ADDRESS");
            } else if ("cn.mivabex.KEY_SHOW_UICITY".equals(action)) {
                // The fragment's obj travels in the Message so refreshUI can read an area code
                // from it.
                Message msg = new Message();
                msg.what = SHOW_UICITY;
                msg.obj = obj;
                runUIHandler(msg);
            } else if ("cn.mivabex.KEY_HIDE_UICITY".equals(action)) {
                Message msg = new Message();
                msg.what = HIDE_UICITY;
                msg.obj = obj;
                runUIHandler(msg);
            } else if ("cn.mivabex.KEY_ADDRESS_UPLOAD_IDCARD".equals(action)) {
            	// After an ID card upload, this reopens the address list and closes without
            	// sending ACTION_FINISH to the fragment.
            	HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_ADDRESS");
            	finish();
            }
        }

        @Override
        public void onItemClick(View view, int position, Object obj) {

        }
    };

    private FBottomBarOut eventBottomBarListener = new FBottomBarOut() {

        @Override
        public void onLeftImageClick(View view) {

        }

        @Override
        public void onLeftButtonClick(View view) {

        }

        @Override
        public void onMiddleButtonClick(View view) {
            if (1 == mState) {
                fAVIn.runAction("cn.mivabex.KEY_ADDRESS_EDIT", null);
            } else if(5==mState){
            	fAVIn.runAction("cn.mivabex.KEY_ADDRESS_EDIT_IDCARD", null);
            }else if(6==mState){
            	fAVIn.runAction("cn.mivabex.KEY_ADDRESS_NEW_SELECT", null);
            } else {
                fAVIn.runAction("cn.mivabex.KEY_ADDRESS_NEW", null);
            }
        }

        @Override
        public void onRightButtonClick(View view) {

        }

        @Override
        public void onRightImageClick(View view) {

        }

        @Override
        public void onTipsClick(View view) {

        }

        @Override
        public void onCheckBoxClick(View view, boolean isChecked) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_new);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request 204 may bring two album pictures: the first goes to slot 204 and the second to
    	// slot 205, and any further URLs are ignored. Nothing happens unless the result is
    	// RESULT_OK, data is present and the form fragment exists.
    	if(204==requestCode){
    		if(Activity.RESULT_OK==resultCode&&data!=null)
    		if(data!=null&&fAVIn!=null){
				ArrayList<String> urls= data.getStringArrayListExtra("ALBUM_DATA");
    			 if(urls!=null){
    				 if(urls.size()>0){
    					 fAVIn.refreshUI("cn.mivabex.KEY_ALBUM_RESULT", 204, urls.get(0));
    				 }
    				 if(urls.size()>1){
    					 fAVIn.refreshUI("cn.mivabex.KEY_ALBUM_RESULT", 205, urls.get(1));
    				 } 
    			 }
    		}
    	}else if(205==requestCode){
    		// Request 205 fills only slot 205, using the first URL.
    		if(Activity.RESULT_OK==resultCode&&data!=null)
    		if(data!=null&&fAVIn!=null){
				ArrayList<String> urls= data.getStringArrayListExtra("ALBUM_DATA");
    			 if(urls!=null){
    				 if(urls.size()>0){
    					 fAVIn.refreshUI("cn.mivabex.KEY_ALBUM_RESULT", 205, urls.get(0));
    				 }
    			 }
    		}
    	}
    }

    @Override
    public void initFindViews() {
        vBottomBar = findViewById(R.id.address_new_bottom);
        vUICity = (UICity) findViewById(R.id.ui_city);

    }

    @Override
    public void initViewsValue() {
        // Only states 1 and 5 load the entity stored under KEY_ADDRESS_NEW with the edit title.
        // Every other state passes null to the form and uses the new-address title.
        mState = getIntent().getIntExtra("pageState", 3);
        fTBIn = new TitleBarFragment();
        fAVIn = new AddressNewFragment();
        if (1 == mState || 5==mState) {
            mAddressEntity = HiGoEntityUtils.getAddressEntity("cn.mivabex.KEY_ADDRESS_NEW");
            fTBIn.setData("cn.mivabex.KEY_ADDRESS_EDIT", null);
        }else {
            mAddressEntity = null;
            fTBIn.setData("cn.mivabex.KEY_ADDRESS_NEW", null);
        }
       

        fAVIn.setData("cn.mivabex.KEY_ADDRESS", mAddressEntity);

        fTBIn.setListener(eventTitleBarListener);
        fAVIn.setListener(eventAddressLitener);

        runFragment(R.id.address_new_top, (Fragment) fTBIn, 1, false);
        runFragment(R.id.address_new_middle, (Fragment) fAVIn, 1, false);
    }

    @Override
    public void initViewsEvent() {
        // A city picked in the picker goes to the form under KEY_CITY. Closing the picker hides it
        // through the same HIDE_UICITY path as the fragment uses.
        vUICity.setListener(new UICity.onCitySelectedListener() {

            @Override
            public void onCitySelected(CityEntity bean) {
                fAVIn.refreshUI("cn.mivabex.KEY_CITY", 0, bean);
            }

            @Override
            public void onUIClose() {
                runUIHandler(HIDE_UICITY);
            }
        });
    }

    @Override
    public void refreshUI(String action, int what, Object obj) {
        // Only calls with an empty action reach the switch; any non-empty action returns at once.
        if (!TextUtils.isEmpty(action)) {
            return;
        }
        switch (what) {
        case SHOW_UICITY:
            vUICity.setVisibility(View.VISIBLE);
            // The area code stays 0 when obj is null or not an Integer.
            int areaCode = 0;
            if (obj instanceof Integer) {
                areaCode = (Integer) obj;
            }
            vUICity.setViewValue(areaCode);
            break;
        case HIDE_UICITY:
            vUICity.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (runBackClick()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean runBackClick() {
        // An open picker absorbs the back press. Otherwise the form is told ACTION_FINISH and the
        // activity finishes; returning false lets onKeyDown pass the key on to the superclass.
        if (vUICity.getVisibility() == View.VISIBLE) {
            vUICity.setVisibility(View.GONE);
            return true;
        } else {
            fAVIn.refreshUI("cn.mivabex.ACTION_FINISH", 0, null);
            finish();
            return false;
        }
    }
}
