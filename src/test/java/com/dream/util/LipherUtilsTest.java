/*
 * Checks that md5 returns 32 lowercase hex digits and keeps leading zeros, as the second digest
 * does.
 */
package com.dream.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LipherUtilsTest {

	@Test
	public void md5IsZeroPaddedLowerHex() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", LipherUtils.md5("123456"));
		assertEquals("00411460f7c92d2124a67ea0f4cb5f85", LipherUtils.md5("363"));
	}
}
