/*
 * Drives the main screen's pages and the project list page through states that their reply
 * handlers and event listeners must survive, under Robolectric. One test hands reply messages
 * straight to handlers whose page is null or was never attached, and expects no toast. Another
 * gives each live page a success reply with no data, and checks that list totals fall to zero
 * while the shown counts and names stay. A third rebuilds two pages' views and checks that each
 * posted event changes them once. The helpers reach private handlers and fields by reflection, so
 * they depend on those names and constructors; recreateView is shared with PlanFeedTest.
 */
package com.evtenix.designerassist.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.MainActivity;
import com.evtenix.designerassist.activity.ProjectsActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.entity.ProjectSimple;
import com.evtenix.designerassist.holder.IndexHolder;
import com.evtenix.designerassist.holder.ProjectHolder;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.request.GetActivityInfoRequest;
import com.evtenix.designerassist.http.request.GetPlanListRequest;
import com.evtenix.designerassist.http.request.ProjectListRequest;
import com.evtenix.designerassist.http.request.UserInfoRequest;
import com.evtenix.designerassist.http.request.UserProjectsRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

/** The main screen's pages and the project list pages across their lifetimes. */
public class MainFragmentsTest extends AppTest {

    /** The reply handler that a page of this class builds for itself (a collected page: null). */
    static Handler handlerOf(Class<? extends Fragment> page, String handler, Fragment fragment) throws Exception {
        // The handler class is looked up by name in the page's own package, so a nested class must
        // be written with its "$" form, as in "FragmentTools$MyHandler". getDeclaredConstructor
        // needs the exact page class as its one parameter type; a constructor taking a supertype
        // would not be found.
        Constructor<?> make = Class.forName(page.getPackage().getName() + "." + handler).getDeclaredConstructor(page);
        make.setAccessible(true);
        // A null fragment still reaches the constructor as one null argument, because a
        // Fragment-typed null is wrapped into the varargs array.
        return (Handler) make.newInstance(fragment);
    }

