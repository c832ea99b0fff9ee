/*
 * Tests the user centre tab of MainActivity and the profile editor it opens, for a logged-out
 * user, a logged-in one, and one whose stored token is rejected. Helpers open the tab, tap a view
 * and report the class of the activity started next, and open and save EditUserActivity. Started
 * activities are taken from the application's shadow, so each check takes the one intent the
 * preceding tap queued. The edit test needs login and a loaded MyApp.cache.user before opening the
 * editor, because the first field is compared with the cached nickname.
 */
package com.evtenix.designerassist.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.MainActivity;
import com.evtenix.designerassist.activity.SetupActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.entity.Token;
import com.evtenix.designerassist.util.GsonFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /** The main screen on its user centre tab. */
    private static MainActivity userCentre() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, R.id.main_tab_user_center);
        return main;
    }

    /** Taps a view and returns the class of the activity it opened, or null. */
    private static Class<?> opened(Activity from, int id) throws Exception {
        click(from, id);
        return next();
    }

    private static Class<?> next() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when the tap started nothing, and otherwise the class named in the intent's
        // component.
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void loggedOutUserCentreSendsEachAccountEntryToLogin() throws Exception {
        MainActivity main = userCentre();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login_or_register).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_name_text).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.update_user_img).getVisibility());
        // While logged out, each account entry, favourites, plans, projects and contacts included,
        // leads to LoginActivity.
        for (int id : new int[]{R.id.btn_login_or_register, R.id.btn_favorite, R.id.btn_plans, R.id.btn_projects, R.id.btn_contacts}) {
            assertEquals(LoginActivity.class, opened(main, id));
        }
        // While logged out, the head image starts nothing.
        assertNull(opened(main, R.id.user_head_img));
        // Setup opens without a login.
        assertEquals(SetupActivity.class, opened(main, R.id.setup_img));
    }

    /**
     * Ids of the ten edit fields, in the same order as the values array in the edit test.
     */
    private static final int[] PROFILE = {R.id.edit_nick_name, R.id.edit_user_name, R.id.edit_user_sex,
            R.id.edit_user_birthday, R.id.edit_user_phone, R.id.edit_user_email, R.id.edit_user_address,
            R.id.edit_user_company, R.id.edit_user_price, R.id.edit_user_selfdesc};

    /** Opens the edit screen from the user centre's edit icon. */
    private static Activity editProfile(MainActivity main) throws Exception {
        // The edit icon is the view with id messages_img.
        click(main, R.id.messages_img);
        Activity edit = Host.nextActivity();
        assertTrue(edit instanceof EditUserActivity);
        return edit;
    }

    private static void save(Activity edit) throws Exception {
        click(edit, R.id.btn_update_user);
        // After a successful save the editor finishes itself, and only then is the toast checked.
        waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editedProfileReachesTheStandInAndShowsInTheUserCentre() throws Exception {
        login();
        MainActivity main = userCentre();
        // The user record arrives after the tab opens; waiting for it keeps the nickname check
        // from reading null.
        waitFor(() -> MyApp.cache.user != null);
        Activity edit = editProfile(main);
        assertEquals(MyApp.cache.user.getNickname(), text(edit, R.id.edit_nick_name));
        String[] values = {"小林设计", "林小", "女", "1990-05-01", "13911112222", "lin@example.com",
                "上海市静安区", "小林工作室", "300", "每个角落都有故事"};
        for (int i = 0; i < PROFILE.length; i++) {
            type(edit, PROFILE[i], values[i]);
        }
        save(edit);
        // The user centre shows the nickname in user_name_text and the self-description in
        // user_signature_text.
        waitFor(() -> "小林设计".equals(text(main, R.id.user_name_text)));
        assertEquals("每个角落都有故事", text(main, R.id.user_signature_text));

        // A second save that changes the nickname alone keeps every other field.
        edit = editProfile(main);
        type(edit, R.id.edit_nick_name, "林设计");
        save(edit);
        waitFor(() -> "林设计".equals(text(main, R.id.user_name_text)));
        // Only index 0 changed, so the array now holds what all ten fields should read.
        values[0] = "林设计";
        edit = editProfile(main);
        for (int i = 0; i < PROFILE.length; i++) {
            assertEquals(values[i], text(edit, PROFILE[i]));
        }
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOutAndOpensLogin() throws Exception {
        // A cached token for user "1" whose value the server does not accept.
        MyApp.cache.saveToken(GsonFactory.createGson().fromJson("{\"user_id\":\"1\",\"token\":\"expired\"}", Token.class));
        MainActivity main = userCentre();
        // Rejection clears the cached token, and the idle that follows delivers the toast and the
        // start of LoginActivity.
        waitFor(() -> MyApp.cache.token == null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, next());
        // The tab returns to its logged-out look.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login_or_register).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_name_text).getVisibility());
    }
}
