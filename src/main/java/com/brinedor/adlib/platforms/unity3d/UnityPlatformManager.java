/*
 * Initializes Unity Ads with a game id and builds interstitial and reward video units that share
 * one fan-out listener. init reads the game id from stored or supplied config and creates the
 * UnityAdListener. onCreate either initializes the SDK with that listener or, when the SDK already
 * holds a different listener, adds that one to the fan-out list and installs the fan-out in its
 * place. makeAd defers requests while no activity is set and otherwise passes each unit the shared
 * listener.
 */
package com.brinedor.adlib.platforms.unity3d;

import android.app.Activity;
import android.os.Bundle;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdUnit;
import unnamed.InterstitialAd2;
import unnamed.RewardedVideoAd2;
import unnamed.UnityAd;
import unnamed.UnityRewardAd;

public class UnityPlatformManager extends APlatformManager {

    public static final String KEY_GAME_ID = "unity_game_id";

    private String gameId = null;

    private UnityAdListener adListener = null;

    @Override
    public boolean isSdkValid() {
        try {
            Class.forName(UnityAds.class.getName());
            // Loading the class is not enough: the SDK must also report the device as supported,
            // so unsupported devices also get the base version string.
            return UnityAds.isSupported();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getSDKVersion() {
        if (isSdkValid()) {
            return UnityAds.getVersion();
        }
        return super.getSDKVersion();
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.unity_ads;
    }

    /**
     * 配置参数, 初始化平台管理器
     *
     * @param initOptions 初始化选项
     */
    @Override
    public void init(InitOptions initOptions) {
        super.init(initOptions);

        AdConfigStore store = AdConfigStore.getInstance(initOptions.getContext());
        Bundle configBundle = store.getPlatformConfigBundle(getAdPlatform());
        if (configBundle == null || !configBundle.containsKey(KEY_GAME_ID)) {
            configBundle = initOptions.getPlatformConfig(getAdPlatform());
        }
        if (configBundle != null && configBundle.containsKey(KEY_GAME_ID)) {
            gameId = configBundle.getString(KEY_GAME_ID);
        }
        // The listener is created here, so an onCreate before init sees a null listener and skips
        // the listener swap.
        adListener = new UnityAdListener();
    }

    /**
     * 创建广告任务
     *
     * @param adInfo AdConfigJson解析出的AdInfo
     * @param adKind AdConfigJson中 广告类型
     * @param platformAdKind AdConfigJson中 平台广告类型 (platform_ad_kind)
     */
    @Override
    public void makeAd(JSONObject adInfo, AdKind adKind, String platformAdKind) {
        try {
            // With no activity, the request is queued through delayMakeAdToActivityCreate instead
            // of being built now.
            if (getActivity() == null) {
                delayMakeAdToActivityCreate(adInfo);
                return;
            }


            // A platformAdKind outside UnityAdKind throws here, and the exception is only printed.
            UnityAdKind unityAdKind = UnityAdKind.valueOf(platformAdKind);
            AdUnit adUnit = null;
            AdObject adObject = null;
            switch (unityAdKind) {
                case interstitial:
                    adObject = new InterstitialAd2(this, adInfo, "unityads_interstitial_");
                    adUnit = new UnityAd(adObject, adListener);
                    break;
                case reward_video:
                    adObject = new RewardedVideoAd2(this, adInfo, "unityads_reward_video_");
                    adUnit = new UnityRewardAd(adObject, adListener);
                    break;
            }
            saveAdData(adUnit, adObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // When initialization runs here, adListener is handed to the SDK directly and is not added
        // to its own list.
        if (!UnityAds.isInitialized() && gameId != null) {
            UnityAds.initialize(activity, gameId, adListener);
        } else {
            // Example: another component already set listener L. L is not adListener, so L joins
            // the fan-out list and adListener becomes the SDK listener, and L still receives every
            // callback. A null L is ignored by addListener.
            IUnityAdsListener listener = UnityAds.getListener();
            if (listener != adListener && adListener != null) {
                adListener.addListener(listener);
                UnityAds.setListener(adListener);
            }
        }
        // The base onCreate runs after the SDK setup on both branches.
        super.onCreate(activity);
    }

    enum UnityAdKind {
        interstitial, //插页
        reward_video  //激励视频
    }

    /**
     * Forwards each Unity Ads callback to every registered listener in registration order. It
     * holds the list's lock during the loop so addListener cannot change the list mid-iteration.
     */
    public class UnityAdListener implements IUnityAdsListener {
        private ArrayList<IUnityAdsListener> listeners = new ArrayList<>();

        UnityAdListener() {
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            synchronized (listeners) {
                for (IUnityAdsListener listener : listeners) {
                    listener.onUnityAdsReady(placementId);
                }
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            synchronized (listeners) {
                for (IUnityAdsListener listener : listeners) {
                    listener.onUnityAdsStart(placementId);
                }
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            synchronized (listeners) {
                for (IUnityAdsListener listener : listeners) {
                    listener.onUnityAdsFinish(placementId, finishState);
                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            synchronized (listeners) {
                for (IUnityAdsListener listener : listeners) {
                    listener.onUnityAdsError(unityAdsError, message);
                }
            }
        }

        /**
         * Null and already registered listeners are skipped, so repeated onCreate calls do not add
         * the same listener twice.
         */
        public void addListener(IUnityAdsListener listener) {
            synchronized (listeners) {
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }
}
