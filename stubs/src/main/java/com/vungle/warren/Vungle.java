// Stand-in for Vungle, not the real one; written from this project's calls.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;

/**
 * Fakes the SDK: init always succeeds without contacting any server, loadAd fills every non-empty
 * placement, and playAd displays no ad, unlike the real SDK, but posts start then a completed end.
 */
public class Vungle {
    private static boolean initialized = false;
    private static final HashSet<String> loaded = new HashSet<String>();

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static void init(String appId, Context context, final InitCallback callback) {
        Log.i("Vungle", "init(" + appId + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (Vungle.class) {
                    initialized = true;
                }
                callback.onSuccess();
            }
        });
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        Log.i("Vungle", "loadAd(" + placementId + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    callback.onError(placementId, new Throwable("No fill for placement " + placementId));
                    return;
                }
                synchronized (Vungle.class) {
                    loaded.add(placementId);
                }
                callback.onAdLoad(placementId);
            }
        });
    }

    public static synchronized boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        Log.i("Vungle", "playAd(" + placementId + ", " + config + ")");
        synchronized (Vungle.class) {
            loaded.remove(placementId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, false);
            }
        });
    }
}
