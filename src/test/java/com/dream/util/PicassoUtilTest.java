/*
 * Writes an 8 by 6 PNG to a temp file and loads it into an ImageView through PicassoUtil. The
 * placeholder must appear at once and a bitmap must replace it later. Decoding finishes off the
 * main thread, so the loop polls: each turn sleeps 10 ms and then idles the main looper, for at
 * most 500 turns.
 */
package com.dream.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.My.Dream.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicassoUtilTest {

	@Test
	public void placeholderThenTheImage() throws Exception {
		File png = File.createTempFile("pic", ".png");
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView iv = new ImageView(a);
		// Gives the view a known 40 by 30 size before loading.
		a.setContentView(iv, new LinearLayout.LayoutParams(40, 30));

		PicassoUtil.loadUrl(a, iv, "file://" + png.getPath(), R.drawable.appicons);
		// The placeholder resource is expected to be set synchronously and to resolve to a
		// GradientDrawable.
		assertTrue(iv.getDrawable() instanceof GradientDrawable);
		for (int i = 0; i < 500 && !(iv.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(iv.getDrawable() instanceof BitmapDrawable);
		png.delete();
	}
}
