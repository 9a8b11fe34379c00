/*
 * Robolectric tests of app-back ads. After a screen-off broadcast, the game goes to the background
 * and comes back, and resuming it starts AppBackLoadingActivity for the configured location; that
 * activity shows the ad and finishes. start() builds the game activity, inits ADManager with a
 * JSON config and attaches a shared RecordingListener. screenOffAndBack() plays the round trip and
 * returns the activity that was started, or null. Assertions read the listener's "displayed"
 * records, and the tests vary the switch, the gap since screen-off, the daily max and the loading
 * wait.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brinedor.adlib.ui.AppBackLoadingActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** App-back ads: screen off, back to the game, AppBackLoadingActivity shows the ad; showAppBackAd by hand. */
@RunWith(RobolectricTestRunner.class)
public class AppBackJobTest {

    /**
     * The ad entry is left unclosed so each test can append more fields, such as pre_load, before
     * adding the closing brace.
     */
    private static final String AD = "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"app_back\",\"platform_ad_kind\":\"interstitial\","
            + "\"location\":\"AppBack\",\"value\":\"admob-appback\"";
    /**
     * Sets the location that an app-back show uses when none is given.
     */
    private static final String AT_APP_BACK = "{\"key\":\"sys_app_back_location\",\"value\":\"AppBack\"}";

    private Application app;
    private ADManager ads;
    private ActivityController<AdActivity> game;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
        app = RuntimeEnvironment.getApplication();
        ads = ADManager.getInstance();
        ads.onAppCreate(app, false);
        ads.setAppBackAdEnable(true); // app_back entries are built only when this is on at init
    }

    @Test
    public void screenOffThenBackShowsAppBackAd() throws Exception {
        // The entry has no pre_load, so the ad is loaded only once the loading activity asks for
        // it.
        start("[" + AD + "}," + AT_APP_BACK + "]");

        Intent next = screenOffAndBack(0);
        assertEquals(AppBackLoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AppBack", next.getStringExtra("location"));

        ActivityController<AppBackLoadingActivity> loading = Robolectric.buildActivity(AppBackLoadingActivity.class, next).setup();
        TestLib.settle();
        // The listener records "kind location", so one app_back display at AppBack is expected.
        // After showing it, the loading screen finishes.
        assertEquals(Collections.singletonList("app_back AppBack"), listener.of("displayed"));
        assertTrue(loading.get().isFinishing());
    }

    @Test
    public void appBackWaitsForItsSwitchTheGapSinceScreenOffAndTheDailyMax() throws Exception {
        // Limits app_back to a 1000 ms gap after screen-off and to one show per day.
        start("[" + AD + ",\"pre_load\":true}," + AT_APP_BACK
                + ",{\"key\":\"sys_ads_interval_time\",\"ad_kind\":\"app_back\",\"value\":\"1000\"}"
                + ",{\"key\":\"sys_ads_show_max_of_day\",\"ad_kind\":\"app_back\",\"value\":\"1\"}]");

        ads.setAppBackAdEnable(false);
        assertNull("switched off", screenOffAndBack(0));
        ads.setAppBackAdEnable(true);
        // With 0 ms away, the return falls inside the 1000 ms gap, so nothing starts.
        assertNull("back within 1 s of screen off", screenOffAndBack(0));
        // 1100 ms away exceeds the 1000 ms gap, so the loading activity starts and shows the
        // preloaded ad.
        Robolectric.buildActivity(AppBackLoadingActivity.class, screenOffAndBack(1100)).setup();
        TestLib.settle();
        assertEquals(Collections.singletonList("app_back AppBack"), listener.of("displayed"));
        // The gap is met again, but the daily count of 1 has already been used.
        assertNull("daily max of 1 reached", screenOffAndBack(1100));
    }

    @Test
    public void loadingScreenShowsACachedAdAtOnceAndClosesAfterItsWaitWithoutOne() throws Exception {
        // The NoFill entry has an empty unit id, so it never gets an ad. The loading screen waits
        // 1 second before giving up.
        start("[" + AD + ",\"pre_load\":true}," + AT_APP_BACK
                + ",{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"app_back\",\"platform_ad_kind\":\"interstitial\",\"location\":\"NoFill\",\"value\":\"\"}"
                + ",{\"key\":\"sys_app_back_loading_wait_seconds\",\"value\":\"1\"}]");

        ads.showAppBackAd(null); // the default location
        AppBackLoadingActivity cached = Robolectric.buildActivity(AppBackLoadingActivity.class, started()).setup().get();
        // The preloaded ad is ready, so the loading screen shows it and finishes during setup.
        assertTrue(cached.isFinishing());

        ads.showAppBackAd("NoFill");
        AppBackLoadingActivity empty = Robolectric.buildActivity(AppBackLoadingActivity.class, started()).setup().get();
        TestLib.settle();
        // No ad is available for NoFill, so the screen stays open during its wait.
        assertFalse(empty.isFinishing());
        // Advancing the main looper by the 1 s wait lets the loading screen's timeout run and
        // close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(empty.isFinishing());
        // Only the default location's ad was displayed; NoFill displayed nothing.
        assertEquals(Collections.singletonList("app_back AppBack"), listener.of("displayed"));
    }

    /**
     * Init runs after the game activity exists. settle() waits for the config work that init
     * starts before the test goes on.
     */
    private void start(String config) throws InterruptedException {
        game = Robolectric.buildActivity(AdActivity.class).setup();
        ads.init(app, TestLib.options(config, null));
        ads.addAdListener(listener);
        TestLib.settle();
    }

    /**
     * The loading screen that showAppBackAd started from the game, checked to be
     * AppBackLoadingActivity.
     */
    private Intent started() {
        Intent next = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(AppBackLoadingActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The screen goes off, the game goes to the background and comes back: the activity that starts, or null. */
    private Intent screenOffAndBack(long awayMillis) throws InterruptedException {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle(); // delivers it
        // Pausing and stopping sends the game to the background.
        game.pause().stop();
        // A real sleep, not a looper advance, makes time pass while the game is away.
        Thread.sleep(awayMillis);
        TestLib.settle();
        // Coming back to the foreground is what triggers the app-back check.
        game.restart().resume();
        return shadowOf(game.get()).getNextStartedActivity();
    }
}
