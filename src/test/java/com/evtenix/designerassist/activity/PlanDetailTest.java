/*
 * Drives PlanDetailActivity, ImageBrowseActivity, CommentListActivity and MyFavoriteActivity under
 * Robolectric against the HTTP server at server.baseUrl(), checking both what each screen shows
 * and what the server holds afterwards. openPlan starts the detail screen from a plan id alone and
 * returns only once the page has loaded. standInPlan reads the server's own plan/detail data, so a
 * test can compare collect, share and comment counts before and after an action. Tests that
 * collect or comment call login() partway through; before that, the same clicks start
 * LoginActivity. Each waitFor names the toast or count that marks an asynchronous request as
 * answered.
 */
package com.evtenix.designerassist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.PullToRefreshListView;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.user.LoginActivity;
import com.evtenix.designerassist.activity.user.MyFavoriteActivity;
import com.evtenix.designerassist.entity.PlanComment;
import com.evtenix.designerassist.entity.PlanSimple;
import com.evtenix.designerassist.http.request.AddCommentRequest;
import com.evtenix.designerassist.http.request.GetCommentsRequest;
import com.evtenix.designerassist.http.rspdata.RspBase;
import com.evtenix.designerassist.http.rspdata.RspGetCommentsData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import uk.co.senab.photoview.PhotoView;

public class PlanDetailTest extends AppTest {

    /** Opens a plan as the feed does (its id only). */
    static PlanDetailActivity openPlan(String planId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanDetailActivity.class);
        intent.putExtra("planId", planId);
        final PlanDetailActivity detail = start(PlanDetailActivity.class, intent);
        // A visible main_layout is the sign that the detail reply has been applied; a refused plan
        // leaves it INVISIBLE, so callers never read half-filled views.
        waitFor(() -> detail.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The stand-in's plan/detail answer, read as a client with no login. */
    static JsonObject standInPlan(String planId) throws Exception {
        // The query string is the JSON body {"id": planId} encoded as URL-safe Base64 without
        // padding, built the same way for any plan id.
        String body = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("{\"id\":\"" + planId + "\"}").getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(
                new URL(server.baseUrl() + "plan/detail?" + body).openStream(), StandardCharsets.UTF_8)) {
            // Only the reply's data object is returned, so callers read fields such as
            // collect_num, share_num or topic_num straight from it.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    private static int icon(Activity detail) {
        // The resource id the favourite drawable was created from tells the collected state
        // (icon_get) from the uncollected one (icon_plan_detail_comment).
        return shadowOf(((ImageView) detail.findViewById(R.id.imgFavorite)).getDrawable()).getCreatedFromResId();
    }

    private static void tap(AbsListView list, int position) {
        // The row view is built through the adapter and clicked with the position passed as both
        // position and id, then the main looper is idled so the click's posted work runs before
        // the test goes on.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailShowsThePlanAndItsImagesOpenInTheBrowser() throws Exception {
        PlanDetailActivity detail = openPlan("1");
        assertEquals("六十平小两居的收纳魔法", text(detail, R.id.text_plan_name));
        assertEquals("设计师:  林悦", text(detail, R.id.text_plan_username));
        assertEquals("方案预算: ￥60000", text(detail, R.id.txt_plan_amount));
        // The comment count text, the three plan items and the three comment rows all come from
        // plan 1's server data.
        assertEquals("3", text(detail, R.id.text_comment_count));
        ListView items = (ListView) detail.findViewById(R.id.list_plan_detail);
        assertEquals(3, items.getAdapter().getCount());
        ListView comments = (ListView) detail.findViewById(R.id.list_plan_comment);
        assertEquals(3, comments.getAdapter().getCount());
        assertEquals("玄关的设计很巧妙", ((PlanComment) comments.getAdapter().getItem(0)).getContent());
        // Plan 1 starts uncollected, so the icon is the comment drawable rather than icon_get.
        assertEquals(R.drawable.icon_plan_detail_comment, icon(detail));

        // Tapping item 1 opens the browser on that image: the pager holds all three images and its
        // current item equals the tapped position.
        tap(items, 1);
        Activity browser = Host.nextActivity();
        assertTrue(browser instanceof ImageBrowseActivity);
        ViewPager pager = (ViewPager) browser.findViewById(R.id.search_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Each page's PhotoView is tagged with its image address plus "-800", so finding the tag
        // for item 1's image proves that page was built.
        assertNotNull((PhotoView) pager.findViewWithTag(detail.mPlanDetail.getPlanitem().get(1).getImage() + "-800"));
    }

    @Test
    public void aRefusedDetailShowsTheStandInsMessageAndNoPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanDetailActivity.class);
        intent.putExtra("planId", "999");
        // openPlan is not used here because its wait for a visible layout would never be met for a
        // refused plan.
        PlanDetailActivity detail = start(PlanDetailActivity.class, intent);
        waitFor(() -> "方案不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.main_layout).getVisibility());
        // With no detail loaded, the share button answers with the 网络错误 toast.
        click(detail, R.id.imgShare);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectNeedsALoginAndTheIconFollowsTheStandIn() throws Exception {
        PlanDetailActivity detail = openPlan("2");
        // Before login the favourite button starts LoginActivity instead of sending a request.
        click(detail, R.id.imgFavorite);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login();
        click(detail, R.id.imgFavorite);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_get, icon(detail));
        // The favourites list confirms the collect was stored: its first data row after the header
        // views is plan 2.
        MyFavoriteActivity favourites = start(MyFavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavoriteActivity.class));
        final ListView rows = ((PullToRefreshListView) favourites.findViewById(R.id.favorite_plan_view)).getRefreshableView();
        // Rows are counted past getHeaderViewsCount() because the pull-to-refresh list's header
        // rows come before the data items in its adapter.
        waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        assertEquals("2", ((PlanSimple) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getId());

        // A second click on the collected plan cancels it; the icon reverts and the server's
        // collect_num for plan 2 is back to 0.
        click(detail, R.id.imgFavorite);
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_plan_detail_comment, icon(detail));
        assertEquals("0", standInPlan("2").get("collect_num").getAsString());
    }

