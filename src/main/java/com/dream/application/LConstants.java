/*
 * App-wide constants: choice of server domain, user agent, package name, request-signing salt,
 * scanner message codes and the photo selection limit.
 */
package com.dream.application;

public class LConstants {
	// 调试模式
	public final static boolean DEBUG = true;

	// 域名
	private static final String BASE_DOMAIN_DEBUG = "http://www.app-server.example/";
	private static final String BASE_DOMAIN = "http://www.app-server.example/";
	// 返回域名
	public static String getBaseDOMAIN() {
		// DEBUG is true, so this returns the debug domain, and both domain constants hold the same
		// value.
		return DEBUG ? BASE_DOMAIN_DEBUG : BASE_DOMAIN;
	}

	// 浏览器userAgent类型
	public final static String USER_AGENT = "Tea_ANDROID_Ver.1.0";

	public static final String packgeName = "com.dream.tea";

	/**
	 * Http请求签名盐
	 */
	public final static String HTTP_SALT = "YOUR_HTTP_SALT";

	/**
	 * 二维码扫描消息码
	 */
	public final static int ZxingRestart_preview = 1000;
	/**
	 * The scanner message codes run from 1000 to 1005 and are all distinct.
	 */
	public final static int ZxingDecode_succeeded = 1001;
	public final static int ZxingDecode_failed = 1002;
	public final static int ZxingReturn_scan_result = 1003;
	public final static int ZxingQuit = 1004;

	public static final int ZxingDecode = 1005;

	// 所能选择的最大照片数量
	public static final int MAX_SELECT_PHOTO_NUM = 9;
}
