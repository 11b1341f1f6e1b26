/*
 * Drives the app's update flow against MerchantServer. The login screen's version check starts
 * AppUpdateActivity, whose buttons put the update off, start DownloadService, open a browser for a
 * redirect, or quit on a forced update. runDownload runs each download by hand: it takes the
 * service intent the screen started and handles it on the test thread, so progress, failure and
 * install can be asserted right after. Failures come from stopping the server or from
 * cutOffHalfway's socket on the same port. Each such test restarts the server in a finally block,
 * so the later steps and stopServer still have one.
 */
package com.m2c2017.m2cmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.moudle.login.LoginActivity;
import com.m2c2017.m2cmerchant.utils.FileUtil;
import com.m2c2017.m2cmerchant.utils.PreUtil;
import com.m2c2017.m2cmerchant.utils.app.AppHelper;
import com.m2c2017.m2cmerchant.utils.app.AppUpdateActivity;
import com.m2c2017.m2cmerchant.utils.app.download.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stub.server.MerchantServer;

public class AppUpdateTest extends AppTestBase {
    /**
     * The update tip the screen is expected to show unchanged for the offered version, line breaks
     * included.
     */
    private static final String TIP = "1. 订单列表支持分页加载\n2. 新增场景数据分析\n3. 修复已知问题";

    /** Opens the login screen and waits until its update check (if it makes one) has been answered. */
    private static LoginActivity loginScreen() {
        final LoginActivity login = start(LoginActivity.class);
        // When M2CApplication's pop-tip value is nonzero, no check is awaited. The first test
        // relies on this after putting the update off, expecting no second offer.
        if (M2CApplication.getmAppUpdPopTip() != 0) {
            return login;
        }
        try {
            // AppHelper's private mActivity is read by reflection. waitFor idles the main looper
            // until the singleton has cleared it, which the test takes as the answer having been
            // handled.
            final Field pending = AppHelper.class.getDeclaredField("mActivity");
            pending.setAccessible(true);
            waitFor(() -> pending.get(AppHelper.getInstance()) == null);
        } catch (NoSuchFieldException e) {
            // A missing field fails the test instead of returning before the answer.
            throw new AssertionError(e);
        }
        return login;
    }

