/*
 * Drives the favourites flow end to end after login. It first collects twelve more plans through
 * DoCollectionRequest and counts the main-thread replies in a Handler. It then opens
 * MyFavoriteActivity, pages it with a reflective pull, opens the third row in PlanDetailActivity
 * and uncollects the plan there. The last checks read the favourites screen's own list after the
 * detail screen finishes. The order matters: login comes before any request, and all twelve
 * replies must arrive before the list screen opens.
 */
package com.evtenix.designerassist.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.PullToRefreshBase;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.PlanDetailActivity;
import com.evtenix.designerassist.entity.PlanSimple;
import com.evtenix.designerassist.http.request.DoCollectionRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

public class FavoriteTest extends AppTest {

    @Test
    public void favouritesPageOpenAPlanAndUncollectingThereRemovesTheRow() throws Exception {
        login();
        // the demo account has collected plans 1, 4 and 15; collect the other twelve
        final int[] answered = {0};
        // Every reply lands here whatever its what value, so each of the twelve requests adds
        // exactly one to the count.
        Handler counter = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answered[0]++;
            }
        };
        for (String id : new String[]{"2", "3", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"}) {
            new DoCollectionRequest(id, "1", counter, 1).send(RuntimeEnvironment.getApplication());
        }
        // waitFor polls until all twelve replies are in; opening the list earlier could find fewer
        // than 15 collected plans.
        waitFor(() -> answered[0] == 12);

        final MyFavoriteActivity favourites = start(MyFavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavoriteActivity.class));
        // 3 collected before plus 12 now gives a total of 15, and the first page holds 12 of them.
        waitFor(() -> favourites.total == 15 && !refreshing(favourites.favorite_plan_view));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, favourites.materialSimples.size());

        // startRefreshing is not public, so reflection calls it to start a load without a touch
        // gesture, passing false as its one boolean argument.
        Method pull = PullToRefreshBase.class.getDeclaredMethod("startRefreshing", boolean.class);
        pull.setAccessible(true);
        pull.invoke(favourites.favorite_plan_view, false);
        // The second page brings the last 3 rows: 12 + 3 = 15.
        waitFor(() -> favourites.materialSimples.size() == 15);
        // With all 15 loaded, another pull finds nothing more, so it must end with the all-loaded
        // toast and refreshing switched off.
        pull.invoke(favourites.favorite_plan_view, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("全部加载完毕", ShadowToast.getTextOfLatestToast());
        assertFalse(refreshing(favourites.favorite_plan_view));

        // the list position counts the pull header, as the host's list gives it
        ListView rows = favourites.favorite_plan_view.getRefreshableView();
        // Data index 2 sits at the header count + 2 in the ListView, so both the view lookup and
        // the click use that offset.
        int position = rows.getHeaderViewsCount() + 2;
        PlanSimple third = favourites.materialSimples.get(2);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        final Activity detail = Host.nextActivity();
        assertTrue(detail instanceof PlanDetailActivity);
        assertEquals(third.getId(), detail.getIntent().getStringExtra("planId"));
        waitFor(() -> detail.findViewById(R.id.main_layout).getVisibility() == android.view.View.VISIBLE);

        // The filled icon shows that the plan is collected before the tap.
        assertEquals(R.drawable.icon_get, shadowOf(((ImageView) detail.findViewById(R.id.imgFavorite)).getDrawable()).getCreatedFromResId());
        click(detail, R.id.imgFavorite);
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        detail.finish();
        // 15 rows less the uncollected one leaves 14, and no remaining row may carry its id.
        assertEquals(14, favourites.materialSimples.size());
        for (PlanSimple plan : favourites.materialSimples) {
            assertFalse(third.getId().equals(plan.getId()));
        }
    }
}
