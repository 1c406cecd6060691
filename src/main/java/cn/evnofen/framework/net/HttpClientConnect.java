/*
 * Sends one HTTP request per call, GET with query parameters or POST with a URL-encoded form or a
 * multipart body, and keeps the outcome for later reads. Each open method builds a fresh client
 * through getHttpClient, executes the request, logs every response header, and on status 200, 201
 * or 206 stores the body stream, length and encoding before returning a numeric state. The getters
 * only return what the most recent open call stored, so they must be read after it returns. All
 * open methods share the same fields, so one instance holds the result of only one request at a
 * time.
 */
package cn.evnofen.framework.net;

import android.webkit.URLUtil;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.impl.INetState;
import cn.evnofen.framework.log.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 连接管理
 */
public class HttpClientConnect implements INetState {

	/**
	 * Outcome code of the latest open call, also returned by it: 4 for a non-network URL, 2 while
	 * connecting, 1 once a body stream is held, 5 on a failed status or exception. An existing 3
	 * is kept rather than replaced by 2.
	 */
	private int mState;
	/**
	 * Taken from the response entity on success; HttpEntity reports a negative value when the
	 * length is unknown.
	 */
	private long mContentLength;
	/**
	 * Only overwritten when the response carries a Content-Encoding header, so otherwise the value
	 * from an earlier call stays.
	 */
	private String mContentEncoding;
	/**
	 * Body stream of the last successful response; the client is not shut down on that path, so
	 * the stream stays readable by the caller.
	 */
	private InputStream mInputStream;

