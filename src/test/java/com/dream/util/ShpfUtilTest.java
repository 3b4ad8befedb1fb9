/*
 * Checks ShpfUtil's preferences: an unknown object key gives null and an unknown boolean gives
 * false. A stored list reads back equal, and remove makes the key absent again.
 */
package com.dream.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShpfUtilTest {

	@Test
	public void storedValuesAndAbsentKeys() {
		assertNull(ShpfUtil.getObject("key"));
		assertFalse(ShpfUtil.getBooleanValue("first"));
		ShpfUtil.setObject("key", new ArrayList<String>(Arrays.asList("foreman", "7")));
		ShpfUtil.setValue("first", true);
		assertEquals(Arrays.asList("foreman", "7"), ShpfUtil.getObject("key"));
		assertTrue(ShpfUtil.getBooleanValue("first"));
		ShpfUtil.remove("key");
		assertNull(ShpfUtil.getObject("key"));
	}
}
