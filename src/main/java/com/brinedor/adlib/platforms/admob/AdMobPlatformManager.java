/*
 * Connects the AdMob SDK to the library's platform layer. It reports whether the SDK classes can
 * be loaded and initialises MobileAds with an app id taken from stored or supplied config. It also
 * turns a platform ad-kind name plus a JSON config into an AdObject and AdUnit pair, which it
 * saves through the base manager. Both init and makeAd do their SDK work in runnables posted to
 * the UI thread through AdDispatcher. makeAdRequest and parseErrorCode are static helpers: one
 * builds an AdRequest and, in test mode, registers this device as a test device; the other turns
 * SDK error codes into readable labels.
 */
package com.brinedor.adlib.platforms.admob;

import android.content.Context;
import android.os.Bundle;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdDispatcher;
import unnamed.AdLog;
import unnamed.AdMobBannerAd;
import unnamed.AdMobInterstitialAd;
import unnamed.AdMobNativeAdLoader;
import unnamed.AdMobNativeBannerAdFactory;
import unnamed.AdMobRewardedVideoAd;
import unnamed.AdUnit;
import unnamed.AltamobNativeAdObject;
import unnamed.BannerAd;
import unnamed.InterstitialAd2;
import unnamed.NativeInterstitialAd;
import unnamed.RewardedVideoAd2;

public class AdMobPlatformManager extends APlatformManager {

