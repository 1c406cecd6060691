package cn.evnofen.framework.task;

import android.text.TextUtils;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.entity.FileEntity;
import cn.evnofen.framework.impl.IState;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.evnofen.framework.utils.EntityUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;

/**
 * 异步任务帮助类(内部调用异步线程池)
 */
public final class TaskUtils{

	
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;
    private static List<DownloadTask> mTask;
    private static List<TaskEntity> mTaskList;
    private static Executor mExecutor;
    private static int mLimitTaskCount;
    
    private static volatile TaskUtils mInstance = null;
	
    /**
     * The constructor is public as well, so getInstance does not prevent more instances; each one
     * reinitialises the static state.
     */
    public static TaskUtils getInstance(){
		if(mInstance==null){
			synchronized (TaskUtils.class) {
				if(mInstance == null){
					mInstance = new TaskUtils();
				}
			}
		}
		return mInstance;
	}
    
	/**
	 * 根据配置的任务等级初始化
	 */
	public TaskUtils() {
		initTaskLevel(FrameworkConfig.getInstance().getTaskLevel());
	}
	
	/**
	 * 初始化任务级别
	 * @param level 任务级别
	 */
	private void initTaskLevel(int level){
		switch (level) {
		case 1:
			mExecutor = Executors.newCachedThreadPool();
			// With 4 CPUs the limit is (4*2+1)*2 = 18 running tasks; the cached pool itself has no
			// upper bound.
			mLimitTaskCount = MAXIMUM_POOL_SIZE * 2;
			break;
		case 2:
			mExecutor = Executors.newSingleThreadExecutor();
			// One thread and a limit of 1, so tasks started through runTaskAuto run one after
			// another.
			mLimitTaskCount = 1;
			break;
		default:
			// Default level: with 4 CPUs this gives 5 core threads, at most 9 threads, a queue of
			// 128 and a limit of 4 running tasks.
			mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
	                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128),
	                new ThreadFactory() {
						private final AtomicInteger mCount = new AtomicInteger(1);
						
						public Thread newThread(Runnable r) {
		                    // Numbering starts at 1 and is shared by all threads from this pool.
		                    return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		                }
	                });
			mLimitTaskCount = CPU_COUNT;
			break;
		}
		// The lists are static and created only once, so a second instance shares them. Each new
		// instance replaces the shared executor and limit.
		if(mTask==null) mTask = new LinkedList<DownloadTask>();
		if(mTaskList==null) mTaskList = new LinkedList<TaskEntity>();
	}
	
	/**
	 * 执行OPEN GET请求
	 * @param action 事件
	 * @param url 请求地址
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runOpenGetUrl(String action, String url, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(url)){
			// Any earlier task with the same action is cancelled and dropped first, so each action
			// has at most one entry and the newest request replaces the old one.
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 1, 0, EntityUtils.getFileEntity(url, null, null), taskListener, inEntity, backgroundListener));
			flag = true;
			runTaskAuto();
		}
		return flag;
	}
	
	/**
	 * 立即执行OPEN GET请求
	 * @param action 事件
	 * @param url 请求地址
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runOpenGetUrlNow(String action, String url, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(url)){
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 1, 0, EntityUtils.getFileEntity(url, null, null), taskListener, inEntity, backgroundListener));
			flag = true;
			// The entry just appended is the last one in the list. Passing true starts it at once,
			// ignoring mLimitTaskCount.
			runTask(mTaskList.get(mTaskList.size() - 1), true);
		}
		return flag;
	}	
	
	/**
	 * 执行OPEN POST请求
	 * @param action 事件
	 * @param url 请求地址
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runOpenPostUrl(String action, String url, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(url)){
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 2, 0, EntityUtils.getFileEntity(url, null, null), taskListener, inEntity, backgroundListener));
			flag = true;
			runTaskAuto();
		}
		return flag;
	}
	
	/**
	 * 立即执行OPEN POST请求
	 * @param action 事件
	 * @param url 请求地址
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runOpenPostUrlNow(String action, String url, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(url)){
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 2, 0, EntityUtils.getFileEntity(url, null, null), taskListener, inEntity, backgroundListener));
			flag = true;
			runTask(mTaskList.get(mTaskList.size() - 1), true);
		}
		return flag;
	}
	
	/**
	 * 执行下载文件请求
	 * @param action 事件
	 * @param fileEntity 文件实体
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runDownloadFile(String action, FileEntity fileEntity, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action) && fileEntity!=null && !TextUtils.isEmpty(fileEntity.getUrl())){
			cancelTask(action);
			// The file entity is passed as given, so its URL must already be set; an empty URL
			// makes the call return false without queuing.
			mTaskList.add(EntityUtils.getTaskEntity(action, 3, -1, fileEntity, taskListener, inEntity, backgroundListener));
			flag = true;
			runTaskAuto();
		}
		return flag;
	}
	
	/**
	 * 立即执行下载文件请求
	 * @param action 事件
	 * @param fileEntity 文件实体
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runDownloadFileNow(String action, FileEntity fileEntity, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action) && fileEntity!=null && !TextUtils.isEmpty(fileEntity.getUrl())){
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 3, -1, fileEntity, taskListener, inEntity, backgroundListener));
			flag = true;
			runTask(mTaskList.get(mTaskList.size() - 1), true);
		}
		return flag;
	}

	/**
	 * 执行自定义方法请求
	 * @param action 事件
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runDoInBackground(String action, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action)){
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 4, -1, null, taskListener, inEntity, backgroundListener));
			flag = true;
			runTaskAuto();
		}
		return flag;
	}
	
	/**
	 * 立即执行自定义方法请求
	 * @param action 事件
	 * @param url 请求地址(不能为空)
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runDoInBackgroundNow(String action, String url, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		// The url must not be empty here, though it is not put into the task entity.
		if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(url)){
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 4, -1, null, taskListener, inEntity, backgroundListener));
			flag = true;
			runTask(mTaskList.get(mTaskList.size() - 1), true);
		}
		return flag;
	}
	
	/**
	 * 执行HttpClient GET请求
	 * @param action 事件
	 * @param url 请求地址
	 * @param params 参数列表
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runHttpClientGetUrl(String action, String url,List<NameValuePair> params, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(url)){
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 5, 0, EntityUtils.getFileEntity(url, params, null), taskListener, inEntity, backgroundListener));
			flag = true;
			runTaskAuto();
		}
		return flag;
	}
	
	/**
	 * 立即执行HttpClient GET请求
	 * @param action 事件
	 * @param url 请求地址
	 * @param params 参数列表
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runHttpClientGetUrlNow(String action, String url,List<NameValuePair> params, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(url)){
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 5, 1, EntityUtils.getFileEntity(url, params, null), taskListener, inEntity, backgroundListener));
			flag = true;
			runTask(mTaskList.get(mTaskList.size() - 1), true);
		}
		return flag;
	}
	
	/**
	 * 执行HttpClient POST请求
	 * @param action 事件
	 * @param url 请求地址
	 * @param params 参数列表
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runHttpClientPostUrl(String action, String url, List<NameValuePair> params, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(url)){
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 6, 0, EntityUtils.getFileEntity(url, params, null), taskListener, inEntity, backgroundListener));
			flag = true;
			runTaskAuto();
		}
		return flag;
	}
	
	/**
	 * 立即执行HttpClient POST请求
	 * @param action 事件
	 * @param url 请求地址
	 * @param params 参数列表
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runHttpClientPostUrlNow(String action, String url, List<NameValuePair> params, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(url)){
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 6, 1, EntityUtils.getFileEntity(url, params, null), taskListener, inEntity, backgroundListener));
			flag = true;
			runTask(mTaskList.get(mTaskList.size() - 1), true);
		}
		return flag;
	}
	
	/**
	 * 执行HttpClient Upload请求
	 * @param action 事件
	 * @param url 请求地址
	 * @param params 参数列表
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runHttpClientUpload(String action, String url,Map<String, Object> params, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(url)){
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 7, 0, EntityUtils.getFileEntity(url, null, params), taskListener, inEntity, backgroundListener));
			flag = true;
			runTaskAuto();
		}
		return flag;
	}
	
	/**
	 * 立即执行HttpClient Upload请求
	 * @param action 事件
	 * @param url 请求地址
	 * @param params 参数列表
	 * @param taskListener 监听器
	 * @param inEntity 输入的对象
	 * @param backgroundListener 后台执行监听器
	 * @return true:成功 false:失败
	 */
	public boolean runHttpClientUploadNow(String action, String url,Map<String, Object> params, ITaskListener taskListener, Object inEntity, Object backgroundListener) {
		boolean flag = false;
		if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(url)){
			cancelTask(action);
			mTaskList.add(EntityUtils.getTaskEntity(action, 7, 1, EntityUtils.getFileEntity(url, null, params), taskListener, inEntity, backgroundListener));
			flag = true;
			runTask(mTaskList.get(mTaskList.size() - 1), true);
		}
		return flag;
	}	
	
	/**
	 * 任务监听器对象
	 */
	private IDownloadTaskListener eventTaskListener = new IDownloadTaskListener(){

		// Callbacks without an entity or listener are ignored.
		public void onDownloadBegin(TaskEntity entity) {
			if (entity != null && entity.getTaskListener() != null) {
				entity.getTaskListener().onTaskBegin(entity.getAction());
			}
		}

		public void onDownloadProgress(TaskEntity entity) {
			if (entity != null && entity.getTaskListener() != null) {
				entity.getTaskListener().onTaskProgress(entity.getAction(), entity.getOutEntity());
			}
		}

		// Removing the finished task before calling runTaskAuto frees its slot, so the next
		// waiting entry can start; the listener is told only after the queue has moved on.
		public void onDownloadFinished(TaskEntity entity) {
			if (entity != null && entity.getAction() != null) {
				cancelTask(entity.getAction());
				runTaskAuto();
				if (entity.getTaskListener() != null) {
					entity.getTaskListener().onTaskFinished(entity.getAction(), entity.getOutEntity());
				}
			}
		}

		public void onDownloadError(TaskEntity entity) {
			if (entity != null && entity.getAction() != null) {
				// 状态6时不取消任务
				if(IState.CANCELLED != entity.getState()) cancelTask(entity.getAction());
				runTaskAuto();
				if (entity.getTaskListener() != null) {
					entity.getTaskListener().onTaskError(entity.getAction(), entity.getState());
				}
			}
		}
	};
	
	/**
	 * 开始执行待执行列表中的任务
	 * @return true:成功 false:失败
	 */
	private synchronized boolean runTaskAuto(){
		boolean flag = false;
		// Entries stay in mTaskList while they run, so this pass also revisits running ones;
		// runTask returns true for those without starting them again. The result is only that of
		// the last entry, and false when the list is empty.
		for(int i=0,c=mTaskList.size();i<c;i++){
			flag = runTask(mTaskList.get(i), false);
		}
		return flag;
	}
	
	/**
	 * 开始执行方法
	 * @param batt 执行任务实体
	 * @param isRun 是否忽略任务数量限制立即执行
	 * @return true:成功 false:失败
	 */
	private synchronized boolean runTask(TaskEntity batt,boolean isRun){
		// The limit counts started tasks in mTask, not waiting entries. With isRun a task starts
		// even when the limit is reached, so mTask can grow past mLimitTaskCount.
		if (batt != null && !TextUtils.isEmpty(batt.getAction()) && (mTask.size() < mLimitTaskCount || isRun)) {
			for(int i=0,c=mTask.size();i<c;i++){
				// An action that is already running is reported as started, so it never runs twice
				// at once. This check matches exactly, while cancelTask ignores case.
				if(batt.getAction().equals(mTask.get(i).getAction())) return true;
			}
			DownloadTask dlTask = new DownloadTask(batt, eventTaskListener);
			// The executor picked by the task level is used only from Honeycomb on; older systems
			// go through execute() and the task's own default.
			if(AndroidVersionUtils.hasHoneycomb()){
				dlTask.executeOnExecutor(mExecutor);
			}else{
				dlTask.execute();
			}
			mTask.add(dlTask);
			return true;
		}
		return false;
	}
	
	/**
	 * 根据事件取消当前请求
	 * @param action 事件
	 * @return true:已从待执行列表中移除 false:未找到对应的待执行任务
	 */
	public synchronized boolean cancelTask(String action){
		if(!TextUtils.isEmpty(action)){
			for(int i=0,c=mTask.size();i<c;i++){
				// Only the first match is removed from each list. The break stops the loop before
				// the shifted indexes and the stale count c are used.
				if(action.equalsIgnoreCase(mTask.get(i).getAction())){
					mTask.get(i).cancel(true);
					mTask.remove(i);
					break;
				}
			}
			for(int i=0,c=mTaskList.size();i<c;i++){
				if(action.equalsIgnoreCase(mTaskList.get(i).getAction())){
					mTaskList.remove(i);
					// True means a matching entry was found in the waiting list; a running task
					// that is cancelled without such an entry still returns false.
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 取消所有任务
	 */
	public synchronized void cancelAllTask(){
		for(int i=0,c=mTask.size();i<c;i++){
			mTask.get(i).cancel(true);
		}
		mTask.clear();
		mTaskList.clear();
	}

}
