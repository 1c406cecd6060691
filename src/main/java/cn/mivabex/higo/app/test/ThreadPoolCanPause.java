/*
 * Extends the standard thread pool with a pause switch guarded by one lock and one condition.
 * pause sets a flag. Each worker checks the flag in beforeExecute and waits on the condition while
 * it is true, so tasks already running carry on, and queued tasks wait until resume clears the
 * flag and wakes every waiting worker.
 */
package cn.mivabex.higo.app.test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 可暂停的线程池：暂停后，新开始的任务在执行前等待，直到恢复；正在执行的任务不受影响
 */
public class ThreadPoolCanPause extends ThreadPoolExecutor {

	/**
	 * Read and written only while pauseLock is held, so the lock both guards the flag and
	 * publishes changes to it across threads.
	 */
	private boolean isPaused;
	private final ReentrantLock pauseLock = new ReentrantLock();
	private final Condition unpaused = pauseLock.newCondition();

	public ThreadPoolCanPause(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		// The super hook runs first, before any wait, so the base pool's own work before a task is
		// not held up by a pause.
		super.beforeExecute(t, r);
		pauseLock.lock();
		try {
			// A while loop rather than an if, so a worker that wakes spuriously, or wakes after
			// pause was called again, checks the flag again and goes back to waiting.
			while (isPaused) {
				unpaused.await();
			}
		} catch (InterruptedException e) {
			// The interrupt flag is set again on the worker thread. The wait then ends, and the
			// task still runs even if the pool stays paused.
			t.interrupt();
		} finally {
			pauseLock.unlock();
		}
	}

	public void pause() {
		pauseLock.lock();
		try {
			isPaused = true;
		} finally {
			pauseLock.unlock();
		}
	}

	public void resume() {
		pauseLock.lock();
		try {
			isPaused = false;
			// signalAll rather than signal, so every worker waiting on the condition wakes and can
			// run its task, not just one of them.
			unpaused.signalAll();
		} finally {
			pauseLock.unlock();
		}
	}
}
