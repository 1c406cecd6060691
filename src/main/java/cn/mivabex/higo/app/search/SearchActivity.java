/*
 * Drives the search screen, where one pull-to-refresh list switches among search history, hot
 * words and results according to mListState. User actions go to SearchData: the search button, the
 * keyboard search key, and taps on history or hot word rows. SearchData answers through the
 * ISearchListener callbacks below, which fill the adapters, switch to the result state and drive
 * the UILoading overlay. The clear button and the callbacks share mIsClear, so a response that
 * arrives after the user cleared the box only hides the loading view. Loading more results is a
 * pull-up from the list end, and it is allowed only in the result state.
 */
package cn.mivabex.higo.app.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.BaseHiGoActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.SearchKeyWordsEntity;
import cn.mivabex.higo.app.view.UILoading;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 
 * 描述：搜索界面
 */
public class SearchActivity extends BaseHiGoActivity implements SearchData.ISearchListener {
	
	private final int STATE_HISTORY = 0 ;				//历史
	private final int STATE_HOTWORDS = 1 ;				//热词
	private final int STATE_RESULT = 2 ;				//结果
	
	//ui
	private PullToRefreshListView vListView ;
	private UILoading vUILoading ;
	
	// 空间
	private ImageView vImgClear;					//清空
	private TextView vTxtSearch;					//搜索
	private ImageView vTitleBack ;					//原点 (返回)
	private EditText vEdit ;						//输入框
	private ImageView vSearchIcon ;					//搜索图标
	
	//data
	private SearchAdapter mHistroyAdapter ;		//历史
	private SearchAdapter mResultAdapter ;		//结果
	private HotWordsAdapter mHotWordsAdapter;		//热词
	
	private InputMethodManager mInputManager;
	
	//业务数据层
	private SearchData mData ;
	
