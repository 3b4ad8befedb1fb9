/*
 * Stand-in for support-v4's ContextCompat.checkSelfPermission, which the served support-v4 r7
 * predates. It hands on to the platform's Context.checkSelfPermission.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
	/**
	 * Needs API 23 here; support-v4 uses checkPermission, which works on every level.
	 */
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
