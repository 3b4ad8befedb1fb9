/*
 * Drives InputNumActivity in two tests. In the first, the on-screen keys build an employee number,
 * the project list dialog changes the chosen project, and submit opens CameraActivity for the
 * matching worker. The second walks the location flow: the GPS prompt, the settings screen, the
 * fine location permission, a simulated fix stored in MyApplication, and the timer that later
 * marks that fix stale.
 */
package com.rennevel.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.location.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.dream.util.ShpfUtil;
import com.rennevel.BaseFile.MyApplication;
import com.rennevel.Entity.*;
import com.rennevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class InputNumTest {
	/**
	 * Searches the view tree depth first and clicks every visible Button whose text equals the
	 * given text; several matches mean several clicks.
	 */
	private static void press(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text) && v.isShown())
			v.performClick();
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				press(((ViewGroup) v).getChildAt(i), text);
	}

	@Test
	public void keysBuildTheNumberProjectIsChosenAndSubmitOpensSignIn() {
		Given.offline();
		Given.login();
		Given.project(4, "Tunnel");
		Given.project(5, "Bridge");
		Given.worker(2, "A12", "Ann");
		LetterEntity letters = new LetterEntity();
		letters.letter1 = "A";
		MyApplication.kdb.save(letters);
		ShpfUtil.setValue("cb_image_letter", true);
		InputNumActivity input = Robolectric.buildActivity(InputNumActivity.class).setup().get();
		// Project 4 (Tunnel) was saved before project 5 (Bridge), yet Bridge is shown.
		assertEquals("Bridge", Given.text(input, R.id.tv_project_name)); // the sorted list's first

		// The root view, so press searches the whole window for the letter and digit keys.
		View keys = input.findViewById(R.id.employee_number).getRootView();
		for (String key : new String[] { "A", "1", "3" })
			press(keys, key);
		// btn_del removes the last character: "A13" becomes "A1", and pressing "2" then gives
		// "A12".
		input.findViewById(R.id.btn_del).performClick();
		press(keys, "2");
		assertEquals("A12", Given.text(input, R.id.employee_number));

		Given.click(input, R.id.tv_project_name);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_project_list)).performItemClick(null, 1, 1);
		// Position 1 of the sorted list is Tunnel.
		assertEquals("Tunnel", Given.text(input, R.id.tv_project_name));
		// The chosen project is also saved to preferences under "project".
		assertEquals(4, ((Project) ShpfUtil.getObject("project")).getProjectid());

		Given.click(input, R.id.tv_submit_btn);
		Intent signIn = shadowOf(input).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals("Ann", ((WorkerInfo) signIn.getSerializableExtra("WorkerEntity")).getName());
		assertEquals(4, signIn.getIntExtra("projectId", 0));
		// A successful submit clears the number field.
		assertEquals("", Given.text(input, R.id.employee_number));

		// "9" matches no saved worker code.
		press(keys, "9");
		Given.click(input, R.id.tv_submit_btn);
		assertEquals("no employee number", ShadowToast.getTextOfLatestToast());

		// "projectid>=0" removes every saved project.
		MyApplication.kdb.deleteByWhere(Project.class, "projectid>=0");
		MyApplication.kdb.deleteByWhere(LetterEntity.class, null); // letters on, none saved yet
		input = Robolectric.buildActivity(InputNumActivity.class).setup().get();
		// With no projects, the screen toasts and disables submit.
		assertEquals("Please go to the management of the background to add project", ShadowToast.getTextOfLatestToast());
		assertFalse(input.findViewById(R.id.tv_submit_btn).isEnabled());
	}

	@Test
	public void gpsPromptPermissionFixKeptAndTimerMarksItStale() {
		Given.offline();
		Given.login();
		Given.project(4, "Tunnel");
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = app.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// The GPS provider is disabled, so setup() is expected to show the prompt dialog.
		ActivityController<InputNumActivity> screen = Robolectric.buildActivity(InputNumActivity.class).setup();
		InputNumActivity input = screen.get();

		Dialog gps = ShadowDialog.getLatestDialog();
		assertEquals("To set up the GPS ?", ((TextView) gps.findViewById(R.id.free_title)).getText().toString());
		gps.findViewById(R.id.btn_know).performClick();
		// The dialog's button starts the location settings screen for a result.
		Intent settings = shadowOf(input).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		// The provider is enabled before the result arrives, as if GPS had been switched on in
		// settings.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(input).receiveResult(settings, Activity.RESULT_CANCELED, null);

		ShadowActivity.PermissionsRequest asked = shadowOf(input).getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, asked.requestedPermissions);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The permission result is delivered by hand, since granting the permission on the shadow
		// application does not call this method.
		input.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.3);
		fix.setLongitude(114.2);
		shadowOf(lm).simulateLocation(fix);
		// Idling for zero runs tasks that are already due, delivering the location update.
		Given.idle(0);
		MyApplication kept = MyApplication.getInstance();
		assertTrue(kept.getLocation());
		assertEquals(22.3, kept.getLatitude(), 0);
		assertEquals(114.2, kept.getLongitude(), 0);

		screen.pause().stop().restart().resume(); // back on the screen with a fix: the timer runs
		// Four minutes pass.
		Given.idle(240000);
		screen.pause().stop().restart().resume(); // used again: the timer starts over
		Given.idle(240000);
		assertTrue(kept.getLocation());
		Given.idle(60000);
		// After 240 s from the last resume the fix was still current, but it is stale after 300 s,
		// so the timeout lies between four and five minutes.
		assertFalse(kept.getLocation());
		screen.destroy();
	}
}
