/*
 * Fetches invitation data with a GET task parsed by PInvitationChecker. On success it stores the
 * resulting InvitationEntity in InitCheckManager, then posts RedFlagEvent type 6 so the UI can
 * refresh.
 */
package cn.mivabex.higo.app.initchecker;

import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.app.eventbus.RedFlagEvent;
import cn.mivabex.higo.app.parses.PInvitationChecker;
import cn.mivabex.higo.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 邀请码检查器
 * */
public class InvitationChecker implements ITaskListener {

	public void check() {
		TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_USERCENTER_SHOW_INVITATION", StringUtils.getUsercenterShowInvitation(), this, null,
				new PInvitationChecker());
	}

	@Override
	public void onTaskBegin(String key) {
	}

	@Override
	public void onTaskProgress(String key, Object outEntity) {
	}

	@Override
	public void onTaskFinished(String key, Object outEntity) {
		// Results of any other type, and task errors, keep the previous entity and post no event.
		if (null != outEntity && outEntity instanceof InvitationEntity) {
			InvitationEntity entity = (InvitationEntity) outEntity;
			// Stored before the event is posted, so subscribers that call getInvitationEntity or
			// checkNeedShowInvitationBar see the new data.
			InitCheckManager.getInstance().updateInvitationEntity(entity);
			// 通知界面邀请码数据已更新
			EventBus.getDefault().post(new RedFlagEvent(6, false));
		}
	}

	@Override
	public void onTaskError(String key, int state) {
	}
}
