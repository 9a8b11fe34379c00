/*
 * Tests the gates an interstitial show passes, one rule per test. The gates are a location's
 * probability, skip count and minimum gap, a gap shared by every interstitial location, and a
 * daily maximum. Each rule is set by a key entry given to Jobs.start next to the ad entries. The
 * last test checks the order in which a location's ads are used. Each show is settled before the
 * next, so the results line up with the calls.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules an interstitial show goes through: its gates, then which ad of the location goes first. */
@RunWith(RobolectricTestRunner.class)
public class ShowRulesTest {

    /**
     * show clears this list before each use, and each show adds one result.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
    }

    @Test
    public void perLocationGatesProbabilityIntervalCountAndGap() throws Exception {
        // Count and Gap each get a second unit, with the first at priority 20, so an ad is still
        // ready after the first show and a later false comes from the gate rather than from an
        // empty location.
        Jobs.start(Jobs.ad("interstitial", "Never", "never-1", ""),
                "{\"key\":\"sys_location_probability\",\"location\":\"Never\",\"probability\":0}",
                Jobs.ad("interstitial", "Count", "count-1", "\"priority\":20"), Jobs.ad("interstitial", "Count", "count-2", ""),
                "{\"key\":\"sys_location_interval_count\",\"location\":\"Count\",\"value\":\"2\"}",
                Jobs.ad("interstitial", "Gap", "gap-1", "\"priority\":20"), Jobs.ad("interstitial", "Gap", "gap-2", ""),
                "{\"key\":\"sys_location_interval_time\",\"location\":\"Gap\",\"value\":\"600000\"}");

        assertEquals(Arrays.asList(false), show("Never"));
        // After a show, the next two calls are let by, the third shows.
        assertEquals(Arrays.asList(true, false, false, true), show("Count", "Count", "Count", "Count"));
        // The second ad is ready, but the location showed less than its gap ago.
        assertEquals(Arrays.asList(true, false), show("Gap", "Gap"));
        // Confirms that the refused second Gap show had an ad ready.
        assertTrue(ADManager.getInstance().isReady("Gap"));
    }

    @Test
    public void globalGapHoldsEveryInterstitialLocation() throws Exception {
        Jobs.start(Jobs.ad("interstitial", "First", "first", ""), Jobs.ad("interstitial", "Second", "second", ""),
                "{\"key\":\"sys_interstitial_interval_time\",\"value\":\"600000\"}");

        // The 600000 ms gap set by the sys_interstitial_interval_time key, started by First's
        // show, also refuses Second at a different location.
        assertEquals(Arrays.asList(true, false), show("First", "Second"));
    }

    @Test
    public void dailyMaxCountsTheDaysInterstitialDisplays() throws Exception {
        Jobs.start(Jobs.ad("interstitial", "First", "first", ""), Jobs.ad("interstitial", "Second", "second", ""),
                Jobs.ad("interstitial", "Third", "third", ""), "{\"key\":\"sys_interstitial_max_of_day\",\"value\":\"2\"}");

        // With a maximum of 2, the third display of the day is refused even though it is at a
        // location that has not shown yet.
        assertEquals(Arrays.asList(true, true, false), show("First", "Second", "Third"));
    }

    @Test
    public void pricedAdsGoFirstThenTheRestByPriority() throws Exception {
        Jobs.start(Jobs.ad("interstitial", "GameOver", "mid", "\"priority\":10"),
                Jobs.ad("interstitial", "GameOver", "priced", "\"priority\":1,\"min_price\":0.5"),
                Jobs.ad("interstitial", "GameOver", "high", "\"priority\":30"));
        List<String> events = Jobs.record();

        show("GameOver", "GameOver");

        // priced has the lowest priority (1) but carries a min_price, so it shows first; of the
        // rest, high (30) goes before mid (10).
        assertEquals(Arrays.asList("priced", "high"), displayedIds(events));
    }

    /** Shows an interstitial at each location in turn, letting each show finish; returns the results. */
    private List<Boolean> show(String... locations) throws InterruptedException {
        results.clear();
        for (String location : locations) {
            ADManager.getInstance().showInterstitial(location, Jobs.into(results));
            TestLib.settle();
        }
        // Returns a copy, so the next call's clear leaves the list the caller holds unchanged.
        return new ArrayList<>(results);
    }

    private static List<String> displayedIds(List<String> events) {
        List<String> ids = new ArrayList<>();
        for (String event : events) {
            if (event.startsWith("displayed ")) {
                // Keeps the last space-separated word of each "displayed" line.
                ids.add(event.substring(event.lastIndexOf(' ') + 1));
            }
        }
        return ids;
    }
}
