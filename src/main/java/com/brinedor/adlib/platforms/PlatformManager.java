/*
 * Contract for one ad network: init sets it up from the app's InitOptions, after which it is told
 * of activity lifecycle steps and of the network coming back. It reports whether it is enabled and
 * its SDK usable, creates ad objects from JSON config entries, and hands out the AdUnit task for a
 * given AdObject.
 */
package com.brinedor.adlib.platforms;

import android.app.Activity;
import android.content.Context;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.model.AdObject;

import org.json.JSONObject;

import unnamed.AdUnit;

/**
 * 广告平台管理器接口
 */
public interface PlatformManager {

    void init(InitOptions options);

    boolean isEnable();

    String getSDKVersion();

    boolean isSdkValid();

    AdPlatform getAdPlatform();

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    boolean onBackPressed(Activity activity);

    void onNetworkToAvailable();

    Context getContext();

    Activity getActivity();

    AdUnit getAdTask(AdObject adObject);

    /**
     * 根据配置创建广告对象
     */
    void makeAd(JSONObject config, AdKind adKind, String platformAdKind);
}
