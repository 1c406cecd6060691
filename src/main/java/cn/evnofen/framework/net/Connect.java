/*
 * Wraps one HttpURLConnection per request. A caller calls openGet or openPost, which all lead into
 * open, then reads getState, getContentLength, getContentEncoding and getInputStream, and finally
 * calls close to release the streams and the connection. open sets timeouts, headers and an
 * optional Range header, and writes any body. It calls itself again on a 302 redirect or on a
 * non-success code while mRetryCount lasts, and once more through the other proxy setting after an
 * exception. mState holds 1 for success, 2 while opening, 3 during a retry, 4 for a failed
 * response or bad URL, and 5 for an exception. The proxy choice is a static flag, so a switch made
 * by one instance carries over to every later instance.
 */
package cn.evnofen.framework.net;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.impl.IState;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * HTTP封装类，基于JDK中的HttpURLConnection实现，含GET和POST两个请求方法
 */
public class Connect implements IState {

	public static final String GET = "GET";
	public static final String POST = "POST";

	public static final String CONTENT_TYPE_TEXTXML = "text/xml";
	public static final String CONTENT_TYPE_URLENCODED = "application/x-www-form-urlencoded";

	/**
	 * open stores GZIP when the response Content-Encoding is gzip in any letter case, and XML for
	 * every other response. XML therefore marks "not gzip" rather than a real encoding, and
	 * ConnectUtils picks its gzip reader by comparing against GZIP.
	 */
	public static final String CONTENTENCODING_GZIP = "GZIP";
	public static final String CONTENTENCODING_XML = "XML";
	public static final String ACCEPT_ENCODING_GZIP = "gzip";

	/**
	 * HTTP请求报文头参数值定义
	 */
	private static final String HEADER_CONTENT_TYPE = "Content-Type";
	/**
	 * Built in open as bytes=start-end or bytes=start-. For example, start 100 with length 50
	 * gives bytes=100-150.
	 */
	private static final String HEADER_RANGE = "RANGE"; // bytes=0-60000
	private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

	/**
	 * Static, so one value is shared by all Connect instances. open flips it after an exception
	 * when proxy retry is allowed, and getHttpURLConnection reads it for every later connection.
	 */
	private static boolean isProxy = false; // 是否通过代理访问

	/**
	 * Replaced on each open attempt. close releases it and its streams and sets them back to null.
	 */
	private HttpURLConnection mHttpURLConnection;
	private OutputStream mOutputStream;
	private InputStream mInputStream;

	private String mContentType; // 请求信息类型
	/**
	 * Set only on a 200, 201 or 206 response. close resets it to 0.
	 */
	private int mContentLength; // 响应数据长度
	private String mContentEncoding; // 编码格式

	/**
	 * Stays 0 until the first open. Callers read it through getState.
	 */
	private int mState; // 请求响应状态

	/**
	 * Allows one proxy-switch retry per instance. open clears it the first time it is used.
	 */
	private boolean isUseProxyRetry; // 当连接失败后是否切换代理访问
	private int mConnectTimeout; // 连接超时时间(毫秒)
	/**
	 * A single budget shared by following 302 redirects and by retries after other non-success
	 * codes.
	 */
	private int mRetryCount; // 重试次数

	/**
	 * Uses the configured timeout, which the other constructor reads as seconds, and text/xml as
	 * the request Content-Type.
	 */
	public Connect() {
		this(FrameworkConfig.getInstance().getConnectTimeout(), CONTENT_TYPE_TEXTXML);
	}

	/**
	 * connectTimeout is in seconds and becomes milliseconds, and it is used for both the connect
	 * and read timeouts. Values under 10 become 10 seconds: 5 gives 10000 ms and 30 gives 30000
	 * ms. Retry count and proxy-retry flag are copied from FrameworkConfig here, so later config
	 * changes do not affect this instance.
	 */
	public Connect(int connectTimeout, String contentType) {
		// 防止连接时间过短无法连接
		this.mConnectTimeout = connectTimeout < 10 ? 10 * 1000 : connectTimeout * 1000;
		this.mContentType = contentType;
		this.mRetryCount = FrameworkConfig.getInstance().getConnectRetryCount();
		this.isUseProxyRetry = FrameworkConfig.getInstance().isConnectUseProxyRetry();
	}

