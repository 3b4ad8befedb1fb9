package com.dream.util;

import static org.junit.Assert.*;

import com.dream.core.KException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LfileUtilsTest {

	@Test
	public void filesAreNamedCopiedAndRead() throws Exception {
		File image = LfileUtils.getOutputMediaFile(LfileUtils.MEDIA_TYPE_IMAGE, "w1");
		assertEquals("IMG_w1.jpg", image.getName());
		assertEquals("com.dream.tea", image.getParentFile().getName());
		assertTrue(LfileUtils.getOutputMediaFile(LfileUtils.MEDIA_TYPE_VIDEO, "").getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));

		FileOutputStream out = new FileOutputStream(image);
		out.write("line1\nline2\n".getBytes("UTF-8"));
		out.close();
		File copy = LfileUtils.getSaveFile("docs", "copy.txt");
		LfileUtils.copyFile(image, copy);
		assertEquals("line1line2", LfileUtils.readFile(copy.getPath()));
		assertArrayEquals(new byte[] { 1, 2, 3 }, LfileUtils.input2byte(new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
		try {
			LfileUtils.readFile(new File(copy.getParentFile(), "none").getPath());
			fail();
		} catch (KException expected) {
		}
	}
}
