/*
 * Initializes Vungle with an app id when an activity is created and builds interstitial and reward
 * video units. init reads the app id and the configured placement ids, preferring the
 * AdConfigStore bundle. makeAd records each placement id in a comma-separated string, then defers
 * the request while no activity is set. onCreate calls Vungle.init and, on success, calls itself
 * again so that the now-initialized branch reaches the base onCreate.
 */
package com.brinedor.adlib.platforms.vungle;

import android.app.Activity;
import android.os.Bundle;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdLog;
import unnamed.AdUnit;
import unnamed.InterstitialAd2;
import unnamed.RewardedVideoAd2;
import unnamed.VungleAd;
import unnamed.VungleRewardAd;

public class VunglePlatformManager extends APlatformManager {

    public static final String KEY_APP_ID = "vungle_app_id";
    public static final String KEY_PLACEMENTS = "vungle_placement_ids";

    private String appId = null;
    private String[] configuredPlacementIds = null;
    /**
     * Holds the comma-separated placement ids collected by makeAd, without duplicates. It starts
     * empty, so the first id is added without a leading comma.
     */
    private String placementIds = "";

    @Override
    public boolean isSdkValid() {
        try {
            Class.forName(Vungle.class.getName());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getSDKVersion() {
        if (isSdkValid()) {
            return "6.3.17";
        }
        return super.getSDKVersion();
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.vungle;
    }

    @Override
    public void init(InitOptions initOptions) {
        super.init(initOptions);

        AdConfigStore store = AdConfigStore.getInstance(initOptions.getContext());
        Bundle configBundle = store.getPlatformConfigBundle(getAdPlatform());
        if (configBundle == null || !configBundle.containsKey(KEY_APP_ID)) {
            configBundle = initOptions.getPlatformConfig(getAdPlatform());
        }
        if (configBundle != null && configBundle.containsKey(KEY_APP_ID)) {
            appId = configBundle.getString(KEY_APP_ID);
            // getStringArray gives null when the placements key is absent, so
            // configuredPlacementIds may stay null even with an app id.
            configuredPlacementIds = configBundle.getStringArray(KEY_PLACEMENTS);
        }
    }

    @Override
    public void makeAd(JSONObject adInfo, AdKind adKind, String platformAdKind) {
        try {
            String plid = JSONUtils.getString(adInfo, "value", null);
            // Wrapping both sides in commas matches whole ids only. Example: with "A,B", plid A
            // checks ",A,B," for ",A," and is skipped, while AB checks for ",AB," and is added.
            if (!AdObject.isNoAdId(plid) && !("," + placementIds + ",").contains("," + plid + ",")) {
                //加入placementIds
                if (placementIds.isEmpty()) {
                    placementIds += plid;
                } else {
                    placementIds += "," + plid;
                }
            }

            // The id is recorded before this check, so deferred requests are also counted in
            // placementIds.
            if (getActivity() == null) {
                delayMakeAdToActivityCreate(adInfo);
                return;
            }

            // An unknown kind throws here and only prints the trace, though its placement id has
            // already been added.
            VungleAdKind vungleAdKind = VungleAdKind.valueOf(platformAdKind);
            AdUnit adUnit = null;
            AdObject adObject = null;
            switch (vungleAdKind) {
                case interstitial:
                    adObject = new InterstitialAd2(this, adInfo, "vungle_interstitial_");
                    adUnit = new VungleAd(adObject);
                    break;
                case reward_video:
                    adObject = new RewardedVideoAd2(this, adInfo, "vungle_reward_video_");
                    adUnit = new VungleRewardAd(adObject);
                    break;
            }
            saveAdData(adUnit, adObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Activity activity) {
        // With no app id, init is skipped and the base onCreate runs at once.
        if (appId != null && !Vungle.isInitialized()) {
            Vungle.init(appId, activity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    AdLog.info("Vungle初始化成功");
                    // Re-entering onCreate now finds Vungle initialized and takes the else branch
                    // to super.onCreate. On error, that call never happens for this activity.
                    VunglePlatformManager.this.onCreate(activity);
                }

                @Override
                public void onError(Throwable throwable) {
                    AdLog.info("Vungle初始化失败 : error--" + throwable.getMessage());
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {

                }
            });
        } else {
            super.onCreate(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    enum VungleAdKind {
        interstitial, //插页
        reward_video  //激励视频
    }
}
