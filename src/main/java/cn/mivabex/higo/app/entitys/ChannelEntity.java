/*
 * Mutable holder of one channel's paging values and its product cards; no method appends to the
 * list or advances the page, so callers change them only by setting new values.
 */
package cn.mivabex.higo.app.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * A channel (or topic, search result, guess list) and the product cards loaded for it so far.
 */
public class ChannelEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private int channelId;
	private String channelName;
	/**
	 * Defaults to 0 until set; this class never changes it by itself.
	 */
	private int channelPage;
	private int refreshnum;
	private int retag;
	private int endflag;
	/**
	 * Stored as a long, unlike the int fields, and never compared or updated inside this class.
	 */
	private long time;
	/**
	 * Null until setProductList is called, so readers must check for null before iterating.
	 */
	private List<ProductListEntity> productList;

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getChannelPage() {
		return channelPage;
	}

	public void setChannelPage(int channelPage) {
		this.channelPage = channelPage;
	}

	public int getRefreshnum() {
		return refreshnum;
	}

	public void setRefreshnum(int refreshnum) {
		this.refreshnum = refreshnum;
	}

	public int getRetag() {
		return retag;
	}

	public void setRetag(int retag) {
		this.retag = retag;
	}

	public int getEndflag() {
		return endflag;
	}

	public void setEndflag(int endflag) {
		this.endflag = endflag;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public List<ProductListEntity> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductListEntity> productList) {
		this.productList = productList;
	}

}
