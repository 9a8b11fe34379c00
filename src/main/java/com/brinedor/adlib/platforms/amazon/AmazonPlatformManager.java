/*
 * Registers Amazon as an ad platform. It checks the SDK is present, reports its version and
 * initializes logging, test mode and the app key. It creates banner or interstitial ad objects
 * with their loaders, and getAdSize reads an optional size override from ad config.
 */
package com.brinedor.adlib.platforms.amazon;

import android.os.Bundle;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdDispatcher;
import unnamed.AdUnit;
import unnamed.AmazonBannerLoader;
import unnamed.AmazonInterstitialLoader;
import unnamed.BannerAd;
import unnamed.InterstitialAd2;

public class AmazonPlatformManager extends APlatformManager {

    public static final String APP_KEY = "app_key";

    @Override
    public boolean isSdkValid() {
        try {
            // A Throwable raised when the SDK class is absent makes this return false.
            Class.forName(AdRegistration.class.getName());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public String getSDKVersion() {
        // The SDK version is only queried when the class is present; otherwise the base class
        // value is returned.
        return isSdkValid() ? AdRegistration.getVersion() : super.getSDKVersion();
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.amazon;
    }

    @Override
    public void init(InitOptions options) {
        super.init(options);
        // Logging and test mode follow AdDispatcher's global flags.
        AdRegistration.enableLogging(AdDispatcher.getInstance().isLogEnable());
        AdRegistration.enableTesting(AdDispatcher.getInstance().isTestMode());

        Bundle adPlatformParamsBundle = AdConfigStore.getInstance(options.getContext()).getPlatformConfigBundle(getAdPlatform());
        // The stored bundle wins when it holds app_key, else the InitOptions bundle is used; if
        // neither has it, no app key is set, and unlike Altamob no try guards this lookup.
        if (adPlatformParamsBundle != null && adPlatformParamsBundle.containsKey(APP_KEY)) {

        }else {
            adPlatformParamsBundle = options.getPlatformConfig(getAdPlatform());
        }

        if (adPlatformParamsBundle != null && adPlatformParamsBundle.containsKey(APP_KEY)) {
            AdRegistration.setAppKey(adPlatformParamsBundle.getString(APP_KEY));
        }
    }

    @Override
    public void makeAd(JSONObject configData, AdKind adKind, String platformKindName) {


        try {
            if (getActivity() == null) {
                delayMakeAdToActivityCreate(configData);
            } else {
                AmazonAdKind displayType = AmazonAdKind.valueOf(platformKindName);

                AdObject adObject = null;
                AdUnit adUnit = null;
                switch (displayType) {
                    // Banner and floating kinds share one banner object and loader.
                    case banner:
                    case floating:
                    {
                        adObject = new BannerAd(this, configData, "amazon_banner_");
                        adUnit = new AmazonBannerLoader(adObject);
                    }

                        break;
                    case interstitial:
                        adObject = new InterstitialAd2(this, configData, "amazon_interstitial_");
                        adUnit = new AmazonInterstitialLoader(adObject);
                        break;
                    // This kind builds nothing, so saveAdData receives two nulls.
                    case interstitial_modeless:
                        break;
                }

                saveAdData(adUnit,adObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If config lacks "amazon_ad_size", getJSONObject throws JSONException, which is caught and
     * the given adSize returned unchanged; otherwise width and height are read with the given
     * size's values passed as fallbacks.
     */
    public static AdSize getAdSize(JSONObject config, AdSize adSize){
        if (config != null) {
            try {
                JSONObject configOfAdSize = config.getJSONObject("amazon_ad_size");
                int width = JSONUtils.getInt(configOfAdSize, "width", adSize.getWidth());
                int height = JSONUtils.getInt(configOfAdSize, "height", adSize.getHeight());
                return new AdSize(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adSize;
    }

    /**
     * Names are matched exactly against platformKindName through valueOf.
     */
    enum AmazonAdKind{
        interstitial,
        /** 无界面交互广告 */
        interstitial_modeless,
        banner,
        floating,
    }
}
