/*
 * Runs login, data sync, a photo sign-in and the upload of kept sign-ins against AttendanceServer.
 * Each test starts the server on a free port over a fresh copy of the company file. The app's HTTP
 * calls reach it because the http.proxyHost and http.proxyPort system properties point at it.
 * Replies come back on KHttp's own threads and are handed to the main looper, so tests wait with
 * until(), which idles the looper between short sleeps. Results are read from the server's files:
 * the sign-in file, parsed as one JSON object, and the image folder.
 */
package com.rennevel.online;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.util.ShpfUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennevel.Activity.Given;
import com.rennevel.Activity.CameraActivity;
import com.rennevel.Activity.InputNumActivity;
import com.rennevel.Activity.MainActivity;
import com.rennevel.Activity.SelectManageActivity;
import com.rennevel.BaseFile.MyApplication;
import com.rennevel.Entity.CompanyEntity;
import com.rennevel.Entity.LoginEntity;
import com.rennevel.Entity.Project;
import com.rennevel.Entity.SingInEntity;
import com.rennevel.Entity.UserInfo;
import com.rennevel.Entity.WorkerInfo;
import com.rennevel.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AttendanceServer;

/**
 * Login, sync, sign-in and upload online, against the attendance server stand-in, reached through
 * the http proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Path data;
	private AttendanceServer server;

	@Before
	public void startServer() throws Exception {
		// Each test gets its own copy in the temporary folder, so serverLogoutOpensLogin can edit
		// the data without touching the shared file.
		data = tmp.getRoot().toPath().resolve("company.json");
		Files.copy(Paths.get("stubs/server/data/company.json"), data);
		// Port 0 lets the server take a free port, which getPort() reports.
		server = new AttendanceServer(data, 0);
		server.start();
		// Plain http requests are then sent to this local address, whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		// Cleared so the proxy settings do not reach later tests in the same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/** Runs the main looper until done holds: KHttp answers from its own threads. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds with a 10 ms sleep each, roughly five seconds, before the final
		// assertion fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * One kept sign-in for the given foreman, with company 1, employee 3, project 2, a location
	 * and time 1000, values the tests check later.
	 */
	private static void keptRow(int foremanId) {
		SingInEntity row = new SingInEntity();
		row.setForeman_id(foremanId);
		row.setCompanyId(1);
		row.setEmployeeId(3);
		row.setProjectId(2);
		row.setLocation("Harbour Road");
		row.setSingdatetime(1000);
		MyApplication.kdb.save(row);
	}

	private String signIns() throws Exception {
		// Empty while the server has written no sign-in.
		return Files.exists(server.signInFile()) ? Files.readString(server.signInFile()) : "";
	}

	@Test
	public void onlineLogin() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The wrong password first, then the right one, on the same screen.
		for (String pwd : new String[] { "wrong", "123456" }) {
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-click guard
			((EditText) main.findViewById(R.id.et_name)).setText("tom");
			((EditText) main.findViewById(R.id.et_id)).setText("C001");
			((EditText) main.findViewById(R.id.et_pwd)).setText(pwd);
			ShadowToast.reset();
			main.findViewById(R.id.tv_login_btn).performClick();
			// Either outcome ends the wait: a toast for an error, or a saved key on success.
			until(() -> ShadowToast.getLatestToast() != null || ShpfUtil.getObject("key") != null);
			if (pwd.equals("wrong")) {
				assertEquals("Password Error!", ShadowToast.getTextOfLatestToast());
				assertEquals(null, ShpfUtil.getObject("key"));
			}
		}
		// Foreman 1 and company "C001" come from the server's copy of company.json.
		assertEquals(1, ((LoginEntity) ShpfUtil.getObject("key")).getForeman_id());
		assertEquals("C001", ((CompanyEntity) ShpfUtil.getObject("company")).getCompanyUdid());
		assertEquals(SelectManageActivity.class.getName(), Given.next(main));
	}

	@Test
	public void syncReplacesLocalData() throws Exception {
		// Foreman 1 with "first" set; with the network up, opening the screen syncs.
		Given.login(1);
		UserInfo stale = new UserInfo();
		stale.foreman_id = 9;
		stale.userName = "gone";
		MyApplication.kdb.save(stale);
		ShpfUtil.setValue("first", true);
		SelectManageActivity screen = Robolectric.buildActivity(SelectManageActivity.class).setup().get();
		// Three workers mark the end of the sync; by then the user with foreman 9 is gone and the
		// server's two users remain.
		until(() -> MyApplication.kdb.findAll(WorkerInfo.class).size() == 3);
		List<UserInfo> users = MyApplication.kdb.findAll(UserInfo.class);
		assertEquals(2, users.size());
		assertEquals("tom", users.get(0).userName);
		// Project ids come from the server: Bridge Street has id 2.
		assertEquals(2, MyApplication.kdb.findAllByWhere(Project.class, "projectname='Bridge Street'").get(0).getProjectid());
		assertEquals("Welcome tom", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());
	}

	@Test
	public void signInWithPhotoOnline() throws Exception {
		// Given.Media records the output path, and the test writes the photo bytes to that path.
		Robolectric.setupContentProvider(Given.Media.class, "media");
		Given.login(1);
		ShpfUtil.setValue("cbBool", true);
		WorkerInfo worker = new WorkerInfo();
		worker.employeeId = 2;
		worker.employeeCode = "1002";
		Intent intent = new Intent().putExtra("WorkerEntity", worker).putExtra("projectId", 1);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
		Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
		// Writes the photo where the provider recorded the path, as the camera app would before
		// returning RESULT_OK.
		Files.write(Paths.get(Given.Media.scanned), new byte[] { 1, 2, 3 }); // the camera app's photo
		shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
		// Waits until the upload's answer finishes the activity.
		until(camera::isFinishing);
		assertEquals("Sign in OK!", ShadowToast.getTextOfLatestToast());
		// The server stores the bytes under a name of its own, and the sign-in row must name that
		// same file.
		Path image = Files.list(server.imageFolder()).findFirst().get();
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(image));
		String name = image.getFileName().toString();
		JsonObject row = JsonParser.parseString(signIns()).getAsJsonObject();
		assertEquals(name, row.get("image").getAsString());
		assertEquals(2, row.get("employeeId").getAsInt());
		// A fresh sign-in uploads with is_off 0; kept rows go with 1.
		assertEquals(0, row.get("is_off").getAsInt());
		// Uploaded rows are removed from the local database.
		assertTrue(MyApplication.kdb.findAll(SingInEntity.class).isEmpty());
	}

	@Test
	public void keptSignInsSentAndDeleted() throws Exception {
		Given.login(1);
		keptRow(1);
		// create() and start() alone are enough to send the kept rows.
		ActivityController<InputNumActivity> input = Robolectric.buildActivity(InputNumActivity.class).create().start();
		for (int i = 0; i < 500 && !Files.exists(server.signInFile()); i++)
			Thread.sleep(10); // taken by the server; the answer waits for the main thread
		keptRow(1); // kept meanwhile: stays for the next upload
		// Waits until the sent row is deleted, taking the count from two to one.
		until(() -> MyApplication.kdb.findAll(SingInEntity.class).size() == 1);
		JsonObject row = JsonParser.parseString(signIns()).getAsJsonObject();
		// The kept row went up with is_off 1 and its original time of 1000.
		assertEquals(1, row.get("is_off").getAsInt());
		assertEquals(1000, row.get("singdatetime").getAsLong());
		input.destroy();
	}

	@Test
	public void serverLogoutOpensLogin() throws Exception {
		JsonObject company = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
		// The server started before this edit, so the test relies on it reading the file when the
		// request arrives.
		company.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonArray("userList").remove(1);
		Files.writeString(data, company.toString()); // jerry (foreman 2) is no longer a user
		Given.login(2);
		keptRow(2);
		ActivityController<InputNumActivity> input = Robolectric.buildActivity(InputNumActivity.class).setup();
		// LOGIN_INVALID is the server's message text, which the app shows as a toast.
		until(() -> AttendanceServer.LOGIN_INVALID.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MainActivity.class.getName(), Given.next(input.get()));
		// The kept row stays local, and the server recorded no sign-in.
		assertEquals(1, MyApplication.kdb.findAll(SingInEntity.class).size());
		assertFalse(Files.exists(server.signInFile()));
		input.destroy();
	}
}
