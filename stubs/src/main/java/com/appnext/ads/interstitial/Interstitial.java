// Stand-in for Appnext, not the real one; written from this project's calls.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {

    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdError onAdError;
    private OnAdOpened onAdOpened;
    private OnAdClosed onAdClosed;
    private boolean loaded = false;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    // The stand-in's interstitial has no view to click.
    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getPlacementID() {
        return placementId;
    }

    // An empty placement id gets "No Ads".
    public void loadAd() {
        final boolean fill = !TextUtils.isEmpty(placementId);
        Log.i("Appnext", "loadAd " + placementId + (fill ? ": filled" : ": No Ads"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!fill) {
                    if (onAdError != null) {
                        onAdError.adError("No Ads");
                    }
                    return;
                }
                loaded = true;
                if (onAdLoaded != null) {
                    onAdLoaded.adLoaded(placementId);
                }
            }
        });
    }

    // Posts opened and closed.
    public void showAd() {
        Log.i("Appnext", "showAd " + placementId + (loaded ? "" : ": no ad loaded"));
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onAdOpened != null) {
                    onAdOpened.adOpened();
                }
                if (onAdClosed != null) {
                    // The close comes right after the open, where Appnext reports it only once the
                    // user closes the ad.
                    onAdClosed.onAdClosed();
                }
            }
        });
    }

    public void destroy() {
        Log.i("Appnext", "destroy " + placementId);
        loaded = false;
    }
}
