/*
 * Checks each ad network by loading one unit per platform_ad_kind through ADManager and showing it
 * the way its kind is shown. Listeners write "location:event" lines into one list. Each test
 * passes assertKindsServed the platform, its settings Bundle (null for none) and its kinds. That
 * method builds a JSON config, inits the library and sets up a Host activity. For each kind it
 * then waits until the location is ready and its load was heard, shows the unit, and compares the
 * start of that location's events with the expected sequence. adKind maps each platform kind to
 * the library kind, which picks the show path.
 */
package com.brinedor.adlib.platforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.AdActivity;
import com.brinedor.adlib.TestLib;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdListener;
import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.common.VideoAdListener;
import com.brinedor.adlib.nativead.NativeAdProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.RewardCallback;

/**
 * For each platform, one unit per platform_ad_kind its manager builds, loaded through the SDK stand-in
 * and shown where the kind shows (interstitials from the activity, native interstitials in their own activity,
 * banners in a view group, rewarded videos with a reward callback, native ads handed to a load listener).
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformsPart1Test {

    /** The host app's activity: AdActivity forwards its lifecycle to the library. */
    public static class Host extends AdActivity {
    }

    /** What the listeners heard, "location:event" in order. */
    private final List<String> events = new CopyOnWriteArrayList<>(); // some networks report from another thread

    /** Hears the kinds other than video (the library gives an AdListener no video events). */
    private class Recorder implements AdListener {
        @Override
        public void onAdLoaded(AdPlatform platform, AdKind adKind, String location, String adId) {
            // The location alone identifies the unit, because assertKindsServed puts one unit at
            // each location.
            events.add(location + ":loaded");
        }

        @Override
        public void onAdLoadFailed(AdPlatform platform, AdKind adKind, String location, String adId, int errCode, String msg) {
            events.add(location + ":failed");
        }

        @Override
        public void onAdDisplayed(AdPlatform platform, AdKind adKind, String location, String adId) {
            events.add(location + ":displayed");
        }

        @Override
        public void onAdDisplayFailed(AdPlatform platform, AdKind adKind, String location, String adId, int errCode, String msg) {
            events.add(location + ":displayfailed");
        }

        /**
         * Clicks add nothing, so no expected sequence contains one.
         */
        @Override
        public void onAdClicked(AdPlatform platform, AdKind adKind, String location, String adId) {
        }

        @Override
        public void onAdClosed(AdPlatform platform, AdKind adKind, String location, String adId) {
            events.add(location + ":closed");
        }
    }

    /** Hears the video kinds. */
    private class VideoRecorder extends Recorder implements VideoAdListener {
        /**
         * Inherits Recorder's lines and adds "reward" for a completed video.
         */
        @Override
        public void onVideoAdComplete(AdPlatform platform, AdKind adKind, String location, String adId) {
            events.add(location + ":reward");
        }
    }

    @Before
    public void setUp() throws Exception {
        // Drops the library's singletons; events starts empty because JUnit creates a new test
        // instance for each test.
        TestLib.reset();
    }

    @Test
    public void facebook() throws Exception {
        // No settings Bundle is given, so getPlatformConfig returns null for fb as well as for
        // every other platform.
        assertKindsServed(AdPlatform.fb, null, "interstitial", "interstitial_native", "blend", "native_ad", "banner",
                "banner_native", "reward_video");
    }

    @Test
    public void admob() throws Exception {
        assertKindsServed(AdPlatform.admob, keys("AdmobAppId", "ca-app-test"), "interstitial", "interstitial_native_ad",
                "banner", "native_ad", "reward_video", "banner_native");
    }

    @Test
    public void biddingFacebook() throws Exception {
        assertKindsServed(AdPlatform.bid_fb, keys("FacebookAppId", "fb-app-test"), "interstitial", "banner",
                "reward_video", "native_ad", "interstitial_native", "banner_native");
    }

    @Test
    public void adColony() throws Exception {
        assertKindsServed(AdPlatform.adcolony, keys("adcolony_appId", "adcolony-app-test"), "interstitial", "native_ad",
                "reward_video", "banner");
    }

    @Test
    public void appLovin() throws Exception {
        assertKindsServed(AdPlatform.applovin, null, "interstitial", "banner", "reward_video");
    }

    @Test
    public void appnext() throws Exception {
        assertKindsServed(AdPlatform.appnext, null, "interstitial");
    }

    @Test
    public void altamob() throws Exception {
        assertKindsServed(AdPlatform.altamob, keys("appKey", "altamob-app-test"), "native_ad", "interstitial_native");
    }

    @Test
    public void amazon() throws Exception {
        assertKindsServed(AdPlatform.amazon, keys("app_key", "amazon-app-test"), "banner", "floating", "interstitial");
    }

    @Test
    public void du() throws Exception {
        // The settings are a JSON text with an empty native array, and the placement ids count up
        // from 101: 101, 102, 103 and 104 for these four kinds.
        assertKindsServed(AdPlatform.baidu, keys("baiduConfigJson", "{\"native\":[]}"), "interstitial",
                "interstitial_native", "banner_native", "native_ad");
    }

    /** A DU config with no native array yet gets one with the placement id. */
    @Test
    public void duWithoutNativeArray() throws Exception {
        // A single kind, so its placement id is 101.
        assertKindsServed(AdPlatform.baidu, keys("baiduConfigJson", "{}"), "native_ad");
    }

    /**
     * Unity Ads with no ad id plays its default placement, and a completed video rewards. It sits in part 1 because
     * part 2's Unity Ads tests leave the SDK's static listener to the next test of their class.
     */
    @Test
    public void unityAdsDefaultPlacement() throws Exception {
        // This setup is done by hand rather than through assertKindsServed: one unity_ads
        // reward_video unit at "reward" with an empty value and a unity_game_id setting.
        ADManager.getInstance().init(RuntimeEnvironment.getApplication(), TestLib.options("[{\"key\":\"ad\",\"platform\":\"Unity\","
                + "\"ad_kind\":\"reward_video\",\"platform_ad_kind\":\"reward_video\",\"location\":\"reward\",\"value\":\"\","
                + "\"pre_load\":true}]", null, AdPlatform.unity_ads, keys("unity_game_id", "game")));
        ADManager.getInstance().addVideoAdListener(new VideoRecorder());
        Robolectric.buildActivity(Host.class).setup();
        // Waits for up to 20 settles, each running the looper eleven times with ten 20 ms sleeps,
        // so at least 4 s in all; the show below runs whether or not the ad became ready.
        for (int wait = 0; wait < 20 && !ADManager.getInstance().isReady("reward"); wait++) {
            TestLib.settle();
        }
        ADManager.getInstance().showVideoAd("reward");
        TestLib.settle();
        // The first four events heard at "reward" must be these, in this order.
        assertEvents("reward", "loaded", "displayed", "reward", "closed");
    }

    @Test
    public void chartboost() throws Exception {
        // chart_boost takes two settings, so a second key is added to the same Bundle.
        Bundle keys = keys("chartboost_appId", "cb-app-test");
        keys.putString("chartboost_appSignature", "cb-signature-test");
        assertKindsServed(AdPlatform.chart_boost, keys, "interstitial", "more_apps");
    }

    @Test
    public void cloudmobi() throws Exception {
        // adKind maps normal_native to native_ad, so that kind goes down the native load path.
        assertKindsServed(AdPlatform.cloudmobi, null, "interstitial", "interstitial_native", "banner", "banner_native",
                "native_ad", "normal_native");
    }

    /**
     * Loads one unit per kind (at location "uniformName-kind", with that id too; DU placement ids are numbers) through
     * ADManager and an AdActivity, shows each one where its kind shows, and checks what the listeners heard.
     */
    private void assertKindsServed(AdPlatform platform, Bundle keys, String... kinds) throws Exception {
        // Entry i gets the location uniformName-kind, and its value is that same location, or 101
        // + i for baidu; for example, baidu's third kind gets "103".
        JSONArray config = new JSONArray();
        for (int i = 0; i < kinds.length; i++) {
            String location = platform.getUniformName() + "-" + kinds[i];
            config.put(new JSONObject().put("key", "ad").put("platform", platform.getShortName())
                    .put("ad_kind", adKind(kinds[i])).put("platform_ad_kind", kinds[i]).put("location", location)
                    .put("value", platform == AdPlatform.baidu ? String.valueOf(101 + i) : location).put("pre_load", true));
        }
        ADManager.getInstance().init(RuntimeEnvironment.getApplication(),
                TestLib.options(config.toString(), null, platform, keys));
        ADManager.getInstance().addAdListener(new Recorder());
        ADManager.getInstance().addVideoAdListener(new VideoRecorder());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // One slot, set as the activity's content view, serves each of the platform's banner kinds
        // in turn.
        FrameLayout slot = new FrameLayout(host);
        host.setContentView(slot);
        TestLib.settle();

        for (int i = 0; i < kinds.length; i++) {
            String location = config.getJSONObject(i).getString("location");
            // loads run off timers, and some networks report "loaded" from another thread
            for (int wait = 0; wait < 20 && !(ADManager.getInstance().isReady(location) && events.contains(location + ":loaded")); wait++) {
                TestLib.settle();
            }
            // A unit that is still not ready after 20 settles fails here, with its location in the
            // message.
            assertTrue(location + " ready", ADManager.getInstance().isReady(location));
            switch (adKind(kinds[i])) {
                case "interstitial":
                    ADManager.getInstance().showInterstitial(location);
                    TestLib.settle();
                    // Returns the next activity that the show asked Robolectric to start, or null
                    // if it started none.
                    Intent started = shadowOf(host).getNextStartedActivity();
                    if (started != null) { // a native interstitial shows in its own activity, closed by the user
                        @SuppressWarnings("unchecked")
                        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                                (Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started).setup();
                        TestLib.settle();
                        // finish followed by pause, stop and destroy takes the activity through
                        // its closing lifecycle, after which the closed event is expected.
                        screen.get().finish();
                        screen.pause().stop().destroy();
                        TestLib.settle();
                    }
                    assertEvents(location, "loaded", "displayed", "closed");
                    break;
                case "banner":
                    ADManager.getInstance().showBanner(slot, location);
                    TestLib.settle();
                    // Exactly one child is expected, because the previous banner kind was removed
                    // before this one was shown.
                    assertEquals(location + " attached", 1, slot.getChildCount());
                    assertEvents(location, "loaded", "displayed");
                    // Removing the banner empties the slot, so the next banner kind's count is
                    // also 1.
                    ADManager.getInstance().removeBanner(location);
                    TestLib.settle();
                    break;
                case "reward_video":
                    // A one-element array, so the anonymous callback can set the flag.
                    final boolean[] rewarded = new boolean[1];
                    ADManager.getInstance().showRewardVideoAd(location, new RewardCallback() {
                        @Override
                        public void onVideoAdComplete(AdPlatform platform, AdKind adKind, String location, String adId) {
                            rewarded[0] = true;
                        }
                    });
                    TestLib.settle();
                    // The "reward" event comes from VideoRecorder; the RewardCallback of this call
                    // must also have run.
                    assertEvents(location, "loaded", "displayed", "reward", "closed");
                    assertTrue(location + " rewarded", rewarded[0]);
                    break;
                default:
                    // Only kinds that adKind maps to native_ad reach this branch, such as
                    // native_ad and normal_native.
                    final NativeAdProxy[] handed = new NativeAdProxy[1];
                    ADManager.getInstance().loadNativeAd(location, new NativeAdLoadListener() {
                        @Override
                        public boolean onLoaded(NativeAdProxy proxy) {
                            handed[0] = proxy;
                            return true;
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                        }
                    });
                    TestLib.settle();
                    assertNotNull(location + " proxy", handed[0]);
                    // The proxy's ad object must carry this platform and the id written into the
                    // config, for example "101" for baidu.
                    assertEquals(platform, handed[0].getAdObject().getPlatform());
                    assertEquals(config.getJSONObject(i).getString("value"), handed[0].getAdObject().getId());
                    // A native ad is handed to the listener rather than displayed, so only
                    // "loaded" is expected.
                    assertEvents(location, "loaded");
                    break;
            }
        }
    }

    private void assertEvents(String location, String... expected) {
        List<String> heard = new ArrayList<>();
        for (String event : events) {
            if (event.startsWith(location + ":")) {
                heard.add(event.substring(location.length() + 1));
            }
        }
        // Compares the expected events with the same number of events heard first; later events
        // are ignored. For example, expecting "loaded displayed closed" passes when "loaded
        // displayed closed loaded" was heard. It fails when only "loaded" was heard, comparing
        // "loaded" with "loaded displayed closed".
        assertEquals(location, String.join(" ", expected), String.join(" ", heard.subList(0, Math.min(expected.length, heard.size()))));
    }

    /**
     * A settings Bundle with one string entry; callers can add more with putString.
     */
    private static Bundle keys(String key, String value) {
        Bundle keys = new Bundle();
        keys.putString(key, value);
        return keys;
    }

    private static String adKind(String platformAdKind) {
        // Worked through: banner_native and floating give banner, and normal_native gives
        // native_ad. Every other kind gives interstitial, including blend, more_apps and
        // interstitial_native_ad.
        if (platformAdKind.equals("reward_video") || platformAdKind.equals("native_ad")) {
            return platformAdKind;
        }
        if (platformAdKind.equals("normal_native")) {
            return "native_ad";
        }
        return platformAdKind.startsWith("banner") || platformAdKind.equals("floating") ? "banner" : "interstitial";
    }

}
