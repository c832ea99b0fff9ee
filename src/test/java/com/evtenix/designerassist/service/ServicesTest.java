/*
 * Tests UpdateAppService and InitDataService. Before each test a loopback HttpServer serves three
 * files. app.apk sends its body in two latched parts so the download notification can be read
 * midway, gone.apk answers 404, and empty.apk answers 200 with no body. The installed app is also
 * given the signer OURS. startUpdate arms fresh latches and starts the service, archiveHolds sets
 * what the package manager reports for the downloaded file, and finish releases both parts and
 * waits for the final notification text. The InitDataService cases run the queued work through
 * Host.runServices and then check the stored plan conditions and the token-refresh statuses.
 */
package com.evtenix.designerassist.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.anupcowkur.reservoir.Reservoir;
import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.activity.init.SplashActivity;
import com.evtenix.designerassist.activity.user.LoginActivity;
import com.evtenix.designerassist.entity.PlanConditions;
import com.evtenix.designerassist.entity.Token;
import com.evtenix.designerassist.util.AesCipher;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ServicesTest extends AppTest {

    /**
     * 30,000,000 bytes: the first part is SIZE / 10 * 9 = 27,000,000 and the rest is 3,000,000.
     */
    private static final int SIZE = 30000000;
    /**
     * The signer set on the installed app and used as the matching signer in the archive checks.
     */
    private static final Signature OURS = new Signature("30820101a003020102");

    private HttpServer files;
    /**
     * startUpdate replaces both latches, and the file handler waits on whichever pair is current
     * when the request arrives.
     */
    private CountDownLatch firstPart;
    private CountDownLatch rest;

    /** A file server of the test: /app.apk sends its first 90 %, then waits for the test for the rest. */
    @Before
    public void startFileServer() throws Exception {
        // Port 0 lets the system pick a free port, and url reads it back.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/app.apk", ex -> {
            // The declared full length is sent before any body bytes.
            ex.sendResponseHeaders(200, SIZE);
            try (OutputStream out = ex.getResponseBody()) {
                // Each await gives up after 10 s and the bytes are then sent anyway, so a missing
                // countDown only delays the response.
                firstPart.await(10, TimeUnit.SECONDS);
                out.write(new byte[SIZE / 10 * 9]);
                out.flush();
                rest.await(10, TimeUnit.SECONDS);
                out.write(new byte[SIZE / 10]);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        files.createContext("/gone.apk", ex -> {
            // A length of -1 means the response has no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        files.createContext("/empty.apk", ex -> {
            // A success status with a length of -1, so no body follows.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        files.start();
    }

    @After
    public void stopFileServer() {
        files.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/" + name;
    }

    private static Notification shown() {
        Application app = RuntimeEnvironment.getApplication();
        // Id 0 is the notification the service posts and then updates.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private static String says(Notification n) {
        // Joins title and text as "title|text", or gives null when there is no notification.
        return n == null ? null :  n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** Starts the service with the "apkurl" extra, as a caller would; the file waits for the test. */
    private UpdateAppService startUpdate(String url) {
        firstPart = new CountDownLatch(1);
        rest = new CountDownLatch(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAppService.class).putExtra("apkurl", url);
        // create() runs only onCreate, so onStartCommand is called by hand below.
        UpdateAppService service = Robolectric.buildService(UpdateAppService.class, intent).create().get();
        // Killed and started again, the service gets this Intent back, not null.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(intent, 0, 1));
        return service;
    }

    /** The host's reading of the downloaded file: the package and signer it finds in it. */
    private static void archiveHolds(UpdateAppService service, String packageName, Signature signer) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{signer};
        // The path registered must be the service's updateFile, which is where the download is
        // written.
        shadowOf(service.getPackageManager()).setPackageArchiveInfo(service.updateFile.getPath(), info);
    }

    private void finish(String text) throws Exception {
        // Releases both parts; when the first is already released, only the rest is let through.
        firstPart.countDown();
        rest.countDown();
        // Waits until the notification shows the app title and the expected final text.
        waitFor(() -> ("我的APP应用|" + text).equals(says(shown())));
    }

    @Before
    public void signInstalledApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{OURS};
    }

    @Test
    public void updateDownloadsWithProgressThenOffersTheInstall() throws Exception {
        UpdateAppService service = startUpdate(url("app.apk"));
        Notification start = shown();
        assertEquals("开始下载", start.tickerText.toString());
        assertEquals("我的APP应用|0%", says(start));
        assertEquals(2130837549, start.icon);
        // The progress notification opens SplashActivity when tapped.
        assertEquals(SplashActivity.class.getName(), shadowOf(start.contentIntent).getSavedIntent().getComponent().getClassName());

        // Set before the download ends, so the final check sees the installed app's package and
        // signer.
        archiveHolds(service, service.getPackageName(), OURS);
        // Releases only the first 27,000,000 bytes; the rest stays held back.
        firstPart.countDown();
        // The last tenth step before the file server waits, past 21 MB of the 30 MB.
        waitFor(() -> "正在下载|81%".equals(says(shown())));
        finish("下载完成,点击安装。");

        Notification done = shown();
        // Completion plays the default sound.
        assertEquals(Notification.DEFAULT_SOUND, done.defaults);
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(service.updateFile), install.getData());
        // All 30,000,000 bytes reach updateFile.
        assertEquals(SIZE, service.updateFile.length());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void updateFailsAndStopsForAFileNotSignedAsThisAppMissingOrEmpty() throws Exception {
        // Three cases by index: 0 registers no archive info, 1 has this package with a different
        // signer, and 2 has another package with the app's own signer.
        String[] packages = {null, RuntimeEnvironment.getApplication().getPackageName(), "com.other.app"};
        Signature[] signers = {null, new Signature("30820101a0030201ff"), OURS};
        for (int i = 0; i < packages.length; i++) {
            UpdateAppService service = startUpdate(url("app.apk"));
            if (packages[i] != null) {
                archiveHolds(service, packages[i], signers[i]);
            }
            finish("下载失败,请稍后重试。");
            // A rejected file is deleted, and the notification goes back to opening
            // SplashActivity.
            assertFalse(service.updateFile.exists());
            assertEquals(SplashActivity.class.getName(),
                    shadowOf(shown().contentIntent).getSavedIntent().getComponent().getClassName());
            assertTrue(shadowOf(service).isStoppedBySelf());
        }
        for (String name : new String[]{"gone.apk", "empty.apk"}) {
            UpdateAppService service = startUpdate(url(name));
            finish("下载失败,请稍后重试。");
            // After a 404 or an empty body, the file is left with length 0.
            assertEquals(0, service.updateFile.length());
            assertTrue(shadowOf(service).isStoppedBySelf());
        }
    }

    @Test
    public void planConditionsAreStoredForTheFeedFilters() throws Exception {
        // The cache starts without the conditions.
        assertFalse(Reservoir.contains(InitDataService.CMD_PLAN_CONDITIONS));
        InitDataService.refreshConditions(RuntimeEnvironment.getApplication());
        // refreshConditions only queues the work, and runServices then executes it.
        Host.runServices();
        PlanConditions conditions = Reservoir.get("plan_conditions", PlanConditions.class);
        // Seven zones headed by the all-spaces entry, eight styles and a non-empty designer list.
        assertEquals(7, conditions.zone.size());
        assertEquals("全部空间", conditions.zone.get(0).getName());
        assertEquals(8, conditions.style.size());
        assertFalse(conditions.designer.isEmpty());
    }

    private static int refresh() throws Exception {
        // -1 stays if the callback never runs, so a missing status shows up in the assert.
        final int[] state = {-1};
        InitDataService.refreshToken(RuntimeEnvironment.getApplication(), s -> state[0] = s);
        Host.runServices();
        return state[0];
    }

    @Test
    public void refreshTokenLogsInAgainWithTheCachedAccount() throws Exception {
        // Asked twice before either runs: each caller gets a status.
        final int[] first = {-1};
        InitDataService.refreshToken(RuntimeEnvironment.getApplication(), s -> first[0] = s);
        // With no account cached, both waiting callers get status 3.
        assertEquals(3, refresh());
        assertEquals(3, first[0]);

        // As LoginActivity leaves it: the account and the encrypted password beside the token.
        LoginActivity screen = start(LoginActivity.class, new Intent());
        type(screen, R.id.tvUserName, "13800000000");
        type(screen, R.id.tvPassword, "123456");
        click(screen, R.id.btnLogin);
        waitFor(screen::isFinishing);
        // old keeps the token the login saved.
        Token old = MyApp.cache.token;
        assertEquals("13800000000", old.getAccount());
        // The saved password is not stored as plain text.
        assertFalse(old.getPassword().contains("123456"));
        // Status 1 is a fresh login: the token changes, and the saved password still decrypts
        // through AesCipher with the user id to the typed password.
        assertEquals(1, refresh());
        assertFalse(old.getToken().equals(MyApp.cache.token.getToken()));
        assertEquals("123456", AesCipher.decrypt(MyApp.cache.token.getUser_id(), MyApp.cache.token.getPassword()));

        // A stored password that doesn't decrypt: the login is refused and the token stays.
        old = MyApp.cache.token;
        old.setPassword("00");
        MyApp.cache.saveToken(old);
        // Status 0 is a refused login, and the cached token is left as it was.
        assertEquals(0, refresh());
        assertEquals(old.getToken(), MyApp.cache.token.getToken());
    }
}
