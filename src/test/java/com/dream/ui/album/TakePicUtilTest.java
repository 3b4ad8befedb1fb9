/*
 * Tests TakePicUtil's pick, preview, crop and camera flows. Each activity it requests is built
 * from the recorded intent, and its result is replayed back by hand. Media is registered under the
 * media store authority and lists two 160 by 120 PNGs in one bucket. Host forwards results to its
 * TakePicUtil, whose callbacks append to got. setUp clears TakePicUtil and the album's static
 * albumEntities before each test, so selections do not carry over between tests.
 */
package com.dream.ui.album;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.My.Dream.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakePicUtilTest {
	public static class Host extends Activity {
		TakePicUtil util = new TakePicUtil(this);

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Forwarding results here is what lets reply reach the util's callbacks.
			util.setOnActivityResult(requestCode, resultCode, data);
		}
	}

	/** The device's media store: two pictures in one bucket. */
	public static class Media extends ContentProvider {
		/**
		 * A static field, because Robolectric creates the provider instance itself. setUp fills it
		 * before registering the provider.
		 */
		static File[] files;

		public Cursor query(Uri uri, String[] projection, String s, String[] args, String order) {
			// Each row fills the first three projected columns with the file's name, the bucket
			// Camera and the file's path.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (File f : files) {
				cursor.addRow(new Object[] { f.getName(), "Camera", f.getPath() });
			}
			return cursor;
		}

		/** Answers the scan that a file:// capture output is sent through with the file's own uri. */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String s, String[] args) { return 0; }
	}

	private Host host;
	private final List<String> got = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		Media.files = new File[] { picture(new File(dir, "a.png")), picture(new File(dir, "b.png")) };
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// Drops static selection state left by any earlier test.
		TakePicUtil.Clear();
		LocalAlbumPreActivity.albumEntities = null;
		host = Robolectric.buildActivity(Host.class).setup().get();
	}

	@Test
	public void multiSelectReturnsThePickedImages() {
		TakePicUtil.PicCallBack back = images -> {
			got.add("" + images.size());
			for (ImageEntity e : images) got.add(e.getPath());
		};
		host.util.selectAllPhoto(back);
		Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
		LocalAlbumPreActivity album = Robolectric.buildActivity(LocalAlbumPreActivity.class, request).setup().get();
		// Cell 0 is the camera tile, so cell 2 is the second file, b.png, which the check below
		// expects.
		tapCell(album, 2);
		album.findViewById(R.id.tv_finish).performClick();
		reply(host, request, album);
		String picked = "file://" + Media.files[1].getPath();
		assertEquals(List.of("1", picked), got);
		// Opened again and cancelled, the picker leaves the selection as it was.
		host.util.selectAllPhoto(back);
		request = shadowOf(host).getNextStartedActivityForResult().intent;
		album = Robolectric.buildActivity(LocalAlbumPreActivity.class, request).setup().get();
		album.findViewById(R.id.header_left).performClick();
		// Cancelling adds nothing to got, as the list checked after the preview shows.
		reply(host, request, album);
		// Unticked in the preview, the image leaves the selection.
		host.util.ViewPhotos(host, 0);
		request = shadowOf(host).getNextStartedActivityForResult().intent;
		AlbumPreGalleryActivity preview = Robolectric.buildActivity(AlbumPreGalleryActivity.class, request).setup().get();
		// Clicking the checkbox unticks the only selected image, so the callback then reports 0
		// images.
		preview.findViewById(R.id.media_cbx).performClick();
		preview.onBackPressed();
		reply(host, request, preview);
		assertEquals(List.of("1", picked, "0"), got);
		// With nine chosen already, the camera tile takes no picture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage is reported mounted, so only maxImageCount 0 can stop the camera tile from
		// starting anything.
		album = Robolectric.buildActivity(LocalAlbumPreActivity.class, new Intent().putExtra("maxImageCount", 0)).setup().get();
		tapCell(album, 0);
		assertNull(shadowOf(album).getNextStartedActivityForResult());
	}

	@Test
	public void pickedImageComesBackCropped() throws Exception {
		host.util.selectCropPhoto(host, got::add);
		Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
		LocalAlbumPreActivity album = Robolectric.buildActivity(LocalAlbumPreActivity.class, request).setup().get();
		// Previewed and left with back, the grid keeps its cells and the next gallery shows only its own paths.
		album.findViewById(R.id.media_preview).performClick();
		Intent preview = shadowOf(album).getNextStartedActivityForResult().intent;
		Robolectric.buildActivity(AlbumPreGalleryActivity.class, preview).setup().get().onBackPressed();
		// Three cells: the camera tile and the two pictures.
		assertEquals(3, ((GridView) album.findViewById(R.id.media_in_folder_gv)).getAdapter().getCount());
		AlbumPreGalleryActivity.EnterActivityString(host, new ArrayList<String>(List.of("x")), 0);
		preview = shadowOf(host).getNextStartedActivityForResult().intent;
		AlbumPreGalleryActivity gallery = Robolectric.buildActivity(AlbumPreGalleryActivity.class, preview).setup().get();
		// Given one path, the gallery's title reads 1/1.
		assertEquals("1/1", ((TextView) gallery.findViewById(R.id.header_title)).getText().toString());
		// Cell 1 is the first picture, a.png.
		tapCell(album, 1);
		crop(album);
		reply(host, request, album);
		assertCropped();
		// A later multi-select on the same util reaches its own callback.
		host.util.selectAllPhoto(images -> got.add("" + images.size()));
		request = shadowOf(host).getNextStartedActivityForResult().intent;
		album = Robolectric.buildActivity(LocalAlbumPreActivity.class, request).setup().get();
		tapCell(album, 2);
		album.findViewById(R.id.tv_finish).performClick();
		reply(host, request, album);
		// The last entry is a count, so it was the multi-select callback that received it, not the
		// crop one.
		assertEquals("1", got.get(got.size() - 1));
	}

	@Test
	public void cameraCaptureGoesOnToTheCrop() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host.util.takePicture(got::add);
		Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a real PNG at the output uri, as the camera would, before RESULT_OK arrives with
		// no data intent.
		picture(new File(output.getPath()));
		shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
		// The crop is started with the capture's file uri as its imagePath.
		assertEquals(output.toString(), crop(host));
		assertCropped();
	}

	private static File picture(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// Sources are 160 pixels wide, while assertCropped expects a width of 200, so the checked
		// width comes from the crop.
		Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/**
	 * Builds a fresh, unattached cell from the adapter and clicks its thumbnail, so only the
	 * listener set in getView matters.
	 */
	private static void tapCell(LocalAlbumPreActivity album, int position) {
		GridView grid = (GridView) album.findViewById(R.id.media_in_folder_gv);
		View cell = grid.getAdapter().getView(position, null, grid);
		((LocalAlbumPreAdapter.ViewHolder) cell.getTag()).media_thumb.performClick();
	}

	private static void reply(Activity to, Intent request, Activity from) {
		ShadowActivity shadow = shadowOf(from);
		// Passes the finished activity's result code and intent to the caller as the answer to
		// request, since activities built here are not linked to each other.
		shadowOf(to).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
	}

	/** Runs the CropImageActivity that caller started, hands its result back; returns the image path it was given. */
	private static String crop(Activity caller) throws Exception {
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
		View loading = crop.findViewById(R.id.cropimage_loading);
		// Advances both real time and looper time, up to 100 rounds of 50 ms (five seconds), until
		// the loading view is GONE. The crop is confirmed only after loading ends.
		for (int i = 0; i < 100 && loading.getVisibility() != View.GONE; i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		crop.findViewById(R.id.confirm_filter_btn).performClick();
		reply(caller, request, crop);
		return request.getStringExtra("imagePath");
	}

	private void assertCropped() {
		assertEquals(1, got.size());
		assertTrue(got.get(0).startsWith("file://"));
		assertEquals(200, BitmapFactory.decodeFile(got.get(0).substring(7)).getWidth());
	}
}
