/*
 * Checks the app's screens broadly instead of one flow at a time. The main sweep seeds a project,
 * plan, note and contact straight on the server, then opens every activity in the manifest with
 * the extras its callers pass. A screen is flagged if it finishes, shows a toast, logs an error or
 * throws. Further tests feed messages to screen handlers whose screen is gone, press back on the
 * screens no flow reaches, and walk the password form's checks. api() and settle() support the
 * sweep: api() writes data the way the app does, and settle() lets each screen's requests and
 * their replies finish before it is judged.
 */
package com.evtenix.designerassist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.activity.user.MyConsultActivity;
import com.evtenix.designerassist.activity.user.MySchemesActivity;
import com.evtenix.designerassist.activity.user.SetPswActivity;
import com.evtenix.designerassist.activity.user.UserInfoActivity;
import com.evtenix.designerassist.entity.Community;
import com.evtenix.designerassist.entity.Contact;
import com.evtenix.designerassist.entity.Note;
import com.evtenix.designerassist.entity.Token;
import com.evtenix.designerassist.http.request.*;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;
import com.evtenix.designerassist.util.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class EveryScreenTest extends AppTest {

    /** Calls the stand-in as the app does, signed with the cached token, and returns its data. */
    private static JsonObject api(String path, String... pairs) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            body.addProperty(pairs[i], pairs[i + 1]);
        }
        Token t = MyApp.cache.token;
        // The signed string is path plus "/", the same path the URL carries, so the two must stay
        // in step.
        String sign = AccessTokenBuilder.buildAccessToken(t.getUser_id(), t.getToken(), path + "/");
        HttpURLConnection con = (HttpURLConnection) new URL(server.baseUrl() + path + "/?access-token=" + sign).openConnection();
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            // The JSON body is UTF-8 encoded, passed through BodyEncoder, and written as UTF-8
            // text.
            out.write(BodyEncoder.encode(body.toString().getBytes("UTF-8")).getBytes("UTF-8"));
        }
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(con.getInputStream(), "UTF-8")).getAsJsonObject();
        assertEquals(reply.toString(), "10000", reply.get("code").getAsString());
        return reply.getAsJsonObject("data");
    }

    /** Runs the main looper until no request of the app is on its way and nothing more is queued. */
    private static void settle() throws Exception {
        // The executor that runs the app's HTTP requests is a private static field, read by
        // reflection.
        Field f = HttpUtils.class.getDeclaredField("EXECUTOR");
        f.setAccessible(true);
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
        // Idling the looper can start new requests, so a single quiet check could miss them. The
        // loop needs three passes in a row that end with an idle pool and an empty queue, and any
        // busy pass sets the count back to 0.
        for (int quiet = 0; quiet < 3; ) {
            waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    @Test
    public void everyActivityOpensFromItsCallersIntent() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        JsonArray news = api("information/list", "isAbroad", "0", "offset", "0", "limit", "10").getAsJsonArray("rows");
        // The first news item's picture URL serves as the file URL for the seeded project and
        // plan.
        String picture = news.get(0).getAsJsonObject().get("list_url").getAsString();
        String project = api("project/create-project", "title", "老房翻新", "progress", "1", "fileUrl", picture).get("id").getAsString();
        String plan = api("project/create-plan", "projId", project, "planTitle", "客厅方案", "fileUrl", picture).get("id").getAsString();
        api("project/create-note", "projId", project, "title", "量房");
        api("project/create-contact", "projId", project, "contactName", "王工", "contactPhone", "13900000001");
        Note note = GsonFactory.createGson().fromJson(
                api("project/get-user-notes", "offset", "0", "limit", "10").getAsJsonArray("rows").get(0), Note.class);
        Contact contact = GsonFactory.createGson().fromJson(
                api("project/get-user-contacts", "offset", "0", "limit", "10").getAsJsonArray("rows").get(0), Contact.class);
        Community community = GsonFactory.createGson().fromJson(news.get(0), Community.class);
        ArrayList<String> imgs = new ArrayList<>();
        // Needs at least three news rows for the image browser's list.
        for (int i = 0; i < 3; i++) {
            imgs.add(news.get(i).getAsJsonObject().get("list_url").getAsString());
        }

        // Keyed by simple class name; any activity not listed gets an empty Intent.
        Map<String, Intent> extras = new HashMap<>();
        extras.put("CommentListActivity", new Intent().putExtra("planId", "1"));
        extras.put("CommunityDetailActivity", new Intent().putExtra("community", community));
        extras.put("CreateContactActivity", new Intent().putExtra("projectId", project).putExtra("name", "李工").putExtra("phone", "13900000002"));
        extras.put("CreateNoteActivity", new Intent().putExtra("projectId", project));
        extras.put("CreatePlanActivity", new Intent().putExtra("projectId", project));
        extras.put("ImageBrowseActivity", new Intent().putExtra("position", 1).putStringArrayListExtra("imgs", imgs));
        extras.put("NoteDetailActivity", new Intent().putExtra("note", note));
        extras.put("PlanDetailActivity", new Intent().putExtra("planId", "1").putExtra("position", 0));
        extras.put("PlanSearchResultActivity", new Intent().putExtra("keytag", "1").putExtra("search_text", "收纳").putExtra("flag", 1));
        extras.put("ProjContactsActivity", new Intent().putExtra("projectId", project));
        extras.put("ProjNoteActivity", new Intent().putExtra("projectId", project));
        extras.put("ProjPlanDetailActivity", new Intent().putExtra("planId", plan));
        extras.put("ProjPlansActivity", new Intent().putExtra("projectId", project));
        extras.put("ProjectDetailActivity", new Intent().putExtra("projectId", project).putExtra("title", "老房翻新"));
        extras.put("ProjectsActivity", new Intent().putExtra("type", 0));
        extras.put("UpdateContactActivity", new Intent().putExtra("contact", contact));
        extras.put("UpdateNoteActivity", new Intent().putExtra("note", note));
        extras.put("UpdatePlanActivity", new Intent().putExtra("planId", plan));
        extras.put("UpdateProjectActivity", new Intent().putExtra("projectId", project));

        StringBuilder broken = new StringBuilder();
        // The manifest's activity list, so a newly declared screen is swept without changing this
        // test.
        ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            Intent intent = extras.containsKey(name) ? extras.get(name) : new Intent();
            // Sets the target on the mapped Intent itself; each name appears once in the manifest,
            // so no Intent is reused.
            intent.setClassName(app, info.name);
            // Toasts and logs are cleared per screen, so each finding belongs to the screen just
            // launched.
            ShadowToast.reset();
            ShadowLog.clear();
            try {
                Activity activity = Host.launch(intent);
                settle();
                // Any toast counts, a success message included, because an opened screen is
                // expected to stay silent.
                if (activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null) {
                    broken.append(name).append(" finishing ").append(activity.isFinishing())
                            .append(" toast ").append(ShadowToast.getTextOfLatestToast()).append('\n');
                }
                for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
                    // Log.ERROR and above, so ERROR and ASSERT entries are both reported.
                    if (log.type >= Log.ERROR) {
                        broken.append(name).append(" logs ").append(log.msg).append(' ').append(log.throwable).append('\n');
                    }
                }
            } catch (Exception e) {
                broken.append(name).append(": ").append(e).append('\n');
            }
        }
        // Collecting first and comparing against "" makes one failure list every broken screen.
        assertEquals("", broken.toString());
    }

    /**
     * A reply that comes after its screen was closed and collected (the handler's weak reference
     * is empty) is dropped: here the reply of a request that got no answer, what 0x1001.
     */
    @Test
    public void repliesToScreensThatAreGoneAreDropped() throws Exception {
        login();
        // Each pair is a screen and the request class its MyHandler receives replies of.
        Object[][] handlers = {
                {CommentListActivity.class, AddCommentRequest.class},
                {CreateContactActivity.class, CreateContactRequest.class},
                {CreateNoteActivity.class, CreateNoteRequest.class},
                {PlanSearchActivity.class, GetPlanTagsRequest.class},
                {ProjNoteActivity.class, GetProjectNotesRequest.class},
                {SetupActivity.class, LogoutRequest.class},
                {UpdateContactActivity.class, UpdateContactRequest.class},
                {FeedBackActivity.class, AddFeedbackRequest.class},
                {UpdateNoteActivity.class, UpdateNoteRequest.class},
                {PlanSearchResultActivity.class, SearchPlansRequest.class},
                {ProjContactsActivity.class, GetProjectContactsRequest.class},
                {ProjPlansActivity.class, ProjectPlansRequest.class},
                {ProjectDetailActivity.class, ProjectDetailRequest.class},
        };
        for (Object[] h : handlers) {
            // Takes the nested MyHandler class and its first declared constructor.
            Constructor<?> make = Class.forName(((Class<?>) h[0]).getName() + "$MyHandler").getDeclaredConstructors()[0];
            make.setAccessible(true);
            // An array of one null is the constructor's single argument, so the handler holds no
            // screen.
            Handler handler = (Handler) make.newInstance(new Object[1]);
            Constructor<?> request = ((Class<?>) h[1]).getConstructors()[0];
            Object[] args = new Object[request.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = request.getParameterTypes()[i];
                // int gets 0, boolean false and everything else null, so the request can be built
                // without real values; any other primitive parameter would make newInstance fail.
                args[i] = type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
            }
            // There is no assertion: the test passes as long as handleMessage throws nothing for
            // message what 0x1001.
            handler.handleMessage(Message.obtain(null, 0x1001, request.newInstance(args)));
        }
    }

    @Test
    public void newsDetailOpenedWithoutItsNewsSharesNothing() throws Exception {
        // Opened without the community extra that callers normally pass, so sharing has no news to
        // share and the screen must stay open.
        Activity detail = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class));
        click(detail, R.id.btn_share);
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theRemainingScreensGoBack() throws Exception {
        Class<?>[] screens = {InfoDetailActivity.class, UserInfoActivity.class, MyConsultActivity.class,
                MySchemesActivity.class, SetPswActivity.class};
        // Parallel to screens: backs[i] is the id of the back control on screens[i].
        int[] backs = {R.id.back, R.id.bt_back, R.id.header_back_img, R.id.btn_back, R.id.bt_back};
        for (int i = 0; i < screens.length; i++) {
            Activity activity = Host.launch(new Intent(RuntimeEnvironment.getApplication(), screens[i]));
            assertFalse(activity.isFinishing());
            click(activity, backs[i]);
            // The class name is the failure message, naming the screen whose back did nothing.
            assertTrue(screens[i].getName(), activity.isFinishing());
        }
    }

    @Test
    public void setPswChecksNewThenConfirmedPassword() throws Exception {
        SetPswActivity activity = start(SetPswActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetPswActivity.class)
                .putExtra("strPhone", "13800000000"));
        // Each case is {new password, confirmation, expected toast}, and null means no toast. The
        // new password is checked first, and both must have 6 to 16 characters. The lengths are
        // counted after trimming: " " counts as empty, and the padded 17-character value trims to
        // 15, so it passes and only the mismatch fails. It then equals "123456789012345", and no
        // toast shows.
        String[][] cases = {
                {"", "123456", "密码不能为空"},
                {"12345", "123456", "密码长度不可小于6位"},
                {"12345678901234567", "123456", "密码长度不可大于16位"},
                {"123456", " ", "密码不能为空"},
                {"123456", "12345", "密码长度不可小于6位"},
                {"123456", "12345678901234567", "密码长度不可大于16位"},
                {" 123456789012345 ", "654321", "两次输入的密码不一致"},
                {" 123456789012345 ", "123456789012345", null},
        };
        for (String[] c : cases) {
            // Cleared each case, so the null expected for the last case means that click produced
            // no toast.
            ShadowToast.reset();
            type(activity, R.id.et_new_pw, c[0]);
            type(activity, R.id.et_confirm_psw, c[1]);
            click(activity, R.id.tv_complete);
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // The screen is expected to still be open right after the valid case.
        assertFalse(activity.isFinishing());
    }
}
