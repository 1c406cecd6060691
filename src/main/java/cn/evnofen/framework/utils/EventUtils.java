/*
 * Throttles repeated actions with one shared static timestamp: both getClickInterval overloads
 * return true (block) while the last accepted call is within the interval, otherwise accept and
 * record now. setTimeInterval resets that timestamp and, like getTimeInterval, calls two
 * CacheUtils methods.
 */
package cn.evnofen.framework.utils;

/**
 * 防止重复提交工具类
 */
public class EventUtils {

    /**
     * 点击间隔上次，时间：100ms
     */
    public static final long INTERVAL_100 = 100;

    /**
     * 点击间隔上次，时间：200ms
     */
    public static final long INTERVAL_200 = 200;

    /**
     * 点击间隔上次，时间：400ms
     */
    public static final long INTERVAL_400 = 400;

    /**
     * 点击间隔上次，时间：600ms
     */
    public static final long INTERVAL_600 = 600;

    /**
     * 点击间隔上次，时间：800ms
     */
    public static final long INTERVAL_800 = 800;

    /**
     * 点击间隔上次，时间：1000ms
     */
    public static final long INTERVAL_1000 = 1000;

    /**
     * 记录上次点击的时间
     */
    private static long mTime = 0;

    /**
     * 根据点击时间间隔判断是否需要阻止操作，点击间隔默认600ms
     *
     * @return 是否需要阻止操作
     */
    public static boolean getClickInterval() {
        boolean flag;
        long tmpTime = System.currentTimeMillis();
        // With mTime=1000 and now=1500, 1000 > 900, so the call is blocked and mTime is kept, so
        // the window counts from the last accepted call.
        if (mTime > tmpTime - INTERVAL_600) {
            flag = true;
        } else {
            flag = false;
            mTime = tmpTime;
        }
        return flag;
    }

    /**
     * 根据点击时间间隔判断是否需要阻止操作
     *
     * @param intervalTime 设定的比较时间间隔：1000表示1秒
     * @return 是否需要阻止操作
     */
    public static boolean getClickInterval(long intervalTime) {
        boolean flag;
        long tmpTime = System.currentTimeMillis();
        // mTime is shared with the default overload, so both gate against one timestamp.
        if (mTime > tmpTime - intervalTime) {
            flag = true;
        } else {
            flag = false;
            mTime = tmpTime;
        }
        return flag;
    }

    /**
     * 设置时间间隔参考点
     */
    public static void setTimeInterval() {
        // Calls made within the interval after this are blocked.
        mTime = System.currentTimeMillis();
        CacheUtils.getMemory();
        CacheUtils.getRunningAppProcessInfo("cn.mivabex.higo");
    }

    /**
     * 获取当前内存及进程信息
     *
     * @param tag 标记
     */
    public static void getTimeInterval(String tag) {
        CacheUtils.getMemory();
        CacheUtils.getRunningAppProcessInfo("cn.mivabex.higo");
    }
}
