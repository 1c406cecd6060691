/*
 * Shows the user's endorsement product list in a pull-to-refresh list fed by TaData through
 * ITaListener. A pull down reloads the first page and a pull up loads more; results come back
 * through onDataTaList or onDataFailed. The title-bar buttons close the activity or open the
 * product notice page.
 */
package cn.mivabex.higo.app.ta;

import android.view.View;
import android.widget.ListView;

import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.layoutui.UITitleBar;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class TaListFragment extends BaseHiGoFragment implements TaData.ITaListener{
	
	private UITitleBar vTitleBar;
	private PullToRefreshListView vListView;
	private UILoading vUILoading; 
	private TaAdapter mAdapter;
	private TaData mData;

	public TaListFragment() {
		super(R.layout.fragment_talist);
	}

	@Override
	public void initFindViews() {
		vTitleBar = (UITitleBar) findViewById(R.id.ui_titlebar);
		vListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
		vUILoading = (UILoading) findViewById(R.id.ui_loading);		
		vListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void initViewsValue() {
		vTitleBar.setTitle(R.string.talist_title, null, 0, null);
		vTitleBar.setLeftImage(R.drawable.selector_back, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		vTitleBar.setRightImage(R.drawable.ic_ta_notice, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mData.openTaProductNotice();
			}
		});
		//list 初始化
		if(mAdapter == null){
			mAdapter = new TaAdapter(getActivity());
		}
		vListView.setAdapter(mAdapter);
		// A new loader also starts the first fetch behind the spinner. When the fragment's view is
		// rebuilt with the loader still present, the cached list is shown and no request is made.
		if(mData == null){
			mData = new TaData(getActivity(), this, null);
			mData.runGetTaList();
			vUILoading.showRefresh();
		}else{
			mAdapter.setData(mData.getTaList());
			vUILoading.hide();
		}
	}

	@Override
	public void initViewsEvent() {
		vListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mData.runGetTaList();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mData.runGetTaListMore();
			}
		});
	}

	@Override
	public void runAction(String action, int what, Object obj) {
	}

	@Override
	public void onUIRefresh(String action, int what, Object obj) {
	}

	@Override
	public void onDataTa(String action, List<TaEntity> list) {		
	}

	@Override
	public void onDataTaList(String action, List<TaProductEntity> list) {
		vListView.onRefreshComplete();
		// A null or empty result leaves the adapter and the loading overlay unchanged; only the
		// pull header is reset.
		if(list != null && list.size()>0){
			mAdapter.setData(list);
			vUILoading.hide();
		}
	}
	
	@Override
	public void onDataTaLike(TaEntity entity) {
	}

	@Override
	public void onDataCheckCode(boolean success, String msg) {
	}

	@Override
	public void onDataCheckEndorsProduct(TaProductEntity entity) {
	}

	@Override
	public void onDataProduct(TaEntity entity) {		
	}
	
	@Override
	public void onDataPublish(TaEntity entity) {
	}
	
	@Override
	public void onAddPublishImgListFinished() {
	}

	@Override
	public void onDataFailed(String action, int state) {
		vListView.onRefreshComplete();
		// The retry click reloads the first page, and the mData check guards against a click
		// arriving before initViewsValue has created the loader. The network toast is shown on
		// every failure, whatever the connection state.
		vUILoading.setViewValue(UILoading.STATE_RETRY, 
				0, 0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mData != null){
							mData.runGetTaList();
						}
					}
				});
		ToastUtils.showToast(R.string.net_exception);
	}

}
