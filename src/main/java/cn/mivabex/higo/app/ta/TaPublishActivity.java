/*
 * Hosts a TaPublishFragment in the fragment_middle container and forwards album results to it. A
 * result for request 208 with RESULT_OK reaches the fragment's onUIRefresh with KEY_ALBUM_RESULT
 * and the ALBUM_DATA string list. Any DialogUtils dialog still open is dismissed on destroy.
 */
package cn.mivabex.higo.app.ta;

import android.content.Intent;
import android.os.Bundle;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.utils.DialogUtils;

import java.util.ArrayList;

/**
 * 编辑TA内容
 * 
 */
public class TaPublishActivity extends BaseHiGoFragmentActivity {

    /**
     * Null until initViewsValue runs; album results arriving before then are dropped.
     */
    private TaPublishFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_middle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (208 == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                // The list can be null when the result carries no ALBUM_DATA extra; it is passed
                // on as it is.
                ArrayList<String> list = data.getStringArrayListExtra("ALBUM_DATA");
                if (mFragment != null) {
                    mFragment.onUIRefresh("cn.mivabex.KEY_ALBUM_RESULT", 0, list);
                }
            }
        }
    }

    @Override
    public void initFindViews() {

    }

    @Override
    public void initViewsValue() {
        // Every call creates and attaches a new fragment.
        mFragment = new TaPublishFragment();
        runFragment(R.id.fragment_middle, mFragment, 1, false);
    }

    @Override
    public void initViewsEvent() {

    }

    @Override
    public void refreshUI(String action, int what, Object t) {

    }

}
