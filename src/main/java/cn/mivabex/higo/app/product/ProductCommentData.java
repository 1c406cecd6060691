/*
 * Loads and posts product comments. runGetCommentList and runGetCommentMore issue GET requests
 * keyed by product id and mCommentPage, and runSendComment posts a new comment. The shared
 * mTaskListener merges list results into the held ProductDetailItem and reports back to
 * ICommentListener. The page counter is reset only by runGetCommentList and advanced only when a
 * response carries comments, so a refresh must come before load-more for paging to start at 0. The
 * end-of-list test reads the endflag stored on the last comment already held.
 */
package cn.mivabex.higo.app.product;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import cn.evnofen.framework.impl.IActivityListener;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.BaseData;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import java.util.ArrayList;

public class ProductCommentData extends BaseData {

	private ICommentListener mListener;
	private ProductDetailItem mListEntity;
	private String mPid;
	
	/**
	 * Next page to request; 0 means the next non-empty response replaces the list instead of
	 * appending to it.
	 */
	private int mCommentPage = 0;
	
	public interface ICommentListener extends IActivityListener {
		void onDataFailed(String action, int state);

		void onDataComment(String action, ProductDetailItem entity);
	}

	public ProductCommentData(ICommentListener listener, ProductDetailItem entity,String pid) {
		mListener = listener;
		mListEntity = entity;
		mPid = pid;
	}

	@Override
	public void startData(Intent intent) {

	}

	@Override
	public void stopData() {

	}

	public void runGetCommentList() {

		// Resetting here makes the listener clear the old comments when the first page arrives.
		mCommentPage = 0;

		TaskUtils.getInstance().runOpenGetUrl(
				"cn.mivabex.KEY_PRESALE_COMMENT",
				StringUtils.getProductDetailTAUrl(mPid, mCommentPage, false),
				mTaskListener, null, new ProductParse());
	}

	/**
	 * Returns true only when a request was issued. It returns false when there is no item, when
	 * there are no comments yet, or when the last comment's end flag is "1"; that last case also
	 * shows a toast.
	 */
	public boolean runGetCommentMore() {
		boolean result = false;
		if (mListEntity == null
				|| ListUtils.isEmpty(mListEntity.getCommentList())) {
			return result;
		} else {
			int size = ListUtils.getCount(mListEntity.getCommentList());
			ProductCommentEntity entity = mListEntity.getCommentList().get(
					size - 1);
			if ("1".equals(entity.getEndFlag())) {
				ToastUtils.showToast(R.string.no_more);
				return result;
			} else {
				result = true;
			}
		}

		// Reuses the refresh action key, so the listener tells refresh from load-more only through
		// mCommentPage.
		TaskUtils.getInstance().runOpenGetUrl(
				"cn.mivabex.KEY_PRESALE_COMMENT",
				StringUtils.getProductDetailTAUrl(mPid, mCommentPage, false),
				mTaskListener, null, new ProductParse());

		return result;
	}

	public boolean runSendComment(Editable mComment) {
		String mCommentText = mComment.toString();

		// Text must be 10 to 1000 characters inclusive: 9 characters is rejected as too short, and
		// 1001 as too long.
		if (mCommentText == null || mCommentText.length() < 10) {
			ToastUtils.showToast(R.string.comment_little);
			return false;
		}

		if (mCommentText.length() > 1000) {
			ToastUtils.showToast(R.string.comment_more);
			return false;
		}
		// 发评论
		TaskUtils.getInstance().runHttpClientPostUrl(
				"cn.mivabex.KEY_SENDCOMMENT",
				HiGoUrl.URL_PRODUCT_SEND_COMMENT,
				StringUtils.getSendCommentParams(mPid,mCommentText),
				mTaskListener, null, new PState());
		return true;
	}

	private ITaskListener mTaskListener = new ITaskListener() {

		@Override
		public void onTaskProgress(String action, Object outEntity) {

		}

		@Override
		public void onTaskFinished(String action, Object outEntity) {
			// Both comment-list keys are merged the same way.
			if ("cn.mivabex.KEY_PRESALE_COMMENT".equals(action)
					|| "cn.mivabex.KEY_PRESALE_COMMENT_MORE".equals(action)) {
				//产品详情评论列表接口
				if (outEntity instanceof ProductEntity) {
					ProductEntity tmp = ((ProductEntity) outEntity);
					if (tmp != null && getCommentEntity()!=null) {
						if (getCommentEntity().getCommentList() == null) {
							getCommentEntity().setCommentList(
									new ArrayList<ProductCommentEntity>());
						}
						if (tmp.getCommentList() != null
								&& tmp.getCommentList().size() > 0) {//根据刷新和加载更多操作来更新评论列表
							// Example: after a refresh mCommentPage is 0, so the first response
							// with 5 comments replaces the list and the counter becomes 1. A later
							// load-more with 5 more appends them and makes it 2. An empty response
							// changes neither.
							if (mCommentPage == 0) {
								getCommentEntity().getCommentList().clear();
							}
							mCommentPage++;

							getCommentEntity().getCommentList().addAll(
									tmp.getCommentList());
						}
					}
				}
				//产品详情评论操作接口
			} else if ("cn.mivabex.KEY_SENDCOMMENT".equals(action)) {
				//获取发表评论的返回状态
				if (outEntity instanceof StateEntity) {
					StateEntity state = (StateEntity) outEntity;
					// State 1 means success; otherwise the server message is shown, falling back
					// to a generic failure text when it is empty.
					if (1 == state.getState()) {
						ToastUtils.showToast(R.string.comment_success);
					
					} else {
						if (TextUtils.isEmpty(state.getMsg())) {
							ToastUtils.showToast(R.string.comment_faile);
	
						} else {
							ToastUtils.showToast(state.getMsg());
						}
					}
				}

			}

			// Fires for every finished task, list or send, passing the shared item even when
			// nothing was merged.
			if (mListener != null) {
				mListener.onDataComment(action, mListEntity);
			}

		}

		@Override
		public void onTaskBegin(String action) {

		}

		@Override
		public void onTaskError(String action, int state) {
			// Task errors skip all list updates and are forwarded with their state code.
			if (mListener != null) {
				mListener.onDataFailed(action, state);
			}

		}

	};

	public ProductDetailItem getCommentEntity() {
		return mListEntity;
	}

	public void setCommentEntity(ProductDetailItem mListEntity) {
		this.mListEntity = mListEntity;
	}

}
