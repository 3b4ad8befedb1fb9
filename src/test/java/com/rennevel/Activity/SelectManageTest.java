/*
 * Opens SelectManageActivity offline after a login and a completed first sync. It checks the
 * greeting, the device line, the restored letter, and that the photo checkbox is unchecked and
 * disabled. The input button saves the edited letters, clears the photo flag and opens
 * InputNumActivity. Back finishes the screen only on a second quick press, and the left title
 * button logs out by removing the key and opening MainActivity.
 */
package com.rennevel.Activity;

import static org.junit.Assert.*;

import android.os.Build;
import android.view.View;
import android.widget.*;

import com.dream.util.ShpfUtil;
import com.rennevel.BaseFile.MyApplication;
import com.rennevel.Entity.LetterEntity;
import com.rennevel.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectManageTest {
	@Test
	public void offlineScreenRestoresChoicesStartsInputBackTwiceAndLogout() {
		Given.offline();
		Given.login();
		ShpfUtil.setValue("first", true); // synced before
		ShpfUtil.setValue("cbBool", true);
		ShpfUtil.setValue("cb_image_letter", true);
		LetterEntity saved = new LetterEntity();
		saved.letter1 = "K";
		MyApplication.kdb.save(saved);

		SelectManageActivity screen = Robolectric.buildActivity(SelectManageActivity.class).setup().get();
		assertEquals("Welcome tom", Given.text(screen, R.id.tv_user_name));
		// Build.MODEL and Build.BRAND are Robolectric's device values.
		assertEquals("Phone Model:" + Build.MODEL + "  Phone Brand:" + Build.BRAND, Given.text(screen, R.id.tv_equipment));
		assertEquals("K", Given.text(screen, R.id.et_letter_1));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tl_letters).getVisibility());
		CheckBox image = (CheckBox) screen.findViewById(R.id.cb_image);
		assertFalse(image.isChecked() || image.isEnabled()); // no photos offline

		((EditText) screen.findViewById(R.id.et_letter_2)).setText("Q");
		// The edited letter is written into the single saved LetterEntity row instead of adding a
		// new row.
		Given.click(screen, R.id.tv_input_btn);
		assertEquals(InputNumActivity.class.getName(), Given.next(screen));
		// cbBool was set true above, and offline the screen turns it off.
		assertFalse(ShpfUtil.getBooleanValue("cbBool"));
		List<LetterEntity> letters = MyApplication.kdb.findAll(LetterEntity.class);
		assertEquals(1, letters.size());
		assertEquals("Q", letters.get(0).getLetter2());

		screen.onBackPressed();
		assertEquals("Once again, exit the app", ShadowToast.getTextOfLatestToast());
		Given.idle(3000);
		screen.onBackPressed();
		// A 3 s gap is too long; the next press, made at once, finishes the screen.
		assertFalse(screen.isFinishing()); // the first press was 3 s ago
		screen.onBackPressed();
		assertTrue(screen.isFinishing());

		screen = Robolectric.buildActivity(SelectManageActivity.class).setup().get();
		// The left button comes from the com.My.Dream layout resources.
		screen.findViewById(com.My.Dream.R.id.left).performClick();
		assertNull(ShpfUtil.getObject("key"));
		assertEquals(MainActivity.class.getName(), Given.next(screen));
		assertTrue(screen.isFinishing());
	}
}
