/*
 * Tests MainActivity.checkApkUpdate under Robolectric. With a network, it loads the engine config
 * and starts the engine plugin. Without one, it shows a connection-failed dialog: confirming opens
 * the wireless settings for a result and reruns the check on return, and declining finishes the
 * activity. A config loaded with CheckNetwork=0 makes isOpenNetwork report true even with no
 * network. start() saves the device's default network so a test can remove it and restore it
 * later.
 */
package demo;

import static demo.StartTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import layaair.game.config.config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** MainActivity.checkApkUpdate: engine config, network check and settings dialog, engine start. */
@RunWith(RobolectricTestRunner.class)
public class CheckApkUpdateTest {
    private MainActivity activity;
    private ConnectivityManager connectivity;
    private NetworkInfo network;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = connectivity.getActiveNetworkInfo();
        ShadowLog.clear();
    }

    /**
     * Asserts the dialog is the connection-failed one before pressing a button. Idling runs
     * whatever the click posts.
     */
    private void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).getTitle().toString());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNetworkTheConfigStartsTheEngine() {
        activity.checkApkUpdate(activity);
        // After a check, the loaded config holds IsHandleUpdateAPK as "0".
        assertEquals("0", config.GetInstance().getProperty("IsHandleUpdateAPK", null));
        assertTrue(log().contains("GameEngine: game_plugin_init: 3"));

        // The engine's own update check answers through the callback when the config asks for it.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1\n".getBytes()));
        List<Integer> values = new ArrayList<>();
        // With IsHandleUpdateAPK=1 loaded, the overload that takes a callback hands it 1,
        // collected here in values.
        activity.checkApkUpdate(activity, values::add);
        assertEquals(1, (int) values.get(0));
    }

    @Test
    public void withoutNetworkTheSettingsScreenRetriesTheCheck() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity);
        // With no active network, the engine is not started and the dialog waits for an answer.
        assertFalse(log().contains("game_plugin_init"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        // Settings are opened for a result under AR_CHECK_UPDATE, the code MainActivity uses to
        // tell this return apart.
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Returning from settings with the network restored reruns the check, which starts the
        // engine and keeps the activity alive.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        assertTrue(log().contains("GameEngine: game_plugin_init: 3"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutNetworkDecliningEndsTheActivityUnlessTheCheckIsOff() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        config.GetInstance().init(new ByteArrayInputStream("CheckNetwork=0\n".getBytes()));
        // With CheckNetwork=0, isOpenNetwork reports true despite the missing network. The check
        // below is still expected to show the dialog, and declining it finishes the activity
        // without starting the engine.
        assertTrue(activity.isOpenNetwork(activity));

        activity.checkApkUpdate(activity);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertFalse(log().contains("game_plugin_init"));
    }
}
