package com.evtenix.designerassist;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.entity.Token;
import com.evtenix.designerassist.http.request.LoginRequest;
import com.evtenix.designerassist.http.rspdata.RspLoginData;
import com.evtenix.designerassist.service.InitDataService;
import com.evtenix.designerassist.util.GsonFactory;
import com.lidroid.xutils.http.ResponseStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import apistandin.ApiServer;
import de.greenrobot.event.EventBus;

/**
 * Base of the screen tests: the API stand-in runs on this machine for each test class, the app's
 * base address points at it, and each test starts with no login and no EventBus subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(0);
        System.setProperty("designerassist.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetApp() throws Exception {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MyApp.cache.clearData();
    }

    /**
     * Logs in with the stand-in's demo account (13800000000 / 123456) as InitDataService does, and
     * keeps the token in the app's cache.
     */
    protected static Token login() throws Exception {
        ResponseStream reply = new LoginRequest("13800000000", "123456", "", null, 0)
                .buildRequest(RuntimeEnvironment.getApplication());
        Token token = GsonFactory.createGson().fromJson(
                new String(InitDataService.readStream(reply.getBaseStream()), "UTF-8"), RspLoginData.class).data;
        MyApp.cache.saveToken(token);
        return token;
    }

    /** Whether a pulled list shows its refreshing row (its first row) or its loading row below. */
    protected static boolean refreshing(PullToRefreshBase<ListView> list) {
        ListView rows = list.getRefreshableView();
        return rows.getAdapter() != null && list.getContext().getString(R.string.ptr_refreshing_label)
                .equals(label(rows.getAdapter().getView(0, null, rows)))
                || list.getContext().getString(R.string.ptr_loading_label)
                .equals(label(list.getChildAt(list.getChildCount() - 1)));
    }

    private static String label(View row) {
        return ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
    }

    /** Runs the main looper until the condition holds, while the worker threads answer. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
