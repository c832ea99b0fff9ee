/*
 * Tests project plans and the user's own plans across ProjPlansActivity, ProjPlanDetailActivity,
 * CreatePlanActivity, UpdatePlanActivity and MyPlansActivity, with data made and checked through
 * the server API helpers shared from ProjectsTest. plan and contents write and read plans straight
 * on the server, while list, rows, menu and next read the screens: the pull-to-refresh list, a
 * plan form's item rows, the long-press dialog and the next started intent. A pattern repeats:
 * change data on the server or in a form, deliver result code 2 with receiveResult or refresh the
 * list, then wait for what is shown to match the server. Pull-to-refresh lists keep a header at
 * position 0, so data rows start at 1.
 */
package com.evtenix.designerassist.activity;

import static com.evtenix.designerassist.activity.ProjectsTest.api;
import static com.evtenix.designerassist.activity.ProjectsTest.classOf;
import static com.evtenix.designerassist.activity.ProjectsTest.id;
import static com.evtenix.designerassist.activity.ProjectsTest.newUser;
import static com.evtenix.designerassist.activity.ProjectsTest.project;
import static com.evtenix.designerassist.activity.ProjectsTest.pullUp;
import static com.evtenix.designerassist.activity.ProjectsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.PullToRefreshListView;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.user.MyPlansActivity;
import com.evtenix.designerassist.entity.ProjDetailPlanSimple;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProjectPlansTest extends AppTest {

    /** A plan with these item contents, made through the stand-in; returns its id. */
    private static String plan(String projectId, String title, String... items) throws Exception {
        // Amount and description are fixed, and each content string becomes one object with a
        // content field in the batch array; with no items the batch is empty, and the id comes
        // from the create-plan reply.
        JsonObject p = new JsonObject();
        p.addProperty("projId", projectId);
        p.addProperty("planTitle", title);
        p.addProperty("amount", "50000");
        p.addProperty("planDesc", "简约");
        JsonArray batch = new JsonArray();
        for (String item : items) {
            JsonObject it = new JsonObject();
            it.addProperty("content", item);
            batch.add(it);
        }
        p.add("batch", batch);
        return api("project/create-plan", p).get("id").getAsString();
    }

    /** The contents of a plan's items as the stand-in keeps them. */
    private static String contents(String planId) throws Exception {
        // Contents are joined with single spaces in the order the server returns them, e.g. items
        // 客厅刷白 and 厨房换柜 give "客厅刷白 厨房换柜".
        JsonArray items = api("project/get-plan-detail", id(planId)).getAsJsonArray("items");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < items.size(); i++) b.append(items.get(i).getAsJsonObject().get("content").getAsString()).append(' ');
        return b.toString().trim();
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list_my_plans)).getRefreshableView();
    }

    /**
     * Joins each child row's text_item_info the same way contents joins server items, so form rows
     * and stored items compare as plain strings.
     */
    private static String rows(LinearLayout items) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++)
            b.append(((TextView) items.getChildAt(i).findViewById(R.id.text_item_info)).getText()).append(' ');
        return b.toString().trim();
    }

    private static void menu(ListView list, int position, int button) {
        // No row view is passed; the long-press listener only needs the position to open the
        // dialog whose button is then clicked.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static Intent next(Activity activity, Class<?> screen, String key, String value) throws Exception {
        // getStringExtra gives null for a missing extra, so passing null as value checks that the
        // extra is absent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen, classOf(intent));
        assertEquals(value, intent.getStringExtra(key));
        return intent;
    }

    @Test
    public void projectPlansRefreshOpenEditDeleteAndCreate() throws Exception {
        newUser();
        String projectId = project("老房翻新", "1");
        String first = plan(projectId, "北欧风");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjPlansActivity.class);
        intent.putExtra("projectId", projectId);
        final ProjPlansActivity plans = start(ProjPlansActivity.class, intent);
        final ListView list = list(plans);
        // The list must show the single plan before a second one is added on the server.
        waitFor(() -> "北欧风".equals(titles(list)));

        plan(projectId, "日式风");
        ((PullToRefreshListView) plans.findViewById(R.id.list_my_plans)).setRefreshing();
        waitFor(() -> "日式风 北欧风".equals(titles(list)));

        // Position 2 is the older plan, first, because the header holds position 0.
        list.performItemClick(null, 2, 2);
        next(plans, ProjPlanDetailActivity.class, "planId", first);

        menu(list, 2, R.id.dialog_btn_update);
        Intent edit = next(plans, UpdatePlanActivity.class, "planId", first);
        JsonObject change = id(first);
        change.addProperty("planTitle", "北欧风二版");
        // The plan is renamed on the server rather than in the form, so only the delivered result
        // code 2 can bring the new title onto the list.
        api("project/update-plan", change);
        shadowOf(plans).receiveResult(edit, 2, edit);
        waitFor(() -> "日式风 北欧风二版".equals(titles(list)));

        // Deleting row 1 removes 日式风 from the list and drops the project's plan count on the
        // server to 1.
        menu(list, 1, R.id.dialog_btn_delete);
        waitFor(() -> "北欧风二版".equals(titles(list)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        JsonObject body = id(projectId);
        assertEquals(1, api("project/get-project-plans", body).get("count").getAsInt());

        click(plans, R.id.ibt_action_bar_add_plan);
        CreatePlanActivity form = (CreatePlanActivity) Host.launch(next(plans, CreatePlanActivity.class, "projectId", projectId));
        type(form, R.id.edit_plan_name, "现代风");
        click(form, R.id.btn_create_plan);
        // The plan made from the add button appears after 北欧风二版, and the project's count returns
        // to 2.
        waitFor(() -> "北欧风二版 现代风".equals(titles(list)));
        assertEquals(2, api("project/get-project-plans", body).get("count").getAsInt());
    }

    @Test
    public void createPlanSendsItsFieldsAndContentItems() throws Exception {
        newUser();
        String projectId = project("老房翻新", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePlanActivity.class);
        intent.putExtra("projectId", projectId);
        CreatePlanActivity form = start(CreatePlanActivity.class, intent);
        click(form, R.id.btn_add_item);
        // Adding an item with an empty content field is refused with a toast.
        assertEquals("请输入方案内容", ShadowToast.getTextOfLatestToast());
        for (String item : new String[]{"客厅刷白", "厨房换柜", "阳台封窗"}) {
            type(form, R.id.edit_item_content, item);
            click(form, R.id.btn_add_item);
        }
        LinearLayout items = (LinearLayout) form.findViewById(R.id.layout_plan_items);
        // Deleting the middle row leaves the first and third items in their order.
        items.getChildAt(1).findViewById(R.id.btn_item_delete).performClick();
        assertEquals("客厅刷白 阳台封窗", rows(items));
        click(form, R.id.btn_create_plan);
        // Creating without a name is refused even though items exist.
        assertEquals("请输入方案名称", ShadowToast.getTextOfLatestToast());

        type(form, R.id.edit_plan_name, "北欧风");
        type(form, R.id.edit_plan_desc, "简约");
        click(form, R.id.btn_create_plan);
        waitFor(form::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // The stored plan is read back only after the form has finished: title, description and
        // the two remaining items.
        JsonObject stored = api("project/get-project-plans", id(projectId)).getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("北欧风", stored.get("title").getAsString());
        assertEquals("简约", stored.get("desc").getAsString());
        assertEquals("客厅刷白 阳台封窗", contents(stored.get("id").getAsString()));
    }

    @Test
    public void planDetailShowsItsItemsAndUpdateDeletesAndAddsItems() throws Exception {
        newUser();
        String projectId = project("老房翻新", "1");
        String id = plan(projectId, "北欧风", "客厅刷白", "厨房换柜");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjPlanDetailActivity.class);
        intent.putExtra("planId", id);
        // Update does nothing while no detail has loaded.
        ProjPlanDetailActivity missing = start(ProjPlanDetailActivity.class, new Intent(intent).putExtra("planId", "999999"));
        NotesTest.loaded();
        click(missing, R.id.ibt_action_bar_update);
        assertNull(shadowOf(missing).getNextStartedActivity());
        final ProjPlanDetailActivity detail = start(ProjPlanDetailActivity.class, intent);
        waitFor(() -> detail.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        assertEquals("北欧风", text(detail, R.id.text_plan_name));
        // The designer name comes from the freshly made user, so only its prefix is fixed.
        assertTrue(text(detail, R.id.text_plan_username).startsWith("设计师:  用户"));
        assertEquals("方案预算: ￥50000", text(detail, R.id.text_plan_amount));
        assertEquals("简约", text(detail, R.id.text_plan_desc));
        ListView items = (ListView) detail.findViewById(R.id.list_plan_detail);
        assertEquals(2, items.getAdapter().getCount());
        // Row 1 is rebuilt through the adapter to read its content text.
        assertEquals("厨房换柜", ((TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.content)).getText().toString());

        click(detail, R.id.ibt_action_bar_update);
        Intent edit = next(detail, UpdatePlanActivity.class, "planId", id);
        final UpdatePlanActivity update = (UpdatePlanActivity) Host.launch(edit);
        final LinearLayout rows = (LinearLayout) update.findViewById(R.id.layout_plan_items);
        // UpdatePlanActivity fills its rows from the stored items before they can be edited.
        waitFor(() -> "客厅刷白 厨房换柜".equals(rows(rows)));

        rows.getChildAt(0).findViewById(R.id.btn_item_delete).performClick();
        waitFor(() -> "厨房换柜".equals(rows(rows)));
        // Deleting a row in the update form removes the item on the server at once and sets result
        // code 2, before the form is saved.
        assertEquals("厨房换柜", contents(id));
        assertEquals(2, shadowOf(update).getResultCode());

        type(update, R.id.edit_item_content, "阳台封窗");
        click(update, R.id.btn_add_item);
        type(update, R.id.edit_plan_name, "北欧风二版");
        type(update, R.id.edit_plan_amount, "60000");
        click(update, R.id.btn_update_plan);
        waitFor(update::isFinishing);
        assertEquals(2, shadowOf(update).getResultCode());
        // Result code 2 and the update's result intent are handed to the detail screen, which
        // reloads name, amount and items.
        shadowOf(detail).receiveResult(edit, 2, shadowOf(update).getResultIntent());
        waitFor(() -> "北欧风二版".equals(text(detail, R.id.text_plan_name)));
        assertEquals("方案预算: ￥60000", text(detail, R.id.text_plan_amount));
        assertEquals("厨房换柜 阳台封窗", contents(id));
        assertEquals(2, ((ListView) detail.findViewById(R.id.list_plan_detail)).getAdapter().getCount());
    }

    @Test
    public void myPlansPagesRefreshesOpensEditsDeletesAndCreates() throws Exception {
        newUser();
        String projectId = project("老房翻新", "1");
        // Plans alternate between project id "0" and the new project, yet all 13 show in My Plans.
        for (int i = 1; i <= 13; i++) plan(i % 2 == 0 ? projectId : "0", "方案" + i);
        final MyPlansActivity mine = start(MyPlansActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPlansActivity.class));
        final ListView list = list(mine);
        // Count 13 is the header plus a first page of 12, newest first, so row 1 is 方案13.
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("方案13", ((ProjDetailPlanSimple) list.getAdapter().getItem(1)).getTitle());

        // Pulling up loads the last plan (count 14); after onRefreshComplete, a second pull-up
        // finds nothing more and toasts 全部加载完毕.
        pullUp(mine.findViewById(R.id.list_my_plans));
        waitFor(() -> list.getAdapter().getCount() == 14);
        assertEquals("方案1", ((ProjDetailPlanSimple) list.getAdapter().getItem(13)).getTitle());
        ((PullToRefreshListView) mine.findViewById(R.id.list_my_plans)).onRefreshComplete();
        pullUp(mine.findViewById(R.id.list_my_plans));
        assertEquals("全部加载完毕", ShadowToast.getTextOfLatestToast());

        ProjDetailPlanSimple top = (ProjDetailPlanSimple) list.getAdapter().getItem(1);
        list.performItemClick(null, 1, 1);
        next(mine, ProjPlanDetailActivity.class, "planId", top.getId());
        menu(list, 1, R.id.dialog_btn_update);
        Intent edit = next(mine, UpdatePlanActivity.class, "planId", top.getId());
        // Row 2 is deleted on the server while the edit is open, so delivering result code 2
        // reloads the list and the count drops back to 13.
        api("project/delete-plan", id(((ProjDetailPlanSimple) list.getAdapter().getItem(2)).getId()));
        shadowOf(mine).receiveResult(edit, 2, edit);
        waitFor(() -> list.getAdapter().getCount() == 13);

        menu(list, 1, R.id.dialog_btn_delete);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // After the menu delete, 11 plans remain on the server, shown as 12 list items with the
        // header.
        assertEquals(11, api("project/get-user-plans", new JsonObject()).get("count").getAsInt());

        click(mine, R.id.btn_create_plan);
        // The create button on My Plans starts CreatePlanActivity with no projectId extra.
        next(mine, CreatePlanActivity.class, "projectId", null);
    }
}
