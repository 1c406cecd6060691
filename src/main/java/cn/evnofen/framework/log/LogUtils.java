/*
 * Logging facade. The v/d/i/w/e overloads build a "[ action ] msg" line and pass it to runShowLog,
 * which prints it to Android Log when logging is on and either log-all is set or the tag was
 * registered with addLogTag. Every line then goes to runAddLog, which formats it and stores it in
 * a shared list. With logging and log-all on, that list is written to a file through LogTask. With
 * logging off, it acts as a rolling buffer that runOutputAllLog dumps when an exception is
 * reported. The tag map and the list are created lazily on first use.
 */
package cn.evnofen.framework.log;

import android.util.Log;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.utils.DateUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 日志工具类
 * 
 */
public final class LogUtils {
	/**
	 * 1
	 */
	private static final int LOG_V = 0x0001;
	/**
	 * 2
	 */
	private static final int LOG_D = 0x0002;
	/**
	 * 3
	 */
	private static final int LOG_I = 0x0003;
	/**
	 * 4
	 */
	private static final int LOG_W = 0x0004;
	/**
	 * 5
	 */
	private static final int LOG_E = 0x0005;

	/**
	 * 默认日志标记。
	 */
	private static String LOGTAG = FrameworkConfig.getInstance().getLogTag();

	/**
	 * Formatted lines shared by runAddLog, runOutputAllLog and catchException; null until
	 * runAddLog first runs.
	 */
	private static List<String> mLogList;

	/**
	 * 显示或屏蔽的日志标记
	 */
	private static Map<String, Boolean> mTagMap;

