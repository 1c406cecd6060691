/*
 * Holds the address whose identity card photos are being edited and uploads them. An activity
 * creates it with a listener, loads the address from its intent through setIntentParams, writes
 * the chosen photo paths with setIDCardValue or checkIDCardValue, then calls runUploadIDCardImage.
 * The upload's outcome comes back through eventTaskListener, which turns the server state into a
 * success or failure callback on the listener, passing a message string as well.
 */
package cn.mivabex.higo.app.idcard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evnofen.framework.impl.IRefreshUIListener;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.utils.StringUtils;

public class IDCardData {
	public final static String ADDRESS_ID = "ADDRESS_ID";
	public final static String ADDRESS_ENTITY = "ADDRESS_ENTITY";
	/**
	 * Never null after construction: initData creates an empty entity, and setIntentParams either
	 * replaces it or fills it in.
	 */
	private AddressEntity mAddressEntity;
	private Context mContext;
	private IIDCardDataListener mListener;

	public interface IIDCardDataListener extends IRefreshUIListener {
		void onIDCardImageUploadSuccessfull(String action, StateEntity entity, String msg);

		void onIDCardImageUploadFailed(String code, StateEntity entity, String msg);
	}

	public IDCardData(Context cx, IIDCardDataListener lis) {
		mContext = cx;
		mListener = lis;
		initData();
	}

	public void initData() {
		mAddressEntity = new AddressEntity();
	}

	public void setIntentParams(final Intent extra) {
		// A full AddressEntity in the intent wins. Otherwise only the id is taken, 0 if ADDRESS_ID
		// is absent, and both photo paths are cleared so no old paths survive.
		Object obj = extra.getSerializableExtra(ADDRESS_ENTITY);
		if (obj instanceof AddressEntity) {
			mAddressEntity = (AddressEntity) obj;
		} else {
			int addressId = extra.getIntExtra(ADDRESS_ID, 0);
			mAddressEntity.setId(addressId);
			mAddressEntity.setImgpath(null);// 身份证正面照图片地址
			mAddressEntity.setSecondimgpath(null);// 身份证反面照图片地址
		}
	}

	/**
	 * Null or empty paths leave the stored value alone, so one photo can be replaced without
	 * touching the other.
	 */
	public void setIDCardValue(final String imgPath, final String secondImgPath) {
		if (!TextUtils.isEmpty(imgPath)) {
			mAddressEntity.setImgpath(imgPath);
		}
		if (!TextUtils.isEmpty(secondImgPath)) {
			mAddressEntity.setSecondimgpath(secondImgPath);
		}
	}

	/**
	 * Returns true when at least one non-empty path differs from the stored one, writing it in the
	 * same step; for example, stored front "a" and back "b" with arguments "a" and "c" stores "c"
	 * as the back and returns true.
	 */
	public boolean checkIDCardValue(final String imgPath, final String secondImgPath) {
		boolean change = false;
		if (!TextUtils.isEmpty(imgPath) && !imgPath.equals(mAddressEntity.getImgpath())) {
			change = true;
			mAddressEntity.setImgpath(imgPath);
		}
		if (!TextUtils.isEmpty(secondImgPath) && !secondImgPath.equals(mAddressEntity.getSecondimgpath())) {
			change = true;
			mAddressEntity.setSecondimgpath(secondImgPath);
		}
		return change;
	}
	/**
	 * A given entity is uploaded as it is; with null the held entity is used, but only if its id
	 * is positive, and otherwise nothing is sent and no listener callback follows.
	 */
	public void runUploadIDCardImage(final AddressEntity addressEntity) {
		AddressEntity entity=null;
		if(addressEntity!=null){
			entity = addressEntity;
			TaskUtils.getInstance().runHttpClientUpload("cn.mivabex.KEY_ADDRESS_UPLOAD_IDCARD", HiGoUrl.URL_ADDRESS_UPLOAD_IDCARD,
					StringUtils.getAddressIDCardParams(entity), eventTaskListener, null, new PState());
		}else {
			if (null != mAddressEntity && mAddressEntity.getId() > 0) {
				entity = mAddressEntity;
				TaskUtils.getInstance().runHttpClientUpload("cn.mivabex.KEY_ADDRESS_UPLOAD_IDCARD", HiGoUrl.URL_ADDRESS_UPLOAD_IDCARD,
						StringUtils.getAddressIDCardParams(entity), eventTaskListener, null, new PState());
			}
		}
		
	}

	public AddressEntity getAddressEntity() {
		return mAddressEntity;
	}

	private ITaskListener eventTaskListener = new ITaskListener() {
		@Override
		public void onTaskBegin(String code) {
		}

		@Override
		public void onTaskProgress(String code, Object progress) {
		}

		@Override
		public void onTaskFinished(String code, Object result) {
			// Results for other task codes, or results that are not a StateEntity, are dropped
			// without calling the listener.
			if ("cn.mivabex.KEY_ADDRESS_UPLOAD_IDCARD".equals(code) && result instanceof StateEntity) {
				if (null != mListener) {
					StateEntity entity = (StateEntity) result;
					// Only state 1 counts as success; every other state goes to the failure
					// callback with the same entity.
					switch (entity.getState()) {
						case 1: {// 成功
							mListener.onIDCardImageUploadSuccessfull(code, entity, mContext.getString(R.string.upload_idcard_successfull));
							break;
						}
						default: {// 失败
							mListener.onIDCardImageUploadFailed(code, entity, mContext.getString(R.string.upload_idcard_failed));
							break;
						}
					}
				}
			}
		}

		@Override
		public void onTaskError(String code, int errorNo) {
			// Task errors report failure with a null entity, so the listener falls back to the
			// message string.
			if (null != mListener) {
				mListener.onIDCardImageUploadFailed(code, null, mContext.getString(R.string.upload_idcard_failed));
			}
		}
	};
}
