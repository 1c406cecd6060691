/*
 * Turns a URL plus an optional body, byte range or form parameters into the whole response body as
 * a byte array. openGetUrl and openPostUrl build a ConnectEntity, send it through a new Connect,
 * copy the outcome into the entity, and read the stream into memory, unzipping when the entity is
 * marked GZIP. The HttpClient variants follow the same path with HttpClientConnect and form
 * parameters. The byte-array methods return null on failure, on cancellation or when there is no
 * stream; the entity state is not passed back to their callers.
 */
package cn.evnofen.framework.net;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.INetState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;

public class ConnectUtils {

	/**
	 * 构造参数
	 * 
	 * @param url
	 * @param bytes
	 * @param requestByte
	 * @param requestLength
	 * @return
	 */
	static public ConnectEntity createConnectEntity(String url, byte[] bytes, int requestByte, List<NameValuePair> requestParamsList, Map<String, Object> requestParamsMap, int requestLength) {
		// Stores only non-empty or positive arguments; the rest keep the defaults from reset. For
		// example, a requestByte of -5 stays 0.
		ConnectEntity connectEntity = new ConnectEntity(url);
		if (bytes != null && bytes.length > 0) {
			connectEntity.setBytes(bytes);
		}
		if (requestByte > 0) {
			connectEntity.setRequestByte(requestByte);
		}
		if (requestParamsList != null && requestParamsList.size() > 0) {
			connectEntity.setRequestParamsList(requestParamsList);
		}
		if (requestParamsMap != null && requestParamsMap.size() > 0) {
			connectEntity.setRequestParamsMap(requestParamsMap);
		}
		if (requestLength > 0) {
			connectEntity.setRequestLength(requestLength);
		}
		// State 0 is what lets openUrl send the request.
		connectEntity.setState(0);
		return connectEntity;
	}

