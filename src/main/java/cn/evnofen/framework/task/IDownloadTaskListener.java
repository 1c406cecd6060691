/*
 * Receives a DownloadTask's lifecycle: begin before work, progress updates, then finished on
 * success or error otherwise.
 */
package cn.evnofen.framework.task;

public interface IDownloadTaskListener {
	
	public void onDownloadBegin(TaskEntity taskEntity);

	public void onDownloadProgress(TaskEntity taskEntity);

	public void onDownloadFinished(TaskEntity taskEntity);

	public void onDownloadError(TaskEntity taskEntity);
}
