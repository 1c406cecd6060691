/*
 * Screen showing the merchant's endorsement earnings, made of a title bar and an
 * EndorsementChargeFragment placed in the fragment_middle container. The back icon closes the
 * screen. The right icon opens, through ProtocolUtil, the endorsement rules link kept in
 * HiGoSharePerference.
 */
package cn.mivabex.higo.app.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.layoutui.UITitleBar;

/**
 * @Description: 代言商家的收益
 * @类名: MerchantActivity.java
 * @包名 cn.mivabex.higo.app.user
 */
public class MerchantActivity extends BaseHiGoFragmentActivity {
    private UITitleBar vUITitleBar;
    private BaseHiGoFragment mFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);

    }

    @Override
    public void initFindViews() {
        vUITitleBar = (UITitleBar)findViewById(R.id.title_bar);
        vUITitleBar.setLeftImage(0, R.drawable.selector_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vUITitleBar.setTitle(R.string.merchant_profit, null, 0, null);
        vUITitleBar.setRightImage(R.drawable.ic_ta_notice, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = HiGoSharePerference.getInstance().getKeyEndorsementRules();
                // When no rules link has been stored, the tap does nothing.
                if (!TextUtils.isEmpty(url)){
                    ProtocolUtil.jumpOperate(mContext, url, null, -1);
                }
            }
        });
    }

    @Override
    public void initViewsValue() {
        mFragment = new EndorsementChargeFragment();
        // A new fragment instance is created on every call of this method.
        runFragment(R.id.fragment_middle,mFragment,1,false);
    }

    @Override
    public void initViewsEvent() {

    }

    @Override
    public void refreshUI(String s, int i, Object o) {

    }
}
