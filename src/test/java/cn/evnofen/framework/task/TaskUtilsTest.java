/*
 * Exercises TaskUtils and ConnectUtils against a loopback HTTP server that echoes each request as
 * method, query and body. Recorder is both listener and parser, so a finished task's result is the
 * response text followed by the in-entity. The tests cover GET and POST, a body on GET, a running
 * task replaced by a new one with the same action, and failing tasks with no listener that must
 * not block later ones.
 */
package cn.evnofen.framework.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.net.ConnectUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TaskUtilsTest {

	private HttpServer server;
	private String base;

	/**
	 * Answers "METHOD query body", deflated when the request accepts deflate; /slow waits half a
	 * second first.
	 */
	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				// The delay lets the cancellation test start a second task with the same action
				// while this request is still in flight.
				if (ex.getRequestURI().getPath().startsWith("/slow")) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						return;
					}
				}
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				for (int n; (n = in.read(b)) > 0;) {
					body.write(b, 0, n);
				}
				// A missing query prints as "null" and an empty body as nothing, so GET /a?x=1
				// answers "GET x=1 " with a trailing space.
				byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " " + body).getBytes("UTF-8");
				// String.valueOf turns a missing header into "null" instead of throwing.
				if (String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("deflate")) {
					ByteArrayOutputStream deflated = new ByteArrayOutputStream();
					DeflaterOutputStream deflater = new DeflaterOutputStream(deflated);
					deflater.write(out);
					deflater.close();
					out = deflated.toByteArray();
					ex.getResponseHeaders().set("Content-Encoding", "deflate");
				}
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		// Cancels leftover tasks before the server goes, so none outlives the test.
		TaskUtils.getInstance().cancelAllTask();
		server.stop(0);
	}

	/** Records what the task reported; the parser turns the bytes into text. */
	static class Recorder implements ITaskListener, IParserListener {
		volatile Object finished;
		volatile Integer error;

		public Object runParserInBackground(String action, byte[] bytes, Object entity, ICancelListener cancel) {
			return new String(bytes) + "|" + entity;
		}

		public void onTaskBegin(String action) {
		}

		public void onTaskProgress(String action, Object value) {
		}

		public void onTaskFinished(String action, Object obj) {
			finished = obj;
		}

		public void onTaskError(String action, int value) {
			error = value;
		}

		void await() throws InterruptedException {
			// At most 500 rounds of 10 ms, about five seconds, idling the main looper so that
			// results posted there reach the callbacks; it stops at the first result or error.
			for (int i = 0; i < 500 && finished == null && error == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		}
	}

	@Test
	public void getAndPostAreParsedInTheBackground() throws Exception {
		Recorder get = new Recorder();
		TaskUtils.getInstance().runOpenGetUrl("get", base + "/a?x=1", get, "in", get);
		get.await();
		// Response text "GET x=1 ", then "|" and the in-entity "in".
		assertEquals("GET x=1 |in", get.finished);

		Recorder post = new Recorder();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", "7"));
		TaskUtils.getInstance().runHttpClientPostUrl("post", base + "/b", params, post, null, post);
		post.await();
		// The parameters arrive as the form body "uid=7", with no query and a null in-entity.
		assertEquals("POST null uid=7|null", post.finished);
	}

	@Test
	public void aRequestBodyIsSentOrTheRequestFails() throws Exception {
		assertEquals("POST null a=1", new String(ConnectUtils.openPostUrl(base + "/p", "a=1".getBytes(), null)));
		// GET leaves output off, so its body cannot be written and no request goes without it.
		assertNull(ConnectUtils.openGetUrl(base + "/g", "a=1".getBytes(), null));
	}

	@Test
	public void aNewTaskCancelsTheEarlierOneWithTheSameAction() throws Exception {
		Recorder first = new Recorder();
		Recorder second = new Recorder();
		TaskUtils.getInstance().runOpenGetUrl("same", base + "/slow?n=1", first, null, first);
		// Lets the slow request reach the server before the second task with the same action
		// starts.
		Thread.sleep(100);
		TaskUtils.getInstance().runOpenGetUrl("same", base + "/a?n=2", second, null, second);
		second.await();
		first.await();
		assertEquals("GET n=2 |null", second.finished);
		assertNull(first.finished);
		// The replaced task is expected to report error value 6 and never a result.
		assertEquals(Integer.valueOf(6), first.error);
	}

	@Test
	public void failedTasksWithoutAListenerFreeTheirSlots() throws Exception {
		// One more failing task than the processors the runtime reports, and the good task after
		// them must still finish.
		int n = Runtime.getRuntime().availableProcessors() + 1;
		for (int i = 0; i < n; i++) {
			// An address where no server is expected, given with no listener and no parser.
			TaskUtils.getInstance().runOpenGetUrl("bad" + i, "http://127.0.0.1:1/x", null, null, null);
		}
		Recorder ok = new Recorder();
		TaskUtils.getInstance().runOpenGetUrl("ok", base + "/a?z=1", ok, null, ok);
		ok.await();
		assertEquals("GET z=1 |null", ok.finished);
	}
}
