/*
 * Covers the plan search flow: PlanSearchActivity shows hot and recommended tag grids, and either
 * a tag tap or a typed keyword opens PlanSearchResultActivity. The result screen pages its list on
 * scroll, can search again from its own box and opens PlanDetailActivity for a row. openSearch
 * waits for the tag layout to appear, and results() takes the next launched activity and waits
 * until it has a total and at least one row, so every test reads loaded data only.
 */
package com.evtenix.designerassist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.PlanSimple;
import com.evtenix.designerassist.entity.PlanTags;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PlanSearchTest extends AppTest {

    private static PlanSearchActivity openSearch() throws Exception {
        final PlanSearchActivity search = start(PlanSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlanSearchActivity.class));
        waitFor(() -> search.layout_plan_search.getVisibility() == View.VISIBLE);
        return search;
    }

    private static PlanSearchResultActivity results() throws Exception {
        final PlanSearchResultActivity results = (PlanSearchResultActivity) Host.nextActivity();
        waitFor(() -> results.total > 0 && !results.materialSimples.isEmpty());
        return results;
    }

    private static void tap(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aHotTagOpensItsPlans() throws Exception {
        PlanSearchActivity search = openSearch();
        GridView hot = (GridView) search.findViewById(R.id.plan_tag_list1);
        GridView recommended = (GridView) search.findViewById(R.id.plan_tag_list2);
        // Hot tags fill 8 cells and recommended tags 7; the first hot tag's name is what the
        // result screen's search box shows after the tap.
        assertEquals(8, hot.getAdapter().getCount());
        assertEquals(7, recommended.getAdapter().getCount());
        PlanTags.HotEntity first = (PlanTags.HotEntity) hot.getAdapter().getItem(0);
        assertEquals("小户型", first.getName());

        tap(hot, 0);
        PlanSearchResultActivity results = results();
        assertEquals("小户型", text(results, R.id.edit_search_plan));
        // Tapping 小户型 yields 4 plans, all of which fit in the first page.
        assertEquals(4, results.total);
        assertEquals(4, results.materialSimples.size());
    }

    @Test
    public void anEmptyKeywordIsRefused() throws Exception {
        PlanSearchActivity search = openSearch();
        // Spaces alone count as an empty keyword: a toast appears and no activity is started.
        type(search, R.id.edit_search, "  ");
        click(search, R.id.btn_search);
        assertEquals("请输入搜索标签", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void keywordResultsPageSearchAgainAndOpenAPlan() throws Exception {
        PlanSearchActivity search = openSearch();
        // The full-width comma matches 15 plans, of which the first page holds 12.
        type(search, R.id.edit_search, "，");
        click(search, R.id.btn_search);
        final PlanSearchResultActivity results = results();
        assertEquals(15, results.total);
        assertEquals(12, results.materialSimples.size());

        // scrolling stops on the last row: the next page is appended
        ListView list = (ListView) results.findViewById(R.id.plan_list_view);
        // Row 11 is the last of the 12 loaded rows; calling the listener with SCROLL_STATE_IDLE
        // from there appends the remaining 3.
        list.setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        results.onScrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> results.materialSimples.size() == 15);

        // A new search from the result screen replaces the list rather than appending to it: total
        // and size both become 3.
        type(results, R.id.edit_search_plan, "北欧");
        click(results, R.id.btn_search_plan);
        waitFor(() -> results.total == 3 && results.materialSimples.size() == 3);

        tap(list, 1);
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped row's plan id and its list position.
        assertEquals(((PlanSimple) list.getAdapter().getItem(1)).getId(), detail.getStringExtra("planId"));
        assertEquals(1, detail.getIntExtra("position", -1));
    }
}