	/**
	 * Set by the clear button and reset by every new search. While it is true, search callbacks
	 * only hide the loading view and show neither results nor errors.
	 */
	private boolean mIsClear = false;
	/**
	 * The what code passed to runUIHandler. refreshUI matches it to end the pull-up animation.
	 */
	private final int ACTION_REFRESH_COMPLETE = 1 ;				
	
	
	private int mListState = STATE_HOTWORDS ;				

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_search);
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// mData is created in initViewsValue, so this step needs that method to have run first.
		// stopData is called before the reference is dropped.
		mData.stopData();
		mData = null ;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here whenever runBack reset the screen to hot words instead of
		// finishing. The key reaches default handling only when runBack has finished the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode && !runBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//初始化空间
	@Override
	public void initFindViews() {
		
		vImgClear = (ImageView) findViewById(R.id.search_clear);
		vTxtSearch = (TextView) findViewById(R.id.search_right_txt);
		vTitleBack = (ImageView) findViewById(R.id.ui_titlebar_left);
		vEdit  = (EditText) findViewById(R.id.ui_edit_search);
		vSearchIcon = (ImageView) findViewById(R.id.search_icon);
		vListView = (PullToRefreshListView) findViewById(R.id.ui_listview);
		// Pulling is off at the start, and setListState turns on PULL_FROM_END only for results.
		vListView.setMode(PullToRefreshBase.Mode.DISABLED);
		vUILoading = (UILoading) findViewById(R.id.ui_loading);
		
		vListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// If SearchData does not start a next-page request, the pull is ended 300L ms
				// later through ACTION_REFRESH_COMPLETE instead of waiting for a data callback.
				boolean result = mData.runSearchWordMore();
				if(!result){
					mIsClear = false;
					runUIHandler(ACTION_REFRESH_COMPLETE, 300L);
				}
			}
		});
	}

	/**
	 *  初始化值
	 */
	
	@Override
	public void initViewsValue() {
		
		// SearchData is built only once, with this activity as both context and listener, plus the
		// launching intent. The history adapter is filled from stored history right away, while
		// hot words arrive later through onDataKeyWord.
		if(null == mData){
			mData = new SearchData(this , this , getIntent());
		}
		mHistroyAdapter = new SearchAdapter (mContext);
		mHistroyAdapter.setData(mData.getSearchHistory());
		mResultAdapter = new SearchAdapter (mContext);
		mHotWordsAdapter = new HotWordsAdapter(mContext);
		
		//begin to load key words
		mData.runGetKeyWords();
		vUILoading.hide();
		
		setListState(STATE_HOTWORDS);

	}

	private void setListState(int state) {
		
		// Does nothing until the list view has been found. Any pending refresh is ended first, so
		// a running pull does not carry over to another adapter. Only the result state allows
		// pulling from the end.
		if (null != vListView){
			vListView.onRefreshComplete();
			mListState = state;
			switch(state){
				case STATE_HISTORY:
					vListView.setMode(PullToRefreshBase.Mode.DISABLED);
					vListView.setAdapter(mHistroyAdapter);
					break;

				case STATE_HOTWORDS:
					vListView.setMode(PullToRefreshBase.Mode.DISABLED);
					vListView.setAdapter(mHotWordsAdapter);
					break;
				
				case STATE_RESULT:
					vListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					vListView.setAdapter(mResultAdapter);
					break;
			}
		}
	}

	//初始化事件函数
	@Override
	public void initViewsEvent() {
		
		vTitleBack.setOnClickListener(mBackListener);
		vTxtSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean result = mData.runSearchWord(vEdit.getText().toString().trim(), vEdit);
				if(result){
					mIsClear = false;
					vUILoading.showRefresh();
				}
			}
		});
		vEdit.setOnFocusChangeListener(mEditFocusListener);
		vEdit.setOnEditorActionListener(mEditorActionListener);
		vEdit.addTextChangedListener(mEditTextWatcher);
		vImgClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsClear = true;
				vEdit.setText("");
				vUILoading.hide();
				vEdit.requestFocus();
        		mInputManager.showSoftInput(vEdit, 0) ;
			}
		});
		vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts the tapped position to a data index by subtracting the list's header
				// rows. A tap in the result state leaves result false, so it starts nothing here.
				position -= vListView.getRefreshableView().getHeaderViewsCount();
				boolean result = false;
				if(mListState == STATE_HOTWORDS){
					result = mData.runSearchHotWord(position,vEdit);
				}else if(mListState == STATE_HISTORY){
					result = mData.runSearchWordFromHistory(position,vEdit);
				}
				
				if(result){
					mIsClear = false;
					vUILoading.showRefresh();
				}
			}
		});
	}
	
	/**
	 * Returns true only when it finished the activity. From history or results it instead clears
	 * the box, drops focus, goes back to hot words and returns false.
	 */
	private boolean runBack(){
		boolean isConsume = false;
		if(STATE_HOTWORDS != mListState){
			isConsume = false ;
			vEdit.setText("");
			vEdit.clearFocus();
			setListState(STATE_HOTWORDS);
		}else{
			isConsume = true ;
			this.finish();
		}
		return isConsume ;
	}
	/**
	 * 描述：获取焦点改变事件
	 */
	private View.OnFocusChangeListener mEditFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View arg0, boolean hasFocus) {
			// Gaining focus always shows history. Losing focus returns to hot words only when the
			// box is empty, so a typed query keeps its current list.
			if(hasFocus ){
				vSearchIcon.setVisibility(View.GONE);
				setListState(STATE_HISTORY);
				vImgClear.setVisibility(View.VISIBLE);
				vUILoading.hide();
			}else{
				vSearchIcon.setVisibility(View.VISIBLE);
				if(TextUtils.isEmpty(vEdit.getText())){
					setListState(STATE_HOTWORDS);
					vImgClear.setVisibility(View.INVISIBLE);
				}
			}
		}
	};
	
	/**
	 * 描述：editview键盘按下的事件
	 */
	private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the keyboard search action is consumed. Other editor actions return false and
			// get default handling.
			if (EditorInfo.IME_ACTION_SEARCH == actionId) {
				boolean result = mData.runSearchWord(vEdit.getText().toString().trim(), vEdit);
				if(result){
					mIsClear = false;
					vUILoading.showRefresh();
				}
				return true;
			}
			return false;
		}
	};
	
	/**
	 * 描述：输入改变事件
	 */
	private TextWatcher mEditTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps the clear icon visible exactly while the box has text.
			if (s != null  && s.length() > 0) {
				vImgClear.setVisibility(View.VISIBLE);
			} else {
				vImgClear.setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * 描述：返回监听事件
	 */
	private View.OnClickListener mBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The result of runBack is ignored here, so the title back button never falls through
			// to default back handling.
			runBack();
		}
	};

	@Override
	public void runAction(String action, int what, Object obj) {
		//this method not use ,ignore this
	}

	@Override
	public void onUIRefresh(String action, int what, Object obj) {
		// this method not use ,ignore this
	}
	
	@Override
	public void refreshUI(String action, int what, Object obj) {
		if(what == ACTION_REFRESH_COMPLETE){
			vListView.onRefreshComplete();
		}
	}
	
	@Override
	public void onDataSearchWord(String action, List<ProductListEntity> list) {
		// A next-page response ends the pull-up first, whatever it contains.
		if ("cn.mivabex.KEY_SEARCH_RESULT_MORE".equals(action)) {
			vListView.onRefreshComplete();
		}
		if(mIsClear){//清空需求的回调
			vUILoading.hide();
		}else{
			vEdit.clearFocus();
			vImgClear.setVisibility(View.VISIBLE);
			// A non-empty list loads mData.getSearchResult() into the result adapter. Only a
			// first-page response switches the list to results. For example, a search returning 20
			// items switches to results, while a pull-up returning 20 more only refreshes the
			// adapter in place. An empty or null list shows the no-data view with search_nothing.
			if(null != list && list.size() > 0){
				mResultAdapter.setData(mData.getSearchResult());
				if (!"cn.mivabex.KEY_SEARCH_RESULT_MORE".equals(action)) {
					setListState(STATE_RESULT);
				}
				vUILoading.hide();
			}else{
				vUILoading.setViewValue(UILoading.STATE_NODATA, R.string.search_nothing, 0, null);
			}
		}
	}
	
	@Override
	public void onDataFailed(String action, int state) {
		// Failures of the keyword request are ignored, leaving the hot word list as it was. Any
		// other failure shows a retry view that reruns the search with the box's current text.
		if (!"cn.mivabex.KEY_KEY_WORDS".equals(action)) {
			if ("cn.mivabex.KEY_SEARCH_RESULT_MORE".equals(action)) {
				vListView.onRefreshComplete();
			}

			if (mIsClear) {// 清空需求的回调
				vUILoading.hide();
			} else {
				vEdit.clearFocus();
				vUILoading.setViewValue(UILoading.STATE_RETRY, 0, 0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean result = mData.runSearchWord(vEdit.getText().toString()
								.trim(),vEdit);
						if (result) {
							mIsClear = false;
							vUILoading.showRefresh();
						}
					}
				});
			}
		}
	}
	
	@Override
	public void onClearHistory() {
		// Called after SearchData clears the history, so the history adapter is reloaded from it.
		mHistroyAdapter.setData(mData.getSearchHistory());
		vUILoading.hide();

	}

	/**
	 * desc: 回调获取热词
	 */
	@Override
	public void onDataKeyWord(String action,SearchKeyWordsEntity entity) {
		// Hot words and the hint are updated only when the entity has at least one hot word.
		// Otherwise both stay unchanged.
		if((null!=entity) && !ListUtils.isEmpty(entity.getHotwords())){
			if(null != mHotWordsAdapter){
				mHotWordsAdapter.setData(entity.getHotwords());
			}
			if(null != vEdit){
				vEdit.setHint(entity.getSearchText());
			}
		}
	}
}
