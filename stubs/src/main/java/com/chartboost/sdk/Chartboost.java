// Stand-in for Chartboost, not the real one; written from this project's calls.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Callbacks go to the delegate given to setDelegate; without one they are dropped.
 */
public class Chartboost {

    private static ChartboostDelegate delegate;
    private static final Set<String> interstitials = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> moreApps = Collections.synchronizedSet(new HashSet<String>());

    private Chartboost() {
    }

    /**
     * A fixed string, unlike Chartboost, which returns its version number.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    /**
     * Only logs: no session is started, so caching works without it, while Chartboost fails
     * requests made before a session is started.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i("Chartboost", "startWithAppId " + appId);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        Log.i("Chartboost", "setDelegate " + chartboostDelegate);
        delegate = chartboostDelegate;
    }

    public static a getDelegate() {
        return delegate;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        Log.i("Chartboost", "setLoggingLevel " + level);
    }

    public static void onCreate(Activity activity) {
        Log.i("Chartboost", "onCreate " + activity);
    }

    public static void onStart(Activity activity) {
        Log.i("Chartboost", "onStart " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i("Chartboost", "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i("Chartboost", "onPause " + activity);
    }

    public static void onStop(Activity activity) {
        Log.i("Chartboost", "onStop " + activity);
    }

    public static void onDestroy(Activity activity) {
        Log.i("Chartboost", "onDestroy " + activity);
    }

    /**
     * The stand-in never shows anything over the activity, so it never takes the back press.
     */
    public static boolean onBackPressed() {
        Log.i("Chartboost", "onBackPressed");
        return false;
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void cacheInterstitial(final String location) {
        Log.i("Chartboost", "cacheInterstitial " + location);
        final ChartboostDelegate d = delegate;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(location)) {
                    if (d != null) {
                        d.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
                    }
                    return;
                }
                interstitials.add(location);
                if (d != null) {
                    d.didCacheInterstitial(location);
                }
            }
        });
    }

    public static void showInterstitial(final String location) {
        Log.i("Chartboost", "showInterstitial " + location + " cached=" + interstitials.contains(location));
        if (!interstitials.remove(location)) {
            return;
        }
        final ChartboostDelegate d = delegate;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (d != null) {
                    d.didDisplayInterstitial(location);
                    // Dismiss follows display at once, as in showMoreApps below, where Chartboost
                    // waits for the user to close the ad.
                    d.didDismissInterstitial(location);
                }
            }
        });
    }

    public static void cacheMoreApps(final String location) {
        Log.i("Chartboost", "cacheMoreApps " + location);
        final ChartboostDelegate d = delegate;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(location)) {
                    if (d != null) {
                        d.didFailToLoadMoreApps(location, CBImpressionError.NO_AD_FOUND);
                    }
                    return;
                }
                moreApps.add(location);
                if (d != null) {
                    d.didCacheMoreApps(location);
                }
            }
        });
    }

    public static void showMoreApps(final String location) {
        Log.i("Chartboost", "showMoreApps " + location + " cached=" + moreApps.contains(location));
        if (!moreApps.remove(location)) {
            return;
        }
        final ChartboostDelegate d = delegate;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (d != null) {
                    d.didDisplayMoreApps(location);
                    d.didDismissMoreApps(location);
                }
            }
        });
    }
}
