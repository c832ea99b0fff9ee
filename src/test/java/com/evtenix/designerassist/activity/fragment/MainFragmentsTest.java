package com.evtenix.designerassist.activity.fragment;

import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.http.request.GetActivityInfoRequest;
import com.evtenix.designerassist.http.request.GetPlanListRequest;
import com.evtenix.designerassist.http.request.ProjectListRequest;
import com.evtenix.designerassist.http.request.UserInfoRequest;
import com.evtenix.designerassist.http.request.UserProjectsRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

/** The main screen's pages and the project list pages across their lifetimes. */
public class MainFragmentsTest extends AppTest {

    /** The reply handler that a page of this class builds for itself (a collected page: null). */
    static Handler handlerOf(Class<? extends Fragment> page, String handler, Fragment fragment) throws Exception {
        Constructor<?> make = Class.forName(page.getPackage().getName() + "." + handler).getDeclaredConstructor(page);
        make.setAccessible(true);
        return (Handler) make.newInstance(fragment);
    }

    @Test
    public void failedRepliesToPagesThatAreGoneAreDropped() throws Exception {
        login();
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
                Handler handler = handlerOf(type, (String) page[1], gone);
                handler.handleMessage(Message.obtain(handler, (Integer) page[2], page[3]));
            }
        }
        assertNull(ShadowToast.getLatestToast());
    }
}
