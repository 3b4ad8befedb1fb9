/*
 * Drives BaseActivity and BaseTopFragment under Robolectric. screenFrame checks several things on
 * the activity. The content sits below the title bar, and ShowContentView hides the loading view.
 * A network error bar opens settings and follows connectivity broadcasts, and data reloads on
 * reconnect only where network checking is on. It also checks a click debounce and that finishAll
 * closes the activity. fragmentFrame checks that showContentView hides the fragment's loading view
 * and that scrolling its list moves the header and reports a state change.
 */
package com.dream.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.My.Dream.R;
import com.dream.application.LModelManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BaseFrameTest {

	public static class Screen extends BaseActivity {
		int loads, clicks;
		public int getLayoutId() { return R.layout.toast_layout; }
		public void inItView() { mTitleBar.setTitle("Title"); setNetWorkCheck(true); }
		public void inItData() { loads++; }
		public void Click(View v) { clicks++; }
	}

	public static class Unchecked extends Screen {
		public void inItView() { setNetWorkCheck(false); }
	}

	/**
	 * Swaps the shadow connectivity manager's active network, then broadcasts CONNECTIVITY_ACTION
	 * and idles the main looper so every receiver has run before the caller asserts.
	 */
	private static void setNetwork(boolean up) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
						up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenFrame() {
		// The network is down before the activities start, so the error bar can be checked
		// straight after setup.
		setNetwork(false);
		Screen a = Robolectric.buildActivity(Screen.class).setup().get();
		Screen unchecked = Robolectric.buildActivity(Unchecked.class).setup().get();
		assertSame(a.contentView, ((android.view.ViewGroup) a.findViewById(R.id.baselayout_vg_content)).getChildAt(0));
		assertEquals("Title", ((android.widget.TextView) a.findViewById(R.id.header_title)).getText().toString());
		View titleBar = a.findViewById(R.id.baselayout_vg_actionbar);
		int[] content = new int[2], title = new int[2];
		a.contentView.getLocationInWindow(content);
		titleBar.getLocationInWindow(title);
		assertTrue(titleBar.getHeight() > 0 && content[1] >= title[1] + titleBar.getHeight());
		View loading = a.findViewById(R.id.loadingly);
		assertEquals(View.VISIBLE, loading.getVisibility());
		a.ShowContentView();
		assertEquals(View.GONE, loading.getVisibility());

		View bar = a.findViewById(R.id.rl_network_error);
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		setNetwork(true);
		assertTrue(LModelManager.mNetWorkState);
		assertEquals(View.GONE, bar.getVisibility());
		// loads is 1 after setup and reaches 2 on reconnect, because Screen turned network
		// checking on. Unchecked turned it off, so it stays at 1.
		assertEquals(2, a.loads);
		assertEquals(1, unchecked.loads);
		setNetwork(false);
		assertFalse(LModelManager.mNetWorkState);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Losing the network shows the bar again but does not call inItData.
		assertEquals(2, a.loads);

		View v = new View(a);
		// Two clicks in a row reach Click once. After 600 ms of looper time a third click is
		// taken, so the debounce window is at most 600 ms.
		a.onClick(v);
		a.onClick(v);
		assertEquals(1, a.clicks);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		a.onClick(v);
		assertEquals(2, a.clicks);

		LModelManager.getInstance().finishAll();
		assertTrue(a.isFinishing());
	}

	public static class Top extends BaseTopFragment implements BaseTopLister {
		int changes;
		public Top(View header, View content) { super(header, content, 300); setBaseTopLister(this); }
		public int SetLayoutId() { return R.layout.albumphoto_; }
		public ListView SetListView() { return (ListView) mContentView; }
		public void SetView() {}
		public void SetData() {}
		public void SetClick(View v) {}
		public void SetStateChange() { changes++; }
	}

	@Test
	public void fragmentFrame() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		View header = new View(a), content = new View(a);
		// Gives the content view nonzero bounds before the fragment is built with it.
		content.layout(0, 0, 100, 100);
		Top f = new Top(header, content);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, f.loadingly.getVisibility());
		f.showContentView();
		assertEquals(View.GONE, f.loadingly.getVisibility());

		ListView list = f.SetListView();
		list.setAdapter(new android.widget.ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, java.util.Collections.nCopies(30, "row")));
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolling the list 40 px up, then reporting scroll state 1 and a scroll event, must
		// shift the header by -40 and call SetStateChange exactly once.
		list.setSelectionFromTop(0, -40);
		shadowOf(Looper.getMainLooper()).idle();
		f.onScrollStateChanged(list, 1);
		f.onScroll(list, 0, 2, 3);
		assertEquals(-40f, header.getTranslationY(), 0.5f);
		assertEquals(1, f.changes);
	}
}
