/*
 * Tests the library's switches and policy setters against one AdMob config with a GameOver
 * interstitial and a HomeBanner banner, both preloaded. Each test starts from a reset library with
 * an AdActivity set up. It then calls init itself, so it can choose switches, extra units or an
 * event log. The results list collects the booleans the show calls report, in call order. The last
 * test calls reset and onAppCreate again partway through to see which modes survive a restart.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.BooleanResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import adsbackend.ConfigServer;
import unnamed.AdConfigStore;
import unnamed.AdPool;

/** Switches and policy: per-kind switches at init, the global and reward switches, policy setters, user type, modes. */
@RunWith(RobolectricTestRunner.class)
public class SwitchesJobTest {

    /**
     * CONFIG has only one "]", so replacing it with text that starts with "," appends units:
     * CONFIG.replace("]", REWARD) gives a three-unit array.
     */
    private static final String CONFIG = "["
            + "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"interstitial\",\"location\":\"GameOver\",\"value\":\"admob-gameover\",\"pre_load\":true},"
            + "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"banner\",\"platform_ad_kind\":\"banner\",\"location\":\"HomeBanner\",\"value\":\"admob-banner\",\"pre_load\":true}]";
    /** Only one test loads a rewarded ad: AdMob keeps one rewarded ad for the process. */
    private static final String REWARD = ",{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"reward_video\",\"platform_ad_kind\":\"reward_video\","
            + "\"location\":\"reward\",\"value\":\"admob-reward\",\"pre_load\":true}]";

    private Application app;
    private ADManager ads;
    private final List<Boolean> results = new ArrayList<>();
    private final BooleanResultListener result = new BooleanResultListener() {
        @Override
        public void onResult(boolean shown) {
            results.add(shown);
        }
    };

    @BeforeClass
    public static void noConfigServer() {
        if (System.getProperty(ConfigServer.PROPERTY) == null) {
            System.setProperty(ConfigServer.PROPERTY, "http://127.0.0.1:9/"); // a config request is refused on loopback
        }
    }

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
        app = RuntimeEnvironment.getApplication();
        ads = ADManager.getInstance();
        ads.onAppCreate(app, false);
        Robolectric.buildActivity(AdActivity.class).setup();
    }

    @Test
    public void kindSwitchesLeaveOutTheirAdsAtInitAndTheGlobalAndRewardSwitchesStopShows() throws Exception {
        ads.init(app, true, false, true, true, TestLib.options(CONFIG.replace("]", REWARD), null)); // no interstitials, so no app-back either
        TestLib.settle();
        assertFalse(ads.isAdEnable(AdKind.interstitial));
        assertFalse(ads.isAdEnable(AdKind.app_back));
        assertNull(AdPool.getPool("GameOver"));
        FrameLayout slot = new FrameLayout(app);
        // No settle is needed here, because HomeBanner was already loaded during the settle after
        // init; the banner's view goes into slot.
        ads.showBanner(slot, "HomeBanner", result);
        assertEquals(1, slot.getChildCount());

        ads.setAdEnable(false);
        assertFalse(ads.isAdEnable());
        // Turning the global switch off also takes the shown banner out of its slot.
        assertEquals(0, slot.getChildCount());
        ads.showBanner(slot, "HomeBanner", result);
        ads.showVideoAd("reward", result); // rewarded ads have a switch of their own
        TestLib.settle();
        ads.setRewardAdEnable(false);
        ads.showVideoAd("reward", result);
        // Traced: the first banner gives true, the banner with the global switch off gives false,
        // the video still gives true because the global switch does not cover it, and the video
        // with the reward switch off gives false.
        assertEquals(Arrays.asList(true, false, true, false), results);
    }

    @Test
    public void policySettersTakeEffectAtOnce() throws Exception {
        // a second unit at GameOver, as the first one reloads only on its timer after a show
        ads.init(app, TestLib.options(CONFIG.replace("]", ",{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"interstitial\","
                + "\"platform_ad_kind\":\"interstitial\",\"location\":\"GameOver\",\"value\":\"admob-gameover-2\",\"pre_load\":true}]"), null));
        TestLib.settle();
        // Each setter applies from the next show, with no new init. An interval of 60000 ms
        // refuses the second show, 0 lets the third through, and a maximum of 2 refuses the fourth
        // because the first and third already showed today.
        ads.setInterstitialInervalTime(60000);
        showInterstitial();
        showInterstitial(); // within 60 s of the last
        ads.setInterstitialInervalTime(0);
        showInterstitial();
        ads.setInterstitialMaxShowTimes(2);
        showInterstitial(); // two shown today
        assertEquals(Arrays.asList(true, false, true, false), results);
    }

    @Test
    public void aNewUserTypeRequestsTheConfigAgainTheSameOneDoesNot() throws Exception {
        List<String> events = new ArrayList<>();
        // The log writes "level id key=value" lines into events, so a config request appears as
        // "type=request" in their text.
        ads.init(app, TestLib.options(CONFIG, RecordingListener.log(events)));
        ads.setUserType("payer");
        // This is the same type that setUserType just set, so no request should follow.
        ads.requestNewUserTypeConfig("payer");
        assertFalse(events.toString().contains("type=request"));
        ads.requestNewUserTypeConfig("whale");
        assertTrue(events.toString().contains("type=request"));
        // Besides the request, the new type is stored as the config store's user level type.
        assertEquals("whale", AdConfigStore.getInstance(app).getUserLevelType());
    }

    @Test
    public void debugAndTestModesOutliveARestartLogModeDoesNot() throws Exception {
        ads.setDebug(true);
        ads.setTestMode(true);
        ads.setLogEnable(true);
        // isReady is called only so the library writes a line, which appears under the AdDebug
        // tag.
        ads.isReady("GameOver");
        assertFalse(ShadowLog.getLogsForTag("AdDebug").isEmpty());

        // Dropping the singletons and running onAppCreate again acts as a restart: debug and test
        // mode come back on, while log mode comes back off.
        TestLib.reset();
        ADManager.getInstance().onAppCreate(app, false);
        assertTrue(ADManager.getInstance().isDebug());
        assertTrue(ADManager.getInstance().isTestMode());
        assertFalse(ADManager.getInstance().isLogEnable());
        // Both are switched off and the library is restarted again, to show that the off state
        // also carries over.
        ADManager.getInstance().setDebug(false);
        ADManager.getInstance().setTestMode(false);
        TestLib.reset();
        ADManager.getInstance().onAppCreate(app, false);
        assertFalse(ADManager.getInstance().isDebug());
        assertFalse(ADManager.getInstance().isTestMode());
    }

    /**
     * Shows at GameOver and settles, so the next call sees this show's close and reload.
     */
    private void showInterstitial() throws InterruptedException {
        ads.showInterstitial("GameOver", result);
        TestLib.settle(); // shown, closed and loaded again
    }
}
