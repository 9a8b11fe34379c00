/*
 * Starts the Mobvista SDK from platform config and routes ad requests by their platform ad kind.
 * init looks up the app id and app key, preferring the AdConfigStore bundle and falling back to
 * the InitOptions bundle. It starts the SDK only when both keys are present. makeAd parses the
 * kind string into MVAdKind before handing the result to saveAdData.
 */
package com.brinedor.adlib.platforms.mobvista;

import android.os.Bundle;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.platforms.APlatformManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.salmon.sdk.SDK;

import org.json.JSONObject;

import unnamed.AdConfigStore;

public class MobvistaPlatformManager extends APlatformManager {

    public static final String KEY_APP_ID = "mobvista_appId";
    public static final String KEY_APP_KEY = "mobvista_appKey";

    @Override
    public boolean isSdkValid() {
        // Catching Throwable covers the NoClassDefFoundError that the class reference raises when
        // the SDK is absent, so a missing SDK gives false.
        try {
            Class.forName(SDK.class.getName());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getSDKVersion() {
        if (isSdkValid()) {
            new SDK();
            return "" + SDK.getVer();
        }
        return super.getSDKVersion();
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.mobvista;
    }

    @Override
    public void init(InitOptions initOptions) {
        super.init(initOptions);

        //广告配置
        AdConfigStore store = AdConfigStore.getInstance(initOptions.getContext());
        Bundle configBundle = store.getPlatformConfigBundle(getAdPlatform());
        if (configBundle == null || !configBundle.containsKey(KEY_APP_ID)) {
            configBundle = initOptions.getPlatformConfig(getAdPlatform());
        }
        // If either key is still missing after the fallback, the method returns and the SDK is not
        // started.
        if (configBundle == null || !configBundle.containsKey(KEY_APP_ID) || !configBundle.containsKey(KEY_APP_KEY)) {
            return;
        }
        // The app id must be stored as an int, because Bundle.getInt returns 0 when the key holds
        // another type.
        int appId = configBundle.getInt(KEY_APP_ID);
        String appKey = configBundle.getString(KEY_APP_KEY);
        SDK.startSDK(getContext(), appId, appKey);
    }

    @Override
    public void makeAd(JSONObject adInfo, AdKind adKind, String platformAdKind) {
        try {
            // A platformAdKind that is not an MVAdKind name makes valueOf throw. The exception is
            // only printed.
            MVAdKind mvAdKind = MVAdKind.valueOf(platformAdKind);
            switch (mvAdKind) {
                case native_ad:
                    break;
            }
            saveAdData(null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public enum MVAdKind {
        native_ad,  //原生广告
    }
}
