/*
 * Shows the cached favourites list under a title bar and saves that list back when the screen is
 * destroyed. initViewsValue loads the ChannelEntity cached under the favourite key and fills in
 * empty defaults where needed. It then hands that same instance to a ProductListFragment, so the
 * object the fragment holds is the one onDestroy stores. The list fragment reports its channel
 * name through onUIRefresh, and the activity copies that name into the title bar; a left title-bar
 * click closes the screen.
 */
package cn.mivabex.higo.app.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.fragment.ProductListFragment;
import cn.mivabex.higo.app.fragment.TitleBarFragment;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.FTitleBarIn;
import cn.mivabex.higo.app.impl.FTitleBarOut;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;

import java.util.LinkedList;

/**
 * Favourites screen: a title bar fragment over a product list fragment, both keyed by
 * "cn.mivabex.KEY_FAVOURITE".
 */
public class FavouriteActivity extends BaseHiGoFragmentActivity {

    private FTitleBarIn fTBIn;
    private FListViewIn fLVIn;

    /**
     * Shared with the list fragment and written back to the favourite cache at index 0 in
     * onDestroy, the same key and index it is read from.
     */
    private ChannelEntity mChannelEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
    }

    @Override
    public void initFindViews() {

    }

    @Override
    public void initViewsValue() {

        mChannelEntity = HiGoEntityUtils.getChannleEntity("cn.mivabex.KEY_FAVOURITE", 0);
        // A missing cache entry or missing product list is replaced with an empty one, so the list
        // fragment always receives an entity with a non-null list.
        if (mChannelEntity == null)
            mChannelEntity = new ChannelEntity();
        if (mChannelEntity.getProductList() == null)
            mChannelEntity.setProductList(new LinkedList<>());

        fTBIn = new TitleBarFragment();
        fLVIn = new ProductListFragment();

        fTBIn.setData("cn.mivabex.KEY_FAVOURITE", null);
        fLVIn.setData("cn.mivabex.KEY_FAVOURITE", mChannelEntity);

        fTBIn.setListener(eventTitleBarListener);
        fLVIn.setListener(eventTopicLitener);

        // Both fragments go into containers of activity_favourite, which onCreate sets as the
        // content view.
        runFragment(R.id.favourite_top, (Fragment) fTBIn, 1, false);
        runFragment(R.id.favourite_middle, (Fragment) fLVIn, 1, false);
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

    private FListViewOut eventTopicLitener = new FListViewOut() {
        @Override
        public void onUIRefresh(String action, Object obj) {
            // Only a KEY_SET_TITLE action with a ChannelEntity payload changes the title; any
            // other action or payload is ignored.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores mChannelEntity in whatever state it holds at this point, after the superclass
        // teardown.
        HiGoEntityUtils.setChannelEntity("cn.mivabex.KEY_FAVOURITE", 0, mChannelEntity);
    }

}
