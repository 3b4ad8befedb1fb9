/*
 * Writes error-level log messages under the one fixed tag "dream".
 */
package com.dream.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "dream";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
