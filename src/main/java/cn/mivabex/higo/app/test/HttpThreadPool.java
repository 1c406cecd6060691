/*
 * Hands request threads to the shared pool from ThreadPoolUtils, optionally at a given priority,
 * and forwards shutdown, pause and resume to it. It also runs a cancellable AsyncTask test loop.
 */
package cn.mivabex.higo.app.test;

import android.os.AsyncTask;
import android.util.Log;

public class HttpThreadPool implements INetProvider {
	/**
	 * Created lazily by the first getInstance call, without locking.
	 */
	private static HttpThreadPool instance = null;
	private	DataAsy			asy;

	public static HttpThreadPool getInstance() {
		if (instance == null) {
			instance = new HttpThreadPool();
		}
		return instance;
	}

	public void addRequest(INetRequest request) {
		request.setRequest();
		Thread httpThread = request.getThread();
		ThreadPoolUtils.getInstance().execute(httpThread);
	}

	public void addRequest(INetRequest request, int priority) {
		request.setRequest();
		Thread httpThread = request.getThread();
		httpThread.setPriority(priority);
		ThreadPoolUtils.getInstance().execute(prioritized(httpThread, priority));
	}

	public void addRequest(Thread thread, int priority) {
		thread.setPriority(priority);
		ThreadPoolUtils.getInstance().execute(prioritized(thread, priority));
	}

	/**
	 * The pool calls run() on one of its own workers, so the priority is set on that worker for
	 * the task's duration. The finally block restores the worker's old priority even if the task
	 * throws.
	 */
	private static Runnable prioritized(final Runnable task, final int priority) {
		return new Runnable() {
			@Override
			public void run() {
				Thread current = Thread.currentThread();
				int old = current.getPriority();
				current.setPriority(priority);
				try {
					task.run();
				} finally {
					current.setPriority(old);
				}
			}
		};
	}
	
	// 关闭线程池
	public void cancle() {
		ThreadPoolUtils.getInstance().shutdown();
	}
	// 停止全部线程
	
	public void stopThread() {
		ThreadPoolUtils.getInstance().shutdown();
	}
	
	// 暂停线程池
	public void pause() {
		ThreadPoolUtils.getInstance().pause();
	}

	// 恢复线程池
	public void resume() {
		ThreadPoolUtils.getInstance().resume();
	}

	public void iniAsy(){
		asy = new DataAsy();
		asy.execute((Void[]) null);  
	}
	
	
	public void removAsy(Runnable r) {
		// Cancels only a running task. iniAsy must have created asy first, or this throws
		// NullPointerException.
		if (asy.getStatus() == AsyncTask.Status.RUNNING) {  
			asy.cancel(true); // 尝试中断任务  
		} 
	}
	
	public static class DataAsy extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Sleeps one second per step. Once cancelled, the loop keeps counting but skips the
			// sleep and log.
			for (int i = 0; i < 9999; i++) {  
				if (!this.isCancelled()) {  
					try {
						Thread.sleep(1000);
						Log.v("hwp", "====="+i);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				} 
			}
			return null;
		}
		
	}
	
	
}