    private static AppUpdateActivity offered() {
        LoginActivity login = loginScreen();
        // The update screen is started with the very intent the login screen produced, so it sees
        // the same extras.
        return start(AppUpdateActivity.class, nextStarted(login, AppUpdateActivity.class));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the download that the update screen started, as the system would. */
    private static void runDownload() {
        // getNextStartedService takes the next queued service intent off the list, so each call
        // handles one request; a retry must have queued a new one.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so the download is over before
        // the next line. Idling the looper then delivers any work posted to the main thread.
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionIsOfferedAtLoginAndWaitPutsItOffForTheRun() {
        AppUpdateActivity update = offered();
        assertEquals("发现新版本 V1.1.0", text(update, R.id.tv_update_title));
        assertEquals(TIP, text(update, R.id.tv_update_content));
        // Putting the update off finishes the screen, and a second login screen in the same run is
        // expected to start nothing.
        click(update, R.id.btn_cancel);
        assertTrue(update.isFinishing());
        assertNull(shadowOf(loginScreen()).getNextStartedActivity());
    }

    @Test
    public void updateDownloadsWithProgressAndInstallsOnlyAFileSignedLikeTheApp() {
        AppUpdateActivity update = offered();
        // Granted before the click, so the screen can go straight to downloading.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(update, R.id.btn_update);
        assertEquals("正在更新", text(update, R.id.tv_update_title));
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_progress).getVisibility());
        // Peeking leaves the intent queued for runDownload while keeping a reference, so the same
        // download can be handled again below under other signature setups.
        Intent service = shadowOf(app()).peekNextStartedService();
        runDownload();

        assertEquals("100%", text(update, R.id.tv_percent));
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.pb_update)).getProgress());
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_content).getVisibility());
        File apk = new File(FileUtil.getInstallPath(), "M2C商家1.1.0.apk");
        // The saved file must be larger than 24576 bytes, and the size recorded in PreUtil's app
        // info must equal its length.
        assertTrue(apk.length() > 24576);
        assertEquals(apk.length(), PreUtil.getAppInfo().getTotalFileSize());
        // the stand-in's file is not signed: no install
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Two more runs of the kept intent follow. First the archive's signature differs from the
        // app's, then it matches, and only the matching run may start the install activity.
        Signature own = new Signature("0a0b0c");
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{own};
        PackageInfo archive = new PackageInfo();
        archive.signatures = new Signature[]{new Signature("0d0e0f")};
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        Robolectric.buildIntentService(DownloadService.class, service).create().handleIntent();
        assertNull(shadowOf(app()).getNextStartedActivity());

        archive.signatures = new Signature[]{own};
        Robolectric.buildIntentService(DownloadService.class, service).create().handleIntent();
        Intent install = shadowOf(app()).getNextStartedActivity();
        // The install request views the downloaded file with the package-archive type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith(".apk"));
    }

    @Test
    public void failedDownloadSaysSoAndRetryDownloadsAgain() {
        AppUpdateActivity update = offered();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(update, R.id.btn_update);
        // Stopping the server before the service runs makes the connection fail. The finally block
        // restarts it on the same port even if runDownload throws, so the retry and stopServer
        // have a server.
        server.stop();
        try {
            runDownload();
        } finally {
            server = MerchantServer.start(PORT, serverDate());
        }
        assertEquals("下载失败", text(update, R.id.tv_percent));
        assertEquals("重新更新", text(update, R.id.btn_cancel_update));
        // With the failure shown, this button retries: it queues a new service intent, which
        // runDownload takes and completes.
        click(update, R.id.btn_cancel_update);
        runDownload();
        assertEquals("100%", text(update, R.id.tv_percent));
    }

    @Test
    public void downloadCutOffHalfwaySaysSoAndTheRetriedDownloadCanBeCancelled() throws Exception {
        AppUpdateActivity update = offered();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(update, R.id.btn_update);
        server.stop();
        // try-with-resources closes the raw socket before the finally block restarts
        // MerchantServer on the port it held.
        try (ServerSocket halfway = cutOffHalfway()) {
            runDownload();
        } finally {
            server = MerchantServer.start(PORT, serverDate());
        }
        assertEquals("下载失败", text(update, R.id.tv_percent));
        // The first click retries the download and the button then offers to cancel; the second
        // click finishes the screen and stops DownloadService.
        click(update, R.id.btn_cancel_update);
        assertEquals("取消更新", text(update, R.id.btn_cancel_update));
        click(update, R.id.btn_cancel_update);
        assertTrue(update.isFinishing());
        assertEquals(DownloadService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    /** Listens on the stand-in's port and sends half of the file it announces, then hangs up. */
    private static ServerSocket cutOffHalfway() throws IOException {
        // Binds the port freed by server.stop() and accepts one client on a background thread. It
        // declares a body of 20000 bytes but sends only 10000 zero bytes before closing, so the
        // reader sees the body end early.
        ServerSocket socket = new ServerSocket(PORT);
        new Thread(() -> {
            try (Socket client = socket.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                // Reads header lines up to the blank line that ends an HTTP request head.
                while (!request.readLine().isEmpty()) {
                    // the request's head is read to its end before the answer
                }
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 20000\r\n\r\n".getBytes());
                client.getOutputStream().write(new byte[10000]);
            } catch (IOException e) {
                // the test's assertions tell
            }
        }).start();
        return socket;
    }

    @Test
    public void loginScreenRecreatedBeforeTheCheckAnswersIsOfferedTheUpdateWithoutACrash() {
        // The activity is recreated right after create, before its check returns, so two login
        // screens have asked.
        Robolectric.buildActivity(LoginActivity.class).create().recreate();
        // each screen that asked gets its answer; the first answer does not use up the second's screen
        for (int i = 0; i < 2; i++) {
            // Peeking waits without consuming. The get that follows removes the start, so the
            // second pass waits for the other answer.
            waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
            assertEquals(AppUpdateActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void redirectOpensTheBrowserAndAForcedUpdateOffersQuitWhichLeavesTheApp() throws Exception {
        // A temporary data file holding a single version entry, marked as redirect and mandatory,
        // replaces the server's default list. The server is restarted to load it.
        File data = File.createTempFile("upg", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("{\"appVersions\": [{\"phoneType\": 2, \"appType\": 1, \"versionNo\": \"1.2\","
                + " \"url\": \"https://example.com/m2c\", \"isRedirect\": 1, \"isMust\": 1, \"upgTip\": \"t\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = MerchantServer.start(PORT, data.getPath(), serverDate());

        LoginActivity login = loginScreen();
        AppUpdateActivity update = start(AppUpdateActivity.class, nextStarted(login, AppUpdateActivity.class));
        // For a redirect, the update button opens the entry's url in a browser and starts no
        // download service.
        click(update, R.id.btn_update);
        Intent browser = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/m2c", browser.getDataString());
        assertNull(shadowOf(app()).getNextStartedService());

        // A mandatory update turns the cancel button into quit, which finishes both the update
        // screen and the login screen.
        assertEquals("退出", text(update, R.id.btn_cancel));
        click(update, R.id.btn_cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(update.isFinishing() && login.isFinishing());
        // the exit is due 200 ms later; it is dropped here, as it would end the test run
        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        M2CApplication.getHandler().removeCallbacksAndMessages(null);
    }

    @Test
    public void onlyAHigherVersionIsOffered() {
        // The app's own version name is changed between runs, and each run opens a fresh login
        // screen checked against the offered 1.1.0.
        PackageInfo own = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        String[] installed = {"1.0.10", "1.1", "1.1.0", "2.0"};
        // Only 1.0.10 is offered. It is below 1.1.0 at the second part (0 against 1), so its 10
        // never counts. 1.1 is expected to rank equal to 1.1.0, and 2.0 is higher.
        boolean[] offer = {true, false, false, false};
        for (int i = 0; i < installed.length; i++) {
            own.versionName = installed[i];
            Intent next = shadowOf(loginScreen()).getNextStartedActivity();
            // The installed version string is the assertion message, naming the failing case.
            assertEquals(installed[i], offer[i], next != null);
        }
    }
}
