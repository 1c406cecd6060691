package cn.evnofen.framework.impl;

/**
 * FINISHED is 1 and DOING is 2, so the numbers do not follow execution order; the values equal
 * those in IState.
 */
public interface INetState {

	/** 将要排队的等处理的等待线程中 **/
	int UNKNOWN = 0x0000;
	/** 执行中 或 完成 **/
	int FINISHED = 0x0001;
	/** 请求队列中 **/
	int DOING = UNKNOWN + 2;
	/** 请求失败重试 **/
	int RETRY = UNKNOWN + 3;
	/** 请求失败 **/
	int FAILED = UNKNOWN + 4;
	/** 服务器异常 **/
	int ERROR = UNKNOWN + 5;
	/** 完成后取消了 **/
	int CANCELLED = UNKNOWN + 6;
	/** 网络未知异常 **/
	int NETWORK_UNKNOWN = UNKNOWN + 7;
	/** 服务器未知异常 **/
	int SERVER_UNKNOWN = UNKNOWN + 8;
	/** 服务器超时异常 **/
	int SERVER_TIMEOUT = UNKNOWN + 9;

	public static final String POST = "POST";
	public static final String GET = "GET";

}
