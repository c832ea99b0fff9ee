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
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void loggedOutUserCentreSendsEachAccountEntryToLogin() throws Exception {
        MainActivity main = userCentre();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login_or_register).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_name_text).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.update_user_img).getVisibility());
        for (int id : new int[]{R.id.btn_login_or_register, R.id.btn_favorite, R.id.btn_plans, R.id.btn_projects, R.id.btn_contacts}) {
            assertEquals(LoginActivity.class, opened(main, id));
        }
        assertNull(opened(main, R.id.user_head_img));
        assertEquals(SetupActivity.class, opened(main, R.id.setup_img));
    }

    @Test
    public void editedProfileReachesTheStandInAndShowsInTheUserCentre() throws Exception {
        login();
        MainActivity main = userCentre();
        waitFor(() -> MyApp.cache.user != null);
        click(main, R.id.messages_img);
        Activity edit = Host.nextActivity();
        assertTrue(edit instanceof EditUserActivity);
        assertEquals(MyApp.cache.user.getNickname(), text(edit, R.id.edit_nick_name));
        assertEquals("13800000000", text(edit, R.id.edit_user_phone));

        type(edit, R.id.edit_nick_name, "小林设计");
        type(edit, R.id.edit_user_selfdesc, "每个角落都有故事");
        click(edit, R.id.btn_update_user);
        waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "小林设计".equals(text(main, R.id.user_name_text)));
        assertEquals("每个角落都有故事", text(main, R.id.user_signature_text));
        assertEquals("小林设计", MyApp.cache.user.getNickname());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOutAndOpensLogin() throws Exception {
        MyApp.cache.saveToken(GsonFactory.createGson().fromJson("{\"user_id\":\"1\",\"token\":\"expired\"}", Token.class));
        MainActivity main = userCentre();
        waitFor(() -> MyApp.cache.token == null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, next());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login_or_register).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_name_text).getVisibility());
    }
}
