package com.dream.customview;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoSrollViewPagerTest {

	private final StringBuilder seen = new StringBuilder();

	/**
	 * Down at (100,100), one move, then up at the same target, 10 ms apart. Each gesture is judged
	 * on its own.
	 */
	private void gesture(NoSrollViewPager pager, float toX, float toY) {
		pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pager.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
		pager.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void swipeLeftGoesOnAndTapClicks() {
		NoSrollViewPager pager = new NoSrollViewPager(RuntimeEnvironment.getApplication());
		pager.setGoIntent(new NoSrollViewPager.GoIntent() {
			public void Go() { seen.append("go "); }
			public void click() { seen.append("click "); }
		});
		// Only a leftward move like this one calls Go. A tap with no move calls click.
		gesture(pager, 40, 100); // 60 px left: a swipe
		gesture(pager, 100, 100); // no move: a tap
		gesture(pager, 160, 100); // rightwards: neither
		gesture(pager, 100, 110); // downwards: neither
		assertEquals("go click ", seen.toString());
	}
}
