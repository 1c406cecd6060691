/*
 * Process-wide singleton: getInstance stores the latest context, which saveCrashInfo later uses
 * for the version line, and init must be called after it to install the handler. On a crash the
 * file is written and the flag set before the earlier handler gets the exception.
 */
package cn.mivabex.higo.app.crashhandler;

import android.content.Context;
import android.os.Build;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.utils.CacheUtils;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.utils.HiGoUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入日志目录下的crash文件，并记下标志（SplashActivity下次启动时提示），
 * 再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler();
		}
		instance.mContext = context;
		return instance;
	}

	public void init() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 重复init时不把自己当作原处理器，否则会循环调用
		if (current != this) {
			// current may be null when no default handler was set; uncaughtException then prints
			// the stack trace itself.
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			saveCrashInfo(thread, ex);
			HiGoSharePerference.getInstance().setUncaughtException(true);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

	/**
	 * 写入 日志目录/crash_时间.txt
	 */
	private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
		// The stamp has one-second resolution; two crashes in the same second share one file,
		// which is opened for append so both are kept.
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		File dir = new File(CacheUtils.getSDCardPath(FrameworkConfig.getInstance().getLogPtah()));
		if (!dir.exists()) {
			// The result of mkdirs is not checked; if the folder is still missing, the FileWriter
			// below throws and the caller's catch takes it.
			dir.mkdirs();
		}
		File file = new File(dir, "crash_" + time + ".txt");
		PrintWriter pw = new PrintWriter(new FileWriter(file, true));
		try {
			pw.println("time=" + time);
			pw.println("appversion=" + HiGoUtils.getAppVersionName(mContext));
			pw.println("model=" + Build.MODEL);
			pw.println("osversion=" + Build.VERSION.RELEASE);
			pw.println("thread=" + thread.getName());
			ex.printStackTrace(pw);
		} finally {
			// Closing in finally releases the file even when writing the trace fails.
			pw.close();
		}
	}
}
