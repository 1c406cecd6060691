/*
 * Fetches invitation data with a GET task parsed by PInvitationChecker and stores the resulting
 * InvitationEntity in InitCheckManager. Unlike InvitationChecker, which the service uses, it posts
 * no event.
 */
package cn.mivabex.higo.app.initchecker;

import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.app.parses.PInvitationChecker;
import cn.mivabex.higo.app.utils.StringUtils;

/**
 * 邀请码检查器
 * */
public class InvitaionChecker implements ITaskListener {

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
		// Results of any other type, and task errors, leave the stored entity unchanged.
		if (null != outEntity && outEntity instanceof InvitationEntity) {
			InvitationEntity entity = (InvitationEntity) outEntity;
			InitCheckManager.getInstance().updateInvitationEntity(entity);
		}
	}

	@Override
	public void onTaskError(String key, int state) {

	}
}