    @Test
    public void failedRepliesToPagesThatAreGoneAreDropped() throws Exception {
        login();
        // Each row holds the page class, its handler's name, the message code and a request that
        // has never received a reply. 4097 and 0x1001 are the same value, spelled two ways.
        Object[][] pages = {
                {FragmentCommunityList.class, "CommunityListHandler", 4097, new GetActivityInfoRequest(0, 0, 12, null, 0)},
                {FragmentMain.class, "FragmentMainHandler", 4097, new GetPlanListRequest("0", "0", "0", "", 0, 12, null, 0)},
                {FragmentTools.class, "FragmentTools$MyHandler", 0x1001, new UserProjectsRequest(null, 0)},
                {FragmentUserCenter.class, "FragmentUserCenter$MyHandler", 0x1001, new UserInfoRequest(null, 0)},
                {FragmentProjectList.class, "FragmentProjectList$MyHandler", 0x1001, new ProjectListRequest(0, 0, 12, null, 0)},
        };
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> type = (Class<? extends Fragment>) page[0];
            // collected, and detached from its activity
            for (Fragment gone : new Fragment[] { null, type.newInstance() }) {
                // Each page gets two handlers: one built with no page at all, and one built with a
                // fresh instance that was never added to an activity.
                Handler handler = handlerOf(type, (String) page[1], gone);
                // handleMessage is called directly rather than sent, so the handler runs at once
                // on this thread and nothing is left queued.
                handler.handleMessage(Message.obtain(handler, (Integer) page[2], page[3]));
            }
        }
        // Five pages with two handlers each give ten messages, and none of them may show a toast.
        assertNull(ShadowToast.getLatestToast());
    }

    static <T extends Fragment> T page(FragmentManager fm, Class<T> type) {
        // type.isInstance(null) is false, so any null entries in the manager's list are skipped.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Failing with the missing type's name makes a wrong tab id or a page that was never
        // created show up as a clear assertion.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The main screen with each of its pages opened once. */
    static MainActivity openAllPages() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Only these three tabs are clicked; FragmentMain is still found afterwards, so the main
        // screen creates it without a click.
        for (int tab : new int[] { R.id.main_tab_projects, R.id.main_tab_study, R.id.main_tab_user_center }) {
            click(main, tab);
        }
        return main;
    }

    /** Hands the page's own handler a reply with the success code and no data object. */
    private static void replyWithoutData(Fragment page, int what, ResponseCallback request) throws Exception {
        // The request stores a reply whose code is the success code and which has no data field,
        // before the handler reads it.
        request.onResponse("{\"code\":\"10000\",\"mess\":\"ok\"}");
        // getDeclaredField looks only at the page's own class, so mHandler must be declared there
        // and not inherited.
        Field field = page.getClass().getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(page);
        // Called synchronously, so the assertions right after the call see the handler's effect.
        handler.handleMessage(Message.obtain(handler, what, request));
    }

    private static String text(Fragment page, int id) {
        // The page must have a view; a detached page's getView() is null and this would throw.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void successRepliesWithoutDataShowNoRowsAndKeepTheRest() throws Exception {
        login();
        MainActivity main = openAllPages();
        final FragmentMain feed = page(main.getSupportFragmentManager(), FragmentMain.class);
        final FragmentTools tools = page(main.getSupportFragmentManager(), FragmentTools.class);
        FragmentUserCenter user = page(main.getSupportFragmentManager(), FragmentUserCenter.class);
        final FragmentCommunityList news = page(page(main.getSupportFragmentManager(), FragmentActivityInfos.class)
                .getChildFragmentManager(), FragmentCommunityList.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectsActivity.class).putExtra("type", 0);
        FragmentProjectList projects = page(start(ProjectsActivity.class, intent).getSupportFragmentManager(), FragmentProjectList.class);
        // Waits for every first load to finish, so that the values captured next and the later
        // assertions are not raced by a late reply.
        waitFor(() -> feed.total > 0 && news.total > 0 && !"--".equals(text(tools, R.id.text_project_count)));
        // The shown count and user name are captured now so the test can prove that a data-less
        // reply leaves them alone.
        String count = text(tools, R.id.text_project_count);
        String name = text(user, R.id.user_name_text);

        // The feed and news totals are known to be above zero from the wait, so a drop to 0 shows
        // the reply was applied.
        replyWithoutData(feed, 4097, new GetPlanListRequest("0", "0", "0", "", 0, 12, null, 0));
        assertEquals(0, feed.total);
        replyWithoutData(news, 4097, new GetActivityInfoRequest(0, 0, 12, null, 0));
        assertEquals(0, news.total);
        // The project list may have loaded nothing, so its total is forced to 1 to make the drop
        // to 0 visible.
        projects.total = 1;
        replyWithoutData(projects, 0x1001, new ProjectListRequest(0, 0, 12, null, 0));
        assertEquals(0, projects.total);
        replyWithoutData(tools, 0x1001, new UserProjectsRequest(null, 0));
        assertEquals(count, text(tools, R.id.text_project_count));
        replyWithoutData(user, 0x1001, new UserInfoRequest(null, 0));
        assertEquals(name, text(user, R.id.user_name_text));
    }

    /** Takes the page's view away and gives it a new one while the page stays, as a pager does. */
    static void recreateView(Fragment page) {
        // Each commit is followed by executePendingTransactions, so the detach has fully destroyed
        // the view before the attach builds a new one.
        FragmentManager fm = page.getFragmentManager();
        fm.beginTransaction().detach(page).commit();
        fm.executePendingTransactions();
        // The attach reuses the same fragment instance, so its fields and any listeners it
        // registered stay, while onCreateView runs again.
        fm.beginTransaction().attach(page).commit();
        fm.executePendingTransactions();
    }

    @Test
    public void pagesWithRecreatedViewsHearEachEventOnce() throws Exception {
        login();
        FragmentUserCenter user = page(openAllPages().getSupportFragmentManager(), FragmentUserCenter.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectsActivity.class).putExtra("type", 0);
        FragmentProjectList projects = page(start(ProjectsActivity.class, intent).getSupportFragmentManager(), FragmentProjectList.class);
        recreateView(user);
        recreateView(projects);

        // With the cached data cleared, the next IndexHolder event should put the user centre in
        // its logged-out state.
        MyApp.cache.clearData();
        EventBus.getDefault().post(new IndexHolder(2));
        assertEquals(View.VISIBLE, user.getView().findViewById(R.id.btn_login_or_register).getVisibility());
        // The row count is read first; a page that had subscribed twice after its view was rebuilt
        // would gain two rows instead of one.
        int rows = projects.mProjectSimples.size();
        ProjectSimple project = new ProjectSimple();
        project.setProgress("1");
        EventBus.getDefault().post(new ProjectHolder(project));
        assertEquals(rows + 1, projects.mProjectSimples.size());
    }
}
