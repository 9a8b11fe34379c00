/*
 * Native entries are used in two ways. The first test asks loadNativeAd for a NativeAdProxy at
 * List and showNativeAd for a default view at Card, collecting both in delivered in arrival order;
 * failures go into the same list as strings, so they would show up in the size or the casts. The
 * second registers and unregisters a view on a loaded proxy, then reads the statistics record the
 * library wrote to shared preferences.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinedor.adlib.common.NativeAdDisplayHelper;
import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Native ads handed to the app as a proxy, or shown in their default view. */
@RunWith(RobolectricTestRunner.class)
public class NativeJobTest {

    /**
     * JUnit makes a new instance for each test, so delivered starts empty every time.
     */
    private final List<Object> delivered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
    }

    @Test
    public void loadNativeAdHandsAProxyAndShowNativeAdADefaultView() throws Exception {
        // start pre-loads both entries, so each request can be served from an ad that is already
        // loaded.
        final Jobs.Host host = Jobs.start(Jobs.ad("native_ad", "List", "admob-list", ""), Jobs.ad("native_ad", "Card", "admob-card", ""));

        ADManager.getInstance().loadNativeAd("List", loadInto(delivered));
        ADManager.getInstance().showNativeAd("Card", new NativeAdDisplayHelper() {
            public Context getContext() { return host; }
            public int getViewStyle(AdPlatform platform) { return 0; }
            public void onViewPrepared(BaseNativeAdView view) { delivered.add(view); }
            public void onFailed(int errorCode, String msg) { delivered.add("failed " + msg); }
        });
        TestLib.settle();

        // The casts rely on the order: List's proxy first, Card's view second. The titles read
        // "Title " plus the unit id.
        assertEquals(2, delivered.size());
        assertEquals("Title admob-list", ((NativeAdProxy) delivered.get(0)).getAdTitle());
        // The default view is checked through its appinstall_headline text view.
        TextView headline = ((View) delivered.get(1)).findViewById(R.id.appinstall_headline);
        assertEquals("Title admob-card", headline.getText().toString());
    }

    @Test
    public void aShownNativeAdIsRecordedAgainstItsOwnLoad() throws Exception {
        final Jobs.Host host = Jobs.start(Jobs.ad("native_ad", "List", "admob-list", ""));
        ADManager.getInstance().loadNativeAd("List", loadInto(delivered));
        TestLib.settle();

        NativeAdProxy proxy = (NativeAdProxy) delivered.get(0);
        // Registering marks the ad shown and unregistering marks it closed. Both must be written
        // to the record of this load.
        proxy.registerViewForInteraction(new View(host));
        proxy.unregisterView();

        // Closed records are kept by AdDataUtil; one opened under an earlier load's id would be lost.
        String data = RuntimeEnvironment.getApplication().getSharedPreferences("ad_data_statistics_sec", Context.MODE_PRIVATE)
                .getString("ad_data", null);
        assertNotNull(data);
        // The first record in the stored "data" array must be this ad's. Its times are expected in
        // order: loadTime, then showTime, then closeTime.
        JSONObject record = new JSONObject(data).getJSONArray("data").getJSONObject(0);
        assertEquals("admob-list", record.getString("ad_id"));
        assertTrue(record.getLong("showTime") >= record.getLong("loadTime"));
        assertTrue(record.getLong("closeTime") >= record.getLong("showTime"));
    }

    /**
     * The listener records the proxy, or "failed " plus the message.
     */
    private static NativeAdLoadListener loadInto(final List<Object> delivered) {
        return new NativeAdLoadListener() {
            @Override
            public boolean onLoaded(NativeAdProxy proxy) {
                delivered.add(proxy);
                return true;
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                delivered.add("failed " + msg);
            }
        };
    }
}
