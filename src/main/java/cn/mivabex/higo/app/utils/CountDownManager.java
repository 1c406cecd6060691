/*
 * Runs one shared tick every period (1000 ms by default) on a background thread and passes it to
 * registered listeners, which are held only through weak references. addTask registers a listener
 * and starts the thread if none is running. Each tick calls every live listener while holding the
 * lock on mTaskList, then drops listeners that were garbage collected or returned false. The
 * thread ends by itself once the list is empty or after onStop, and the next addTask starts a new
 * one.
 */
package cn.mivabex.higo.app.utils;

import cn.evnofen.framework.utils.ListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CountDownManager {
    private static CountDownManager mInstance;

    private CountDownThread mTaskThread;

    /**
     * Weak references let a registered listener still be garbage collected; every access locks on
     * this list.
     */
    private List<WeakReference<OnCountDownListener>> mTaskList;

    private long mWaitTime = 1000;

    private boolean mIsAlive = false;

    private CountDownManager() {
        mTaskList = new ArrayList<WeakReference<OnCountDownListener>>();
    }

    public synchronized static CountDownManager getInstance() {
        if (mInstance == null) {
            mInstance = new CountDownManager();
        }

        return mInstance;
    }

    /**
     * Ignores a null listener and one already registered (compared by identity), so a listener
     * ticks at most once per pass.
     */
    public void addTask(OnCountDownListener task) {
        if (task != null) {
            synchronized (mTaskList) {
                for (WeakReference<OnCountDownListener> weakTask : mTaskList) {
                    if (weakTask.get() == task) {
                        return;
                    }
                }

                WeakReference<OnCountDownListener> weakTask
                        = new WeakReference<OnCountDownListener>(task);

                mTaskList.add(weakTask);

                startTask();
            }
        }
    }

    public void removeTask(OnCountDownListener task) {
        if (task != null) {
            synchronized (mTaskList) {
                for (WeakReference<OnCountDownListener> weakTask : mTaskList) {
                    if (weakTask.get() == task) {
                        // Breaking right after the removal stops the for-each loop from going on
                        // over the changed list.
                        mTaskList.remove(weakTask);

                        break;
                    }
                }
            }
        }
    }

    public void onStop() {
        synchronized (mTaskList) {
            mIsAlive = false;

            mTaskThread = null;

            mTaskList.clear();
        }
    }

    /**
     * Called under the mTaskList lock from addTask; a Thread that has finished cannot be started
     * again, so a new one is created.
     */
    private void startTask() {
        if (mTaskThread == null || !mTaskThread.isAlive()) {
            mTaskThread = new CountDownThread();
            mIsAlive = true;

            mTaskThread.start();
        }
    }

    public long getPeriodTime() {
        return mWaitTime;
    }

    public void setPeriodTime(long time) {
        mWaitTime = time;
    }

    public interface OnCountDownListener{
        boolean onCountDown();
    }

    private class CountDownThread extends Thread {

        public CountDownThread() {
        }

        @Override
        public void run() {
            while (mIsAlive) {
                long startTime = System.currentTimeMillis();

                synchronized (mTaskList) {
                    // Ends the thread when nothing is left to tick, or when onStop or a newer
                    // thread has replaced this one in mTaskThread.
                    if (ListUtils.isEmpty(mTaskList) || mTaskThread != this) {
                        return;
                    }

                    List<WeakReference<OnCountDownListener>> invalidTask
                            = new ArrayList<WeakReference<OnCountDownListener>>();

                    for (WeakReference<OnCountDownListener> task : mTaskList) {
                        OnCountDownListener onCountDownListener = task.get();

                        if (onCountDownListener == null) {
                            invalidTask.add(task);

                            continue;
                        }

                        // Runs on this background thread while holding the list lock; returning
                        // false unregisters the listener.
                        boolean result = onCountDownListener.onCountDown();
                        if (!result) {
                            invalidTask.add(task);
                        }
                    }

                    if (!ListUtils.isEmpty(invalidTask)) {
                        mTaskList.removeAll(invalidTask);
                    }
                }

                try {
                    // Subtracts the time spent in callbacks so ticks keep to the period: with 1000
                    // ms and 300 ms of callbacks it sleeps 700 ms, and it does not sleep at all
                    // when callbacks took 1000 ms or more.
                    long sleepTime = mWaitTime
                            - (System.currentTimeMillis() - startTime);

                    if (sleepTime > 0) {
                        Thread.sleep(sleepTime);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
