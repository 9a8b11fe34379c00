/*
 * Connects the ironSource SDK to the ad library's platform framework. init resolves the app key
 * and points all three SDK listener slots at one shared IronSrcAdListener. makeAd builds an
 * interstitial or rewarded-video ad, or defers it until an activity exists when a key is set.
 * onCreate starts the SDK once with that activity and then runs the deferred work. onResume and
 * onPause forward the lifecycle to the SDK.
 */
package com.brinedor.adlib.platforms.ironsrc;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.utils.IronSourceUtils;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdUnit;
import unnamed.InterstitialAd2;
import unnamed.InterstitialAdWrapper;
import unnamed.RewardVideoAdWrapper;
import unnamed.RewardedVideoAd2;

public class IronSrcPlatformManager extends APlatformManager
{
    /**
     * Bundle key for the app key, looked up first in the stored platform config and then in the
     * init options.
     */
    public static final String KEY_APP_KEY = "IronSource_appKey";

    public enum ISAdKind{
        interstitial,
        reward_video
    }

    private boolean isInited = false;
    private String appKey;

    /**
     * When the IronSource class cannot be loaded, the resulting error is caught as a Throwable and
     * false is returned instead of the error propagating.
     */
    @Override
    public boolean isSdkValid()
    {
        boolean result = false;
        try
        {
            Class.forName(IronSource.class.getName());
            result = true;
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        return result;

    }

    @Override
    public String getSDKVersion()
    {
        if(isSdkValid())
            return IronSourceUtils.getSDKVersion();
        else
            return super.getSDKVersion();
    }

    /**
     * One listener instance shared by every manager and created on first use. If construction
     * throws, the getter returns null and the next call tries again.
     */
    private static IronSrcAdListener ironSrcAdListener = null;
    public static IronSrcAdListener getIronSrcAdListener()
    {
        if(ironSrcAdListener == null){
            try {
                ironSrcAdListener = new IronSrcAdListener();
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
        return ironSrcAdListener;
    }

    public IronSrcPlatformManager()
    {
        super();
    }

    @Override
    public AdPlatform getAdPlatform()
    {
        return AdPlatform.iron_source;
    }

    @Override
    public void init(InitOptions options)
    {
        super.init(options);
        // The stored config wins, and the options bundle is used only when the stored one is
        // missing or lacks the key. If neither holds the key, appKey stays null: makeAd then
        // builds ads at once and onCreate skips SDK init.
        Bundle configBundle = AdConfigStore.getInstance(options.getContext()).getPlatformConfigBundle(getAdPlatform());
        if(configBundle == null || !configBundle.containsKey(KEY_APP_KEY))
            configBundle = options.getPlatformConfig(getAdPlatform());

        if(configBundle!=null && configBundle.containsKey(KEY_APP_KEY))
            appKey = configBundle.getString(KEY_APP_KEY);
        // The same object takes all three SDK callback streams, so subscribers register with it
        // rather than with the SDK.
        IronSource.setRewardedVideoListener(getIronSrcAdListener());
        IronSource.setInterstitialListener(getIronSrcAdListener());
        IronSource.setRewardedInterstitialListener(getIronSrcAdListener());

    }

    @Override
    public void makeAd(JSONObject config, AdKind adKind, String platformAdKind)
    {
        try
        {
            AdUnit adUnit = null;
            AdObject adObject = null;
            // Ads are built at once when an activity is set or when there is no key. With a key
            // but no activity yet, the config goes to delayMakeAdToActivityCreate, and onCreate
            // calls doMakeAdWhenActivityCreate after SDK init.
            if(appKey ==null || (getActivity() != null)){

                Log.i("adlib", "IronSrc make ad object");
                // platformAdKind must be exactly "interstitial" or "reward_video"; any other
                // value makes valueOf throw, which the catch below swallows, so no ad is created.
                ISAdKind kind = ISAdKind.valueOf(platformAdKind);
                switch (kind)
                {
                    case interstitial: {
                        adObject = new InterstitialAd2(this, config, "ironsrc_interstitial_");
                        adUnit = new InterstitialAdWrapper(adObject);
                        break;
                    }
                    case reward_video:
                    {
                        adObject = new RewardedVideoAd2(this, config, "ironsrc_reward_video_");
                        adUnit = new RewardVideoAdWrapper(adObject);
                        break;
                    }
                }
                saveAdData(adUnit, adObject);
            }else {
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
        super.setActivity(activity);

        Log.i("adlib", "IronSrc onCreate");
        // isInited is set even when appKey is null. A key that appears after the first onCreate
        // therefore never starts the SDK, and doMakeAdWhenActivityCreate also runs only on this
        // first pass.
        if (!isInited) { //只初始化一次

            Log.i("adlib", "IronSrc start init");
            if(appKey != null)
            {
                // Client-side callbacks and the user id are set before IronSource.init. init
                // requests only the rewarded-video and interstitial units, matching the two
                // ISAdKind values.
                SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
                IronSource.setUserId(AdConfigStore.getInstance(activity).getUserId());
                IronSource.init(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
                IntegrationHelper.validateIntegration(activity);
            }

            isInited = true;

            doMakeAdWhenActivityCreate();
        }
    }

    @Override
    public void onStart(Activity activity)
    {
        super.onStart(activity);

    }

    @Override
    public void onResume(Activity activity)
    {
        super.onResume(activity);

        IronSource.onResume(activity);
    }

    @Override
    public void onPause(Activity activity)
    {
        super.onPause(activity);

        IronSource.onPause(activity);
    }

    @Override
    public void onStop(Activity activity)
    {
        super.onStop(activity);

    }

    @Override
    public void onDestroy(Activity activity)
    {
        super.onDestroy(activity);

    }

    @Override
    public boolean onBackPressed(Activity activity)
    {
        return super.onBackPressed(activity);
    }
}
