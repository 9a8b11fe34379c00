package com.brinedor.adlib.platforms.admob.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.AdActivity;
import com.brinedor.adlib.TestLib;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdListener;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.facebook.FbInterstitialAdActivity;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The test is the AdMob SDK hosting the mediation custom events. It requests with a server parameter, shows,
 * and reads what each partner's stand-in ad reports to the host's listener; an empty parameter is a request the
 * partner can't fill. The app is the ad library started from an AdActivity (its platforms start the partner SDKs
 * some custom events lean on; FbNativeInterstitialCustomEvent shows over ADManager's current activity).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomEventsTest {

    public static class HostActivity extends AdActivity {
    }

    private static final MediationAdRequest REQUEST = new MediationAdRequest() {
        @Override
        public int taggedForChildDirectedTreatment() {
            return 0;
        }
    };

    private final List<String> events = new ArrayList<>();
    /** An event the host shows as soon as it hears loaded (none: it shows later). */
    private CustomEventInterstitial showOnLoad;

    private final CustomEventInterstitialListener listener = new CustomEventInterstitialListener() {
        public void onAdLoaded() {
            events.add("loaded");
            if (showOnLoad != null) {
                showOnLoad.showInterstitial();
            }
        }
        public void onAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdLeftApplication() { events.add("left"); }
    };

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
        ShadowLog.stream = System.out;
    }

    /** The app: the ad library initialised with one interstitial unit of {@code platform} (none if null), its SDK keys. */
    private void app(AdPlatform platform, String kind, String id, String... keyValues) throws Exception {
        String config = platform == null ? "[]" : "[{\"key\":\"ad\",\"platform\":\"" + platform.getShortName() + "\",\"ad_kind\":\"interstitial\","
                + "\"platform_ad_kind\":\"" + kind + "\",\"location\":\"GameOver\",\"value\":\"" + id + "\",\"pre_load\":true}]";
        Bundle keys = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            keys.putString(keyValues[i], keyValues[i + 1]);
        }
        ADManager.getInstance().init(RuntimeEnvironment.getApplication(), TestLib.options(config, null, platform, keys));
    }

    /** The app's activity: its create starts the platforms' SDKs and builds the units waiting for an activity. */
    private void launch() throws Exception {
        activity = Robolectric.buildActivity(HostActivity.class).create().start().resume().visible().get();
        TestLib.settle();
    }

    /** The host's part: request (ApplovinCustomEvent looks again after 4 s), then show; what the listener heard. */
    private String serve(CustomEventInterstitial event, String parameter) throws Exception {
        events.clear();
        event.requestInterstitialAd(activity != null ? activity : RuntimeEnvironment.getApplication(), listener, parameter, REQUEST, null);
        TestLib.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        event.showInterstitial();
        TestLib.settle();
        event.onDestroy();
        return events.toString();
    }

    @Test
    public void admob() throws Exception {
        app(null, null, null);
        assertEquals("[loaded, opened, closed]", serve(new AdmobCustomEvent(), "admob-inter"));
        assertEquals("[failed 3]", serve(new AdmobCustomEvent(), ""));
    }

    @Test
    public void facebook() throws Exception {
        app(null, null, null);
        assertEquals("[loaded, opened, closed]", serve(new FacebookCustomEvent(), "fb-inter"));
        assertEquals("[failed 3]", serve(new FacebookCustomEvent(), ""));
    }

    @Test
    public void appnext() throws Exception {
        app(null, null, null);
        assertEquals("[loaded, opened, closed]", serve(new AppnextCustomEvent(), "appnext-inter"));
        assertEquals("[failed 3]", serve(new AppnextCustomEvent(), ""));
    }

    /** Chartboost answers through the global delegate, the CBAdListener the Chartboost platform sets. */
    @Test
    public void chartboost() throws Exception {
        app(AdPlatform.chart_boost, "more_apps", "More Apps", "chartboost_appId", "app", "chartboost_appSignature", "sig");
        launch();
        assertEquals("[loaded, opened, closed]", serve(new ChartboostCustomEvent(), "Level Complete"));
        assertEquals("[failed 3]", serve(new ChartboostCustomEvent(), ""));
    }

    /** ironSource fills once the IronSource platform started it with an app key; the parameter is not read. */
    @Test
    public void ironSource() throws Exception {
        app(AdPlatform.iron_source, "interstitial", "ironsrc-inter", "IronSource_appKey", "key");
        assertEquals("[failed 3]", serve(new IronSrcCustomEvent(), "ironsrc-inter"));
        launch();
        assertEquals("[loaded, opened, closed]", serve(new IronSrcCustomEvent(), "ironsrc-inter"));
    }

    /**
     * The dialog loads nothing itself: it is ready once the AppLovin platform preloaded a (zoneless) interstitial.
     * The library's own zoneless interstitial then still reports its show, though the custom event made a dialog too.
     */
    @Test
    public void applovin() throws Exception {
        app(AdPlatform.applovin, "interstitial", "");
        assertEquals("[]", serve(new ApplovinCustomEvent(), "applovin-inter"));
        launch();
        assertEquals("[loaded, opened, closed]", serve(new ApplovinCustomEvent(), "applovin-inter"));

        final List<String> shown = new ArrayList<>();
        ADManager.getInstance().addAdListener(new AdListener() {
            public void onAdLoaded(AdPlatform p, AdKind k, String l, String id) { }
            public void onAdLoadFailed(AdPlatform p, AdKind k, String l, String id, int c, String m) { }
            public void onAdDisplayed(AdPlatform p, AdKind k, String l, String id) { shown.add("displayed " + l); }
            public void onAdDisplayFailed(AdPlatform p, AdKind k, String l, String id, int c, String m) { }
            public void onAdClicked(AdPlatform p, AdKind k, String l, String id) { }
            public void onAdClosed(AdPlatform p, AdKind k, String l, String id) { shown.add("closed " + l); }
        });
        ADManager.getInstance().showInterstitial("GameOver"); // the custom event took the preloaded ad: loads at once
        for (int i = 0; i < 20 && !ADManager.getInstance().isReady("GameOver"); i++) {
            TestLib.settle();
        }
        ADManager.getInstance().showInterstitial("GameOver");
        TestLib.settle();
        assertEquals("[displayed GameOver, closed GameOver]", shown.toString());
    }

    /** The native ad is shown in FbInterstitialAdActivity over ADManager's current activity, closed by finishing it. */
    @Test
    public void fbNativeInterstitial() throws Exception {
        app(null, null, null);
        launch();
        assertEquals("[failed 3]", serve(new FbNativeInterstitialCustomEvent(), ""));
        events.clear();
        FbNativeInterstitialCustomEvent event = new FbNativeInterstitialCustomEvent();
        showOnLoad = event;
        event.requestInterstitialAd(activity, listener, "fb-native", REQUEST, null);
        TestLib.settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FbInterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(FbInterstitialAdActivity.class, intent).setup().pause().stop().destroy();
        TestLib.settle();
        assertEquals("[loaded, opened, closed]", events.toString());
    }

    @Test
    public void fbReward() throws Exception {
        app(null, null, null);
        MediationRewardedVideoAdListener rewardListener = new MediationRewardedVideoAdListener() {
            public void onInitializationSucceeded(MediationRewardedVideoAdAdapter a) { events.add("initialized"); }
            public void onInitializationFailed(MediationRewardedVideoAdAdapter a, int errorCode) { events.add("init failed " + errorCode); }
            public void onAdLoaded(MediationRewardedVideoAdAdapter a) { events.add("loaded"); }
            public void onAdFailedToLoad(MediationRewardedVideoAdAdapter a, int errorCode) { events.add("failed " + errorCode); }
            public void onAdOpened(MediationRewardedVideoAdAdapter a) { events.add("opened"); }
            public void onVideoStarted(MediationRewardedVideoAdAdapter a) { events.add("started"); }
            public void onAdClicked(MediationRewardedVideoAdAdapter a) { events.add("clicked"); }
            public void onRewarded(MediationRewardedVideoAdAdapter a, RewardItem item) { events.add("rewarded " + item.getType() + " " + item.getAmount()); }
            public void onAdClosed(MediationRewardedVideoAdAdapter a) { events.add("closed"); }
        };
        FbRewardCustomEvent adapter = new FbRewardCustomEvent();
        Bundle server = new Bundle();
        server.putString("parameter", "fb-reward");
        adapter.initialize(RuntimeEnvironment.getApplication(), REQUEST, "user", rewardListener, server, null);
        adapter.loadAd(REQUEST, server, null);
        TestLib.settle();
        adapter.showVideo();
        TestLib.settle();
        assertEquals("[initialized, loaded, opened, started, rewarded facebook_reward_fb-reward 1, closed]", events.toString());
        events.clear();
        server.putString("parameter", "");
        new FbRewardCustomEvent().initialize(RuntimeEnvironment.getApplication(), REQUEST, "user", rewardListener, server, null);
        assertEquals("[init failed 1]", events.toString());
    }
}
