/*
 * Runs KHttp against a local HttpServer started on a free port before each test and stopped after
 * it. serve registers canned replies per path and records each request body. Rec records callbacks
 * in order, and its await idles the main looper until a non-cache callback arrives. The tests
 * cover POST encoding, JSON mapping and a cache answer ahead of the fresh reply. They also cover
 * failure messages for an error status, bad JSON, a timeout and a refused connection, plus
 * OutLogin events on a 401 and downloads with progress.
 */
package com.dream.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.pc.ioc.event.EventBus;
import com.dream.http.wrapper.OutLogin;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class KHttpTest {

	public static class Item {
		String name;

		public String toString() {
			return name;
		}
	}

	public static class Sub {
		final List<String> msgs = new ArrayList<String>();

		public void onEventMainThread(OutLogin event) {
			msgs.add(event.getMsg());
		}
	}

	static class Rec<T> implements HttpCallBack<T> {
		final List<String> calls = new ArrayList<String>();
		T result;
		String loading;

		public void onLoading(long count, long current) {
			// Keeps only the latest report, so after a download it holds the final count/current
			// pair.
			loading = count + "/" + current;
		}

		public void onSuccess(T t) {
			result = t;
			calls.add("success:" + t);
		}

		public void onFailure(String msg) {
			calls.add("failure:" + msg);
		}

		public void onCache(T t) {
			calls.add("cache:" + t);
		}

		public boolean IsProgress() {
			return false;
		}

		/** Idles the main looper until the request ends; returns the callbacks seen. */
		List<String> await() throws InterruptedException {
			// Loops while no callback has come or the last one is a cache hit, because a cache
			// answer comes before the network one. It gives up after 500 rounds of 20 ms, about
			// ten seconds, and returns whatever was seen.
			for (int i = 0; i < 500 && (calls.isEmpty() || calls.get(calls.size() - 1).startsWith("cache:")); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			return calls;
		}
	}

	private HttpServer server;
	private String base;
	/**
	 * Handlers add to this list from server pool threads while the test thread reads it, hence the
	 * synchronized list.
	 */
	private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void start() throws IOException {
		// Port 0 lets the system choose a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Answers path with code after delay ms, with the replies in turn (the last one again). */
	private void serve(String path, final int code, final long delay, final byte[]... replies) {
		final AtomicInteger n = new AtomicInteger();
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				bodies.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
				}
				// n counts requests to this path. With replies old and new, the first three
				// requests get old, new, new.
				byte[] b = replies[Math.min(n.getAndIncrement(), replies.length - 1)];
				ex.sendResponseHeaders(code, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			}
		});
	}

	@Test
	public void postMapsTheReplyAndTheCacheAnswersFirst() throws Exception {
		serve("/login", 200, 0, "{\"name\":\"old\"}".getBytes(), "{\"name\":\"new\"}".getBytes());
		serve("/version.txt", 200, 0, "v 2".getBytes());
		KParams params = new KParams();
		params.put("json", new JSONObject().put("method", "login"));
		Rec<Item> first = new Rec<Item>();
		new KHttp().urlPost(base + "/login", params, Item.class, first);
		assertEquals(Arrays.asList("success:old"), first.await());
		// The params are sent form-encoded: the key json, then the JSONObject's text
		// percent-encoded.
		assertEquals("json=%7B%22method%22%3A%22login%22%7D", bodies.get(0));

		Rec<Item> second = new Rec<Item>();
		new KHttp().urlPost(base + "/login", params, Item.class, second);
		// The identical second POST first gets the body cached from the first reply, then the
		// fresh reply.
		assertEquals(Arrays.asList("cache:old", "success:new"), second.await());

		Rec<String> text = new Rec<String>();
		new KHttp(false).urlGet(base + "/version.txt", String.class, text);
		assertEquals(Arrays.asList("success:v 2"), text.await());
	}

	@Test
	public void failuresGiveTheServersTextElseEmpty() throws Exception {
		serve("/refused", 500, 0, "Password Error!".getBytes());
		serve("/garbled", 200, 0, "<html>".getBytes());
		serve("/slow", 200, 2000, "{}".getBytes());
		// Binding and then closing a socket yields a local port with nothing listening, so
		// connecting is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		HttpConfig config = new HttpConfig();
		// A 300 ms timeout is shorter than the 2000 ms delay on /slow, so that request fails.
		config.timeOut = 300;
		String[] urls = {base + "/refused", base + "/garbled", base + "/slow",
				"http://127.0.0.1:" + closed.getLocalPort() + "/"};
		// Only the 500 reply passes its body through as the failure message. Unparsable JSON, the
		// timeout and the refused connection all give an empty message.
		String[] expected = {"failure:Password Error!", "failure:", "failure:", "failure:"};
		for (int i = 0; i < urls.length; i++) {
			Rec<Item> rec = new Rec<Item>();
			new KHttp(config).urlGet(urls[i], Item.class, rec);
			assertEquals(urls[i], Arrays.asList(expected[i]), rec.await());
		}
	}

	@Test
	public void unauthorizedReachesOutLoginSubscribers() throws Exception {
		serve("/sign", 401, 0, "Login expired".getBytes());
		Sub sub = new Sub();
		EventBus.getDefault().register(sub);
		try {
			Rec<String> rec = new Rec<String>();
			new KHttp(false).urlPost(base + "/sign", new KParams(), String.class, rec);
			assertEquals(Arrays.asList("failure:Login expired"), rec.await());
			// OutLogin is delivered to onEventMainThread, so the looper is idled again before the
			// subscriber is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList("Login expired"), sub.msgs);
		} finally {
			EventBus.getDefault().unregister(sub);
		}
	}

	@Test
	public void downloadWritesTheBodyWithProgress() throws Exception {
		byte[] data = new byte[5000];
		new Random(7).nextBytes(data);
		serve("/app.apk", 200, 0, data);
		serve("/gone.apk", 404, 0, "Not here".getBytes());
		File file = File.createTempFile("app", ".apk");
		// Pre-filling 12000 bytes checks that the download truncates: afterwards the file holds
		// exactly the 5000 body bytes.
		Files.write(file.toPath(), new byte[12000]); // an older, longer file is replaced
		Rec<File> rec = new Rec<File>();
		new KHttp(false).download(base + "/app.apk", file, rec);
		assertEquals(Arrays.asList("success:" + file), rec.await());
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		assertEquals("5000/5000", rec.loading);

		Rec<File> gone = new Rec<File>();
		new KHttp(false).download(base + "/gone.apk", File.createTempFile("app", ".apk"), gone);
		// A 404 on a download reports the server's body as the failure message.
		assertEquals(Arrays.asList("failure:Not here"), gone.await());
	}
}