	/**
	 * 创建Get链接
	 * 
	 * @param url
	 * @param params
	 * @return int
	 */
	public int openGet(String url, List<NameValuePair> params) {
		// URLUtil.isNetworkUrl accepts only http and https URLs; anything else skips the request
		// and sets state 4.
		if (URLUtil.isNetworkUrl(url)) {
			int ResponseCode = 0;
			LogUtils.d(this, "open", "Method= GET  URL= " + url);
			if (params != null) {
				int retpy = params.size();
				for (int i = 0 ; i < retpy ; i++) {
					LogUtils.d(this, "params",
							"  getName= " + params.get(i).getName()
									+ "  getValue= " + params.get(i).getValue());
				}
			}
			try {
				// 3: 已中断, 2: 连接中
				if (mState != 3) mState = 2;
				// Parameters are form-encoded in UTF-8 and appended after "?", e.g. [a=1, b="x y"]
				// gives url + "?a=1&b=x+y"; null parameters leave the URL unchanged.
				HttpGet request = new HttpGet(url + (params == null ? "" : "?" + URLEncodedUtils.format(params, "UTF-8")));
				HttpClient client = getHttpClient();
				// Blocks until the response headers arrive; connect and read timeouts surface as
				// IOException and end in state 5.
				HttpResponse response = client.execute(request);
				ResponseCode = response.getStatusLine().getStatusCode();
				Header[] headers = response.getAllHeaders();
				if (headers != null) {
					int hlength = headers.length;
					for (int i = 0; i < hlength; i++) {
						Header header = headers[i];
						LogUtils.d(this, "open", "Set-Cookie= getName=="
								+ header.getName() + "  getValue==" + header.getValue());
					}
				}
				// A 302 falls through both branches, so the state stays 2 (or 3) and no stream is
				// stored.
				if (ResponseCode != 302) {
					if (ResponseCode == 200 || ResponseCode == 201
							|| ResponseCode == 206) {
						mContentLength = response.getEntity()
								.getContentLength();
						mInputStream = response.getEntity().getContent();
						if(response.getEntity().getContentEncoding()!=null){
							mContentEncoding = response.getEntity()
									.getContentEncoding().getName();
						}
						mState = 1;
					} else {
						// Releases the connection for every non-success status, since its body is
						// never read.
						client.getConnectionManager().shutdown();
						mState = 5;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				mState = 5;
			} catch (IOException e) {
				e.printStackTrace();
				mState = 5;
			} finally {
				// Runs on success, failure and exception alike, logging whatever state the call
				// reached.
				LogUtils.d(this, "open", "State= " + mState
						+ "   ResponseCode= " + ResponseCode
						+ "   ContentLength= " + mContentLength
						+ "   ContentEncoding= " + mContentEncoding);
			}
		} else {
			mState = 4;
		}
		return mState;
	}

	/**
	 * 创建POST链接
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public int openPost(String url, List<NameValuePair> params) {
		if (URLUtil.isNetworkUrl(url)) {
			int ResponseCode = 0;
			LogUtils.d(this, "open", "Method= POST  URL= " + url);
			if (params != null) {
				int retpy = params.size();
				for (int i = 0 ; i < retpy ; i++) {
					LogUtils.d(this, "params",
							"  getName= " + params.get(i).getName()
									+ "  getValue= " + params.get(i).getValue());
				}
			}
			try {
				if (mState != 3) mState = 2;
				HttpPost request = new HttpPost(url);
				if (params != null)
					request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpClient client = getHttpClient();
				HttpResponse response = client.execute(request);
				ResponseCode = response.getStatusLine().getStatusCode();
				Header[] headers = response.getAllHeaders();
				if (headers != null) {
					int hlength = headers.length;
					for (int i = 0; i < hlength; i++) {
						Header header = headers[i];
						LogUtils.d(this, "open", "Set-Cookie= getName=="
								+ header.getName() + "  getValue==" + header.getValue());
					}
				}
				if (ResponseCode != 302) {
					if (ResponseCode == 200 || ResponseCode == 201
							|| ResponseCode == 206) {
						mContentLength = response.getEntity()
								.getContentLength();
						mInputStream = response.getEntity().getContent();
						if(response.getEntity().getContentEncoding()!=null){
							mContentEncoding = response.getEntity()
									.getContentEncoding().getName();
						}
						mState = 1;
					} else {
						client.getConnectionManager().shutdown();
						mState = 5;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				mState = 5;
			} catch (IOException e) {
				e.printStackTrace();
				mState = 5;
			} finally {
				LogUtils.d(this, "open", "State= " + mState
						+ "   ResponseCode= " + ResponseCode
						+ "   ContentLength= " + mContentLength
						+ "   ContentEncoding= " + mContentEncoding);
			}
		} else {
			mState = 4;
		}
		return mState;
	}

	/**
	 * 创建POST链接
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public int openPost(String url, Map<String, Object> params) {
		if (URLUtil.isNetworkUrl(url)) {
			int ResponseCode = 0;
			LogUtils.d(this, "open", "Method= POST  URL= " + url);
			try {
				if (mState != 3) mState = 2;
				HttpPost request = new HttpPost(url);
				MultipartEntity entity = new MultipartEntity();
				// Each value is sent as a part according to its type; values that are neither
				// String nor ContentBody are skipped without error.
				if (params != null && !params.isEmpty()) {
					for (Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator(); iter.hasNext();) {
						Map.Entry<String, Object> element = iter.next();
						LogUtils.d(this, "params","  getName= " + element.getKey() + "  getValue= " + element.getValue());
						if(element.getValue() instanceof String){
							// Strings become text parts with explicit UTF-8, so non-ASCII form
							// values keep their encoding.
							entity.addPart(element.getKey(), new StringBody((String)element.getValue(), Charset.forName("UTF-8")));
						}else if (element.getValue() instanceof ContentBody) {
							entity.addPart(element.getKey(), (ContentBody)element.getValue());
						} else if (element.getValue() instanceof InputStreamBody) {
							entity.addPart(element.getKey(), (InputStreamBody)element.getValue());
						}
					}
				}
				// A non-null but empty map still attaches an empty multipart entity; only null
				// sends no body.
				if (params != null)
					request.setEntity(entity);
				HttpClient client = getHttpClient();
				HttpResponse response = client.execute(request);
				ResponseCode = response.getStatusLine().getStatusCode();
				Header[] headers = response.getAllHeaders();
				if (headers != null) {
					int hlength = headers.length;
					for (int i = 0; i < hlength; i++) {
						Header header = headers[i];
						LogUtils.d(this, "open", "Set-Cookie= getName=="
								+ header.getName() + "  getValue==" + header.getValue());
					}
				}
				if (ResponseCode != 302) {
					if (ResponseCode == 200 || ResponseCode == 201
							|| ResponseCode == 206) {
						mContentLength = response.getEntity().getContentLength();
						mInputStream = response.getEntity().getContent();
						if(response.getEntity().getContentEncoding()!=null){
							mContentEncoding = response.getEntity().getContentEncoding().getName();
						}
						mState = 1;
					} else {
						client.getConnectionManager().shutdown();
						mState = 5;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				mState = 5;
			} catch (IOException e) {
				e.printStackTrace();
				mState = 5;
			} finally {
				LogUtils.d(this, "open", "State= " + mState
						+ "   ResponseCode= " + ResponseCode
						+ "   ContentLength= " + mContentLength
						+ "   ContentEncoding= " + mContentEncoding);
			}
		} else {
			mState = 4;
		}
		return mState;
	}

	/**
	 * 配置HTTP链接
	 * 
	 * @return HttpClient
	 */
	public HttpClient getHttpClient() {
		// A new client with its own parameters is built on every call, so no connections or
		// cookies carry over between requests.
		BasicHttpParams HTTP_PARAMS = new BasicHttpParams();
		// The same configured value sets both the connect timeout and the socket read timeout, in
		// milliseconds.
		HttpConnectionParams.setConnectionTimeout(HTTP_PARAMS, FrameworkConfig
				.getInstance().getConnectTimeout());
		HttpConnectionParams.setSoTimeout(HTTP_PARAMS, FrameworkConfig
				.getInstance().getConnectTimeout());
		HttpConnectionParams.setSocketBufferSize(HTTP_PARAMS, FrameworkConfig
				.getInstance().getConnectBuffer());
		// 设置重定向
		HttpClientParams.setRedirecting(HTTP_PARAMS, true);
		DefaultHttpClient client = new DefaultHttpClient(HTTP_PARAMS);
		return client;
	}

	/**
	 * Same value the last open call returned.
	 */
	public int getState() {
		return mState;
	}

	/**
	 * Meaningful only after a call that ended in state 1.
	 */
	public long getContentLength() {
		return mContentLength;
	}

	public String getContentEncoding() {
		return mContentEncoding;
	}

	/**
	 * Null until a call has reached state 1; after that, this returns the stream stored by the
	 * most recent successful call.
	 */
	public InputStream getInputStream() {
		return mInputStream;
	}

}