    /**
     * Bundle key holding the app id, looked up in both config sources before MobileAds.initialize
     * is called.
     */
    public static final String KEY_APP_ID = "AdmobAppId";
    @Override
    public boolean isSdkValid() {
        // Loading MobileAds by name checks that the SDK is on the classpath. Throwable is caught
        // so that a linkage error also yields false instead of crashing.
        try {
            Class.forName(MobileAds.class.getName());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.admob;
    }

    @Override
    public void init(InitOptions options) {
        super.init(options);

        AdLog.info("Admob广告sdk版本：unknown");

        // SDK initialisation is posted to the UI thread, and the options travel to it as the
        // runnable's argument.
        AdDispatcher.runOnUiThread(new AdDispatcher.ArgRunnable<InitOptions>(options) {
            @Override
            public void run(InitOptions arg) {
                initSdk(arg);
            }

            public void initSdk(InitOptions initOptions) {
                try {
                    // The stored platform config comes first. The InitOptions bundle is a
                    // fallback, used only when the stored bundle is null or lacks AdmobAppId. For
                    // example, a stored bundle without the key plus an options bundle with it
                    // means the options bundle is used.
                    Bundle bundle = AdConfigStore.getInstance(initOptions.getContext())
                            .getPlatformConfigBundle(getAdPlatform());

                    if ((bundle == null || !bundle.containsKey(KEY_APP_ID))) {
                        bundle = initOptions.getPlatformConfig(getAdPlatform());
                    }

                    // If neither source has the app id, MobileAds.initialize is skipped. Any
                    // exception here is printed and swallowed, so init itself never fails.
                    if (bundle != null && bundle.containsKey(KEY_APP_ID)) {
                        MobileAds.initialize(getContext(), bundle.getString(KEY_APP_ID));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void makeAd(JSONObject config, AdKind adKind, String platformAdKind) {
        // Ad construction runs on the UI thread, and the JSON config and the platform kind name
        // are handed to it as runnable arguments.
        AdDispatcher.runOnUiThread(new AdDispatcher.TwoArgRunnable<JSONObject, String>(config, platformAdKind) {
            @Override
            protected void execute(JSONObject adConfig, String kindName) {
                try {
                    AdUnit adUnit = null;
                    AdObject adObject = null;

                    // kindName must match an AdMobAdKind constant exactly. Otherwise valueOf
                    // throws IllegalArgumentException, the catch below prints it, and saveAdData
                    // is never reached.
                    AdMobAdKind adMobAdKind = AdMobAdKind.valueOf(kindName);

                    // Each kind pairs an AdObject, built with its own prefix string, with the
                    // AdUnit that loads it, and several kinds share AdMobNativeAdLoader. For
                    // example, "banner" gives a BannerAd with prefix admob_banner_ and an
                    // AdMobBannerAd.
                    switch (adMobAdKind) {
                        case interstitial:
                            adObject = new InterstitialAd2(AdMobPlatformManager.this, adConfig,
                                    "admob_interstitial_");
                            adUnit = new AdMobInterstitialAd(adObject);
                            break;
                        case interstitial_native_ad:
                            // The native interstitial object is given
                            // AdMobInterstitialAdActivity.class, the activity that draws AdMob
                            // native ads in this package.
                            adObject = new NativeInterstitialAd(AdMobPlatformManager.this, adConfig,
                                    "admob_interstitial_native_",
                                    AdMobInterstitialAdActivity.class);
                            adUnit = new AdMobNativeAdLoader(adObject);
                            break;
                        case banner:
                            adObject = new BannerAd(AdMobPlatformManager.this, adConfig, "admob_banner_");
                            adUnit = new AdMobBannerAd(adObject);
                            break;
                        case native_ad:
                            adObject = new AltamobNativeAdObject(AdMobPlatformManager.this, adConfig,
                                    "admob_native_");
                            adUnit = new AdMobNativeAdLoader(adObject);
                            break;
                        case native_ad_content:
                            break;
                        case native_ad_app:
                            break;
                        case native_ad_app_no_video:
                            break;
                        case reward_video:
                            adObject = new RewardedVideoAd2(AdMobPlatformManager.this, adConfig,
                                    "admob_reward_video");
                            adUnit = new AdMobRewardedVideoAd(adObject);
                            break;
                        case banner_native:
                            adObject = new AdMobNativeBannerAdFactory(AdMobPlatformManager.this, adConfig,
                                    "admob_banner_native_");
                            adUnit = new AdMobNativeAdLoader(adObject);
                            break;
                    }

                    saveAdData(adUnit, adObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes a builder to extend, or null for a fresh one, and always returns a built request.
     */
    public static AdRequest makeAdRequest(Context context, AdRequest.Builder builderOrNull) {
        if (builderOrNull == null) {
            builderOrNull = new AdRequest.Builder();
        }

        // Only in test mode, and only when the SDK does not already treat this device as a test
        // device, is a hashed device id fetched by reflection and added. Calling build() here is
        // just a way to ask isTestDevice; the request that is returned is built again at the end.
        if (AdDispatcher.getInstance().isTestMode()) {
            if (!builderOrNull.build().isTestDevice(context)) {
                try {
                    String hashedDeviceId = null;
                    try {
                        // Two internal class names are tried in turn, each through its static
                        // zzV(Context). If both calls throw, the id stays null and the request is
                        // built without a test device.
                        hashedDeviceId = (String) Class.forName("com.google.android.gms.internal.zzaix").getMethod("zzV", new Class[]{Context.class}).invoke(null, new Object[]{context});
                    } catch (Throwable firstError) {
                        try {
                            hashedDeviceId = (String) Class.forName("com.google.android.gms.internal.zzaiy").getMethod("zzV", new Class[]{Context.class}).invoke(null, new Object[]{context});
                        } catch (Throwable secondError) {
                        }
                    }
                    if (hashedDeviceId != null) {
                        builderOrNull.addTestDevice(hashedDeviceId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return builderOrNull.build();
    }

    /**
     * The default label is the number itself, so an unlisted code such as 42 gives "42". The four
     * AdRequest error constants get names instead, for example ERROR_CODE_NO_FILL gives "NO_FILL".
     */
    public static String parseErrorCode(int errorCode) {
        String errMsg = errorCode + "";

        switch (errorCode) {
            case AdRequest.ERROR_CODE_NO_FILL:
                errMsg = "NO_FILL";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errMsg = "NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errMsg = "INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errMsg = "INTERNAL_ERROR";
                break;
        }

        return errMsg;
    }

    /**
     * makeAd matches the platformAdKind string to these constant names with valueOf, so renaming a
     * constant breaks any config that uses the old name.
     */
    enum AdMobAdKind {
        interstitial,
        interstitial_native_ad,
        native_ad,
        native_ad_content,
        native_ad_app,
        native_ad_app_no_video,
        banner,
        reward_video,
        banner_native
    }
}
