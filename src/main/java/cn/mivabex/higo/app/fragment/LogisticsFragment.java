/*
 * Shows the tracking of one package. setData stores the action and the package, and initViewsValue
 * passes that action to runAction, which fetches from a URL built from the package and shows the
 * loading view. When the task returns a PackageEntity, refreshUI sets the site view from the order
 * type, package type and status, fills the list with the package's products and hides the loading
 * view. A failure shows a retry view that repeats the request. The whole flow is keyed on the
 * single action "cn.mivabex.KEY_LOGISTICS".
 */
package cn.mivabex.higo.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.PackageEntity;
import cn.mivabex.higo.app.entitys.ProductInfoEntity;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.layoutui.adapter.UIAdapter;
import cn.mivabex.higo.app.parses.PLogistics;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.view.UILoading;
import cn.mivabex.higo.app.view.UILogisticsSite;

public class LogisticsFragment extends BaseHiGoFragment implements
		FListViewIn {

	private UIAdapter<ProductInfoEntity> mAdapter;

	private ProductListEntity mClearHistory;

	private UILoading vUILoading;
	private ListView mListView;

	private UILogisticsSite vUILogistics;
	
	private String mTitle;
	
	/**
	 * Package whose tracking URL is built. setData never leaves it null: any argument that is not
	 * a PackageEntity, null included, gives a new empty PackageEntity.
	 */
	private PackageEntity mEntity;
	
	private FListViewOut mListener;

	public LogisticsFragment() {
		super(R.layout.fragment_logistics);
	}

	/**
	 * Binds the views and attaches an empty adapter. The adapter only gets rows later, in
	 * refreshUI.
	 */
	@Override
	public void initFindViews() {
		vUILogistics = (UILogisticsSite) findViewById(R.id.ui_logistics);
		mListView = (ListView) findViewById(R.id.ui_logistics_listview);
		vUILoading = (UILoading) findViewById(R.id.ui_loading);
		mAdapter = new UIAdapter<ProductInfoEntity>(getActivity());
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initViewsValue() {
		// Only "cn.mivabex.KEY_LOGISTICS" starts a request. Any other action set through setData
		// does nothing, and the loading view is left as it is.
		runAction(mAction, null);
	}

	@Override
	public void initViewsEvent() {
	}
	
	/**
	 * Receives the result of the request started in runAction. Only finishes and errors for the
	 * logistics key do anything; progress and begin events are ignored.
	 */
	private ITaskListener eventTaskListener = new ITaskListener() {

		@Override
		public void onTaskProgress(String action, Object outEntity) {
		}

		@Override
		public void onTaskFinished(String action, Object outEntity) {
			if ("cn.mivabex.KEY_LOGISTICS".equals(action)
					&& outEntity instanceof PackageEntity) {
				PackageEntity tmp = (PackageEntity) outEntity;
				refreshUI("cn.mivabex.KEY_LOGISTICS", 0, tmp);
			}
		}

		@Override
		public void onTaskError(String action, int state) {
			if ("cn.mivabex.KEY_LOGISTICS".equals(action)) {
				// state 3: error view with a retry click
				vUILoading.setViewValue(UILoading.STATE_RETRY, -1, -1, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						runAction("cn.mivabex.KEY_LOGISTICS", null);
					}
				});
			}
		}

		@Override
		public void onTaskBegin(String action) {
		}
	};
	
	@Override
	public boolean isShow() {
		return this.isShow;
	}

	@Override
	public void setData(String action, Object obj) {
		mAction = action;
		if(obj instanceof PackageEntity){
			mEntity = (PackageEntity) obj;
		} else {
			mEntity = new PackageEntity();
		}
	}

	@Override
	public void runAction(String key, Object obj) {
		if ("cn.mivabex.KEY_LOGISTICS".equals(key)) {
			// The task is tagged with the same key so the listener can recognise its result.
			// PLogistics parses the response, and onTaskFinished acts only if that result is a
			// PackageEntity.
			TaskUtils.getInstance().runOpenGetUrl(
					"cn.mivabex.KEY_LOGISTICS", StringUtils.getLogisticsUrl(mEntity),
					eventTaskListener, null, new PLogistics());
			vUILoading.showRefresh();
		}
	}


	@Override
	public void refreshTheme(String action) {
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
		if(!TextUtils.isEmpty(action)){
			if("cn.mivabex.KEY_LOGISTICS".equals(action)){
				if(obj instanceof PackageEntity){
					PackageEntity entity = (PackageEntity) obj;
					int colorResId = vUILogistics.setViewState(entity.getOrderType(), entity.getPackageType(), entity.getPackageStatus(), null);
					// A missing or empty product list leaves whatever rows the adapter already
					// holds.
					if(entity.getList() != null && entity.getList().size() > 0){
						mAdapter.setData(entity.getList());
					}
					vUILoading.hide();
					// setListener must have been called before a result arrives. The colour
					// resource from the site view is passed up under "cn.mivabex.KEY_SET_TITLE".
					mListener.onUIRefresh("cn.mivabex.KEY_SET_TITLE", colorResId);
				}
			}
		}
	}

	@Override
	public void setListener(FListViewOut listener) {
		mListener = listener;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void setTitle(String title) {
		mTitle = title;
	}

}
