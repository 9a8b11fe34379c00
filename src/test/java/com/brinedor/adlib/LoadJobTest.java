/*
 * Starts with a GameOver interstitial whose pre_load is false, so nothing loads at launch and
 * isReady is false. loadAd then loads it. An unknown location stays not ready throughout.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ADManager.loadAd fills a location, isReady tells. */
@RunWith(RobolectricTestRunner.class)
public class LoadJobTest {

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
    }

    @Test
    public void loadAdMakesALocationReady() throws Exception {
        Jobs.start(Jobs.ad("interstitial", "GameOver", "admob-gameover", "\"pre_load\":false"));
        assertFalse(ADManager.getInstance().isReady("GameOver"));
        assertFalse(ADManager.getInstance().isReady("Nowhere"));

        ADManager.getInstance().loadAd("GameOver");
        // await gives up after its bound without failing, so the assertion after it is what
        // catches a load that never came.
        Jobs.await(() -> ADManager.getInstance().isReady("GameOver"));

        assertTrue(ADManager.getInstance().isReady("GameOver"));
        assertFalse(ADManager.getInstance().isReady("Nowhere"));
    }
}
