/*
 * Checks that the splash screen shows the version and, after two seconds, opens MainActivity when
 * nobody is logged in, or SelectManageActivity once a login key is saved, finishing itself.
 */
package com.rennevel.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.rennevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
	@Test
	public void splashShowsVersionThenOpensLoginOrAttendance() {
		WelcomeAcitivity splash = Robolectric.buildActivity(WelcomeAcitivity.class).setup().get();
		assertEquals("V 1.0", Given.text(splash, R.id.app_version));
		Given.idle(1900);
		// At 1900 ms nothing has started; 100 ms more reaches the 2000 ms delay.
		assertNull(shadowOf(splash).getNextStartedActivity());
		Given.idle(100);
		assertEquals(MainActivity.class.getName(), Given.next(splash));
		assertTrue(splash.isFinishing());

		Given.login();
		splash = Robolectric.buildActivity(WelcomeAcitivity.class).setup().get();
		Given.idle(2000);
		assertEquals(SelectManageActivity.class.getName(), Given.next(splash));
	}
}
