package com.evtenix.designerassist.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.PullToRefreshBase;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.MainActivity;
import com.evtenix.designerassist.activity.PlanDetailActivity;
import com.evtenix.designerassist.activity.PlanSearchActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.common.CacheManager;
import com.evtenix.designerassist.entity.PlanSimple;
import com.evtenix.designerassist.service.InitDataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/**
 * Checks the plan feed on the main screen: paging by twelve up to the server's total, pull-down
 * reload, opening a plan and search, filters built from stored conditions, falling back to cached
 * plans when loading fails, and a rebuilt view that shows the first page with no duplicate filter
 * rows. The feed fragment is read from MainActivity's private field, and the pull-up is started
 * through PullToRefreshBase's private startRefreshing. The tests that use filters first store the
 * conditions with InitDataService and run the queued services before the feed opens.
 */
public class PlanFeedTest extends AppTest {

    static FragmentMain feedOf(MainActivity main) throws Exception {
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("fragmentMain");
        f.setAccessible(true);
        // Reads the private field by reflection, so renaming fragmentMain breaks every test here.
        return (FragmentMain) f.get(main);
    }

    static FragmentMain openFeed() throws Exception {
        final FragmentMain feed = feedOf(start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        // Done when the first page has arrived; later checks assume it holds exactly twelve plans.
        waitFor(() -> !feed.materialSimples.isEmpty());
        return feed;
    }

    /** Pulls the list up past its end, as a finger would. */
    static void pullUp(PullToRefreshBase<?> list) throws Exception {
        // The private method starts the refresh directly, which avoids sending touch events;
        // invoked with false, as the pull-up that these tests expect.
        Method m = PullToRefreshBase.class.getDeclaredMethod("startRefreshing", boolean.class);
        m.setAccessible(true);
        m.invoke(list, false);
        // Idling lets the refresh's posted work, such as the request or the "no more" toast, run
        // before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedPagesByTwelveUntilTheTotalAndPullDownReloads() throws Exception {
        final FragmentMain feed = openFeed();
        assertEquals(12, feed.materialSimples.size());
        assertEquals(15, feed.total);
        ListView rows = feed.material_lv.getRefreshableView();
        assertEquals(12, rows.getAdapter().getCount() - rows.getHeaderViewsCount());

        pullUp(feed.material_lv);
        // Total 15 with pages of 12: the second page adds the last 3 rows, 12 + 3 = 15.
        waitFor(() -> feed.materialSimples.size() == 15);
        assertFalse(refreshing(feed.material_lv));

        pullUp(feed.material_lv);
        // Once all 15 rows are loaded, another pull-up only shows the "no more" toast and adds
        // nothing.
        assertEquals("加载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(15, feed.materialSimples.size());

        feed.material_lv.setRefreshing();
        // A pull-down reload replaces the list with the first page again, so it drops from 15 back
        // to 12.
        waitFor(() -> feed.materialSimples.size() == 12 && !refreshing(feed.material_lv));

        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        Intent detail = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Adapter position 3 includes the header views, so the plan is found at 3 minus the header
        // count.
        assertEquals(feed.materialSimples.get(3 - rows.getHeaderViewsCount()).getId(), detail.getStringExtra("planId"));
        click(feed.getActivity(), R.id.btn_search);
        assertEquals(PlanSearchActivity.class.getName(),
                shadowOf(feed.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the row of the open filter popup that shows this name. */
    static void choose(FragmentMain feed, String name) throws Exception {
        assertTrue(feed.materialFilterPop.isShowing());
        // Lets the popup's list lay out its rows before they are scanned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = (ListView) feed.materialFilterPop.getContentView().findViewById(R.id.filter_list);
        // Only laid-out children are scanned, so a name scrolled out of view is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.label);
            if (name.equals(label.getText().toString())) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Choosing a row must also close the popup.
                assertFalse(feed.materialFilterPop.isShowing());
                return;
            }
        }
        throw new AssertionError("no filter " + name);
    }

    @Test
    public void filtersComeFromTheStoredConditionsAndReloadTheFeed() throws Exception {
        InitDataService.refreshConditions(RuntimeEnvironment.getApplication());
        Host.runServices();
        final FragmentMain feed = openFeed();
        Activity main = feed.getActivity();

        click(main, R.id.radio_space);
        choose(feed, "客厅");
        waitFor(() -> feed.total == 6 && feed.materialSimples.size() == 6);
        assertEquals("客厅", text(main, R.id.radio_space));

        click(main, R.id.radio_type);
        choose(feed, "林悦");
        waitFor(() -> feed.total == 2 && feed.materialSimples.size() == 2);
        assertEquals("林悦", text(main, R.id.radio_type));
        for (PlanSimple plan : feed.materialSimples) {
            assertEquals("林悦", plan.getUser_name());
        }

        click(main, R.id.radio_type);
        choose(feed, "全部设计师");
        waitFor(() -> feed.total == 6 && feed.materialSimples.size() == 6);
        // The type filter was cleared while the space filter stayed, so the total returns to 6,
        // the button shows its default label and userId is 0.
        assertEquals("设计师", text(main, R.id.radio_type));
        assertEquals(0, feed.userId);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndTheCachedPlans() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        final FragmentMain feed = feedOf(first.get());
        waitFor(() -> !feed.materialSimples.isEmpty());
        // Closing the first activity through its full lifecycle is what makes the feed save its
        // list.
        first.pause().stop().destroy();
        // the closed feed saved its list; AppCache reads it when the app next starts (played here)
        List<PlanSimple> atStart = MyApp.cache.planSimples;
        MyApp.cache.planSimples = CacheManager.getInstance().getPlanList();
        assertEquals(12, MyApp.cache.planSimples.size());

        // Loading now fails, so the new feed can only show what was cached.
        System.setProperty("designerassist.api", "http://127.0.0.1:1/v1/");
        try {
            final MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            waitFor(() -> main.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
            // The twelve rows and the first title must match the plans saved by the closed feed.
            assertEquals(12, feedOf(main).materialSimples.size());
            assertEquals(feed.materialSimples.get(0).getTitle(), feedOf(main).materialSimples.get(0).getTitle());
        } finally {
            System.setProperty("designerassist.api", server.baseUrl());
            // Restores both the API address and the shared cache, even if an assertion fails.
            MyApp.cache.planSimples = atStart;
        }
    }

    /** How many rows the filter popup of this button offers. */
    static int choices(FragmentMain feed, int button) {
        click(feed.getActivity(), button);
        // The adapter count covers every row, including ones not laid out; the popup is dismissed
        // so the next button can open its own.
        int count = ((ListView) feed.materialFilterPop.getContentView().findViewById(R.id.filter_list)).getAdapter().getCount();
        feed.materialFilterPop.dismiss();
        return count;
    }

    @Test
    public void aRecreatedFeedShowsTheFirstPageAndEachFilterOnce() throws Exception {
        InitDataService.refreshConditions(RuntimeEnvironment.getApplication());
        Host.runServices();
        final FragmentMain feed = openFeed();
        String first = feed.materialSimples.get(0).getId();
        // Counts are taken before the view is rebuilt, so any duplicated condition rows afterwards
        // would make them differ.
        int designers = choices(feed, R.id.radio_type);
        int spaces = choices(feed, R.id.radio_space);
        pullUp(feed.material_lv);
        waitFor(() -> feed.materialSimples.size() == 15);

        MainFragmentsTest.recreateView(feed);
        // Rebuilding the view reloads the feed behind a dialog; waiting for the dialog to close
        // means that reload is done.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(12, feed.materialSimples.size());
        assertEquals(first, feed.materialSimples.get(0).getId());
        assertEquals(designers, choices(feed, R.id.radio_type));
        assertEquals(spaces, choices(feed, R.id.radio_space));
    }
}
