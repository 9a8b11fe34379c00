// Stand-in for the DU Ad Platform, not the real one; written from this project's calls.
package com.duapps.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A positive placement id fills; any other fails with AdError.NO_FILL.
 */
public class InterstitialAd {

    public enum Type {
        SCREEN
    }

    private final int placementId;
    private AbsInterstitialListener listener;
    private boolean loaded;

    public InterstitialAd(Activity activity, int placementId, Type type) {
        this.placementId = placementId;
    }

    public void setInterstitialListener(AbsInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("DuAdPlatform", "interstitial load " + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId <= 0) {
                    listener.onAdFail(AdError.NO_FILL);
                    return;
                }
                loaded = true;
                listener.onAdReceive();
            }
        });
    }

    public void show() {
        Log.i("DuAdPlatform", "interstitial show " + placementId + " loaded=" + loaded);
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdPresent();
                listener.onAdDismissed();
            }
        });
    }
}
