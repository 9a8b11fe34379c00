package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdPool;

/** Rules by ad kind: the kinds switched on at init, and which listeners hear which kinds. */
@RunWith(RobolectricTestRunner.class)
public class KindRulesTest {

    private static final String[] ENTRIES = {Jobs.ad("interstitial", "GameOver", "admob-gameover", ""),
            Jobs.ad("banner", "Home", "admob-home", ""), Jobs.ad("reward_video", "reward", "admob-reward", "")};

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
    }

    @Test
    public void kindsSwitchedOffAtInitGetNoAds() throws Exception {
        ADManager.getInstance().init(RuntimeEnvironment.getApplication(), false, true, false, true,
                TestLib.options(Jobs.config(ENTRIES), null));
        Robolectric.buildActivity(Jobs.Host.class).create().start().resume().visible();
        Jobs.awaitPreloads();
        List<Boolean> results = new ArrayList<>();

        ADManager.getInstance().showVideoAd("reward", Jobs.into(results));
        ADManager.getInstance().showBanner("Home", Jobs.into(results));
        ADManager.getInstance().showInterstitial("GameOver", Jobs.into(results));
        TestLib.settle();

        assertEquals(Collections.singletonList("GameOver"), AdPool.getLocations());
        assertEquals(Arrays.asList(false, false, true), results);
    }

    @Test
    public void videoKindsReachOnlyVideoAdListenersAndOtherKindsOnlyPlainOnes() throws Exception {
        List<String> events = Jobs.record();
        Jobs.start(ENTRIES);

        ADManager.getInstance().showInterstitial("GameOver");
        ADManager.getInstance().showVideoAd("reward");
        TestLib.settle();

        Collections.sort(events);
        assertEquals(Arrays.asList("closed interstitial GameOver admob-gameover", "displayed interstitial GameOver admob-gameover",
                "loaded banner Home admob-home", "loaded interstitial GameOver admob-gameover",
                "video closed reward_video reward admob-reward", "video complete reward_video reward admob-reward",
                "video displayed reward_video reward admob-reward", "video loaded reward_video reward admob-reward"), events);
    }
}
