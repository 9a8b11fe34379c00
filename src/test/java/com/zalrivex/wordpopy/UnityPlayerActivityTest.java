/*
 * Drives UnityPlayerActivity through Robolectric's lifecycle and the methods Unity scripts call,
 * then checks what happened through ShadowLog messages under the tags "Unity" and "Statistics",
 * through Robolectric shadows of started activities, notifications and window views, and through
 * singleton state in the ad library and config store. The launch helper builds each activity and
 * returns its controller, while logs and count turn the log stream into strings for membership,
 * position and prefix checks. Tests that read only the effects of their own later calls clear
 * ShadowLog first, because lines from the launch would otherwise match or shift positions.
 */
package com.zalrivex.wordpopy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.TestLib;
import com.brinedor.adlib.event.EventLevel;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import adsbackend.ConfigServer;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AdConfigStore;
import unnamed.AdEventTracker;

/**
 * UnityPlayerActivity launched as Android launches it (create, start, resume), then the calls the
 * game's Unity scripts make; what Unity hears is read from the Unity stand-in's log, the statistics from its own.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    static {
        // Nothing listens on loopback port 1: the online config requests are refused and the bundled config stays.
        System.setProperty(ConfigServer.PROPERTY, "http://127.0.0.1:1/");
    }

    /**
     * A fresh folder for each test holds the capture file used by the share test; JUnit deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts after TestLib.reset rather than from
        // whatever an earlier test left.
        TestLib.reset();
    }

    /**
     * Returns the controller, not the activity, so tests can still pause, stop, destroy or deliver
     * newIntent; callers pass null when no action matters.
     */
    private static ActivityController<UnityPlayerActivity> launch(Intent intent) {
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).create().start().resume();
    }

    /**
     * Keeps only the message text of each line logged under the tag, in logging order, so tests
     * can compare whole strings and positions.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts messages that begin with the prefix, e.g. ["a x", "a y", "b"] with prefix "a " gives
     * 2; used where the tail of a message varies or where a duplicate must show up as 2.
     */
    private static int count(List<String> messages, String prefix) {
        int n = 0;
        for (String message : messages) {
            if (message.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /** The Unity view fills the activity; lifecycle reaches Unity, the ad library and statistics. */
    @Test
    public void startRunsUnityAndForwardsLifecycle() {
        ActivityController<UnityPlayerActivity> controller = launch(null);
        UnityPlayerActivity game = controller.get();
        assertSame(game, UnityPlayer.currentActivity);
        // Index 0 of android.R.id.content holds the view passed to setContentView, so this checks
        // that the Unity player itself is the activity's content.
        assertSame(game.mUnityPlayer, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(game, ADManager.getInstance().getCurActivity());
        controller.pause().stop().destroy();
        // containsAll ignores order and repeats; only the statistics log is checked for order
        // below.
        assertTrue(logs("Unity").containsAll(Arrays.asList("resume", "pause", "quit")));
        List<String> stats = logs("Statistics");
        assertTrue(stats.contains("logEvent Start Game {}"));
        assertEquals(1, count(stats, "logFabricEvent New User Start Game"));
        // Walks the statistics log forward: each step must be found after the index of the step
        // before it, e.g. onCreate at 2 and onStart at 5 mean onResume is searched from 6; a
        // missing step leaves next at -1 and fails with the step's name as message.
        int at = -1;
        for (String step : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop"}) {
            int next = -1;
            for (int i = at + 1; i < stats.size() && next < 0; i++) {
                // Matching the step name plus a space keeps onStart from matching a longer name;
                // the loop stops at the first match because next becomes non-negative.
                next = stats.get(i).startsWith(step + " ") ? i : -1;
            }
            assertTrue(step, next > at);
            at = next;
        }

        launch(null); // the second start is no longer a new user's
        // ShadowLog is not cleared between the launches, so a count still at 1 means the second
        // launch added no new-user event.
        assertEquals(1, count(logs("Statistics"), "logFabricEvent New User Start Game"));
    }

    /** InitInterstitial, then a rewarded video with its Unity events, the GameOver interstitial and the banner. */
    @Test
    public void scriptsShowAdsAndUnityHearsTheRewardedVideo() throws Exception {
        UnityPlayerActivity game = launch(null).get();
        // InitInterstitial, like every ad call here, is followed by TestLib.settle before any
        // result is read, because the ad library answers on other threads.
        game.InitInterstitial();
        TestLib.settle();
        assertTrue(ADManager.getInstance().isInited());
        assertTrue(game.getRewardedVideoAvailabilityState());
        // The availability event reaches Unity already during initialisation, before any explicit
        // load.
        assertTrue(logs("Unity").contains("IronSourceEvents.onRewardedVideoAvailabilityChanged(true)"));

        game.loadRewardedVideo();
        TestLib.settle();
        assertTrue(game.isRewardedVideoReady());
        // Clearing the log puts the rewarded video's events at index 0, so the order opened,
        // rewarded, closed, availability can be checked by position.
        ShadowLog.clear();
        game.showRewardVideo();
        TestLib.settle();
        List<String> unity = logs("Unity");
        assertEquals("IronSourceEvents.onRewardedVideoAdOpened()", unity.get(0));
        String rewarded = unity.get(1);
        String prefix = "IronSourceEvents.onWordRewardedVideoAdRewarded(";
        assertTrue(rewarded, rewarded.startsWith(prefix));
        // The reward payload is the JSON between the prefix and the closing parenthesis: the
        // substring drops the prefix's length at the front and one character at the end.
        JSONObject reward = new JSONObject(rewarded.substring(prefix.length(), rewarded.length() - 1));
        assertEquals("1", reward.getString("placement_reward_amount"));
        assertEquals("reward", reward.getString("placement_reward_name"));
        assertEquals("IronSourceEvents.onRewardedVideoAdClosed()", unity.get(2));
        // The fourth event reports availability true again after the close.
        assertEquals("IronSourceEvents.onRewardedVideoAvailabilityChanged(true)", unity.get(3));

        assertTrue(game.isInterstitialReady("GameOver"));
        game.showInterstitial("GameOver");
        TestLib.settle();
        // The interstitial is shown as a started activity, which Robolectric records instead of
        // launching.
        assertNotNull(shadowOf(game).getNextStartedActivity());

        game.showBanner();
        TestLib.settle();
        View banner = null;
        // The banner is added as a window rather than into the content tree, so the window
        // manager's views are searched; the last AdView found wins, and none found leaves banner
        // null so the next assertion throws.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            banner = view instanceof AdView ? view : banner;
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Hiding switches the same banner view to GONE rather than removing it, so the object
        // found above is checked again.
        game.hideBanner();
        TestLib.settle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** A game started again in the same process tells Unity of each reward once. */
    @Test
    public void restartedGameHearsEachRewardOnce() throws Exception {
        // One full create-to-destroy cycle runs first, so the second launch is a restart within
        // the same process.
        launch(null).pause().stop().destroy();
        UnityPlayerActivity game = launch(null).get();
        game.InitInterstitial();
        TestLib.settle();
        ShadowLog.clear();
        game.showRewardVideo();
        TestLib.settle();
        // Counting by prefix catches a repeated reward message whatever its JSON payload.
        assertEquals(1, count(logs("Unity"), "IronSourceEvents.onWordRewardedVideoAdRewarded("));
    }

    /** App-back ads are switched on from the stored start level (5 by default) and stay on. */
    @Test
    public void appBackAdsStartAtTheLevelThreshold() {
        UnityPlayerActivity game = launch(null).get();
        game.InitInterstitial();
        AdConfigStore store = AdConfigStore.getInstance(game);
        // Levels below the stored start level, 5 by default, leave app-back ads off; 4 is the
        // highest level that stays off.
        game.setGameLevel(4);
        assertFalse(store.isAppBackAdEnable());
        game.setGameLevel(5);
        assertTrue(store.isAppBackAdEnable());
        // Dropping back to level 1 does not turn them off again: once on, the flag stays on.
        game.setGameLevel(1);
        assertTrue(store.isAppBackAdEnable());
    }

    /** The three notification actions, at launch and on a new intent; other actions do nothing. */
    @Test
    public void notificationLaunchesAreLoggedByAction() {
        // The delay extra is a string of milliseconds: 129600000 / 86400000 per day = 1.5 days,
        // logged below as senddate=1, so the day count is cut down, not rounded.
        ActivityController<UnityPlayerActivity> controller =
                launch(new Intent("notification_clicked").putExtra("delay", "129600000")); // a day and a half
        // newIntent delivers later intents to the same, already resumed activity, the path taken
        // when the game is already running.
        controller.newIntent(new Intent("top_notification_click"));
        controller.newIntent(new Intent("local_notify_action").putExtra("id", 7).putExtra("message", "hi")
                .putExtra("type", "daily"));
        // ACTION_VIEW matches none of the three actions, so it must log nothing; the total of 3
        // below would grow if it did.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        Map<String, String> clicked = new HashMap<String, String>();
        clicked.put("content", "7#hi");
        // Content joins the id and message with "#", e.g. 7 and "hi" give "7#hi"; the expected
        // line uses HashMap.toString, so the logged map must print its entries in the same order.
        clicked.put("type", "daily");
        List<String> stats = logs("Statistics");
        assertTrue(stats.contains("logEvent local_notice_back {senddate=1}"));
        assertTrue(stats.contains("logFabricEvent Top Notification Clicked"));
        assertTrue(stats.contains("logEvent Notification Clicked " + clicked));
        assertEquals(3, count(stats, "logEvent local_notice_back") + count(stats, "logFabricEvent Top")
                + count(stats, "logEvent Notification Clicked"));
    }

    /** A missing or non-numeric delay counts as day 0 and the launch goes on. */
    @Test
    public void missingOrBadDelayCountsAsDayZero() {
        launch(new Intent("notification_clicked"));
        launch(new Intent("notification_clicked").putExtra("delay", "soon"));
        // A missing delay and the non-numeric "soon" both give senddate=0 without throwing;
        // frequency counts exact matches, so both launches must log the same line.
        assertEquals(2, Collections.frequency(logs("Statistics"), "logEvent local_notice_back {senddate=0}"));
    }

    /** The clicked notification's type and id are read once; a click without them still gives "" and 0. */
    @Test
    public void clickedNotificationIsReadOnce() {
        ActivityController<UnityPlayerActivity> controller =
                launch(new Intent("local_notify_action").putExtra("id", 7).putExtra("type", "daily"));
        UnityPlayerActivity game = controller.get();
        assertEquals("daily", game.getClickNotificationType());
        // Each getter hands back the stored value once and then clears it: the type reads "daily"
        // then null, the id 7 then 0.
        assertNull(game.getClickNotificationType());
        assertEquals(7, game.getClickNotificationId());
        assertEquals(0, game.getClickNotificationId());

        // An id given as a String is not read as an int and gives 0, and a missing type gives an
        // empty string, not the null seen after a consumed read.
        controller.newIntent(new Intent("local_notify_action").putExtra("id", "7")); // id of the wrong type
        assertEquals("", game.getClickNotificationType());
        assertEquals(0, game.getClickNotificationId());
    }

    /** The push permission's state, its request and the removal of shown notifications. */
    @Test
    public void pushPermissionStateRequestAndRemoval() {
        UnityPlayerActivity game = launch(null).get();
        NotificationManager manager = game.getSystemService(NotificationManager.class);
        // The removal works as the process's first push call too.
        manager.notify(1, new Notification.Builder(game, "daily").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        manager.notify(2, new Notification.Builder(game, "daily").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        // Both notifications are posted before any other push call, and removePushAuthentication
        // must cancel every shown one.
        game.removePushAuthentication();
        assertEquals(0, shadowOf(manager).size());
        shadowOf(manager).setNotificationsEnabled(false);
        // The state is an int: 0 while the notification manager reports notifications disabled, 1
        // while enabled.
        assertEquals(0, game.getPushNotificationState());
        shadowOf(manager).setNotificationsEnabled(true);
        assertEquals(1, game.getPushNotificationState());
        game.requestPushAuthentication();
        // The request must ask for exactly one permission, POST_NOTIFICATIONS.
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);
    }

    /** Device and app values the scripts read. */
    @Test
    public void deviceAndAppInfo() throws Exception {
        final UnityPlayerActivity game = launch(null).get();
        DisplayMetrics metrics = game.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, game.getDeviceWidth());
        assertEquals(metrics.heightPixels, game.getDeviceHeight());
        assertEquals("1.1.0.16", game.getVersion());
        assertEquals(Build.VERSION.SDK_INT, game.getBuildLevel());
        // The banner is 50 dp high on this screen and 90 dp once the height is 800 dp, converted
        // to pixels by the density, e.g. at density 2 that is 100 and 180 pixels.
        assertEquals(Math.round(50 * metrics.density), game.getBannerHeight()); // a screen 470 dp high
        // The leading "+" adds the height qualifier to the current configuration instead of
        // replacing it, so the density used for the 90 dp check is unchanged.
        RuntimeEnvironment.setQualifiers("+h800dp");
        assertEquals(Math.round(90 * metrics.density), game.getBannerHeight());
        assertTrue(game.isApkInstalled(game.getPackageName()));
        assertFalse(game.isApkInstalled("com.example.not.installed"));
        assertTrue(game.isNetEnable());
        assertEquals("Unknown", game.GetAndroidGaid()); // the id is not given on the main thread
        final AtomicReference<String> gaid = new AtomicReference<String>();
        // A background thread stands in for a Unity script's thread, where the id is given; join
        // waits up to 5 seconds, and a thread still running leaves gaid null and fails the check.
        Thread script = new Thread(new Runnable() {
            @Override
            public void run() {
                gaid.set(game.GetAndroidGaid());
            }
        });
        script.start();
        script.join(5000);
        assertEquals(ADManager.getInstance().getAdvertiseId(), gaid.get());
    }

    /** The share carries the text and the capture file when there is one (a file Uri: targetSdk below 24). */
    @Test
    public void shareGameCaptureSendsTextAndCapture() throws Exception {
        UnityPlayerActivity game = launch(null).get();
        // The share uses a file Uri, which Android rejects from targetSdk 24 (N) on, so this guard
        // fails first if the target is raised.
        assertTrue(game.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);
        File capture = temp.newFile("capture.png");
        game.shareGameCapture("My score", capture.getPath());
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("My score", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(capture), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // An empty text and a path to a file that does not exist must leave out both extras while
        // a share is still started.
        game.shareGameCapture("", new File(temp.getRoot(), "gone.png").getPath());
        share = shadowOf(game).getNextStartedActivity();
        assertFalse(share.hasExtra(Intent.EXTRA_TEXT));
        assertFalse(share.hasExtra(Intent.EXTRA_STREAM));
    }

    /** Exceptions, and the ad library's events routed by level to the statistics library. */
    @Test
    public void exceptionsAndAdLibraryEventsReachStatistics() {
        UnityPlayerActivity game = launch(null).get();
        game.InitInterstitial();
        // Clearing drops the launch's statistics so the failure message, built from stats, shows
        // only these calls.
        ShadowLog.clear();
        game.logException("boom");
        // Each level goes to a different statistics call: normal to logFabricEvent without
        // parameters, important to logEvent with its key and value as a map, local to
        // logLocalEvent.
        AdEventTracker.getInstance().event(EventLevel.normal, "n");
        AdEventTracker.getInstance().event(EventLevel.important, "i", "k", "v");
        AdEventTracker.getInstance().event(EventLevel.local, "l", Collections.singletonMap("k", "v"));
        List<String> stats = logs("Statistics");
        assertTrue(stats.toString(), stats.containsAll(Arrays.asList(
                "logException boom", "logFabricEvent n", "logEvent i {k=v}", "logLocalEvent l {k=v}")));
    }
}
