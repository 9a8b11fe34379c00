/*
 * Connects the Heyzap SDK, which can only be started with an Activity. init resolves the publisher
 * id and Amazon flag from stored platform config, falling back to the init options. It also
 * creates the shared listener delegates. makeAd defers creation while a publisher id is set but no
 * activity is known yet. onCreate stores the activity, starts Heyzap once, registers the delegates
 * with the SDK and replays the deferred requests. init must therefore run before makeAd and
 * onCreate, which both use the delegates it creates.
 */
package com.brinedor.adlib.platforms.heyzap;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.heyzap.internal.Logger;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdLog;
import unnamed.AdUnit;
import unnamed.BannerAd;
import unnamed.HeyzapAdListenerDelegate;
import unnamed.HeyzapBannerAd;
import unnamed.HeyzapInterstitialAd;
import unnamed.HeyzapRewardAdListenerDelegate;
import unnamed.HeyzapRewardAdTask;
import unnamed.InterstitialAd2;
import unnamed.RewardedVideoAd2;

public class HeyzapPlatformManager extends APlatformManager {
    public static final String KEY_PUBLISHER_ID = "Heyzap_PublisherID";
    public static final String KEY_HEYZAP_AMAZON = "Heyzap_AMAZON_Enable";

    public enum HeyzapAdKind {
        interstitial,               // 插屏广告
        reward_video,               // 激励视频
        banner,                     // 横幅
    }

    /**
     * Stays null unless a config bundle contains KEY_PUBLISHER_ID. While null, makeAd never
     * defers.
     */
    private String publisherId = null;
    /**
     * Ensures the SDK start and listener registration in onCreate happen only for the first
     * activity.
     */
    private boolean isInited = false;
    /**
     * A single instance is shared by every interstitial unit and registered once as the SDK's
     * interstitial status listener.
     */
    private HeyzapAdListenerDelegate adListenerDelegate = null;
    private HeyzapRewardAdListenerDelegate rewardAdListenerDelegate = null;
    private boolean isAmazonEnable = false;


    @Override
    public boolean isSdkValid() {
        boolean isValid = true;
        try {
            Class.forName(HeyzapAds.class.getName());
        } catch (Throwable e) {
            isValid = false;
            e.printStackTrace();
        }

        return isValid;
    }

    @Override
    public String getSDKVersion() {
        if (isSdkValid()) {
            return HeyzapAds.getVersion();
        }else {
            return super.getSDKVersion();
        }
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.heyzap;
    }

    @Override
    public void init(InitOptions initOptions) {
        super.init(initOptions);

        // The stored bundle wins only if it contains the publisher key. For example, a stored
        // bundle without Heyzap_PublisherID is replaced by the init options bundle. If that one
        // also lacks the key, publisherId stays null.
        Bundle bundle = AdConfigStore.getInstance(initOptions.getContext()).getPlatformConfigBundle(getAdPlatform());
        if (bundle == null || !bundle.containsKey(KEY_PUBLISHER_ID)) {
            bundle = initOptions.getPlatformConfig(getAdPlatform());
        }

        if (bundle != null && bundle.containsKey(KEY_PUBLISHER_ID)) {
            publisherId = bundle.getString(KEY_PUBLISHER_ID);
            // getBoolean yields false when the Amazon key is missing.
            isAmazonEnable = bundle.getBoolean(KEY_HEYZAP_AMAZON);
        }

        // Logs every network/event pair the mediation layer reports, for diagnostics only.
        HeyzapAds.setNetworkCallbackListener(new HeyzapAds.NetworkCallbackListener() {
            @Override
            public void onNetworkCallback(String network, String event) {
                AdLog.info("Heyzap Detail -- " + network + " " + event);
            }
        });

        // These delegates are passed to ad units in makeAd and registered with the SDK in
        // onCreate. If makeAd runs before init, the units receive null.
        rewardAdListenerDelegate = new HeyzapRewardAdListenerDelegate();
        adListenerDelegate = new HeyzapAdListenerDelegate();

        Logger.setDebugLogging(true);
    }

    @Override
    public void makeAd(JSONObject platformInfo, AdKind adKind, String subKind) {
        try {
            AdObject adObject = null;
            AdUnit adUnit = null;
            // The request is queued only when Heyzap is configured and no activity is available
            // yet. Otherwise it is built immediately, even without an activity.
            if (publisherId != null && getActivity() == null) {
                delayMakeAdToActivityCreate(platformInfo);
            } else {
                HeyzapAdKind heyzapAdKind = HeyzapAdKind.valueOf(subKind);

                switch (heyzapAdKind) {
                    case interstitial:
                        adObject = new InterstitialAd2(this, platformInfo, "heyzap_interstitial_");
                        adUnit = new HeyzapInterstitialAd(adObject, adListenerDelegate);
                        break;
                    case banner:
                        adObject = new BannerAd(this, platformInfo, "heyzap_banner_");
                        adUnit = new HeyzapBannerAd(adObject);
                        break;
                    case reward_video:
                        adObject = new RewardedVideoAd2(this, platformInfo, "heyzap_reward_video_");
                        adUnit = new HeyzapRewardAdTask(adObject, rewardAdListenerDelegate);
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
        Log.i("AdLib", "onCreate: ");
        setActivity(activity);

        if (!isInited) {

            // The network value passed to start is 1 by default and 5 when the Amazon flag is set.
            int availableNetwork = 1;

            if(isAmazonEnable){
                availableNetwork = 5;
            }

            HeyzapAds.start(publisherId, activity,availableNetwork);

            // The reward delegate receives both incentive results and status events, and the
            // interstitial delegate receives interstitial status events.
            IncentivizedAd.setOnIncentiveResultListener(rewardAdListenerDelegate);
            IncentivizedAd.setOnStatusListener(rewardAdListenerDelegate);

            InterstitialAd.setOnStatusListener(adListenerDelegate);

            // The flag is set before replaying, so deferred makeAd calls see the started SDK and a
            // non-null activity.
            isInited = true;
            doMakeAdWhenActivityCreate();
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // The Heyzap result is passed on unchanged, letting the caller know whether the back press
        // was handled.
        return HeyzapAds.onBackPressed();
    }
}
