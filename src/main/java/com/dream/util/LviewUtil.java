package com.dream.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.My.Dream.R;
import com.dream.application.LModelManager;
import com.dream.ui.album.ImageEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Sizes come from the display metrics of the context held by LModelManager.
 */
public class LviewUtil {

	/** Clicks closer together than this (ms) count as one. */
	private static final long CLICK_INTERVAL = 500;

	/** Time of the last accepted click; set so that the very first click always passes. */
	private static long lastClickTime = -CLICK_INTERVAL;

	/**
	 * Built on first use and then shared. The lock on getNormalImageOptions keeps it to one
	 * instance.
	 */
	private static DisplayImageOptions normalImageOptions;

	public enum AnimDisplayMode {
		/** The new screen comes in from the right and pushes the old one out to the left. */
		PUSH_LEFT,
		/** The way back: the screen comes in from the left and pushes the old one out to the right. */
		PUSH_RIGHT
	}

	private static DisplayMetrics getDisplayMetrics() {
		return LModelManager.getInstance().getContext().getResources().getDisplayMetrics();
	}

	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5,
	 * which is 5 px. Negative values round toward zero instead.
	 */
	public static int dip2px(float dipValue) {
		return (int) (dipValue * getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Rounds the same way: 5 px at density 1.5 gives 3.33 + 0.5, which is 3 dp.
	 */
	public static int px2dip(float pxValue) {
		return (int) (pxValue / getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The screen's width in px.
	 */
	public static int getwidth() {
		return getDisplayMetrics().widthPixels;
	}

	/**
	 * Options for every image view: cached in memory and on disc, scaled down to the view, RGB_565,
	 * and a recycled view is cleared before its new image loads.
	 */
	public static synchronized DisplayImageOptions getNormalImageOptions() {
		if (normalImageOptions == null) {
			normalImageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true)
					.build();
		}
		return normalImageOptions;
	}

	/**
	 * true when this click comes within CLICK_INTERVAL of the last accepted one, so the caller drops
	 * it; a dropped click does not restart the interval. Clicks on any view count alike.
	 */
	public static boolean NotDoubleClick(View v) {
		// elapsedRealtime counts from boot and does not move when the user changes the clock
		// setting.
		long time = SystemClock.elapsedRealtime();
		long gap = time - lastClickTime;
		// A negative gap (a clock started anew) is no double click.
		if (gap >= 0 && gap < CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Shows content in a popup at the bottom left of anchor's window and returns it; a touch outside
	 * or Back closes it.
	 *
	 * @param width  width in dp
	 * @param height height in percent of the screen's height
	 * @param offset distance in dp from the window's bottom edge
	 */
	public static PopupWindow showWindow(View anchor, View content, int width, int height, int offset) {
		// The last argument makes the popup focusable, which is what lets Back close it. Height
		// example: a screen 1920 px high with height 40 gives 1920 * 40 / 100 = 768 px.
		PopupWindow popupWindow = new PopupWindow(content, dip2px(width),
				getDisplayMetrics().heightPixels * height / 100, true);
		popupWindow.setOutsideTouchable(true);
		// Without a background a touch outside does not close the window on older platforms.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// With BOTTOM gravity the y offset lifts the popup up from the bottom edge.
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, dip2px(offset));
		return popupWindow;
	}

	/**
	 * Reads the width and height of the image file at entity's path (a "file://" path or a plain
	 * one) into entity, without decoding the pixels; an unreadable file gives 0 x 0.
	 */
	public static void getImagesWH(Context context, ImageEntity entity) {
		String path = entity.getPath();
		// Only this prefix is removed; any other URI form reaches decodeFile unchanged.
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// With inJustDecodeBounds no bitmap is returned, only the sizes in options. A failed read
		// leaves them at -1, which max turns into 0.
		entity.setWidth(Math.max(options.outWidth, 0));
		entity.setHeight(Math.max(options.outHeight, 0));
	}

	/**
	 * Sets the transition of the activity just started or finished.
	 */
	public static void animSwitchActivity(Activity activity, AnimDisplayMode mode) {
		// Call this right after startActivity or finish. A null mode throws here, because a switch
		// on an enum calls ordinal().
		switch (mode) {
		case PUSH_LEFT:
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case PUSH_RIGHT:
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
}
