/*
 * Connects the AppLovin SDK to the library's platform-manager contract, reporting whether the SDK
 * classes load and building ads for three kinds named in config. makeAd maps the kind string to a
 * core ad object, which is given this manager, the JSON item and a prefix, and wraps it in an
 * AppLovin unit before handing both to saveAdData. When there is no activity yet, the item goes to
 * delayMakeAdToActivityCreate instead. onCreate initializes the SDK on the first call per
 * instance.
 */
package com.brinedor.adlib.platforms.applovin;

import android.app.Activity;

import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import java.lang.reflect.Field;

import org.json.JSONObject;

import unnamed.AdUnit;
import unnamed.ApplovinBannerAd;
import unnamed.ApplovinInterstitialAd;
import unnamed.ApplovinRewardVideoAd;
import unnamed.BannerAd;
import unnamed.InterstitialAd2;
import unnamed.RewardedVideoAd2;

public class ApplovinPlatformManager extends APlatformManager {
    /**
     * Constant names must equal the kind strings, since makeAd resolves them with valueOf.
     */
    enum ApplovinAdKind {
        interstitial, banner, reward_video
    }

    @Override public boolean isSdkValid() {
        boolean is_valid = false;
        try {
            // Referencing or loading the class fails when the SDK is absent; catching Throwable
            // turns linkage errors, not just exceptions, into false.
            Class.forName(AppLovinSdk.class.getName());
            is_valid = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return is_valid;
    }

    @Override
    public String getSDKVersion() {
        // The fixed string is reported only when the SDK loads; otherwise the superclass default
        // is returned.
        return isSdkValid() ? "8.1.4" : super.getSDKVersion();
    }

    @Override public AdPlatform getAdPlatform() {
        return AdPlatform.applovin;
    }

    @Override public void makeAd(JSONObject jsonItem, AdKind kind, String kind_string) {
        try {
            AdUnit unit_obj = null;
            AdObject ad_core_obj = null;
            if (getActivity() == null) {
                delayMakeAdToActivityCreate(jsonItem);
            } else {
                // An unknown kind string throws IllegalArgumentException, which the outer catch
                // prints, so nothing is saved.
                ApplovinAdKind localKind = ApplovinAdKind.valueOf(kind_string);
                switch (localKind) {
                    case interstitial:
                        ad_core_obj = new InterstitialAd2(this, jsonItem, "applovin_interstitial_");
                        unit_obj = new ApplovinInterstitialAd(ad_core_obj);
                        break;
                    case banner:
                        ad_core_obj = new BannerAd(this, jsonItem, "applovin_banner_");
                        unit_obj = new ApplovinBannerAd(ad_core_obj);
                        break;
                    case reward_video:
                        ad_core_obj = new RewardedVideoAd2(this, jsonItem, "applovin_reward_video_");
                        unit_obj = new ApplovinRewardVideoAd(ad_core_obj);
                        break;
                }
                saveAdData(unit_obj, ad_core_obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards initializeSdk so it runs only on this instance's first onCreate; the superclass call
     * below still runs every time.
     */
    boolean isInited = false;
    @Override
    public void onCreate(Activity activity) {
        if (isInited == false) {
            AppLovinSdk.initializeSdk(activity);
            isInited = true;
        }
        super.onCreate(activity);
    }

    // Looks up the name of the AppLovinErrorCodes constant that has the given value
    public static String getErrorMessage(int errorCode){
        Class errorCodesClass = AppLovinErrorCodes.class;
        Field[] fields = errorCodesClass.getFields();
        // getFields yields public fields only; if two constants share a value, whichever comes
        // first in that array is returned, and no match gives "unknown error".
        for (Field field : fields){
            try {
                int value = field.getInt(null);
                if (value == errorCode){
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return "unknown error";
    }
}
