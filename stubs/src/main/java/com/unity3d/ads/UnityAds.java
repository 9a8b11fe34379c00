// Stand-in for Unity Ads, not the real one; written from this project's calls.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;

/**
 * Placements are not known in advance: the first isReady(id) on a placement that is not ready
 * requests it, and the SDK then reports it through onUnityAdsReady. A show makes it not ready
 * until it is asked for again.
 */
public class UnityAds {
    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        NO_FILL
    }

    private static final String DEFAULT_PLACEMENT = "default";

    private static boolean initialized = false;
    private static IUnityAdsListener listener = null;
    private static final HashSet<String> ready = new HashSet<String>();
    private static final HashSet<String> requested = new HashSet<String>();

    public static boolean isSupported() {
        return true;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        Log.i("UnityAds", "initialize(" + gameId + ")");
        UnityAds.listener = listener;
        initialized = true;
    }

    public static synchronized IUnityAdsListener getListener() {
        return listener;
    }

    public static synchronized void setListener(IUnityAdsListener listener) {
        Log.i("UnityAds", "setListener(" + listener + ")");
        UnityAds.listener = listener;
    }

    public static boolean isReady() {
        return isReady(DEFAULT_PLACEMENT);
    }

    public static synchronized boolean isReady(final String placementId) {
        if (ready.contains(placementId)) {
            return true;
        }
        if (initialized && !requested.contains(placementId)) {
            Log.i("UnityAds", "request(" + placementId + ")");
            requested.add(placementId);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    IUnityAdsListener current;
                    boolean fill = placementId != null && !placementId.isEmpty();
                    synchronized (UnityAds.class) {
                        requested.remove(placementId);
                        if (fill) {
                            ready.add(placementId);
                        }
                        current = listener;
                    }
                    if (current == null) {
                        return;
                    }
                    if (fill) {
                        current.onUnityAdsReady(placementId);
                    } else {
                        current.onUnityAdsError(UnityAdsError.NO_FILL, "No fill for placement " + placementId);
                    }
                }
            });
        }
        return false;
    }

    public static void show(Activity activity) {
        show(activity, DEFAULT_PLACEMENT);
    }

    public static synchronized void show(Activity activity, final String placementId) {
        Log.i("UnityAds", "show(" + placementId + ")");
        // Showing a placement that is not ready returns with no callback in this stub, while Unity
        // Ads reports it through onUnityAdsError.
        if (!ready.remove(placementId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IUnityAdsListener current = getListener();
                if (current == null) {
                    return;
                }
                current.onUnityAdsStart(placementId);
                // Every show finishes as COMPLETED here, while Unity Ads can also finish a show as
                // SKIPPED or ERROR.
                current.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
