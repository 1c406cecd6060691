/*
 * Writes log text on an AsyncTask worker thread. When the task is built with TYPE_OUTPUT_LOG, each
 * string passed to execute is appended as its own line to a ".txt" file. The file is named from
 * the current date formatted with DateUtils.SDF_14 and sits in the directory
 * CacheUtils.getSDCardPath resolves from the configured log path. Any other action code writes
 * nothing.
 */
package cn.evnofen.framework.log;

import android.os.AsyncTask;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.utils.CacheUtils;
import cn.evnofen.framework.utils.DateUtils;
import cn.evnofen.framework.utils.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogTask extends AsyncTask<String, Integer, Integer> {

	public static final int TYPE_OUTPUT_LOG = 0x0001;
	public static final int TYPE_UNKNOWN = 0x0000;

	private int mAction;

	public LogTask(int action) {
		mAction = action;
	}

	public int getAction() {
		return mAction;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Integer doInBackground(String... params) {

		// The lowest thread priority keeps file writing from competing with foreground threads.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

		// With no strings there is nothing to write, so TYPE_UNKNOWN is returned instead of the
		// action.
		if (params == null || params.length == 0) {
			return TYPE_UNKNOWN;
		}

		if (TYPE_OUTPUT_LOG == mAction) {
			runOupputLog(params);
		}
		// The action code is returned even when the write failed, because the boolean from
		// runOupputLog is ignored.
		return mAction;
	}

	private boolean runOupputLog(String[] log) {
		BufferedWriter bw = null;
		try {
			String path = CacheUtils.getSDCardPath(FrameworkConfig.getInstance().getLogPtah());
			File file = FileUtils.createDir(path);
			// Append mode lets repeated tasks that format to the same date add to one file instead
			// of overwriting it.
			bw = new BufferedWriter(new FileWriter(file.toString() + File.separator
					+ DateUtils.formatDate(DateUtils.SDF_14) + ".txt", true));
			int length = log.length;
			for (int i = 0; i < length; i++) {
				bw.write(log[i]);
				bw.newLine();// 换行。
			}
			bw.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
