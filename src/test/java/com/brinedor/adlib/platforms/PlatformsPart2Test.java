/*
 * Robolectric tests that each write an ad config with one preloaded unit per kind for one
 * platform, start ADManager with it through TestLib, and optionally run a host activity. They then
 * show each kind where it shows and compare the listener events recorded in one shared list with
 * the sequence the kinds should produce. load must run before any show, since it sets the platform
 * that record compares against and registers both listeners. Two tests instead expect that no unit
 * is built, so no pool, readiness or events appear.
 */
package com.brinedor.adlib.platforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.AdActivity;
import com.brinedor.adlib.TestLib;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdListener;
import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.nativead.NativeAdProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.AdPool;
import unnamed.RewardCallback;

/**
 * For fgmob, heyzap, iron_source, iron_source_demand, leadbolt, mobvista, mopub, tapjoy, unity_ads and vungle:
 * a config with one unit per platform_ad_kind the manager builds (location = kind, id = "uniformName-kind"), loaded
 * through the SDK stand-in, shown where the kind shows, and what ADManager's listeners hear.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformsPart2Test {

    /** The host app's activity, for the managers that build their units only once an activity exists. */
    public static class HostActivity extends AdActivity {
    }

    /**
     * Both listeners append here, and the final assertEquals compares the whole list, so the order
     * of entries matters except for the leading loads.
     */
    private final List<String> events = new CopyOnWriteArrayList<>(); // MoPub binds its native ad off the main thread
    /**
     * Set by load; record drops the prefix for events from this platform, so an event from any
     * other platform carries its name and fails the equality.
     */
    private AdPlatform platform;

    /**
     * Registered in load through addVideoAdListener and also passed to showRewardVideoAd; it
     * writes the same "event location" text as the AdListener, so both feed one comparable list.
     */
    private final RewardCallback videoListener = new RewardCallback() {
        @Override
        public void onAdLoaded(AdPlatform p, AdKind kind, String location, String adId) {
            record(p, "loaded ", location);
        }

        @Override
        public void onAdDisplayed(AdPlatform p, AdKind kind, String location, String adId) {
            record(p, "displayed ", location);
        }

        @Override
        public void onVideoAdComplete(AdPlatform p, AdKind kind, String location, String adId) {
            record(p, "reward ", location);
        }

        @Override
        public void onAdClosed(AdPlatform p, AdKind kind, String location, String adId) {
            record(p, "closed ", location);
        }
    };

    @Before
    public void setUp() throws Exception {
        // ADManager is reached as a singleton through getInstance, so each test resets through
        // TestLib before load calls init again.
        TestLib.reset();
    }

    @Test
    public void fgmobServesInterstitial() throws Exception {
        // No SDK keys and no activity: the fgmob interstitial must load with nothing but the
        // config.
        assertServed(AdPlatform.fgmob, null, false, "interstitial");
    }

    @Test
    public void heyzapServesInterstitialBannerAndRewardOnceAnActivityExists() throws Exception {
        assertServed(AdPlatform.heyzap, keys("Heyzap_PublisherID", "publisher"), true, "interstitial", "banner", "reward_video");
    }

    @Test
    public void ironSourceServesInterstitialAndReward() throws Exception {
        assertServed(AdPlatform.iron_source, keys("IronSource_appKey", "app-key"), true, "interstitial", "reward_video");
    }

    @Test
    public void ironSourceDemandOnlyServesInterstitialAndReward() throws Exception {
        assertServed(AdPlatform.iron_source_demand, keys("IronSource_appKey", "app-key"), true, "interstitial", "reward_video");
    }

    @Test
    public void mopubServesNativeAd() throws Exception {
        assertServed(AdPlatform.mopub, null, false, "native_ad");
    }

    @Test
    public void tapjoyServesInterstitialAndRewardOnceConnected() throws Exception {
        assertServed(AdPlatform.tapjoy, keys("tapjoy_sdk_key", "sdk-key"), true, "interstitial", "reward_video");
    }

    @Test
    public void unityAdsServesInterstitialAndReward() throws Exception {
        assertServed(AdPlatform.unity_ads, keys("unity_game_id", "game"), true, "interstitial", "reward_video");
    }

    @Test
    public void vungleServesInterstitialAndRewardOnceInitialised() throws Exception {
        assertServed(AdPlatform.vungle, keys("vungle_app_id", "app"), true, "interstitial", "reward_video");
    }

    @Test
    public void leadboltIsNeverValidSoBuildsNoUnit() throws Exception {
        // An activity is started and keys are null, yet the test expects no interstitial pool, no
        // readiness and not one recorded event, not even a load failure.
        load(AdPlatform.leadbolt, null, true, "interstitial");
        assertNull(AdPool.getPool("interstitial"));
        assertFalse(ADManager.getInstance().isReady("interstitial"));
        assertEquals(new ArrayList<String>(), events);
    }

    @Test
    public void mobvistaStartsItsSdkButBuildsNoUnit() throws Exception {
        Bundle keys = keys("mobvista_appKey", "app-key");
        // The app id goes in as an int next to the string app key.
        keys.putInt("mobvista_appId", 7);
        load(AdPlatform.mobvista, keys, false, "native_ad");
        // The first log line under that tag must show the app id 7, then the key, so the SDK was
        // started even though no unit follows.
        assertEquals("startSDK(7, app-key)", ShadowLog.getLogsForTag("Salmon").get(0).msg);
        assertNull(AdPool.getPool("native_ad"));
        assertFalse(ADManager.getInstance().isReady("native_ad"));
        assertEquals(new ArrayList<String>(), events);
    }

    /** Loads, then shows each kind at its location; the listeners hear every load first, then each show. */
    private void assertServed(AdPlatform served, Bundle keys, boolean withActivity, String... kinds) throws Exception {
        load(served, keys, withActivity, kinds);
        // expected begins with one "loaded kind" per kind in argument order; the shows append
        // after these.
        List<String> expected = new ArrayList<>();
        for (String kind : kinds) {
            expected.add("loaded " + kind);
        }
        for (String kind : kinds) {
            // Up to 50 settle rounds per kind wait for its load; if it never comes the loop just
            // ends and the isReady assertion below fails with the kind in its message.
            for (int i = 0; i < 50 && !events.contains("loaded " + kind); i++) {
                TestLib.settle();
            }
        }
        for (String kind : kinds) {
            assertTrue(kind + " ready", ADManager.getInstance().isReady(kind));
            // Each branch shows the kind its own way and appends the events that show should
            // produce, in the order they must arrive.
            if (kind.equals("interstitial")) {
                ADManager.getInstance().showInterstitial(kind);
                expected.addAll(Arrays.asList("displayed " + kind, "closed " + kind));
            } else if (kind.equals("reward_video")) {
                ADManager.getInstance().showRewardVideoAd(kind, videoListener);
                expected.addAll(Arrays.asList("displayed " + kind, "reward " + kind, "closed " + kind));
            } else if (kind.equals("banner")) {
                ADManager.getInstance().showBanner(kind); // in the current activity; "displayed" once laid out in it
                expected.add("displayed " + kind);
            } else {
                // The listener returns true after a click on its own view, so the expected
                // sequence is the proxy title, then displayed, then clicked.
                ADManager.getInstance().loadNativeAd(kind, new NativeAdLoadListener() {
                    @Override
                    public boolean onLoaded(NativeAdProxy proxy) {
                        record(proxy.getAdPlatform(), "proxy ", proxy.getAdTitle());
                        // the app shows the ad in a view of its own, which the user taps
                        View view = new View(RuntimeEnvironment.getApplication());
                        proxy.registerViewForInteraction(view);
                        view.performClick();
                        return true;
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        events.add("native failed " + msg);
                    }
                });
                // The expected title repeats the unit id load wrote as "value", e.g. kind
                // native_ad gives "proxy Title " + uniformName + "-native_ad".
                expected.addAll(Arrays.asList("proxy Title " + served.getUniformName() + "-" + kind, "displayed " + kind, "clicked " + kind));
            }
            // Settling after each show lets its callbacks land before the next kind is shown,
            // which keeps the expected order.
            TestLib.settle();
        }
        // the units load on their own timers, so the loads may come in any order
        List<String> heard = new ArrayList<>(events);
        // Only the first kinds.length entries are sorted in both lists. For interstitial and
        // reward_video, a heard start of [loaded reward_video, loaded interstitial] sorts to match
        // expected. Math.min keeps subList from throwing when fewer events were heard, leaving
        // assertEquals to report the short list.
        Collections.sort(heard.subList(0, Math.min(kinds.length, heard.size())));
        Collections.sort(expected.subList(0, kinds.length));
        assertEquals(expected, heard);
    }

    private void load(final AdPlatform served, final Bundle keys, boolean withActivity, String... kinds) throws Exception {
        platform = served;
        StringBuilder config = new StringBuilder();
        for (String kind : kinds) {
            // Each unit uses the kind as ad_kind, platform_ad_kind and location, and
            // uniformName-kind as its id. "[" opens the array only while the builder is empty;
            // later units get ",", and "]" is appended at init.
            config.append(config.length() == 0 ? "[" : ",").append("{\"key\":\"ad\",\"platform\":\"").append(served.getShortName())
                    .append("\",\"ad_kind\":\"").append(kind).append("\",\"platform_ad_kind\":\"").append(kind)
                    .append("\",\"location\":\"").append(kind).append("\",\"value\":\"").append(served.getUniformName())
                    .append('-').append(kind).append("\",\"pre_load\":true}");
        }
        ADManager.getInstance().init(RuntimeEnvironment.getApplication(),
                TestLib.options(config.append(']').toString(), null, served, keys));
        // Failures and clicks are recorded too, so an unexpected "load failed" or "display failed"
        // shows up in the compared list instead of passing silently.
        ADManager.getInstance().addAdListener(new AdListener() {
            @Override
            public void onAdLoaded(AdPlatform p, AdKind kind, String location, String adId) {
                record(p, "loaded ", location);
            }

            @Override
            public void onAdLoadFailed(AdPlatform p, AdKind kind, String location, String adId, int errCode, String msg) {
                record(p, "load failed ", location);
            }

            @Override
            public void onAdDisplayed(AdPlatform p, AdKind kind, String location, String adId) {
                record(p, "displayed ", location);
            }

            @Override
            public void onAdDisplayFailed(AdPlatform p, AdKind kind, String location, String adId, int errCode, String msg) {
                record(p, "display failed ", location);
            }

            @Override
            public void onAdClicked(AdPlatform p, AdKind kind, String location, String adId) {
                record(p, "clicked ", location);
            }

            @Override
            public void onAdClosed(AdPlatform p, AdKind kind, String location, String adId) {
                record(p, "closed ", location);
            }
        });
        ADManager.getInstance().addVideoAdListener(videoListener);
        if (withActivity) {
            // The full lifecycle runs only for platforms whose managers build their units once an
            // activity exists.
            Robolectric.buildActivity(HostActivity.class).create().start().resume().visible();
        }
        TestLib.settle();
    }

    private void record(AdPlatform p, String event, String what) {
        // With another platform p the entry reads e.g. "vungle loaded interstitial" when platform
        // is not vungle.
        events.add((p == platform ? "" : p + " ") + event + what);
    }

    private static Bundle keys(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
