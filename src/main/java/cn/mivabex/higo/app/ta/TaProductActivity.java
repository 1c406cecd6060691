/*
 * Hosts a TaProductFragment in the middle fragment container and lets the fragment veto the back
 * key.
 */
package cn.mivabex.higo.app.ta;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;

public class TaProductActivity extends BaseHiGoFragmentActivity {

    private TaProductFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_middle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is consumed while the fragment reports it cannot go back, so the activity stays
            // open. Otherwise the key goes to the default handling.
            if (mFragment != null && !mFragment.canBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initFindViews() {

    }

    @Override
    public void initViewsValue() {
        mFragment = new TaProductFragment();
        runFragment(R.id.fragment_middle, mFragment, 1, false);
    }

    @Override
    public void initViewsEvent() {

    }

    @Override
    public void refreshUI(String key, int statusCode, Object obj) {

    }
}
