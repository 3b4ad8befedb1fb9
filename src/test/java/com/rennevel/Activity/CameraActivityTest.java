/*
 * Opens CameraActivity offline with a worker and a project id and checks what sign-in does.
 * Without the photo options, it stores one SingInEntity row from the logged-in foreman and
 * company, the worker, the project and the application's saved coordinates, then toasts and
 * finishes. With them on, it asks for an image capture from the front camera, and a cancelled
 * capture finishes without storing a row.
 */
package com.rennevel.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.dream.util.ShpfUtil;
import com.rennevel.BaseFile.MyApplication;
import com.rennevel.Entity.SingInEntity;
import com.rennevel.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
	private static Intent chosen() {
		// Given.worker also saves the worker to the local database.
		return new Intent().putExtra("WorkerEntity", Given.worker(2, "1002", "Ann")).putExtra("projectId", 4);
	}

	@Test
	public void offlineSignInIsKeptForLater() {
		Given.offline();
		Given.login();
		MyApplication.getInstance().setLatitude(22.3);
		MyApplication.getInstance().setLongitude(114.2);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, chosen()).setup().get();
		assertEquals("Ann", Given.text(camera, R.id.tv_worker_name));
		assertEquals("1002", Given.text(camera, R.id.tv_worker_code));

		List<SingInEntity> kept = MyApplication.kdb.findAll(SingInEntity.class);
		assertEquals(1, kept.size());
		SingInEntity row = kept.get(0);
		// 7 and 1 are the foreman and company ids written by Given.login.
		assertEquals(7, row.foreman_id);
		assertEquals(1, row.companyId);
		assertEquals(2, row.employeeId);
		assertEquals(4, row.projectId);
		assertEquals(22.3, row.lat, 0);
		assertEquals(114.2, row.lng, 0);
		assertEquals("", row.location); // no address yet: A7 looks it up
		assertEquals("", row.image);
		assertTrue(row.singdatetime > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No network!"));
		assertTrue(camera.isFinishing());
	}

	@Test
	public void photoOptionAsksTheFrontCameraAndNoPhotoSignsNobodyIn() {
		Given.offline();
		Given.login();
		// With both preferences on, setup() is expected to start an image capture for a result
		// instead of storing a row at once.
		ShpfUtil.setValue("cbBool", true);
		ShpfUtil.setValue("camera_check", true);
		// Registers Given.Media under the "media" authority, so the output-file lookup has a
		// provider to call.
		Robolectric.setupContentProvider(Given.Media.class, "media");
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, chosen()).setup().get();
		Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The CAMERA_FACING extra is 1 here, the front camera.
		assertEquals(1, shot.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
		assertTrue(Given.Media.scanned.endsWith(".jpg")); // LfileUtils' new photo file

		// A cancelled capture with no data.
		shadowOf(camera).receiveResult(shot, Activity.RESULT_CANCELED, null);
		assertTrue(camera.isFinishing());
		assertTrue(MyApplication.kdb.findAll(SingInEntity.class).isEmpty());
	}
}
