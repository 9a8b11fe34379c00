/*
 * Plugs the LeadBolt platform into the ad framework; it reports the SDK as never valid and builds
 * only interstitial ads. When an activity is set, makeAd wraps an InterstitialAd2 in a
 * LeadBoltAdWrapper. Otherwise it defers the config until an activity exists. init and onCreate
 * only run the base class behavior.
 */
package com.brinedor.adlib.platforms.leadbolt;

import android.app.Activity;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;

import org.json.JSONObject;

import unnamed.InterstitialAd2;
import unnamed.LeadBoltAdListener;
import unnamed.LeadBoltAdWrapper;

public class LeadBoltPlatformManager extends APlatformManager
{
    enum LBAdKind{
        interstitial,
        reward_video,
        native_ad
    }

    private LeadBoltAdListener adListener;
    public final static String KEY_APP_KEY = "app_api_key";
    private boolean isInit = false;
    private String appApiKey;
    @Override
    public boolean isSdkValid()
    {
        // Always false, whatever classes are present.
        return false;

    }

    public LeadBoltPlatformManager()
    {
        super();
    }

    @Override
    public AdPlatform getAdPlatform()
    {
        return AdPlatform.leadbolt;
    }

    @Override
    public void init(InitOptions options)
    {
        super.init(options);
    }

    @Override
    public void makeAd(JSONObject config, AdKind adKind, String platformAdKind)
    {
        try
        {
            LeadBoltAdWrapper adUnit = null;
            InterstitialAd2 adObject = null;
            // Unlike the ironSource manager, there is no key check here: with no activity set,
            // every request is deferred.
            if (getActivity() != null)
            {

                // platformAdKind must match an LBAdKind name exactly, or valueOf throws and the
                // catch below swallows it.
                LBAdKind lbAdKind = LBAdKind.valueOf(platformAdKind);
                switch (lbAdKind)
                {
                    case interstitial: {
                        // The ad gets this manager, its JSON config and a platform-specific
                        // prefix. The wrapper also receives this manager's adListener field.
                        adObject = new InterstitialAd2(this, config, "leadbolt_interstitial_");
                        adUnit = new LeadBoltAdWrapper(adObject, this.adListener);
                        break;
                    }
                    // native_ad, and reward_video which has no case, leave adUnit and adObject
                    // null, and both nulls are still passed to saveAdData.
                    case native_ad:
                    {
                        break;
                    }
                }
                saveAdData(adUnit, adObject);
            }
            else
                {
                delayMakeAdToActivityCreate(config);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity)
    {
        super.onCreate(activity);
    }
}
