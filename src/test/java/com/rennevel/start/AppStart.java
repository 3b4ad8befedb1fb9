/*
 * The start: runs the attendance server stand-in on the given port, points HTTP at it
 * (http.proxyHost/Port, so UrlData stays as written) and launches the app under Robolectric the
 * way Android does: the manifest's launcher activity through the real application, then every
 * screen it starts, and prints the screen reached with its visible texts.
 * Run: mvn -q test-compile exec:java (the port is 8080: pom.xml)
 */
package com.rennevel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AttendanceServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) throws Exception {
		// The port is required as the first argument; a data file path is optional second and
		// defaults to the sample company file.
		AttendanceServer server = new AttendanceServer(Paths.get(args.length > 1 ? args[1] : "stubs/server/data/company.json"),
				Integer.parseInt(args[0]));
		server.start();
		// Set before the test runs so that every plain http connection the app opens goes through
		// the local server; https requests ignore http.proxyHost.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(AppStart.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		// Exits 1 when the launch test failed, so a script can tell a broken start from a good
		// one.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() {
		// The manifest must declare a launcher activity for the package; without one no screen is
		// started at all.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.rennevel");
		Activity activity = null;
		// The walk ends at a screen that starts nothing, or that starts an intent with no explicit
		// component.
		while (intent != null && intent.getComponent() != null) {
			try {
				activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			System.out.println("Started " + activity.getClass().getSimpleName());
			// Advances the main looper by two seconds, so screens that move on after a timer or a
			// posted server reply have started their next screen before it is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// This takes the intent out of the queue, and only the first screen each activity
			// starts is followed.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		StringBuilder out = new StringBuilder("Screen reached: " + activity.getClass().getName() + "\n");
		texts(activity.getWindow().getDecorView(), out);
		System.out.print(out);
	}

	/**
	 * A hidden view is skipped with all its children; an empty field is shown by its hint in
	 * brackets.
	 */
	private static void texts(View v, StringBuilder out) {
		if (!v.isShown())
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0)
				out.append("  ").append(t.getText()).append('\n');
			else if (t.getHint() != null && t.getHint().length() > 0)
				out.append("  [").append(t.getHint()).append("]\n");
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
