/*
 * Runs MainActivity's start-up update check against a local UpdateServer on port 18080 that is fed
 * from a temporary properties file. A higher versionCode shows the dialog, and its confirm button
 * queues a download of the url. An equal code logs that the app is current. With no server, the
 * failure is logged and the engine still starts. awaitUpdateCheck polls because the check runs on
 * its own thread.
 */
package com.rentebex.update;

import static demo.StartTest.awaitUpdateCheck;
import static demo.StartTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import demo.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import server.UpdateServer;

/** The update check that MainActivity starts, against the update service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {

    private static HttpServer serve(int versionCode) throws Exception {
        File versions = File.createTempFile("versions", ".properties");
        versions.deleteOnExit();
        // versionName is built as 1.0.<code>, so serve(28) advertises 1.0.28, the name expected in
        // the dialog title below.
        Files.write(versions.toPath(), ("com.a7477.gamexcsg.versionCode=" + versionCode + "\n"
                + "com.a7477.gamexcsg.versionName=1.0." + versionCode + "\n"
                + "com.a7477.gamexcsg.url=http://127.0.0.1/x.apk\n"
                + "com.a7477.gamexcsg.notes=new levels\n").getBytes("UTF-8"));
        return UpdateServer.start(18080, versions.getPath());
    }

    @Test
    public void newerVersionShowsDialogWhoseConfirmDownloadsTheApk() throws Exception {
        // The second test's serve(27) counts as current, so the running code is 27 and 28 is the
        // first newer one.
        HttpServer server = serve(28);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            awaitUpdateCheck();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本 1.0.28", shadowOf(dialog).getTitle().toString());
            assertEquals("new levels", shadowOf(dialog).getMessage().toString());

            // The confirm button calls ApkDownloaderAPI.download. Idling the main looper lets any
            // posted work finish before the download queue is checked.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDownloadManager downloads = shadowOf(
                    (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
            assertEquals(1, downloads.getRequestCount());
            assertEquals("http://127.0.0.1/x.apk",
                    shadowOf(downloads.getRequest(0)).getUri().toString());
        } finally {
            // Stopping in finally frees port 18080 for the next test even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void noNewerVersionOrNoServiceShowsNoDialog() throws Exception {
        HttpServer server = serve(27);
        try {
            // 27 <= 27, so the check logs "already latest" and returns before any dialog is built.
            Robolectric.buildActivity(MainActivity.class).setup();
            awaitUpdateCheck();
            assertTrue(log().contains("checkUpdate: 1.0.27 已是最新版本"));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server.stop(0);
        }

        ShadowLog.clear();
        // Nothing listens on 18080 now, so the connection fails and the catch logs the failure
        // without a dialog. The engine still initialises, so start-up does not wait for the check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitUpdateCheck();
        assertTrue(log().contains("checkUpdate: 检查更新失败"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(log().contains("GameEngine: game_plugin_init: 3"));
    }
}
