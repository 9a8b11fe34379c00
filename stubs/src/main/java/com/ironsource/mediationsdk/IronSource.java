// Stand-in for ironSource, not the real one; written from this project's calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedInterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The mediation API fills once init got a non-empty app key; the demand-only API fills for any
 * non-empty instance id. Rewarded video has no load call: asking for availability answers through
 * onRewardedVideoAvailabilityChanged.
 */
public class IronSource {

    /**
     * Only two ad units exist here, while ironSource also has OFFERWALL and BANNER.
     */
    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL
    }

    // 509 is none of the codes IronSrcCustomEvent maps, so AdMob hears it as no fill.
    private static final int NO_FILL = 509;

    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static ISDemandOnlyInterstitialListener demandInterstitialListener;
    private static ISDemandOnlyRewardedVideoListener demandRewardedVideoListener;

    private static volatile String appKey;
    private static volatile boolean interstitialReady = false;
    private static volatile boolean rewardedVideoAvailable = false;
    private static final Set<String> demandInterstitialsReady = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> demandRewardedVideosAvailable = Collections.synchronizedSet(new HashSet<String>());

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static IronSourceError noFill() {
        return new IronSourceError(NO_FILL, "no fill");
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedInterstitialListener(RewardedInterstitialListener listener) {
        // The listener is not kept in this stub, so onInterstitialAdRewarded never fires, unlike
        // ironSource, which keeps it and calls it for rewarded interstitials.
        Log.i("ironSource", "setRewardedInterstitialListener");
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        demandInterstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        demandRewardedVideoListener = listener;
    }

    public static void setUserId(String userId) {
        Log.i("ironSource", "setUserId " + userId);
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        Log.i("ironSource", "shouldTrackNetworkState " + track);
    }

    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        Log.i("ironSource", "init " + key + " " + Arrays.toString(adUnits));
        appKey = key;
    }

    public static void initISDemandOnly(Activity activity, String key, AD_UNIT... adUnits) {
        Log.i("ironSource", "initISDemandOnly " + key + " " + Arrays.toString(adUnits));
    }

    public static void onResume(Activity activity) {
        Log.i("ironSource", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i("ironSource", "onPause");
    }

    public static void loadInterstitial() {
        Log.i("ironSource", "loadInterstitial");
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appKey)) {
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialAdLoadFailed(noFill());
                    }
                    return;
                }
                interstitialReady = true;
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdReady();
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        showInterstitial("default");
    }

    public static void showInterstitial(String placementName) {
        Log.i("ironSource", "showInterstitial " + placementName + " ready=" + interstitialReady);
        final boolean shown = interstitialReady;
        interstitialReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) {
                    return;
                }
                if (!shown) {
                    interstitialListener.onInterstitialAdShowFailed(noFill());
                    return;
                }
                // Opened, shown and closed all fire in one post and no click is ever reported,
                // unlike ironSource, where the close comes only when the user dismisses the ad.
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        Log.i("ironSource", "isRewardedVideoAvailable " + rewardedVideoAvailable);
        // Each call posts a new availability callback and returns the value from before it, so the
        // first call returns false even with an app key set; ironSource's call only returns the
        // current state and posts no callback.
        final boolean available = !TextUtils.isEmpty(appKey);
        post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAvailable = available;
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
                }
            }
        });
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        showRewardedVideo("default");
    }

    public static void showRewardedVideo(String placementName) {
        Log.i("ironSource", "showRewardedVideo " + placementName + " available=" + rewardedVideoAvailable);
        final boolean shown = rewardedVideoAvailable;
        // This placement carries only a name, while ironSource's Placement also gives a reward
        // name and amount.
        final Placement placement = new Placement(placementName);
        rewardedVideoAvailable = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener == null) {
                    return;
                }
                if (!shown) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(noFill());
                    return;
                }
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onRewardedVideoAdStarted();
                rewardedVideoListener.onRewardedVideoAdEnded();
                rewardedVideoListener.onRewardedVideoAdRewarded(placement);
                rewardedVideoListener.onRewardedVideoAdClosed();
            }
        });
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        Log.i("ironSource", "loadISDemandOnlyInterstitial " + instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(instanceId)) {
                    if (demandInterstitialListener != null) {
                        demandInterstitialListener.onInterstitialAdLoadFailed(instanceId, noFill());
                    }
                    return;
                }
                demandInterstitialsReady.add(instanceId);
                if (demandInterstitialListener != null) {
                    demandInterstitialListener.onInterstitialAdReady(instanceId);
                }
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return demandInterstitialsReady.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        Log.i("ironSource", "showISDemandOnlyInterstitial " + instanceId);
        final boolean shown = demandInterstitialsReady.remove(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                if (demandInterstitialListener == null) {
                    return;
                }
                if (!shown) {
                    demandInterstitialListener.onInterstitialAdShowFailed(instanceId, noFill());
                    return;
                }
                demandInterstitialListener.onInterstitialAdOpened(instanceId);
                demandInterstitialListener.onInterstitialAdShowSucceeded(instanceId);
                demandInterstitialListener.onInterstitialAdClosed(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(final String instanceId) {
        Log.i("ironSource", "isISDemandOnlyRewardedVideoAvailable " + instanceId);
        final boolean available = !TextUtils.isEmpty(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                if (available) {
                    demandRewardedVideosAvailable.add(instanceId);
                }
                if (demandRewardedVideoListener != null) {
                    demandRewardedVideoListener.onRewardedVideoAvailabilityChanged(instanceId, available);
                }
            }
        });
        return demandRewardedVideosAvailable.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        Log.i("ironSource", "showISDemandOnlyRewardedVideo " + instanceId);
        final boolean shown = demandRewardedVideosAvailable.remove(instanceId);
        final Placement placement = new Placement(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                if (demandRewardedVideoListener == null) {
                    return;
                }
                if (!shown) {
                    demandRewardedVideoListener.onRewardedVideoAdShowFailed(instanceId, noFill());
                    return;
                }
                demandRewardedVideoListener.onRewardedVideoAdOpened(instanceId);
                demandRewardedVideoListener.onRewardedVideoAdRewarded(instanceId, placement);
                demandRewardedVideoListener.onRewardedVideoAdClosed(instanceId);
            }
        });
    }
}
