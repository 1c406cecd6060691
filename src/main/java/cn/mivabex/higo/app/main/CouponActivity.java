/*
 * Shows coupons as a title bar fragment over a coupon fragment, either for browsing or for
 * choosing a coupon. Which of the two is decided once in initViewsValue from the launch extras.
 * The coupon fragment reports events through eventCouponLitener. It can open the coupon-code
 * exchange layer, close that layer and its keyboard, or return a chosen coupon ID to the caller
 * through setResult.
 */
package cn.mivabex.higo.app.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.CouponEntity;
import cn.mivabex.higo.app.entitys.PageEntity;
import cn.mivabex.higo.app.fragment.CouponFragment;
import cn.mivabex.higo.app.fragment.TitleBarFragment;
import cn.mivabex.higo.app.impl.FCouponIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.FTitleBarIn;
import cn.mivabex.higo.app.impl.FTitleBarOut;
import cn.mivabex.higo.app.utils.LayerUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

public class CouponActivity extends BaseHiGoFragmentActivity {

    private int mState;
    private String mID;
    private String mPrice;
    private String mPidStr;

    private PageEntity<CouponEntity> mEntity;

    private FTitleBarIn fTBIn;
    private FCouponIn fCIn;

    private RelativeLayout vLayout;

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

        }

    };

    private FListViewOut eventCouponLitener = new FListViewOut() {

        // Remembers the field from the exchange layer's input click so KEY_LAYER_CLOSE can hide
        // the keyboard for it.
        private EditText tmpEdit;

        @Override
        public void onUIRefresh(String action, Object obj) {
            if ("cn.mivabex.KEY_COUPON_EXCHANGE".equals(action)) {
                fTBIn.setRightVisibility(View.GONE);
                LayerUtils.showCouponExchange(mContext, getString(R.string.coupon_exchange2), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Only clicks that arrive with an EditText submit a code. A lost
                        // connection is reported before an empty or blank code is. Example: input
                        // of two spaces with the network on trims to length 0, so coupon_null is
                        // shown and nothing is sent.
                        if (view instanceof EditText) {
                            tmpEdit = (EditText) view;
                            String tmpStr = tmpEdit.getText().toString();
                            if (!NetworkUtils.isNetworkConnected(mContext)) {
                                ToastUtils.showToast(R.string.net_exception);
                                return;
                            }
                            if (TextUtils.isEmpty(tmpStr) || tmpStr.trim().length() == 0) {
                                ToastUtils.showToast(R.string.coupon_null);
                                return;
                            }
                            fCIn.runAction("cn.mivabex.KEY_COUPON_EXCHANGE", tmpStr);
                        }
                    }
                }, null, vLayout);
            } else if ("cn.mivabex.KEY_LAYER_CLOSE".equals(action)) {
                // Closing does nothing until an EditText click has set tmpEdit.
                if (tmpEdit != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tmpEdit.getWindowToken(), 0);
                    LayerUtils.dismiss(mContext);
                }
            } else if ("cn.mivabex.KEY_COUPON_SELECT".equals(action) && obj instanceof String) {
                Intent intent = new Intent();
                intent.putExtra("couponId", (String) obj);
                setResult(100, intent);
                finish();
            } else if ("cn.mivabex.KEY_COUPON_SELECT_NULL".equals(action)) {
                Intent intent = new Intent();
                intent.putExtra("couponId", "");
                setResult(-1, intent);
            }
        }

        @Override
        public void onItemClick(View view, int position, Object obj) {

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
        runUIHandler(4);
    }

    @Override
    public void initFindViews() {
        vLayout = (RelativeLayout) findViewById(R.id.fragment_layout);
    }

    @Override
    public void initViewsValue() {
        mState = getIntent().getIntExtra("pageState", 0);
        mID = getIntent().getStringExtra("couponId");
        mPrice = getIntent().getStringExtra("price");
        mPidStr = getIntent().getStringExtra("pidStr");
        fTBIn = new TitleBarFragment();
        // Selection mode needs pageState 1 and a non-empty price. The price becomes the page name
        // and the passed coupon ID, if any, the page info. The fragment is given the product ID
        // string before it is attached.
        if ((1 == mState) && !TextUtils.isEmpty(mPrice) && mPrice.length() > 0) {
            if (mEntity == null) {
                mEntity = new PageEntity<CouponEntity>();
            }
            mEntity.setPageName(mPrice);
            if (!TextUtils.isEmpty(mID)) {
                mEntity.setPageInfo(mID);
            }
            fCIn = new CouponFragment("cn.mivabex.KEY_COUPON_SELECT", mEntity);
            fCIn.runAction("cn.mivabex.KEY_COUPON_PRODUCT_ID_STR", mPidStr);
        } else {
            // mEntity is only created in the branch above, so list mode passes whatever it holds,
            // which is null on a fresh instance.
            fCIn = new CouponFragment("cn.mivabex.KEY_COUPON_LIST", mEntity);
        }
        // The title uses the list key in both modes.
        fTBIn.setData("cn.mivabex.KEY_COUPON_LIST", null);

        fTBIn.setListener(eventTitleBarListener);
        fCIn.setListener(eventCouponLitener);

        runFragment(R.id.fragment_top, (Fragment) fTBIn, 1, false);
        runFragment(R.id.fragment_middle, (Fragment) fCIn, 1, false);
    }

    @Override
    public void initViewsEvent() {

    }

    @Override
    public void refreshUI(String action, int what, final Object obj) {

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
        // When fromWhere is 24, the user center is opened through ProtocolUtil with code 25 before
        // closing. Both paths finish and return false, so a back key also reaches the superclass.
        if (getIntent().getIntExtra("fromWhere", 0) == 24) {
            ProtocolUtil.jumpOperate(this, ProtocolList.USER_CENTER + "://", null, 25);
            finish();
        } else {
            finish();
        }
        return false;
    }
}
