/*
 * Wraps the FGMob SDK as an ad platform that supports only interstitials. SDK presence is detected
 * by loading an FGMob class reflectively. The reported version comes from the SDK itself. init
 * runs the base initialization before FGMobADs.init. makeAd maps the sub-kind to an
 * InterstitialAd2 object wrapped in an FgInterstitialAdAdapter and stores the pair with
 * saveAdData.
 */
package com.brinedor.adlib.platforms.fgmob;

import android.app.Activity;

import com.fgmob.ads.FGMobADs;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import org.json.JSONObject;

import unnamed.AdUnit;
import unnamed.FgInterstitialAdAdapter;
import unnamed.InterstitialAd2;

public class FGMobPlatformManager extends APlatformManager {

    enum FGMobAdKind {
        interstitial,               // 插屏
    }

    @Override
    public boolean isSdkValid() {
        boolean isValid = true;
        try {
            // Catching Throwable covers the linkage error raised when the SDK classes are absent,
            // so the method answers false instead of crashing.
            Class.forName(FGMobADs.class.getName());
        } catch (Throwable e) {
            isValid = false;
            e.printStackTrace();
        }

        return isValid;
    }

    @Override
    public String getSDKVersion() {
        if (isSdkValid()) {
            return FGMobADs.getVersionName();
        }else {
            return super.getSDKVersion();
        }
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.fgmob;
    }

    @Override
    public void init(InitOptions initOptions) {
        super.init(initOptions);
        // Runs after the base init, and passes the context the base class exposes.
        FGMobADs.init(getContext());
    }

    @Override
    public void makeAd(JSONObject platformInfo, AdKind adKind, String subKind) {
        try {
            // Any subKind other than "interstitial" makes valueOf throw. The catch below only
            // prints the exception, so no ad is saved.
            FGMobAdKind mobAdKind = FGMobAdKind.valueOf(subKind);
            AdObject adObject = null;
            AdUnit adUnit = null;

            switch (mobAdKind) {
                case interstitial:
                    adObject = new InterstitialAd2(this, platformInfo, "fgmob_interstitial_");
                    adUnit = new FgInterstitialAdAdapter(adObject);
                    break;
                default:
                    break;
            }

            saveAdData(adUnit, adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return super.onBackPressed(activity);
    }
}
