package cn.evnofen.framework.entity;

import org.apache.http.NameValuePair;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A file to download or a request to send: its url, where it is stored, how much of it has
 * arrived, and the parameters of a post.
 */
public class FileEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String path;
	private String name;
	private String extName;
	private String params;
	/** 0: not started, 1: finished, 2: stopped */
	private int state;
	private long size;
	private long downloadSize;
	private transient List<NameValuePair> paramsList;
	private transient Map<String, Object> paramsMap;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExtName() {
		return extName;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public List<NameValuePair> getParamsList() {
		return paramsList;
	}

	public void setParamsList(List<NameValuePair> paramsList) {
		this.paramsList = paramsList;
	}

	public Map<String, Object> getParamsMap() {
		return paramsMap;
	}

	public void setParamsMap(Map<String, Object> paramsMap) {
		this.paramsMap = paramsMap;
	}
}
