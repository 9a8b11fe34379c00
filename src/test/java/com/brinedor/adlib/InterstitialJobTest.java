/*
 * Starts the library with one pre-loaded ADMOB interstitial at GameOver and shows it. It expects
 * one true result, then "displayed" followed by "closed" in the listeners, and afterwards the
 * location is no longer ready.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ADManager.showInterstitial shows the loaded ad in the host activity and reports it. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialJobTest {

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
    }

    @Test
    public void showInterstitialShowsTheLoadedAd() throws Exception {
        Jobs.start(Jobs.ad("interstitial", "GameOver", "admob-gameover", ""));
        List<String> events = Jobs.record();
        List<Boolean> results = new ArrayList<>();

        ADManager.getInstance().showInterstitial("GameOver", Jobs.into(results));
        // One settle lets the display, the close and the result callback arrive on the main looper
        // before the assertions run.
        TestLib.settle();

        assertEquals(Arrays.asList(true), results);
        assertEquals(Arrays.asList("displayed interstitial GameOver admob-gameover", "closed interstitial GameOver admob-gameover"),
                events);
        // Used up: the next one loads after the unit's cache interval.
        assertFalse(ADManager.getInstance().isReady("GameOver"));
    }
}
