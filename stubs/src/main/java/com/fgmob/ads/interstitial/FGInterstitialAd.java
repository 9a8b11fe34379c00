// Stand-in for FGMob, not the real one; written from this project's calls.
package com.fgmob.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fgmob.ads.comm.FGAdError;

public class FGInterstitialAd {

    private final String placementId;
    private InterstitialAdListener listener;
    private volatile boolean ready = false;

    public FGInterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        Log.i("FGMob", "load " + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) {
                        listener.onInterstitialFailed(FGInterstitialAd.this, FGAdError.NO_FILL);
                    }
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onInterstitialReady(FGInterstitialAd.this);
                }
            }
        });
    }

    public boolean show() {
        Log.i("FGMob", "show " + placementId + " ready=" + ready);
        if (!ready) {
            return false;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(FGInterstitialAd.this);
                    listener.onInterstitialDismissed(FGInterstitialAd.this);
                }
            }
        });
        return true;
    }
}
