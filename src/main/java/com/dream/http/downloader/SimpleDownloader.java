package com.dream.http.downloader;

import android.os.Handler;
import android.os.Looper;

import com.dream.http.HttpCallBack;
import com.dream.http.HttpConfig;
import com.dream.http.KHttp;

import org.apache.http.entity.InputStreamEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a url into a file on the calling thread through FileEntityHandler; the callback gets the
 * progress, then the file or the failure text, on the main thread.
 */
public class SimpleDownloader implements I_FileLoader {

	/**
	 * Told after each write: count is the whole length, current the bytes written so far.
	 */
	public interface DownloadProgress {
		void onProgress(long count, long current);
	}

	private final HttpConfig config;
	private final File saveFile;
	private final HttpCallBack<File> callBack;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FileEntityHandler entityHandler = new FileEntityHandler();

	// The latest progress; while one post is waiting on the main thread no other is queued, and
	// that post hands on the latest values when it runs.
	private long count;
	private long current;
	private boolean progressPosted;

	private final DownloadProgress progress = new DownloadProgress() {
		@Override
		public void onProgress(long count, long current) {
			synchronized (SimpleDownloader.this) {
				SimpleDownloader.this.count = count;
				SimpleDownloader.this.current = current;
				if (progressPosted) {
					return;
				}
				progressPosted = true;
			}
			// Posted outside the lock, so the writing thread does not hold it while queueing.
			handler.post(new Runnable() {
				@Override
				public void run() {
					long c;
					long cur;
					synchronized (SimpleDownloader.this) {
						c = SimpleDownloader.this.count;
						cur = SimpleDownloader.this.current;
						// Cleared under the lock before onLoading runs, so a write during
						// onLoading queues a fresh post.
						progressPosted = false;
					}
					callBack.onLoading(c, cur);
				}
			});
		}
	};

	public SimpleDownloader(HttpConfig config, File saveFile, HttpCallBack<File> callBack) {
		this.config = config;
		this.saveFile = saveFile;
		this.callBack = callBack;
	}

	@Override
	public void doDownload(String url, boolean isResume) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(config.timeOut);
			conn.setReadTimeout(config.timeOut);
			// Any status other than 200 fails with the error body, or "" when there is none.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				fail(KHttp.readText(conn.getErrorStream()));
				return;
			}
			InputStream input = conn.getInputStream();
			try {
				// getContentLength is -1 when the length is unknown or larger than an int can
				// hold.
				final File file = entityHandler.handleEntity(
						new InputStreamEntity(input, conn.getContentLength()), progress, saveFile,
						isResume);
				// The main-thread queue runs posts in order, so onSuccess comes after every queued
				// onLoading.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(file);
					}
				});
			} finally {
				input.close();
			}
		} catch (Exception e) {
			// A null message is sent as "".
			fail(e.getMessage() == null ? "" : e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	public boolean isStop() {
		return entityHandler.isStop();
	}

	@Override
	public void stop() {
		entityHandler.setStop(true);
	}

	private void fail(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(msg);
			}
		});
	}

}