	/**
	 * 将新的tag添加到可记录列表，如果已经存在，将不执行操作。
	 */
	public static boolean addLogTag(String tag) {
		// checkLogTag creates the map if needed, so put never sees null; a duplicate tag returns
		// false and keeps its entry.
		boolean flag = true;
		if (!checkLogTag(tag)) {
			mTagMap.put(tag, true);
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 清除日志tag限制。
	 */
	public static void clearLogTag() {
		// The map is created lazily, so it may still be null here; once it is cleared, only
		// log-all lets lines reach Android Log.
		if (mTagMap != null) {
			mTagMap.clear();
		}
	}

	/**
	 * 检测LogTag。
	 */
	private static boolean checkLogTag(String tag) {
		if (mTagMap == null) {
			mTagMap = new HashMap<String, Boolean>();
		}
		return mTagMap.containsKey(tag);
	}

	/**
	 * 从TAG获取字符串。
	 */
	private static String getLogTag(Object tag) {
		String logTag;
		// A null or String tag passes through as is; any other object gives its class simple name,
		// so an instance of MainActivity yields "MainActivity".
		if (tag == null || tag instanceof String) {
			logTag = (String) tag;
		} else {
			logTag = tag.getClass().getSimpleName();
		}
		return logTag;
	}

	/**
	 * 创建动作和消息带TAG的格式。
	 */
	private static void runShowLog(int logType, Object tag, String action, Object msg) {
		// 默认标记
		String logTag = getLogTag(tag);
		// 初始化
		StringBuffer log = new StringBuffer("[ ").append(action).append(" ] ").append(msg);

		// 日志输出
		if (FrameworkConfig.getInstance().isLog()
				&& (FrameworkConfig.getInstance().isLogAll() || checkLogTag(logTag))) {
			// LOG_V and any unrecognised type fall to verbose output.
			switch (logType) {
			case LOG_D:
				Log.d(logTag, log.toString());
				break;
			case LOG_I:
				Log.i(logTag, log.toString());
				break;
			case LOG_W:
				Log.w(logTag, log.toString());
				break;
			case LOG_E:
				Log.e(logTag, log.toString());
				break;
			default:
				Log.v(logTag, log.toString());
				break;
			}
		}
		// The buffer is fed whether or not the line was printed, so lines from filtered tags are
		// still kept.
		runAddLog(logTag, logType, log.toString());
	}

	/**
	 * 记录日志.
	 */
	private synchronized static void runAddLog(String tag, int logType, String msg) {
		if (mLogList == null) {
			mLogList = new LinkedList<String>();
		}
		// Line layout is date, level name, tag and message, separated by tabs and ending in CRLF;
		// LOG_W with tag "Net" and message "[ get ] timeout" gives "<date>\tWARN\tNet\t[ get ]
		// timeout\r\n".
		StringBuffer log = new StringBuffer(DateUtils.formatDate(DateUtils.SDF_1)).append("\t");
		switch (logType) {
		case LOG_D:
			log.append("DEBUG");
			break;
		case LOG_I:
			log.append("INFO");
			break;
		case LOG_W:
			log.append("WARN");
			break;
		case LOG_E:
			log.append("ERROR");
			break;
		default:
			log.append("VERBOSE");
			break;
		}
		log.append("\t").append(tag).append("\t").append(msg).append("\r\n");

		// 添加并检查日志
		if (FrameworkConfig.getInstance().isLog()) {
			// With logging on but log-all off, nothing is buffered.
			if (FrameworkConfig.getInstance().isLogAll()) {
				mLogList.add(log.toString());
				// 是否输出日志
				if (LOG_W == logType || LOG_E == logType || mLogList.size() > 20) {
					StringBuffer sb = new StringBuffer();
					int length = mLogList.size();
					for (int i = 0; i < length; i++) {
						sb.append(mLogList.get(i));
					}
					// The list is emptied before writing, so each flushed batch is written only
					// once.
					mLogList.clear();
					runOutputLog(sb.toString());
				}
			}
		} else {
			// Removing the oldest entry before adding caps the buffer at 201 lines; at 201 entries
			// one is dropped and one is added, leaving 201.
			if (mLogList.size() > 200) {
				mLogList.remove(0);
			}
			mLogList.add(log.toString());
		}
	}

	/**
	 * 记录所有异常日志
	 */
	public synchronized static void runOutputAllLog(Throwable exception) {
		// With logging on, the trace is buffered as an error only under log-all; with logging off,
		// the buffered lines plus the exception's toString text, not its stack trace, are written
		// to a file.
		if (FrameworkConfig.getInstance().isLog()) {
			exception.printStackTrace();
			if (FrameworkConfig.getInstance().isLogAll()) {
				runAddLog(LOGTAG, LOG_E, getErrorInfo(exception));
			}
		} else {
			StringBuffer sb = new StringBuffer();
			if (mLogList != null) {
				int length = mLogList.size();
				for (int i = 0; i < length; i++) {
					sb.append(mLogList.get(i));
				}
				mLogList.clear();
			}
			sb.append(exception);
			runOutputLog(sb.toString());
		}
	}

	private static void runOutputLog(String msg) {
		// A fresh LogTask is made for each write because an AsyncTask instance can be executed
		// only once.
		LogTask main = new LogTask(LogTask.TYPE_OUTPUT_LOG);
		main.execute(msg);
	}

	/**
	 * 获取错误信息
	 */
	public static String getErrorInfo(Throwable e) {
		// Closing the PrintWriter flushes the printed stack trace into the StringWriter before it
		// is read.
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		try {
			e.printStackTrace(printWriter);
		} finally {
			printWriter.close();
		}
		return writer.toString();
	}

	/**
	 * 捕捉异常
	 */
	public synchronized static void catchException(Object tag, String action, Throwable exception) {
		if (FrameworkConfig.getInstance().isLog()) {
			exception.printStackTrace();
			if (FrameworkConfig.getInstance().isLogAll()) {
				runAddLog(getLogTag(tag), LOG_W, getErrorInfo(exception));
			}
		} else {
			// The list exists only after an earlier log call, so otherwise the trace is dropped.
			// The same 200-line trim as runAddLog applies here.
			if (mLogList != null) {
				if (mLogList.size() > 200) {
					mLogList.remove(0);
				}
				mLogList.add(getErrorInfo(exception));
			}
		}
	}

	/**
	 * 前缀
	 */
	public static void v(String msg) {
		// These overloads use the default tag and an empty action, giving a line such as "[  ]
		// msg".
		runShowLog(LOG_V, LOGTAG, "", msg);
	}

	/**
	 * 前缀
	 */
	public static void d(String msg) {
		runShowLog(LOG_D, LOGTAG, "", msg);
	}

	/**
	 * 前缀
	 */
	public static void i(String msg) {
		runShowLog(LOG_I, LOGTAG, "", msg);
	}

	/**
	 * 前缀
	 */
	public static void w(String msg) {
		runShowLog(LOG_W, LOGTAG, "", msg);
	}

	/**
	 * 前缀
	 */
	public static void e(String msg) {
		runShowLog(LOG_E, LOGTAG, "", msg);
	}

	/**
	 * These overloads use the default tag with the given action.
	 */
	public static void v(String action, Object msg) {
		runShowLog(LOG_V, LOGTAG, action, msg);
	}

	public static void d(String action, Object msg) {
		runShowLog(LOG_D, LOGTAG, action, msg);
	}

	public static void i(String action, Object msg) {
		runShowLog(LOG_I, LOGTAG, action, msg);
	}

	public static void w(String action, Object msg) {
		runShowLog(LOG_W, LOGTAG, action, msg);
	}

	public static void e(String action, Object msg) {
		runShowLog(LOG_E, LOGTAG, action, msg);
	}

	/**
	 * The tag may be any object; getLogTag turns it into a string.
	 */
	public static void v(Object tag, String action, Object msg) {
		runShowLog(LOG_V, tag, action, msg);
	}

	public static void d(Object tag, String action, Object msg) {
		runShowLog(LOG_D, tag, action, msg);
	}

	public static void i(Object tag, String action, Object msg) {
		runShowLog(LOG_I, tag, action, msg);
	}

	public static void w(Object tag, String action, Object msg) {
		runShowLog(LOG_W, tag, action, msg);
	}

	public static void e(Object tag, String action, Object msg) {
		runShowLog(LOG_E, tag, action, msg);
	}

	/**
	 * 显示单独的信息。
	 */
	public static void hwp_i(String msgtag, Object msg) {
		// Skips the tag filter and the buffer; msg must be non-null because toString is called on
		// it.
		if (FrameworkConfig.getInstance().isLog()) {
			Log.i(msgtag, msg.toString());
		}
	}

	/**
	 * 显示单独的信息。
	 */
	public static void hwp_e(String msgtag, Object msg) {
		if (FrameworkConfig.getInstance().isLog()) {
			Log.e(msgtag, msg.toString());
		}
	}
}
