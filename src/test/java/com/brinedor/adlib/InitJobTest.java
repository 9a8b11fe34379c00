/*
 * Checks ADManager.initAfterLaunch when the host activity has already been created, started and
 * resumed before the library is initialised. The config holds three well-formed entries: ADMOB and
 * FB interstitials at GameOver, and an ADMOB banner at Home. Five malformed entries sit between
 * them, and the test expects them to be dropped without stopping the rest. describe turns each
 * pooled ad into a "platform id ready" line and sorts the lines, so the assertions never depend on
 * pool order.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.brinedor.adlib.model.AdObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdPool;

/** The library initialised as the game does it, after its AdActivity is up. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    @BeforeClass
    public static void configServerOnLoopback() {
        // AdActivity.onCreate asks for the online config; nothing listens here, the request fails and changes nothing.
        System.setProperty("adlib.backend", "http://127.0.0.1:1/");
    }

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
    }

    @Test
    public void initAfterLaunchBuildsAUnitPerEntryAndSkipsBrokenEntries() throws Exception {
        // The host goes through create, start and resume before the library is told of it, so
        // initAfterLaunch must pick up a lifecycle it never saw.
        Jobs.Host host = Robolectric.buildActivity(Jobs.Host.class).create().start().resume().get();
        // The five entries after the FB one lack ad_kind, use the unknown kind "popup", name the
        // unknown platform NOPE, pair ADMOB with the unknown platform kind "fullscreen", or lack a
        // location.
        ADManager.getInstance().initAfterLaunch(host, true, true, true, true, TestLib.options(Jobs.config(
                Jobs.ad("interstitial", "GameOver", "admob-gameover", ""),
                "{\"key\":\"ad\",\"platform\":\"FB\",\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"interstitial\","
                        + "\"location\":\"GameOver\",\"value\":\"fb-gameover\",\"pre_load\":true}",
                "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"platform_ad_kind\":\"banner\",\"location\":\"NoKind\",\"value\":\"x\"}",
                Jobs.ad("popup", "BadKind", "x", ""),
                "{\"key\":\"ad\",\"platform\":\"NOPE\",\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"interstitial\","
                        + "\"location\":\"BadPlatform\",\"value\":\"x\"}",
                "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"fullscreen\","
                        + "\"location\":\"BadPlatformKind\",\"value\":\"x\"}",
                "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"interstitial\","
                        + "\"value\":\"no-location\",\"pre_load\":true}",
                Jobs.ad("banner", "Home", "admob-home", "")), null));
        // The "ready" checks below need every kept pre-loading entry loaded first.
        Jobs.awaitPreloads();

        // The lifecycle that came before init is replayed: the host is the library's activity.
        assertSame(host, ADManager.getInstance().getCurActivity());
        // The list is sorted so that the comparison does not depend on the order in which
        // locations were pooled.
        List<String> locations = AdPool.getLocations();
        Collections.sort(locations);
        assertEquals("[GameOver, Home]", locations.toString());
        // Both GameOver entries loaded through preload: the ADMOB one via Jobs.ad, the FB one via
        // its own pre_load flag.
        assertEquals("[ADMOB admob-gameover ready, FB fb-gameover ready]", describe("GameOver"));
        assertEquals("[ADMOB admob-home ready]", describe("Home"));
    }

    /**
     * Every pooled ad must also have an ad task in its manager. The lines are sorted before
     * joining. Call this only for a pooled location: in ListenersJobTest, getPool returns null for
     * one that is not pooled.
     */
    private static String describe(String location) {
        List<String> ads = new ArrayList<>();
        for (AdObject ad : AdPool.getPool(location)) {
            assertNotNull(ad.getManager().getAdTask(ad));
            ads.add(ad.getPlatform().getShortName() + " " + ad.getId() + (ad.isValid() ? " ready" : " not ready"));
        }
        Collections.sort(ads);
        return ads.toString();
    }
}
