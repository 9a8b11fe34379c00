/*
 * Robolectric tests of custom native renderers. setUp registers RegisteredInterstitial and
 * RegisteredBannerView for the admob platform, and start() inits ADManager with entries built by
 * ad(). The first test checks that the registered classes receive the native ads. The second
 * checks that a class named in an entry's extension through named() is used instead, and that a
 * named class of the wrong kind, String, falls back to the registered view. The nested classes
 * only keep the proxy they are handed, so the tests can inspect it.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Custom renderers: a registered native interstitial activity and native banner view, and classes the config names. */
@RunWith(RobolectricTestRunner.class)
public class CustomRendererJobTest {

    private Application app;
    private ADManager ads;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
        app = RuntimeEnvironment.getApplication();
        ads = ADManager.getInstance();
        ads.onAppCreate(app, false);
        game = Robolectric.buildActivity(AdActivity.class).setup().get();
        // Registration happens before init, so the registered classes are known when the native
        // units are set up.
        ads.registerNativeInterstitialActivity(AdPlatform.admob, RegisteredInterstitial.class);
        ads.registerNativeBannerView(AdPlatform.admob, RegisteredBannerView.class);
    }

    @Test
    public void registeredActivityAndBannerViewShowTheNativeAds() throws Exception {
        start(ad("interstitial", "interstitial_native_ad", "NativeInterstitial", null),
                ad("banner", "banner_native", "NativeBanner", null));

        ads.showInterstitial("NativeInterstitial");
        RegisteredInterstitial shown = (RegisteredInterstitial) opened(RegisteredInterstitial.class);
        // ad() sets the unit id to "admob-" plus the location, and the loaded ad's title carries
        // that id.
        assertTrue(shown.ad.getAdTitle().contains("admob-NativeInterstitial"));
        FrameLayout slot = new FrameLayout(app);
        ads.showBanner(slot, "NativeBanner");
        // The banner view goes into the empty FrameLayout as its first child.
        assertTrue(((RegisteredBannerView) slot.getChildAt(0)).ad.getAdTitle().contains("admob-NativeBanner"));
    }

    @Test
    public void classesNamedInTheConfigWinOverRegisteredOnesUnlessNoneOfTheirKind() throws Exception {
        start(ad("interstitial", "interstitial_native_ad", "NativeInterstitial", named("interstitial_activity", ConfigInterstitial.class.getName())),
                ad("banner", "banner_native", "NativeBanner", named("native_banner_view", ConfigBannerView.class.getName())),
                ad("banner", "banner_native", "OtherBanner", named("native_banner_view", String.class.getName())));

        ads.showInterstitial("NativeInterstitial");
        assertNotNull(((ConfigInterstitial) opened(ConfigInterstitial.class)).ad);
        FrameLayout slot = new FrameLayout(app);
        ads.showBanner(slot, "NativeBanner");
        assertNotNull(((ConfigBannerView) slot.getChildAt(0)).ad);
        FrameLayout other = new FrameLayout(app);
        ads.showBanner(other, "OtherBanner");
        // String is not a banner view, so OtherBanner falls back to the registered class.
        assertEquals(RegisteredBannerView.class, other.getChildAt(0).getClass());
    }

    /**
     * Packs the entries into one JSON array string, the config form that TestLib.options takes.
     */
    private void start(JSONObject... entries) throws Exception {
        JSONArray config = new JSONArray();
        for (JSONObject entry : entries) {
            config.put(entry);
        }
        ads.init(app, TestLib.options(config.toString(), null));
        TestLib.settle();
    }

    /** The native interstitial activity the show started, run to its display. */
    private Activity opened(Class<? extends Activity> expected) {
        // Reads the activity the game was asked to start, checks its class and runs it with that
        // intent so it displays the ad.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static JSONObject ad(String kind, String platformKind, String location, String extension) throws Exception {
        // putOpt skips a null value, so entries without an extension carry no "extension" key.
        return new JSONObject().put("key", "ad").put("platform", "ADMOB").put("ad_kind", kind).put("platform_ad_kind", platformKind)
                .put("location", location).put("value", "admob-" + location).put("pre_load", true).putOpt("extension", extension);
    }

    /** An "extension" naming {@code className} under {@code key}, always picked. */
    private static String named(String key, String className) throws Exception {
        // Produces {key: [{probability: 1, class_name: className}]} as a string, which ad() stores
        // as the extension.
        return new JSONObject().put(key, new JSONArray().put(new JSONObject().put("probability", 1).put("class_name", className))).toString();
    }

    /**
     * Keeps the proxy it is given and uses a platform layout, so it needs no resources of its own.
     */
    public static class RegisteredInterstitial extends BaseInterstitialActivity {
        NativeAdProxy ad;

        @Override
        protected void displayAdView(NativeAdProxy ad, int orientation) {
            this.ad = ad;
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    /**
     * A subclass, so the started activity's class differs from the registered one while still
     * holding the ad field.
     */
    public static class ConfigInterstitial extends RegisteredInterstitial {
    }

    public static class RegisteredBannerView extends BaseNativeBannerView {
        NativeAdProxy ad;

        public RegisteredBannerView(Context context) {
            super(context);
        }

        @Override
        public void displayNativeAd(NativeAdProxy adProxy) {
            ad = adProxy;
        }
    }

    /**
     * Distinguished from the registered view only by its class, which is what the test asserts.
     */
    public static class ConfigBannerView extends RegisteredBannerView {
        public ConfigBannerView(Context context) {
            super(context);
        }
    }
}
