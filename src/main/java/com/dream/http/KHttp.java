package com.dream.http;

import android.os.Handler;
import android.os.Looper;

import com.android.pc.ioc.event.EventBus;
import com.dream.http.cache.HttpCache;
import com.dream.http.downloader.I_FileLoader;
import com.dream.http.downloader.SimpleDownloader;
import com.dream.http.wrapper.OutLogin;
import com.dream.util.LipherUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests run off the main thread on HttpURLConnection; every callback runs on the main thread.
 * A 200 reply is mapped with Gson to the asked class (String.class: the body itself); any other
 * status fails with the reply's text, and a 401 also posts an OutLogin; no connection, a timeout
 * or a body that does not map fail with "". With the cache on, a cached reply for the same url
 * and params comes first through onCache, and each mapped 200 reply is cached.
 */
public class KHttp {

	/**
	 * Cached pool, so requests never queue behind one another; idle threads are reused.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private final HttpConfig config;
	private final boolean useCache;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public KHttp() {
		this(true);
	}

	public KHttp(boolean useCache) {
		this(new HttpConfig(), useCache);
	}

	public KHttp(HttpConfig config) {
		this(config, true);
	}

	private KHttp(HttpConfig config, boolean useCache) {
		this.config = config;
		this.useCache = useCache;
	}

	/**
	 * The hex MD5 of text; nothing typed stays "", so an empty password can still be told.
	 */
	public static String getMD5Key(String text) {
		if (text == null || text.length() == 0) {
			return "";
		}
		return LipherUtils.md5(text);
	}

	public <T> void urlGet(String url, Class<T> clazz, HttpCallBack<T> callBack) {
		request(url, null, clazz, callBack);
	}

	/**
	 * Sends params as form fields.
	 */
	public <T> void urlPost(String url, KParams params, Class<T> clazz, HttpCallBack<T> callBack) {
		request(url, params, clazz, callBack);
	}

	/**
	 * Saves the reply's body into saveFile; onLoading follows the bytes written.
	 */
	public I_FileLoader download(final String url, File saveFile, HttpCallBack<File> callBack) {
		final SimpleDownloader loader = new SimpleDownloader(config, saveFile, callBack);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				loader.doDownload(url, false);
			}
		});
		return loader;
	}

	private <T> void request(final String url, final KParams params, final Class<T> clazz,
			final HttpCallBack<T> callBack) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					String form = params == null ? null : params.getParamString();
					// The cache key is the url plus the form, e.g. "url?id=3", so the same url
					// with other params is cached apart.
					String key = form == null ? url : url + "?" + form;
					if (useCache) {
						String json = HttpCache.create().get(key);
						// A cached body that no longer maps is skipped, as if there were none.
						final T cached = json == null ? null : map(json, clazz);
						if (cached != null) {
							// Posted before the request is sent, so onCache always comes before
							// onSuccess or onFailure.
							handler.post(new Runnable() {
								@Override
								public void run() {
									callBack.onCache(cached);
								}
							});
						}
					}

					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(config.timeOut);
					conn.setReadTimeout(config.timeOut);
					// Any params, even an empty KParams, make this a POST; with null params it is
					// a GET.
					if (form != null) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						// The body must be written before getResponseCode, which sends the
						// request.
						OutputStream out = conn.getOutputStream();
						out.write(form.getBytes("UTF-8"));
						out.close();
					}

					final int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						String body = readText(conn.getInputStream());
						final T t = map(body, clazz);
						// Gson gives null for an empty body, so that fails too. Only a mapped body
						// is cached.
						if (t == null) {
							fail(callBack, "", false);
							return;
						}
						if (useCache) {
							HttpCache.create().add(key, body);
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(t);
							}
						});
					} else {
						// The error stream may be null, and readText then gives "".
						fail(callBack, readText(conn.getErrorStream()),
								code == HttpURLConnection.HTTP_UNAUTHORIZED);
					}
				} catch (Exception e) {
					// Every exception, including one from the cache, ends in the same "" failure.
					fail(callBack, "", false);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * With outLogin, the server no longer takes this login: subscribers get an OutLogin of msg.
	 */
	private void fail(final HttpCallBack<?> callBack, final String msg, final boolean outLogin) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(msg);
				// OutLogin is posted after onFailure, both on the main thread.
				if (outLogin) {
					EventBus.getDefault().post(new OutLogin(msg));
				}
			}
		});
	}

	/**
	 * The json as clazz, or null when it does not map.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T map(String json, Class<T> clazz) {
		if (clazz == String.class) {
			return (T) json;
		}
		try {
			return new Gson().fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/** The whole stream as UTF-8 text, "" for none; the stream is closed. */
	public static String readText(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			// The bytes are decoded once at the end, so a UTF-8 character split across two reads
			// stays whole.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

}
