/*
 * Robolectric tests of ADManager's information getters. Before init, and with only onAppCreate
 * done, the manager is not inited and has no current activity. After init and preloads it reports
 * the current activity, group name, new user flag, advertise id and click counts. The second test
 * compares getAdvertiseId with the id from AdvertisingIdClient, then backdates the stored
 * first-use time to turn isNewUser false.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Info: isInited, version, current activity, group name, new user, advertise id, click counts. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobTest {

    private Application app;
    private ADManager ads;

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
        app = RuntimeEnvironment.getApplication();
        ads = ADManager.getInstance();
    }

    @Test
    public void infoBeforeAndAfterInitAndClickCounts() throws Exception {
        assertFalse(ads.isInited());
        assertNull(ads.getCurActivity());
        assertEquals("1.3.3", ads.getVersion());

        ads.onAppCreate(app, false);
        Activity game = Robolectric.buildActivity(AdActivity.class).setup().get();
        // onAppCreate and a running activity are not enough; isInited waits for init.
        assertFalse(ads.isInited());
        ads.init(app, TestLib.options("[{\"key\":\"ad\",\"platform\":\"FB\",\"ad_kind\":\"native_ad\",\"platform_ad_kind\":\"native_ad\","
                + "\"location\":\"Native\",\"value\":\"fb-native\",\"pre_load\":true},{\"key\":\"ad\",\"platform\":\"APPNEXT\","
                + "\"ad_kind\":\"interstitial\",\"platform_ad_kind\":\"interstitial\",\"location\":\"Inter\",\"value\":\"appnext-inter\","
                + "\"pre_load\":true}]", null));
        // Waits for the FB native and APPNEXT interstitial preloads, so both ads are ready for the
        // calls below.
        Jobs.awaitPreloads();
        assertTrue(ads.isInited());
        assertSame(game, ads.getCurActivity());
        assertEquals("local", ads.getAdGroupName());
        assertTrue(ads.isNewUser());
        assertNotNull(ads.getAdvertiseId());

        final AtomicReference<NativeAdProxy> proxy = new AtomicReference<>();
        ads.loadNativeAd("Native", new NativeAdLoadListener() {
            @Override
            public boolean onLoaded(NativeAdProxy loaded) {
                proxy.set(loaded);
                return true;
            }

            @Override
            public void onFailed(int errorCode, String msg) {
            }
        });
        ads.showInterstitial("Inter");
        TestLib.settle();
        // The interstitial was shown but never tapped, and a show does not count as a click.
        assertEquals(0, ads.getAdClickCount()); // shown, never clicked
        View adView = new View(game);
        // Registering the view ties its clicks to the native ad, so the click below is counted.
        proxy.get().registerViewForInteraction(adView);
        adView.performClick(); // the user taps the ad
        assertEquals(1, ads.getAdClickCount());
        // The count can be narrowed to a platform, kind and location; the same click counts
        // nowhere at location "Other".
        assertEquals(1, ads.getAdClickCount(AdPlatform.fb, AdKind.native_ad, "Native"));
        assertEquals(0, ads.getAdClickCount(AdPlatform.fb, AdKind.native_ad, "Other"));
    }

    @Test
    public void advertiseIdTurnsToTheAdvertisingIdAndANewUserIsOneOnTheDayOfFirstUse() throws Exception {
        ads.onAppCreate(app, false);
        final AtomicReference<String> advertisingId = new AtomicReference<>();
        // getAdvertisingIdInfo blocks, so it runs off the test thread, joined for at most 5 s.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                advertisingId.set(AdvertisingIdClient.getAdvertisingIdInfo(app).getId());
            }
        });
        thread.start();
        thread.join(5000);
        // Polls up to 100 times at 20 ms each, about 2 s, until the manager's id matches.
        for (int i = 0; i < 100 && !advertisingId.get().equals(ads.getAdvertiseId()); i++) {
            Thread.sleep(20); // read on a thread of the library's own
        }
        assertEquals(advertisingId.get(), ads.getAdvertiseId());

        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        // Stores a first use two days ago in the library's preference file. commit() writes
        // synchronously, so the next read sees it.
        app.getSharedPreferences("AdLib_DataStore", Context.MODE_PRIVATE).edit()
                .putLong("firstUseTime", System.currentTimeMillis() - 2 * day).commit();
        // First use two days ago is no longer the day of first use, so the user is not new.
        assertFalse(ads.isNewUser());
    }
}
