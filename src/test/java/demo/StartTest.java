/*
 * Starts GameApplication and then MainActivity under Robolectric, and checks through the captured
 * log the SDK and report calls made on start, the full-screen window setup, and that lifecycle
 * events reach the engine, SMGameAPI and PromotionReportAPI. It also holds two helpers the other
 * tests import. log() joins every captured line as "tag: message". awaitUpdateCheck() waits for
 * the background update check to log its result.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.a7477.GameApplication;
import com.yxkj.smsdk.api.SMGameAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start, as the README's start command runs it: GameApplication, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Rebuilt on each call from ShadowLog, so it covers everything logged since the last
     * ShadowLog.clear. Lines such as "SMGameAPI: adShow: 3" are matched with contains elsewhere.
     */
    public static String log() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            sb.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /** Runs the main looper until the update check started by onCreate has logged its outcome. */
    public static void awaitUpdateCheck() throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s. Idling each round runs the dialog Runnable
        // posted from the check thread, whose own "checkUpdate: " line ends the wait. On timeout
        // it returns silently, and later assertions decide.
        for (int i = 0; i < 100 && !log().contains("checkUpdate: "); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startsTheAppAndForwardsItsLifecycle() throws Exception {
        // The application is created before the test body runs, so its init logs are already
        // captured.
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        assertTrue(log().contains("PromotionReportAPI: init: TTAppId=YOUR_TT_APP_ID TTChannel=default"));
        assertTrue(log().contains("SMGameAPI: onApplicationCreate: gid=8 channel=default adType=csj"));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        awaitUpdateCheck();
        Window window = activity.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The application holds a reference to the activity that was just created.
        assertEquals(activity, app.getMainActivity().get());
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof AbsoluteLayout);

        // This is the same stored id the SDK returns anywhere, so it must appear in the login and
        // upgrade reports.
        String deviceId = SMGameAPI.getInstance().getDeviceId(activity);
        String log = log();
        assertTrue(log.contains("SMGameAPI: umengCustomEventMap: device_id_test {"));
        assertTrue(log.contains("PromotionReportAPI: register: wechat true"));
        assertTrue(log.contains("PromotionReportAPI: login: " + deviceId));
        assertTrue(log.contains("PromotionReportAPI: upgrade: " + deviceId + " 1"));
        assertTrue(log.contains("GameEngine: game_plugin_set_runtime_proxy: demo.RuntimeProxy"));
        assertTrue(log.contains("GameEngine: game_plugin_set_option: gameUrl=http://stand.alone.version/index.html"));
        assertTrue(log.contains("GameEngine: game_plugin_init: 3"));
        assertTrue(log.contains("PromotionReportAPI: enterMainActivityCreate"));

        // Drives the remaining lifecycle in order, so each forwarded pause, resume, stop and
        // destroy call shows up in the log.
        controller.pause().resume().stop().destroy();
        log = log();
        assertTrue(log.contains("GameEngine: game_plugin_onPause"));
        assertTrue(log.contains("SMGameAPI: onActivityPause"));
        assertTrue(log.contains("PromotionReportAPI: onActivityPause"));
        assertTrue(log.contains("GameEngine: game_plugin_onResume"));
        assertTrue(log.contains("SMGameAPI: onActivityStop"));
        assertTrue(log.contains("GameEngine: game_plugin_onDestory"));
        assertTrue(log.contains("SMGameAPI: onActivityDestroy"));
    }
}
