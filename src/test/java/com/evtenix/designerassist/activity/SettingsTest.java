/*
 * Checks the user centre tab of MainActivity and the screens reached from it: the profile after
 * login, where each entry leads, logout clearing both the cached and the stored login, the
 * settings actions, and the feedback form's checks and submission. Activities start through
 * AppTest's start, and opened reads the next started intent from the application shadow.
 * Robolectric's getNextStartedActivity removes the intent it returns, so each tap is checked on
 * its own.
 */
package com.evtenix.designerassist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.anupcowkur.reservoir.Reservoir;
import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.activity.user.EditUserActivity;
import com.evtenix.designerassist.activity.user.MyContactsActivity;
import com.evtenix.designerassist.activity.user.MyFavoriteActivity;
import com.evtenix.designerassist.activity.user.MyPlansActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The main screen on its user centre tab. */
    private static MainActivity userCentre() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // Clicking the tab only switches the view; callers still wait for the profile to load.
        click(main, R.id.main_tab_user_center);
        return main;
    }

    /** Taps a view and returns the class of the activity it opened, or null. */
    private static Class<?> opened(Activity from, int id) throws Exception {
        click(from, id);
        // Read from the application shadow rather than one activity's, so a start made by any
        // activity is seen; null means the tap started nothing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void userCentreShowsTheProfileAndOpensEachEntry() throws Exception {
        login();
        MainActivity main = userCentre();
        waitFor(() -> "演示用户".equals(text(main, R.id.user_name_text)));
        assertEquals("用心做好每一个家", text(main, R.id.user_signature_text));
        assertEquals(View.GONE, main.findViewById(R.id.btn_login_or_register).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.update_user_img).getVisibility());
        assertEquals("演示用户", MyApp.cache.user.getNickname());
        ImageView avatar = (ImageView) main.findViewById(R.id.user_head_img);
        // The avatar loads asynchronously; this waits until it has been decoded into a bitmap 64
        // pixels wide.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);

        assertEquals(SetupActivity.class, opened(main, R.id.setup_img));
        assertEquals(MyFavoriteActivity.class, opened(main, R.id.btn_favorite));
        assertEquals(MyPlansActivity.class, opened(main, R.id.btn_plans));
        assertEquals(ProjectsActivity.class, opened(main, R.id.btn_projects));
        assertEquals(MyContactsActivity.class, opened(main, R.id.btn_contacts));
        // Both the avatar and the messages icon lead to EditUserActivity.
        assertEquals(EditUserActivity.class, opened(main, R.id.user_head_img));
        assertEquals(EditUserActivity.class, opened(main, R.id.messages_img));
    }

    @Test
    public void logoutClearsTheLoginAndRefreshesTheUserCentre() throws Exception {
        login();
        MainActivity main = userCentre();
        waitFor(() -> "演示用户".equals(text(main, R.id.user_name_text)));
        click(main, R.id.setup_img);
        Activity setup = Host.nextActivity();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.btn_logout).getVisibility());

        click(setup, R.id.btn_logout);
        waitFor(setup::isFinishing);
        assertEquals("已退出登录", toast());
        // Logout must clear the in-memory token and user and also remove the persisted token entry
        // from Reservoir.
        assertNull(MyApp.cache.token);
        assertNull(MyApp.cache.user);
        assertFalse(Reservoir.contains("cache_token_info"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login_or_register).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_name_text).getVisibility());
        assertEquals("个性签名...", text(main, R.id.user_signature_text));

        // A settings screen opened while logged out hides the logout button as INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, start(SetupActivity.class, intent(SetupActivity.class))
                .findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void settingsDialTheCompanyCheckForUpdatesAndOpenFeedbackAndAbout() throws Exception {
        SetupActivity setup = start(SetupActivity.class, intent(SetupActivity.class));
        click(setup, R.id.btn_setting_lxwm);
        Intent dial = shadowOf(setup).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The contact entry opens the dialer with the number filled in rather than placing a call.
        assertEquals("tel:000-00000000", dial.getDataString());

        // Clearing the log first makes get(0) the first message logged under that tag by this
        // click.
        ShadowLog.clear();
        // The update check starts no activity; its only visible effect is the log line.
        assertNull(opened(setup, R.id.btn_setting_update));
        assertTrue(ShadowLog.getLogsForTag("UmengUpdateAgent").get(0).msg.contains("forced update check"));

        assertEquals(FeedBackActivity.class, opened(setup, R.id.btn_setting_yjfk));
        click(setup, R.id.btn_setting_abus);
        Activity about = Host.nextActivity();
        assertTrue(about instanceof AboutAppActivity);
        click(about, R.id.btn_back);
        assertTrue(about.isFinishing());
        click(setup, R.id.btn_title_back);
        assertTrue(setup.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyFieldsAndSendsTheRest() throws Exception {
        FeedBackActivity feedback = start(FeedBackActivity.class, intent(FeedBackActivity.class));
        // Empty fields are reported one at a time in a fixed order, name, then contact, then
        // content, and nothing reaches the server until all three are filled.
        click(feedback, R.id.feed_back_button);
        assertEquals("请留下您的姓名", toast());
        type(feedback, R.id.feed_back_username, "李雷");
        click(feedback, R.id.feed_back_button);
        assertEquals("请留下您的联系方式", toast());
        type(feedback, R.id.feed_back_contact, "13911112222");
        click(feedback, R.id.feed_back_button);
        assertEquals("请输入您的宝贵意见", toast());
        assertNull(server.lastFeedback());

        type(feedback, R.id.feedback_content, "希望能按风格筛选方案");
        click(feedback, R.id.feed_back_button);
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的宝贵意见", toast());
        String sent = server.lastFeedback();
        // The sent body must hold the three fields under their JSON keys plus the device model
        // from Build.MODEL.
        assertTrue(sent, sent.contains("\"user_name\":\"李雷\"") && sent.contains("\"contact_way\":\"13911112222\"")
                && sent.contains("\"content\":\"希望能按风格筛选方案\"") && sent.contains("\"model\":\"" + android.os.Build.MODEL + "\""));
    }
}
