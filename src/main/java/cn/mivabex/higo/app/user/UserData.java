/*
 * Holds the logged-in user entity, fetched from HiGoEntityUtils when the object is built, and
 * answers identity and permission questions against it. startData fetches the entity only while
 * none is held, so later calls keep the first one. openTaNotice hands the user's stored URL to
 * ProtocolUtil.jumpOperate. Task errors on the inner listener are passed on to the IUserListener
 * as onDataFailed.
 */
package cn.mivabex.higo.app.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evnofen.framework.impl.IActivityListener;
import cn.evnofen.framework.task.ITaskListener;
import cn.mivabex.higo.BaseData;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;

public class UserData extends BaseData {

	private UserEntity mUser;
	public static final int POWER_TA = 1;

	private Context mContext;
	private IUserListener mListener;

	public UserData(Context context, IUserListener l, Intent intent) {
		mContext = context;
		mListener = l;
		startData(intent);
	}

	@Override
	public void startData(Intent intent) {
		if (mUser == null) {
			mUser = HiGoEntityUtils.getUserEntity();
		}
	}

	@Override
	public void stopData() {

	}

	/** 检查用户ID是否与登陆用户相同 **/
	public boolean checkUserId(String uId) {
		// With no user or an empty uid this returns false, so no uId matches; a null uId also
		// yields false through equals.
		if (mUser == null || TextUtils.isEmpty(mUser.getUid()))
			return false;
		return mUser.getUid().equals(uId);
	}

	public boolean checkUserPower(int power) {
		if (mUser == null || mUser.getPowerList() == null)
			return false;
		// A linear scan of the power list: for powers [1, 3] and power 1 (POWER_TA) it returns
		// true at the first element, and an empty list returns false.
		int c = mUser.getPowerList().size();
		for (int i = 0; i < c; i++) {
			if (power == mUser.getPowerList().get(i))
				return true;
		}
		return false;
	}

	public void openTaNotice(int refer) {
		// Assumes startData has already produced a user; an empty URL makes this a no-op.
		String curUrl = mUser.getDaiyanURL();
		if (!TextUtils.isEmpty(curUrl)) {
			ProtocolUtil.jumpOperate(mContext, curUrl, null, refer);
		}
	}

	public static interface IUserListener extends IActivityListener {
		public void onDataFailed(String key, int type);
	}

	private ITaskListener eventTaskListener = new ITaskListener() {

		@Override
		public void onTaskProgress(String action, Object outEntity) {
		}

		@Override
		public void onTaskFinished(String action, Object outEntity) {
		}

		@Override
		public void onTaskError(String action, int state) {
			if (mListener != null) {
				mListener.onDataFailed(action, state);
			}
		}

		@Override
		public void onTaskBegin(String action) {
		}
	};

}
