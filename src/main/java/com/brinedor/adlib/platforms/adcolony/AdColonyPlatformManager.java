/*
 * Manager for the AdColony SDK. init reads the app ID and optional zone IDs from the stored
 * platform config or from the init options. makeAd collects placement IDs from server-sent ad JSON
 * when no zone IDs were set, then builds an ad object and its task for the platform ad kind, or
 * buffers the JSON until an activity exists. The first onCreate with an app ID configures the SDK
 * with those zones.
 */
package com.brinedor.adlib.platforms.adcolony;

import android.app.Activity;
import android.os.Bundle;

import com.adcolony.sdk.AdColony;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;

import org.json.JSONObject;

import unnamed.AdColonyBanner;
import unnamed.AdColonyInterstitial2;
import unnamed.AdColonyNative;
import unnamed.AdColonyRewarded;
import unnamed.AdConfigStore;
import unnamed.AdUnit;
import unnamed.BannerAd;
import unnamed.AltamobNativeAdObject;
import unnamed.InterstitialAd2;
import unnamed.RewardedVideoAd2;

public class AdColonyPlatformManager extends APlatformManager {
    public static final String KEY_APP_ID               = "adcolony_appId";
    public static final String KEY_ZONE_IDS             = "adcolony_zone_ids";

    /**
     * The names must match the platform_ad_kind strings exactly, because makeAd maps them with
     * valueOf.
     */
    enum ColonyAdKind{interstitial, native_ad, interstitial_native, reward_video, banner}

    private String  appId           = null;
    /**
     * Null means the zone IDs come from the ads' value fields, gathered in placementIds.
     */
    private String  zoneIds                   = null;
    private String  placementIds                  = "";
    /**
     * Set from the result of configure, so a failed configure is retried on the next onCreate.
     */
    private boolean isInited                     = false;

    @Override
    public boolean isSdkValid() {
        boolean rtn = false;
        try {
            // Catching Throwable makes a missing SDK class return false instead of crashing.
            Class.forName(AdColony.class.getName());
            rtn = true;
        } catch (Throwable e){
            e.printStackTrace();
        }
        return rtn;
    }

    @Override
    public String getSDKVersion() {
        return isSdkValid() ? AdColony.getSDKVersion() : super.getSDKVersion();
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.adcolony;
    }

    @Override
    public void init(InitOptions options) {
        super.init(options);

        Bundle bundle = AdConfigStore.getInstance(options.getContext()).getPlatformConfigBundle(getAdPlatform());
        // The stored bundle is used only if it holds an app ID; otherwise the init options are
        // read.
        if(bundle == null || !bundle.containsKey(KEY_APP_ID)) {
            bundle = options.getPlatformConfig(getAdPlatform());
        }

        if(bundle != null && bundle.containsKey(KEY_APP_ID)) {
            this.appId = bundle.getString(KEY_APP_ID);
            this.zoneIds = bundle.getString(KEY_ZONE_IDS);
        }
    }

    @Override
    public void makeAd(JSONObject jsonObject, AdKind adKind, String platformAdKind) {
        try {

            //如果未配置IDs，则使用后台下发的ID
            if(this.zoneIds == null) {
                String value = JSONUtils.getString(jsonObject, "value", null);
                // Skips no-ad IDs and values already in the string, so "z1", then "z2", then "z1"
                // gives "z1,z2"; the check is a substring match on the whole string.
                if(!AdObject.isNoAdId(value) && !placementIds.contains(value)) {
                    if(placementIds.isEmpty()) {
                        placementIds += value;
                    } else {
                        placementIds += "," + value;
                    }
                }
            }

            AdUnit task = null;
            if (getActivity() == null){
                // The ID was already recorded above even when the JSON is buffered, so the zone
                // list is complete by onCreate.
                delayMakeAdToActivityCreate(jsonObject);
            }else {
                AdObject ad = null;
                // An unknown kind throws IllegalArgumentException, which is caught below, so no ad
                // is created.
                ColonyAdKind colonyAdKind = ColonyAdKind.valueOf(platformAdKind);
                switch (colonyAdKind){

                    case interstitial_native:
                        // Leaves ad and task null, so the saveAdData call below does nothing.
                        break;
                    case interstitial:
                        ad = new InterstitialAd2(this, jsonObject, "adcolony_interstitial_");
                        task = new AdColonyInterstitial2(ad);
                        break;
                    case native_ad:
                        ad = new AltamobNativeAdObject(this, jsonObject, "adcolony_native_");
                        task = new AdColonyNative(ad);
                        break;
                    case reward_video:
                        ad = new RewardedVideoAd2(this, jsonObject, "adcolony_video_");
                        task = new AdColonyRewarded(ad);
                        break;
                    case banner:
                        ad = new BannerAd(this, jsonObject, "adcolony_banner_");
                        task = new AdColonyBanner(ad);
                        break;
                }
                saveAdData(task, ad);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    //======    activity相关生命周期回调    ======//
    @Override
    public void onCreate(Activity activity) {
        // Replays buffered ads before configuring; their IDs are already in placementIds, so the
        // contains check keeps them from being added twice.
        super.onCreate(activity);

        if(!this.isInited && this.appId != null) {
            if(this.zoneIds == null) {
                this.zoneIds = this.placementIds;
            }
            this.isInited = AdColony.configure(activity, this.appId, this.zoneIds.split(","));
        }
    }
}
