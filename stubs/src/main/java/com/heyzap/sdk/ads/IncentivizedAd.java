// Stand-in for Heyzap, not the real one; written from this project's calls.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class IncentivizedAd {

    private static HeyzapAds.OnIncentiveResultListener resultListener;
    private static HeyzapAds.OnStatusListener statusListener;
    private static final Set<String> available = Collections.synchronizedSet(new HashSet<String>());

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
        resultListener = listener;
    }

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    public static boolean isAvailable(String tag) {
        return available.contains(tag);
    }

    public static void fetch(final String tag) {
        Log.i("Heyzap", "IncentivizedAd.fetch " + tag);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(tag)) {
                    if (statusListener != null) {
                        statusListener.onFailedToFetch(tag);
                    }
                    return;
                }
                available.add(tag);
                if (statusListener != null) {
                    statusListener.onAvailable(tag);
                }
            }
        });
    }

    public static void display(Activity activity, final String tag) {
        Log.i("Heyzap", "IncentivizedAd.display " + tag);
        final boolean shown = available.remove(tag);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (statusListener == null) {
                    return;
                }
                if (!shown) {
                    statusListener.onFailedToShow(tag);
                    return;
                }
                // Completion is reported every time with no video played; the real SDK reports
                // incomplete when the user does not finish the ad.
                statusListener.onShow(tag);
                if (resultListener != null) {
                    resultListener.onComplete(tag);
                }
                statusListener.onHide(tag);
            }
        });
    }
}
