/*
 * Holds the state behind a search screen: a saved keyword history, the paged result list, and the
 * default and hot keywords supplied by the server. A search typed in, picked from history or
 * picked from the hot words always goes through runSearchWord. That method records the keyword in
 * history, resets paging and requests page zero, while runSearchWordMore requests the next page.
 * Every request goes to TaskUtils with a string tag, and the single eventTaskListener uses that
 * tag to update the shared result and keyword fields before calling the ISearchListener. History
 * is loaded in startData and written back in stopData, or at once when the clear row is chosen.
 */
package cn.mivabex.higo.app.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.evnofen.framework.impl.IActivityListener;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.BaseData;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.SearchKeyWordsEntity;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.parses.PSearchKeyWords;
import cn.mivabex.higo.app.parses.PSearchList;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 *
 */
public class SearchData extends BaseData {
	
	//历史状态
	public static final int STATE_HISTORY = 0;
	//搜索状态
	public static final int STATE_SEARCH = 1;
	//句柄
	private Context mContext;
	
	/**
	 * 搜索状态
	 */
	private int mState = STATE_HISTORY;
	
	/**
	 * 历史搜索
	 */
	private ChannelEntity mSearchHistory;
	
	/**
	 * 搜索结果
	 */
	private ChannelEntity mSearchResult;
	
	/**
	 * 搜索关键字
	 */
	private SearchKeyWordsEntity mKeyWordsEntity;
	
	/**
	 * 搜索关键字
	 */
	private String mWord;
	
	/**
	 * 回调
	 */
	private ISearchListener mListener;
	
	/**
	 * 清空历史
	 */
	private ProductListEntity mClearHistory;
	
	/**
	 * 定义接口提供给界面调用获取数据
	 */
	public interface ISearchListener extends IActivityListener {
		
		/**
		 * 获得搜索结果数据
		 * @param data
		 */
		void onDataSearchWord(String action, List<ProductListEntity> data);
		
		/**
		 * 获得搜索关键字
		 * @param data
		 */
		void onDataKeyWord(String action, SearchKeyWordsEntity data);
		
		/**
		 * 获得失败
		 */
		void onDataFailed(String action, int state);
		
		/**
		 * 清除历史记录
		 */
		void onClearHistory();
	}
	
	/**
	 * 构造函数
	 * @param context
	 * @param listener
	 * @param intent
	 */
	public SearchData(Context context, ISearchListener listener, Intent intent) {
		// startData runs straight away, so the history, the result lists and the clear-history row
		// are non-null before any getter or search method can be used.
		mContext = context;
		mListener = listener;
		startData(intent);
	}	
	
	/**
	 * 初始化数据
	 */
	@Override
	public void startData(Intent intent) {
		if (mSearchHistory == null) {
			// Loads the history saved under the same key and index that stopData and the clear
			// action write to.
			mSearchHistory = HiGoEntityUtils.getChannleEntity("cn.mivabex.KEY_SEARCH_HISTORY", 0);
		}
		
		if (mSearchHistory.getProductList() == null) {
			mSearchHistory.setProductList(new ArrayList<ProductListEntity>());
		}
		
		if (mSearchResult == null) {
			mSearchResult = new ChannelEntity();
		}
		
		if (mSearchResult.getProductList() == null) {
			mSearchResult.setProductList(new ArrayList<ProductListEntity>());
		}
		
		if (mClearHistory == null) {
			mClearHistory = new ProductListEntity();
			// The clear-history row is identified only by layout type PRODUCT_LIST[4];
			// updateHistory and runSearchWordFromHistory recognise it by that type, not by object
			// identity.
			mClearHistory.setLayoutType(ILayoutType.PRODUCT_LIST[4]);
		}
	}
	
	/**
	 * 释放数据
	 */
	@Override
	public void stopData() {
		//保存历史记录
		HiGoEntityUtils.setChannelEntity("cn.mivabex.KEY_SEARCH_HISTORY", 0, mSearchHistory);
	}
	
	/**
	 * 获得当前搜索状态
	 * @return
	 */
	public int getState() {
		return mState;
	}
	
	/**
	 * 获得历史搜索
	 * @return
	 */
	public List<ProductListEntity> getSearchHistory() {
		return mSearchHistory.getProductList();
	}
	
	/**
	 * 获得搜索结果
	 * @return
	 */
	public List<ProductListEntity> getSearchResult() {
		return mSearchResult.getProductList();
	}
	
	/**
	 * 获得搜索字段
	 * @return
	 */
	public SearchKeyWordsEntity getKeyWords() {
		if (mKeyWordsEntity == null) {
			//如果为空，从服务器请求一次
			runGetKeyWords();
		}
		// This can still be null here, because the field is only assigned when the listener
		// receives the KEY_KEY_WORDS result, which is also reported through onDataKeyWord.
		return mKeyWordsEntity;
	}
	
