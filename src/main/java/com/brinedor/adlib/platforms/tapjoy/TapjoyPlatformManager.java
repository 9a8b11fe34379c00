/*
 * Connects to Tapjoy once an activity exists and builds reward video and interstitial ad units
 * after the connection succeeds. init reads the SDK key from stored or supplied config and sets
 * debug mode. onCreate starts the connection and tracks its progress in connState. Until that
 * state reaches 1, makeAd defers each request through delayMakeAdToActivityCreate, and a
 * successful connect replays the deferred requests through doMakeAdWhenActivityCreate. onStart and
 * onStop forward the activity lifecycle to the SDK.
 */
package com.brinedor.adlib.platforms.tapjoy;

import android.app.Activity;
import android.os.Bundle;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyConnectFlag;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdDispatcher;
import unnamed.AdLog;
import unnamed.AdUnit;
import unnamed.InterstitialAd2;
import unnamed.RewardedVideoAd2;
import unnamed.TapjoyAd;
import unnamed.TapjoyPlacementTask;

public class TapjoyPlatformManager extends APlatformManager {

    public static final String KEY_SDK_Key = "tapjoy_sdk_key";

    private String sdkKey = null;
    /**
     * Connection state is -1 when not connected or failed, 0 while connecting and 1 when
     * connected. A failure resets it to -1, so a later onCreate tries again.
     */
    private int connState = -1;

    @Override
    public boolean isSdkValid() {
        try {
            Class.forName(Tapjoy.class.getName());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getSDKVersion() {
        if (isSdkValid()) {
            return Tapjoy.getVersion();
        }
        return super.getSDKVersion();
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.tapjoy;
    }

    @Override
    public void init(InitOptions initOptions) {
        super.init(initOptions);
        AdLog.info("Tapjoy广告版本：" + getSDKVersion());

        AdConfigStore store = AdConfigStore.getInstance(initOptions.getContext());
        {
            Bundle configBundle = store.getPlatformConfigBundle(getAdPlatform());
            // The AdConfigStore bundle is used only if it holds the SDK key; otherwise the
            // InitOptions bundle is consulted.
            if (configBundle == null || !configBundle.containsKey(KEY_SDK_Key)) {
                configBundle = initOptions.getPlatformConfig(getAdPlatform());
            }
            if (configBundle != null && configBundle.containsKey(KEY_SDK_Key)) {
                sdkKey = configBundle.getString(KEY_SDK_Key);
            }
        }
        Tapjoy.setDebugEnabled(AdDispatcher.getInstance().isDebug());
    }

    @Override
    public void makeAd(JSONObject adInfo, AdKind adKind, String platformAdKind) {
        try {
            // Both 0 (connecting) and -1 defer the request. With no SDK key the state never leaves
            // -1, so requests stay deferred.
            if (connState <= 0) {
                delayMakeAdToActivityCreate(adInfo);
                return;
            }
            // This is reached only once connected. A kind outside TapjoyAdKind makes valueOf
            // throw, and the request is dropped after its stack trace prints.
            TapjoyAdKind tapjoyAdKind = TapjoyAdKind.valueOf(platformAdKind);
            AdUnit adUnit = null;
            AdObject adObject = null;
            switch (tapjoyAdKind) {
                case reward_video:
                    adObject = new RewardedVideoAd2(this, adInfo, "tapjoy_reward_video_");
                    adUnit = new TapjoyAd(adObject);
                    break;
                case interstitial:
                    adObject = new InterstitialAd2(this, adInfo, "tapjoy_interstitial_");
                    adUnit = new TapjoyPlacementTask(adObject);
                    break;
            }
            saveAdData(adUnit, adObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // Stores the activity without calling super.onCreate; in this class, deferred requests are
        // replayed from the connect success callback.
        setActivity(activity);

        // Setting 0 before connect keeps a repeated onCreate from opening a second connection
        // while one is pending.
        if (sdkKey != null && connState < 0) {
            connState = 0;
            Tapjoy.connect(activity.getApplicationContext(), sdkKey, TapjoyConnectFlag.CONNECT_FLAG_DEFAULTS, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    connState = 1;
                    AdLog.info("TapJoy 初始化连接成功");
                    doMakeAdWhenActivityCreate();
                }

                @Override
                public void onConnectFailure() {
                    connState = -1;
                    AdLog.info("TapJoy 初始化连接失败");
                }
            });
        }
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        Tapjoy.onActivityStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Tapjoy.onActivityStop(activity);
        super.onStop(activity);
    }

    enum TapjoyAdKind {
        reward_video,  //激励视频
        interstitial // 插页式广告
    }
}
