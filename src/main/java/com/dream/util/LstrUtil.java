package com.dream.util;

public class LstrUtil {

	/**
	 * true for null or "".
	 */
	public static boolean isEmpty(String str) {
		// A string of only spaces is not empty here.
		return str == null || str.length() == 0;
	}
}
