/*
 * Keeps one shared manager that starts and stops InitCheckService and holds the latest red-flag
 * and invitation entities the checkers deliver. RedFlagChecker hands each parsed RedFlagEntity to
 * broadCastUI, which stores it and calls broadCastUIbyType once for the main tab and once for each
 * flag set to 1. Each of those calls posts a RedFlagEvent on the default EventBus, writes the flag
 * back into the stored entity, then posts type 0 again with the combined result. The checkNeedShow
 * methods read the stored entities and answer false until data has arrived. destory stops the
 * service and drops the shared instance.
 */
package cn.mivabex.higo.app.initchecker;

import android.content.Intent;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.app.eventbus.RedFlagEvent;

import de.greenrobot.event.EventBus;

/**
 * <ul>
 * <li>1. 控制Service启动、暂停和更新</li>
 * <li>2. 通过EventBus 广播到UI层</li>
 * </ul>
 * 
 * 
 */
public class InitCheckManager {
	/**
	 * Created lazily by getInstance and set back to null by destory.
	 */
	private static InitCheckManager instance;
	private final static String TAG = "RedFlagManager";
	/**
	 * Null until the first broadCastUI; while null, broadCastUIbyType posts nothing and every flag
	 * check answers false.
	 */
	private RedFlagEntity mRedFlagEntity;
	private InvitationEntity mInvitationEntity;

	private InitCheckManager() {
	}

	public static InitCheckManager getInstance() {
		if (instance == null) {
			synchronized (InitCheckManager.class) {
				// Checked again inside the lock so two threads that both saw null still create
				// only one manager.
				if (instance == null)
					instance = new InitCheckManager();
			}
		}
		return instance;
	}

	/**
	 * 监测主程序
	 * */
	public void check() {
		LogUtils.i(TAG, "check,", "start service");
		Intent checkServiceIntent = new Intent(InitCheckService.ACTION_INIT_CHECKER);
		// Limiting the intent to this app's package makes it explicit; newer Android versions
		// refuse to start a service from an implicit intent.
		checkServiceIntent.setPackage(HiGoApplication.sContex.getPackageName());
		HiGoApplication.sContex.startService(checkServiceIntent);
	}

	/**
	 * @discription service层数据broadcast机制；
	 * */
	public void broadCastUI(RedFlagEntity entity) {
		LogUtils.d(TAG, "broadCastUI,", "broadCast all, entity = " + entity.toString());
		// Stored first because broadCastUIbyType does nothing while no entity is held.
		mRedFlagEntity = entity;
		// Example: if only the coupon flag is 1, the events are (0,true), then (0,true) again
		// because type 0 matches no update case, then (2,true) and a final (0,true).
		if (mRedFlagEntity.isNeedShown()) {
			// 如果主界面将显示任一红点，需要broadcast主界面的红点，底部的tab上出现红点；

			this.broadCastUIbyType(0, true);
		}
		// 优惠券
		if (entity.getCouponRedFlag() == 1) {
			this.broadCastUIbyType(2, true);
		}
		// 客服
		if (entity.getCustomServiceMsgRedFlag() == 1) {
			this.broadCastUIbyType(5, true);
		}
		// 猜你喜欢
		if (entity.getGuessULikeRedFlag() == 1) {
			this.broadCastUIbyType(4, true);
		}
		// 预售
		if (entity.getMyPresellsRedFlag() == 1) {
			this.broadCastUIbyType(3, true);
		}
		// 背书现金
		if (entity.getUserBlanceRedFlag() == 1) {
			this.broadCastUIbyType(1, true);
		}
	}

	/**
	 * Type numbers: 0 main tab, 1 balance, 2 coupon, 3 presell, 4 guess-you-like, 5 customer
	 * service. Callers may pass false to clear a flag: (2,false) sets the coupon flag to 0, then
	 * posts type 0 as false if no other flag is still 1.
	 */
	public void broadCastUIbyType(int type, boolean event) {
		if (null != mRedFlagEntity) {
			LogUtils.d(TAG, "broadCastUIbyType,", "broadCast by type, type = " + type + "," + "event = " + event);
			EventBus.getDefault().post(new RedFlagEvent(type, event));
			// update entity
			updateRedFlagEntity(type, event ? 1 : 0);
			// 更新tabbar上的全局展示
			EventBus.getDefault().post(new RedFlagEvent(0, isMainTabShown()));
		}
	}

