/*
 * Extends ViewPager to report two gestures to an optional listener while every touch still reaches
 * the normal paging logic. flag tracks the gesture from press to release: 1 means a tap, 2 a
 * leftward drag past 30 dp, 4 any other movement and 0 idle. On release it calls Go for state 2 or
 * click for state 1, then resets to 0.
 */
package com.dream.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dream.util.LviewUtil;

public class NoSrollViewPager extends ViewPager {

	int flag = 0;
	private float newx;
	private float newy;
	private int lastx;
	private int lasty;

	public void setGoIntent(GoIntent goIntent) {
		this.goIntent = goIntent;
	}

	GoIntent goIntent;

	public NoSrollViewPager(Context context) {
		super(context);
	}

	public NoSrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (goIntent != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastx = (int) ev.getX();
				lasty = (int) ev.getY();
				flag = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				newx = lastx - ev.getX();
				newy = lasty - ev.getY();
				// 大于30进入后一个界面
				if ((lastx - ev.getX()) > LviewUtil.dip2px(30)) {
					flag = 2;
				} else if (Math.abs(newx) < LviewUtil.dip2px(2)
						&& Math.abs(newy) < LviewUtil.dip2px(1)) {
					flag = 1;
				} else
					flag = 4;
				break;
			case MotionEvent.ACTION_UP:
				if (flag == 2) {
					if (goIntent != null) {
						goIntent.Go();
					}
				} else if (flag == 1) {
					if (goIntent != null) {
						goIntent.click();
					}
				}
				flag = 0;
				break;
			}
		}
		// The event always falls through to ViewPager, so the pager still scrolls while the
		// listener is notified.
		return super.onTouchEvent(ev);
	}

	/**
	 * 
	 * 手势接口
	 * 
	 */
	public interface GoIntent {
		public void Go();

		public void click();
	}

}
