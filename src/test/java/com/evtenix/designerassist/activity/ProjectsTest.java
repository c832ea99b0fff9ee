/*
 * Tests the projects screen end to end against the HTTP server that AppTest provides as `server`.
 * Static helpers register a fresh user, create projects through the same signed API the app uses,
 * and then drive ProjectsActivity's tabbed lists. newUser must run before the other helpers,
 * because api signs each request with whatever token MyApp.cache holds, and project and id feed
 * api. The tab, titles and pullUp helpers read and drive the list views inside each
 * FragmentProjectList, while waitFor covers the asynchronous loads. The public static helpers are
 * reused by DashboardTest.
 */
package com.evtenix.designerassist.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.PullToRefreshBase;
import com.evtenix.designerassist.PullToRefreshListView;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.activity.fragment.FragmentProjectList;
import com.evtenix.designerassist.entity.Token;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ProjectsTest extends AppTest {

    /**
     * Makes each phone number unique within the JVM: the first call yields 13900000001 and the
     * hundredth 13900000100; it is static and never reset between tests.
     */
    private static int users;

    /** Registers a new account with the stand-in and keeps its token in the app's cache. */
    public static Token newUser() throws Exception {
        String phone = String.format("139%08d", ++users);
        JsonObject ask = new JsonObject();
        ask.addProperty("phone", phone);
        ask.addProperty("type", "1");
        // Asks the server for a check code; the test then reads the code back through
        // server.lastSmsCode instead of receiving a message.
        api("token/get-checkcode", ask);
        JsonObject reg = new JsonObject();
        reg.addProperty("telephone", phone);
        reg.addProperty("password", "123456");
        reg.addProperty("verifyCode", server.lastSmsCode(phone));
        // The data object of the registration reply is mapped by Gson onto Token, so its keys must
        // match Token's field names.
        Token token = new Gson().fromJson(api("token/register", reg), Token.class);
        // Caching the token here is what makes every later api call in the test signed as this
        // user.
        MyApp.cache.saveToken(token);
        return token;
    }

    /** Calls the stand-in as the app does (signed with the cached token) and returns its data. */
    public static JsonObject api(String path, JsonObject body) throws Exception {
        Token t = MyApp.cache.token;
        // With no cached token the request is unsigned and has no query string; otherwise the
        // access token covers the user id, the token and the path with the same trailing slash
        // used in the URL below.
        String query = t == null ? "" : "?access-token=" + AccessTokenBuilder.buildAccessToken(t.getUser_id(), t.getToken(), path + "/");
        HttpURLConnection con = (HttpURLConnection) new URL(server.baseUrl() + path + "/" + query).openConnection();
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            // The JSON text is encoded by BodyEncoder before it is written, as the app sends it;
            // both the input and the encoded output are handled as UTF-8.
            out.write(BodyEncoder.encode(body.toString().getBytes("UTF-8")).getBytes("UTF-8"));
        }
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(con.getInputStream(), "UTF-8")).getAsJsonObject();
        // Any reply code other than 10000 fails the test, with the whole reply as the failure
        // message.
        assertEquals(reply.toString(), "10000", reply.get("code").getAsString());
        // Returns null when data is missing or is not an object, such as an array, so callers that
        // chain get on the result need an object reply.
        return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    /**
     * Builds the body holding just an id, as used by the update call below.
     */
    static JsonObject id(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    /**
     * Creates a project with a fixed amount and start date and returns the id the server assigned;
     * progress picks its tab, since the tests show progress 1, 2 and 3 on tabs 1, 2 and 3, while
     * tab 0 lists all.
     */
    public static String project(String title, String progress) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("title", title);
        p.addProperty("progress", progress);
        p.addProperty("amount", "80000");
        p.addProperty("startTime", "2024-03-01");
        return api("project/create-project", p).get("id").getAsString();
    }

    /** Pulls the list up past its end, as a finger would, to load the next page. */
    static void pullUp(View list) throws Exception {
        // startRefreshing is not public, so it is reached by reflection, and it must be invoked on
        // the PullToRefreshBase, which is why callers pass the list's parent rather than the inner
        // ListView.
        java.lang.reflect.Method pull = PullToRefreshBase.class.getDeclaredMethod("startRefreshing", boolean.class);
        pull.setAccessible(true);
        pull.invoke(list, false);
    }

    public static Class<?> classOf(Intent intent) throws ClassNotFoundException {
        // Works only for explicit intents; a null component makes this throw NullPointerException.
        return Class.forName(intent.getComponent().getClassName());
    }

    private static ProjectsActivity openProjects(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectsActivity.class);
        // The type extra selects the tab shown first, as the first test asserts.
        intent.putExtra("type", type);
        return start(ProjectsActivity.class, intent);
    }

    private static ListView tab(ProjectsActivity activity, int type) {
        // Matches the fragment whose arguments hold the requested type and returns the ListView
        // inside its pull-to-refresh wrapper; it fails if that tab's fragment has not been created
        // yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentProjectList && f.getArguments().getInt("type") == type)
                return ((PullToRefreshListView) f.getView().findViewById(R.id.project_lv)).getRefreshableView();
        throw new AssertionError("no tab " + type);
    }

    /** The titles a list shows (its first row is the pull-to-refresh header). */
    static String titles(ListView list) {
        StringBuilder b = new StringBuilder();
        ListAdapter a = list.getAdapter();
        // Starts at 1 to skip the header; a null adapter gives an empty string, so a waitFor
        // condition keeps waiting instead of throwing.
        for (int i = 1; a != null && i < a.getCount(); i++)
            b.append(((TextView) a.getView(i, null, list).findViewById(R.id.title)).getText()).append(' ');
        return b.toString().trim();
    }

    private static void showTab(final ProjectsActivity activity, final int type, final String expected) throws Exception {
        ((ViewPager) activity.findViewById(R.id.project_viewpager)).setCurrentItem(type);
        // Titles are joined by single spaces, so an empty expected string matches a list that has
        // only its header.
        waitFor(() -> expected.equals(titles(tab(activity, type))));
    }

    @Test
    public void tabsListProjectsByProgressAndTheIntentPicksTheFirst() throws Exception {
        newUser();
        project("计划A", "1");
        project("施工B", "2");
        project("完工C", "3");
        final ProjectsActivity activity = openProjects(2);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.project_viewpager);
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> "施工B".equals(titles(tab(activity, 2))));
        // Tab 0 lists every project, newest first, while each of tabs 1 to 3 holds only one
        // progress value.
        showTab(activity, 0, "完工C 施工B 计划A");
        showTab(activity, 1, "计划A");
        showTab(activity, 3, "完工C");

        // A page holds 12 projects; pulling up loads the next one.
        for (int i = 0; i < 11; i++) project("计划" + i, "1");
        final ListView all = tab(activity, 0);
        pager.setCurrentItem(0);
        // Fourteen projects now exist; the first page of 12 plus the header row makes 13 adapter
        // rows.
        waitFor(() -> all.getAdapter().getCount() == 13);
        pullUp((View) all.getParent());
        // The first page runs from the newest project down to the third oldest, and the pull
        // appends the last two, so the tail must keep newest-first order across the page boundary.
        waitFor(() -> titles(all).endsWith("计划0 完工C 施工B 计划A"));
    }

    @Test
    public void aRowOpensTheProjectAndALongPressEditsOrDeletesIt() throws Exception {
        newUser();
        String id = project("老房翻新", "1");
        project("新房", "1");
        final ProjectsActivity activity = openProjects(0);
        final ListView list = tab(activity, 0);
        waitFor(() -> "新房 老房翻新".equals(titles(list)));

        // Position 2 is the second data row, after the header at 0, i.e. the older project, whose
        // id and title the detail intent must carry.
        list.performItemClick(null, 2, 2);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class, classOf(open));
        assertEquals(id, open.getStringExtra("projectId"));
        assertEquals("老房翻新", open.getStringExtra("title"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_update).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateProjectActivity.class, classOf(edit));
        assertEquals(id, edit.getStringExtra("projectId"));
        JsonObject change = id(id);
        change.addProperty("title", "老房翻新二期");
        api("project/update-project", change);
        // Returns result code 2 from the edit screen after the title was changed on the server
        // just above; the list must reload to show the new title.
        shadowOf(activity).receiveResult(edit, 2, edit);
        waitFor(() -> "新房 老房翻新二期".equals(titles(list)));

        // Position 1 is now the newer project, so deleting it leaves only the renamed one, both on
        // screen and on the server.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_delete).performClick();
        waitFor(() -> "老房翻新二期".equals(titles(list)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, api("project/list", new JsonObject()).get("total").getAsInt());
    }

    @Test
    public void aNewProjectReachesTheStandInAndShowsInTheTabOfItsProgress() throws Exception {
        newUser();
        final ProjectsActivity activity = openProjects(0);
        // Tab 2 is shown and empty before the project is made, so the later check proves the tab
        // picks up the new project.
        showTab(activity, 2, "");
        click(activity, R.id.btn_add_project);
        CreateProjectActivity form = (CreateProjectActivity) Host.nextActivity();
        click(form, R.id.btn_create_proj);
        // Submitting without a name only shows the toast; the form stays open.
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_project_name, "别墅");
        type(form, R.id.edit_proj_price, "300000");
        type(form, R.id.edit_proj_info, "三层");
        // The running option is expected to store progress 2, checked below on the server and on
        // tab 2.
        click(form, R.id.radio_progress_running);
        click(form, R.id.btn_create_proj);
        waitFor(form::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        JsonObject stored = api("project/list", new JsonObject()).getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("别墅", stored.get("title").getAsString());
        assertEquals("300000", stored.get("amount").getAsString());
        assertEquals("三层", stored.get("desc").getAsString());
        assertEquals("2", stored.get("progress").getAsString());
        assertEquals("别墅", titles(tab(activity, 2)));
        // The project shows on tab 0, which lists every project, and not on tab 1.
        assertEquals("别墅", titles(tab(activity, 0)));
        assertEquals("", titles(tab(activity, 1)));
    }
}
