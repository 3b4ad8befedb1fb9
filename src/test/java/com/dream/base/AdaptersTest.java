/*
 * Builds rows from a two-item list with two adapter bases. Each row must carry its holder as its
 * tag, and that holder's view must show the item. Passing a row back as convertView must return
 * the same row, rebound to the new item. ByName leaves finding its view to its base class, while
 * BySetter finds it itself in setViewHold.
 */
package com.dream.base;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.My.Dream.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	public static class ByName extends LazyAdapter<String, ByName.Holder> {
		public class Holder {
			TextView folder_name;
		}
		/**
		 * There is no lookup code here for folder_name, so the assertions below rely on
		 * LazyAdapter filling that field before deal runs.
		 */
		public ByName(View list, List<String> data) { super(list, data, R.layout.list_album_item); }
		public void deal(String data, Holder h, int position, View convertView) { h.folder_name.setText(data); }
	}

	public static class BySetter extends LazysAdapter<String, BySetter.Holder> {
		public class Holder {
			TextView count;
		}
		public BySetter(View list, List<String> data) { super(list, data, R.layout.list_album_item); }
		public void setViewHold(Holder h) { h.count = (TextView) findViewById(com.rennevel.R.id.media_files_count); }
		public void deal(String data, Holder h, int position, View convertView) { h.count.setText(data); }
	}

	@Test
	public void holdersBindAndRowsAreReused() {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		List<String> data = Arrays.asList("Camera", "Screenshots");
		ByName byName = new ByName(list, data);
		View row = byName.getView(0, null, list);
		TextView name = ((ByName.Holder) row.getTag()).folder_name;
		assertEquals("Camera", name.getText().toString());
		// The reused row keeps its holder, so the TextView read from the first binding now shows
		// the second item.
		assertSame(row, byName.getView(1, row, list));
		assertEquals("Screenshots", name.getText().toString());

		BySetter bySetter = new BySetter(list, data);
		row = bySetter.getView(1, null, list);
		TextView count = ((BySetter.Holder) row.getTag()).count;
		assertEquals("Screenshots", count.getText().toString());
		assertSame(row, bySetter.getView(0, row, list));
		assertEquals("Camera", count.getText().toString());
	}
}
