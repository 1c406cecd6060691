/*
 * Runs one TaskEntity on an AsyncTask worker thread and chooses the work by the entity's type: a
 * GET or POST URL fetch, a resumable file download, a caller-supplied background job, or an
 * HttpClient GET, POST or upload. The entity's state carries the outcome, set to 2 while running,
 * 1 on success, 4 on failure or IState.CANCELLED; onPostExecute reads it to pick the finished or
 * error callback on IDownloadTaskListener. An optional background listener on the entity adds
 * processing: parsing fetched bytes, taking over a download stream or running arbitrary work, with
 * its result stored as the out entity. The entity's level sets the worker thread priority.
 */
package cn.evnofen.framework.task;

import android.os.AsyncTask;
import android.os.Process;
import android.webkit.URLUtil;

import cn.evnofen.framework.entity.FileEntity;
import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IDoInBackgroundListener;
import cn.evnofen.framework.impl.IDownloadListener;
import cn.evnofen.framework.impl.INetState;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.impl.IRefreshUIListener;
import cn.evnofen.framework.impl.IState;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.net.Connect;
import cn.evnofen.framework.net.ConnectEntity;
import cn.evnofen.framework.net.ConnectUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadTask extends AsyncTask<Object, Object, TaskEntity> {
	/**
	 * 未知类型
	 */
	public static final int TYPE_UNKNOWN = 0x0000;
	/**
	 * 以get方式打开指定网址
	 */
	public static final int TYPE_OPEN_GETURL = 0x0001;
	/**
	 * 以post方式打开指定网址
	 */
	public static final int TYPE_OPEN_POSTURL = 0x0002;
	/**
	 * 下载文件
	 */
	public static final int TYPE_DOWNLOAD_FILE = 0x0003;
	/**
	 * 在后台执行的代码
	 */
	public static final int TYPE_DO_IN_BACKGROUND = 0x0004;
	/**
	 * 以get方式打开指定网址
	 */
	public static final int TYPE_HTTPCLIENT_GET = 0x0005;
	/**
	 * 以post方式打开指定网址
	 */
	public static final int TYPE_HTTPCLIENT_POST = 0x0006;
	/**
	 * 以post带有文件的方式打开指定网址
	 */
	public static final int TYPE_HTTPCLIENT_UPLOAD = 0x0007;

	/**
	 * Levels read from TaskEntity.getLevel() in the constructor to choose the worker thread
	 * priority.
	 */
	public static final int LEVEL_DEFALUT = 0;

	public static final int LEVEL_HIGH = 1;

	public static final int LEVEL_LOWEST = -1;

	/**
	 * Chunk size in bytes for the copy loop in saveFile.
	 */
	private static final int BUFFER = 4096;

	/**
	 * Holds the task's input, state and output; written on the worker thread and read by the
	 * UI-thread callbacks.
	 */
	private TaskEntity mTaskEntity;

	private IDownloadTaskListener mTaskListener;

	private int mPriority = Process.THREAD_PRIORITY_BACKGROUND;

	/**
	 * A null entity is replaced by an empty unknown-type entity already marked failed, so
	 * doInBackground returns at once and onPostExecute reports an error. LEVEL_LOWEST maps to
	 * THREAD_PRIORITY_LOWEST and LEVEL_HIGH to THREAD_PRIORITY_FOREGROUND; any other level gets
	 * THREAD_PRIORITY_BACKGROUND.
	 */
	public DownloadTask(TaskEntity onTaskEntity,
			IDownloadTaskListener onDownloadTaskListener) {
		super();
		if (onTaskEntity == null) {
			mTaskEntity = new TaskEntity("", TYPE_UNKNOWN,
					LEVEL_DEFALUT);
			// 失败
			mTaskEntity.setState(4);
		} else {
			mTaskEntity = onTaskEntity;
		}
		mTaskListener = onDownloadTaskListener;
		switch (mTaskEntity.getLevel()) {
		case LEVEL_LOWEST:
			mPriority = Process.THREAD_PRIORITY_LOWEST;
			break;

		case LEVEL_HIGH:
			mPriority = Process.THREAD_PRIORITY_FOREGROUND;
			break;

		default:
			mPriority = Process.THREAD_PRIORITY_BACKGROUND;
			break;
		}
	}

	public DownloadTask(TaskEntity onTaskEntity) {
		this(onTaskEntity, null);
	}

	public String getAction() {
		return mTaskEntity.getAction();
	}

	/**
	 * Callbacks read this field when they fire, so a listener set later receives only the
	 * callbacks that come after it.
	 */
	public void setTaskListener(IDownloadTaskListener onDownloadTaskListener) {
		mTaskListener = onDownloadTaskListener;
	}

	@Override
	protected void onPreExecute() {
		LogUtils.d(this, "onPreExecute", "getAction=" + mTaskEntity.getAction()
				+ "   getState=" + mTaskEntity.getState() + "   TaskEntity="
				+ mTaskEntity);
		if (mTaskListener != null) {
			mTaskListener.onDownloadBegin(mTaskEntity);
		}
	}

	/**
	 * 下载线程
	 */
	@Override
	protected TaskEntity doInBackground(Object... params) {
		LogUtils.d(this, "doInBackground", "getAction="
				+ mTaskEntity.getAction() + "   getState="
				+ mTaskEntity.getState() + "   TaskEntity=" + mTaskEntity);
		// The priority is applied here because only doInBackground runs on the worker thread; the
		// constructor runs on the caller's thread.
		Process.setThreadPriority(mPriority);
		// An entity already marked failed, such as the placeholder made for a null entity, skips
		// all network and listener work.
		if (mTaskEntity == null
				|| 4 == mTaskEntity.getState()) {
			mTaskEntity.setState(4);
			return mTaskEntity;
		}
		if (isCancelled()) {
			mTaskEntity.setState(IState.CANCELLED);
			return mTaskEntity;
		}
		// 运行中
		mTaskEntity.setState(2);
		if (TYPE_OPEN_GETURL == mTaskEntity.getType()) {
			runOpenUrl(TYPE_OPEN_GETURL);
		} else if (TYPE_OPEN_POSTURL == mTaskEntity.getType()) {
			runOpenUrl(TYPE_OPEN_POSTURL);
		} else if (TYPE_DOWNLOAD_FILE == mTaskEntity.getType()) {
			runDownloadFile();
		} else if (TYPE_DO_IN_BACKGROUND == mTaskEntity.getType()) {
			runBackgroundTask();
		} else if (TYPE_HTTPCLIENT_GET == mTaskEntity.getType()) {
			runHttpClient(TYPE_HTTPCLIENT_GET);
		} else if (TYPE_HTTPCLIENT_POST == mTaskEntity.getType()) {
			runHttpClient(TYPE_HTTPCLIENT_POST);
		} else if (TYPE_HTTPCLIENT_UPLOAD == mTaskEntity.getType()) {
			runHttpClient(TYPE_HTTPCLIENT_UPLOAD);
		}
		return mTaskEntity;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		LogUtils.d(this, "onProgressUpdate", "getAction="
				+ mTaskEntity.getAction() + "   getState="
				+ mTaskEntity.getState() + "   mEntity=" + mTaskEntity);
		// Only a non-empty progress payload triggers the callback, and the listener receives the
		// entity rather than the payload.
		if (values != null && values.length != 0 && mTaskListener != null) {
			mTaskListener.onDownloadProgress(mTaskEntity);
		}
	}

	@Override
	protected void onPostExecute(TaskEntity onTaskEntity) {
		super.onPostExecute(onTaskEntity);
		LogUtils.d(this, "onPostExecute", "getAction=" + mTaskEntity.getAction()
				+ "   getState=" + mTaskEntity.getState() + "   mEntity="
				+ mTaskEntity);
		// AsyncTask calls this only for uncancelled tasks; any state other than 1, including 2
		// left by an unmatched type, goes to onDownloadError.
		if (mTaskListener != null) {
			// 成功
			if (1 == mTaskEntity.getState()) {
				mTaskListener.onDownloadFinished(mTaskEntity);
			} else {
				mTaskListener.onDownloadError(mTaskEntity);
			}
		}
	}

	/**
	 * AsyncTask calls this instead of onPostExecute after cancel, so the state is forced to
	 * CANCELLED even if a run method had already set success.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		mTaskEntity.setState(IState.CANCELLED);
		LogUtils.d(this, "onCancelled", "getAction=" + mTaskEntity.getAction()
				+ "   getState=" + mTaskEntity.getState() + "   mEntity="
				+ mTaskEntity);
		if (mTaskListener != null) {
			mTaskListener.onDownloadError(mTaskEntity);
		}
	}

	/**
	 * 以指定的连接方式打开指定网址
	 * 
	 */
	private void runOpenUrl(int onType) {
		// URLUtil.isNetworkUrl accepts http and https URLs only; anything else fails the task
		// without connecting. The params string becomes bytes in the platform default charset. A
		// cancel seen after the request takes precedence over its result, a null body means
		// failure, and without an IParserListener the out entity is left as it was and the task
		// still succeeds.
		if (mTaskEntity.getFileEntity() != null
				&& URLUtil.isNetworkUrl(mTaskEntity.getFileEntity().getUrl())) {
			FileEntity entity = mTaskEntity.getFileEntity();
			byte[] bytes = null;
			if (TYPE_OPEN_GETURL == onType) {
				bytes = ConnectUtils
						.openGetUrl(
								entity.getUrl(),
								entity.getParams() != null ? entity.getParams()
										.getBytes() : null, mCaneclListener);
			} else if (TYPE_OPEN_POSTURL == onType) {
				bytes = ConnectUtils
						.openPostUrl(
								entity.getUrl(),
								entity.getParams() != null ? entity.getParams()
										.getBytes() : null, mCaneclListener);
			}
			if (isCancelled()) {
				mTaskEntity.setState(IState.CANCELLED);
			} else if (bytes == null) {
				entity.setState(2);
				mTaskEntity.setState(4);
			} else {
				LogUtils.d("Connect", "Connect", "bytes= "
						+ (bytes == null ? "null" : new String(bytes)));
				entity.setState(3);
				// 下载完毕调用的方法
				Object obj = mTaskEntity.getBackgroundListener();
				if (obj instanceof IParserListener) {
					IParserListener listener = (IParserListener) obj;
					mTaskEntity.setOutEntity(listener
							.runParserInBackground(
									mTaskEntity.getAction(),
									bytes,
									mTaskEntity.getInEntity(),mCaneclListener));
				}
				mTaskEntity.setState(1);
			}
		} else {
			mTaskEntity.setState(4);
		}
	}

	/**
	 * 下载文件
	 * 
	 */
	private void runDownloadFile() {
		// Opens the file's URL, then either hands the stream to an IDownloadListener or appends it
		// to the local file; the stream and connection are closed in the finally block, which
		// covers the early returns as well.
		if (mTaskEntity.getFileEntity() != null
				&& URLUtil.isNetworkUrl(mTaskEntity.getFileEntity().getUrl())) {
			FileEntity entity = mTaskEntity.getFileEntity();
			// 连接到url
			Connect oConnect = new Connect();
			ConnectEntity oConnectEntity = null;
			try {
				// 创建文件
				File file = loadFile(entity);
				// 创建连接实体类
				oConnectEntity = new ConnectEntity(entity.getUrl());
				// The downloaded byte count, as corrected by loadFile from the file on disk, is
				// given to the connection entity as its request byte value.
				oConnectEntity.setRequestByte(Long
						.valueOf(entity.getDownloadSize()).intValue());
				// 打开url
				oConnectEntity = ConnectUtils.openUrl(oConnect,
						oConnectEntity, mCaneclListener, "GET");
				// 连接是否已经被取消
				if (isCancelled() || INetState.CANCELLED == oConnectEntity.getState()) {
					entity.setState(2);
					mTaskEntity.setState(IState.CANCELLED);
					return;
				}
				// 状态是否正确
				if (1 != oConnectEntity.getState()) {
					entity.setState(2);
					// 联网失败
					mTaskEntity.setState(4);
					return;
				}
				entity.setState(3);
				// 下载完毕调用的方法
				Object obj = mTaskEntity.getBackgroundListener();
				// An IDownloadListener reads the open stream itself and also receives the refresh
				// listener; otherwise saveFile appends the body to the file.
				if (obj instanceof IDownloadListener) {
					IDownloadListener downloadListener = (IDownloadListener) obj;
					mTaskEntity.setOutEntity(downloadListener
							.runDownloadInBackground(mTaskEntity.getAction(),
									entity, oConnectEntity,
									mTaskEntity.getInEntity(),
									mCaneclListener, mRefreshUIListener));
				} else {
					saveFile(entity, oConnectEntity.getInputStream(), file);
				}
				// 下载成功
				mTaskEntity.setState(1);
			} catch (IOException e) {
				entity.setState(2);
				mTaskEntity.setState(4);
				LogUtils.catchException(this, "runDownloadFile", e);
			} finally {
				try {
					if (oConnectEntity != null
							&& oConnectEntity.getInputStream() != null) {
						oConnectEntity.getInputStream().close();
					}
				} catch (IOException e) {
					LogUtils.catchException(this, "runDownloadFile", e);
				}
				if (oConnect != null) {
					oConnect.close();
				}
			}
		} else {
			// 不是合法的连接
			mTaskEntity.setState(4);
		}
	}

	/**
	 * With file state 0 the sizes are reset, the directory is created and any existing target is
	 * deleted so the download starts from empty. Otherwise the file length on disk overrides the
	 * recorded download size: recorded 1000 with an 800-byte file becomes 800, and if the total
	 * size is also 800 the file state becomes 3. A missing file resets the state to 0 and recurses
	 * once to take the fresh-start branch.
	 */
	private File loadFile(FileEntity entity) {
		File file = null;
		if (entity == null) {
			return file;
		}
		if (entity.getState() == 0) {
			entity.setSize(0);
			entity.setDownloadSize(0);
			File oFile = new File(entity.getPath());
			if (!oFile.exists()) {
				oFile.mkdirs();
			}
			file = new File(entity.getPath() + File.separator
					+ entity.getName() + entity.getExtName());
			if (file.exists()) {
				file.delete();
			}
		} else {
			file = new File(entity.getPath() + File.separator
					+ entity.getName() + entity.getExtName());
			if (file.exists()) {
				if (entity.getDownloadSize() != file.length()) {
					entity.setDownloadSize(file.length());
				}
				if (entity.getDownloadSize() == entity.getSize()) {
					// 已经下载好此文件
					entity.setState(3);
				}
			} else {
				entity.setState(0);
				file = loadFile(entity);
			}
		}
		LogUtils.d(this, "loadFile", file == null ? "file=null"
				: file.toString() + "   getState=" + entity.getState()
						+ "   getSize=" + entity.getSize() + "   getDownloadSize="
						+ entity.getDownloadSize());
		return file;
	}

	/**
	 * Opens the file in append mode so resumed bytes follow the existing ones, and adds each chunk
	 * to the download size; a 10000-byte body read in full chunks adds 4096, 4096 and 1808. A null
	 * stream writes nothing and returns the file unchanged.
	 */
	private File saveFile(FileEntity entity, InputStream inputStream, File file)
			throws IOException {
		if (inputStream != null) {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file, true));
			try {
				final byte[] buff = new byte[BUFFER];
				int length;
				// 追加写入并累计已下载大小
				while ((length = inputStream.read(buff)) != -1) {
					bos.write(buff, 0, length);
					entity.setDownloadSize(entity.getDownloadSize() + length);
					entity.setState(1);
					// On cancel the copy stops after the current chunk and returns without an
					// exception, keeping the bytes already written for a later resume.
					if (isCancelled()) {
						inputStream.close();
						bos.flush();
						bos.close();
						entity.setState(2);
						return file;
					}
				}
				inputStream.close();
				bos.flush();
				bos.close();
				entity.setState(3);
			} finally {
				bos.close();
			}
		}
		return file;
	}

	/**
	 * 运行后台子线程
	 * 
	 */
	private void runBackgroundTask() {
		// Without an IDoInBackgroundListener the task still ends with state 1 and an unchanged out
		// entity.
		if (isCancelled()) {
			mTaskEntity.setState(IState.CANCELLED);
		} else {
			Object obj = mTaskEntity.getBackgroundListener();
			if (obj instanceof IDoInBackgroundListener) {
				IDoInBackgroundListener listener = (IDoInBackgroundListener) obj;
				mTaskEntity
						.setOutEntity(listener.runDoInBackground(
								mTaskEntity.getAction(),
								mTaskEntity.getInEntity(), mCaneclListener,
								mRefreshUIListener));
			}
			mTaskEntity.setState(1);
		}
	}

	/**
	 * 
	 * 通过httpClient打开网址
	 * 
	 * @param onType
	 *            连接类型，参看以下参数<br/>
	 *            {@link #TYPE_HTTPCLIENT_GET}表示用get方式打开url<br/>
	 *            {@link #TYPE_HTTPCLIENT_POST}表示用post方式打开url<br/>
	 *            {@link #TYPE_HTTPCLIENT_UPLOAD}表示用post带有文件的方式打开url
	 */
	private void runHttpClient(int onType) {
		// GET and POST pass the parameter list, while upload passes the parameter map to
		// openPostHttpClientUrl; the cancel, null-body and parsing steps match runOpenUrl.
		if (mTaskEntity.getFileEntity() != null
				&& URLUtil.isNetworkUrl(mTaskEntity.getFileEntity().getUrl())) {
			FileEntity entity = mTaskEntity.getFileEntity();
			byte[] bytes = null;
			if (TYPE_HTTPCLIENT_GET == onType) {
				bytes = ConnectUtils.openGetHttpClientUrl(entity.getUrl(),
						entity.getParamsList(), mCaneclListener);
			} else if (TYPE_HTTPCLIENT_POST == onType) {
				bytes = ConnectUtils.openPostHttpClientUrl(entity.getUrl(),
						entity.getParamsList(), mCaneclListener);
			} else if (TYPE_HTTPCLIENT_UPLOAD == onType) {
				bytes = ConnectUtils.openPostHttpClientUrl(entity.getUrl(),
						entity.getParamsMap(), mCaneclListener);
			}
			if (isCancelled()) {
				mTaskEntity.setState(IState.CANCELLED);
			} else if (bytes == null) {
				entity.setState(2);
				mTaskEntity.setState(4);
			} else {
				LogUtils.d("Connect", "HttpClientConnect", "bytes= "
						+ (bytes == null ? "null" : new String(bytes)));
				entity.setState(3);
				// 下载完毕调用的方法
				Object obj = mTaskEntity.getBackgroundListener();
				if (obj instanceof IParserListener) {
					IParserListener listener = (IParserListener) obj;
					mTaskEntity.setOutEntity(listener
							.runParserInBackground(mTaskEntity.getAction(),
									bytes, mTaskEntity.getInEntity(),mCaneclListener));
				}
				mTaskEntity.setState(1);
			}
		} else {
			mTaskEntity.setState(4);
		}
	}

	/**
	 * Passed to connection, parser and listener code so it can poll for cancellation; a positive
	 * poll also records CANCELLED on the entity from the worker thread.
	 */
	private ICancelListener mCaneclListener = new ICancelListener() {
		@Override
		public boolean isCancel() {
			boolean cancel = isCancelled();
			if (cancel) {
				mTaskEntity.setState(IState.CANCELLED);
			}
			return cancel;
		}
	};

	/**
	 * Given to download and background listeners; both methods have empty bodies, so refresh calls
	 * made through it have no effect here.
	 */
	private IRefreshUIListener mRefreshUIListener = new IRefreshUIListener() {

		@Override
		public void refreshTheme(String onAction) {
		}

		@Override
		public void refreshUI(String onAction, int msg, Object obj) {

		}
	};

}
