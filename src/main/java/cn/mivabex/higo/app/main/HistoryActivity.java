/*
 * Shows the history product list under a title bar. initViewsValue reads the ChannelEntity cached
 * under the history key and passes it through HiGoEntityUtils.getUserProductList with layout type
 * PRODUCT_LIST[2]. Only after that does it apply the empty-entity and empty-list defaults, so the
 * list fragment always gets a non-null list. Unlike the favourites screen, nothing is written back
 * to the cache here. The list fragment's KEY_SET_TITLE callback sets the title text, and a left
 * title-bar click finishes the activity.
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
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;

import java.util.LinkedList;

/**
 * History screen: a title bar over a product list built from the cached "cn.mivabex.KEY_HISTORY"
 * entity.
 */
public class HistoryActivity extends BaseHiGoFragmentActivity {
	
	private FTitleBarIn fTBIn;
	private FListViewIn fLVIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
	}

	@Override
	public void initFindViews() {
		
	}

	@Override
	public void initViewsValue() {

		ChannelEntity channelEntity = HiGoEntityUtils.getChannleEntity("cn.mivabex.KEY_HISTORY", 0);
		channelEntity = HiGoEntityUtils.getUserProductList(channelEntity, ILayoutType.PRODUCT_LIST[2]);

        // The defaults come after getUserProductList, so they also cover a null that it returns.
        if (channelEntity == null)
            channelEntity = new ChannelEntity();
        if (channelEntity.getProductList() == null)
            channelEntity.setProductList(new LinkedList<>());

		fTBIn = new TitleBarFragment();
		fLVIn = new ProductListFragment();
		
		fTBIn.setData("cn.mivabex.KEY_HISTORY", null);
		fLVIn.setData("cn.mivabex.KEY_HISTORY", channelEntity);
		
		fTBIn.setListener(eventTitleBarListener);
		fLVIn.setListener(eventTopicLitener); 
		
		// Both fragments go into containers of activity_history, which onCreate sets as the
		// content view.
		runFragment(R.id.history_top, (Fragment)fTBIn, 1, false);
		runFragment(R.id.history_middle, (Fragment)fLVIn, 1, false);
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

}
