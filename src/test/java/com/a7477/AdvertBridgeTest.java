/*
 * Calls the bridge functions the game script uses through Advert: device id, clipboard, opening
 * URLs and apps, share, events, APK download, vibration and the installed-app check. The calls run
 * against a Robolectric MainActivity, and the checks use return values, shadow system services and
 * the captured log. Most functions answer script with a CallBackToJS log line, matched here as
 * CALLBACK plus "name = value". install() registers a package with a launcher activity in the
 * shadow package manager, which is what the launch paths need.
 */
package com.a7477;

import static demo.StartTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.yxkj.smsdk.api.SMGameAPI;

import demo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Bridge calls from the game script through Advert. */
@RunWith(RobolectricTestRunner.class)
public class AdvertBridgeTest {
    /**
     * The log prefix of every callback to script; tests append "name = value".
     */
    private static final String CALLBACK = "ExportJavaFunction: CallBackToJS: com.a7477.Advert.";
    private MainActivity activity;
    private Application app;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        // utilcodex keeps the first application it finds; each test here has a new one.
        Utils.init(app);
        ShadowLog.clear();
    }

    /** Installs a package with a launcher activity. */
    private void install(String packageName) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // Without a MAIN/LAUNCHER activity, getLaunchIntentForPackage returns null and the package
        // cannot be launched, even though it counts as installed.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void getDeviceIdCallsBackTheStableId() {
        Advert.getDeviceId("{}");
        Advert.getDeviceId("level=2");
        String id = SMGameAPI.getInstance().getDeviceId(activity);
        // Two calls with different arguments each call back with the same id, the one the SDK
        // keeps in its preferences, so the argument does not affect the result.
        assertEquals(2, log().split(CALLBACK + "getDeviceId = " + id, -1).length - 1);
    }

    @Test
    public void setClipboardDataPutsTextOnTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        Advert.setClipboardData("邀请码 A1B2");
        assertEquals("邀请码 A1B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Advert.setClipboardData("second");
        assertEquals("second", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Each call replaces the primary clip. Only the true callback is asserted.
        assertTrue(log().contains(CALLBACK + "setClipboardData = true"));
    }

    @Test
    public void openUrlOpensBrowserAppOrFallback() {
        // Type "1" opens the URL in an ACTION_VIEW intent.
        Advert.openURL("https://example.com/a", "1", "0", "0");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a", intent.getDataString());

        install("com.other.game");
        // Type "3" splits the argument on "&&&" into package and URL, and launches the package
        // when it is installed.
        Advert.openURL("com.other.game&&&https://example.com/b", "3", "0", "0");
        assertEquals("com.other.game", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // An uninstalled package falls back to viewing the URL part.
        Advert.openURL("com.not.installed&&&https://example.com/c", "3", "0", "0");
        assertEquals("https://example.com/c", shadowOf(activity).getNextStartedActivity().getDataString());

        // With no URL part, nothing is started even though the package is installed; only the
        // openURL line is logged.
        Advert.openURL("com.other.game", "3", "0", "0");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(log().contains("rentebex: openURL: "));
    }

    @Test
    public void openUrlMiniProgramLogsWhenWeChatIsMissing() {
        // Type "5" takes "&&&"-separated ids with an optional page path. Both forms log the same
        // not-installed message once, because the test device has no such app.
        Advert.openURL("wxappid&&&gh_123&&&pages/index?a=1", "5", "0", "0");
        Advert.openURL("wxappid&&&gh_123", "5", "0", "0");
        assertEquals(2, log().split("openURL: 未安装微信", -1).length - 1);
    }

    @Test
    public void sharePageShowsToast() {
        Advert.SharePage("https://example.com", "title", "content", "https://example.com/i.png");
        // The toast is shown through the main looper, so the looper is idled before reading it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("微信分享", text.getText().toString());
    }

    @Test
    public void eventIsReported() {
        Advert.event("level_start");
        Advert.event("level_end");
        assertTrue(log().contains("SMGameAPI: umengEvent: level_start"));
        assertTrue(log().contains("SMGameAPI: umengEvent: level_end"));
    }

    @Test
    public void downloadApkLaunchesInstalledElseDownloads() {
        install("com.other.game");
        // Returns 10086 in both cases. An installed package is launched from the application
        // context, as shadowOf(app) shows, and calls back 0.
        assertEquals(10086, Advert.downloadApk("https://example.com/o.apk", "Other", "desc", "com.other.game"));
        assertEquals("com.other.game", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(log().contains(CALLBACK + "downloadApk = 0"));

        ShadowLog.clear();
        assertEquals(10086, Advert.downloadApk("https://example.com/n.apk", "New", "desc", "com.new.game"));
        // A missing package calls back 1 and queues exactly one DownloadManager request for the
        // given URL.
        assertTrue(log().contains(CALLBACK + "downloadApk = 1"));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("https://example.com/n.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void startVibratorVibrates() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Returns 66 and vibrates for the given milliseconds. The next call replaces the duration,
        // 200 then 35.
        assertEquals(66, Advert.startVibrator(200));
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        Advert.startVibrator(35);
        assertEquals(35, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void isAppsExistsCallsBackWhetherInstalled() {
        install("com.other.game");
        // Returns "20200615" and reports the actual answer through the callback.
        assertEquals("20200615", Advert.isAppsExists("com.other.game"));
        assertTrue(log().contains(CALLBACK + "isAppsExists = true"));
        Advert.isAppsExists("com.not.installed");
        assertTrue(log().contains(CALLBACK + "isAppsExists = false"));
        // A missing package gives false, with no exception logged.
        assertFalse(log().contains("Exception"));
    }
}
