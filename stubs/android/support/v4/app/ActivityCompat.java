/*
 * Stand-in for support-v4's ActivityCompat: the served support-v4 r7 predates checkSelfPermission
 * and requestPermissions. Since this class takes r7's place, it also keeps r7's own two calls,
 * which its FragmentActivity uses. checkSelfPermission comes from ContextCompat, as in later
 * support libraries. Each hands on to the platform's Activity.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
	public static boolean invalidateOptionsMenu(Activity activity) {
		activity.invalidateOptionsMenu();
		return true;
	}

	public static boolean startActivities(Activity activity, Intent[] intents) {
		activity.startActivities(intents);
		return true;
	}

	/**
	 * Needs API 23 here; support-v4 instead answers older levels itself through
	 * onRequestPermissionsResult.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
