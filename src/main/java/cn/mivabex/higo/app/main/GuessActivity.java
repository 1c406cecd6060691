/*
 * Shows a guess list fragment under a title bar and passes refresh results from the activity on to
 * that fragment. initViewsValue reads the ChannelEntity cached under the guess-list key and passes
 * it to GuessFragment2 as returned, without the empty defaults the other list screens apply. The
 * title bar shows whatever channel name the list reports through KEY_SET_TITLE. refreshUI maps the
 * activity's (action, what) pairs onto list-fragment actions, so it depends on initViewsValue
 * having created fLVIn first.
 */
package cn.mivabex.higo.app.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.fragment.GuessFragment2;
import cn.mivabex.higo.app.fragment.TitleBarFragment;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.FTitleBarIn;
import cn.mivabex.higo.app.impl.FTitleBarOut;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;

/**
 * Guess screen: a title bar over GuessFragment2, keyed by "cn.mivabex.KEY_GUESS_LIST". refreshUI
 * forwards results to the list fragment.
 */
public class GuessActivity extends BaseHiGoFragmentActivity {
    private FTitleBarIn fTBIn;
    private FListViewIn fLVIn;
    /**
     * True when onCreate received a saved state, that is, when the activity is being recreated
     * rather than started fresh.
     */
    private boolean isadd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess);
        if (savedInstanceState == null) {
            isadd = false;
        } else {
            isadd = true;
        }
    }

    @Override
    public void initFindViews() {

    }

    @Override
    public void initViewsValue() {
        ChannelEntity channelEntity = HiGoEntityUtils.getChannleEntity("cn.mivabex.KEY_GUESS_LIST",
                0);
        // Existing fragment instances are kept if this runs again, so the data and listeners below
        // are reapplied to the same objects.
        if (fTBIn == null)
            fTBIn = new TitleBarFragment();
        if (fLVIn == null)
            fLVIn = new GuessFragment2();

        fTBIn.setData("cn.mivabex.KEY_GUESS_LIST", null);
        fLVIn.setData("cn.mivabex.KEY_GUESS_LIST", channelEntity);

        fTBIn.setListener(eventTitleBarListener);
        fLVIn.setListener(eventGuessLitener);

        runFragment(R.id.guess_top, (Fragment) fTBIn, 1, false);
        runFragment(R.id.guess_middle, (Fragment) fLVIn, 1, false);
    }

    @Override
    public void initViewsEvent() {

    }

    @Override
    public void refreshUI(String action, int what, Object obj) {
        // TextUtils.isEmpty treats null and an empty action alike, and then what picks the action.
        // For example, refreshUI(null, 2, data) forwards ("cn.mivabex.KEY_GUESS_TIME", 2, data),
        // and any what other than 1 or 2 is dropped.
        if (TextUtils.isEmpty(action)) {
            switch (what) {
            case 1:
                fLVIn.refreshUI("cn.mivabex.KEY_GUESS_LIST", what, obj);
                break;
            case 2:
                fLVIn.refreshUI("cn.mivabex.KEY_GUESS_TIME", what, obj);
                break;

            default:
                break;
            }
        } else {
            // With a non-empty action, only the timeline-like action is forwarded, always with
            // what 0; any other action is ignored.
            if ("cn.mivabex.higo.product_timeline_like".equals(action)) {
                fLVIn.refreshUI("cn.mivabex.higo.product_timeline_like", 0, obj);
            }
        }
    }

    private FListViewOut eventGuessLitener = new FListViewOut() {
        @Override
        public void onUIRefresh(String action, Object obj) {
            // Ignores any action other than KEY_SET_TITLE and any payload that is not a
            // ChannelEntity.
            if ("cn.mivabex.KEY_SET_TITLE".equals(action)) {
                if (obj instanceof ChannelEntity) {
                    ChannelEntity channelEntity = (ChannelEntity) obj;
                    fTBIn.setMiddleText(channelEntity.getChannelName());
                }
            }
        }

        @Override
        public void onItemClick(View v, int position, Object obj) {

        }
    };

    private FTitleBarOut eventTitleBarListener = new FTitleBarOut() {
        @Override
        public void onLeftViewClick(View v) {
            // A left title-bar click closes the screen.
            finish();
        }

        @Override
        public void onMiddleViewClick(View v) {

        }

        @Override
        public void onRightViewClick(View v) {

        }
    };
}
