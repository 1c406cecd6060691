package cn.mivabex.higo.app.entitys;

/**
 * Result of a plain status request: state 1 for success, 2 for failure with a message, 0 for
 * failure without one.
 */
public class StateEntity {

	private int state;
	private String msg;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
