/*
 * Operations the ad library offers, keyed by location string: lifecycle hooks for each activity,
 * readiness checks and loading, and showing interstitials, banners, native, video and rewarded
 * video ads plus an exit view.
 */
package com.brinedor.adlib.common;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import unnamed.RewardCallback;

/**
 * 广告操作接口
 */
public interface AdOption {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    boolean onBackPressed(Activity activity);

    boolean isReady(String location);

    void loadAd(String location);

    boolean showInterstitial(String location);

    boolean showBanner(String location);

    boolean showBanner(Context context, String location);

    boolean showBanner(ViewGroup viewGroup, String location);

    void hideBanner();

    void removeBanner(String location);

    /**
     * Display goes through the helper, which supplies the context and platform style and receives
     * the built view or the failure.
     */
    void showNativeAd(String location, NativeAdDisplayHelper helper);

    void loadNativeAd(String location, NativeAdLoadListener listener);

    boolean showVideoAd(String location);

    boolean showRewardVideoAd(String location, RewardCallback callback);

    void showExitView(Activity activity, ExitViewListener listener);
}
