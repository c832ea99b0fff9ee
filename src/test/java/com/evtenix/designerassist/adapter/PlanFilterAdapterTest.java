/*
 * Checks that PlanFilterAdapter rebinds a reused row. The view built for position 0 is passed back
 * as convertView for position 2, and both its label and its click must then reflect the third
 * filter. The handler flattens each click's what and Bundle into one string, so the whole result
 * can be compared as a list.
 */
package com.evtenix.designerassist.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.PlanFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlanFilterAdapterTest {

    @Test
    public void aRecycledRowShowsAndSendsItsNewFilter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> sent = new ArrayList<String>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each entry is what, the "no" int and the "name" string, separated by spaces.
                sent.add(msg.what + " " + msg.getData().getInt("no") + " " + msg.getData().getString("name"));
            }
        };
        // The 5 given here comes back as the message's what.
        PlanFilterAdapter adapter = new PlanFilterAdapter(activity, Arrays.asList(
                new PlanFilter(1, "全部"), new PlanFilter(2, "客厅"), new PlanFilter(3, "卧室")), 5, handler);
        ListView list = new ListView(activity);

        View row = adapter.getView(0, null, list);
        // Passing row back as convertView must return that same view instead of inflating a new
        // one.
        assertSame(row, adapter.getView(2, row, list));
        assertEquals("卧室", ((TextView) row.findViewById(R.id.label)).getText().toString());
        row.performClick();
        // Idling delivers the posted message to the handler.
        shadowOf(Looper.getMainLooper()).idle();
        // 5 is the adapter's what, and 3 plus its name belong to the third filter; a row still
        // bound to position 0 would send 1.
        assertEquals(Arrays.asList("5 3 卧室"), sent);
    }
}
