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

/**
 * Platform manager for LeadBolt. isSdkValid always returns false here, and only the interstitial
 * kind produces an ad.
 */
public class LeadBoltPlatformManager extends APlatformManager
{
    enum LBAdKind{
        interstitial,
        reward_video,
        native_ad
    }

    /**
     * Never assigned in the shown code, so the wrapper is given null.
     */
    private LeadBoltAdListener adListener;
    public final static String KEY_APP_KEY = "app_api_key";
    private boolean isInit = false;
    private String appApiKey;
    @Override
    public boolean isSdkValid()
    {
        boolean result = false;
        return result;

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
    public void makeAd(JSONObject adObject, AdKind adKind, String uniqueIdentifier)
    {
        try
        {
            LeadBoltAdWrapper adUnit = null;
            InterstitialAd2 AdObject = null;
            // Unlike the IronSource manager, an ad is never built without an activity; creation
            // always waits for one.
            if (getActivity() != null)
            {

                // uniqueIdentifier must match an LBAdKind name exactly, or valueOf throws and the
                // catch below swallows it.
                LBAdKind adKind2 = LBAdKind.valueOf(uniqueIdentifier);
                switch (adKind2)
                {
                    case interstitial: {
                        AdObject = new InterstitialAd2(this, adObject, "leadbolt_interstitial_");
                        adUnit = new LeadBoltAdWrapper(AdObject, this.adListener);
                        break;
                    }
                    // native_ad, and reward_video which has no case, leave adUnit and AdObject
                    // null, and both nulls are still passed to saveAdData.
                    case native_ad:
                    {
                        break;
                    }
                }
                saveAdData(adUnit, AdObject);
            }
            else
                {
                delayMakeAdToActivityCreate(adObject);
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
