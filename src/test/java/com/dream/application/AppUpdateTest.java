/*
 * Checks that AppUpdate.Download fetches a file over HTTP, shows a notification while it runs,
 * then asks to install the saved file and removes that notification. A local HttpServer serves
 * 3000 seeded random bytes, and the started intent must be an ACTION_VIEW for the package-archive
 * type whose file matches those bytes.
 */
package com.dream.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	@Test
	public void showsProgressNotificationThenStartsTheInstaller() throws Exception {
		final byte[] apk = new byte[3000];
		new Random(3).nextBytes(apk);
		// Port 0 lets the system pick a free port, read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, apk.length);
				ex.getResponseBody().write(apk);
				ex.close();
			}
		});
		server.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			new AppUpdate(activity).Download("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", "a.apk");
			// The notification must already exist right after Download returns, before the
			// download has finished.
			assertNotNull(shadowOf(nm).getNotification(AppUpdate.NOTIFICATION_ID2));

			ShadowActivity shadow = shadowOf(activity);
			// Up to 500 rounds, each idling the main looper so work posted by the download runs,
			// then sleeping 20 ms: roughly ten seconds of sleep at most.
			for (int i = 0; i < 500 && shadow.peekNextStartedActivity() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			Intent intent = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("application/vnd.android.package-archive", intent.getType());
			assertArrayEquals(apk, Files.readAllBytes(new File(intent.getData().getPath()).toPath()));
			assertNull(shadowOf(nm).getNotification(AppUpdate.NOTIFICATION_ID2));
		} finally {
			server.stop(0);
		}
	}
}
