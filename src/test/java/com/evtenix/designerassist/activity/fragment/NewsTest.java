/*
 * Exercises the news section of the main screen against the test server: three tabs that each list
 * news rows, pulling down to reload and up to page, and a row that opens a detail screen. Gestures
 * are real touch events sent to the pull-to-refresh view, with the main looper idled so posted
 * work runs before the next check. One test also points the API property at an unreachable address
 * to force a failed reload, restoring it in a finally block. Rows are compared through their
 * is_abroad values joined into one string, so both order and filtering are checked at once.
 */
package com.evtenix.designerassist.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.PullToRefreshBase;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.CommunityDetailActivity;
import com.evtenix.designerassist.activity.MainActivity;
import com.evtenix.designerassist.entity.Community;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

public class NewsTest extends AppTest {

    /** Opens the news part of the main screen and waits for the first tab's list. */
    private static List<Fragment> openNews() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, R.id.main_tab_study);
        FragmentActivityInfos infos = null;
        // No break, so the last matching fragment wins; if there is none, infos stays null and the
        // next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentActivityInfos) {
                infos = (FragmentActivityInfos) f;
            }
        }
        // The news tabs are the child fragments of this page, and they are kept in tab order.
        final List<Fragment> tabs = infos.getChildFragmentManager().getFragments();
        // The first tab loads by itself; six rows is the full data set that the server serves for
        // it.
        waitFor(() -> ((FragmentCommunityList) tabs.get(0)).mCommunities.size() == 6);
        return tabs;
    }

    /** Taps the tab of the indicator at the given position. */
    private static FragmentCommunityList tab(List<Fragment> tabs, int position) throws Exception {
        // The indicator's first child is the strip that holds one view per tab, so child
        // "position" is that tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.get(0).getParentFragment().getView()
                .findViewById(R.id.tabpageindicator)).getChildAt(0);
        strip.getChildAt(position).performClick();
        final FragmentCommunityList list = (FragmentCommunityList) tabs.get(position);
        // Waits for both rows and the end of the refresh, so the next pull is not ignored as
        // already refreshing.
        waitFor(() -> !list.mCommunities.isEmpty() && !refreshing(list.community_list_view));
        return list;
    }

    /** Drags a finger down from the top of the list (dy > 0) or up from its bottom (dy < 0). */
    private static void pull(PullToRefreshBase<?> view, float dy) {
        long t = SystemClock.uptimeMillis();
        // A downward pull starts 5 px below the top and an upward one 5 px above the bottom, so
        // the gesture begins inside the list at the edge it pulls from.
        float y = dy > 0 ? 5 : view.getHeight() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each a tenth of dy; with dy = 400 from y = 5 they go 45, 85,
            // … up to 405.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y + dy, 0));
        // Idling runs whatever the release posted, such as starting the request, before control
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its very end, as a finger would before pulling up. */
    private static void scrollToEnd(ListView list) {
        // setSelection only brings the last row into view; the idle lets layout place it before
        // its bottom is measured.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolls by the gap between the last row's bottom and the list's height, so the last row
        // ends flush with the list's bottom.
        list.scrollListBy(list.getChildAt(list.getChildCount() - 1).getBottom() - list.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String areas(List<Community> rows) {
        StringBuilder out = new StringBuilder();
        for (Community c : rows) {
            // One digit per row: "111222" means three rows with 1 followed by three with 2.
            out.append(c.getIs_abroad());
        }
        return out.toString();
    }

    @Test
    public void threeTabsListTheirNewsPagedWithPullDownAndUp() throws Exception {
        List<Fragment> tabs = openNews();
        final FragmentCommunityList all = (FragmentCommunityList) tabs.get(0);
        assertEquals(6, all.total);
        assertEquals("2016-07-08", all.mCommunities.get(0).getStart_time());
        assertEquals("111222", areas(all.mCommunities));
        // The list counts one view beyond the six rows; aRowOpensItsPageWhichSharesAndGoesBack
        // relies on the same one-view offset.
        assertEquals(7, all.community_list_view.getRefreshableView().getCount());

        assertEquals("111", areas(tab(tabs, 1).mCommunities));
        assertEquals("222", areas(tab(tabs, 2).mCommunities));
        tab(tabs, 0);

        // Nothing answers on port 1 of the local host, so the reload fails; finally puts the test
        // server back even if the wait throws.
        System.setProperty("designerassist.api", "http://127.0.0.1:1/v1/");
        try {
            pull(all.community_list_view, 400);
            waitFor(() -> !refreshing(all.community_list_view));
        } finally {
            System.setProperty("designerassist.api", server.baseUrl());
        }
        assertEquals(all.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // A failed reload keeps the rows already shown.
        assertEquals(6, all.mCommunities.size());

        // With a page size of 4, a reload returns 4 of the 6 rows, which leaves more to fetch.
        all.limit = 4;
        pull(all.community_list_view, 400);
        waitFor(() -> all.mCommunities.size() == 4 && !refreshing(all.community_list_view));
        assertTrue(all.mHasMore);

        scrollToEnd(all.community_list_view.getRefreshableView());
        pull(all.community_list_view, -400);
        // The second page adds the remaining 2 rows after the first 4, and the order string shows
        // they keep their order.
        waitFor(() -> all.mCommunities.size() == 6 && !refreshing(all.community_list_view));
        assertFalse(all.mHasMore);
        assertEquals("111222", areas(all.mCommunities));

        scrollToEnd(all.community_list_view.getRefreshableView());
        pull(all.community_list_view, -400);
        assertEquals("加载完毕", ShadowToast.getTextOfLatestToast());
        // Checked with no wait: when nothing more is left, the pull-up ends at once with the toast
        // and sends no request.
        assertFalse(refreshing(all.community_list_view));
        assertEquals(6, all.mCommunities.size());
    }

    @Test
    public void aRowOpensItsPageWhichSharesAndGoesBack() throws Exception {
        FragmentCommunityList abroad = tab(openNews(), 2);
        ListView list = abroad.community_list_view.getRefreshableView();
        // Position 1 is the first row, mCommunities index 0, because one view comes before the
        // rows.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity detail = Host.nextActivity();
        assertTrue(detail instanceof CommunityDetailActivity);
        Community item = (Community) detail.getIntent().getSerializableExtra("community");
        assertEquals(abroad.mCommunities.get(0).getId(), item.getId());

        WebView web = (WebView) detail.findViewById(R.id.progress_webView);
        assertEquals(item.getUrl(), shadowOf(web).getLastLoadedUrl());
        HttpURLConnection page = (HttpURLConnection) new URL(item.getUrl()).openConnection();
        assertEquals(200, page.getResponseCode());
        try (Scanner s = new Scanner(page.getInputStream(), "UTF-8")) {
            // The "\A" delimiter makes the whole body a single token, so next() returns the full
            // page.
            assertTrue(s.useDelimiter("\\A").next().contains(item.getTitle()));
        }

        click(detail, R.id.btn_share);
        assertEquals("分享", ShadowToast.getTextOfLatestToast());
        // The share call writes its fields to the log under this tag, and the first entry is the
        // one made by this click.
        String shared = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
        assertTrue(shared, shared.contains("title=" + item.getTitle() + " titleUrl=" + item.getUrl() + " text=" + item.getDesc()));
        assertTrue(shared, shared.contains("imageUrl=" + item.getList_url()));
        assertFalse(detail.isFinishing());
        click(detail, R.id.btn_back);
        assertTrue(detail.isFinishing());
    }
}
