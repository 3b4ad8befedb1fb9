/*
 * Checks how LfileUtils names media files, round-trips a small text file through copy and read,
 * and resolves a content Uri to a file. Image names embed the given suffix, while an empty suffix
 * falls back to a date-time pattern. The Uri lookup goes through a cursor registered on the shadow
 * content resolver.
 */
package com.dream.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.MediaStore;

import com.dream.core.KException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

@RunWith(RobolectricTestRunner.class)
public class LfileUtilsTest {

	@Test
	public void filesAreNamedCopiedAndRead() throws Exception {
		File image = LfileUtils.getOutputMediaFile(LfileUtils.MEDIA_TYPE_IMAGE, "w1");
		assertEquals("IMG_w1.jpg", image.getName());
		assertEquals("com.dream.tea", image.getParentFile().getName());
		// An empty name gives "VID_", eight date digits, an underscore, six time digits and
		// ".mp4".
		assertTrue(LfileUtils.getOutputMediaFile(LfileUtils.MEDIA_TYPE_VIDEO, "").getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));

		FileOutputStream out = new FileOutputStream(image);
		out.write("line1\nline2\n".getBytes("UTF-8"));
		out.close();
		assertEquals(image, LfileUtils.getFile(LfileUtils.MEDIA_TYPE_IMAGE, "w1"));
		File copy = LfileUtils.getSaveFile("docs", "copy.txt");
		LfileUtils.copyFile(image, copy);
		// Line breaks are dropped: "line1\nline2\n" reads back as "line1line2".
		assertEquals("line1line2", LfileUtils.readFile(copy.getPath()));
		assertArrayEquals(new byte[] { 1, 2, 3 }, LfileUtils.input2byte(new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
		try {
			// A missing file must raise KException instead of returning.
			LfileUtils.readFile(new File(copy.getParentFile(), "none").getPath());
			fail();
		} catch (KException expected) {
		}

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// registerContentObserver is overridden as a no-op, so registering an observer on this
		// cursor has no effect.
		RoboCursor cursor = new RoboCursor() {
			@Override
			public void registerContentObserver(ContentObserver observer) {
			}
		};
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { image.getPath() } });
		Uri uri = Uri.parse("content://pictures/1");
		shadowOf(activity.getApplicationContext().getContentResolver()).setCursor(uri, cursor);
		assertEquals(image, LfileUtils.uri2File(activity, uri));
		// uri2File must close the cursor it queried.
		assertTrue(cursor.isClosed());
	}
}
