/*
 * Fetches red-flag data with a GET task parsed by PRedFlagChecker. Only a RedFlagEntity result is
 * passed to InitCheckManager.broadCastUI, which stores it and notifies the UI.
 */
package cn.mivabex.higo.app.initchecker;

import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.app.parses.PRedFlagChecker;
import cn.mivabex.higo.app.utils.StringUtils;

/**
 * 红点标记检查器
 * <ul>
 * <li>1. 由Service调用</li>
 * </ul>
 * 
 * 
 */
public class RedFlagChecker implements ITaskListener {

	public void check() {
		TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ENDORSEMENT_CASH_RED_FLAG", StringUtils.getRedFlagUrl(), this, null, new PRedFlagChecker());
	}

	@Override
	public void onTaskBegin(String key) {

	}

	@Override
	public void onTaskProgress(String key, Object outEntity) {

	}

	@Override
	public void onTaskFinished(String key, Object outEntity) {
		// Results of any other type and task errors are ignored, so the manager keeps its last
		// entity.
		if (null != outEntity && outEntity instanceof RedFlagEntity) {
			InitCheckManager.getInstance().broadCastUI((RedFlagEntity) outEntity);
		}
	}

	@Override
	public void onTaskError(String key, int state) {

	}
}
