/*
 * Tests SysAlertManager's overlay alerts and overlay-permission requests through Robolectric, each
 * test starting with the manager's static instance cleared by reflection and overlay drawing
 * reported as not allowed. Results are read from the activities started for result, from the
 * parents of the alert views and from messages under the "Statistics" log tag. The main looper is
 * advanced by explicit durations so close delays and the closing animation can be timed.
 */
package com.zalrivex.wordpopy.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.brinedor.adlib.TestLib;
import com.zalrivex.wordpopy.UnityPlayerActivity;

import adsbackend.ConfigServer;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

/** Overlay alerts and their permission, asked by the game's InitInterstitial. */
@RunWith(RobolectricTestRunner.class)
public class SysAlertManagerTest {

    static {
        // Nothing listens on loopback port 1: the online config requests are refused and the bundled config stays.
        System.setProperty(ConfigServer.PROPERTY, "http://127.0.0.1:1/");
    }

    /**
     * The application context, passed to both getInstance and showAlert so each test works on one
     * manager.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
        Field instance = SysAlertManager.class.getDeclaredField("instance"); // keeps the first test's context
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        // Overlay drawing starts disallowed, so the permission request path is taken.
        ShadowSettings.setCanDrawOverlays(false);
    }

    /** Asked on the 1st, 2nd and 6th try only, and only while alerts are on; the game hands the answer back. */
    @Test
    public void overlayPermissionIsAskedOnTheFirstSecondAndSixthTry() {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).create().start().resume().get();
        ShadowActivity shadow = shadowOf(game);
        SysAlertManager.askPermission(game);
        assertNull(shadow.getNextStartedActivityForResult()); // alerts off

        SysAlertManager.getInstance(context).setEnable(true);
        // With alerts on, InitInterstitial asks for the permission itself, which counts as the
        // first try.
        game.InitInterstitial();
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals("package:" + game.getPackageName(), ask.intent.getDataString());
        // Handing RESULT_CANCELED back through the game's activity result must log the request's
        // outcome to statistics.
        shadow.receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowLog.getLogsForTag("Statistics").toString(),
                logged("logFabricEvent Request ACTION_MANAGE_OVERLAY_PERMISSION Result result=拒绝--1"));

        // The first try came from InitInterstitial; of the next eight tries, the 2nd to 9th, only
        // the 2nd and 6th open the settings screen, so 1 + 2 = 3 asks in all.
        int asked = 1;
        for (int i = 0; i < 8; i++) {
            SysAlertManager.askPermission(game);
            asked += shadow.getNextStartedActivityForResult() != null ? 1 : 0;
        }
        assertEquals(3, asked);
    }

    /** Shown on top while alerts are on, closed after the stored delay; a click starts its intent and closes it. */
    @Test
    public void alertShowsAndClosesAfterTheDelayOrOnClick() {
        View alert = new TextView(context);
        SysAlertManager.showAlert(context, alert);
        assertNull(alert.getParent()); // alerts off

        SysAlertManager alerts = SysAlertManager.getInstance(context);
        alerts.setEnable(true);
        // With a 2000 ms delay the alert is still attached at 1900 ms; by 2900 ms the delay and
        // the 500 ms closing animation, ending at 2500 ms, are both over.
        alerts.setCloseDelay(2000);
        SysAlertManager.showAlert(context, alert);
        // The alert's parent is itself attached, so the alert sits inside a wrapper view rather
        // than directly in a window.
        assertNotNull(((View) alert.getParent()).getParent());
        assertTrue(logged("logFabricEvent System Alert Shown android_version=" + android.os.Build.VERSION.SDK_INT));
        idle(1900);
        assertNotNull(alert.getParent());
        idle(1000); // the delay, then the 500 ms closing animation
        assertNull(alert.getParent());

        View clickable = new TextView(context);
        Intent open = new Intent(context, UnityPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The listener gets the view it must close and the intent to start; FLAG_ACTIVITY_NEW_TASK
        // is needed because the intent starts from the application context, not an activity.
        clickable.setOnClickListener(new SysAlertManager.SysAlertClickListener(clickable, context, open));
        SysAlertManager.showAlert(context, clickable);
        idle(100);
        // The click comes 100 ms in, long before the 2000 ms delay still set on this manager, so
        // the removal after the next 600 ms, which cover the 500 ms animation, comes from the
        // click.
        clickable.performClick();
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        idle(600);
        assertNull(clickable.getParent());
    }

    /**
     * Exact match against every Statistics message, so a line differing in any character does not
     * count.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Statistics")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static void idle(long millis) {
        // idleFor advances the paused main looper's clock by the span and runs every task due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
