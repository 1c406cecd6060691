/*
 * A request that prepares itself and supplies the thread that runs it.
 */
package cn.mivabex.higo.app.test;

public interface INetRequest {

	public void setRequest();

	public Thread getThread();

	public INetRequest getRequset();
}