	/**
	 * @discription 返回的数据更新至mEntity
	 * */
	private synchronized void updateRedFlagEntity(int redFlagType, int newRedFlag) {
		// Type 0 and any unlisted type change nothing and are only logged.
		if (null != mRedFlagEntity) {
			switch (redFlagType) {
			case 1:
				mRedFlagEntity.setUserBlanceRedFlag(newRedFlag);
				break;
			case 2:
				mRedFlagEntity.setCouponRedFlag(newRedFlag);
				break;
			case 4:
				mRedFlagEntity.setGuessULikeRedFlag(newRedFlag);
				break;
			case 3:
				mRedFlagEntity.setMyPresellsRedFlag(newRedFlag);
				break;
			case 5:
				mRedFlagEntity.setCustomServiceMsgRedFlag(newRedFlag);
				break;
			}
			LogUtils.d(TAG, "updateEntity,", "the entity after update is " + mRedFlagEntity.toString());
		}
	}

	/**
	 * Returns the same object this manager keeps updating, so later broadcasts change what a
	 * caller holds.
	 */
	public synchronized RedFlagEntity getRedFlagEntity() {
		return mRedFlagEntity;
	}
	
	/**
	 * @discription 更新邀请码entity
	 * */
	public synchronized void updateInvitationEntity(InvitationEntity entity){
		mInvitationEntity=entity;
	}
	
	public synchronized InvitationEntity getInvitationEntity() {
		return mInvitationEntity;
	}
	
	/**
	 * check邀请码bar
	 * */
	public boolean checkNeedShowInvitationBar() {
		// True only when the entity and its item list exist and the list has at least one item.
		if (null != mInvitationEntity && null != mInvitationEntity.getInvitationItems() && mInvitationEntity.getInvitationItems().size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * @discription check 预售红点
	 * */
	public boolean checkNeedShowPreSell() {
		// Like the other flag checks, only the exact value 1 counts as showing.
		if (null != mRedFlagEntity) {
			return mRedFlagEntity.getMyPresellsRedFlag() == 1;
		}
		return false;
	}

	/**
	 * @discription 检查背书红点
	 * */
	public boolean checkNeedShowEndorsement() {
		if (null != mRedFlagEntity) {
			return mRedFlagEntity.getUserBlanceRedFlag() == 1;
		}
		return false;
	}

	/**
	 * @discription 检查优惠劵红点
	 * */
	public boolean checkNeedShowCoupon() {
		if (null != mRedFlagEntity) {
			return mRedFlagEntity.getCouponRedFlag() == 1;
		}
		return false;
	}
	
	/**
	* @discription 猜你喜欢红点
	* */
	public boolean checkNeedShowGuessULike(){
		if(null!=mRedFlagEntity){
			return mRedFlagEntity.getGuessULikeRedFlag()==1;
		}
		return false;
	}
	
	/**
	* @discription 客服小红点
	* */
	public boolean checkNeedShowCustomService(){
		if(null!=mRedFlagEntity){
			return mRedFlagEntity.getCustomServiceMsgRedFlag()==1;
		}
		return false;
	}
	
	/**
	* @discription 全局展示红点
	* */
	public boolean isMainTabShown(){
		if(null!=mRedFlagEntity){
			return mRedFlagEntity.isNeedShown();
		}
		return false;
	}

	public void destory() {
		LogUtils.i(TAG, "destory,", "stop service.");
		Intent checkServiceIntent = new Intent(InitCheckService.ACTION_INIT_CHECKER);
		checkServiceIntent.setPackage(HiGoApplication.sContex.getPackageName());
		HiGoApplication.sContex.stopService(checkServiceIntent);
		// The next getInstance builds a fresh manager with both entities null; references to the
		// old instance keep their data.
		InitCheckManager.instance = null;
	}
}
