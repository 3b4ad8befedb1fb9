/*
 * Checks MainActivity's login while offline, where credentials are matched against users saved
 * locally and the company saved in preferences. login() fills the three fields, clears earlier
 * toasts, clicks past the guard and returns the toast, so each error case is one assertion. A good
 * login saves the key with the local user's foreman id and the saved company's id, opens
 * SelectManageActivity and finishes.
 */
package com.rennevel.Activity;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.dream.http.KHttp;
import com.dream.util.ShpfUtil;
import com.rennevel.BaseFile.MyApplication;
import com.rennevel.Entity.*;
import com.rennevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineLoginTest {
	private MainActivity main;

	private String login(String name, String companyUdid, String pwd) {
		((EditText) main.findViewById(R.id.et_name)).setText(name);
		((EditText) main.findViewById(R.id.et_id)).setText(companyUdid);
		((EditText) main.findViewById(R.id.et_pwd)).setText(pwd);
		// Reset so a missing toast reads as null instead of an earlier attempt's message.
		ShadowToast.reset();
		Given.click(main, R.id.tv_login_btn);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void offlineLoginChecksTheSyncedUsers() {
		Given.offline();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("No Network!", ShadowToast.getTextOfLatestToast());
		// With no local users yet, offline login is refused.
		assertEquals("For the first time login need to network!", login("tom", "C001", "123456"));

		UserInfo tom = new UserInfo();
		tom.foreman_id = 7;
		tom.userName = "tom";
		// The password is stored as KHttp.getMD5Key of "123456", and the final login with plain
		// "123456" is accepted.
		tom.password = KHttp.getMD5Key("123456");
		MyApplication.kdb.save(tom);
		CompanyEntity company = new CompanyEntity();
		company.setCompanyId(3);
		company.setCompanyUdid("C001");
		ShpfUtil.setObject("company", company);

		// A name containing a quote character must simply be reported as an unknown user.
		assertEquals("No This User!", login("o'neil", "C001", "123456"));
		assertEquals("Company Id Error!", login("tom", "C002", "123456"));
		assertEquals("Password Error!", login("tom", "C001", "12345"));
		login("tom", "C001", "123456");
		assertEquals(SelectManageActivity.class.getName(), Given.next(main));
		LoginEntity key = (LoginEntity) ShpfUtil.getObject("key");
		assertEquals(7, key.getForeman_id());
		assertEquals(3, key.getCompanyId());
		assertTrue(main.isFinishing());
	}
}
