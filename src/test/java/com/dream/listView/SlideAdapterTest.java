/*
 * Drives SlideAdapter rows in an attached ListView with synthetic drags. A right-to-left drag
 * scrolls a row open by the width of its delete holder. Opening another row closes the first, and
 * a left-to-right drag closes a row. Clicking the delete holder passes the row's position to the
 * listener, which removes the item here. The row that then shows the next item must be closed.
 */
package com.dream.listView;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.My.Dream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlideAdapterTest {
    static class Holder extends deleteViewHolder {
        TextView text;
    }

    private ListView list;

    @Test
    public void draggedRowOpensAndItsDeleteReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        List<String> items = new ArrayList<String>(Arrays.asList("a", "b", "c"));
        SlideAdapter<String, Holder> adapter = new SlideAdapter<String, Holder>(list, items,
                android.R.layout.simple_list_item_1) {
            // The holder argument is ignored and a new Holder is built for each view, taking its
            // text view from the simple_list_item_1 layout.
            public Holder bindViewHolder(Holder holder, View view) {
                holder = new Holder();
                holder.text = (TextView) view.findViewById(android.R.id.text1);
                return holder;
            }

            public void deal(String item, Holder holder, int position, View view) {
                holder.text.setText(item);
            }
        };
        final int[] deleted = {-1};
        // Removes the item and notifies the adapter so the list rebinds its rows; deleted records
        // the position passed in.
        adapter.setOnDeleteListen((view, position) -> {
            deleted[0] = position;
            items.remove(position);
            adapter.notifyDataSetChanged();
        });
        list.setAdapter(adapter);
        // Attaching the list and idling the looper lays the rows out, so getChildAt and the view
        // widths are real.
        activity.setContentView(list);
        shadowOf(getMainLooper()).idle();

        View row = list.getChildAt(1);
        View holder = row.findViewById(R.id.deleteholder);
        // A nonzero holder width is needed, or the open check below could pass with a scrollX of
        // 0.
        assertTrue(holder.getWidth() > 0);
        drag(row, 300, 100);
        assertEquals(holder.getWidth(), row.getScrollX());
        // Opening another row closes this one, and a drag back closes that one.
        View first = list.getChildAt(0);
        drag(first, 300, 100);
        assertEquals(0, row.getScrollX());
        assertEquals(holder.getWidth(), first.getScrollX());
        drag(first, 100, 300);
        assertEquals(0, first.getScrollX());
        // Delete reaches the listener, and the row that then shows the next item is closed.
        drag(row, 300, 100);
        holder.performClick();
        assertEquals(1, deleted[0]);
        shadowOf(getMainLooper()).idle();
        row = list.getChildAt(1);
        // Once "b" at position 1 is removed, the second row shows "c". It must not keep the open
        // state of the row that showed "b".
        assertEquals("c", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(0, row.getScrollX());
    }

    /**
     * Sends down, two moves and up at the row's vertical middle, 20 ms apart, through the list so
     * its own touch handling sees the gesture. A drag from 300 to 100 passes through 200. Idling
     * one second lets any settling finish.
     */
    private void drag(View row, float fromX, float toX) {
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        float[] xs = {fromX, (fromX + toX) / 2, toX, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
