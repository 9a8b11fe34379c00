/*
 * Gives the ad library a MoPub entry. It reports whether the SDK is present by loading the MoPub
 * class and returns a fixed version string when it is. It turns native_ad requests into an
 * AltamobNativeAdObject wrapped in a MoPubNativeTask and passes both to saveAdData.
 */
package com.brinedor.adlib.platforms.mopub;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.mopub.common.MoPub;

import org.json.JSONObject;

import unnamed.AdUnit;
import unnamed.AltamobNativeAdObject;
import unnamed.MoPubNativeTask;

public class MopubPlatformManager extends APlatformManager {
    @Override
    public boolean isSdkValid() {
        // Catching Throwable lets a missing MoPub library, which shows up as NoClassDefFoundError,
        // report false.
        try {
            Class.forName(MoPub.class.getName());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getSDKVersion() {
        if (isSdkValid()) {
            // The version is a literal rather than read from the SDK, and it is returned whenever
            // the class loads.
            return "4.9.0";
        }
        return super.getSDKVersion();
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.mopub;
    }

    @Override
    public void makeAd(JSONObject adInfo, AdKind adKind, String platformAdKind) {
        try {
            // platformAdKind must match a MopubAdKind name exactly. interstitial and reward_video
            // parse, but only native_ad builds a unit, so the others pass nulls to saveAdData.
            MopubAdKind mopubAdKind = MopubAdKind.valueOf(platformAdKind);
            AdUnit adUnit = null;
            AdObject adObject = null;
            switch (mopubAdKind) {
                case native_ad:
                    adObject = new AltamobNativeAdObject(this, adInfo, "mopub_native_");
                    adUnit = new MoPubNativeTask(adObject);
                    break;
            }
            saveAdData(adUnit, adObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * valueOf matches these constant names against platformAdKind, so renaming one breaks configs
     * that use the old name.
     */
    enum MopubAdKind {
        native_ad,  //原生 广告位
        interstitial, //插页
        reward_video  //激励视频
    }
}
