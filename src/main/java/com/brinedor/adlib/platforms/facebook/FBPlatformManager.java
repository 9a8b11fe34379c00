/*
 * Turns a Facebook sub-kind string into an ad object and a matching ad unit, then hands both to
 * the base class through saveAdData. Each ad object is built from the platform JSON and a fixed
 * key prefix. The ad unit wraps that object and is chosen per sub-kind. SDK presence is checked by
 * loading a Facebook SDK class reflectively. A static helper registers a stored device hash as a
 * Facebook test device when the library's dispatcher is in test mode.
 */
package com.brinedor.adlib.platforms.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.ads.AdSettings;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import org.json.JSONObject;

import unnamed.AdDispatcher;
import unnamed.AdUnit;
import unnamed.AltamobNativeAdObject;
import unnamed.BannerAd;
import unnamed.FacebookBannerAd;
import unnamed.FacebookInterstitialAd;
import unnamed.FacebookInterstitialBlendAd;
import unnamed.FacebookNativeAdLoader;
import unnamed.FacebookRewardedVideoAd;
import unnamed.InterstitialAd2;
import unnamed.NativeBannerAd;
import unnamed.NativeInterstitialAd;
import unnamed.RewardedVideoAd2;

public class FBPlatformManager extends APlatformManager {

    /**
     * Constant names must match the incoming subKind strings exactly, because makeAd resolves them
     * with valueOf.
     */
    enum FbAdKind {
        interstitial,               // 插屏
        interstitial_native,        // 插页式原生广告（类似广告）
        blend,                      // 混合类型:插屏广告或原生广告
        native_ad,                  // 原生广告
        banner,                     // 横幅广告
        banner_native,              // 小块原生广告
        reward_video,               // 激励视频
    }

    /**
     * 判断 Facebook的sdk是否有效
     */
    @Override
    public boolean isSdkValid() {
        boolean tempIsValid = true;
        // Naming AdSettings.class and loading it both happen inside the try. A missing SDK
        // surfaces as a Throwable such as NoClassDefFoundError, which is caught and turned into
        // false instead of crashing the caller.
        try {
            Class.forName(AdSettings.class.getName());
        } catch (Throwable e) {
            tempIsValid = false;
            e.printStackTrace();
        }

        return tempIsValid;
    }

    @Override
    public String getSDKVersion() {
        // When the SDK loads, a fixed version string is reported rather than one read from the
        // SDK. Otherwise the base class value is used.
        if (isSdkValid()) {
            return "5.1.0";
        }else{
            return super.getSDKVersion();
        }
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.fb;
    }

    @Override
    public void makeAd(JSONObject platformInfo, AdKind adKind, String subKind) {
        try {
            // An unknown subKind makes valueOf throw IllegalArgumentException. The outer catch
            // only prints it, so nothing is saved for that request.
            FbAdKind fbAdKind = FbAdKind.valueOf(subKind);
            AdObject adObject = null;
            AdUnit adUnit = null;

            switch (fbAdKind){
                case interstitial:
                    adObject = new InterstitialAd2(this, platformInfo, "facebook_interstitial_");
                    adUnit = new FacebookInterstitialAd(adObject);
                    break;
                case banner:
                    adObject = new BannerAd(this, platformInfo, "facebook_banner_");
                    adUnit = new FacebookBannerAd(adObject);
                    break;
                case reward_video:
                    adObject = new RewardedVideoAd2(this, platformInfo, "facebook_reward_video_");
                    adUnit = new FacebookRewardedVideoAd(adObject);
                    break;
                case native_ad:
                    adObject = new AltamobNativeAdObject(this, platformInfo, "facebook_native_");
                    adUnit = new FacebookNativeAdLoader(adObject);
                    break;
                case interstitial_native:
                    // The activity class is passed so that this native interstitial is rendered by
                    // FbInterstitialAdActivity.
                    adObject = new NativeInterstitialAd(this, platformInfo, "facebook_interstitial_native_", FbInterstitialAdActivity.class);
                    adUnit = new FacebookNativeAdLoader(adObject);
                    break;
                case banner_native:
                    adObject = new NativeBannerAd(this, platformInfo, "facebook_banner_native_");
                    adUnit = new FacebookNativeAdLoader(adObject);
                    break;
                case blend:
                    // The blend object decides at construction whether it is native. That choice
                    // selects the loader: FacebookNativeAdLoader for native,
                    // FacebookInterstitialAd otherwise. Both wrap the object the blend exposes.
                    FacebookInterstitialBlendAd blendAd = new FacebookInterstitialBlendAd(this, platformInfo);
                    adObject = blendAd.getAdObject();
                    adUnit = blendAd.isNativeBlend() ? new FacebookNativeAdLoader(adObject) : new FacebookInterstitialAd(adObject);
                    break;
                default:
                    break;
            }

            // The base class stores the unit/object pair produced above.
            saveAdData(adUnit, adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启测试模式
     */
    public static void makeTestMode(Context context) {

        AdDispatcher instance = AdDispatcher.getInstance();
        // Both conditions are required: the dispatcher must be in test mode, and Facebook must not
        // already report test mode. This skips re-adding a device that is already configured.
        if (instance.isTestMode() && !AdSettings.isTestMode(context)) {

            SharedPreferences sharedPreferences = context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE);
            // The hash is read from the private "FBAdPrefs" store. If no value is stored under
            // "deviceIdHash", the method returns without registering anything.
            String deviceIdHash = sharedPreferences.getString("deviceIdHash", null);
            if (deviceIdHash != null) {
                AdSettings.addTestDevice(deviceIdHash);
            }
        }
    }
}
