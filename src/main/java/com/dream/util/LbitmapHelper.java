package com.dream.util;

import android.graphics.Bitmap;

public class LbitmapHelper {

	/**
	 * The bitmap scaled to w x h px (fractions dropped); a size under 1 px gives src back unscaled.
	 */
	public static Bitmap scaleWithWH(Bitmap src, double w, double h) {
		// Below 1 px the cast would give 0, for example 0.9 becomes 0, and createScaledBitmap
		// rejects a size of 0.
		if (w < 1 || h < 1) {
			return src;
		}
		return Bitmap.createScaledBitmap(src, (int) w, (int) h, true);
	}
}
