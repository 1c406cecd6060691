/*
 * Backs the "mine" screen by turning menu choices into navigation and by fetching the user profile
 * for its listener. Choices such as settings, favourites, guesses, phone service and online
 * service open directly. Every other choice first passes checkLoginOrLogin, which sends logged-out
 * users to the login screen instead. runGetUserInfo sends a profile request whose result comes
 * back through eventTaskListener to the IMineListener given at construction.
 */
package cn.mivabex.higo.app.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.evnofen.framework.impl.IActivityListener;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.BaseData;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.ta.TaData;
import cn.mivabex.higo.app.ta.TaEntity;
import cn.mivabex.higo.app.ta.TaProductEntity;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.meiqia.MeiQiaContanst;

import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * The GOACTION_* codes are the values openListMenu accepts, and checkLoginOrLogin forwards them as
 * the login request code.
 */
public class MineData extends BaseData {
	public static final int GOACTION_ORDER = 1;
	public static final int GOACTION_TA = 2;
	public static final int GOACTION_WALLET = 3;
	public static final int GOACTION_PRESALE_ORDER = 4;
	public static final int GOACTION_ADDRESS = 5;
	public static final int GOACTION_COUPON = 6;
	public static final int GOACTION_FAVOURITE = 7;
	public static final int GOACTION_GUESS = 8;
	public static final int GOACTION_CALLSERVICE = 9;
	public static final int GOACTION_ONLINESERVICE = 10;
	public static final int GOACTION_SETTING = 11;
	public static final int GOACTION_HISTORY = 12;
	public static final int GOACTION_USEREDIT = 13;
	public static final int GOACTION_LOGIIN = 14;

	private int mGoAction;

	// UI侦听器
	private IMineListener mListener;
	// Context
	private Context mContext;

	/**
	 * Context and listener are stored before startData runs, and startData does nothing here.
	 */
	public MineData(Context context, IMineListener listener, Intent intent) {
		mContext = context;
		mListener = listener;
		startData(intent);
	}

	@Override
	public void startData(Intent intent) {
	}

	@Override
	public void stopData() {
	}

	/**
	 * Login state comes only from the stored preference, with no server round trip.
	 */
	public boolean checkUserLogin() {
		return HiGoSharePerference.getInstance().isLogin();
	}

	/**
	 * check用户 判断跳转
	 * 
	 * @param goAction
	 */
	public boolean checkLoginOrLogin(int goAction) {
		// Returns true when the user is logged in, so the caller may go on. Otherwise it opens the
		// login center and returns false, and the original action is not carried out on this call.
		boolean bool = true;
		if (!checkUserLogin()) {
			mGoAction = 4;
			Bundle bundle = new Bundle();
			// The flag and requestCode tell the login screen to start for a result, carrying the
			// menu code the user chose (for example 6 for coupons).
			bundle.putBoolean("startActity_for_result", true);
			bundle.putInt("requestCode", goAction);
			ProtocolUtil.jumpOperate(mContext, ProtocolList.LOGIN_CENTER + "://", bundle, 19);
			bool = false;
		}
		return bool;
	}

