/*
 * Holds the state behind the Ta screens and drives their network requests: a paged feed, a product
 * list, one detail entry and a draft for publishing a new entry. The run methods start requests
 * through TaskUtils under fixed key strings. The single eventTaskListener matches each key on
 * completion, merges the result into the shared PageEntity or fields, and then calls back
 * ITaListener. First-page calls set the page index to -1, and each accepted page raises it by one,
 * so load-more calls must follow a first load. The publish draft is built by resetTaPublishImgList
 * to end in one SHOW_TA[1] item, and the add, delete and publish methods rely on that trailing
 * item.
 */
package cn.mivabex.higo.app.ta;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evnofen.framework.impl.IActivityListener;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DataUtils;
import cn.mivabex.higo.BaseData;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.PageEntity;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TaData extends BaseData {
	//入口传入Action
	public static final String TA_EID = "eid";
	/**
	 * TA_PID is read twice in startData: once as the pid of mTaProductEntity and once as the pid a
	 * new publish will send.
	 */
	public static final String TA_PID = "pid";
	public static final String TA_REMARK = "TA_REMARK";
	public static final String TA_SHARETYPE = "TA_SHARETYPE";
	/**
	 * When the RUN_ACTION extra equals this value, a loaded product detail is followed by a
	 * request to open the share view.
	 */
	public static final int ACTION_SHARE = 1;
	//============Context & Setting & Msg===============
	private Context mContext;
	private ITaListener mListener;
	/**
	 * Set only when a KEY_TA_PRODUCT result arrives: true when the stored user's uid string equals
	 * the detail's userId. It stays false until then.
	 */
	private boolean isEndorsUser;
	//============Data=========
	private PageEntity<TaEntity> mPageEntity;
	private TaEntity mTaEntity;
	private TaProductEntity mTaProductEntity;
	private int mAction;
	//============Publish======
	private UserEntity mUser;
	private List<TaProductEntity> mPublishImgList;
	/**
	 * The draft item that the next added URL should overwrite; it is cleared after one overwrite.
	 */
	private TaProductEntity mPublishSelectedImg;
	/**
	 * The pid sent with a publish; it is set from the intent and overwritten by each
	 * runCheckEndorsProduct call with a positive pid.
	 */
	private int mPublishPid;
	private String mPublishRemark;
	private int mPublishShareType;
	
	public TaData(Context context,ITaListener listener,Intent intent){
		mContext = context;
		mListener = listener;
		startData(intent);
	}
	
	/**
	 * Creates only the objects that are still null, so a second call keeps loaded lists and drafts
	 * but overwrites eid, pids, remark, share type and action from the new intent. A null intent
	 * leaves those values as they are. Missing int extras read as 0, which runGetTaProduct and
	 * runPublishEndors treat as not set.
	 */
	@Override
	public void startData(Intent intent) {
		if(mUser == null){
			mUser = HiGoEntityUtils.getUserEntity();
		}
		if(mPageEntity == null){
			mPageEntity = new PageEntity<TaEntity>();
		}
		if(mPageEntity.getPageList() == null){
			mPageEntity.setPageList(new ArrayList<TaEntity>());
		}
		if(mTaEntity == null){
			mTaEntity = new TaEntity();
		}
		if(mTaProductEntity == null){
			mTaProductEntity = new TaProductEntity();
		}
		if(intent != null){
			mTaEntity.setEid(intent.getIntExtra(TA_EID, 0));
			mTaProductEntity.setPid(intent.getIntExtra(TA_PID, 0));
			mPublishPid = intent.getIntExtra(TA_PID, 0);
			mPublishRemark = intent.getStringExtra(TA_REMARK);
			mPublishShareType = intent.getIntExtra(TA_SHARETYPE, 0);
			mAction = intent.getIntExtra("RUN_ACTION", 0);
		}
	}

	@Override
	public void stopData() {}
	
	public int getAction() {
		return mAction;
	}

	public List<TaEntity> getTa(){
		return mPageEntity.getPageList();
	}
	
	public List<TaProductEntity> getTaList(){
		// Product-list items live in the productList of the first page-list entry, so this returns
		// null until that entry exists.
		return (mPageEntity.getPageList() == null || mPageEntity.getPageList().size() <= 0)?null:mPageEntity.getPageList().get(0).getProductList();
	}
	
	public boolean isEndorsUser() {
		return isEndorsUser;
	}
	
	/** 判断当前用户是否是该代言的发布者 */
	public boolean isSelfEndors(){
		// Compares as strings: a uid of "42" matches a userId of 42, and an empty uid never
		// matches.
		return mUser != null && !TextUtils.isEmpty(mUser.getUid()) && mUser.getUid().equals(""+getTaEntity().getUserId());
	}
	
	/** 判断当前用户是否是代言用户 */
	public boolean checkUserTaPower() {
		// Returns true if any entry in the user's power list equals 1; a null user or a null list
		// gives false.
		if(mUser != null && mUser.getPowerList() != null) {
			int tSize = mUser.getPowerList().size();
			for(int i = 0;i < tSize;i ++){
				if(1 == mUser.getPowerList().get(i)){
					return true;
				}
			}
		}
		return false;
	}
	
	/** 判断当前用户是否是商家用户 */
	public boolean checkUserMerchantPower() {
		// Same scan as checkUserTaPower, but for the value 2.
		if(mUser != null && mUser.getPowerList() != null) {
			int tSize = mUser.getPowerList().size();
			for(int i = 0;i < tSize;i ++){
				if(2 == mUser.getPowerList().get(i)){
					return true;
				}
			}
		}
		return false;
	}
	
	/** 打开代言代码及申请的URL，wap页*/
	public void openTaApplyH5(){
		// The last argument differs between these openers (38 here and in openTaApplyNotice, 39 in
		// openTaProductNotice) and is passed to ProtocolUtil unchanged.
		ProtocolUtil.jumpOperate(mContext, mUser.getApplyURL(), null, 38);
	}
	
	/** 打开代言申请通知页*/
	public void openTaApplyNotice(){
		ProtocolUtil.jumpOperate(mContext, mUser.getDaiyanURL(), null, 38);
	}
	
	/** 打开代言首页通知页*/
	public void openTaProductNotice(){
		ProtocolUtil.jumpOperate(mContext, mUser.getEndorProductURL(), null, 39);
	}
	
	/** 获取ta的单个状态*/
	public TaEntity getTaEntity(){
		return mTaEntity;
	}
	
	/** 获取代言的单个商品状态*/
	public TaProductEntity getTaProductEntity(){
		return mTaProductEntity;
	}
	
	/** 清空发布Ta的相关内容*/
	public List<TaProductEntity> resetTaPublishImgList(){
		// Leaves the draft holding exactly one SHOW_TA[1] item. Images are later inserted before
		// it, so it stays last. The same list object is reused and returned, so callers holding it
		// see the change.
		if(mPublishImgList == null){
			mPublishImgList = new LinkedList<TaProductEntity>();
		}
		mPublishImgList.clear();
		TaProductEntity tItem = new TaProductEntity();
		tItem.setShowType(ILayoutType.SHOW_TA[1]);
		mPublishImgList.add(tItem);
		return mPublishImgList;
	}
	
	/** 将图片地址添加至发布Ta的列表(添加在尾部最后一个item的index之前，或者覆盖被选中的图片)*/
	public boolean addTaPublishImgUrl(String imgUrl){
		boolean isSuccess = false;
		// An empty URL returns false without touching the list or calling the listener.
		if(!TextUtils.isEmpty(imgUrl)){
			// An empty list first gets its trailing SHOW_TA[1] item, so the insert index below is
			// valid.
			if(mPublishImgList == null || mPublishImgList.size() == 0){
				resetTaPublishImgList();
			}
			// Only a selected SHOW_TA[0] image is overwritten. If the trailing item is selected,
			// the selection stays in place and a new image is added instead.
			if(mPublishSelectedImg != null && ILayoutType.SHOW_TA[0] == mPublishSelectedImg.getShowType()){
				mPublishSelectedImg.setListpic(imgUrl);
				mPublishSelectedImg = null;
			}else{
				TaProductEntity tImage = new TaProductEntity();
				tImage.setShowType(ILayoutType.SHOW_TA[0]);
				tImage.setListpic(imgUrl);
				// Inserting at size-1 keeps the SHOW_TA[1] item last: [T] becomes [a, T], and
				// adding b then gives [a, b, T].
				mPublishImgList.add(mPublishImgList.size() > 0?(mPublishImgList.size() - 1):0,tImage);
			}
			isSuccess = true;
			if(mListener != null){
				mListener.onAddPublishImgListFinished();
			}
		}
		return isSuccess;
	}
	
	/**
	 * 删除已选择的图片
	 * @param position
	 * @return
	 */
	public boolean deleteTaPublishImgUrl(int position){
		boolean isSuccess = false;
		if(mPublishImgList != null && position >= 0 && position < mPublishImgList.size()){
			synchronized (mPublishImgList) {
				// Only SHOW_TA[0] images can be removed by position, so a request to delete the
				// trailing item returns false and keeps it.
				if(mPublishImgList.get(position).getShowType() == ILayoutType.SHOW_TA[0]){
					mPublishImgList.remove(position);
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}
	
	public boolean deleteTaPublishImgUrl(TaProductEntity item){
		boolean isSuccess = false;
		// Removes whatever item is passed if the list holds it, with no check on its show type.
		if(item != null && mPublishImgList != null && mPublishImgList.contains(item)){
			isSuccess = mPublishImgList.remove(item);
		}
		return isSuccess;
	}
	
	/**
	 * 清除已选择的图片列表
	 */
	public void clearTaPublishImg(){
		// Leaves the list empty, without the trailing item. addTaPublishImgUrl rebuilds it on the
		// next add, but runPublishEndors rejects the draft until then.
		if(mPublishImgList !=  null){
			mPublishImgList.clear();
		}
	}
	
	/**
	 * 获取用户已选择的图片列表
	 */
	public List<TaProductEntity> getTaPublishImgList(){
		return mPublishImgList;
	}
	
	/**
	 * 选择某项图片
	 * @param position
	 * @return
	 */
	public boolean selectTaPublishImgList(int position){
		boolean isSuccess = false;
		if(mPublishImgList != null && position >= 0 && position < mPublishImgList.size()){
			mPublishSelectedImg = mPublishImgList.get(position);
			isSuccess = true;
		}
		return isSuccess;
	}
	
	/**
	 * 选择某项图片
	 * @param item
	 * @return
	 */
	public boolean selectTaPublishImgList(TaProductEntity item){
		boolean isSuccess = false;
		// A null item clears the selection but still returns false.
		if(item == null){
			mPublishSelectedImg = null;
		}else if(mPublishImgList != null && mPublishImgList.contains(item)){
			mPublishSelectedImg = item;
			isSuccess = true;
		}
		return isSuccess;
	}
	
	/**
	 * 获取备注信息
	 * @return
	 */
	public String getPublishRemark() {
		return mPublishRemark;
	}
	
	/**
	 * 获取分享类型信息
	 * @return
	 */
	public int getPublishShareType() {
		return mPublishShareType;
	}
	
	/** ta首页接口*/
	public void runGetTa(){
		// -1 means no page is loaded yet; the first accepted result raises it to 0.
		mPageEntity.setPageIndex(-1);
		// eventTaskListener matches the result by this key, and for KEY_TA it clears the old feed
		// before adding the new page.
		TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_TA", StringUtils.getTaUrl(mPageEntity, true), eventTaskListener, null, new TaParser());
	}
	
	/** ta首页加载更多接口*/
	public void runGetTaMore(){
		// Load-more does nothing until the feed holds items, and unlike runGetTa it keeps the
		// current page index.
		if(mPageEntity.getPageList() != null && mPageEntity.getPageList().size() != 0){
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_TA_MORE", StringUtils.getTaUrl(mPageEntity, true), eventTaskListener, null, new TaParser());
		}
	}
	
	/** ta商品列表首页接口*/
	public void runGetTaList(){
		mPageEntity.setPageIndex(-1);
		TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_TA_LIST", StringUtils.getTaListUrl(mPageEntity), eventTaskListener, null, new TaParser());
	}
	
	/** ta商品列表首页加载更多接口*/
	public void runGetTaListMore(){
		if(mPageEntity.getPageList() != null && mPageEntity.getPageList().size() != 0){
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_TA_LIST_MORE", StringUtils.getTaListUrl(mPageEntity), eventTaskListener, null, new TaParser());
		}
	}
	
	/** ta点赞接口*/
	public void runTaLike(int taId,boolean isLike,TaEntity tTaEntity){
		// tTaEntity is passed as the task's extra object. The result is broadcast through
		// DataUtils.refreshUI under KEY_TA_LIKE instead of through ITaListener.
		TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_TA_LIKE", StringUtils.getTaLikeUrl(taId,isLike), eventTaskListener, tTaEntity, new TaParser());
	}

	/** 验证Ta代言码是否有效*/
	public void runCheckEndorsCode(String code){
		// A null, empty or whitespace-only code shows a toast and sends no request.
		if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(code.trim())){
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_TA_CHECK_CODE", StringUtils.getTaCheckCodeUrl(code), eventTaskListener, null, new TaParser());
		}else{
			ToastUtils.showToast(R.string.ta_dialog_code_empty);
		}
	}
	
	/** 验证Ta代言商品pid是否有效*/
	public void runCheckEndorsProduct(int pid){
		if(pid > 0){
			// Stored before the request so that the result handler can write this pid onto the
			// returned product.
			mPublishPid = pid;
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_TA_CHECK_ENDORS_PRODUCT", StringUtils.getTaCheckEndorsProductUrl(mPublishPid), eventTaskListener, null, new TaParser());
		}
	}
	
	/** 获取代言商品详情*/
	public void runGetTaProduct(){
		// An eid of 0, the default when the intent had none, sends no request.
		if(mTaEntity.getEid() > 0){
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_TA_PRODUCT", StringUtils.getTaProductUrl(mTaEntity.getEid()), eventTaskListener, null, new TaParser());
		}
	}
	
	/** 发布新的代言*/
	public boolean runPublishEndors(final String content){
		boolean isSuccess = false;
		// The checks run in order, and only the first failing one shows a toast: the pid, then
		// non-blank content, then the image list.
		if(mPublishPid <= 0){
			ToastUtils.showToast(R.string.tapublish_pid_null);
		}else if(TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())){
			ToastUtils.showToast(R.string.tapublish_content_null);
		}else if(mPublishImgList == null || mPublishImgList.size() <= 1){
			ToastUtils.showToast(R.string.tapublish_imglist_null);
		}else{
			// true means the upload was started, not that it succeeded; the outcome arrives later
			// under KEY_TA_PUBLISH.
			isSuccess = true;
			// The upload runs on a new thread with a copy of mPublishImgList taken here. Changes
			// made to the list after this call do not reach the request.
			final List<TaProductEntity> tImgList = new ArrayList<TaProductEntity>(mPublishImgList);
			new Thread(new Runnable() {
				@Override
				public void run() {
					TaskUtils.getInstance().runHttpClientUpload("cn.mivabex.KEY_TA_PUBLISH", HiGoUrl.URL_TA_PUBLISH, StringUtils.getTaPublishParams(mPublishPid,content,tImgList), eventTaskListener, null, new TaParser());
				}
			}).start();
		}
		return isSuccess;
	}
	
	/** 删除代言*/
	public void runDeleteEndors(int eid){
		// The eid goes along as the task's extra object. On status 1, the handler broadcasts the
		// result's eid through DataUtils.refreshUI.
		TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_TA_DELETE_ENDORS_PRODUCT", StringUtils.getTaProductDelUrl(eid), eventTaskListener, eid, new TaParser());
	}
	
	/**
	 * One callback serves every request here. Each branch matches on the key string and on the
	 * result's type, so a result of an unexpected type is ignored without notice.
	 */
	private ITaskListener eventTaskListener = new ITaskListener() {
		@Override
		public void onTaskProgress(String tid, Object entity) {}
		@Override
		public void onTaskBegin(String keyData) {}
		@SuppressWarnings("unchecked")
		@Override
		public void onTaskFinished(String keyData, Object object) {
			if(("cn.mivabex.KEY_TA".equals(keyData) || "cn.mivabex.KEY_TA_MORE".equals(keyData)) && object instanceof PageEntity<?>){
				try{
					PageEntity<TaEntity> tPageEntity = (PageEntity<TaEntity>)object;
					if("cn.mivabex.KEY_TA".equals(keyData)){
						// A fresh load empties the feed only once its result has arrived, so the
						// old list stays in place while the request runs.
						mPageEntity.getPageList().clear();
					}
					if(tPageEntity.getPageList() != null && tPageEntity.getPageList().size() > 0){
						// The index rises only for non-empty pages. After runGetTa sets -1, two
						// non-empty pages leave it at 1. An empty page leaves it unchanged and
						// shows the no-more toast.
						mPageEntity.setPageIndex(mPageEntity.getPageIndex() + 1);
						mPageEntity.getPageList().addAll(tPageEntity.getPageList());
					}else{
						ToastUtils.showToast(R.string.toast_no_more);
					}
				}catch(Exception e){}
				if(mListener != null){
					mListener.onDataTa(keyData, mPageEntity.getPageList());
				}
			}else if("cn.mivabex.KEY_TA_LIKE".equals(keyData) && object instanceof TaEntity){
				TaEntity tTaEntity = (TaEntity)object;
				DataUtils.getInstance().refreshUI("cn.mivabex.KEY_TA_LIKE", tTaEntity);
			}else if("cn.mivabex.KEY_TA_CHECK_CODE".equals(keyData) && object instanceof UserEntity){
				// The outcome depends on the stored user's power list containing 1; the returned
				// UserEntity is checked only for its type.
				if(checkUserTaPower()){
					if(mListener != null){
						mListener.onDataCheckCode(true, null);
					}
				}else{
					ToastUtils.showToast(R.string.ta_dialog_code_wrong);
					if(mListener != null){
						mListener.onDataCheckCode(false, null);
					}
				}
			}else if(("cn.mivabex.KEY_TA_LIST".equals(keyData) || "cn.mivabex.KEY_TA_LIST_MORE".equals(keyData)) && object instanceof TaEntity){
				try{
					// Product-list results need a holder entry at index 0 of the page list, whose
					// productList collects every page.
					if(mPageEntity.getPageList() == null || mPageEntity.getPageList().size() == 0){
						List<TaEntity> tTaEntityList = new ArrayList<TaEntity>();
						tTaEntityList.add(new TaEntity());
						mPageEntity.setPageList(tTaEntityList);
					}
					if(mPageEntity.getPageList().get(0).getProductList() == null){
						mPageEntity.getPageList().get(0).setProductList(new ArrayList<TaProductEntity>());
					}
					if("cn.mivabex.KEY_TA_LIST".equals(keyData)){
						mPageEntity.getPageList().get(0).getProductList().clear();
					}
					TaEntity tTaEntity = (TaEntity)object;
					// A page must carry more than one product to count; a single-item page is
					// treated like an empty one.
					if(tTaEntity != null && tTaEntity.getProductList() != null && tTaEntity.getProductList().size() > 1){
						mPageEntity.setPageIndex(mPageEntity.getPageIndex() + 1);
						// From the second page on (index above 0), the first item with layout
						// UI_TA[2] is dropped before merging. For example, a first load moves the
						// index from -1 to 0 and keeps that item; the next load-more moves it to 1
						// and removes the item.
						if(mPageEntity.getPageIndex() > 0){
							int tSize = tTaEntity.getProductList().size();
							for(int i =0;i < tSize;i ++){
								if(ILayoutType.UI_TA[2] == (tTaEntity.getProductList().get(i).getLayoutType())){
									tTaEntity.getProductList().remove(i);
									break;
								}
							}
						}
						mPageEntity.getPageList().get(0).getProductList().addAll(tTaEntity.getProductList());
					}else{
						ToastUtils.showToast(R.string.toast_no_more);
					}
				}catch(Exception e){}
				if(mListener != null){
					mListener.onDataTaList(keyData, mPageEntity.getPageList().get(0).getProductList());
				}	
			}else if("cn.mivabex.KEY_TA_CHECK_ENDORS_PRODUCT".equals(keyData) && object instanceof TaProductEntity){
				TaProductEntity tProductEntity = (TaProductEntity)object;
				// The pid stored by runCheckEndorsProduct is written onto the result before the
				// listener sees it.
				tProductEntity.setPid(mPublishPid);
				if(mListener != null){
					mListener.onDataCheckEndorsProduct(tProductEntity);
				}	
			}else if("cn.mivabex.KEY_TA_PRODUCT".equals(keyData) && object instanceof TaEntity){
				// The returned detail replaces mTaEntity, so getTaEntity and isSelfEndors use it
				// from now on. isEndorsUser is recomputed with the same uid match as isSelfEndors.
				mTaEntity = (TaEntity)object;
				if(mUser != null && !TextUtils.isEmpty(mUser.getUid()) && mUser.getUid().equals(""+mTaEntity.getUserId())){
					isEndorsUser = true;
				}else{
					isEndorsUser = false;
				}
				if(mListener != null){
					mListener.onDataProduct(mTaEntity);
					// The share view is requested only after onDataProduct, so the screen already
					// has the detail when sharing starts.
					if(ACTION_SHARE == mAction){
						mListener.runAction("cn.mivabex.KEY_SHAREVIEW", 0, null);
					}
				}
			}else if("cn.mivabex.KEY_TA_PUBLISH".equals(keyData)){
				if(object instanceof TaEntity){
					mTaEntity = (TaEntity)object;
					if(mListener != null){
						mListener.onDataPublish(mTaEntity);
					}	
				}else if(object instanceof StateEntity){
					StateEntity tState = (StateEntity)object;
					if(!TextUtils.isEmpty(tState.getMsg())){
						ToastUtils.showToast(tState.getMsg());
					}
					if(mListener != null){
						mListener.onUIRefresh(keyData, 0, tState);
					}
				}
			}else if("cn.mivabex.KEY_TA_DELETE_ENDORS_PRODUCT".equals(keyData) && object instanceof TaEntity){
				TaEntity tTaEntity = (TaEntity)object;
				// A status of 1 broadcasts the deleted eid; any other status shows the result's
				// remark as a toast.
				if(tTaEntity.getStatus() == 1){
					DataUtils.getInstance().refreshUI("cn.mivabex.KEY_TA_DELETE_ENDORS_PRODUCT", tTaEntity.getEid());
				}else{
					ToastUtils.showToast(tTaEntity.getRemark());
				}
			}
		}
		@Override
		public void onTaskError(String keyData, int code) {
			if(mListener != null){
				mListener.onDataFailed(keyData, code);
			}
		}
	};
		
	/**
	 * Callbacks through which eventTaskListener and addTaPublishImgUrl report to the screen. The
	 * lists passed to onDataTa and onDataTaList are the live lists held by TaData, not copies.
	 */
	public interface ITaListener extends IActivityListener  {
		public void onDataTa(String keyData,List<TaEntity> list);
		public void onDataTaLike(TaEntity entity);
		public void onDataTaList(String keyData,List<TaProductEntity> item);
		public void onDataProduct(TaEntity entity);
		public void onDataPublish(TaEntity entity);
		public void onDataCheckCode(boolean isSuccess,String msg);
		public void onDataCheckEndorsProduct(TaProductEntity entity);
		public void onDataFailed(String keyData,int code);
		public void onAddPublishImgListFinished();
	}
}
