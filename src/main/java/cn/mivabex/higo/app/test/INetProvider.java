/*
 * Contract for submitting request threads to a pool, with optional priority, and for shutting the
 * pool down, pausing it and resuming it.
 */
package cn.mivabex.higo.app.test;

public interface INetProvider{

	// 添加任务
	public void addRequest(INetRequest request);

	// 添加带有优先级的Request
	public void addRequest(INetRequest request, int priority);

	// 添加带有优先级的线程
	public void addRequest(Thread thread, int priority);

	// 关闭线程池
	public void cancle();
	
	public void stopThread();

	// 暂停线程池
	public void pause();

	// 恢复线程池
	public void resume();

}