	/**
	 * 搜索更多关键字
	 */
	public boolean runSearchWordMore() {
		//是否最后一页数据
		if (mSearchResult.getEndflag() == 1) {
			// An endflag of 1, copied from the last loaded page, means no further page exists;
			// otherwise the request below asks for the stored page plus one.
			ToastUtils.showToast(R.string.no_more);
			return false;
		}
		
		//查询
		TaskUtils.getInstance().runOpenGetUrl(
				"cn.mivabex.KEY_SEARCH_RESULT_MORE", 
				StringUtils.getSearchUrl(mWord, mSearchResult.getChannelPage() + 1),
				eventTaskListener, 
				null, 
				new PSearchList(18));
		//返回成功
		return true;
	}
	
	/**
	 * 搜索关键字
	 * @param word
	 * @param edit
	 */
	public boolean runSearchWord(String word, EditText edit) {
		// Empty or whitespace-only input falls back to the server's default search text; if there
		// is none, the user is prompted and nothing is searched.
		if (TextUtils.isEmpty(word) || word.trim().length() == 0) {
			//获得默认的关键字
			if (mKeyWordsEntity == null || TextUtils.isEmpty(mKeyWordsEntity.getSearchText().trim())) {
				//直接提示用户输入内容
				ToastUtils.showToast(R.string.search_word_null);
				return false;
			} else {
				//获得关键字
				word = mKeyWordsEntity.getSearchText();
			}
		}
		
		// This check comes after the fallback, so a null field ends the call without touching
		// state, history or the network.
		if (edit == null) {
			return false;
		}
		
		//赋值
		mWord = word.trim();
		//修改为搜索状态
		mState = STATE_SEARCH;
		//填充字符文本
		edit.setText(mWord);
		//选中内容区
		edit.setSelection(edit.getText().length());
		//添加或重新排序到历史记录
		updateHistory();
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager)edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard; the statistics event after it logs at most the first 10 characters
		// of the keyword, so a 12-character word is sent as its first 10.
		imm.hideSoftInputFromWindow(edit.getWindowToken(),0);
		//编辑统计
		TCAgent.onEvent(mContext, "搜索界面", "点击", HiGoStatistics.getMap(
				HiGoStatistics.addKey("搜索关键字", mWord.substring(0, mWord.length() > 10 ? 10 : mWord.length()) )));
		//清空搜索页码
		mSearchResult.setChannelPage(-1);
		//查询
		TaskUtils.getInstance().runOpenGetUrl(
				"cn.mivabex.KEY_SEARCH_RESULT", 
				StringUtils.getSearchUrl(mWord, mSearchResult.getChannelPage() + 1),
				eventTaskListener, 
				null, 
				new PSearchList(18));
		// The request is only queued here; since the page was set to -1, the URL asks for page 0,
		// onTaskFinished raises the stored page to 0, and the next runSearchWordMore then asks for
		// page 1.
		return true;
	}
	
	/**
	 * 更新历史记录
	 */
	private synchronized void updateHistory() {
		//初始化
		ProductListEntity listEntity = null;
		//逐条匹配
		for (int index = 0, count = getSearchHistory().size(); index < count; index++) {
			// An entry with the same trimmed text is taken out so it can be put back at the front
			// instead of being duplicated.
			if (mWord.equals(getSearchHistory().get(index).getStxt())) {
				//获得记录
				listEntity = getSearchHistory().remove(index);
				break;
			}
		}
		
		//如果没有记录，添加该条记录
		if (listEntity == null) {
			listEntity = new ProductListEntity();
			// New keyword rows use layout type PRODUCT_LIST[5], which sets them apart from the
			// clear row.
			listEntity.setLayoutType(ILayoutType.PRODUCT_LIST[5]);
			listEntity.setStxt(mWord);
		}
		
		//添加到第一条记录
		getSearchHistory().add(0, listEntity);
		
		//如果长度大于11，则移除第11条缓存
		if (ListUtils.getCount(getSearchHistory()) > 11) {
			// New rows go to index 0, so the clear row stays last and count minus 2 is the oldest
			// keyword; with 10 keywords plus the clear row, a new word makes 12 and index 10 is
			// removed, leaving 10 keywords and the clear row.
			getSearchHistory().remove(ListUtils.getCount(getSearchHistory()) - 2);
		}
		
		//是否存在清空历史
		int index = 0;
		boolean isAddClear = false;
		for (int count = getSearchHistory().size(); index < count; index++) {
			// Matching by layout type means a clear row restored from storage, a different object
			// from mClearHistory, is not added a second time.
			if (ILayoutType.PRODUCT_LIST[4] == getSearchHistory().get(index).getLayoutType()) {
				//已经添加了清空历史
				isAddClear = true;
			}
		}
		
		//最后添加清空历史列
		if (!isAddClear) {
			getSearchHistory().add(mClearHistory);
		}
	}
	
	/**
	 * 查询该关键历史字 
	 * @param pos
	 * @return true 成功 false 失败
	 */
	public boolean runSearchWordFromHistory(int pos, EditText edit) {
		//判断合理性
		if (pos < 0 || pos >= getSearchHistory().size()) {
			// Rejects a position outside the history list.
			return false;
		}
		
		//获得关键字
		ProductListEntity listEntity = getSearchHistory().get(pos);
		//是否是清除历史列
		if (ILayoutType.PRODUCT_LIST[4] == listEntity.getLayoutType()) {
			//清空历史记录
			getSearchHistory().clear();
			//直接保存
			HiGoEntityUtils.setChannelEntity("cn.mivabex.KEY_SEARCH_HISTORY", 0, mSearchHistory);
			//回调通知UI
			if (mListener != null) { 
				mListener.onClearHistory();
			}
			// Returns false because no search was started; the clear row is removed along with the
			// keywords, so it reappears only after the next search.
			return false;
		}
		//执行查询
		return runSearchWord(listEntity.getStxt(), edit);
	}
	
	/**
	 * 查询该关键热字
	 * @param pos
	 * @return true 成功 false 失败
	 */
	public boolean runSearchHotWord(int pos, EditText edit) {
		//判断合理性
		if (mKeyWordsEntity == null || ListUtils.getCount(mKeyWordsEntity.getHotwords())<= 0 || pos < 0 || pos >= ListUtils.getCount(mKeyWordsEntity.getHotwords())) {
			// Rejects a missing keyword entity, an empty hot-word list, or a position outside that
			// list.
			return false;
		}
		
		//获得关键字
		SearchKeyWordsEntity.HotWords hotWords = mKeyWordsEntity.getHotwords().get(pos);
		if (hotWords == null) {
			return false;
		}
		//执行查询
		return runSearchWord(hotWords.getHotWordKey(), edit);
	}
	
	/**
	 * 获得关键字，从服务器上
	 */
	public void runGetKeyWords() {
		//查询
		TaskUtils.getInstance().runOpenGetUrl(
				"cn.mivabex.KEY_KEY_WORDS", 
				StringUtils.getSearchKeyWordsUrl(),
				eventTaskListener, 
				null, 
				new PSearchKeyWords());
	}
	
	/**
	 * One listener serves every request; its url argument carries the tag passed to runOpenGetUrl,
	 * and that tag picks the branch.
	 */
	private ITaskListener eventTaskListener = new ITaskListener() {
		@Override
		public void onTaskBegin(String url) {
		}

		@Override
		public void onTaskProgress(String url, Object outObject) {
			
		}

		@Override
		public void onTaskFinished(String url, Object outObject) {
			//搜索结果
			if ("cn.mivabex.KEY_SEARCH_RESULT".equals(url) || "cn.mivabex.KEY_SEARCH_RESULT_MORE".equals(url)) {
				//如果是新的搜索,清除所有数据
				if ("cn.mivabex.KEY_SEARCH_RESULT".equals(url)) {
					// A new search throws away earlier results before appending, even when the
					// response is not a ChannelEntity, in which case the listener receives an
					// empty list.
					mSearchResult.getProductList().clear();
				}
				
				if (outObject instanceof ChannelEntity) {
					ChannelEntity out = (ChannelEntity) outObject;
					// The page advances only on a parsed response, which is how the -1 reset lands
					// on 0 after the first page.
					mSearchResult.setChannelPage(mSearchResult.getChannelPage() + 1);
					mSearchResult.setEndflag(out.getEndflag());
					if (out.getProductList() != null && out.getProductList().size() > 0) {
						mSearchResult.getProductList().addAll(out.getProductList());
					} else {
						//没有搜索结果，提示用户没有搜索内容
						if ("cn.mivabex.KEY_SEARCH_RESULT".equals(url)) {
							// An empty first page means the keyword matched nothing, while an
							// empty later page only means the results ran out.
							ToastUtils.showToast(R.string.search_nothing);
						} else if ("cn.mivabex.KEY_SEARCH_RESULT_MORE".equals(url)) {
							ToastUtils.showToast(R.string.toast_no_more);
						}
					}
					TCAgent.onEvent(mContext, "搜索界面", "加载", HiGoStatistics.getMap(
							HiGoStatistics.addKey("频道ID", "" + mSearchResult.getChannelId()),
							HiGoStatistics.addKey("频道页数", "" + mSearchResult.getChannelPage()))
							);
				}
				
				//回调
				if (mListener != null) {
					// Both tags report the whole accumulated list, not just the newly loaded page.
					mListener.onDataSearchWord(url, mSearchResult.getProductList());
				}
				return;
			} 
			
			//搜索关键字
			if ("cn.mivabex.KEY_KEY_WORDS".equals(url)) {
				if (outObject != null && outObject instanceof SearchKeyWordsEntity) {
					// Keyword results replace the cached entity and are forwarded; any other
					// payload under this tag is dropped without a callback.
					mKeyWordsEntity = (SearchKeyWordsEntity) outObject;
					if (mListener != null) {
						mListener.onDataKeyWord(url, mKeyWordsEntity);
					}
				}
				return;
			}
		}

		@Override
		public void onTaskError(String url, int errCode) {
			// Failures from every tag, including keyword fetches, are passed on with their tag,
			// and no state changes, so the page counter stays where it was.
			if (mListener != null) {
				mListener.onDataFailed(url, errCode);
			}
		}
	};
}
