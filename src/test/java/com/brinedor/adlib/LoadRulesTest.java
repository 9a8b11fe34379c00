/*
 * Each test starts the library with hand-made ADMOB entries and drives loads through loadAd, a
 * directly built AdGroupLoader, or the library's own retries, watching events through Jobs.record.
 * An entry with an empty unit id is expected to fail, and that is how the serial and retry tests
 * produce their failures. loadedMinutesAgo ages a load through AdUnit's private loadedTime instead
 * of waiting.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinedor.adlib.model.AdObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdGroupLoader;
import unnamed.AdPool;
import unnamed.AdUnit;

/** The rules loading rests on: expiry, serial groups, reload after a failure, the reload interval. */
@RunWith(RobolectricTestRunner.class)
public class LoadRulesTest {

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
    }

    @Test
    public void aLoadOlderThanItsDurationIsNotReadyUntilLoadedAgain() throws Exception {
        // A short cache interval: loadAd's request waits for the unit's next timer tick.
        Jobs.start(Jobs.ad("interstitial", "Old", "old", "\"duration\":1,\"extension\":{\"cache_interval\":30}"),
                Jobs.ad("interstitial", "Kept", "kept", "\"duration\":0"));
        // Both loads are backdated two minutes. Old's duration of 1 is exceeded, while Kept's
        // duration of 0 sets no limit.
        loadedMinutesAgo("Old", 2);
        loadedMinutesAgo("Kept", 2);

        assertFalse(ADManager.getInstance().isReady("Old"));
        assertTrue(ADManager.getInstance().isReady("Kept")); // 0: never expires
        ADManager.getInstance().loadAd("Old");
        Jobs.await(() -> ADManager.getInstance().isReady("Old"));
        assertTrue(ADManager.getInstance().isReady("Old"));
    }

    @Test
    public void aSerialGroupLoadsItsAdsOneAfterAnotherUntilOneLoads() throws Exception {
        // Three entries in serial group "g", with priorities 30, 20 and 10. The highest has an
        // empty id and fails, then chain-2 loads, and chain-3 has not been tried when the events
        // are checked.
        Jobs.start(Jobs.ad("interstitial", "Chain", "", "\"priority\":30,\"serial\":true,\"serial_group\":\"g\",\"pre_load\":false"),
                Jobs.ad("interstitial", "Chain", "chain-2", "\"priority\":20,\"serial\":true,\"serial_group\":\"g\",\"pre_load\":false"),
                Jobs.ad("interstitial", "Chain", "chain-3", "\"priority\":10,\"serial\":true,\"serial_group\":\"g\",\"pre_load\":false"));
        List<String> events = Jobs.record();

        ADManager.getInstance().loadAd("Chain");
        Jobs.awaitEvents(events, "loaded", 1);

        // An empty id leaves a trailing space in the failed line.
        assertEquals(Arrays.asList("failed interstitial Chain ", "loaded interstitial Chain chain-2"), events);
    }

    @Test
    public void aSerialGroupWhoseWorkerEndedTakesALaterAd() throws Exception {
        // No serial_group is given here, and both ads go through the one loader built for "Late".
        Jobs.start(Jobs.ad("interstitial", "Late", "", "\"priority\":30,\"serial\":true,\"pre_load\":false"),
                Jobs.ad("interstitial", "Late", "late-2", "\"priority\":20,\"serial\":true,\"pre_load\":false"));
        List<String> events = Jobs.record();
        // The loader is built directly rather than through loadAd, so the test decides when each
        // ad joins the queue.
        AdGroupLoader loader = new AdGroupLoader("Late");

        loader.addAd(AdPool.getPool("Late").get(0));
        Jobs.awaitEvents(events, "failed", 1);
        Thread.sleep(200); // the worker finds its queue empty and ends
        // Adding an ad after the worker has ended must start loading again: late-2 loads.
        loader.addAd(AdPool.getPool("Late").get(1));
        Jobs.awaitEvents(events, "loaded", 1);

        assertEquals(Arrays.asList("failed interstitial Late ", "loaded interstitial Late late-2"), events);
    }

    @Test
    public void aFailedLoadIsRetriedUpToItsMaxTryCount() throws Exception {
        // Recording starts before start, so the preload's own failure counts. With
        // reload_max_try_count 2, that gives one failure plus two retries, exactly 3.
        List<String> events = Jobs.record();
        Jobs.start(Jobs.ad("interstitial", "Retry", "",
                "\"extension\":{\"reload_after_fail\":true,\"reload_max_try_count\":2,\"cache_interval\":20}"));

        Jobs.awaitEvents(events, "failed", 3);

        assertEquals(3, Jobs.count(events, "failed interstitial Retry"));
    }

    @Test
    public void aShownAdReloadsAfterTheSmallestCacheIntervalOfItsUnit() throws Exception {
        // Two entries with one id share a unit; only the first gives a cache interval.
        Jobs.start(Jobs.ad("interstitial", "Fast", "shared", "\"pre_load\":false,\"extension\":{\"cache_interval\":30}"),
                Jobs.ad("interstitial", "Other", "shared", "\"pre_load\":false"));
        // Both entries report through the one "shared" unit, so each load gives two "loaded"
        // lines: 2 after loadAd and 4 once the shown ad has reloaded.
        List<String> events = Jobs.record();
        ADManager.getInstance().loadAd("Fast");
        Jobs.awaitEvents(events, "loaded", 2);

        ADManager.getInstance().showInterstitial("Fast");
        Jobs.awaitEvents(events, "loaded", 4);

        assertTrue(ADManager.getInstance().isReady("Fast"));
    }

    /** Backdates the load of the ad at {@code location} (the library reads the wall clock). */
    private static void loadedMinutesAgo(String location, int minutes) throws Exception {
        // Only the first ad pooled at the location is aged. Its unit is reached through its
        // manager.
        AdObject ad = AdPool.getPool(location).get(0);
        AdUnit unit = ad.getManager().getAdTask(ad);
        Field loadedTime = AdUnit.class.getDeclaredField("loadedTime");
        loadedTime.setAccessible(true);
        // 60000L makes the product a long. For 2 minutes, 120000 is taken off the stored time.
        loadedTime.setLong(unit, loadedTime.getLong(unit) - minutes * 60000L);
    }
}
