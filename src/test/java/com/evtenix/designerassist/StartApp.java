/*
 * Runs the app end to end under Robolectric with a local API server. It follows each screen the
 * app opens until one opens nothing more, printing each screen's visible texts as it leaves it. At
 * the end it prints the last screen's texts and saves a PNG of it. Host starts the activities and
 * services, and the loop drains the main looper between steps.
 */
package com.evtenix.designerassist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import apistandin.ApiServer;

/**
 * The README's start: runs the app under Robolectric as Android would. It starts the API stand-in
 * on this machine, opens the launcher activity the manifest names, runs the services the app
 * starts and follows the screens it opens (a first run goes through the guide), then prints what
 * the main screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; its address is published before the launcher
        // activity is created.
        ApiServer server = ApiServer.start(0);
        System.setProperty("designerassist.api", server.baseUrl());
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = Host.launch(launcher);
            // Each turn starts the services the screen asked for and advances the main looper by
            // two seconds so delayed posts run. It records the texts before tapping through any
            // guide, then takes the next started activity, and stops when there is none.
            while (true) {
                Host.runServices();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                String shown = texts(screen);
                tapThroughGuide(screen);
                Activity next = Host.nextActivity();
                if (next == null) {
                    break;
                }
                // The texts are printed only once the screen has been left; the final screen is
                // printed after the loop.
                System.out.println(shown);
                screen = next;
            }
            // The main looper is run for about two seconds of real time so worker threads can
            // answer and their results reach the UI.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println(texts(screen));
            screenshot(screen, "target/screenshot.png");
        } finally {
            server.stop();
        }
    }

    /** On the guide, the last page's tap opens the main screen. */
    private static void tapThroughGuide(Activity screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_view);
        if (pager != null) {
            // Jumping to the last page brings its view into the pager, so its click listener can
            // be reached.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    pager.getChildAt(i).performClick();
                }
            }
        }
    }

    /** The screen's name and the texts it shows. */
    private static String texts(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        return "[" + screen.getClass().getSimpleName() + "]" + texts;
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(Activity screen, String path) throws Exception {
        View root = screen.getWindow().getDecorView();
        // A decor view that has not been laid out has zero size, and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("screenshot: " + path);
    }
}
