/*
 * Reads device and package state through the context that LModelManager holds: whether the network
 * is connected, the manifest's version name and code, and the platform API level. Both version
 * getters go through getPackageInfo and fall back to "" or 0 when it returns null. A context must
 * be set in LModelManager before any method except getSDKVersion runs.
 */
package com.dream.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dream.application.LModelManager;

public class LappUtil {

	/**
	 * true when the active network is connected.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) LModelManager.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager counts as no network instead of throwing.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The manifest's versionName, "" if the package cannot be read.
	 */
	public static String getAppVersion() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	/**
	 * The manifest's versionCode, 0 if the package cannot be read.
	 */
	public static int getAppCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	private static PackageInfo getPackageInfo() {
		Context context = LModelManager.getInstance().getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
