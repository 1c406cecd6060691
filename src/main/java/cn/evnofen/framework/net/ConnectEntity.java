/*
 * Carries one request's inputs and the results copied from a connection between the helpers in
 * ConnectUtils. The inputs are the URL, body, range start and length, and form parameters as a
 * list or a map. The results are the state, content length, encoding marker and input stream.
 * State 0 means not yet sent, and the ConnectUtils openUrl methods issue a request only from that
 * state.
 */
package cn.evnofen.framework.net;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class ConnectEntity {

	/**
	 * 0 means not yet sent; ConnectUtils later sets 1, 4 or INetState.CANCELLED.
	 */
	private int mState; // 状态
	private String mUrl; // 请求地址
	private byte[] mBytes; // 请求数据
	private int mRequestByte; // 请求从第几个字节开始(断点续传)
	private int mRequestLength; // 请求数据长度
	private List<NameValuePair> mRequestParamsList; // 请求参数
	private Map<String, Object> mRequestParamsMap; // 请求参数

	private int mContentLength; // 响应数据长度
	private String mContentEncoding; // 编码格式
	private InputStream mInputStream; // 输入流

	/**
	 * reset runs while the collections are still null, so here it only applies defaults. The URL
	 * is set afterwards because reset does not touch it.
	 */
	public ConnectEntity(String url) {
		reset();
		this.mUrl = url;
	}

	/**
	 * The setters store references, so clearing empties the very list or map the caller passed in.
	 * The list reference is then dropped, while the now-empty map is kept. The encoding falls back
	 * to the XML marker, which means plain reading.
	 */
	public void reset() {
		this.mState = 0;
		this.mBytes = null;
		this.mRequestByte = 0;
		this.mRequestLength = 0;
		if (this.mRequestParamsList != null) {
			this.mRequestParamsList.clear();
		}
		if (this.mRequestParamsMap != null) {
			this.mRequestParamsMap.clear();
		}
		this.mRequestParamsList = null;

		this.mContentLength = 0;
		this.mContentEncoding = Connect.CONTENTENCODING_XML;
		// The stream is dropped, not closed; closing it is the caller's job.
		this.mInputStream = null;
	}

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		this.mState = state;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public byte[] getBytes() {
		return mBytes;
	}

	public void setBytes(byte[] bytes) {
		this.mBytes = bytes;
	}

	public int getRequestByte() {
		return mRequestByte;
	}

	public void setRequestByte(int requestByte) {
		this.mRequestByte = requestByte;
	}

	public int getRequestLength() {
		return mRequestLength;
	}

	public void setRequestLength(int requestLength) {
		this.mRequestLength = requestLength;
	}

	public List<NameValuePair> getRequestParamsList() {
		return mRequestParamsList;
	}

	public void setRequestParamsList(List<NameValuePair> requestParamsList) {
		this.mRequestParamsList = requestParamsList;
	}

	public Map<String, Object> getRequestParamsMap() {
		return mRequestParamsMap;
	}

	public void setRequestParamsMap(Map<String, Object> requestParamsMap) {
		this.mRequestParamsMap = requestParamsMap;
	}

	public int getContentLength() {
		return mContentLength;
	}

	public void setContentLength(int contentLength) {
		this.mContentLength = contentLength;
	}

	public String getContentEncoding() {
		return mContentEncoding;
	}

	public void setContentEncoding(String contentEncoding) {
		this.mContentEncoding = contentEncoding;
	}

	public InputStream getInputStream() {
		return mInputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.mInputStream = inputStream;
	}

}
