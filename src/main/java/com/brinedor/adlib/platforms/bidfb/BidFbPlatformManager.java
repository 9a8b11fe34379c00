/*
 * Connects the Facebook bidding SDK, registered as bid_fb, to the platform-manager contract. init
 * reads a Facebook app id from the stored config bundle, or from InitOptions when the stored
 * bundle lacks it. makeAd builds one of six kinds by pairing a core ad object with a bid unit that
 * receives that app id. Both objects are then passed to saveAdData. Units built before init finds
 * the id receive null.
 */
package com.brinedor.adlib.platforms.bidfb;

import android.os.Bundle;

import com.facebook.ads.AdSettings;
import com.facebook.bidding.FBAdBidRequest;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.facebook.FbInterstitialAdActivity;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdUnit;
import unnamed.AltamobNativeAdObject;
import unnamed.BannerAd;
import unnamed.BidFbBannerAd;
import unnamed.BidFbInterstitialAd;
import unnamed.BidFbNativeAd;
import unnamed.InterstitialAd2;
import unnamed.NativeBannerAd;
import unnamed.NativeInterstitialAd;
import unnamed.RewardedVideoAd2;
import unnamed.RewardedVideoAdapter;

public class BidFbPlatformManager extends APlatformManager {
    enum BidFbAdKind {
        interstitial, banner, reward_video, native_ad, interstitial_native, banner_native
    }

    public static final String KEY_FB_APP_ID = "FacebookAppId";

    /**
     * Stays null until init finds KEY_FB_APP_ID, and keeps its previous value if a later init
     * finds nothing.
     */
    private String fbAppId = null;

    @Override public boolean isSdkValid() {
        boolean is_valid = false;
        try {
            // Both classes must load; if either is missing the result is false.
            Class.forName(AdSettings.class.getName());
            Class.forName(FBAdBidRequest.class.getName());
            is_valid = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return is_valid;
    }

    @Override
    public String getSDKVersion() {
        // The fixed string is reported only when both SDK classes load.
        return isSdkValid() ? "5.1.0" : super.getSDKVersion();
    }

    @Override public void init(InitOptions initOptions) {
        super.init(initOptions);
        try {
            Bundle extras = AdConfigStore.getInstance(initOptions.getContext()).getPlatformConfigBundle(getAdPlatform());
            // The stored bundle wins; InitOptions is consulted only when the stored bundle lacks
            // the key.
            if (extras == null || !extras.containsKey(KEY_FB_APP_ID))
                extras = initOptions.getPlatformConfig(getAdPlatform());
            if (extras == null || !extras.containsKey(KEY_FB_APP_ID))
                return;

            // Any exception during the lookup is swallowed, leaving fbAppId unchanged.
            fbAppId = extras.getString(KEY_FB_APP_ID);
        } catch (Exception e) {

        }
    }

    @Override public AdPlatform getAdPlatform() {
        return AdPlatform.bid_fb;
    }

    @Override public void makeAd(JSONObject jsonItem, AdKind kind, String kind_string) {
        try {
            // An unknown kind string throws here and is caught below, so no ad is saved.
            BidFbAdKind localKind = BidFbAdKind.valueOf(kind_string);
            AdUnit unit_obj = null;
            AdObject ad_core_obj = null;
            switch (localKind) {
                case interstitial:
                    ad_core_obj = new InterstitialAd2(this, jsonItem, "bid_fb_interstitial_");
                    unit_obj = new BidFbInterstitialAd(fbAppId, ad_core_obj);
                    break;
                case banner:
                    ad_core_obj = new BannerAd(this, jsonItem, "bid_fb_banner_");
                    unit_obj = new BidFbBannerAd(fbAppId, ad_core_obj);
                    break;
                case reward_video:
                    ad_core_obj = new RewardedVideoAd2(this, jsonItem, "bid_fb_reward_video_");
                    unit_obj = new RewardedVideoAdapter(fbAppId, ad_core_obj);
                    break;
                // All three native kinds use BidFbNativeAd and differ only in their core object
                // and id prefix.
                case native_ad:
                    ad_core_obj = new AltamobNativeAdObject(this, jsonItem, "bid_fb_native_");
                    unit_obj = new BidFbNativeAd(fbAppId, ad_core_obj);
                    break;
                case interstitial_native:
                    // The native interstitial is shown with the Facebook platform's
                    // FbInterstitialAdActivity.
                    ad_core_obj = new NativeInterstitialAd(this, jsonItem, "bid_fb_interstitial_native_", FbInterstitialAdActivity.class);
                    unit_obj = new BidFbNativeAd(fbAppId, ad_core_obj);
                    break;
                case banner_native:
                    ad_core_obj = new NativeBannerAd(this, jsonItem, "bid_fb_banner_native_");
                    unit_obj = new BidFbNativeAd(fbAppId, ad_core_obj);
                    break;
            }
            saveAdData(unit_obj, ad_core_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