	/**
	 * Closes the output stream, then the input stream, clears the response fields and disconnects.
	 * An IOException while closing a stream is printed, and the steps after it are skipped.
	 */
	public void close() {
		try {
			if (mOutputStream != null) {
				mOutputStream.close();
			}
			if (mInputStream != null) {
				mInputStream.close();
			}
			mContentLength = 0;
			mContentEncoding = null;
			mOutputStream = null;
			mInputStream = null;
			if (mHttpURLConnection != null) {
				mHttpURLConnection.disconnect();
				mHttpURLConnection = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	// 以GET方式请求
	public int openGet(String urlString) {
		// All overloads share open(). A requestByte of 0 sends no Range header. A body is tried
		// whenever bytes is non-empty, but GET leaves output off, so a GET with a body fails.
		return open(urlString, null, 0, 0, GET);
	}
	public int openGet(String urlString, byte[] bytes) {
		return open(urlString, bytes, 0, 0, GET);
	}
	public int openGet(String urlString, int requestByte) {
		return open(urlString, null, requestByte, 0, GET);
	}
	public int openGet(String urlString, int requestByte, int requestLength) {
		return open(urlString, null, requestByte, requestLength, GET);
	}
	public int openGet(String urlString, byte[] bytes, int requestByte, int requestLength) {
		return open(urlString, bytes, requestByte, requestLength, GET);
	}
	// 以POST方式请求
	public int openPost(String urlString) {
		// With no bytes, POST still turns output on but writes no body.
		return open(urlString, null, 0, 0, POST);
	}
	public int openPost(String urlString, byte[] bytes) {
		return open(urlString, bytes, 0, 0, POST);
	}
	public int openPost(String urlString, int requestByte) {
		return open(urlString, null, requestByte, 0, POST);
	}
	public int openPost(String urlString, int requestByte, int requestLength) {
		return open(urlString, null, requestByte, requestLength, POST);
	}
	public int openPost(String urlString, byte[] bytes, int requestByte, int requestLength) {
		return open(urlString, bytes, requestByte, requestLength, POST);
	}

	/**
	 * 打开HTTP连接，获取返回数据流
	 * 
	 * @param urlString
	 * @return
	 */
	private int open(String urlString, byte[] bytes, int requestByte, int requestLength, String method) {
		// 必须是合法的网络地址
		if (URLUtil.isNetworkUrl(urlString)) {
			// Stays 0 when an exception happens before a response arrives, and is logged as 0 in
			// the finally block.
			int responseCode = 0;
			try {
				LogUtils.d(this, "open", "Method= " + method + "  URL= " + urlString);
				// Keeps state 3 through a recursive retry; a first attempt sets 2. Either value is
				// overwritten by 1, 4 or 5 before returning.
				if (mState != 3) {
					mState = 2;
				}
				// 连接网络
				mHttpURLConnection = getHttpURLConnection(new URL(urlString));
				// On SDKs before Froyo, this turns off keep-alive for the whole process before the
				// connection is used.
				disableConnectionReuseIfNecessary();
				// 设置超时时间
				mHttpURLConnection.setConnectTimeout(mConnectTimeout);
				// 设置HTTP请求报文头，配置通信时使用的输入和输出参数
				if (GET.equals(method)) {
					// GET leaves doInput at its default and turns output off. POST turns both on
					// so that a body can be written.
					mHttpURLConnection.setDoOutput(false);
				}
				if (POST.equals(method)) {
					mHttpURLConnection.setDoInput(true);
					mHttpURLConnection.setDoOutput(true);
				}
				// 可访问时间设置为和连接时间一样
				mHttpURLConnection.setReadTimeout(mConnectTimeout);
				mHttpURLConnection.setRequestMethod(method); // 设置请求方式
				mHttpURLConnection.setRequestProperty(HEADER_CONTENT_TYPE, mContentType); // 设置请求MIME类型
				mHttpURLConnection.setRequestProperty(HEADER_ACCEPT_ENCODING, ACCEPT_ENCODING_GZIP); // 设置请求编码格式
				mHttpURLConnection.setUseCaches(false); // 不使用Cache
				// 按请求位置信息下载
				if (requestByte > 0 && requestLength > 0) {
					// For example, requestByte 100 with requestLength 50 sends bytes=100-150, and
					// requestByte 100 alone sends bytes=100-. A requestByte of 0 sends no Range
					// header even when requestLength is set.
					mHttpURLConnection.setRequestProperty(HEADER_RANGE, "bytes=" + requestByte + "-" + (requestByte + requestLength)); // 断点续传
				} else if (requestByte > 0) {
					mHttpURLConnection.setRequestProperty(HEADER_RANGE, "bytes=" + requestByte + "-");
				}
				// POST传递数据
				if (bytes != null && bytes.length > 0) {
					// A failed body write fails the attempt like any other exception below, so the
					// request never goes on without its body.
					try {
						// getOutputStream connects on its own, so the body is sent with the
						// request and the later connect() call has nothing left to do.
						mOutputStream = mHttpURLConnection.getOutputStream();
						mOutputStream.write(bytes);
						mOutputStream.flush();
						mOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
						throw e;
					}
				}
				// 连接
				mHttpURLConnection.connect();
				// Sends the request if needed and blocks until the headers arrive or the read
				// timeout runs out.
				responseCode = mHttpURLConnection.getResponseCode();
				LogUtils.d(this, "open", "Set-Cookie= " + mHttpURLConnection.getHeaderField("Set-Cookie")); // cookie
				// 重定向
				if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
					if (mRetryCount > 0) {
						// Only 302 is followed; 301, 303 and other codes fall into the retry
						// branch below and request the same URL again. If Location is missing or
						// relative, the recursive call fails the isNetworkUrl check and returns 4.
						urlString = mHttpURLConnection.getHeaderField("Location");
						mRetryCount--;
						mState = 3;
						return open(urlString, bytes, requestByte, requestLength, method);
					} else {
						mState = 4;
					}
				}
				// 成功
				else if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED || responseCode == HttpURLConnection.HTTP_PARTIAL) {
					// The length is read before the stream is taken. Codes 200, 201 and 206 are
					// all treated the same way.
					mContentLength = getContentLength(mHttpURLConnection);
					mInputStream = mHttpURLConnection.getInputStream();
					String contentEncoding = mHttpURLConnection.getContentEncoding();
					if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.equalsIgnoreCase(CONTENTENCODING_GZIP)) {
						mContentEncoding = CONTENTENCODING_GZIP;
					} else {
						mContentEncoding = CONTENTENCODING_XML;
					}
					mState = 1;
				}
				// 失败后重新连接
				else {
					// For example, with mRetryCount 2 and a server that answers 500 every time,
					// open runs three times and ends with state 4.
					if (mRetryCount > 0) {
						mRetryCount--;
						mState = 3;
						return open(urlString, bytes, requestByte, requestLength, method);
					} else {
						mState = 4;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 切换代理后再重连接
				if (isUseProxyRetry) {
					// Flips the static flag so this Connect and every later one use the other
					// route, then blocks any further proxy switch for this instance. Exceptions
					// caught here include a failed body write and a NumberFormatException from
					// getContentLength.
					isProxy = !isProxy;
					isUseProxyRetry = false;
					mState = 3;
					return open(urlString, bytes, requestByte, requestLength, method);
				} else {
					mState = 5;
				}
			} finally {
				// Runs once per attempt as the recursion unwinds. Because it runs after the inner
				// call has returned, every line logs the final state.
				LogUtils.d(this, "open", "State= " + mState + "   ResponseCode= " + responseCode + "   ContentLength= " + mContentLength + "   ContentEncoding= " + mContentEncoding);
			}
		} else {
			// Any URL that is not http or https, null included, fails without a network attempt.
			mState = 4;
		}
		return mState;
	}

	/**
	 * When isProxy is set, uses the system default proxy host and port, or a fixed fallback
	 * address when no default host is set. Otherwise it connects directly.
	 */
	private HttpURLConnection getHttpURLConnection(URL url) throws IOException {
		java.net.Proxy proxy = null;
		HttpURLConnection httpURLConnection = null;
		// 是否通过代理访问
		if (isProxy) {
			String host = Proxy.getDefaultHost();
			if (host != null) {
				proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
			} else {
				proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
			}
			httpURLConnection = (HttpURLConnection) url.openConnection(proxy);
		} else {
			httpURLConnection = (HttpURLConnection) url.openConnection();
		}
		return httpURLConnection;
	}

	/**
	 * 获取响应数据长度
	 * 
	 * @param httpURLConnection
	 * @return
	 */
	private int getContentLength(HttpURLConnection httpURLConnection) {
		// Returns 0 when the WAP path finds no length.
		int length = 0;
		// On a WAP network the total size after the slash is used. For example, Content-Range
		// bytes 0-99/1000 gives 1000, not the 100 bytes in this response. A non-integer after the
		// slash, such as *, throws NumberFormatException, which open's catch handles.
		if (NetworkUtils.isWapNetwork()) {
			/* WAP网络下从Content-Range中取总长度 */
			String contentLength = httpURLConnection.getHeaderField("Content-Range");
			if (contentLength != null) {
				contentLength = contentLength.substring(contentLength.indexOf("/") + 1);
				length = Integer.parseInt(contentLength);
			} else {
				// 没有Content-Range时在所有报文头中查找形如bytes x-y/total的值
				Map<String, List<String>> map = httpURLConnection.getHeaderFields();
				if (map != null) {
					// Walks header values by index, up to the number of header names. The first
					// value containing "bytes", "-" and "/" supplies the total.
					for (int i = 0; i < map.size(); i++) {
						contentLength = httpURLConnection.getHeaderField(i);
						if (contentLength != null && contentLength.indexOf("bytes") != -1 && contentLength.indexOf("-") != -1 && contentLength.indexOf("/") != -1) {
							contentLength = contentLength.substring(contentLength.indexOf("/") + 1);
							length = Integer.parseInt(contentLength);
							break;
						}
					}
				}
			}
		} else {
			// Elsewhere the standard Content-Length is used, which HttpURLConnection reports as -1
			// when the header is absent.
			length = mHttpURLConnection.getContentLength();
		}
		return length;
	}

	private void disableConnectionReuseIfNecessary() {
		// Build.VERSION.SDK is the API level as a string, and parseInt turns it into a number for
		// the comparison.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Installs a 10 MiB HttpResponseCache under the app cache directory through reflection, so the
	 * code still runs where that class does not exist. Any failure is ignored.
	 */
	private void enableHttpResponseCache(Context context) {
		long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
		try {
			File httpCacheDir = new File(context.getCacheDir(), "http");
			Class.forName("android.net.http.HttpResponseCache").getMethod("install", File.class, long.class).invoke(null, httpCacheDir, httpCacheSize);
		} catch (Exception httpResponseCacheNotAvailable) {
			// PASS
		}
	}

	/**
	 * Returns the code from the last open, or 0 before any open.
	 */
	public int getState() {
		return mState;
	}

	public int getContentLength() {
		return mContentLength;
	}

	public String getContentEncoding() {
		return mContentEncoding;
	}

	public InputStream getInputStream() {
		return mInputStream;
	}

}
