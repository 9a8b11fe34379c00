/*
 * Each test writes an online config file (or none) into a temporary folder and starts ConfigServer
 * on it with a key. It then inits ADManager with the bundled config.json as local version 16 and
 * online requests on, and pumps the main looper until an answer or an error arrives. The first
 * test expects the online config to take over its version, group, platform switches and pooled
 * locations. The other three make the request fail: a 404 answer, a body served with a key other
 * than ConfigServer.KEY, and no listener. Each then expects the bundled config to stay in force.
 * The captured "onlineconfig" event types tell success from error.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.event.EventLevel;
import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adsbackend.ConfigServer;
import unnamed.AdConfigStore;
import unnamed.AdPool;
import unnamed.AdUrls;

/**
 * Online config: ADManager.requestNetConfig against adsbackend.ConfigServer on loopback, started by each test on
 * the port the adlib.backend property names (picked free by the first test, as AdUrls reads it once).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

    /**
     * Locations the bundled config.json pools. assertBundledConfigInForce requires each to be
     * pooled and non-empty.
     */
    private static final String[] BUNDLED_LOCATIONS = {"GameOver", "HomeBanner", "reward"};

    /**
     * Each test gets a fresh directory, from which the server reads "<package>.json".
     */
    @Rule
    public TemporaryFolder configDir = new TemporaryFolder();

    private Context context;
    private String bundledConfig;
    private ConfigServer server;
    /** AdUrls reads the server's address once: the first test picks a free port, the others take it again. */
    private static int port = 0;
    /** The "type" of each "onlineconfig" event the library logs: request, response, parsesuccess, error. */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * The asset is read on each setUp. It serves both as the local config given to init and as the
     * text the store is compared against.
     */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        InputStream in = context.getAssets().open("config.json");
        bundledConfig = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        TestLib.reset();
    }

    /**
     * The server is stopped after each test so that the next one can start on the same port.
     */
    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void onlineConfigSwitchesPlatformOffSetsGroupAddsUpdatesAndDropsLocations() throws Exception {
        // Version 18 outranks the bundled 16. ADMOB is switched off. GameOver keeps its FBBidding
        // entry at priority 25, reward has only an ADMOB entry, LevelUp is new under FB, and
        // HomeBanner is absent.
        writeConfig("{\"version\":18,\"configs\":{\"group\":\"online-test\",\"admob\":false},\"init_data\":{},\"data\":["
                + "{\"key\":\"ad\",\"platform\":\"FBBidding\",\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"interstitial_native\","
                + "\"location\":\"GameOver\",\"value\":\"bidfb-interstitial-native-gameover\",\"priority\":25,\"pre_load\":true},"
                + "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"interstitial\","
                + "\"location\":\"GameOver\",\"value\":\"admob-interstitial-gameover\",\"priority\":20,\"pre_load\":true},"
                + "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"reward_video\",\"platform_ad_kind\":\"reward_video\","
                + "\"location\":\"reward\",\"value\":\"admob-reward\",\"priority\":20,\"pre_load\":true},"
                + "{\"key\":\"ad\",\"platform\":\"FB\",\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"interstitial\","
                + "\"location\":\"LevelUp\",\"value\":\"fb-interstitial-levelup\",\"priority\":10}]}");
        // Served with ConfigServer.KEY, the key whose bodies this test expects the library to
        // accept.
        startServer(ConfigServer.KEY);

        initLibrary();
        assertBundledConfigInForce(); // the answer comes through the main looper, which has not run yet
        waitForAnswer();

        AdConfigStore store = AdConfigStore.getInstance(context);
        assertFalse(events.contains("error"));
        assertEquals(18, store.getAdConfigVersion());
        assertEquals("online-test", ADManager.getInstance().getAdGroupName());
        assertFalse(store.isAdPlatformEnable(AdPlatform.admob));
        assertTrue(store.isAdPlatformEnable(AdPlatform.fb));
        List<AdObject> gameOver = AdPool.getPool("GameOver"); // AdMob's switched off, Unity's dropped, BidFb's updated
        assertEquals(1, gameOver.size());
        assertEquals(25, gameOver.get(0).getPriority());
        assertNull(gameOver.get(0).getExtensionJson()); // the bundled extension is gone with the update
        // A location whose only entry is on a switched-off platform stays pooled but empty. A
        // location the online config no longer names is dropped altogether, so getPool returns
        // null.
        assertTrue(AdPool.getPool("reward").isEmpty());
        assertNull(AdPool.getPool("HomeBanner"));
        List<AdObject> levelUp = AdPool.getPool("LevelUp");
        assertNotNull(levelUp);
        assertEquals(1, levelUp.size());
        assertEquals(AdPlatform.fb, levelUp.get(0).getPlatform());
        assertEquals("fb-interstitial-levelup", levelUp.get(0).getId());
    }

    @Test
    public void nonOkAnswerKeepsBundledConfig() throws Exception {
        startServer(ConfigServer.KEY); // no config for this app id: {"code":404}

        initLibrary();
        waitForAnswer();

        assertTrue(events.contains("error"));
        assertBundledConfigInForce();
    }

    @Test
    public void bodyThatDoesNotDecryptKeepsBundledConfig() throws Exception {
        writeConfig("{\"version\":18,\"configs\":{\"group\":\"online-test\"},\"init_data\":{},\"data\":[]}");
        // The same body served under "OTHERKEY" must be turned down, just as a missing config is.
        startServer("OTHERKEY");

        initLibrary();
        waitForAnswer();

        assertTrue(events.contains("error"));
        assertBundledConfigInForce();
    }

    @Test
    public void noServerListeningKeepsBundledConfig() throws Exception {
        // Starting and then stopping the server fixes the port and sets the property, so the
        // request goes to an address where nothing listens.
        startServer(ConfigServer.KEY);
        server.stop();

        initLibrary();
        waitForAnswer();

        assertTrue(events.contains("error"));
        assertBundledConfigInForce();
    }

    private void writeConfig(String json) throws IOException {
        // The server looks the config up by the app's package name.
        Files.write(new File(configDir.getRoot(), context.getPackageName() + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private void startServer(String key) throws IOException {
        server = new ConfigServer(configDir.getRoot(), key);
        // start returns the port it bound. 0 on the first test lets it pick a free one, and later
        // tests pass that same port back.
        port = server.start(port);
        System.setProperty(ConfigServer.PROPERTY, server.getBaseUrl());
        // AdUrls keeps the address it read first. If it was loaded under another address, this
        // fails with the message rather than letting the request go elsewhere.
        assertEquals("AdUrls was loaded before " + ConfigServer.PROPERTY + " was set",
                server.getBaseUrl() + "ads/ads_init_v2", AdUrls.adsInitUrl);
    }

    private void initLibrary() {
        // The event log keeps only the "type" of "onlineconfig" events that carry parameters.
        // localConfigVersion 16 is the version the bundled-config check expects.
        // isRequestOnlineConfig returning true makes init send the request.
        ADManager.getInstance().init(context, new InitOptions() {
            @Override
            public EventLog eventLog() {
                return new EventLog() {
                    @Override
                    public void event(EventLevel level, String eventId) {
                    }

                    @Override
                    public void event(EventLevel level, String eventId, String key, String value) {
                    }

                    @Override
                    public void event(EventLevel level, String eventId, Map<String, String> params) {
                        if ("onlineconfig".equals(eventId)) {
                            events.add(params.get("type"));
                        }
                    }
                };
            }

            @Override
            public String localConfigData() {
                return bundledConfig;
            }

            @Override
            public int localConfigVersion() {
                return 16;
            }

            @Override
            public Bundle getPlatformConfig(AdPlatform platform) {
                return null;
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public boolean isRequestOnlineConfig() {
                return true;
            }
        });
    }

    /** Volley answers on its own threads and posts the result to the main looper. */
    private void waitForAnswer() throws InterruptedException {
        // Polls every 10 ms, idling the main looper each time, until an error event arrives, the
        // web config JSON is no longer empty, or 20 seconds pass. A timeout then fails on the
        // assertion below instead of reaching the later checks.
        AdConfigStore store = AdConfigStore.getInstance(context);
        long deadline = System.currentTimeMillis() + 20000;
        while (!events.contains("error") && store.getWebConfigJson().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("online config got no answer", events.contains("error") || !store.getWebConfigJson().isEmpty());
    }

    private void assertBundledConfigInForce() {
        // The bundled config is in force when all of these hold: version 16, the stored config
        // equal to the asset, an empty web config, group "local", ADMOB enabled, and every bundled
        // location pooled.
        AdConfigStore store = AdConfigStore.getInstance(context);
        assertEquals(16, store.getAdConfigVersion());
        assertEquals(bundledConfig, store.getAdConfigJson());
        assertEquals("", store.getWebConfigJson());
        assertEquals("local", ADManager.getInstance().getAdGroupName());
        assertTrue(store.isAdPlatformEnable(AdPlatform.admob));
        for (String location : BUNDLED_LOCATIONS) {
            assertFalse(location, AdPool.getPool(location).isEmpty());
        }
    }
}
