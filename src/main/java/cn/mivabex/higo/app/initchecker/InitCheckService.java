/*
 * Runs as a started service that polls the red-flag and invitation endpoints. Each start with
 * ACTION_INIT_CHECKER runs both checks at once and schedules a delayed handler message. Each time
 * that message fires, the checks run again and the next message is scheduled, giving a poll every
 * CHECK_INTERVAL_TIME. Removing the pending message before scheduling a new one keeps a single
 * chain alive, and onDestroy removes it to end polling.
 */
package cn.mivabex.higo.app.initchecker;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.app.HiGoSharePerference;

import java.lang.ref.WeakReference;

/**
 *  
 * 定时监测红点数据：主界面tab上的小红点、个人中心的各种小红点
 * 
 * 
 */
public class InitCheckService extends Service {

	private static final String TAG = "InitCheckService";
	public static final String ACTION_INIT_CHECKER = "cn.mivabex.higo.ACTION_INIT_CHECK";
	/**
	 * 600 × 1000 = 600,000 ms, a ten-minute poll interval.
	 */
	public static final int CHECK_INTERVAL_TIME = 600 * 1000;

	private final RollerHandler handler = new RollerHandler(this);
	private final RedFlagChecker redFlagChecker = new RedFlagChecker();
	private final InvitationChecker invitationChecker = new InvitationChecker();

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service itself; the service then
		// stops rather than starting to poll.
		if (intent == null) {
			stopSelf();

			return super.onStartCommand(intent, flags, startId);
		}
		String action = intent.getAction();
		if (ACTION_INIT_CHECKER.equals(action)) {
			// Every start with this action runs both checks at once and replaces the pending
			// delayed poll.
			redFlagCheck();
			stopRoller();
			startRoller();
			invitationCheck();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 监测红点得数据
	 */
	private void redFlagCheck() {
		// Only the red-flag fetch needs a login; the invitation fetch runs either way.
		if (!HiGoSharePerference.getInstance().isLogin()) {
			LogUtils.i(TAG, "redFlagCheck,", "not login,return.");
		} else {
			redFlagChecker.check();
		}
	}

	/**
	 * @discription 监测邀请码
	 * */
	private void invitationCheck() {
		invitationChecker.check();
	}

	private void startRoller() {
		handler.sendEmptyMessageDelayed(0, InitCheckService.CHECK_INTERVAL_TIME);
	}

	private void stopRoller() {
		if (handler != null) {
			handler.removeMessages(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.stopRoller();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 轮询Handler
	 */
	private static class RollerHandler extends Handler {

		/**
		 * Held weakly so that a queued message does not keep a destroyed service in memory.
		 */
		WeakReference<InitCheckService> mOuter;

		public RollerHandler(InitCheckService service) {
			mOuter = new WeakReference<InitCheckService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The checks run first and the next poll is scheduled afterwards, so the chain
			// continues until stopRoller removes message 0.
			mOuter.get().redFlagCheck();
			mOuter.get().invitationCheck();
			mOuter.get().startRoller();
		}
	}

}
