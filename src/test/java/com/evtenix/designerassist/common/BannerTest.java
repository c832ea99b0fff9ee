/*
 * Tests Banner on a bare activity. One case shows that removing a view from the list Banner was
 * given, then notifying the pager's adapter, takes that page out of the ViewPager. The other shows
 * that an empty view list adds no indicator dots. layOut forces a layout pass and runs the main
 * looper, so the pager's children match the adapter before they are counted.
 */
package com.evtenix.designerassist.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.evtenix.designerassist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void layOut(ViewPager pager) {
        pager.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPageRemovedFromTheListLeavesThePager() {
        View first = new View(activity);
        View second = new View(activity);
        List<View> views = new ArrayList<View>(Arrays.asList(first, second));
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        // The Banner is built only for its effect on the pager; it gets no dots container and no
        // drawables, and the object itself is not kept.
        new Banner(false, pager, views, null, 0, 0);
        layOut(pager);
        // ViewPager keeps the current page and its neighbour attached, so two views give two
        // children.
        assertEquals(2, pager.getChildCount());

        // The same list the adapter was given is changed, and then the adapter is told.
        views.remove(first);
        pager.getAdapter().notifyDataSetChanged();
        layOut(pager);
        assertEquals(1, pager.getChildCount());
        // The remaining child must be the second view itself.
        assertSame(second, pager.getChildAt(0));
    }

    @Test
    public void aBannerWithNoViewsHasNoDots() {
        LinearLayout dots = new LinearLayout(activity);
        new Banner(false, new ViewPager(activity), new ArrayList<View>(), dots,
                R.drawable.slide_point_on, R.drawable.slide_point_off);
        // Zero views yield zero dots.
        assertEquals(0, dots.getChildCount());
    }
}
