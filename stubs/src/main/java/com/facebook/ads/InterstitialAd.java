// Stand-in for Facebook Audience Network, not the real one; written from this project's calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i("FacebookAds", "InterstitialAd.loadAd " + placementId);
        load(!TextUtils.isEmpty(placementId));
    }

    public void loadAdFromBid(String payload) {
        Log.i("FacebookAds", "InterstitialAd.loadAdFromBid " + placementId);
        load(!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(payload));
    }

    /**
     * Fill depends only on the ids and no request is made, whereas Audience Network fetches the ad
     * and can also fail with network, server or rate-limit errors.
     */
    private void load(final boolean fill) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                loaded = fill;
                if (fill) {
                    adListener.onAdLoaded(InterstitialAd.this);
                } else {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getPlacementId() {
        return placementId;
    }

    // Displayed, impression, then dismissed; each posted on its own.
    public boolean show() {
        Log.i("FacebookAds", "InterstitialAd.show " + placementId + (loaded ? "" : " (not loaded)"));
        if (!loaded) {
            return false;
        }
        // No screen opens, so dismissal follows straight after display, unlike Audience Network,
        // where dismissal waits until the user closes the full-screen ad.
        loaded = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onInterstitialDisplayed(InterstitialAd.this);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onLoggingImpression(InterstitialAd.this);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        Log.i("FacebookAds", "InterstitialAd.destroy " + placementId);
        adListener = null;
        loaded = false;
    }
}
