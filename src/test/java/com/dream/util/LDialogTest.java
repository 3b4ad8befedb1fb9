/*
 * Drives LDialog's dialogs and a few other UI helpers under Robolectric. Every callback appends to
 * one shared list, so the final assertion checks both the values reported and the order they fired
 * in. Gestures are replayed as synthetic down, move and up events. The main looper is advanced
 * explicitly so scroller settling, countdowns and posted dismissals actually run. The test ends by
 * checking the progress dialog's success text, a toast and a posted notification.
 */
package com.dream.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.My.Dream.R;
import com.dream.view.citypicker.ScrollerNumberPicker;
import com.rennevel.StaticData.StaticFun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LDialogTest {
	private Activity activity;
	/**
	 * Shared by every callback in a test; JUnit makes a new instance for each test, so the list
	 * starts empty every time.
	 */
	private final List<String> got = new ArrayList<String>();

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so dialogs have a live
		// window to attach to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void pickerReportsTheChosenItem() {
		// The initial value "b" is expected to preselect the second of the four items; got::add
		// receives the picked text when confirm is clicked.
		Dialog dialog = LDialog.ShowDialogPicker(activity, "Pick", new ArrayList<String>(Arrays.asList("a", "b", "c", "d")), "b", got::add);
		ScrollerNumberPicker picker = (ScrollerNumberPicker) dialog.findViewById(R.id.datapicker);
		// A small drag settles back on the same row; a long one stops at the last.
		drag(picker, 200, 192);
		assertEquals("b", picker.getSelectedText());
		// Dragging from y 200 to -2000 goes far past four rows, so the picker stops on "d", the
		// last item.
		drag(picker, 200, -2000);
		dialog.findViewById(R.id.btnsure).performClick();
		// Only the confirm click reports, so exactly one entry is recorded.
		assertEquals(Arrays.asList("d"), got);
	}

	@Test
	public void dialogsReportTheirButtons() {
		LDialog.OnAlertViewClickListener alert = new LDialog.OnAlertViewClickListener() {
			public void confirm(String result, Dialog dialog) {
				got.add(result);
			}

			public void cancel() {
				got.add("cancel");
			}
		};
		// Children 0 and 1 of the button row are clicked in that order; the expected list shows
		// the first reports cancel and the second passes its fixed confirm string.
		ViewGroup buttons = child(LDialog.ShowOkCancel(activity, "?", alert), R.id.buttonLayout);
		buttons.getChildAt(0).performClick();
		buttons.getChildAt(1).performClick();
		// Item menu: the rows are split by dividers.
		child(LDialog.ShowDialog(activity, "", new String[] { "x", "y" }, got::add), R.id.dialogLayout).getChildAt(2).performClick();
		// showChooList reports a list, so got::addAll appends each entry; the following two clicks
		// leave only "q" in the expected list.
		ViewGroup rows = child(LDialog.showChooList(activity, "t", new String[] { "p", "q" }, got::addAll), R.id.buttonLayout);
		((ViewGroup) rows.getChildAt(1)).getChildAt(1).performClick();
		rows.getChildAt(2).performClick();
		// A one-second countdown; idling three seconds lets it expire, dismiss the dialog and run
		// the callback once.
		Dialog countdown = LDialog.showTimeAlertDialog(activity, 0, "", "s", "ok", 1, () -> got.add("time"));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(countdown.isShowing());
		// Closed by its button, it reports once too.
		child(LDialog.showTimeAlertDialog(activity, 0, "", "s", "ok", 5, () -> got.add("time")), R.id.buttonLayout).getChildAt(0).performClick();
		// Runs what the button click posted, so the second "time" entry is recorded before the
		// list is compared.
		shadowOf(getMainLooper()).idle();
		// A two-button dialog from the other module; only the second button's callback records
		// anything.
		StaticFun.ShowTwoBtn(activity, "t", "m", "1", "2", new StaticFun.TwoClicklistener() {
			public void oneClick() {
			}

			public void twoClick() {
				got.add("two");
			}
		}).findViewById(com.rennevel.R.id.btn_two).performClick();
		assertEquals(Arrays.asList("cancel", "确定", "y", "q", "time", "time", "two"), got);

		Dialog progress = ProgressDialogView.create(activity, "wait");
		progress.show();
		// sendSucceed takes no dialog argument, yet the next assertion expects the shown dialog's
		// message text to change, so show() must come first.
		ProgressDialogView.sendSucceed();
		assertEquals("已发送", ((TextView) progress.findViewById(R.id.progressdialog_msg)).getText().toString());
		Use.showToastShort("hi");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		Use.showNotification(activity, Activity.class, "t", "m");
		// The shadow NotificationManager counts posted notifications; exactly one is expected.
		assertEquals(1, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	/**
	 * Casts whatever view the id finds in the dialog; the caller must pass the id of a container.
	 */
	private static ViewGroup child(Dialog dialog, int id) {
		return (ViewGroup) dialog.findViewById(id);
	}

	/**
	 * Replays a vertical drag at x 10 as three events 20 ms apart: down at fromY, then move and up
	 * at toY. One second of looper time is then idled so the scroller settles before the caller
	 * reads the selection.
	 */
	private static void drag(View view, float fromY, float toY) {
		float[] ys = { fromY, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], 10, ys[i], 0));
		}
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
