/*
 * Tests the startup ad on a library initialized with a GameOver-only config and a
 * RecordingListener. After initStartupAD the AppLaunch location is ready, and showStartupAD
 * displays it. The second test then serves a newer online config without AppLaunch from a local
 * ConfigServer. It waits until the library has stored that config and checks that the startup ad
 * still displays although AppLaunch has no pool.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brinedor.adlib.platforms.AdPlatform;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adsbackend.ConfigServer;
import unnamed.AdConfigStore;
import unnamed.AdPool;

/** The startup ad: initStartupAD makes and loads an interstitial at "AppLaunch", showStartupAD shows it. */
@RunWith(RobolectricTestRunner.class)
public class StartupAdJobTest {

    /**
     * A single AdMob interstitial at GameOver; the online config reuses this entry with a priority
     * added.
     */
    private static final String GAME_OVER = "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"interstitial\","
            + "\"location\":\"GameOver\",\"value\":\"admob-gameover\"}";

    @Rule
    public TemporaryFolder configDir = new TemporaryFolder();

    private Application app;
    private ADManager ads;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
        app = RuntimeEnvironment.getApplication();
        ads = ADManager.getInstance();
        ads.onAppCreate(app, false);
        // An AdActivity is set up before init, so the library has a running activity when a test
        // shows an interstitial.
        Robolectric.buildActivity(AdActivity.class).setup();
        ads.init(app, TestLib.options("[" + GAME_OVER + "]", null));
        ads.addAdListener(listener);
    }

    @Test
    public void startupAdIsMadeLoadedAndShown() throws Exception {
        ads.initStartupAD(AdPlatform.admob, "admob-startup", 5);
        TestLib.settle();
        assertTrue(ads.isReady("AppLaunch"));

        ads.showStartupAD();
        TestLib.settle();
        assertEquals(Collections.singletonList("interstitial AppLaunch"), listener.of("displayed"));
    }

    @Test
    public void startupAdIsShownAfterAnOnlineConfigDroppedItsLocation() throws Exception {
        ads.initStartupAD(AdPlatform.admob, "admob-startup", 5);
        TestLib.settle();
        // Writes "<package>.json" with version 2, where the local config reports 1. The replace
        // call turns the entry's only "}" into ",\"priority\":20}".
        Files.write(new File(configDir.getRoot(), app.getPackageName() + ".json").toPath(),
                ("{\"version\":2,\"data\":[" + GAME_OVER.replace("}", ",\"priority\":20}") + "]}").getBytes(StandardCharsets.UTF_8));
        ConfigServer server = new ConfigServer(configDir.getRoot());
        String base = System.getProperty(ConfigServer.PROPERTY);
        // Reuses the port of a base URL that an earlier test already set, so an address the
        // library read earlier still reaches this server; with none set it passes 0.
        server.start(base == null ? 0 : URI.create(base).getPort());
        System.setProperty(ConfigServer.PROPERTY, server.getBaseUrl()); // before AdUrls loads
        try {
            ads.requestNetConfig();
            long deadline = System.currentTimeMillis() + 20000;
            // Polls for at most 20 s, running main-looper work every 10 ms, until the stored web
            // config is no longer empty.
            while (AdConfigStore.getInstance(app).getWebConfigJson().isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopping in finally frees the server even when the wait throws.
            server.stop();
        }
        assertNull(AdPool.getPool("AppLaunch"));

        ads.showStartupAD();
        TestLib.settle();
        assertEquals(Collections.singletonList("interstitial AppLaunch"), listener.of("displayed"));
    }
}
