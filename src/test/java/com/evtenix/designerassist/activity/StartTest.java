/*
 * Covers startup and the main screen. launchApp starts the launcher activity, runs pending
 * services and advances the main looper two seconds, so the splash finishes and hands over to the
 * next activity. The first run goes to a three-page guide and records that it was seen, while a
 * later run goes straight to MainActivity. The main screen's tabs each show their own fragment and
 * hide the last, and the back key exits only on a second press that comes soon after the first.
 */
package com.evtenix.designerassist.activity;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.anupcowkur.reservoir.Reservoir;
import com.evtenix.designerassist.activity.init.SplashActivity;
import com.evtenix.designerassist.activity.init.WelcomeActivity;
import com.evtenix.designerassist.common.CacheManager;
import com.evtenix.designerassist.entity.PlanConditions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartTest extends AppTest {

    private static Activity launchApp() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Host.launch(launcher);
        assertTrue(splash instanceof SplashActivity);
        // Services run before the clock moves; the looper then advances two seconds so work the
        // splash posted with a delay up to that length runs.
        Host.runServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return Host.nextActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen() throws Exception {
        Activity guide = launchApp();
        assertTrue(guide instanceof WelcomeActivity);
        assertTrue(Reservoir.contains("plan_conditions"));
        // Launch also stores plan conditions, and their zone must not be empty.
        assertFalse(Reservoir.get("plan_conditions", PlanConditions.class).zone.isEmpty());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // Pages through to the last page and lets the pager settle, then clicks each page view
        // that has a click listener; that click must finish the guide.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertTrue(guide.isFinishing());
        assertTrue(Host.nextActivity() instanceof MainActivity);
        // The saved guide flag is what sends later launches straight to MainActivity, as
        // laterRunOpensTheMainScreen sets up by hand.
        assertTrue(CacheManager.getInstance().getGuideActivity());
    }

    @Test
    public void laterRunOpensTheMainScreen() throws Exception {
        CacheManager.getInstance().saveGuideActivity(true);
        assertTrue(launchApp() instanceof MainActivity);
    }

    @Test
    public void tabsSwitchTheFourPartsAndBackTwiceLeaves() throws Exception {
        MainActivity.enableExit = false;
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertShown(main.fragmentMain);
        click(main, R.id.main_tab_projects);
        assertShown(main.fragmentTools);
        // Showing another tab hides the previous fragment's view with GONE.
        assertEquals(View.GONE, main.fragmentMain.getView().getVisibility());
        click(main, R.id.main_tab_study);
        assertShown(main.fragmentActivityInfos);
        click(main, R.id.main_tab_user_center);
        assertShown(main.fragmentUserCenter);
        click(main, R.id.main_tab_main);
        assertShown(main.fragmentMain);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the exit hint and keeps the activity.
        assertEquals(main.getString(R.string.back_for_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnceThenWaitingStays() throws Exception {
        MainActivity.enableExit = false;
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After three seconds the next press counts as a first press again, so the activity stays
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
    }

    /**
     * A fragment counts as shown only when its view exists and is VISIBLE.
     */
    private static void assertShown(Fragment fragment) {
        assertNotNull(fragment.getView());
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
    }
}
