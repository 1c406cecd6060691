package cn.evnofen.framework.impl;

/**
 * Same numeric codes as INetState, so a code from one equals its namesake in the other.
 */
public interface IState {

	/** 将要排队的等处理的等待线程中 **/
	static final int UNKNOWN = 0x0000;
	/** 执行中 或 完成 **/
	static final int FINISHED = 0x0001;
	/** 任务队列中 **/
	static final int DOING = UNKNOWN + 2;
	/** 任务失败重试 **/
	static final int RETRY = UNKNOWN + 3;
	/** 任务失败 **/
	static final int FAILED = UNKNOWN + 4;
	/** 任务异常 **/
	static final int ERROR = UNKNOWN + 5;
	/** 任务取消 **/
	static final int CANCELLED = UNKNOWN + 6;
	/** 网络未知异常 **/
	static final int NETWORK_UNKNOWN = UNKNOWN + 7;
	/** 服务器未知异常 **/
	static final int SERVER_UNKNOWN = UNKNOWN + 8;
	/** 服务器超时异常 **/
	static final int SERVER_TIMEOUT = UNKNOWN + 9;
}
