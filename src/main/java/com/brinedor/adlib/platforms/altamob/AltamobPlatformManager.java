/*
 * Registers Altamob as an ad platform. It checks that the SDK class can be loaded, sets the app
 * key from stored config or init options and then initializes the SDK. When asked to make an ad,
 * it builds a native or native-interstitial ad object with a loader.
 */
package com.brinedor.adlib.platforms.altamob;

import android.os.Bundle;

import com.altamob.sdk.AltamobAdSDK;
import com.altamob.sdk.internal.e.i;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AltamobAdLoader;
import unnamed.AltamobNativeAdObject;
import unnamed.NativeInterstitialAd;

public class AltamobPlatformManager extends APlatformManager {

    @Override
    public boolean isSdkValid() {
        try {
            // A Throwable such as NoClassDefFoundError, raised when the SDK is not on the
            // classpath, makes this return false.
            Class.forName(AltamobAdSDK.class.getName());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.altamob;
    }

    public static final String KEY_APP_KEY = "appKey";

    @Override
    public void init(InitOptions options) {
        super.init(options);
        try {
            Bundle adPlatformParamsBundle = AdConfigStore.getInstance(options.getContext()).getPlatformConfigBundle(getAdPlatform());
            // The stored platform bundle is used when it holds appKey; otherwise the bundle from
            // InitOptions replaces it.
            if (adPlatformParamsBundle != null && adPlatformParamsBundle.containsKey(KEY_APP_KEY)) {

            }else {
                adPlatformParamsBundle = options.getPlatformConfig(getAdPlatform());
            }
            if (adPlatformParamsBundle != null && adPlatformParamsBundle.containsKey(KEY_APP_KEY)) {
                // The app key is assigned to i.g before the SDK init below; any exception in this
                // lookup is swallowed so init still runs.
                i.g = adPlatformParamsBundle.getString(KEY_APP_KEY);
            }
        }catch (Exception e){
        }

        AltamobAdSDK.getInstance().init(options.getContext());
    }


    @Override
    public void makeAd(JSONObject configData, AdKind adKind, String platformKindName) {
        try {
            // With no activity yet the config is deferred to activity creation; otherwise the kind
            // name must match an AltamobAdKind constant, or valueOf throws and the catch below
            // drops the request.
            if (getActivity() == null) {
                delayMakeAdToActivityCreate(configData);
            } else {
                AltamobAdKind displayType = AltamobAdKind.valueOf(platformKindName);

                AdObject adObject = null;
                AltamobAdLoader adUnit = null;
                switch (displayType) {
                    case native_ad:
                        adObject = new AltamobNativeAdObject(this, configData, "altamob_native_");
                        adUnit = new AltamobAdLoader(adObject);
                        break;
                    case interstitial_native:
                        adObject = new NativeInterstitialAd(this, configData, "altamob_inter_native_", AltamobInterstitialAdActivity.class);
                        adUnit = new AltamobAdLoader(adObject);
                        break;
                }

                // Both values stay null if the switch matched no case.
                saveAdData(adUnit, adObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constant names are matched exactly against platformKindName through valueOf.
     */
    enum AltamobAdKind {
        native_ad,
        /**
         * 基于Altamob native ad 做一个全屏布局
         */
        interstitial_native,
    }
}
