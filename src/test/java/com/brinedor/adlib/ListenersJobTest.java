/*
 * Covers three listener paths of ADManager: ad and video listeners added before init; the EventLog
 * given through InitOptions and swapped with updateEventLog; and the ExtendedConfigListener
 * consulted while the config is parsed. setUp resets the library, calls onAppCreate and sets up an
 * AdActivity. Each test then calls init with its own config.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.ExtendedConfigListener;
import com.brinedor.adlib.common.VideoAdListener;
import com.brinedor.adlib.platforms.AdPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdPool;

/** Listeners and logging: ad and video listeners hear their kinds until removed, the event log, the extended config listener. */
@RunWith(RobolectricTestRunner.class)
public class ListenersJobTest {

    /**
     * GAME_OVER is a pre-loaded ADMOB interstitial with put_dot set. The extended config test
     * reuses it, with the location text replaced, to make a second entry at Claimed.
     */
    private static final String GAME_OVER = "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"interstitial\","
            + "\"location\":\"GameOver\",\"value\":\"admob-gameover\",\"pre_load\":true,\"put_dot\":true}";
    /**
     * REWARD is a pre-loaded reward_video entry. Its events go to video listeners, not to plain
     * ones.
     */
    private static final String REWARD = "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"reward_video\",\"platform_ad_kind\":\"reward_video\","
            + "\"location\":\"reward\",\"value\":\"admob-reward\",\"pre_load\":true}";

    private Application app;
    private ADManager ads;

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
        app = RuntimeEnvironment.getApplication();
        ads = ADManager.getInstance();
        // onAppCreate runs before init, following the host app's order. The AdActivity set up next
        // is the activity the shows in these tests run in.
        ads.onAppCreate(app, false);
        Robolectric.buildActivity(AdActivity.class).setup();
    }

    @Test
    public void adAndVideoListenersHearTheirOwnKindsUntilRemoved() throws Exception {
        RecordingListener plain = new RecordingListener();
        VideoRecorder video = new VideoRecorder();
        // A listener that leaves at its first close: the listeners after it still hear that close.
        ads.addAdListener(new RecordingListener() {
            @Override
            public void onAdClosed(AdPlatform p, AdKind k, String l, String id) {
                ads.removeAdListener(this);
            }
        });
        ads.addAdListener(plain);
        ads.addVideoAdListener(video);
        // The listeners are added before init, so they also hear the preload's "loaded" event that
        // each expected list starts with.
        ads.init(app, TestLib.options("[" + GAME_OVER + "," + REWARD + "]", null));
        TestLib.settle();
        ads.showInterstitial("GameOver");
        ads.showVideoAd("reward");
        TestLib.settle();
        // plain hears only interstitial events and video only reward_video ones. The video's
        // completion arrives between display and close.
        assertEquals(Arrays.asList("loaded interstitial GameOver", "displayed interstitial GameOver", "closed interstitial GameOver"), plain.events);
        assertEquals(Arrays.asList("loaded reward_video reward", "displayed reward_video reward", "complete reward_video reward",
                "closed reward_video reward"), video.events);

        // After removal the same shows still run, but the sizes stay at 3 and 4.
        ads.removeAdListener(plain);
        ads.removeAdListener(video);
        ads.showInterstitial("GameOver"); // not loaded again yet: loads at once
        ads.showVideoAd("reward");
        TestLib.settle();
        assertEquals(3, plain.events.size());
        assertEquals(4, video.events.size());
    }

    @Test
    public void eventLogHearsTheLibrarysEventsAtNormalLevelUntilReplaced() throws Exception {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // The expected entries take the form "level eventId" with "key=value" appended when a
        // parameter is given, e.g. "normal inter_shown platform_id=AdMob_admob-gameover".
        ads.init(app, TestLib.options("[" + GAME_OVER + "]", RecordingListener.log(first)));
        TestLib.settle();
        ads.showInterstitial("GameOver");
        TestLib.settle();
        assertTrue(first.toString(), first.contains("normal inter_call_show"));
        assertTrue(first.toString(), first.contains("normal inter_shown platform_id=AdMob_admob-gameover"));

        // updateEventLog replaces the log rather than adding one: from here on first stops growing
        // and second receives the events.
        ads.updateEventLog(RecordingListener.log(second));
        int heard = first.size();
        ads.showInterstitial("GameOver");
        TestLib.settle();
        assertEquals(heard, first.size());
        assertTrue(second.toString(), second.contains("normal inter_call_show"));
    }

    @Test
    public void extendedConfigListenerGetsUnknownKeysAndKeepsTheAdsItClaims() throws Exception {
        final List<String> heard = new ArrayList<>();
        // dealAdConfig is asked about each ad entry with its location. Returning true claims the
        // entry, so Claimed is never pooled, while GameOver, which returns false, is pooled as
        // usual.
        ads.setExtendedConfigListener(new ExtendedConfigListener() {
            @Override
            public void dealCustomConfig(JSONObject json) {
                heard.add("custom " + json.optString("key"));
            }

            @Override
            public boolean dealAdConfig(JSONObject adJson, String location) {
                heard.add("ad " + location);
                return location.equals("Claimed");
            }
        });
        // Entries go to the listener in config order. sys_app_back_location never reaches
        // dealCustomConfig, while game_levels does. No settle is needed because these calls happen
        // inside init.
        ads.init(app, TestLib.options("[" + GAME_OVER + "," + GAME_OVER.replace("GameOver", "Claimed")
                + ",{\"key\":\"game_levels\",\"value\":\"5\"},{\"key\":\"sys_app_back_location\",\"value\":\"AppBack\"}]", null));
        assertEquals(Arrays.asList("ad GameOver", "ad Claimed", "custom game_levels"), heard);
        assertEquals(1, AdPool.getPool("GameOver").size());
        assertNull(AdPool.getPool("Claimed"));
    }

    /** A VideoAdListener recording as RecordingListener does, and the video's completion. */
    private static class VideoRecorder extends RecordingListener implements VideoAdListener {
        @Override
        public void onVideoAdComplete(AdPlatform platform, AdKind kind, String location, String adId) {
            events.add("complete " + kind + " " + location);
        }
    }
}
