// Stand-in for the shop's API server, which can't be had (see the class comment).
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the shop's API server, which can't be had: a small working replacement on the
 * JDK's HTTP server. Its state lives in memory (ShopData), seeded from the JSON files in
 * stubs/server/data; each area's endpoints (the *Api classes) run real logic on that state and
 * answer JSON in the shape the app's parsers read. Paths are those of HiGoUrl ("/api/...").
 */
public class ShopServer {

	/** One endpoint: answers a JSONObject (sent as JSON), a String (sent as a page) or a byte[]. */
	public interface Api {
		Object handle(Request request) throws Exception;
	}

	private static ShopServer sShared;

	private final HttpServer mHttp;
	private final Map<String, Api> mRoutes = new HashMap<String, Api>();
	private final File mDataDir;
	private ShopData mData;
	private final java.util.concurrent.atomic.AtomicInteger mBusy = new java.util.concurrent.atomic.AtomicInteger();
	private volatile long mLastRequest;

	public ShopServer(int port, File dataDir) throws IOException {
		mDataDir = dataDir;
		reset();
		mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mHttp.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		Areas.registerAll(this);
		// Each exchange on a thread of its own, so a client that stops mid-request holds up no other.
		mHttp.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		mHttp.start();
	}

	/**
	 * The one server of this process, started on a free loopback port on first use.
	 */
	public static synchronized ShopServer shared() throws IOException {
		if (sShared == null) {
			sShared = new ShopServer(Integer.getInteger("stub.port", 0), new File(System.getProperty("basedir", "."), "stubs/server/data"));
		}
		return sShared;
	}

	/** The base URL the app puts before "api/...". */
	public String baseUrl() {
		return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
	}

	/** Back to the seed data. */
	public synchronized void reset() throws IOException {
		mData = new ShopData(mDataDir);
	}

	public ShopData data() {
		return mData;
	}

	/** True when no request is being served and none came in the last ms milliseconds. */
	public boolean quietFor(long ms) {
		return mBusy.get() == 0 && System.currentTimeMillis() - mLastRequest >= ms;
	}

	/** Serves path with api; returns the handler it served before, or null. */
	public Api route(String path, Api api) {
		return mRoutes.put(path, api);
	}

	public void stop() {
		mHttp.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		mBusy.incrementAndGet();
		try {
			answer(exchange);
		} finally {
			mLastRequest = System.currentTimeMillis();
			mBusy.decrementAndGet();
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		byte[] out;
		int code = 200;
		String type = "application/json; charset=utf-8";
		try {
			Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
					exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
			request.parseCookies(exchange.getRequestHeaders().getFirst("Cookie"));
			String path = exchange.getRequestURI().getPath();
			Api api = mRoutes.get(path);
			Object answer;
			if (path.startsWith("/img/")) {
				answer = Images.png(path);
				type = "image/png";
			} else if (api == null) {
				code = 404;
				answer = new JSONObject().put("status", 0).put("msg", "no such api");
			} else {
				synchronized (this) {
					answer = api.handle(request);
				}
			}
			if (answer instanceof byte[]) {
				out = (byte[]) answer;
			} else {
				// Image links in the data are written "{base}img/..." and point at this server.
				out = String.valueOf(answer).replace("{base}", baseUrl()).getBytes("UTF-8");
				if (answer instanceof String) {
					type = "text/html; charset=utf-8";
				}
			}
		} catch (Exception e) {
			code = 500;
			out = String.valueOf(e).getBytes("UTF-8");
		}
		if (Boolean.getBoolean("stub.log")) {
			System.out.println("stub " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bos.write(buffer, 0, n);
		}
		return bos.toByteArray();
	}
}
