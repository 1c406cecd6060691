/*
 * Shows the saved-address screen as three fragments: a title bar, an address list and a bottom
 * bar. mState is a small state number that decides what the title's right button and the back key
 * do. Launching with pageState 2 turns on selection mode, where picking an address closes the
 * screen. Fragments report user actions through the listener objects. Those listeners either open
 * the new-address screen or call runUIHandler, whose codes reach refreshUI to switch the list
 * between edit and select views or to reload it. vBottomBar is looked up in initFindViews and
 * handed to the bottom bar fragment in initViewsValue, so it has to be found first.
 */
package cn.mivabex.higo.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.activity.ActivityPageExecuteFragment;
import cn.mivabex.higo.app.fragment.AddressFragment;
import cn.mivabex.higo.app.fragment.BottomBarFragment;
import cn.mivabex.higo.app.fragment.TitleBarFragment;
import cn.mivabex.higo.app.impl.FAddressViewIn;
import cn.mivabex.higo.app.impl.FBottomBarIn;
import cn.mivabex.higo.app.impl.FBottomBarOut;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.FTitleBarIn;
import cn.mivabex.higo.app.impl.FTitleBarOut;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;

import com.tendcloud.tenddata.TCAgent;

public class AddressActivity extends BaseHiGoFragmentActivity {
    // 返回用状态
    private int mState;

    // 选择地址用
    private boolean isSelect = false;

    private FTitleBarIn fTBIn;
    private FAddressViewIn fAVIn;
    private FBottomBarIn fBBIn;

    private View vBottomBar;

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
            // The right button toggles between select state 2 and edit state 1, and does nothing
            // in state 0. Example: in state 2 a click sends code 1, so the right text becomes
            // finish, the list enters its edit view and mState becomes 1.
            if (2 == mState) {
                runUIHandler(1);
            } else if (1 == mState) {
                runUIHandler(2);
            }
        }

    };

    private FListViewOut eventAddressLitener = new FListViewOut() {

        @Override
        public void onUIRefresh(String action, Object obj) {
            // Editing an address opens the new-address screen with pageState 1. That makes the
            // screen load the entity stored under KEY_ADDRESS_NEW and show its edit title.
            if ("cn.mivabex.KEY_ADDRESS_EDIT".equals(action)) {
                Bundle bundle = new Bundle();
                bundle.putInt("pageState", 1);
                HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_ADDRESS_NEW", bundle);
            } else if ("cn.mivabex.KEY_ADDRESS_SELECT".equals(action)) {
                // Picking an address closes the screen only in selection mode; otherwise the event
                // is ignored here.
                if (isSelect) {
                    finish();
                }
            } else if ("cn.mivabex.KEY_SHOW_TITLEBAR_RIGHT".equals(action)) {
                fTBIn.setRightVisibility(View.VISIBLE);
            } else if ("cn.mivabex.KEY_HIDE_TITLEBAR_RIGHT".equals(action)) {
                fTBIn.setRightVisibility(View.GONE);
            } else if ("cn.mivabex.KEY_ADDRESS_DEL".equals(action)) {
                // After a delete, code 4 reloads the list in the mode fixed at launch.
                runUIHandler(4);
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
            // mState is only ever set to 0, 1 or 2 in this class, so this check passes in every
            // state.
            if (mState == 0 || 1 == mState || 2 == mState) {
            	TCAgent.onEvent(mContext, "地址管理界面", "地址页新建地址PVUV");
                // Clears the shared entity, then opens the new-address screen with no pageState.
                // That screen falls back to its default of 3 and starts with no entity and the
                // new-address title.
                HiGoEntityUtils.clearEntity("cn.mivabex.KEY_ADDRESS_NEW");
                HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_ADDRESS_NEW");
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
        setContentView(R.layout.activity_fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this activity receives a new intent, code 4 reloads the list in its launch mode.
        runUIHandler(4);
    }

    @Override
    public void initFindViews() {
        vBottomBar = findViewById(R.id.fragment_bottom);
    }

    @Override
    public void initViewsValue() {
        // pageState 2 means selection mode. Any other value, or none, ends up as 0 below, so a
        // passed 1 is not kept.
        mState = getIntent().getIntExtra("pageState", 0);
        if (2 == mState) {
            isSelect = true;
        }
        fTBIn = new TitleBarFragment();
        fAVIn = new AddressFragment();
        fBBIn = new BottomBarFragment();

        if (isSelect) {
            fTBIn.setData("cn.mivabex.KEY_ADDRESS_SELECT", null);
            fAVIn.setData("cn.mivabex.KEY_ADDRESS_SELECT", null);
            mState = 2;
        } else {
            fTBIn.setData("cn.mivabex.KEY_ADDRESS", null);
            fAVIn.setData("cn.mivabex.KEY_ADDRESS", null);
            mState = 0;
        }
        // The bottom bar always uses the plain address key, whatever the mode, and is given the
        // view found in initFindViews.
        fBBIn.setData("cn.mivabex.KEY_ADDRESS", vBottomBar);

        fTBIn.setListener(eventTitleBarListener);
        fAVIn.setListener(eventAddressLitener);
        fBBIn.setListener(eventBottomBarListener);

        runFragment(R.id.fragment_top, (Fragment) fTBIn, 1, false);
        runFragment(R.id.fragment_middle, (Fragment) fAVIn, 1, false);
        runFragment(R.id.fragment_bottom, (Fragment) fBBIn, 1, false);

        vBottomBar.setVisibility(View.VISIBLE);

        // When fromWhere is 7, this sets a static flag on ActivityPageExecuteFragment; nothing in
        // this class clears it.
        if (7 == getIntent().getIntExtra("fromWhere", 0)) {
            ActivityPageExecuteFragment.GO_ADDRESS_SELECT = true;
        }
    }

    @Override
    public void initViewsEvent() {

    }

    @Override
    public void refreshUI(String action, int what, final Object obj) {
        // Only calls with an empty action reach the switch; any non-empty action returns at once.
        if (!TextUtils.isEmpty(action)) {
            return;
        }
        switch (what) {
        case 1:
            fTBIn.setRightText(getString(R.string.finish));
            fAVIn.refreshUI("cn.mivabex.KEY_ADDRESS_EDIT", 0, null);
            mState = 1;
            break;
        case 2:
            fTBIn.setRightText(getString(R.string.edit));
            fAVIn.refreshUI("cn.mivabex.KEY_ADDRESS_SELECT", 0, null);
            mState = 2;
            break;
        // Code 4 reloads the list through runAction in the mode fixed at launch. It resets mState
        // to 2 or 0 and the right text to edit or none, which also leaves edit state 1.
        case 4:
            if (isSelect) {
                fTBIn.setRightText(getString(R.string.edit));
                fAVIn.runAction("cn.mivabex.KEY_ADDRESS_SELECT", null);
                mState = 2;
            } else {
                fTBIn.setRightText(null);
                fAVIn.runAction("cn.mivabex.KEY_ADDRESS", null);
                mState = 0;
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is consumed only when runBackClick returns true, that is when leaving edit
            // state. Otherwise the activity has already called finish and the key still goes to
            // the superclass.
            if (runBackClick()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean runBackClick() {
        // In edit state 1, back returns to the select view with code 2 instead of closing; states
        // 0 and 2 close the screen.
        if (1 == mState) {
            runUIHandler(2);
            return true;
        } else if (0 == mState || 2 == mState) {
            finish();
        }
        return false;
    }
}