	/**
	 * 打开我的界面菜单列表
	 * 
	 * @param goAction
	 */
	public void openListMenu(int goAction) {
		// The first five branches need no login. Every other code, including GOACTION_LOGIIN, goes
		// through the login check, and a logged-in user choosing GOACTION_LOGIIN reaches the empty
		// default.
		if (GOACTION_SETTING == goAction) {
			TCAgent.onEvent(mContext, "用户中心界面", "设置PVUV");
			ProtocolUtil.jumpOperate(mContext, ProtocolList.APP_SETTING, null, 19);
		} else if (GOACTION_FAVOURITE == goAction) {
			TCAgent.onEvent(mContext, "用户中心界面", "我的最爱PVUV");
			HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_FAVOURITE");
		} else if (GOACTION_GUESS == goAction) {
			TCAgent.onEvent(mContext, "用户中心界面", "猜你喜欢PVUV");
			HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_GUESS");
		} else if (GOACTION_CALLSERVICE == goAction) {
			// Opens the dialer pre-filled rather than placing the call, so no call permission is
			// needed.
			Uri uri = Uri.parse("tel:4000000000");
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			// 启动
			mContext.startActivity(intent);
		} else if (GOACTION_ONLINESERVICE == goAction) {
			try {
				// The online-service helper is initialised once through the application when its
				// static flag is unset. Any exception is printed and swallowed, so the menu tap
				// simply does nothing on failure.
				if (!MeiQiaContanst.isInit) {
					HiGoApplication.getInstance().initMeiQia();
				}
				new MeiQiaContanst(mContext).initInfo(null);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			if (checkLoginOrLogin(goAction)) {
				switch (goAction) {

				case GOACTION_ORDER:
					TCAgent.onEvent(mContext, "用户中心界面", "我的订单PVUV");
					ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_ORDER, null, 19);
					break;
				case GOACTION_TA:
					TCAgent.onEvent(mContext, "2.0.0+我TAB_点我的代言入口PVUV");
					// A TaData is created just to check permissions and run the code check. Of its
					// callbacks only onDataCheckCode does any work.
					final TaData taData = new TaData(mContext, new TaData.ITaListener() {

						@Override
						public void onUIRefresh(String action, int what, Object obj) {

						}

						@Override
						public void onDataTaList(String action, List<TaProductEntity> taProductList) {

						}

						@Override
						public void onDataTaLike(TaEntity taEntity) {
						}

						@Override
						public void onDataTa(String action, List<TaEntity> taList) {
						}

						@Override
						public void onDataProduct(TaEntity taEntity) {
						}

						@Override
						public void onDataPublish(TaEntity taEntity) {
						}

						@Override
						public void onDataCheckCode(boolean isOK, String msg) {
							// A successful code check closes the entry dialog and opens the
							// endorsement product list. A failed check leaves the dialog open.
							if (isOK) {
								DialogUtils.dismiss();
								ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_TA_PRODUCT_LIST, null, 38);
							}
						}

						@Override
						public void onDataFailed(String action, int state) {

						}

						@Override
						public void onDataCheckEndorsProduct(TaProductEntity entity) {
							
						}

						@Override
						public void onAddPublishImgListFinished() {
							
						}

						@Override
						public void runAction(String action, int what, Object obj) {
							
						}
					}, null);

					// Merchant permission is checked before endorsement permission, so a user with
					// both goes to the merchant screen.
					if (taData.checkUserMerchantPower()) {
						ProtocolUtil.jumpOperate(mContext, "merchant", null, 19);

					} else if (taData.checkUserTaPower()) {
						ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_MY_ENDORSEMENT_LIST, null, 19);
					} else {
						DialogUtils.showOkCancel_V2_0_0(mContext, mContext.getString(R.string.ta_dialog_title), mContext.getString(R.string.ta_dialog_content),
								true, mContext.getString(R.string.ta_dialog_edit_hint), mContext.getString(R.string.ok), mContext.getString(R.string.ta_dialog_apply),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The confirm listener gets the dialog's input view, and
										// the code is checked only when that view is an EditText.
										if (v instanceof EditText) {
											EditText tmp = (EditText) v;
											taData.runCheckEndorsCode(tmp.getText().toString());
										}
									}
								}, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										DialogUtils.dismiss();
										// The apply button closes the dialog before opening the
										// application page, while the notice listener leaves the
										// dialog open.
										taData.openTaApplyH5();
									}
								}, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										DialogUtils.dismiss();
									}
								}, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										taData.openTaApplyNotice();
									}
								});
					}
					break;
				case GOACTION_WALLET:
					TCAgent.onEvent(mContext, "2.0.0+我TAB_点钱包入口PVUV");
					ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_MY_WALLET, null, 19);
					break;
				case GOACTION_PRESALE_ORDER:
					TCAgent.onEvent(mContext, "1.1.0+预售列表用户中心入口点击PVUV", "我的预售PVUV");
					HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_PREORDER");
					break;
				case GOACTION_ADDRESS:
					TCAgent.onEvent(mContext, "用户中心界面", "地址管理PVUV");
					HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_ADDRESS");
					break;
				case GOACTION_COUPON:
					TCAgent.onEvent(mContext, "用户中心界面", "优惠券PVUV");
					ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_COUPON, null, 19);
					break;
				case GOACTION_HISTORY:
					TCAgent.onEvent(mContext, "用户中心界面", "最近浏览PVUV");
					HiGoUtils.startActivity(mContext, "cn.mivabex.ACTION_HISTORY");
					break;
				case GOACTION_USEREDIT:
					TCAgent.onEvent(mContext, "2.0.0+我TAB_点击编辑按钮PVUV");
					ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_USER_INFO, null, 19);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 获取用户信息
	 */
	public void runGetUserInfo() {
		// Nothing is requested for logged-out users, so the listener gets no callback in that
		// case.
		if (checkUserLogin()) {
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_USER", StringUtils.getUserView(), eventTaskListener, null, new PState());
		}
	}

	/**
	 * 事件任务侦听对接
	 */
	private ITaskListener eventTaskListener = new ITaskListener() {

		@Override
		public void onTaskProgress(String action, Object outEntity) {
		}

		@Override
		public void onTaskFinished(String action, Object outEntity) {
			if ("cn.mivabex.KEY_USER".equals(action) && outEntity instanceof StateEntity) {
				StateEntity state = (StateEntity) outEntity;
				// State 1 hands the message text to onDataUserView. Any other state, or state 1
				// with no listener set, shows the failure toast instead.
				if (1 == state.getState() && mListener != null) {
					mListener.onDataUserView("cn.mivabex.KEY_USER", state.getMsg());
				} else {
					ToastUtils.showToast(R.string.getuserview_failed);
				}
			}
		}

		@Override
		public void onTaskError(String action, int state) {
			// Network or task errors are forwarded unchanged, and they are dropped when no
			// listener was given.
			if (mListener != null) {
				mListener.onDataFailed(action, state);
			}
		}

		@Override
		public void onTaskBegin(String action) {
		}
	};

	/**
	 * 获取用户信息Event接口反馈
	 * 
	 */
	public interface IMineListener extends IActivityListener {
		/**
		 * onDataUserView receives the raw message string from the state response, and onDataFailed
		 * receives the task's action key and error state.
		 */
		public void onDataUserView(String action, String fans);
		public void onDataFailed(String action, int state);
	}

}
