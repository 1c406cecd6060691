package cn.mivabex.higo.app.activity;

import java.io.Serializable;

/**
 * A product handed to the activity page in its bundle ("products"): pid, count and price as text.
 */
public class ActivityProductEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pid;
	private String count;
	private String prices;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setPrices(String prices) {
		this.prices = prices;
	}
}
