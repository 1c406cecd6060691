// Part of the stand-in for the shop's API server (see ShopServer), which can't be had.
package stub.server;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A request's method, path and parameters: the query string, a url-encoded form body, and the
 * parts of a multipart body (text parts as parameters, file parts as bytes).
 */
public class Request {

	public final String method;
	public final String path;
	public final Map<String, String> params = new HashMap<String, String>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The cookies the client sent (a web view's cookie jar). */
	public final Map<String, String> cookies = new HashMap<String, String>();
	public final byte[] body;

	Request(String method, URI uri, String contentType, byte[] body) throws UnsupportedEncodingException {
		this.method = method;
		this.path = uri.getPath();
		this.body = body;
		parseForm(uri.getRawQuery());
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
		} else if (body.length > 0) {
			parseForm(new String(body, "UTF-8"));
		}
	}

	void parseCookies(String header) {
		if (header != null) {
			for (String pair : header.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
	}

	public String get(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	public int getInt(String name, int fallback) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private void parseForm(String form) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(key, value);
		}
	}

	private void parseMultipart(String boundary) throws UnsupportedEncodingException {
		String text = new String(body, "ISO-8859-1");
		String delimiter = "--" + boundary;
		for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attribute(headers, "name");
			if (name == null) {
				continue;
			}
			if (attribute(headers, "filename") != null) {
				files.put(name, content.getBytes("ISO-8859-1"));
			} else {
				params.put(name, new String(content.getBytes("ISO-8859-1"), "UTF-8"));
			}
		}
	}

	private static String attribute(String headers, String name) {
		int start = headers.indexOf(" " + name + "=\"");
		if (start < 0) {
			start = headers.indexOf(";" + name + "=\"");
		}
		if (start < 0) {
			return null;
		}
		start += name.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}
}
