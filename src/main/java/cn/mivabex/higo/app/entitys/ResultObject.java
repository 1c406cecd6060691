package cn.mivabex.higo.app.entitys;

/**
 * Result handed from a data center to its screen: a code, a message and the action it answers.
 */
public class ResultObject {

	private int code;
	private String msg;
	private String action;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
