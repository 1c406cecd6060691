/*
 * Keeps one pausable thread pool shared through getInstance, sized from the CPU count and rebuilt
 * whenever it is missing or shut down.
 */
package cn.mivabex.higo.app.test;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {
	private static ThreadPoolCanPause threadPool;

	/** 获得处理器数量 */
	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	/** 线程池中需要保留的线程数 */
	//线程池中核心线程数量：CPU个数+1
	private static int CORE_THREAD_POOL_SIZE = CPU_COUNT + 1;
	/** 线程池中最大的线程数 */
	private static int MAX_THREAD_POOL_SIZE = CPU_COUNT * 2 + 1;
	/** 线程池中线程存活的时间 */
	//线程池中空闲的非核心线程等待任务的最长时间，超过后线程被销毁
	private static int KEEP_LIVE_THREAD_TIME = 5;
	/** 线程池中的输出队列 */
	//线程池中维护的任务队列。
	private static BlockingQueue<Runnable> outThreadQueue = new LinkedBlockingQueue<Runnable>(
			32);
	/** 为线程添加名字 */
	private static ThreadFactory threadFactory = new ThreadFactory() {
		// Shared by every pool built here, so thread names keep counting across rebuilds.
		private final AtomicInteger integer = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			// 这个方法是返回一个Thread对象
			return new Thread(r, "myThreadPool thread:"
					+ integer.getAndIncrement());
		}
	};

	/**
	 * Example with 4 CPUs: 5 core threads, up to 9 in all, with idle extra threads ending after 5
	 * seconds. Extra threads start only once the 32-slot queue is full; beyond 9, the submitting
	 * thread runs the task itself. A rebuilt pool reuses the same static queue.
	 */
	public static ThreadPoolCanPause getInstance() {
		if (threadPool == null || threadPool.isShutdown()) {
			// 这个是建立线程池的一种方法，前面两个参数就是核心线程数和最大线程数
			threadPool = new ThreadPoolCanPause(CORE_THREAD_POOL_SIZE,
					MAX_THREAD_POOL_SIZE, KEEP_LIVE_THREAD_TIME,
					TimeUnit.SECONDS, outThreadQueue, threadFactory);
			//拒绝策略：由调用execute的线程执行任务
			threadPool.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
		}
		return threadPool;
	}

	// 传入任务，在线程池参数的限定内进行处理
	public void execute(Runnable runnable) {
		Log.v("hwp", "threadPool=" + threadPool);
		// Does nothing until getInstance has built a pool.
		if (threadPool != null) {
			Log.v("hwp", "threadPool is shut down=" + threadPool.isShutdown());
			threadPool.execute(runnable);
		}
	}

	// 关闭线程池
	public void shutDown() {
		// Throws NullPointerException if no pool was built; afterwards, the next getInstance
		// builds a new one.
		threadPool.shutdownNow();
		threadPool = null;
	}

	// 暂停线程池
	public void pause() {
		Log.v("hwp", "Pause  " + threadPool.getActiveCount()
				+ " PoolSize thread " + threadPool.getPoolSize());
		threadPool.pause();
	}

	// 恢复线程池
	public void resume() {
		threadPool.resume();
		Log.v("hwp", "Resume  " + threadPool.getActiveCount()
				+ " PoolSize thread " + threadPool.getPoolSize());
	}
}
