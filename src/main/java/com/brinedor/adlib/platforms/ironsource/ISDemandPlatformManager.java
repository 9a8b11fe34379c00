/*
 * Connects IronSource in demand-only mode for interstitials and rewarded videos. init resolves the
 * app key from stored config with a fallback to init options. It also registers one listener
 * object as the SDK's demand-only interstitial and rewarded-video listener. makeAd defers creation
 * while an app key is set but no activity exists. onCreate initializes the SDK once for the ad
 * units enabled in AdConfigStore, then replays the deferred requests. onResume and onPause are
 * forwarded to IronSource.
 */
package com.brinedor.adlib.platforms.ironsource;

import android.app.Activity;
import android.os.Bundle;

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
import unnamed.AdLog;
import unnamed.AdUnit;
import unnamed.InterstitialAd2;
import unnamed.IronSrcDemandOnlyInterstitialTask;
import unnamed.IronSrcDemandOnlyListener;
import unnamed.IronSrcDemandOnlyRewardedVideoTask;
import unnamed.RewardedVideoAd2;

public class ISDemandPlatformManager extends APlatformManager {
    public static final String KEY_APP_KEY = "IronSource_appKey";

    public enum ISAdKind {
        interstitial, //插屏
        reward_video, //激励视频
    }

    /**
     * Null unless a config bundle provides KEY_APP_KEY. While null, the SDK is never initialized
     * and makeAd never defers.
     */
    private String appKey;
    private boolean isInited = false;
    private IronSrcDemandOnlyListener adListener;

    @Override
    public boolean isSdkValid() {
        boolean isValid = true;
        try {
            Class.forName(IronSource.class.getName());
        } catch (Throwable e) {
            isValid = false;
            e.printStackTrace();
        }

        return isValid;
    }


    @Override
    public String getSDKVersion() {
        if (isSdkValid()) {
            return IronSourceUtils.getSDKVersion();
        }else {
            return super.getSDKVersion();
        }
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.iron_source_demand;
    }

    @Override
    public void init(InitOptions initOptions) {
        super.init(initOptions);
        Bundle bundle = AdConfigStore.getInstance(initOptions.getContext()).getPlatformConfigBundle(getAdPlatform());
        // Falls back to the init options whenever the stored bundle is missing or lacks
        // IronSource_appKey. If neither bundle has the key, appKey stays null.
        if (bundle == null || !bundle.containsKey(KEY_APP_KEY)) {
            bundle = initOptions.getPlatformConfig(getAdPlatform());
        }
        if (bundle != null && bundle.containsKey(KEY_APP_KEY)) {
            appKey = bundle.getString(KEY_APP_KEY);
        }
        // The same listener instance is handed to both task types in makeAd, so it must exist
        // before any ad is made.
        adListener = new IronSrcDemandOnlyListener();
        IronSource.setISDemandOnlyInterstitialListener(adListener);
        IronSource.setISDemandOnlyRewardedVideoListener(adListener);
    }

    @Override
    public void makeAd(JSONObject platformInfo, AdKind adKind, String subKind) {
        try {
            AdUnit adUnit = null;
            AdObject adObject = null;
            // Requests are queued only when IronSource is configured but no activity has been
            // created yet.
            if (appKey != null && getActivity() == null) {
                delayMakeAdToActivityCreate(platformInfo);
            } else {
                // An unknown subKind throws from valueOf, and the catch below only prints it.
                ISAdKind irsAdKind = ISAdKind.valueOf(subKind);
                switch (irsAdKind) {
                    case interstitial:
                        adObject = new InterstitialAd2(this, platformInfo, "ironsrc_demand_interstitial_");
                        adUnit = new IronSrcDemandOnlyInterstitialTask(adObject, adListener);
                        break;
                    case reward_video:
                        adObject = new RewardedVideoAd2(this, platformInfo, "ironsrc_demand_reward_video_");
                        adUnit = new IronSrcDemandOnlyRewardedVideoTask(adObject, adListener);
                        break;
                    default:
                        break;
                }
                saveAdData(adUnit, adObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Activity activity) {
        setActivity(activity);
        // isInited is set even when appKey is null, so deferred requests are still replayed.
        // Initialization is not retried on later activities.
        if (!isInited) {
            if (appKey != null) {
                AdLog.info("IronSourceDemand初始化");
                // Client-side callbacks are enabled before initISDemandOnly runs.
                SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
                IronSource.shouldTrackNetworkState(activity, true);
                IronSource.setUserId(AdConfigStore.getInstance(activity).getUserId());

                AdConfigStore adConfig = AdConfigStore.getInstance(activity);
                // Units are chosen from the enabled kinds: video or reward_video together with
                // interstitial initializes both units. For example, reward_video on and
                // interstitial off gives REWARDED_VIDEO only. With none enabled, no init call is
                // made, but integration validation still runs.
                if ((adConfig.isAdEnable(AdKind.video) || adConfig.isAdEnable(AdKind.reward_video)) && adConfig.isAdEnable(AdKind.interstitial)) {
                    IronSource.initISDemandOnly(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);

                } else if (adConfig.isAdEnable(AdKind.video) || adConfig.isAdEnable(AdKind.reward_video)) {
                    IronSource.initISDemandOnly(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
                } else if (adConfig.isAdEnable(AdKind.interstitial)) {
                    IronSource.initISDemandOnly(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL);
                }
                // Runs once, on the first onCreate with an app key, regardless of which init
                // branch was taken.
                IntegrationHelper.validateIntegration(activity);
            }
            isInited = true;
            // Replays the queued makeAd requests now that an activity is stored.
            doMakeAdWhenActivityCreate();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // IronSource is told of each resume after the base handler runs, and of each pause below
        // in the same order.
        IronSource.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        IronSource.onPause(activity);
    }

}
