/*
 * Writes the state the app itself would hold: a login key in preferences, projects and workers in
 * the local database, and a disconnected network. Helpers then advance the main looper, click past
 * the click guard, read a TextView's text and name the next started activity.
 */
package com.rennevel.Activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.net.*;
import android.os.Bundle;
import android.widget.TextView;

import com.dream.util.LviewUtil;
import com.dream.util.ShpfUtil;
import com.rennevel.BaseFile.MyApplication;
import com.rennevel.Entity.*;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** State set up as the app sets it, and screen helpers. */
public class Given {
	/** No network; the click guard forgets clicks of earlier tests. */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected Wi-Fi network info becomes the active network, so connectivity checks
		// report offline.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// Overwrites the guard's static last-click time with -500, dropping any value a previous
		// test left behind.
		ReflectionHelpers.setStaticField(LviewUtil.class, "lastClickTime", -500L);
	}

	static void login() {
		// Foreman 7, the id the offline tests assert on.
		login(7);
	}

	public static void login(int foremanId) {
		LoginEntity key = new LoginEntity();
		key.setCompanyId(1);
		key.setForeman_id(foremanId);
		key.setForeman_name("tom");
		// Stored under "key", where screens read the logged-in foreman; company 1 and the name
		// "tom" appear in other tests' assertions.
		ShpfUtil.setObject("key", key);
	}

	static void project(int id, String name) {
		Project p = new Project();
		p.projectid = id;
		p.projectname = name;
		// Saved through kdb so screens listing projects find it.
		MyApplication.kdb.save(p);
	}

	static WorkerInfo worker(int id, String code, String name) {
		WorkerInfo w = new WorkerInfo();
		w.employeeId = id;
		w.employeeCode = code;
		w.name = name;
		MyApplication.kdb.save(w);
		return w;
	}

	static void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A click past the double-click guard. */
	static void click(Activity a, int id) {
		// Idles 1000 ms first, so the looper clock has moved on since the previous click.
		idle(1000);
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String next(Activity a) {
		// Fails with a NullPointerException if no activity was started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Android's media provider, to which Intent hands the camera's output file (targetSdk < 30). */
	public static class Media extends ContentProvider {
		/**
		 * Static so a test can read the path after the activity has called the provider; each call
		 * overwrites it.
		 */
		public static String scanned;
		public boolean onCreate() { return true; }
		/**
		 * Records the path argument and answers with a Bundle holding a fixed content Uri under
		 * EXTRA_STREAM.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			scanned = path;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}
		/**
		 * The remaining operations return null or 0.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