    @Test
    public void shareShowsTheShareDialogAndReportsTheShare() throws Exception {
        // share_num is read before opening so the test waits for exactly one more share, whatever
        // earlier tests left on plan 3.
        int before = standInPlan("3").get("share_num").getAsInt();
        PlanDetailActivity detail = openPlan("3");
        click(detail, R.id.imgShare);
        assertEquals("分享", ShadowToast.getTextOfLatestToast());
        waitFor(() -> standInPlan("3").get("share_num").getAsInt() == before + 1);
    }

    @Test
    public void commentsNeedALoginRefuseEmptyAndShowAtTheTop() throws Exception {
        PlanDetailActivity detail = openPlan("4");
        // A non-empty comment sent before login opens LoginActivity rather than posting.
        type(detail, R.id.et_comment, "好设计");
        click(detail, R.id.sendComment);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login();
        // Whitespace-only input counts as empty and is refused with a toast.
        type(detail, R.id.et_comment, "   ");
        click(detail, R.id.sendComment);
        assertEquals("请输入您的评论", ShadowToast.getTextOfLatestToast());

        type(detail, R.id.et_comment, "好设计");
        click(detail, R.id.sendComment);
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView comments = (ListView) detail.findViewById(R.id.list_plan_comment);
        // After posting, the list holds 3 rows with the new comment at position 0 under the
        // logged-in user's name, and the input field is cleared.
        assertEquals(3, comments.getAdapter().getCount());
        PlanComment top = (PlanComment) comments.getAdapter().getItem(0);
        assertEquals("好设计", top.getContent());
        assertEquals("演示用户", top.getUser_name());
        assertEquals("", text(detail, R.id.et_comment));

        // Tapping the comment count opens CommentListActivity, whose first comment has the same id
        // as the top row on the detail page.
        click(detail, R.id.layout_plan_detail_count);
        final CommentListActivity list = (CommentListActivity) Host.nextActivity();
        waitFor(() -> list.total == 3);
        assertEquals("好设计", list.mPlanComments.get(0).getContent());
        assertEquals(top.getId(), list.mPlanComments.get(0).getId());
    }

    @Test
    public void commentListPagesAndPostsAtTheTop() throws Exception {
        login();
        final int[] posted = {0};
        // Each reply to AddCommentRequest reaches this handler on the main looper, so counting
        // messages tells when all 13 posts to plan 12 have answered.
        Handler counter = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                posted[0]++;
            }
        };
        for (int i = 1; i <= 13; i++) {
            new AddCommentRequest("12", "评论" + i, counter, 1).execute(RuntimeEnvironment.getApplication());
        }
        waitFor(() -> posted[0] == 13);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        intent.putExtra("planId", "12");
        final CommentListActivity list = start(CommentListActivity.class, intent);
        waitFor(() -> list.total == 13);
        // The first page holds 12 of the 13 comments.
        assertEquals(12, list.mPlanComments.size());
        ListView rows = (ListView) list.findViewById(R.id.commentListView);
        rows.setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        // The scroll listener is called by hand with SCROLL_STATE_IDLE after selecting the last
        // loaded row (index 11), which asks for the next page holding the 13th comment.
        list.onScrollListener.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.mPlanComments.size() == 13);

        type(list, R.id.editComment, "");
        click(list, R.id.btn_send);
        assertEquals("请输入您的评论", ShadowToast.getTextOfLatestToast());
        type(list, R.id.editComment, "第十四条");
        click(list, R.id.btn_send);
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new comment is put at the top of the list, the list reaches 14 and the server's
        // topic_num for plan 12 agrees.
        assertEquals("第十四条", ((PlanComment) rows.getAdapter().getItem(0)).getContent());
        assertEquals(14, list.mPlanComments.size());
        assertEquals("14", standInPlan("12").get("topic_num").getAsString());

        // A success reply without its data part changes nothing.
        GetCommentsRequest bare = new GetCommentsRequest("12", 0, 12, null, 0);
        bare.result = RspBase.parse("{\"code\":\"10000\"}", RspGetCommentsData.class);
        // mHandler is private, so it is read through reflection and the bare reply is handed to it
        // directly as message code 0x1002 carrying the request.
        java.lang.reflect.Field handler = CommentListActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(list)).handleMessage(Message.obtain(null, 0x1002, bare));
        assertEquals(14, list.mPlanComments.size());
    }
}