	static public byte[] openGetUrl(String url, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, null, 0, null, null, 0);
		return openUrl(connectEntity, cancel, Connect.GET);
	}

	static public byte[] openGetUrl(String url, byte[] bytes, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, bytes, 0, null, null, 0);
		return openUrl(connectEntity, cancel, Connect.GET);
	}

	static public byte[] openGetUrl(String url, int requestByte, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, null, requestByte, null, null, 0);
		return openUrl(connectEntity, cancel, Connect.GET);
	}

	static public byte[] openGetUrl(String url, int requestByte, int requestLength, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, null, requestByte, null, null, requestLength);
		return openUrl(connectEntity, cancel, Connect.GET);
	}

	static public byte[] openGetUrl(String url, byte[] bytes, int requestByte, int requestLength, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, bytes, requestByte, null, null, requestLength);
		return openUrl(connectEntity, cancel, Connect.GET);
	}

	static public byte[] openPostUrl(String url, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, null, 0, null, null, 0);
		return openUrl(connectEntity, cancel, Connect.POST);
	}

	static public byte[] openPostUrl(String url, byte[] bytes, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, bytes, 0, null, null, 0);
		return openUrl(connectEntity, cancel, Connect.POST);
	}

	static public byte[] openPostUrl(String url, int requestByte, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, null, requestByte, null, null, 0);
		return openUrl(connectEntity, cancel, Connect.POST);
	}

	static public byte[] openPostUrl(String url, int requestByte, int requestLength, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, null, requestByte, null, null, requestLength);
		return openUrl(connectEntity, cancel, Connect.POST);
	}

	static public byte[] openPostUrl(String url, byte[] bytes, int requestByte, int requestLength, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, bytes, requestByte, null, null, requestLength);
		return openUrl(connectEntity, cancel, Connect.POST);
	}

	/**
	 * 打开连接
	 * 
	 * @param connectEntity
	 * @return
	 */
	static private byte[] openUrl(ConnectEntity connectEntity, ICancelListener cancel, String method) {
		// Stays null unless the state ends as 1 and the read finishes without cancellation.
		byte[] bytes = null;
		Connect connect = new Connect();
		try {
			// 打开Url连接
			connectEntity = openUrl(connect, connectEntity, cancel, method);
			// 取消
			if (INetState.CANCELLED == connectEntity.getState()) {
				// Setting CANCELLED again keeps the value; this branch stops cancellation from
				// being turned into 4 by the check below.
				connectEntity.setState(INetState.CANCELLED);
			}
			// 连接错误
			else if (1 != connectEntity.getState()) {
				// 5, and any other code besides 1, is reported as 4.
				connectEntity.setState(4);
			}
			// 返回数据流
			else {
				connectEntity.setState(1);
				// 编码方式为GZIP的数据
				if (Connect.CONTENTENCODING_GZIP.equals(connectEntity.getContentEncoding())) {
					bytes = getBytesFromGZIPInputStream(connectEntity, cancel);
				} else {
					bytes = getBytesFromInputStream(connectEntity, cancel);
				}
			}
		} catch (IOException e) {
			// An IOException while reading, such as a bad gzip header, is printed here, and null
			// is returned.
			e.printStackTrace();
		} finally {
			try {
				// The finally block runs after success, cancellation or an IOException, so the
				// stream and the connection are released on every path through the try.
				if (connectEntity.getInputStream() != null) {
					connectEntity.getInputStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connect != null) {
				connect.close();
			}
		}
		return bytes;
	}

	/**
	 * Cancellation is checked only before sending. From state 0 the request is sent, and the
	 * connection's results are copied even on failure, so the length and stream may be 0 and null.
	 * Only POST selects openPost; any other method string sends GET. Any other state resets the
	 * entity, clearing its parameters, and marks it 4, so an entity must be reset or set back to 0
	 * before reuse.
	 */
	static public ConnectEntity openUrl(Connect connect, ConnectEntity connectEntity, ICancelListener cancel, String method) {
		// 取消
		if (cancel != null && cancel.isCancel()) {
			connectEntity.setState(INetState.CANCELLED);
		}
		// 没有开始连接
		else if (connectEntity.getState() == 0) {
			if (Connect.POST.equals(method)) {
				connectEntity.setState(connect.openPost(connectEntity.getUrl(), connectEntity.getBytes(), connectEntity.getRequestByte(), connectEntity.getRequestLength()));
			} else {
				connectEntity.setState(connect.openGet(connectEntity.getUrl(), connectEntity.getBytes(), connectEntity.getRequestByte(), connectEntity.getRequestLength()));
			}
			connectEntity.setContentLength(connect.getContentLength());
			connectEntity.setContentEncoding(connect.getContentEncoding());
			connectEntity.setInputStream(connect.getInputStream());
		} else {
			connectEntity.reset();
			connectEntity.setState(4);
		}
		return connectEntity;
	}

	/**
	 * Reads in 2048-byte chunks until the end of the stream. Cancellation is checked after each
	 * read; on cancel, the bytes read so far are discarded, the state becomes CANCELLED and null
	 * is returned. A null stream gives null, and an empty stream gives an empty array.
	 */
	static public byte[] getBytesFromInputStream(ConnectEntity connectEntity, ICancelListener cancel) throws IOException {
		byte[] bytes = null;
		if (connectEntity.getInputStream() != null) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] tempBuff = new byte[2048];
			int size = 0;
			while ((size = connectEntity.getInputStream().read(tempBuff, 0, tempBuff.length)) != -1) {
				// 取消
				if (cancel != null && cancel.isCancel()) {
					connectEntity.setState(INetState.CANCELLED);
					return bytes;
				}
				byteArrayOutputStream.write(tempBuff, 0, size);
			}
			bytes = byteArrayOutputStream.toByteArray();
		}
		return bytes;
	}

	/**
	 * Same loop over a GZIPInputStream wrapped around the response stream. The wrapper reads the
	 * gzip header when it is built, so a body that is not gzip throws IOException before the loop.
	 * Closing the wrapper in finally also closes the underlying stream.
	 */
	static public byte[] getBytesFromGZIPInputStream(ConnectEntity connectEntity, ICancelListener cancel) throws IOException {
		byte[] bytes = null;
		if (connectEntity.getInputStream() != null) {
			GZIPInputStream gzip = new GZIPInputStream(connectEntity.getInputStream());
			try {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				byte[] tempBuff = new byte[2048];
				int size = 0;
				while ((size = gzip.read(tempBuff, 0, tempBuff.length)) != -1) {
					// 取消
					if (cancel != null && cancel.isCancel()) {
						connectEntity.setState(INetState.CANCELLED);
						return bytes;
					}
					byteArrayOutputStream.write(tempBuff, 0, size);
				}
				bytes = byteArrayOutputStream.toByteArray();
			} finally {
				gzip.close();
			}
		}
		return bytes;
	}

	/**
	 * The list is passed as given; a null or empty list leaves the entity's list null.
	 */
	static public byte[] openGetHttpClientUrl(String url, List<NameValuePair> paramsList, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, null, 0, paramsList, null, 0);
		return openHttpClientUrl(connectEntity, cancel, Connect.GET);
	}

	static public byte[] openPostHttpClientUrl(String url, List<NameValuePair> paramsList, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, null, 0, paramsList, null, 0);
		return openHttpClientUrl(connectEntity, cancel, Connect.POST);
	}

	static public byte[] openPostHttpClientUrl(String url, Map<String, Object> paramsMap, ICancelListener cancel) {
		ConnectEntity connectEntity = createConnectEntity(url, null, 0, null, paramsMap, 0);
		return openHttpClientUrl(connectEntity, cancel, Connect.POST);
	}

	/**
	 * Follows the same steps as the private openUrl, but its finally block closes only the
	 * response stream.
	 */
	static private byte[] openHttpClientUrl(ConnectEntity connectEntity, ICancelListener cancel, String method) {
		byte[] bytes = null;
		HttpClientConnect connect = new HttpClientConnect();
		try {
			// 打开Url连接
			connectEntity = openHttpClientUrl(connect, connectEntity, cancel, method);
			// 取消
			if (INetState.CANCELLED == connectEntity.getState()) {
				connectEntity.setState(INetState.CANCELLED);
			}
			// 连接错误
			else if (1 != connectEntity.getState()) {
				connectEntity.setState(4);
			}
			// 返回数据流
			else {
				connectEntity.setState(1);
				// 编码方式为GZIP的数据
				if (Connect.CONTENTENCODING_GZIP.equals(connectEntity.getContentEncoding())) {
					bytes = getBytesFromGZIPInputStream(connectEntity, cancel);
				} else {
					bytes = getBytesFromInputStream(connectEntity, cancel);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (connectEntity.getInputStream() != null) {
					connectEntity.getInputStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

	static public ConnectEntity openGetHttpClientUrl(HttpClientConnect connect, ConnectEntity connectEntity, ICancelListener cancel) {
		return openHttpClientUrl(connect, connectEntity, cancel, Connect.GET);
	}

	static public ConnectEntity openPostHttpClientUrl(HttpClientConnect connect, ConnectEntity connectEntity, ICancelListener cancel) {
		return openHttpClientUrl(connect, connectEntity, cancel, Connect.POST);
	}

	/**
	 * For POST, a list wins over a map. With neither, the state stays 0, which the private caller
	 * then reports as 4. GET always passes the list, which may be null. The connection's length is
	 * cast to int before it is stored.
	 */
	static public ConnectEntity openHttpClientUrl(HttpClientConnect connect, ConnectEntity connectEntity, ICancelListener cancel, String method) {
		// 取消
		if (cancel != null && cancel.isCancel()) {
			connectEntity.setState(INetState.CANCELLED);
		}
		// 没有开始连接
		else if (connectEntity.getState() == 0) {
			if (Connect.POST.equals(method)) {
				if (connectEntity.getRequestParamsList() != null) {
					connectEntity.setState(connect.openPost(connectEntity.getUrl(), connectEntity.getRequestParamsList()));
				} else if (connectEntity.getRequestParamsMap() != null) {
					connectEntity.setState(connect.openPost(connectEntity.getUrl(), connectEntity.getRequestParamsMap()));
				}
			} else {
				connectEntity.setState(connect.openGet(connectEntity.getUrl(), connectEntity.getRequestParamsList()));
			}
			connectEntity.setContentLength((int) connect.getContentLength());
			connectEntity.setContentEncoding(connect.getContentEncoding());
			connectEntity.setInputStream(connect.getInputStream());
		} else {
			connectEntity.reset();
			connectEntity.setState(4);
		}
		return connectEntity;
	}

}
