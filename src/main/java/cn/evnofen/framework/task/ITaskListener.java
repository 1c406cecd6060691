/*
 * Action-keyed task callbacks: begin, progress with a value, finished with a result, error with an
 * int.
 */
package cn.evnofen.framework.task;

public interface ITaskListener {

	public void onTaskBegin(String action);

	public void onTaskProgress(String action, Object value);

	public void onTaskFinished(String action, Object obj);

	public void onTaskError(String action, int value);
}
